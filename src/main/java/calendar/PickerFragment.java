package calendar;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

/**
 * Base class for picker fragments that hold a set of selection listeners.
 */
public abstract class PickerFragment<S> extends Fragment {

    /**
     * Listeners keep insertion order, and adding the same listener twice keeps one entry.
     */
    public final LinkedHashSet<OnSelectionChangedListener<S>> onSelectionChangedListeners =
            new LinkedHashSet<>();
}
