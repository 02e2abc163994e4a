/*
 * List adapter for the function menu. Each row shows a title, an arrow, and either a subtitle or
 * an image tinted from an "RGB:" subtitle. A row is dimmed when its item is disabled or its tag is
 * in disabledTags. Recycled rows are reset before they are styled, and ViewFinder caches child
 * views per row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    public List<MenuBean> menuItems;
    public Context context;
    public AdaptiveItemView itemView;
    public List<String> disabledTags;

    public MenuAdapter(Context context, ArrayList<MenuBean> menuItems) {
        // The given list is kept, not copied; setMenuItems clears and refills it in place.
        this.menuItems = menuItems;
        this.context = context;
        disabledTags = new ArrayList<>();
    }

    public void setMenuItems(List<MenuBean> menuItems) {
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    public void addDisabledTags(List<String> tags) {
        disabledTags.addAll(tags);
    }

    @Override
    public MenuBean getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        if (convertView == null) {
            view = View.inflate(context, R.layout.scene_menu_list_item_adaptive, null);

        } else {
            view = convertView;
        }

        // This field points at the most recently bound row only.
        itemView = ViewFinder.findChild(view, R.id.aiv_menu);
        View rightView = ViewFinder.findChild(view, R.id.iv_disable_action_right);
        rightView.setVisibility(View.GONE);

        final MenuBean item = getItem(position);

        MenuBean bean = item;
        // Alpha, colour mode and arrow are reset first because a recycled row keeps the previous
        // item's state.
        itemView.setTitle(item.getTitle());
        itemView.isImgColorMode(false);
        itemView.setAlpha(1.0F);
        view.setAlpha(1.0f);
        itemView.replaceArrow(R.drawable.uispecs_scene_grey_arrow);


        if (bean.isDisable()) {
            // Disabled items need a numeric tag here, or Long.parseLong throws. Tag 12348 dims
            // only the item view and shows the right-hand indicator; other disabled items dim the
            // whole row to 0.2.
            if (Long.parseLong(item.getTag()) == 12348L) {
                itemView.setAlpha(0.4f);
                itemView.hideArrow();
                rightView.setVisibility(View.VISIBLE);

            } else {
                view.setAlpha(0.2f);
                itemView.hideArrow();
            }

        } else if (disabledTags.contains(item.getTag())) {
            itemView.hideArrow();
            view.setAlpha(0.2f);
        } else {
            itemView.showArrow();
            view.setAlpha(1.0f);
        }

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            String subtitle = item.getSubTitle().toString();
            if (subtitle.startsWith("RGB:")) {
                // For "RGB:ff0000" the split yields "" and "ff0000", and the second part goes to
                // ColorHexUtils.parseColor.
                String color = subtitle.split("RGB:")[1];
                itemView.isImgColorMode(true);
                itemView.setImgColorFilter(ColorHexUtils.parseColor(color));
            } else {
                itemView.isImgColorMode(false);
                itemView.setSubtitle(String.valueOf(item.getSubTitle()));
            }
        } else {
            itemView.setSubtitle("");
        }
        return view;
    }

    /**
     * Caches child views in the cell's tag so they are looked up only once.
     */
    public static class ViewFinder {

        public static <T extends View> T findChild(View cell, int id) {
            // Uses the row's tag as the cache, so nothing else may store a tag on the row.
            SparseArray<View> cache = (SparseArray<View>) cell.getTag();
            if (cache == null) {
                cache = new SparseArray<>();
                cell.setTag(cache);
            }
            View view = cache.get(id);
            // A missing child is looked up again on each call, because cache.get also reports null
            // for an absent key.
            if (view == null) {
                view = cell.findViewById(id);
                cache.put(id, view);
            }
            return (T) view;
        }
    }
}
