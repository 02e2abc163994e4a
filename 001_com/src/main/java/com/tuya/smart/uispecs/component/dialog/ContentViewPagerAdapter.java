/*
 * Builds and shows the pages of a dialog's tabbed content pager, where each page is described by
 * one entry of the shared manager's beans list. An entry carries a content type, a view bean, a
 * title, an icon font and an icon URI. When the pager asks for a page, instantiateItem first
 * builds a content manager that matches the entry's type and hands it to the
 * ContentViewpagerManager. It then caches the result of getManager() per position in
 * managerHashMap and adds that manager's view to the container. Page count, titles and images are
 * all read from the same beans list, so the list and the pager must stay in step.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.tab.ImageTabPagerAdapter;

/**
 * 点击详情之后，viewpager的Adapter,主要用于viewpager滚动到指定page，初始化对应contentviewManager
 */
public class ContentViewPagerAdapter extends ImageTabPagerAdapter {

    /**
     * Shared state for every method here: beans, activityWeakReference, managerHashMap, the
     * listener and the formatter are all read through this object, and none of them is copied into
     * the adapter.
     */
    protected ContentViewpagerManager contentViewpagerManager;

    /**
     * The manager is not null-checked, and every method dereferences it.
     */
    public ContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        this.contentViewpagerManager = contentViewpagerManager;
    }

    /**
     * Picks the manager class from the content type of the entry at position, not from the runtime
     * class of bean. The bean must therefore be the subclass that matches that type, or the cast
     * throws ClassCastException. The activity comes from a weak reference, so get() yields null
     * once the activity has been collected.
     */
    protected void contentManagerInit(AbsContentTypeViewBean bean, int position) {
        ContentTypeNumberPickerBean numberPickerBean;
        ContentTypeCountDownBean countDownBean;
        ContentTypePaletteBean paletteBean;
        ContentTypeListItem contentTypeListItem;
        ContentTypeChooseImageBean chooseImageBean;
        ContentTypeLightBean lightBeanBright;
        // Switching on an enum throws NullPointerException if getContentType() returns null.
        switch (contentViewpagerManager.beans.get(position).getContentType()) {
            case TYPE_FOMMATER_NUMBERPICKER:

                ContentTypeNumberPickerBean formatter = (ContentTypeNumberPickerBean) bean;
                // This differs from TYPE_NUMBERPICKER only in that it also passes the manager's
                // formatter.
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), formatter, ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER, contentViewpagerManager.getFormatter(), contentViewpagerManager.getListener()));
                break;

            case TYPE_NUMBERPICKER:
                numberPickerBean = (ContentTypeNumberPickerBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), numberPickerBean, ContentTypeEnum.TYPE_NUMBERPICKER, contentViewpagerManager.getListener()));
                break;

            case TYPE_COUNT_DOWN:
                countDownBean = (ContentTypeCountDownBean) bean;
                // Both countdown types reuse the number-picker manager, and only the enum constant
                // passed in tells them apart.
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), countDownBean, ContentTypeEnum.TYPE_COUNT_DOWN, contentViewpagerManager.getListener()));
                break;

            case TYPE_COUNT_DOWN_HM:
                countDownBean = (ContentTypeCountDownBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), countDownBean, ContentTypeEnum.TYPE_COUNT_DOWN_HM, contentViewpagerManager.getListener()));
                break;

            case TYPE_PALETTE:
                paletteBean = (ContentTypePaletteBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentPaletteManager(contentViewpagerManager.activityWeakReference.get(), paletteBean));
                break;
            case TYPE_CHOOSE_ICON:
                chooseImageBean = (ContentTypeChooseImageBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentChooseIconManager(contentViewpagerManager.activityWeakReference.get(), chooseImageBean));
                break;

            case TYPE_CHOOSE_PIC:
                chooseImageBean = (ContentTypeChooseImageBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentChooseImageManager(contentViewpagerManager.activityWeakReference.get(), chooseImageBean));
                break;

            case TYPE_LIST_ITEM:
                contentTypeListItem = (ContentTypeListItem) bean;
                contentViewpagerManager.contentManagerInit(new ContentListItemManager(contentViewpagerManager.activityWeakReference.get(), contentTypeListItem, contentViewpagerManager.getListener()));
                break;

            // Every type not listed above falls through to here and is treated as a light bean.
            // The actual content type is forwarded so the light manager can tell the light
            // variants apart.
            default:
                lightBeanBright = (ContentTypeLightBean) bean;
                //如果是灯类型，初始化灯类型
                //SB 亮度view
                contentViewpagerManager.contentManagerInit(new ContentSbLightManager(contentViewpagerManager.activityWeakReference.get(), contentViewpagerManager.beans.get(position).getContentType(), lightBeanBright, contentViewpagerManager.getListener()));
                break;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        AbsContentTypeViewBean bean = contentViewpagerManager.beans.get(position).getContentTypeViewBean();
        contentManagerInit(bean, position);

        // The manager from getManager() is stored only the first time a position is created. On a
        // later instantiation, contentManagerInit still builds a new manager, but the cached one
        // supplies the view.
        if (!contentViewpagerManager.managerHashMap.containsKey(position)) {
            contentViewpagerManager.managerHashMap.put(position, contentViewpagerManager.getManager());
        }

        // The view itself is returned as the page's key object, which is what isViewFromObject
        // compares against.
        View view = contentViewpagerManager.managerHashMap.get(position).getContentView(null);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Reference equality works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public int getCount() {
        // Valid positions for every lookup below run from 0 to beans.size() - 1. For example, with
        // 3 entries the pager asks for positions 0, 1 and 2.
        return contentViewpagerManager.beans.size();
    }

    /**
     * This method may be called by the ViewPager to obtain a title string
     * to describe the specified page. This method may return null
     * indicating no title for this page. The default implementation returns
     * null.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is read straight from the entry and may be null, which the pager treats as no
        // title.
        return contentViewpagerManager.beans.get(position).getTitle();
    }

    @Override
    public Spanned getPageImage(int position) {
        // The icon-font text is read from the entry at the same position as the title.
        return contentViewpagerManager.beans.get(position).getIconFont();
    }

    @Override
    public Uri getPageImageUri(int position) {
        // This is the image URI for the same tab, taken from the same entry.
        return contentViewpagerManager.beans.get(position).getIconUri();
    }
}
