/*
 * Shows a list of labels, each with a check mark, backed by a boolean array kept parallel to the
 * label array. A row click flips the array entry in place, tells the item listener and redraws
 * that row. The exception is when no other entry is checked: then nothing changes, and the
 * only-one listener gets the index and current state instead. The array is the caller's own, so it
 * holds the live selection.
 */
package com.tuya.smart.message.base.adapter.nodisturb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public class MultiCheckAdapter extends RecyclerView.Adapter<MultiCheckAdapter.VH> {
	private String[] items;
	/**
	 * Indexed by the same positions as items, so it must be at least as long.
	 */
	private boolean[] checkItems;
	private Context mContext;

	private MultiCheckAdapter.OnItemClickListener listener;

	public MultiCheckAdapter(String[] items, boolean[] checkItems, Context mContext) {
		this.items = items;
		this.checkItems = checkItems;
		this.mContext = mContext;
	}

	public void setOnItemClickListener(MultiCheckAdapter.OnItemClickListener listener) {
		this.listener = listener;
	}

	MultiCheckAdapter.OnOnlyOneCheckListener onOnlyOneCheckListener;

	public void setOnOnlyOneItemClickListener(MultiCheckAdapter.OnOnlyOneCheckListener onOnlyOneCheckListener) {
		this.onOnlyOneCheckListener = onOnlyOneCheckListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position, boolean isChecked);
	}

	public interface OnOnlyOneCheckListener {
		void onOnlyOneClick(int index, boolean isChecked);
	}

	@NonNull
	@Override
	public MultiCheckAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = View.inflate(mContext, R.layout.personal_item_nodisturb_mult_choice, null);
		return new MultiCheckAdapter.VH(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull final MultiCheckAdapter.VH holder, final int position) {
		holder.mTv.setText(items[position]);
		if (checkItems[position] == true) {
			holder.mTv.setTextColor(TyTheme.INSTANCE.getColor(mContext, R.color.ty_theme_color_b6_n1));
			holder.mCheckImg.setChecked(true, false);
		} else {
			holder.mTv.setTextColor(TyTheme.INSTANCE.getColor(mContext, R.color.ty_theme_color_b6_n1));
			holder.mCheckImg.setChecked(false, false);
		}

		holder.mRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, since the one captured at bind time can be
				// stale after changes; NO_POSITION (-1) makes the click return early.
				int adapterPosition = holder.getAdapterPosition();
				if (checkItems.length < adapterPosition || adapterPosition < 0) {
					return;
				}

				// Example: with only entry 2 checked, clicking entry 2 leaves it checked and
				// reports (2, true). Clicking entry 0 checks it, because entry 2 is another
				// checked entry.
				if (isOnlyOneChoose(checkItems, adapterPosition)) {
					if (onOnlyOneCheckListener != null) {
						onOnlyOneCheckListener.onOnlyOneClick(adapterPosition, checkItems[adapterPosition]);
					}
				} else {
					if (checkItems[adapterPosition]) {
						checkItems[adapterPosition] = false;
					} else {
						checkItems[adapterPosition] = true;
					}
					// The listener runs after the flip, so it receives the new state.
					if (listener != null) {
						listener.onItemClick(v, adapterPosition, checkItems[adapterPosition]);
					}
					notifyItemChanged(adapterPosition);
				}
			}
		});

	}

	/**
	 * True when no entry other than index is checked, whatever index itself holds, and also true
	 * when nothing is checked at all.
	 */
	private static boolean isOnlyOneChoose(boolean[] oldCheckList, int index) {
		for (int i = 0; i < oldCheckList.length; i++) {
			if (i != index && oldCheckList[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getItemCount() {
		return items.length;
	}

	public class VH extends RecyclerView.ViewHolder {
		public TextView mTv;
		public RelativeLayout mRl;
		public CheckBoxWithAnim mCheckImg;

		public VH(View itemView) {
			super(itemView);
			mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
			mTv = (TextView) itemView.findViewById(R.id.tv);
			mCheckImg = (CheckBoxWithAnim) itemView.findViewById(R.id.checkimg);
			//点击交给外层处理
			mCheckImg.setClickable(false);
		}
	}
}
