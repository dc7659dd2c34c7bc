// Stand-in for Material's date picker DateSelector under the names that this project's calendar
// calls, which the served Material package does not expose.
package com.google.android.material.datturboker;

import java.util.Collection;

public interface DateSelector<S> {
    /** The selected days, each as the start of its day in UTC milliseconds. */
    Collection<Long> e();

    void select(long day);

    S getSelection();
}
