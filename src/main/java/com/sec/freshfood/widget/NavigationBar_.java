/*
 * Performs the view binding that NavigationBar relies on. It inflates the navigation_bar layout
 * into itself, fills the annotated fields by id, wires the left slot's click to leftPress and then
 * calls init. The constructor registers the instance with its own notifier, and onFinishInflate
 * triggers the binding once. Code that creates the bar directly uses build, which calls
 * onFinishInflate itself.
 */
package com.sec.freshfood.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.freshfood.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationBar_
        extends NavigationBar
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation and a second init, because init's TypedArray is already
     * recycled after the first run.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static NavigationBar build(Context context, AttributeSet attrs) {
        NavigationBar_ instance = new NavigationBar_(context, attrs);
        // A bar created in code never gets onFinishInflate from an inflater, so it is called here
        // to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.navigation_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering and then restores the previous
        // one. The listener therefore lands on this instance's notifier, and the shared current
        // notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nav_left_view = hasViews.internalFindViewById(R.id.nav_left_view);
        nav_title_view = hasViews.internalFindViewById(R.id.nav_title_view);
        nav_right_view = hasViews.internalFindViewById(R.id.nav_right_view);
        nav_left_text = (TextView) hasViews.internalFindViewById(R.id.nav_left_text);
        nav_right_text = (TextView) hasViews.internalFindViewById(R.id.nav_right_text);
        nav_title_text = (TextView) hasViews.internalFindViewById(R.id.nav_title_text);
        nav_left_icon = (ImageView) hasViews.internalFindViewById(R.id.nav_left_icon);
        nav_title_icon = (ImageView) hasViews.internalFindViewById(R.id.nav_title_icon);
        nav_right_icon = (ImageView) hasViews.internalFindViewById(R.id.nav_right_icon);
        search_ll = (LinearLayout) hasViews.internalFindViewById(R.id.search_ll);
        nav_ll = (LinearLayout) hasViews.internalFindViewById(R.id.nav_ll);
        // If the left view is missing, the click wiring is skipped instead of throwing.
        if (nav_left_view != null) {
            nav_left_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationBar_.this.leftPress();
                }

            });
        }
        // Called last because init dereferences every field assigned above.
        init();
    }

}
