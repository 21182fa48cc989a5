/*
 * The wheel's position is the pair currentItem plus scrollingOffset. onDraw places recycled row
 * views around the middle of the view from these two values. Touch goes through a GestureDetector:
 * drags call doScroll directly, flings start the Scroller, and computeScroll feeds the Scroller's
 * movement into doScroll on each frame, then calls justify to animate onto the nearest row.
 * doScroll turns whole rows of offset into a new current item through setCurrentItem, which
 * notifies change listeners. startScrolling and justify bracket each motion with the start and
 * finish calls to the scroll listeners.
 */
package com.sec.freshfood.model.entity.hometown_dialog.model;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows of its WheelViewAdapter around the current item, which
 * sits between the two lines in the middle. Dragging or flinging scrolls it, and when it stops it
 * settles on the nearest row. A cyclic wheel wraps around; otherwise it stops at both ends.
 * Current-item changes go to OnWheelChangedListener, scroll start/end to OnWheelScrollListener and
 * taps on a row to OnWheelClickedListener.
 */
public class WheelView extends View {
    /**
     * Length of the settling animation in milliseconds, as Scroller.startScroll takes it.
     */
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;
    /**
     * 0 means "not measured yet"; getItemHeight measures lazily and resetItems clears it.
     */
    private int itemHeight = 0;
    /** Pixels the rows are moved down from their rest place, always less than one row. */
    private int scrollingOffset = 0;
    /**
     * True from the first drag or fling until justify has settled; it makes sure each start
     * notification gets exactly one finish.
     */
    private boolean isScrollingPerformed = false;
    /**
     * While a finger is down, computeScroll does nothing, so settling never fights the drag.
     */
    private boolean touching = false;
    /**
     * The Scroller reports absolute positions starting from y 0; this keeps the last one so that
     * computeScroll can pass per-frame deltas.
     */
    private int lastScrollY;
    /**
     * One recycled view per drawn slot, handed back to the adapter on the next draw.
     */
    private View[] itemViews = new View[0];

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or settle so that the touch takes hold of the wheel where
                // it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // GestureDetector gives the previous y minus the current y, so the negation makes
                // a downward finger move positive, which matches doScroll.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Starts at 0 with near-unbounded limits; the ends of a non-cyclic wheel are
                // enforced in doScroll, which stops the scroller there.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startScrolling();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int h = getItemHeight();
                // Row k is centered at center + k*h + scrollingOffset. For example, with h 40, a
                // view height of 200 and an offset of 0, a tap at y 150 gives 50/40 = 1.25, which
                // rounds to 1, the row below the current one.
                int offset = Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / h);
                int index = indexOf(currentItem + offset);
                // Taps on a blank row past a non-cyclic end return -1 and are ignored.
                if (index >= 0) {
                    // Iterates over a copy, so a listener can add listeners during dispatch
                    // without a ConcurrentModificationException.
                    for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                        l.onItemClicked(WheelView.this, index);
                    }
                }
                return true;
            }
        });
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Detaches from the old adapter so that its data changes no longer reset this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        resetItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        resetItems();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        // Only redraws; the current item is not renormalized.
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to the row, wrapped around on a cyclic wheel and kept inside the rows otherwise.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // With 5 rows, a cyclic wheel maps -1 to 4 and 7 to 2, while a non-cyclic one clamps -1 to
        // 0 and 7 to 4.
        index = isCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        // Clears the offset even when the index is unchanged, so every call snaps the wheel to
        // rest; doScroll restores its remainder afterwards.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners receive one call from the old index straight to the new one, even when
            // several rows were passed.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The row index shown at that position, or -1 for an empty row past an end. */
    private int indexOf(int position) {
        int count = itemsCount();
        if (count == 0) {
            return -1;
        }
        if (isCyclic) {
            return ((position % count) + count) % count;
        }
        return position >= 0 && position < count ? position : -1;
    }

    private void resetItems() {
        itemHeight = 0;
        itemViews = new View[0];
        // Clamps silently without notifying listeners; an empty adapter leaves currentItem at 0.
        if (currentItem >= itemsCount()) {
            currentItem = Math.max(0, itemsCount() - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private View itemView(int slot, int position) {
        int index = indexOf(position);
        // Passes the slot's previous view so the adapter can reuse it; an index of -1 draws a
        // blank row.
        View view = index >= 0 ? viewAdapter.getItem(index, itemViews[slot], null)
                : viewAdapter.getEmptyItem(itemViews[slot], null);
        itemViews[slot] = view;
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0 && viewAdapter != null) {
            // Row 0 sets the height for every row, measured at its natural size with unspecified
            // specs.
            View view = itemsCount() > 0 ? viewAdapter.getItem(0, null, null) : viewAdapter.getEmptyItem(null, null);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        // Never returns less than 1, so the divisions in doScroll and the tap handling cannot
        // divide by zero.
        return Math.max(1, itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 40 px rows with 5 visible rows ask for 200 px; resolveSize then applies the
        // parent's limits.
        int height = viewAdapter == null ? 0 : getItemHeight() * visibleItems;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int h = getItemHeight();
        // One extra row on each side: for 5 visible rows, half is 3 and 7 slots are drawn, so a
        // row sliding in while the offset is non-zero is already drawn.
        int half = visibleItems / 2 + 1;
        if (itemViews.length != 2 * half + 1) {
            itemViews = new View[2 * half + 1];
        }
        int center = getHeight() / 2;
        int width = getWidth();
        for (int k = -half; k <= half; k++) {
            View view = itemView(k + half, currentItem + k);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            canvas.save();
            // Places the top of row k at center - h/2 + k*h + scrollingOffset, which puts row 0
            // between the two lines drawn below.
            canvas.translate(0, center - h / 2 + k * h + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines enclose the current row when the offset is 0.
        canvas.drawLine(0, center - h / 2, width, center - h / 2, linePaint);
        canvas.drawLine(0, center + h / 2, width, center + h / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed so that nothing under the wheel receives them.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Runs after touching is updated, so the fling started on ACTION_UP already sees the
        // finger lifted and can run in computeScroll.
        gestureDetector.onTouchEvent(event);
        if (!touching) {
            // ends a drag without fling: computeScroll settles on the nearest row
            invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!isScrollingPerformed || touching) {
            return;
        }
        // While the fling or settle animation runs, its movement since the last frame is applied.
        // Once it ends, justify is called, which either starts a settle or finishes.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            invalidate();
        } else {
            justify();
        }
    }

    private void startScrolling() {
        // Called on every drag step but reports only the first one of a motion.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    /** Moves the rows by delta pixels (down when positive), changing the current item per row passed. */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        // Java division truncates toward zero, so the rest keeps the sign of the offset and stays
        // under one row. For example, with h 40, current 3 and offset 30, a delta of +25 gives 55,
        // passed 1, position 2 and rest 15. An offset of -55 gives passed -1, position 4 and rest
        // -15.
        int passed = scrollingOffset / h;
        int position = currentItem - passed;
        int rest = scrollingOffset - passed * h;
        if (!isCyclic) {
            // atStart means pulling past the first row. For example, at item 0 a delta of +10
            // leaves position 0 with rest 10, which is clamped to rest 0 and stops the scroller.
            // atEnd is the mirror case for the last row.
            boolean atStart = position <= 0 && (position < 0 || rest > 0);
            boolean atEnd = position >= count - 1 && (position > count - 1 || rest < 0);
            if (atStart || atEnd) {
                position = atStart ? 0 : count - 1;
                rest = 0;
                scroller.forceFinished(true);
            }
        }
        // setCurrentItem sets the offset to 0 and wraps the position on a cyclic wheel, so the
        // remainder is put back only afterwards.
        setCurrentItem(position);
        scrollingOffset = rest;
        invalidate();
    }

    /** Settles on the nearest row, then reports the end of scrolling. */
    private void justify() {
        int h = getItemHeight();
        // Moves to whichever row is closer. With h 40, an offset of 25 (more than 20) gets +15 to
        // finish the next whole row, -25 gets -15, and 10 gets -10 back to rest.
        int delta = scrollingOffset > h / 2 ? h - scrollingOffset
                : scrollingOffset < -h / 2 ? -h - scrollingOffset : -scrollingOffset;
        // A move larger than 1 px is animated, and computeScroll calls justify again when the
        // animation ends; the second call then finds almost nothing left and finishes.
        if (Math.abs(delta) > 1) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
            invalidate();
            return;
        }
        scrollingOffset = 0;
        isScrollingPerformed = false;
        invalidate();
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }
}
