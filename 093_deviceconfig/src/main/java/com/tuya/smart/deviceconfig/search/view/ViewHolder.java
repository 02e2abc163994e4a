/*
 * Caches the child views of one list row so each id goes through findViewById only once it has
 * been found, and fills a view according to its kind. The constructor tags the row with its
 * holder, so an adapter that reuses the row can read the holder back with getTag.
 */
package com.tuya.smart.deviceconfig.search.view;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The views of one list row, found once: set() puts a text into a TextView or an image url into a picture.
 */
public class ViewHolder {
    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null from findViewById is cached too, but get then returns null again, so a missing id
        // is searched on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void set(int viewId, String value) {
        View view = getView(viewId);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(Uri.parse(value));
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }
}
