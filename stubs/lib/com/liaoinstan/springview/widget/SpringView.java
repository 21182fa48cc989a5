// Stand-in for the SpringView library's SpringView: wraps one content view with a pull-down header and a pull-up footer.
package com.liaoinstan.springview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    /** Told when a pull is released past the header (refresh) or the footer (load more). */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** What a header or footer shows while it is pulled, released and closed. */
    public interface DragHander {
        View getView(ViewGroup parent);

        /** Called when the pull crosses the view's height: past is true beyond it. */
        void onLimitDes(boolean past);

        /** The pull was released far enough: refreshing or loading now. */
        void onStartAnim();

        /** The view was closed again. */
        void onFinishAnim();
    }

    private OnFreshListener listener;
    private DragHander header, footer;
    private View headerView, footerView;
    private int moveTime = 400;
    private final int touchSlop;
    private float downY, lastY;
    private boolean dragging, pastLimit;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        removeView(headerView);
        this.header = header;
        headerView = header.getView(this);
        addView(headerView);
    }

    public void setFooter(DragHander footer) {
        removeView(footerView);
        this.footer = footer;
        footerView = footer.getView(this);
        addView(footerView);
    }

    /** Duration in ms of the open and close movement. */
    public void setMoveTime(int moveTime) {
        this.moveTime = moveTime;
    }

    /** Opens the header as if pulled, then calls onRefresh. */
    public void callFresh() {
        if (headerView != null) {
            header.onStartAnim();
            moveTo(-headerView.getMeasuredHeight(), true);
        }
    }

    /** Closes the header or footer after a refresh or a load. */
    public void onFinishFreshAndLoad() {
        if (getScrollY() != 0 || (animator != null && animator.isRunning())) {
            moveTo(0, false);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != headerView && v != footerView) {
                return v;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        View content = content();
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), w, 0);
        }
        if (footerView != null) {
            footerView.layout(0, h, w, h + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                if (getScrollY() != 0 && (animator == null || !animator.isRunning())) {
                    // a header left open by a screen that never closes it goes on the next touch
                    moveTo(0, false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && (animator == null || !animator.isRunning())) {
                    dragging = (dy > touchSlop && headerView != null && !content.canScrollVertically(-1))
                            || (dy < -touchSlop && footerView != null && !content.canScrollVertically(1));
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                // half the finger movement, kept on the side the pull started
                int y = getScrollY() - (int) ((ev.getY() - lastY) / 2);
                y = downY < ev.getY() ? Math.min(0, y) : Math.max(0, y);
                lastY = ev.getY();
                scrollTo(0, y);
                boolean past = y < 0 ? -y >= limit(headerView) : y >= limit(footerView);
                DragHander h = y < 0 ? header : footer;
                if (past != pastLimit && h != null) {
                    pastLimit = past;
                    h.onLimitDes(past);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                    dragging = false;
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return dragging || super.onTouchEvent(ev);
        }
    }

    private static int limit(View v) {
        return v == null ? Integer.MAX_VALUE : Math.max(1, v.getMeasuredHeight());
    }

    private void release() {
        int y = getScrollY();
        pastLimit = false;
        if (y < 0 && -y >= limit(headerView)) {
            header.onStartAnim();
            moveTo(-headerView.getMeasuredHeight(), true);
        } else if (y > 0 && y >= limit(footerView)) {
            footer.onStartAnim();
            moveTo(footerView.getMeasuredHeight(), true);
        } else {
            moveTo(0, false);
        }
    }

    /** Scrolls to y; then tells the listener (open) or resets the header and footer (closed). */
    private void moveTo(final int y, final boolean open) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(moveTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo(0, (Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (!open) {
                    if (header != null) {
                        header.onFinishAnim();
                    }
                    if (footer != null) {
                        footer.onFinishAnim();
                    }
                } else if (listener != null) {
                    if (y < 0) {
                        listener.onRefresh();
                    } else {
                        listener.onLoadmore();
                    }
                }
            }
        });
        animator.start();
    }
}
