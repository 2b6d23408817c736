/*
 * Scrolls a vertical list of adapter views and keeps one centred item as the current item. Every
 * kind of movement (touch, fling, scroll(n, time) and justify) goes through doScroll. doScroll
 * adds to scrollingOffset and, once the offset passes half a row, moves the current item and
 * rebuilds the row views around it. Animated movement runs as scrollStep posted on the main-thread
 * handler: a finished fling leads to justify, and a finished justify leads to finishScrolling. So
 * scrolling listeners hear a start from startScrolling and a finish only once the offset is back
 * to zero. itemHeight comes from onMeasure, and until it is known nothing scrolls.
 */
package com.dorvalia.weight.widght.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorvalia.weight.widght.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows of the adapter, the current item in the middle. It
 * scrolls with drag and fling and always settles on an item. Changing listeners hear every change
 * of the current item; scrolling listeners hear the start and the settled end of each scroll.
 * The item views live in an unattached LinearLayout that is drawn onto this view.
 */
public class WheelView extends View {

    /**
     * Milliseconds for the snap back to the centred row.
     */
    private static final int JUSTIFY_DURATION = 200;
    /**
     * Delay in ms between animation steps, about one frame at 60 Hz.
     */
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Height of one row in px, set in onMeasure; while it is 0, doScroll, justify and onDraw do
     * nothing.
     */
    private int itemHeight = 0;
    // Offset of the items from their rest position in px; positive when dragged down.
    private int scrollingOffset = 0;

