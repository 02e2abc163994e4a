/*
 * Adapts one kind of list row to the adapter-delegates library. A subclass says which beans it
 * accepts, which layout to inflate, how to build a holder and how to fill it. The adapter calls
 * isForViewType for each position, then calls onCreateViewHolder and onBindViewHolder on the
 * delegate that accepted the bean. On each bind, an optional operator first attaches listeners to
 * the holder. The subclass then fills the holder, and last the HolderViewListener, if set,
 * receives the holder and its bean.
 */
package com.tuya.smart.uispec.list.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

import java.util.List;

public abstract class BaseUIDelegate<T extends IUIItemBean, V extends RecyclerView.ViewHolder>
        extends AdapterDelegate<List<IUIItemBean>> {

    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    private IOperator mOperator;
    private boolean hasOperatorInit = false;
    /**
     * Given to text holders when they are created, and called through onGetHolder on every bind;
     * null means no callback.
     */
    protected HolderViewListener<V, T> mHolderViewListener;

    public BaseUIDelegate(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    protected abstract boolean isUIItemBeanYouT(IUIItemBean beanobj);

    protected abstract int getLayoutResId();

    protected abstract void updateViewHolder(V holder, T dataBean);

    protected abstract V generateViewHolder(View parent);

    @Nullable
    protected abstract IOperator generateOperator();


    @Override
    protected boolean isForViewType(@NonNull List<IUIItemBean> items, int position) {
        // The subclass accepts or rejects the bean at this position, and the library uses the
        // answer to pick which delegate's view type serves the row.
        return isUIItemBeanYouT(items.get(position));
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the view itself.
        V holder = generateViewHolder(mLayoutInflater.inflate(getLayoutResId(), viewGroup, false));
        if (holder instanceof AbsTextViewHolder) {
            ((AbsTextViewHolder) holder).setHoldViewInterface(mHolderViewListener);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull List<IUIItemBean> items, int i,
                                    @NonNull RecyclerView.ViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        if (!hasOperatorInit) {
            mOperator = generateOperator();
        }
        // A null operator, as EmptyDelegate returns, means no listeners are attached to this
        // holder.
        if (mOperator != null) {
            mOperator.listenerBind(viewHolder);
        }

        // The unchecked casts hold because this delegate's isForViewType accepted the bean at this
        // position.
        updateViewHolder((V) viewHolder, (T) items.get(i));
        if (mHolderViewListener != null) {
            ((HolderViewListener) mHolderViewListener).onGetHolder(viewHolder, items.get(i));
        }

    }

    public void setHolderViewListener(HolderViewListener<V, T> listener) {
        this.mHolderViewListener = listener;
    }

    public interface HolderViewListener<V extends RecyclerView.ViewHolder, T extends IUIItemBean> {
        void onGetHolder(V viewHolder, T dataBean);
    }


}
