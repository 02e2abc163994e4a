package android.support.v7.widget.helper;

/**
 * Exposes the callback given to the constructor. The class sits in ItemTouchHelper's package so it
 * can read mCallback.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper {
    public RecyclerItemTouchHelper(Callback callback) {
        super(callback);
    }

    public Callback getCallback(){
        return mCallback;
    }
}
