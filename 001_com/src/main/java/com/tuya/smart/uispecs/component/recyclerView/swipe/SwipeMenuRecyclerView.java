package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
    /** The side of a swipe menu: the left menu (row swiped right) or the right menu (row swiped left). */
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private PopupWindow mOpenMenu;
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
                return makeMovementFlags(mItemMoveListener == null ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        mSwipeMenuCreator == null ? 0 : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
                return mItemMoveListener != null && mItemMoveListener.onItemMove(source, target);
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (mSwipeMenuCreator != null) {
                    int position = viewHolder.getAdapterPosition();
                    getAdapter().notifyItemChanged(position);
                    openMenu(position, direction == ItemTouchHelper.LEFT ? RIGHT_DIRECTION : LEFT_DIRECTION);
                } else if (mItemMoveListener != null) {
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

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    /** Opens the right menu of a row, as swiping the row left does. */
    public void smoothOpenRightMenu(int position) {
        openMenu(position, RIGHT_DIRECTION);
    }

    public void smoothCloseMenu() {
        if (mOpenMenu != null) {
            mOpenMenu.dismiss();
            mOpenMenu = null;
        }
    }

    /** Shows one side's menu of a row over the row's end; tapping an item tells the listener. */
    private void openMenu(final int adapterPosition, final int direction) {
        smoothCloseMenu();
        ViewHolder holder = findViewHolderForAdapterPosition(adapterPosition);
        if (mSwipeMenuCreator == null || holder == null) {
            return;
        }
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        mSwipeMenuCreator.onCreateMenu(left, right, getAdapter().getItemViewType(adapterPosition));
        SwipeMenu menu = direction == RIGHT_DIRECTION ? right : left;
        if (!menu.hasMenuItems()) {
            return;
        }
        LinearLayout bar = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setGravity(Gravity.CENTER);
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwipeMenuItemClickListener != null) {
                        mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(direction, adapterPosition, menuPosition,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        smoothCloseMenu();
                                    }
                                }));
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    item.getHeight() > 0 ? item.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mOpenMenu = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.getHeight() > 0
                ? holder.itemView.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mOpenMenu.showAsDropDown(holder.itemView, direction == RIGHT_DIRECTION ? holder.itemView.getWidth() : 0,
                -holder.itemView.getHeight(), direction == RIGHT_DIRECTION ? Gravity.END : Gravity.START);
    }
}