    /**
     * Never attached to a window; layoutItems and onDraw measure, lay out and draw it by hand.
     */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first child in itemsLayout; onDraw uses it to place the rows.
     */
    private int firstItem;
    /**
     * Views taken out by rebuildItems wait here until they are passed back to the adapter as
     * convertView.
     */
    private List<View> recycledViews = new ArrayList<>();

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private Scroller scroller;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int lastScrollY;
    private boolean flinging;
    private boolean justifying;
    /**
     * True between startScrolling and finishScrolling; it keeps start and finish callbacks from
     * firing twice.
     */
    private boolean isScrollingPerformed;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A data change can shrink the list, and rebuildItems clamps the current item to the
            // new size.
            rebuildItems();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
            invalidate();
        }
    };

    /**
     * One step of a fling, a scroll(n, time) or the final justify; repeats until the scroller ends.
     */
    private Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            // A zero step counts as inside; otherwise doScroll tells whether the move stayed
            // within the list.
            boolean inside = delta == 0 || doScroll(delta);
            // A fling that has hit an end of the list has nothing more to move.
            if (!inside && flinging) {
                scroller.forceFinished(true);
            }
            // The order is: keep stepping while the scroller runs; a finished justify ends the
            // scroll; any other finished run (a fling or scroll(n, time)) is justified first.
            if (!scroller.isFinished()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views of another adapter cannot be reused.
        itemsLayout.removeAllViews();
        // The cached views came from the old adapter; itemHeight is reset so that onMeasure takes
        // the height of the new rows.
        recycledViews.clear();
        itemHeight = 0;
        rebuildItems();
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at once (clamped to the list) and tells the changing listeners if it
     * differs from the current one.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // An out-of-range index picks the nearest end; e.g. 12 in a list of 10 selects 9.
        index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
        // Any partial drag is dropped, so the chosen item sits exactly in the middle.
        scrollingOffset = 0;
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    /**
     * Scrolls by itemsToScroll items from the current one (negative goes back) over time ms;
     * 0 moves at once. Row sizes are known only once the wheel has been measured, so before that
     * nothing moves. Either way the scrolling listeners hear a start and, once the main thread is
     * free again, a finish.
     */
    public void scroll(int itemsToScroll, int time) {
        stopScrolling();
        startScrolling();
        // Rows move down to go back, hence the minus sign; the current offset is subtracted so the
        // move ends on a row, e.g. 2 items with itemHeight 40 and offset 10 give −90.
        int distance = -itemsToScroll * itemHeight - scrollingOffset;
        if (time <= 0) {
            if (distance != 0) {
                doScroll(distance);
            }
            // Posting lets the caller's code finish before justify runs and calls finishScrolling
            // and the listeners.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    justify();
                }
            });
        } else {
            lastScrollY = 0;
            // The scroller runs from 0 on the y axis; scrollStep feeds each difference from
            // lastScrollY into doScroll.
            scroller.startScroll(0, 0, 0, distance, time);
            handler.post(scrollStep);
        }
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // The rows are rebuilt before listeners are told, so a listener that reads the wheel sees
        // the rows around the new item.
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void stopScrolling() {
        handler.removeCallbacks(scrollStep);
        // Cancels any pending step and the running animation; isScrollingPerformed stays set, so a
        // drag that follows does not report a second start.
        scroller.forceFinished(true);
        flinging = false;
        justifying = false;
    }

    /**
     * Moves the rows back so the current item sits in the middle, then finishes.
     */
    private void justify() {
        flinging = false;
        // Without a measured row there is no distance to animate, so the offset is simply cleared.
        if (scrollingOffset != 0 && itemHeight > 0) {
            justifying = true;
            lastScrollY = 0;
            // Moves by −scrollingOffset over JUSTIFY_DURATION; when that finishes, scrollStep sees
            // justifying and calls finishScrolling.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            handler.post(scrollStep);
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private void finishScrolling() {
        justifying = false;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Shifts the rows by delta px; the item nearest the middle becomes current. Returns false when
     * the move ran into an end of the list.
     */
    private boolean doScroll(int delta) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (itemHeight == 0 || count == 0) {
            scrollingOffset = 0;
            return false;
        }
        scrollingOffset += delta;
        // The nearest row decides the item: with itemHeight 40, current 10, offset 0 and delta
        // +50, the offset becomes 50 and round(1.25) = 1, so item 9 becomes current.
        int position = currentItem - Math.round((float) scrollingOffset / itemHeight);
        boolean inside = true;
        if (position < 0) {
            position = 0;
        } else if (position > count - 1) {
            position = count - 1;
        }
        // The offset is rebased on the new item so the rows stay where they are on screen; in the
        // example it drops to 50 − 40 = 10.
        scrollingOffset -= (currentItem - position) * itemHeight;
        // Past an end the rows stop: at item 0 a further +30 drag leaves position 0 with offset
        // 30, which is reset to 0 and reported as outside.
        if ((position == 0 && scrollingOffset > 0) || (position == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            inside = false;
        }
        if (position != currentItem) {
            changeCurrentItem(position);
        }
        invalidate();
        return inside;
    }

    /**
     * Fills itemsLayout with the views around the current item, reusing the old ones.
     */
    private void rebuildItems() {
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            recycledViews.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            firstItem = 0;
            return;
        }
        currentItem = Math.max(0, Math.min(count - 1, currentItem));
        // One extra row is kept beyond the visible half on each side, so a row that is partly
        // scrolled in is drawn; with 5 visible and current 10, the rows are items 7 to 13.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        int lastItem = Math.min(count - 1, currentItem + half);
        for (int i = firstItem; i <= lastItem; i++) {
            // Views are taken from the end of the recycle list, and the adapter gets null once
            // none are left.
            View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
            itemsLayout.addView(viewAdapter.getItem(i, convertView, itemsLayout));
        }
        // Before the view is measured, rows are only added; onLayout or onDraw lays them out
        // later.
        if (getWidth() > 0 && itemHeight > 0) {
            layoutItems(getWidth());
        }
    }

    private void layoutItems(int width) {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Every row gets exactly itemHeight, whatever the adapter asked for, so row i starts
            // at i × itemHeight.
            if (child.getLayoutParams() == null || child.getLayoutParams().height != itemHeight) {
                child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            }
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight * itemsLayout.getChildCount(), MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, width, itemHeight * itemsLayout.getChildCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are needed here so their natural size can be measured.
        if (itemsLayout.getChildCount() == 0) {
            rebuildItems();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int naturalWidth = 0;
        int naturalHeight = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Unspecified specs give each row its natural size; the widest and the tallest row
            // decide.
            child.measure(unspecified, unspecified);
            naturalWidth = Math.max(naturalWidth, child.getMeasuredWidth());
            naturalHeight = Math.max(naturalHeight, child.getMeasuredHeight());
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            // With an exact height the rows share it, e.g. 250 px with 10 px padding and 5 rows
            // gives 48 px; otherwise each row is the tallest one plus 10 dp.
            itemHeight = (heightSize - verticalPadding) / visibleItems;
        } else {
            itemHeight = naturalHeight + (int) (10 * getResources().getDisplayMetrics().density);
        }
        int width = resolveSize(naturalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (itemHeight > 0) {
            layoutItems(right - left);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout.getChildCount() == 0 || itemHeight == 0) {
            return;
        }
        // Restyled rows (text size changes) ask for a new layout.
        if (itemsLayout.isLayoutRequested() || itemsLayout.getWidth() != getWidth()) {
            layoutItems(getWidth());
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The current row is centred: with height 200, no padding, itemHeight 40, firstItem 7 and
        // current 10, top = 100 − 20 − 120 = −40, so row 3 (item 10) spans 80 to 120.
        float top = centerY - itemHeight / 2f + (firstItem - currentItem) * itemHeight + scrollingOffset;
        canvas.save();
        // The clip keeps the extra rows out of the padding.
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when the wheel is disabled or has no adapter, so they do not
        // reach views below it.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                lastTouchY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is cut to whole px, and lastTouchY advances only by what was used, so
                // fractions carry over to the next move.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                // Only a gesture during which scrolling was performed can fling; the fling itself
                // is unbounded, and scrollStep stops it once doScroll reports an end of the list.
                if (isScrollingPerformed && Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    handler.post(scrollStep);
                } else if (isScrollingPerformed || scrollingOffset != 0) {
                    justify();
                }
                break;
        }
        return true;
    }
}
