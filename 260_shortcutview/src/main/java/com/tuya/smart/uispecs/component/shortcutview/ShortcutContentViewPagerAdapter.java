/*
 * Pager adapter that builds the shortcut versions of the seekbar, switch and single-choice content
 * managers and hands each one to the owning manager's contentManagerInit. Every other content type
 * goes to the base adapter. Each new manager gets the activity from the owner's weak reference,
 * along with the owner's listener.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import com.tuya.smart.uispecs.component.dialog.ContentViewPagerAdapter;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;

public class ShortcutContentViewPagerAdapter extends ContentViewPagerAdapter {
    public ShortcutContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        super(contentViewpagerManager);
    }

    @Override
    protected void contentManagerInit(AbsContentTypeViewBean bean, int position) {
        // The type is read from the owner's bean list at this position, but the cast is applied to
        // the bean argument, so both must describe the same page or the cast throws
        // ClassCastException.
        switch (contentViewpagerManager.getBeans().get(position).getContentType()) {
            case TYPE_SEEKBAR:
                ContentTypeSeekBarBean seekbarBean =(ContentTypeSeekBarBean) bean;
                // get() on the weak reference returns null once the activity has been cleared, and
                // that null is then passed as the manager's context.
                contentViewpagerManager.contentManagerInit(new ContentProgressManager(contentViewpagerManager.getActivityWeakReference().get(), seekbarBean, contentViewpagerManager.getListener()));
                break;
            case TYPE_SWITCH:
                ContentTypeSwitchBean switchBean = (ContentTypeSwitchBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentSwitchManager(contentViewpagerManager.getActivityWeakReference().get(), switchBean, contentViewpagerManager.getListener()));
                break;
            case TYPE_SINGLECHOOSE:
                ContentTypeSingleChooseBean singleChooseBean = (ContentTypeSingleChooseBean) bean;
                contentViewpagerManager.contentManagerInit(new ShortcutContentSingleChoiceManger(contentViewpagerManager.getActivityWeakReference().get(), singleChooseBean, contentViewpagerManager.getListener()));
                break;
            default:
                super.contentManagerInit(bean, position);
        }
    }

}
