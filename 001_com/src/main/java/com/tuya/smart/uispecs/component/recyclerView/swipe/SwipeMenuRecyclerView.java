/*
 * Wraps the caller's adapter in MenuAdapter whenever a menu creator or header views exist, so each
 * row sits inside a RowLayout next to its right-hand menu buttons and the headers take the first
 * positions. One ItemTouchHelper drives vertical drags, asking the move listener about each move
 * and reporting selection and idle states to the state listener. A child-attach listener gives
 * each row without its own click listener a tap handler that subtracts the header count before
 * calling the item listener. Wrapping is decided in setAdapter, so the menu creator must be set
 * before it; addHeaderView applies the adapter again.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows report taps to a SwipeItemClickListener and can be dragged up and down to a new
 * place (by long press when enabled, or by startDrag); the move listener decides each move. With a
 * SwipeMenuCreator, a row swiped sideways shows its menu buttons; header views stand above the rows.
 * Positions handed to the listeners count the rows only.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /**
     * Side markers for SwipeMenu and SwipeMenuBridge; the menu buttons built here always report
     * RIGHT_DIRECTION.
     */
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;
    /**
     * Base of header view types: header i gets TYPE_HEADER + i, so two headers use
     * Integer.MIN_VALUE and Integer.MIN_VALUE + 1.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuItemClickListener mMenuItemClickListener;
    private final List<View> mHeaders = new ArrayList<>();
    /**
     * The caller's adapter, kept so addHeaderView can wrap it again.
     */
    private Adapter mOriginAdapter;
    /**
     * True when the adapter set on the list is a MenuAdapter; only then do positions include the
     * headers and holders other than RowHolder count as headers.
     */
    private boolean mWrapped;
    private SwipeItemClickListener mItemClickListener;
    private OnItemMoveListener mItemMoveListener;
    private OnItemStateChangedListener mItemStateChangedListener;
    private boolean mLongPressDragEnabled;
    /**
     * Last state passed to setActionState; taps are dropped while it equals the drag state.
     */
    private int mActionState;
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
                // When wrapped, any holder that is not a RowHolder is a header frame and gets no
                // drag directions; without a move listener nothing can be dragged. Swipe
                // directions are always 0, so only up and down drags start.
                boolean header = mWrapped && !(viewHolder instanceof RowHolder);
                return makeMovementFlags(mItemMoveListener == null || header ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
                // Refuses a move onto a header so rows stay below them; otherwise the listener
                // decides, and a false result leaves the row where it is. The holders passed are
                // the list's own, so with headers their adapter positions count the headers too.
                return mItemMoveListener != null && !(mWrapped && !(target instanceof RowHolder))
                        && mItemMoveListener.onItemMove(source, target);
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (mItemMoveListener != null) {
                    mItemMoveListener.onItemDismiss(viewHolder);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Read by the helper on each long press, so setLongPressDragEnabled takes effect
                // without attaching again.
                return mLongPressDragEnabled;
            }

            @Override
            public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
                // The helper does its own handling first; then the new state, drag or idle with a
                // null holder, goes on to the state listener.
                super.onSelectedChanged(viewHolder, actionState);
                if (mItemStateChangedListener != null) {
                    mItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs once the dragged row has settled, so the listener also gets an idle report
                // carrying that row's holder.
                if (mItemStateChangedListener != null) {
                    mItemStateChangedListener.onSelectedChanged(viewHolder, OnItemStateChangedListener.ACTION_STATE_IDLE);
                }
            }
        });
        // Hooks the helper's touch handling into this list once, for its whole life.
        mTouchHelper.attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                // A row whose view already handles clicks keeps its own listener and never reports
                // to the item click listener.
                if (view.hasOnClickListeners()) {
                    return;
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Header frames give negative positions: with two headers the row at list
                        // position 2 reports 0, while a header at 1 gives -1 and is ignored. A
                        // view no longer in the adapter gives NO_POSITION (-1), also negative.
                        int position = getChildAdapterPosition(v) - headerCount();
                        if (mItemClickListener != null && position >= 0
                                && mActionState != ItemTouchHelper.ACTION_STATE_DRAG) {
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

    private int headerCount() {
        // Headers only shift positions once the adapter is wrapped; before that the list shows the
        // caller's rows alone.
        return mWrapped ? mHeaders.size() : 0;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        // Read when row holders are created; set it before setAdapter so the adapter gets wrapped.
        mMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        // Applying the adapter again builds a new wrapper that includes this header; with no
        // adapter yet the header waits for setAdapter.
        mHeaders.add(header);
        if (mOriginAdapter != null) {
            setAdapter(mOriginAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mOriginAdapter = adapter;
        // Wrapping is needed only for menus or headers; a null adapter is passed through as it is.
        mWrapped = adapter != null && (mMenuCreator != null || !mHeaders.isEmpty());
        super.setAdapter(mWrapped ? new MenuAdapter(adapter) : adapter);
    }

    /** The rows of the given adapter under the header views, each with its swipe menu. */
    private final class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> origin;
        private final AdapterDataObserver observer;

        @SuppressWarnings("unchecked")
        MenuAdapter(Adapter adapter) {
            origin = adapter;
            // Forwards the caller's notifications shifted by the header count, since wrapped
            // positions start after the headers: a row inserted at 0 under two headers is reported
            // at 2.
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + mHeaders.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + mHeaders.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + mHeaders.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is reported as a full change instead of shifting both of its
                    // positions.
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // The observer is registered only while attached, so a wrapper that has been replaced
            // stops forwarding the caller's changes.
            origin.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            origin.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + origin.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with two headers: positions 0 and 1 give TYPE_HEADER and TYPE_HEADER + 1,
            // and position 2 gives the caller's type for its row 0.
            return position < mHeaders.size() ? TYPE_HEADER + position : origin.getItemViewType(position - mHeaders.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Header types map back to their index in mHeaders.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
                View header = mHeaders.get(viewType - TYPE_HEADER);
                // A view can have only one parent, so the header is taken out of any earlier frame
                // before it goes into this new one.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                frame.addView(header);
                return new ViewHolder(frame) {
                };
            }
            // The caller's adapter builds the row, both menus are filled for this view type, and
            // the row is wrapped together with the right-hand menu; the wrapper keeps the inner
            // holder for binding.
            ViewHolder inner = origin.onCreateViewHolder(parent, viewType);
            SwipeMenu left = new SwipeMenu(LEFT_DIRECTION);
            SwipeMenu right = new SwipeMenu(RIGHT_DIRECTION);
            if (mMenuCreator != null) {
                mMenuCreator.onCreateMenu(left, right, viewType);
            }
            return new RowHolder(new RowLayout(parent.getContext(), inner.itemView, right), inner);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof RowHolder) {
                RowHolder row = (RowHolder) holder;
                ((RowLayout) row.itemView).scrollTo(0, 0);
                origin.onBindViewHolder(row.inner, position - mHeaders.size());
            }
        }
    }

    private static final class RowHolder extends ViewHolder {
        /**
         * The caller's holder for this row, bound in onBindViewHolder.
         */
        final ViewHolder inner;

        RowHolder(View view, ViewHolder inner) {
            super(view);
            this.inner = inner;
        }
    }

    /** A row that scrolls sideways to uncover its right-hand menu buttons. */
    private final class RowLayout extends HorizontalScrollView {
        private final View content;

        RowLayout(Context context, View content, SwipeMenu menu) {
            super(context);
            this.content = content;
            setHorizontalScrollBarEnabled(false);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout line = new LinearLayout(context);
            // Width 0 at first; onMeasure sets it to the row's width so the content fills the
            // visible area and the buttons lie past its right edge.
            line.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                // A text or background of 0 means none; a drawable background wins over a plain
                // colour.
                if (item.getText() != 0) {
                    button.setText(item.getText());
                }
                button.setTextColor(item.getTextColor());
                if (item.getBackground() != 0) {
                    button.setBackgroundResource(item.getBackground());
                } else if (item.getBackgroundColor() != 0) {
                    button.setBackgroundColor(item.getBackgroundColor());
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's position in the list less the headers, taken at tap time so it
                        // stays right after moves and inserts.
                        int position = getChildAdapterPosition(RowLayout.this) - headerCount();
                        if (mMenuItemClickListener != null && position >= 0) {
                            // index is the button's place in the menu; closing the menu scrolls
                            // the row back to its start.
                            mMenuItemClickListener.onItemClick(new SwipeMenuBridge(RIGHT_DIRECTION, index, position, new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, 0);
                                }
                            }));
                        }
                    }
                });
                // Each button is as wide as its item's width in pixels and as tall as the row.
                line.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(line);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Setting the content width to the row's width on every pass keeps the content filling
            // the row when the list width changes, with the buttons reached only by scrolling.
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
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

    /** The drag state the host reports from its state listener; a row's tap is ignored while dragging. */
    public void setActionState(int actionState) {
        // Kept only for the tap check; the list itself never sets it.
        mActionState = actionState;
    }

    public void startDrag(ViewHolder viewHolder) {
        // The list holds the row that wraps the adapter's own holder, so the drag starts on that row.
        ViewHolder row = findContainingViewHolder(viewHolder.itemView);
        // When the view is not inside this list, the given holder is used as it is.
        mTouchHelper.startDrag(row != null ? row : viewHolder);
    }
}
