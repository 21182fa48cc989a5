// Stand-in for the Banner library's OnBannerClickListener: told which image was tapped.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position counts from 1: the first image is 1. */
    void OnBannerClick(int position);
}
