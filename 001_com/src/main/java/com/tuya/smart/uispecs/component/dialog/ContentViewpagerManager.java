/*
 * Builds a dialog content view that shows a swipeable pager with one page per
 * ContentViewPagerBean, with tab titles and icons supplied by an ImageTabPagerAdapter. initView
 * stamps each page's content bean with its index, creates the adapter, sizes the pager and decides
 * whether the arrow that dismisses the dialog is shown. The adapter builds a page manager by
 * content type and caches the first one made for each position in managerHashMap. Page changes
 * show the seek-bar indicator only on the selected page, and getData forwards to the cached
 * manager of the current page. The arrow can dismiss only a dialog that was passed to
 * getContentView.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.ScrollWrapContentViewPager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.tab.ImageTabPagerAdapter;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContentViewpagerManager implements IContentManager {

    protected WeakReference<Context> activityWeakReference;
    private ScrollWrapContentViewPager viewpager;
    protected List<ContentViewPagerBean> beans;

    /**
     * Built by adapterInit; subclasses may assign their own ImageTabPagerAdapter there.
     */
    protected ImageTabPagerAdapter adapter;
    private View mContentView;
    private ImageView ivArrow;

    private IDialogListener listener;
    /**
     * The most recently built page manager, or the one passed to contentManagerInit; it is
     * overwritten each time a page is instantiated.
     */
    private IContentManager manager;
    /**
     * Set by getContentView; the arrow's click dismisses it.
     */
    private Dialog mDialog;
    /**
     * When true, the pager is 259dp high instead of 280dp and the arrow is always invisible.
     */
    private boolean isColorful = false;
    /**
     * Only stored and returned by getFormatter; the built-in PagerAdapter does not read it.
     */
    private NumberPicker.Formatter formatter;

    public ContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener) {
        this.activityWeakReference = new WeakReference<>(mContext);
        this.listener = listener;
        this.beans = beans;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_viewpager, null);
        isColorful = isColorFul;
        initView();
    }

    /**
     * The formatter shows the values of formatter number-picker pages.
     */
    public ContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener, NumberPicker.Formatter formatter) {
        // Same steps as the other constructor, except that the formatter is stored before initView
        // runs.
        this.activityWeakReference = new WeakReference<>(mContext);
        this.listener = listener;
        this.beans = beans;
        this.formatter = formatter;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_viewpager, null);
        isColorful = isColorFul;
        initView();
    }

    private void initView() {
        //设置position
        for (int i = 0; i < beans.size(); i++) {
            // Each bean gets its page index before any page manager exists; the single-choice and
            // switch managers later pass this index to the listener.
            AbsContentTypeViewBean absContentTypeViewBean = beans.get(i).getContentTypeViewBean();
            absContentTypeViewBean.setPosition(i);
        }
        viewpager = (ScrollWrapContentViewPager) mContentView.findViewById(R.id.viewpager);
        ivArrow = (ImageView) mContentView.findViewById(R.id.ivArrow);

        // Must run before setAdapter, which needs the adapter built here.
        adapterInit();
        viewpager.setAdapter(adapter);
        if (isColorful){
            // Both heights are given in dp and converted to pixels with the context.
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(activityWeakReference.get(), 259)));
        }else {
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(activityWeakReference.get(), 280)));
        }
        // Because && binds tighter than ||, the arrow shows when there is one page without a
        // footer, or more than one page, and in both cases the first page is not a countdown type.
        // For example, two pages starting with a seek bar show it, while a single countdown page
        // keeps the layout's own visibility.
        if (beans.size() == 1 && !beans.get(0).isShowFooter() && (beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN && beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN_HM)
                ||
                beans.size() > 1 && (beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN && beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN_HM)) {
            ivArrow.setVisibility(View.VISIBLE);
        }
        // The colorful style overrides the rule above.
        if (isColorful){
            ivArrow.setVisibility(View.INVISIBLE);
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwarded for every scroll event; the base handler acts only when there is a
                // single seek-bar page.
                ContentViewpagerManager.this.onPageScrolled();
            }

            @Override
            public void onPageSelected(int position) {
                // On each selection the arrow is hidden for countdown pages and shown for all
                // others, and the colorful style hides it again below.
                if (beans.get(position).getContentType() == ContentTypeEnum.TYPE_COUNT_DOWN || beans.get(position).getContentType() == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                    ivArrow.setVisibility(View.INVISIBLE);

                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                }
                if (isColorful) {
                    ivArrow.setVisibility(View.INVISIBLE);
                }
                // Runs after the arrow update, so subclasses that override it see the arrow
                // already set.
                ContentViewpagerManager.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewUtil.preventRepeatedClick(ivArrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null until getContentView has been called with a dialog, and then the tap
                // does nothing.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Makes the pager's adapter; subclasses supply their own page managers through it.
     */
    protected void adapterInit() {
        // The default adapter builds only the page types handled in PagerAdapter.instantiateItem.
        adapter = new PagerAdapter();
    }

    protected void onPageScrolled() {
        // With one page, a scroll shows the indicator of the cached manager at key 0, cast to
        // ContentProgressManager.
        if (beans.size() == 1){
            if (beans.get(0).getContentType() == ContentTypeEnum.TYPE_SEEKBAR){
                ((ContentProgressManager)managerHashMap.get(0)).showIndicator();
            }
        }
    }

    protected void onPageSelected(int position) {
        // Touches only cached ContentProgressManager entries. With seek bars on pages 0 and 1,
        // selecting page 1 hides page 0's indicator and shows page 1's.
        Iterator iter = managerHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int key = (Integer) entry.getKey();
            IContentManager val = (IContentManager) entry.getValue();
            if (val instanceof ContentProgressManager) {
                if (key == position) {
                    ((ContentProgressManager) val).showIndicator();
                } else {
                    ((ContentProgressManager) val).hideIndicator();
                }
            }
        }
    }

    /**
     * Pages built by a ContentViewPagerAdapter: the manager made for the page being built.
     */
    public void contentManagerInit(IContentManager manager) {
        this.manager = manager;
    }

    public IContentManager getManager() {
        return manager;
    }

    public List<ContentViewPagerBean> getBeans() {
        return beans;
    }

    public WeakReference<Context> getActivityWeakReference() {
        return activityWeakReference;
    }

    public IDialogListener getListener() {
        return listener;
    }

    public NumberPicker.Formatter getFormatter() {
        return formatter;
    }

    /**
     * The cast requires a ContentTypeCountDownBean at that position, so this applies only to
     * countdown pages. The bean is updated so that a page built later starts from the new time,
     * and an already cached manager is also told directly.
     */
    public void resetCountDown(int positon, int time) {
        ContentTypeCountDownBean numberPickerBean = (ContentTypeCountDownBean) beans.get(positon).getContentTypeViewBean();
        numberPickerBean.setTime(time);
        if (managerHashMap.containsKey(positon)) {
            ((ContentNumberPickerManager)managerHashMap.get(positon)).resetCountDown(time);
        }
    }

    /**
     * Assigned when the object is created, before the constructor body runs initView. Keys are
     * page positions, and only the first manager built for a position is kept.
     */
    protected HashMap<Integer,IContentManager> managerHashMap = new HashMap<>();

    class PagerAdapter extends ImageTabPagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AbsContentTypeViewBean bean = beans.get(position).getContentTypeViewBean();
            // Every listed type maps to its own manager; the default branch treats all other types
            // as light pages and passes the type on.
            switch (beans.get(position).getContentType()) {
                case TYPE_NUMBERPICKER:
                    ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) bean;
                    manager = new ContentNumberPickerManager(activityWeakReference.get(), numberPickerBean, ContentTypeEnum.TYPE_NUMBERPICKER, listener);
                    break;
                case TYPE_COUNT_DOWN:
                    ContentTypeCountDownBean numberPickerBean2 = (ContentTypeCountDownBean) bean;
                    manager = new ContentNumberPickerManager(activityWeakReference.get(), numberPickerBean2, ContentTypeEnum.TYPE_COUNT_DOWN, listener);
                    break;
                case TYPE_COUNT_DOWN_HM:
                    ContentTypeCountDownBean numberPickerBean3 = (ContentTypeCountDownBean) bean;
                    manager = new ContentNumberPickerManager(activityWeakReference.get(), numberPickerBean3, ContentTypeEnum.TYPE_COUNT_DOWN_HM, listener);
                    break;
                case TYPE_SWITCH:
                    ContentTypeSwitchBean switchBean = (ContentTypeSwitchBean) bean;
                    manager = new ContentSwitchManager(activityWeakReference.get(), switchBean, listener);
                    break;
                case TYPE_SEEKBAR:
                    ContentTypeSeekBarBean seekBarBean = (ContentTypeSeekBarBean) bean;
                    manager = new ContentProgressManager(activityWeakReference.get(), seekBarBean, listener);
                    break;
                case TYPE_PALETTE:
                    ContentTypePaletteBean paletteBean = (ContentTypePaletteBean) bean;
                    manager = new ContentPaletteManager(activityWeakReference.get(), paletteBean);
                    break;
                case TYPE_CHOOSE_ICON:
                    ContentTypeChooseImageBean chooseIconBean1 = (ContentTypeChooseImageBean) bean;
                    manager = new ContentChooseIconManager(activityWeakReference.get(), chooseIconBean1);
                    break;
                case TYPE_CHOOSE_PIC:
                    ContentTypeChooseImageBean chooseIconBean2 = (ContentTypeChooseImageBean) bean;
                    manager = new ContentChooseImageManager(activityWeakReference.get(), chooseIconBean2);
                    break;
                case TYPE_SINGLECHOOSE:
                    ContentTypeSingleChooseBean singleChooseBean = (ContentTypeSingleChooseBean) bean;
                    manager = new ContentSingleChoiceManger(activityWeakReference.get(), singleChooseBean, listener);
                    break;
                default:
                    // Any unlisted type must carry a ContentTypeLightBean, or this cast throws
                    // ClassCastException.
                    ContentTypeLightBean lightBeanBright = (ContentTypeLightBean) bean;
                    manager = new ContentSbLightManager(activityWeakReference.get(), beans.get(position).getContentType(), lightBeanBright, listener);
                    break;
            }
            // When the position is already cached, the manager just built is not stored and its
            // view goes unused; the cached manager's view is added instead, although the manager
            // field still points to the new one.
            if (!managerHashMap.containsKey(position)){
                managerHashMap.put(position,manager);
            }
            // The page managers receive a null dialog.
            View view = managerHashMap.get(position).getContentView(null);

            container.addView(view);
            return view;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles, icon-font text and icon URIs are read straight from the bean at that
            // position for the tabs.
            return beans.get(position).getTitle();
        }

        @Override
        public Spanned getPageImage(int position) {
            return beans.get(position).getIconFont();
        }

        @Override
        public Uri getPageImageUri(int position) {
            return beans.get(position).getIconUri();
        }
    }

    @Override
    public void onDestroy() {
        // Clears only this manager's own reference; the cached page managers keep theirs.
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Records the dialog for the arrow's dismiss click before handing out the view.
        mDialog = dialog;
        return mContentView;
    }

    /**
     * Returned under its supertype ScrollViewPager.
     */
    public ScrollViewPager getViewpager() {
        return viewpager;
    }

    @Override
    public Object getData() {
        // Delegates to the cached manager of the current page. For example, a switch page yields a
        // Boolean and a single-choice page yields its Integer index.
        return managerHashMap.get(viewpager.getCurrentItem()).getData();
    }
}
