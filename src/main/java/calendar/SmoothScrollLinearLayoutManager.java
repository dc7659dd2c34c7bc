/*
 * Lays out items in a line and replaces the default smooth scroll with one that moves at a fixed
 * time per pixel, scaled by screen density.
 */
package calendar;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager which smooth scrolls with a custom speed per pixel of
 * 100 / densityDpi.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(
            RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The value is milliseconds per pixel. At densityDpi 160 it is 0.625, so a
                        // 1,000-pixel scroll takes about 625 ms; at 480 dpi each pixel takes a
                        // third as long.
                        return 100f / displayMetrics.densityDpi;
                    }
                };
        // A new scroller is built for each call; startSmoothScroll stops any scroll that is
        // already running before starting this one.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
