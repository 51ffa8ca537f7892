/*
 * Recomputes the grid's column count when attached to a RecyclerView. onAttachedToWindow keeps a
 * weak reference to the view and runs the last span count through calculateSpanCount. If the view
 * has no width yet, a one-shot layout listener repeats the calculation after layout. Phones keep
 * the preferred count; tablets search for the count whose column width best matches the screen
 * width split into the preferred count.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that automatically determines the number of columns
 * based on a simple algorithm
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * a weak reference on the recyclerview this layout manager is attached to
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * the most recently set span count
     */
    protected int spanCount;

    /**
     * constructor
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * calculate the number of columns in the recycler view
     */
    protected final int calculateSpanCount(int preferredNumberOfSpans) {
        // With no attached view, before attach or after detach, the preferred count is returned
        // unchanged.
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) return preferredNumberOfSpans;
        // Zero width means no layout yet, so the listener recalculates after the next layout pass.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return preferredNumberOfSpans;
        }

        Context context = recyclerView.getContext();

        if (!DeviceUtils.isTablet(context)) {
            return preferredNumberOfSpans;
        }
        // pick the column count whose item width is closest to the screen-based target width
        int width = recyclerView.getWidth();
        int screenWidth = DeviceUtils.getScreenWidth(context);
        int targetItemWidth = screenWidth / preferredNumberOfSpans;
        int lowEstimate = preferredNumberOfSpans;
        int lowDelta = Integer.MAX_VALUE;
        int lastDelta = Integer.MAX_VALUE;
        // Tries up to nine counts from the preferred one and stops once the distance grows.
        // Example: screen 1200, preferred 3 gives target 400; in a 900-wide view n=3 gives delta
        // 100 and n=4 gives 175, so 3 is kept.
        for (int n = preferredNumberOfSpans; n < preferredNumberOfSpans + 9; ++n) {
            int guessWidth = width / n;
            int delta = Math.abs(guessWidth - targetItemWidth);
            if (delta < lowDelta) {
                lowDelta = delta;
                lowEstimate = n;
            } else if (delta > lastDelta) break;
            lastDelta = delta;
        }

        return lowEstimate;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Must be set before calculateSpanCount, which reads it.
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Each recalculation starts from the last count set here.
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Clean up listener
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The listener has already removed itself, so each registration recalculates once,
            // from the outer span count.
            GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
            lm.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
