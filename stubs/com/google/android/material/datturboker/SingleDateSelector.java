// Stand-in for Material's date picker SingleDateSelector, which the served Material package does
// not expose under these names: holds one selected day.
package com.google.android.material.datturboker;

import java.util.ArrayList;
import java.util.Collection;

public class SingleDateSelector implements DateSelector<Long> {
    public Long selectedItem;

    @Override
    public Collection<Long> e() {
        Collection<Long> days = new ArrayList<>();
        if (selectedItem != null) {
            days.add(selectedItem);
        }
        return days;
    }

    @Override
    public void select(long day) {
        selectedItem = day;
    }

    @Override
    public Long getSelection() {
        return selectedItem;
    }
}
