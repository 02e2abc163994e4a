/*
 * Shows addresses in a RecyclerView, one text row per entry, and hands the tapped entry to the
 * listener given at construction. Until updateData is first called the list is null and the
 * adapter reports zero rows. Each update swaps the list reference and rebinds every row.
 */
package com.tuya.smart.map.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressInnerViewHolder> {

    private AddressItemClickListener mClickListener;
    /**
     * Held by reference and not copied. After changing the list's contents, call updateData again
     * so the rows refresh.
     */
    private List<TuyaLatLonAddress> mAddressList;

    public AddressAdapter(AddressItemClickListener addressItemClickListener) {
        mClickListener = addressItemClickListener;
    }

    @NonNull
    @Override
    public AddressInnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View innerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_map, parent, false);
        return new AddressInnerViewHolder(innerView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressInnerViewHolder addressInnerViewHolder, int position) {
        addressInnerViewHolder.tvAddress.setText(mAddressList.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return mAddressList != null ? mAddressList.size() : 0;
    }

    public void updateData(List<TuyaLatLonAddress> addressList) {
        mAddressList = addressList;
        notifyDataSetChanged();
    }

    class AddressInnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvAddress;

        AddressInnerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view id is spelled tv_addreess and must match the layout recycler_item_map.
            tvAddress = itemView.findViewById(R.id.tv_addreess);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is negative while the row has no layout position, so the check
            // below drops such clicks instead of indexing the list with -1.
            int pos = getLayoutPosition();
            if (mClickListener != null && pos >= 0) {
                mClickListener.onAddressItemClick(mAddressList.get(pos));
            }
        }
    }

    public interface AddressItemClickListener {
        void onAddressItemClick(TuyaLatLonAddress tuyaLatLonAddress);
    }
}
