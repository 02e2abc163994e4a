/*
 * Wraps ItemTouchHelper and keeps the Callback it was built with, so callers can read it back
 * through getCallback.
 */
package android.support.v7.widget.helper;

import androidx.recyclerview.widget.ItemTouchHelper;

public class RecyclerItemTouchHelper extends ItemTouchHelper {
    private final Callback mCallback;

    public RecyclerItemTouchHelper(Callback callback) {
        super(callback);
        mCallback = callback;
    }

    public Callback getCallback(){
        return mCallback;
    }
}
