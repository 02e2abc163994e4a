/*
 * Lists saved camera positions in edit mode, each row showing a snapshot, a name, a delete button
 * and an edit button. The caller's list is held directly, with null replaced by an empty list, so
 * rows show whatever that list contains when the RecyclerView rebinds. Each bind chooses between a
 * decrypting and a plain image load based on the bean's encryption map. Button taps are forwarded
 * to the OnItemClickListener, which is expected to be set before any tap.
 */
package com.tuya.smart.camera.blackpanel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class CameraCloudPlatformCollectionEditAdapter extends RecyclerView.Adapter<CameraCloudPlatformCollectionEditAdapter.PointViewHolder> {


    private Context mContext;
    private List<CloudPlatformPointsBean> points;
    private CameraCloudPlatformCollectionEditAdapter.OnItemClickListener onItemClickListener;

    @SuppressLint("TuyaJavaMethodName")
    public CameraCloudPlatformCollectionEditAdapter(Context context, List<CloudPlatformPointsBean> points) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
        // null.
        if (null == points) {
            points = new ArrayList<>();
        }
        this.points = points;
    }


    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (new PointViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.camera_fragment_collection_edit_item, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull CameraCloudPlatformCollectionEditAdapter.PointViewHolder holder, int position) {
        final CloudPlatformPointsBean cloudPlatformPointsBean = points.get(position);
        if (null == cloudPlatformPointsBean) {
            return;
        }

        // The encryption value is cast to fastjson's JSONObject, which implements Map, so its
        // "key" entry can be read; a null value falls through to the plain load below.
        JSONObject myJson = (JSONObject) cloudPlatformPointsBean.getEncryption();
        Map ecroptionMap = myJson;

        if (null != ecroptionMap) {
            // A non-null key is turned into a string, and its bytes in the platform default
            // charset go to DecryptImageView to decode the picture. A missing key means the
            // picture is loaded unencrypted.
            String ecroption = ecroptionMap.get("key") != null ? ecroptionMap.get("key").toString() : null;
            if (ecroption == null) {
                try {
                    // Exceptions from the plain load are printed and swallowed, so the row still
                    // gets its name and buttons.
                    holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic(), ecroption.getBytes());
            }

        } else {
            try {
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.collectionTxt.setText(cloudPlatformPointsBean.getName());
        holder.collectionDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.deleteClick(cloudPlatformPointsBean);
            }
        });
        holder.collectionEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the edit callback gets the row's
                // index from its most recent bind.
                onItemClickListener.editClick(cloudPlatformPointsBean, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public void setOnItemClickListener(CameraCloudPlatformCollectionEditAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class PointViewHolder extends RecyclerView.ViewHolder {
        DecryptImageView collectionImg;
        ImageView collectionDeleteImg, collectionEditImg;
        TextView collectionTxt;

        PointViewHolder(View itemView) {
            super(itemView);
            collectionImg = itemView.findViewById(R.id.iv_collection_snapshot);
            collectionDeleteImg = itemView.findViewById(R.id.iv_collection_delete);
            collectionEditImg = itemView.findViewById(R.id.iv_collection_edit);
            collectionTxt = itemView.findViewById(R.id.tv_collection_name);


        }
    }

    public interface OnItemClickListener {

        void deleteClick(CloudPlatformPointsBean cloudPlatformPointsBean);

        void editClick(CloudPlatformPointsBean cloudPlatformPointsBean, int i);
    }

}
