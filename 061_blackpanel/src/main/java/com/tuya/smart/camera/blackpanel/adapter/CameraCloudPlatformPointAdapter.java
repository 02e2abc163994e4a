/*
 * Shows saved camera positions as tappable tiles, each with a snapshot and a name, for the list
 * passed at construction, with null treated as empty. Each bind picks a decrypting or a plain
 * image load from the bean's encryption map. Tapping a tile hands its bean to the
 * OnItemClickListener if one has been set.
 */
package com.tuya.smart.camera.blackpanel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CameraCloudPlatformPointAdapter extends RecyclerView.Adapter<CameraCloudPlatformPointAdapter.PointViewHolder> {

    private Context mContext;
    private List<CloudPlatformPointsBean> points;


    private OnItemClickListener onItemClickListener;

    @SuppressLint("TuyaJavaMethodName")
    public CameraCloudPlatformPointAdapter(Context context, List<CloudPlatformPointsBean> points) {
        mContext = context;
        if (null == points) {
            points = new ArrayList<>();
        }
        // The caller's list is kept by reference, so later changes to it appear once the adapter
        // is notified.
        this.points = points;
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (new PointViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.camera_fragment_cloud_platform_collection_item, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int position) {
        final CloudPlatformPointsBean cloudPlatformPointsBean = points.get(position);
        if (null == cloudPlatformPointsBean) {
            return;
        }
        // The tile click is wired before the image load, and taps are dropped when no listener has
        // been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(cloudPlatformPointsBean);
                }


            }
        });
        holder.collectionTxt.setText(cloudPlatformPointsBean.getName());

        // Encryption data is read as a fastjson JSONObject used as a Map. When it is null, or its
        // "key" entry is null, the picture loads without decryption.
        JSONObject myJson = (JSONObject) cloudPlatformPointsBean.getEncryption();
        Map ecroptionMap = myJson;

        if (null != ecroptionMap) {
            String ecroption = ecroptionMap.get("key") != null ? ecroptionMap.get("key").toString() : null;
            if (ecroption == null) {
                try {
                    holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The key string's bytes in the default charset let DecryptImageView decode the
                // encrypted snapshot.
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic(), ecroption.getBytes());
            }
        } else {
            try {
                // A failing plain load is printed and ignored, and the name set above stays in
                // place.
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return points.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class PointViewHolder extends RecyclerView.ViewHolder {
        DecryptImageView collectionImg;

        TextView collectionTxt;

        PointViewHolder(View itemView) {
            super(itemView);
            // These view ids come from the collection item layout inflated in onCreateViewHolder.
            collectionImg = itemView.findViewById(R.id.collection_iv);
            collectionTxt = itemView.findViewById(R.id.collection_tv);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(CloudPlatformPointsBean cloudPlatformPointsBean);
    }

}
