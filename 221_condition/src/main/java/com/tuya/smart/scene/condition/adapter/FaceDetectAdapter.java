/*
 * Lists face groups, known persons and a single stranger entry in one RecyclerView, each section
 * under its own title row. getItemCount and getItemViewType compute the layout from the sizes of
 * mGroups and mPersons. onBindViewHolder maps content positions back into mDatas, which holds the
 * groups followed by the persons. Selection lives in mMap keyed by bean id, and mFacePsersonMap
 * holds the bean for each id so getChooseBeans can rebuild the chosen list. Row taps are only
 * forwarded to the listener; selectFaceDetect is what flips a flag and redraws.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FacePersonGroupBean> mGroups;
    private List<FacePersonGroupBean> mPersons;
    /**
     * Holds the selection flag for each bean id. Groups and persons share this key space, so a
     * group and a person with the same id share one flag.
     */
    private HashMap<Integer, Boolean> mMap;
    private List<FacePersonGroupBean> mDatas;

    /**
     * Holds the bean for each id and is read by getChooseBeans. When ids collide the later put
     * wins, which is the person, since persons follow groups in mDatas.
     */
    private HashMap<Integer, FacePersonGroupBean> mFacePsersonMap;

    /**
     * Odd types are titles and even types are content rows, and onCreateViewHolder relies on this.
     */
    private static final int TYPE_GROUP_TITLE = 1;
    private static final int TYPE_GROUP_CONTENT = 2;
    private static final int TYPE_PERSON_TITLE = 3;
    private static final int TYPE_PERSON_CONTENT = 4;
    private static final int TYPE_STRANGER_TITLE = 5;
    private static final int TYPE_STRANGER_CONTENT = 6;

    private Context mContext;
    private OnFaceDetectItemClickListener mListener;

    public FaceDetectAdapter(Context context) {
        mContext = context;
        mGroups = new ArrayList<>();
        mPersons = new ArrayList<>();
        mDatas = new ArrayList<>();
        mMap = new HashMap<>();
        mFacePsersonMap = new HashMap<>();
    }

    /**
     * Resets every incoming id to unselected and does not notify the view, so setChooseBeanList
     * must be called after it for a preselection to hold. Entries for ids not in the new lists
     * stay in both maps.
     */
    public void updateData(List<FacePersonGroupBean> groups, List<FacePersonGroupBean> persons) {
        mGroups.clear();
        mPersons.clear();
        mGroups.addAll(groups);
        mPersons.addAll(persons);
        mDatas.clear();
        mDatas.addAll(mGroups);
        mDatas.addAll(mPersons);

        for (FacePersonGroupBean groupBean : mDatas) {
            mMap.put(groupBean.getId(), false);
            mFacePsersonMap.put(groupBean.getId(), groupBean);
        }
    }

    /**
     * Marks the given ids as selected. The stranger entry uses id -1 and is never in mDatas, so it
     * is registered here so that getChooseBeans can return it before its row is bound. Any other
     * id without a bean from updateData is marked but then dropped by getChooseBeans.
     */
    public void setChooseBeanList(List<Integer> ids) {
        for (Integer id : ids) {
            if (id == -1) {
                FacePersonGroupBean facePersonGroupBean = new FacePersonGroupBean();
                facePersonGroupBean.setId(-1);
                facePersonGroupBean.setType("STRANGER");
                facePersonGroupBean.setName(mContext.getString(R.string.scene_stranger));
                mFacePsersonMap.put(-1, facePersonGroupBean);
            }
            mMap.put(id, true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 1, 3 and 5 leave remainder 1 and get the title layout; types 2, 4 and 6 get the
        // content layout.
        if ((viewType % 2) == 1) {
            holder = new FaceDetectTitleViewHolder(View.inflate(mContext, R.layout.scene_item_face_detect_title, null));
        } else {
            holder = new FaceDetectViewHolder(View.inflate(mContext, R.layout.scene_item_face_detect_content, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_GROUP_TITLE:
                FaceDetectTitleViewHolder titleViewHolder = (FaceDetectTitleViewHolder) holder;
                titleViewHolder.tv_title.setText(R.string.group_item_flag);
                break;
            case TYPE_GROUP_CONTENT:
                FaceDetectViewHolder faceDetectViewHolder = (FaceDetectViewHolder) holder;
                // Position 0 is the group title, so group i sits at position i + 1.
                final FacePersonGroupBean facePersonGroupBean = mDatas.get(position - 1);
                faceDetectViewHolder.update(facePersonGroupBean);
                break;
            case TYPE_PERSON_TITLE:
                FaceDetectTitleViewHolder titleViewHolder2 = (FaceDetectTitleViewHolder) holder;
                titleViewHolder2.tv_title.setText(R.string.scene_acquaintance);
                break;
            case TYPE_PERSON_CONTENT:
                FaceDetectViewHolder faceDetectViewHolder2 = (FaceDetectViewHolder) holder;
                final FacePersonGroupBean facePersonGroupBean2;
                // Persons come after the group title, the groups and the person title. With groups
                // present, a person at position p is mDatas[p - 2]: with 2 groups, positions 1-2
                // are groups, 3 is the person title, and position 4 gives mDatas[2], the first
                // person. Without groups only the person title comes before them, hence p - 1.
                if (mGroups.size() > 0) {
                    facePersonGroupBean2 = mDatas.get(position - 2);
                } else {
                    facePersonGroupBean2 = mDatas.get(position - 1);
                }
                faceDetectViewHolder2.update(facePersonGroupBean2);
                break;
            case TYPE_STRANGER_TITLE:
                FaceDetectTitleViewHolder titleViewHolder3 = (FaceDetectTitleViewHolder) holder;
                titleViewHolder3.tv_title.setText(R.string.scene_stranger);
                break;
            case TYPE_STRANGER_CONTENT:
                // The stranger row is built fresh on each bind with id -1; update registers it in
                // both maps on its first bind.
                final FacePersonGroupBean facePersonGroupBean3 = new FacePersonGroupBean();
                facePersonGroupBean3.setId(-1);
                facePersonGroupBean3.setType("STRANGER");
                facePersonGroupBean3.setName(mContext.getString(R.string.scene_stranger));
                FaceDetectViewHolder faceDetectViewHolder3 = (FaceDetectViewHolder) holder;
                faceDetectViewHolder3.update(facePersonGroupBean3);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The count is one title per non-empty section plus its items, plus the stranger title and
        // entry, which are always present. For example, 2 groups and 3 persons give 2 + 3 + 4 = 9,
        // only groups give groups + 3, and two empty lists give 2.
        int count = 0;
        if (mGroups.size() > 0) {
            if (mPersons.size() > 0) {
                count = mGroups.size() + mPersons.size() + 4;
            } else {
                count = mGroups.size() + 3;
            }
        } else {
            if (mPersons.size() > 0) {
                count = mPersons.size() + 3;
            } else {
                count = 2;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // With 2 groups and 3 persons the layout is: 0 group title, 1-2 groups, 3 person title,
        // 4-6 persons, 7 stranger title, 8 stranger entry. Each branch keeps this order and leaves
        // out empty sections together with their titles.
        if (mGroups.size() > 0) {
            if (mPersons.size() > 0) {
                if (position == 0) {
                    type = TYPE_GROUP_TITLE;
                } else if (position < (mGroups.size() + 1)) {
                    type = TYPE_GROUP_CONTENT;
                } else if (position == (mGroups.size() + 1)) {
                    type = TYPE_PERSON_TITLE;
                } else if (position < (mPersons.size() + mGroups.size() + 2)) {
                    type = TYPE_PERSON_CONTENT;
                } else if (position == (mPersons.size() + mGroups.size() + 2)) {
                    type = TYPE_STRANGER_TITLE;
                } else {
                    type = TYPE_STRANGER_CONTENT;
                }

            } else {
                if (position == 0) {
                    type = TYPE_GROUP_TITLE;
                } else if (position < (mGroups.size() + 1)) {
                    type = TYPE_GROUP_CONTENT;
                } else if (position == (mGroups.size() + 1)) {
                    type = TYPE_STRANGER_TITLE;
                } else {
                    type = TYPE_STRANGER_CONTENT;
                }
            }
        } else {
            if (mPersons.size() > 0) {
                if (position == 0) {
                    type = TYPE_PERSON_TITLE;
                } else if (position < (mPersons.size() + 1)) {
                    type = TYPE_PERSON_CONTENT;
                } else if (position == (mPersons.size() + 1)) {
                    type = TYPE_STRANGER_TITLE;
                } else {
                    type = TYPE_STRANGER_CONTENT;
                }
            } else {
                if (position == 0) {
                    type = TYPE_STRANGER_TITLE;
                } else {
                    type = TYPE_STRANGER_CONTENT;
                }
            }
        }
        return type;
    }

    /**
     * Flips the flag for the bean's id, treating an absent id as false, then redraws every row.
     */
    public void selectFaceDetect(FacePersonGroupBean facePersonGroupBean) {
        Boolean aBoolean = mMap.get(facePersonGroupBean.getId());
        if (null == aBoolean) {
            aBoolean = false;
        }
        mMap.put(facePersonGroupBean.getId(), !aBoolean);
        notifyDataSetChanged();
    }

    /**
     * Returns beans for ids flagged true that also have a bean in mFacePsersonMap; the order
     * follows HashMap iteration.
     */
    public List<FacePersonGroupBean> getChooseBeans() {
        List<FacePersonGroupBean> groupBeans = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mMap.entrySet()) {
            if (null != entry.getValue() && entry.getValue()) {
                FacePersonGroupBean groupBeansTemp = mFacePsersonMap.get(entry.getKey());
                if (null != groupBeansTemp) {
                    groupBeans.add(groupBeansTemp);
                }
            }
        }
        return groupBeans;
    }

    class FaceDetectViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_head_pic;
        TextView tv_name;
        CheckBox iv_selected;
        RelativeLayout rl_content;

        public FaceDetectViewHolder(View itemView) {
            super(itemView);
            iv_head_pic = itemView.findViewById(R.id.iv_head_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            rl_content = itemView.findViewById(R.id.rl_content);
        }

        public void update(final FacePersonGroupBean facePersonGroupBean) {
            // An id seen for the first time, such as the stranger's -1, is registered as
            // unselected together with its bean.
            Boolean isSelected = mMap.get(facePersonGroupBean.getId());
            if (null == isSelected) {
                isSelected = false;
                mMap.put(facePersonGroupBean.getId(), false);
                mFacePsersonMap.put(facePersonGroupBean.getId(), facePersonGroupBean);
            }
            // Stranger rows show a bundled drawable instead of loading the bean's path.
            if (!TextUtils.equals("STRANGER", facePersonGroupBean.getType())) {
                iv_head_pic.setImageURI(Uri.parse(facePersonGroupBean.getPath()));
            } else {
                iv_head_pic.setImageResource(R.drawable.scene_stranger);
            }
            tv_name.setText(facePersonGroupBean.getName());
            iv_selected.setCheckedImmediately(isSelected);
            // The click only reports the bean to the listener; nothing here changes the selection.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(facePersonGroupBean);
                    }
                }
            });
        }
    }

    class FaceDetectTitleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public FaceDetectTitleViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public void setOnItemClickListener(OnFaceDetectItemClickListener l) {
        mListener = l;
    }

    public interface OnFaceDetectItemClickListener {
        void onItemClick(FacePersonGroupBean facePersonGroupBean);
    }
}
