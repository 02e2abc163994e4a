/*
 * Shows a checkable list of face-recognition people in up to three sections: a title with the
 * primary persons, a title with the secondary persons, and a stranger title with a single stranger
 * row of id -1, which is always present. setPersons copies both lists into allPersons, primary
 * first, and resets their ids to unchecked; checkIds then marks preselected ids and has to run
 * after it. getItemCount and getItemViewType share one section layout, which onBindViewHolder uses
 * to map a position back to an allPersons index. Row clicks go out through the listener,
 * toggleChecked flips one id and redraws, and getSelectedPersons turns checked ids back into
 * beans.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 脸部识别适配器
 */
public class FaceDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<FacePersonGroupBean> primaryPersons;
    public List<FacePersonGroupBean> secondaryPersons;
    /**
     * Checked state per person id. An id missing from the map counts as unchecked in both bind and
     * toggleChecked.
     */
    public HashMap<Integer, Boolean> checkedMap;
    /**
     * Bean for each known id, so checked ids can be turned back into beans. Key -1 holds the
     * stranger entry.
     */
    public HashMap<Integer, FacePersonGroupBean> personMap;
    public OnFaceDetectItemClickListener itemClickListener;

    /**
     * Primary persons followed by secondary persons. Rows index into this list after skipping the
     * title rows above them.
     */
    public List<FacePersonGroupBean> allPersons;

    public FaceDetectAdapter(Context context) {
        this.context = context;
        this.primaryPersons = new ArrayList<>();
        this.secondaryPersons = new ArrayList<>();
        this.allPersons = new ArrayList<>();
        this.checkedMap = new HashMap<>();
        this.personMap = new HashMap<>();
    }

    /**
     * Copies the lists, so later adds or removes on the caller's lists don't reach the adapter.
     * Every id in the new lists is set to unchecked, which overwrites earlier checks, while ids
     * missing from the new lists keep their old entries in both maps. For a duplicate id the later
     * bean wins, so a secondary entry replaces a primary one. No notify call is made here.
     */
    public void setPersons(List<FacePersonGroupBean> primaryPersons, List<FacePersonGroupBean> secondaryPersons) {
        this.primaryPersons.clear();
        this.secondaryPersons.clear();
        this.primaryPersons.addAll(primaryPersons);
        this.secondaryPersons.addAll(secondaryPersons);
        allPersons.clear();
        allPersons.addAll(this.primaryPersons);
        allPersons.addAll(this.secondaryPersons);
        for (FacePersonGroupBean person : allPersons) {
            checkedMap.put(person.getId(), false);
            personMap.put(person.getId(), person);
        }
    }

    /**
     * Marks each id checked without clearing the others. Id -1 also gets a new stranger bean in
     * personMap, so it can be returned before its row is ever bound. Other ids that personMap
     * lacks stay checked but are skipped by getSelectedPersons. No notify call is made here.
     */
    public void checkIds(List<Integer> checkIds) {
        for (Integer id : checkIds) {
            if (id == -1) {
                FacePersonGroupBean person = new FacePersonGroupBean();
                person.setId(-1);
                person.setType("STRANGER");
                person.setName(context.getString(R.string.scene_stranger));
                personMap.put(-1, person);
            }
            checkedMap.put(id, true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 奇数类型为标题，偶数类型为人员
        if (viewType % 2 == 1) {
            // View.inflate with a null root drops the layout params that the item layout sets on
            // its own root.
            View view = View.inflate(context, R.layout.scene_item_face_detect_title, null);
            holder = new TitleViewHolder(view);
        } else {
            View view = View.inflate(context, R.layout.scene_item_face_detect_content, null);
            holder = new PersonViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FacePersonGroupBean personGroup;
        switch (getItemViewType(position)) {
            case 1:
                ((TitleViewHolder) holder).titleView.setText(R.string.group_item_flag);
                break;
            case 2:
                // Type 2 rows start right after the first title, so position 1 maps to allPersons
                // index 0.
                personGroup = allPersons.get(position - 1);
                ((PersonViewHolder) holder).bind(personGroup);
                break;
            case 3:
                ((TitleViewHolder) holder).titleView.setText(R.string.scene_acquaintance);
                break;
            case 4:
                // Secondary rows sit after two titles when the primary section exists, and after
                // one title otherwise. With two primary and three secondary persons, position 4
                // maps to index 4 - 2 = 2, which is the first secondary entry.
                if (primaryPersons.size() > 0) {
                    personGroup = allPersons.get(position - 2);
                } else {
                    personGroup = allPersons.get(position - 1);
                }
                ((PersonViewHolder) holder).bind(personGroup);
                break;
            case 5:
                ((TitleViewHolder) holder).titleView.setText(R.string.scene_stranger);
                break;
            case 6:
                // The stranger row is not in allPersons. A new bean with id -1 is built on every
                // bind, and its checked state lives in checkedMap under -1.
                FacePersonGroupBean person = new FacePersonGroupBean();
                person.setId(-1);
                person.setType("STRANGER");
                person.setName(context.getString(R.string.scene_stranger));
                ((PersonViewHolder) holder).bind(person);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its title and its rows, and the stranger title and row are
        // added in every case. Two primary and three secondary persons give 2 + 3 + 4 = 9 rows;
        // with no persons the count is 2.
        int count = 1;
        if (primaryPersons.size() > 0) {
            if (secondaryPersons.size() > 0) {
                count = primaryPersons.size() + secondaryPersons.size() + 4;
            } else {
                count = primaryPersons.size() + 3;
            }
        } else {
            if (secondaryPersons.size() > 0) {
                count = secondaryPersons.size() + 3;
            } else {
                count = 2;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Follows the same section order as getItemCount. With two primary and three secondary
        // persons the types are: 0 is 1, 1-2 are 2, 3 is 3, 4-6 are 4, 7 is 5 and 8 is 6. An empty
        // section loses both its title and its rows, so with no persons position 0 is the stranger
        // title and 1 is the stranger row.
        int type = 0;
        if (primaryPersons.size() > 0) {
            if (secondaryPersons.size() > 0) {
                if (position == 0) {
                    type = 1;
                } else if (position < primaryPersons.size() + 1) {
                    type = 2;
                } else if (position == primaryPersons.size() + 1) {
                    type = 3;
                } else if (position < secondaryPersons.size() + primaryPersons.size() + 2) {
                    type = 4;
                } else if (position == secondaryPersons.size() + primaryPersons.size() + 2) {
                    type = 5;
                } else {
                    type = 6;
                }
            } else {
                if (position == 0) {
                    type = 1;
                } else if (position < primaryPersons.size() + 1) {
                    type = 2;
                } else if (position == primaryPersons.size() + 1) {
                    type = 5;
                } else {
                    type = 6;
                }
            }
        } else {
            if (secondaryPersons.size() > 0) {
                if (position == 0) {
                    type = 3;
                } else if (position < secondaryPersons.size() + 1) {
                    type = 4;
                } else if (position == secondaryPersons.size() + 1) {
                    type = 5;
                } else {
                    type = 6;
                }
            } else {
                if (position == 0) {
                    type = 5;
                } else {
                    type = 6;
                }
            }
        }
        return type;
    }

    /**
     * 脸部识别列表标题
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * 识别到的人
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public SimpleDraweeView avatar;
        public TextView nameView;
        public CheckBox checkBox;

        public PersonViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_head_pic);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.iv_selected);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }

        public void bind(final FacePersonGroupBean person) {
            // An id not yet in checkedMap, such as the stranger on its first bind, is stored as
            // unchecked together with this bean, so toggling and selection can find it later.
            Boolean checked = checkedMap.get(person.getId());
            if (checked == null) {
                checked = false;
                checkedMap.put(person.getId(), false);
                personMap.put(person.getId(), person);
            }
            // Non-stranger avatars load from getPath as a URI, while the stranger uses a local
            // drawable.
            if (!TextUtils.equals("STRANGER", person.getType())) {
                avatar.setImageURI(Uri.parse(person.getPath()));
            } else {
                avatar.setImageResource(R.drawable.scene_stranger);
            }
            nameView.setText(person.getName());
            checkBox.setCheckedImmediately(checked);
            // The listener field is read at click time, so a listener set after binding still gets
            // the click. Only the bean is passed on; nothing is toggled here.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(person);
                    }
                }
            });
        }
    }

    public void toggleChecked(FacePersonGroupBean o) {
        // A missing id counts as unchecked, so the first toggle of that id checks it.
        // notifyDataSetChanged rebinds every row.
        Boolean checked = checkedMap.get(o.getId());
        if (checked == null) {
            checked = false;
        }
        checkedMap.put(o.getId(), !checked);
        notifyDataSetChanged();
    }

    public List<FacePersonGroupBean> getSelectedPersons() {
        // Results follow HashMap iteration order over ids, not the on-screen order. Only ids
        // mapped to true that also have a bean in personMap are returned.
        List<FacePersonGroupBean> personGroups = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> checkEntry : checkedMap.entrySet()) {
            if (checkEntry.getValue() != null && checkEntry.getValue()) {
                FacePersonGroupBean person = personMap.get(checkEntry.getKey());
                if (person != null) {
                    personGroups.add(person);
                }
            }
        }
        return personGroups;
    }

    public void setItemClickListener(OnFaceDetectItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnFaceDetectItemClickListener {
        void onItemClick(FacePersonGroupBean bean);
    }
}
