package com.sec.freshfood.ui.APPFragment.Date;

/**
 * Result of the store and delivery-time popups: (false, "") when closed without a choice,
 * (true, value) with the chosen shop name or time slot.
 */
public interface OnSelectStoreListener {
    void RequestString(boolean selected, String value);
}
