package calendar;

/**
 * A listener notified when the selection of a picker changes.
 */
public abstract class OnSelectionChangedListener<S> {
    /**
     * Runs when the selection changes.
     */
    public abstract void onSelectionChanged(S selection);
}
