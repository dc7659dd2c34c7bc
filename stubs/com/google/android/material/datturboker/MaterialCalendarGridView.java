// Stand-in for Material's date picker MaterialCalendarGridView, which the served Material package
// keeps package-private: the day grid of one month.
package com.google.android.material.datturboker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import calendar.MonthGridAdapter;

public class MaterialCalendarGridView extends GridView {
    public MaterialCalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MonthGridAdapter getAdapter() {
        return (MonthGridAdapter) super.getAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside the month list the grid shows all its weeks instead of scrolling them.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
