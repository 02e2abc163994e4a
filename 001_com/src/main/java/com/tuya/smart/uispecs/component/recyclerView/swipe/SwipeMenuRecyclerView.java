package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

/**
 * A list whose rows report taps to a SwipeItemClickListener and can be dragged up and down to a new
 * place (by long press when enabled, or by startDrag); the move listener decides each move.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeItemClickListener mItemClickListener;
    private OnItemMoveListener mItemMoveListener;
    private OnItemStateChangedListener mItemStateChangedListener;
    private boolean mLongPressDragEnabled;
    private final ItemTouchHelper mTouchHelper;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                return makeMovementFlags(mItemMoveListener == null ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
                return mItemMoveListener != null && mItemMoveListener.onItemMove(source, target);
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (mItemMoveListener != null) {
                    mItemMoveListener.onItemDismiss(viewHolder);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return mLongPressDragEnabled;
            }

            @Override
            public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (mItemStateChangedListener != null) {
                    mItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (mItemStateChangedListener != null) {
                    mItemStateChangedListener.onSelectedChanged(viewHolder, OnItemStateChangedListener.ACTION_STATE_IDLE);
                }
            }
        });
        mTouchHelper.attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                if (view.hasOnClickListeners()) {
                    return;
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getChildAdapterPosition(v);
                        if (mItemClickListener != null && position != NO_POSITION) {
                            mItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mItemStateChangedListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    public void startDrag(ViewHolder viewHolder) {
        mTouchHelper.startDrag(viewHolder);
    }
}
