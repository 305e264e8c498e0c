/*
 * Passes three argument-free notifications on to one optional listener, and each notify method
 * does nothing while no listener is set.
 */
package app.fragment;

public class CallbackFragment extends BaseFragment {
    public interface Listener {
        void onFirst();

        void onSecond();

        void onThird();
    }

    public boolean enabled = true;

    public void notifyFirst() {
        if (listener != null)
            listener.onFirst();
    }

    public void notifySecond() {
        if (listener != null)
            listener.onSecond();
    }

    public void notifyThird() {
        if (listener != null)
            listener.onThird();
    }

    /**
     * Replaces any earlier listener, and passing null silences all three notifications.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener listener;
}
