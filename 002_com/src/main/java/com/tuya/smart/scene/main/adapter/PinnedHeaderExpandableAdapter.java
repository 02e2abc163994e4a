/*
 * Shows scenes in a two-group expandable list whose group headers are pinned by
 * PinnedHeaderExpandableListView: group 0 holds all manual scenes in a single grid row, and group
 * 1 holds smart scenes one row each. setData replaces the per-group lists and refreshes.
 * getGroupType then picks one of five row kinds for each group, and getChildView inflates or
 * reuses the matching layout. Clicks go out through three listener interfaces that the caller
 * sets. A switch click sets isSwitchCheck, so the next bound smart row updates its switch with
 * setChecked rather than setCheckedImmediately, and notifyDataSetChanged(listView, group, child,
 * view) can rebind that single row in place.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.widget.PinnedHeaderExpandableListView;
import com.tuya.smart.scene.base.widget.SceneGridView;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Group titles, fixed at construction to two entries; their count is what getGroupCount
     * reports.
     */
    private List<String> mGroupList;
    /**
     * Scene lists per group: index 0 is manual and index 1 is smart. Once the outer list is
     * non-empty, getGroupType reads both indices, so setData must supply at least two lists.
     */
    private List<List<SmartSceneBean>> mItemList;
    /**
     * Row kinds returned by getGroupType; getGroupTypeCount reports 5, so each of these values
     * from 0 to 4 is a valid group type.
     */
    private static final int MANUAL_SCENE = 0;
    private static final int SMART_SCENE = 1;
    private static final int EMPTY_MANUL = 2;
    private static final int EMPTY_SMART = 3;
    private static final int EMPTY_SCENE = 4;
    private PinnedHeaderExpandableListView listView;
    /**
     * Replaced by a new adapter every time a manual grid row is bound, so it holds only the most
     * recently bound grid's adapter.
     */
    private SceneGridViewAdapter mGridAdapter;
    private ManualItemClick mManualItemClick;
    private ManualSettingClickListener mManualSettingClickListener;
    private SmartItemClick mSmartItemClick;

    /**
     * 是否点击了switch
     */
    private boolean isSwitchCheck = false;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listView ListView
     */
    public PinnedHeaderExpandableAdapter(Context context, PinnedHeaderExpandableListView listView) {
        mGroupList = new ArrayList<>();
        mItemList = new ArrayList<>();
        mContext = context;
        this.listView = listView;
        inflater = LayoutInflater.from(mContext);
        // The group 0 title is added first and the group 1 title second, matching the index layout
        // of mItemList.
        mGroupList.add(mContext.getString(R.string.ty_scene));
        mGroupList.add(mContext.getString(R.string.ty_automatic));
    }

    @Override
    public int getGroupTypeCount() {
        // Matches the five row-kind constants MANUAL_SCENE through EMPTY_SCENE.
        return 5;
    }

    @Override
    public int getGroupType(int groupPosition) {

        // With no data, or with both lists empty, every group reports EMPTY_SCENE and shows its
        // own placeholder text. Example: lists of sizes 0 and 2 pass this check; group 0 then gets
        // EMPTY_MANUL and group 1 gets SMART_SCENE.
        if (mItemList.size() == 0 || (mItemList.get(0).size() == 0 && mItemList.get(1).size() == 0)) {
            return EMPTY_SCENE;
        }

        if (groupPosition == 0) {
            if (mItemList.get(0).size() > 0) {
                return MANUAL_SCENE;
            }
            return EMPTY_MANUL;

        }
        // Any group other than 0 is judged by the smart list at index 1.
        if (mItemList.get(1).size() > 0) {
            return SMART_SCENE;
        }
        return EMPTY_SMART;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // The default child type is the same for every child, so a recycled child view can come
        // from a group of another kind. This is why getChildView checks the holder tag's class
        // before reusing a view.
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // For group 0 the single grid row is child 0, which maps to the first manual scene.
        return mItemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child layout follows the group's row kind, not the child index.
        int type = getGroupType(groupPosition);
        switch (type) {
            case MANUAL_SCENE:
                ViewHolderManual viewHolderManual;
                // Only a view tagged with a manual holder is reused; any other recycled view is
                // dropped and a fresh grid is inflated.
                if (convertView != null && convertView.getTag() instanceof ViewHolderManual) {
                    viewHolderManual = (ViewHolderManual) convertView.getTag();
                } else {
                    convertView = View.inflate(mContext, R.layout.scene_list_item_manaul, null);
                    viewHolderManual = new ViewHolderManual();
                    // The inflated root of the manual layout is itself the grid.
                    viewHolderManual.gridView = (SceneGridView) convertView;
                    convertView.setTag(viewHolderManual);
                }
                // All manual scenes go into one grid, which is why getChildrenCount reports a
                // single child for group 0.
                mGridAdapter = new SceneGridViewAdapter(mContext, mItemList.get(groupPosition));
                viewHolderManual.gridView.setAdapter(mGridAdapter);
                viewHolderManual.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Listener fields are read at click time, so a listener set after binding
                        // still takes effect.
                        if (mManualItemClick != null) {
                            mManualItemClick.onManualItemClick(position);
                        }
                    }
                });
                mGridAdapter.setSettingClickListener(new SceneGridViewAdapter.SettingClickListener() {
                    @Override
                    public void onSettingClickListener(int position) {
                        if (mManualSettingClickListener != null) {
                            mManualSettingClickListener.onManualSettingClickListener(position);
                        }
                    }
                });
                break;
            case SMART_SCENE:
                ViewHolderSmart viewHolderSmart;
                if (convertView != null && convertView.getTag() instanceof ViewHolderSmart) {
                    viewHolderSmart = (ViewHolderSmart) convertView.getTag();
                } else {
                    convertView = View.inflate(mContext, R.layout.scene_grid_item_smart, null);
                    viewHolderSmart = new ViewHolderSmart();
                    viewHolderSmart.itemLay = (RelativeLayout) convertView.findViewById(R.id.item_lay);
                    viewHolderSmart.sceneName = (TextView) convertView.findViewById(R.id.scene_name);
                    viewHolderSmart.sceneSwitch = (SwitchButton) convertView.findViewById(R.id.scene_switch);
                    viewHolderSmart.sceneBg = (SimpleDraweeView) convertView.findViewById(R.id.scene_bg);
                    viewHolderSmart.v_layer = convertView.findViewById(R.id.v_layer);
                    convertView.setTag(viewHolderSmart);
                }
                SmartSceneBean bean = mItemList.get(groupPosition).get(childPosition);

                List<SceneCondition> conditions = bean.getConditions();
                // Rows whose conditions include geofencing are drawn at 60% opacity and their
                // switch is disabled, so they cannot be toggled from this list.
                boolean containGeoFencing = SceneUtil.isContainGeoFencing(conditions);
                convertView.setAlpha(containGeoFencing ? 0.6f : 1f);
                viewHolderSmart.sceneSwitch.setEnabled(!containGeoFencing);

                // An empty background clears the image, so a recycled row does not keep the
                // previous scene's picture.
                if (!TextUtils.isEmpty(bean.getBackground())) {
                    Uri uri = Uri.parse(bean.getBackground());
                    viewHolderSmart.sceneBg.setImageURI(uri);
                } else {
                    viewHolderSmart.sceneBg.setImageURI((Uri) null);
                }
                viewHolderSmart.sceneName.setText(bean.getName());
                // After a switch click, the next smart row bound uses setChecked and clears the
                // flag; every other bind uses setCheckedImmediately. Only one bind per click takes
                // the first path.
                if (isSwitchCheck) {
                    viewHolderSmart.sceneSwitch.setChecked(bean.isEnabled());
                    isSwitchCheck = false;
                } else {
                    viewHolderSmart.sceneSwitch.setCheckedImmediately(bean.isEnabled());
                }
                // The layer view is shown over disabled scenes and hidden for enabled ones.
                viewHolderSmart.v_layer.setVisibility(bean.isEnabled() ? View.GONE : View.VISIBLE);

                // Returning true consumes every touch on the row, and a tap is reported only on
                // ACTION_UP. Only the child index is passed, because SMART_SCENE rows occur only
                // in group 1.
                viewHolderSmart.itemLay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (mSmartItemClick != null) {
                                    mSmartItemClick.onSmartItemClick(childPosition);
                                }
                        }
                        return true;
                    }
                });




                // Captured so that onSwitchClick receives this row's own view, which
                // notifyDataSetChanged(listView, group, child, view) can then rebind in place.
                View smartConvertView = convertView;
                SwitchButton sceneSwitch = viewHolderSmart.sceneSwitch;
                viewHolderSmart.sceneSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean checked = sceneSwitch.isChecked();
                        if (null != mSmartItemClick) {
                            // The flag is set before calling out, so a rebind triggered from
                            // inside the listener goes through the setChecked path.
                            isSwitchCheck = true;
                            mSmartItemClick.onSwitchClick(groupPosition, childPosition, checked, smartConvertView);
                        }

                    }
                });
                break;
            case EMPTY_MANUL:
                // Placeholder rows are inflated fresh on every bind and carry no holder tag, so
                // the manual and smart branches never reuse them.
                convertView = View.inflate(mContext, R.layout.scene_list_item_empty, null);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                tv.setText(R.string.ty_no_manual);
                break;

            case EMPTY_SMART:
                convertView = View.inflate(mContext, R.layout.scene_list_item_empty, null);
                TextView tvSmart = (TextView) convertView.findViewById(R.id.tv);
                tvSmart.setText(R.string.ty_no_smart);
                break;

            case EMPTY_SCENE:
                // With no scenes at all, each group's placeholder uses its own empty text.
                convertView = View.inflate(mContext, R.layout.scene_list_item_empty, null);
                TextView emptyTv = (TextView) convertView.findViewById(R.id.tv);
                emptyTv.setText(groupPosition == 0 ? R.string.ty_no_manual : R.string.ty_no_smart);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 always has exactly one child: either the whole manual grid or its placeholder.
        if (groupPosition == 0) {
            return 1;
        }

        // An empty list still yields one child so that the placeholder row appears. For example, 3
        // smart scenes give 3 children, and none gives 1.
        if (null == mItemList || mItemList.size() == 0 || mItemList.get(groupPosition).size() == 0) {
            return 1;
        }

        return mItemList.get(groupPosition).size();
    }

    public void notifyDataSetChanged(ExpandableListView listView, int group, int child, View convertView) {

        // Rebinds one row directly, passing isLastChild as true when child is the final index;
        // with 4 smart scenes, child 3 counts as last. The returned view is discarded, so this
        // updates the screen only when convertView is a smart row that already carries its holder
        // tag.
        if (mItemList.get(group).size() == child + 1) {
            getChildView(group, child, true, convertView, listView);
        } else {
            getChildView(group, child, false, convertView, listView);
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Any recycled header view is reused, since all groups share one group layout.
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            view = createGroupView();
        }

        TextView groupName = (TextView) view.findViewById(R.id.group_name);
        groupName.setText(mGroupList.get(groupPosition));

        ImageView groupArrow = (ImageView) view.findViewById(R.id.group_arrow);
        if (isExpanded) {
            groupArrow.setImageResource(R.drawable.scene_open);
        } else {
            groupArrow.setImageResource(R.drawable.scene_close);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the data changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled by the grid item listener and the smart
        // row's touch listener instead.
        return false;
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.scene_list_item_expandable_group, null);
    }


    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns 2 for a group's last child, 0 for the header (childPosition -1) of a collapsed
        // group, and 1 otherwise. Example: group 0 has one child, so its child 0 yields 2, while
        // an expanded group's header yields 1.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition,
                                int childPosition, int alpha) {
        // Only the pinned header's title text is updated, taken from the same group list that
        // getGroupView uses.
        String groupData = mGroupList.get(groupPosition);
        ((TextView) header.findViewById(R.id.group_name)).setText(groupData);
    }

    /**
     * Per-group status values stored on behalf of the pinned list view; a group that was never set
     * reads back as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {

        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Copies the outer list's entries, keeping the inner lists by reference, then refreshes the
     * whole list. The caller must pass the manual list first and the smart list second.
     */
    public void setData(List<List<SmartSceneBean>> itemList) {
        mItemList.clear();
        mItemList.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Holder for the manual grid row; getChildView tests the tag's class to tell it apart from
     * ViewHolderSmart.
     */
    public static class ViewHolderManual {
        private GridView gridView;
    }

    public static class ViewHolderSmart {
        private RelativeLayout itemLay;
        private TextView sceneName;
        private SwitchButton sceneSwitch;
        private SimpleDraweeView sceneBg;
        private View v_layer;
    }


    public void setManualItemClick(ManualItemClick listener) {
        this.mManualItemClick = listener;
    }

    public void setManualSettingClickListener(ManualSettingClickListener listener) {
        this.mManualSettingClickListener = listener;
    }

    public void setSmartItemClick(SmartItemClick listener) {
        this.mSmartItemClick = listener;
    }

    public interface ManualItemClick {
        void onManualItemClick(int position);
    }

    public interface ManualSettingClickListener {
        void onManualSettingClickListener(int position);
    }

    public interface SmartItemClick {
        void onSmartItemClick(int position);
        /**
         * Receives the group and child index, the switch state read at click time, and the row's
         * view for in-place rebinding.
         */
        void onSwitchClick(int groupPosition, int childPosition, boolean isOpen, View convertView);
    }


}
