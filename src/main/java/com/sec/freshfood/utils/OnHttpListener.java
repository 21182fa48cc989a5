/*
 * Declares a start and stop pair of hooks for implementers to fill in.
 */
package com.sec.freshfood.utils;

public interface OnHttpListener {
    void start();
    void stop();
}
