/*
 * Callback that PopupAdapter uses to report a tapped view and that row's adapter position.
 */
package com.sec.freshfood.ui.APPFragment.Date.common_popup_window;

import android.view.View;

public interface MyOnclickListener {
    void onItemClick(View view, int position);

}
