/*
 * Draws the adapter's rows itself, without child views. Each visible row is fetched from the
 * adapter, measured to the wheel width and one row height, and painted at an offset from the
 * middle slot. currentItem plus scrollingOffset give the position. Drags and Scroller runs both
 * feed doScroll, which folds whole rows of offset into currentItem, and justify animates the
 * leftover offset back to zero. The adapter's observer triggers a re-layout, and on invalidation
 * it also drops the cached rows and height.
 */
package com.quatavio.game.yuewan.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.quatavio.game.yuewan.widget.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle, scrolls by drag and fling, and settles on the nearest item. Changing listeners hear each
 * change of the current item, scrolling listeners the start and the end of a scroll.
 */
public class WheelView extends View {
    /**
     * Length in ms of an animated scroll to an item and of justify's settling scroll.
     */
    private static final int SCROLL_DURATION = 400;

    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Cached row height; it is 0 until row 0 is measured and again after the cache is cleared.
     */
    private int itemHeight = 0;
    /**
     * Pixel shift of the rows from their rest position; positive means the rows moved down, toward
     * earlier items. doScroll keeps it within one row height.
     */
    private int scrollingOffset = 0;
    /**
     * True between the started and finished scroll callbacks, so each callback is sent once per
     * scroll.
     */
    private boolean scrollingPerformed;
    private float lastTouchY;
    /**
     * Last Scroller y seen by computeScroll; every Scroller run starts at 0, so this is reset to 0
     * before each one.
     */
    private int lastScrollY;
    private AbstractWheelTextAdapter1 viewAdapter;

    private final SparseArray<View> itemViews = new SparseArray<>();
    /**
     * Never attached; it only serves as the inflate parent, so inflated rows get FrameLayout
     * layout params.
     */
    private final FrameLayout itemsParent;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new FrameLayout(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Flings from y 0 at the gesture's vertical speed. computeScroll passes the
                // distance travelled to doScroll, whose edge clamps stop the rows at the first and
                // last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public AbstractWheelTextAdapter1 getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index outside the adapter is ignored. Animated (once laid out), the wheel scrolls there. */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        if (animated && getHeight() > 0 && getItemHeight() > 0) {
            // The distance is positive when the target is an earlier item. E.g. from item 5 at
            // offset 0 to item 3 with 40 px rows, (5-3)*40-0 = 80, which moves the rows down two
            // rows.
            startScroll((currentItem - index) * getItemHeight() - scrollingOffset);
        } else {
            // Without animation, or before layout, the jump is immediate and the changing
            // listeners fire once.
            scrollingOffset = 0;
            changeItem(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void invalidateWheel(boolean clearCache) {
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        // The data shrank below the current index, so the wheel snaps to the last item.
        if (count > 0 && currentItem >= count) {
            scrollingOffset = 0;
            changeItem(count - 1);
        }
        if (clearCache) {
            itemViews.clear();
            itemHeight = 0;
        }
        requestLayout();
        invalidate();
    }

    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private View getItemView(int index) {
        View view = viewAdapter.getItem(index, itemViews.get(index), itemsParent);
        itemViews.put(index, view);
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View view = getItemView(0);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Row 0 alone sets the height of every row: its layout height if fixed, otherwise its
            // natural height.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        if (itemHeight == 0 && visibleItems > 0) {
            // With no measured row, each row takes an equal share of the current height, e.g. 200
            // px over 5 rows gives 40.
            return getHeight() / visibleItems;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for visibleItems rows, e.g. 5 rows of 40 px = 200, limited by the parent's spec.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        if (viewAdapter == null || h == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // top is where the middle row starts, e.g. (200 - 40) / 2 = 80.
        int top = (getHeight() - h) / 2;
        // Draws one row past the visible half on each side, so rows sliding in during a scroll
        // appear; with 5 visible, rows current-3 through current+3 are drawn.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View view = getItemView(i);
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), h);
            canvas.save();
            // Row i sits (i - currentItem) rows from the middle slot, shifted by the scroll
            // offset.
            canvas.translate(0, top + (i - currentItem) * h + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking the drag away.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops any fling or settle in progress.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is in whole pixels. Sub-pixel moves still add up, because lastTouchY only
                // advances once delta is non-zero.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        // If the detector took the up event as a fling, computeScroll's justify settles the wheel
        // when the fling ends; otherwise it settles now.
        if (!gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs each frame while a fling or settle is active and passes the change since the last
        // frame to doScroll.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // When a fling ends, justify starts a settle scroll. When a settle ends, the
                // offset is 0, so justify reports scrolling finished.
                justify();
            }
            invalidate();
        }
    }

    private void startScroll(int distance) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        startScrolling();
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    /** Scrolls back to the nearest whole item, or ends the scroll if it is already there. */
    private void justify() {
        int h = getItemHeight();
        if (scrollingOffset == 0 || h == 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        int distance = -scrollingOffset;
        // Past half a row, the wheel settles onto the neighbour instead of going back. E.g. h 40
        // and offset 25 give distance 15, ending one item earlier. At either end it always returns
        // to the current item.
        if (scrollingOffset > h / 2 && currentItem > 0) {
            distance = h - scrollingOffset;
        } else if (scrollingOffset < -h / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
            distance = -h - scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    private void doScroll(int delta) {
        int h = getItemHeight();
        int last = viewAdapter.getItemsCount() - 1;
        if (h == 0 || last < 0) {
            return;
        }
        scrollingOffset += delta;
        // Whole rows of offset move the index and the remainder stays as offset. E.g. h 40,
        // current 5, offset 90 give pos 3 and offset 10. Java division truncates toward zero, so
        // negative offsets work the same way in the other direction.
        int pos = currentItem - scrollingOffset / h;
        int offset = scrollingOffset % h;
        // Clamps at both ends and drops the remainder, so the rows can't move past the first or
        // last item.
        if (pos < 0 || (pos == 0 && offset > 0)) {
            pos = 0;
            offset = 0;
        } else if (pos > last || (pos == last && offset < 0)) {
            pos = last;
            offset = 0;
        }
        scrollingOffset = offset;
        changeItem(pos);
        invalidate();
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
