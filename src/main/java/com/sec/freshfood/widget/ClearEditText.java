/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text, and empties the field when a touch is released over that icon. The constructor takes the
 * icon from the right drawable set in attributes, or a platform icon, hides it, and registers the
 * widget as its own focus listener. onFocusChange and onTextChanged both recompute the icon's
 * visibility. A listener passed to setOnFocusChangeListener is kept and called after the icon is
 * updated.
 */
package com.sec.freshfood.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it has focus and text; tapping the icon empties it.
 * A focus listener set by the screen still gets every focus change.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {
    private Drawable clearDrawable;
    private OnFocusChangeListener outerFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the left, top, right, bottom array is the right drawable.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws a drawable at its own bounds, so without this the icon would
        // have no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls super because the override below only stores the listener; storing this would make
        // onFocusChange call itself endlessly.
        super.setOnFocusChangeListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Stored rather than registered, so the widget stays the registered listener; null stops
        // forwarding.
        outerFocusListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area lies between the text area's right edge and the right padding. With width
        // 400, paddingRight 10 and totalPaddingRight 60, releases at x between 340 and 390 clear.
        // The null check limits this to when the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // Passed on so normal touch handling, such as focus and cursor placement, still runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The other three drawable slots are kept as they are.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called while the super constructor runs, before the icon exists.
        if (clearDrawable != null) {
            setClearIconVisible(hasFocus() && text.length() > 0);
        }
    }
}
