/*
 * Builds and shows a dialog whose layout has title, content and footer slots, each filled from an
 * optional manager, then sizes and places the dialog window. The nested Builder writes its
 * settings straight into one ShortcutDialogManager instance, and show() reads those fields. show()
 * inflates the layout, adds each manager's view or hides the empty slot, sets the background and
 * attaches the view to the dialog. Only after that does it call setDialogSize, which relies on the
 * view now having layout params. setDialogSize gives the leftover height to one slot and, unless
 * the content is a ContentViewpagerManager, caps the dialog at two thirds of the screen height.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * 自带标题页面修饰器
 */

public class ShortcutDialogManager {

    protected ITitleManager mTitleManager;
    protected IContentManager mContentManager;
    protected IFooterManager mFooterManager;
    /**
     * When true, the window sits at the bottom with the bottom animation and gets the width and
     * margin rules in setDialogSize. Otherwise it is centred.
     */
    protected boolean isBottom = false;
    /**
     * Passed to setCanceledOnTouchOutside, so by default a touch outside the dialog does not close
     * it.
     */
    protected boolean cancleAble = false;
    /**
     * Passed to setCancelable, so by default the back key closes the dialog.
     */
    protected boolean backCancelAble = true;
    /**
     * True gives a width inset by 30dp, a 15dp bottom margin and the centre background. False
     * gives full screen width with no margin and the other background.
     */
    protected boolean hasSpace = true;
    /**
     * Height in pixels. Any value of zero or below, such as the default of -1, leaves the layout's
     * own height in place.
     */
    protected int fixedHeight = -1;

    /**
     * Must run after setContentView, because it casts the root view's layout params, which an
     * inflate with a null parent leaves unset.
     */
    private void setDialogSize(final View mView, final LinearLayout mFlContent, LinearLayout mFlTitle) {
        // 设置弹框大小
        if (this.isBottom) {
            // The window's content parent has given the view FrameLayout params by now, and those
            // are MarginLayoutParams, so this cast holds.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (hasSpace)
            {
                // Example: on a 1080px-wide screen at density 3, 30dp is 90px, so the width
                // becomes 990px and the bottom margin 45px.
                params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            }
            else {
                params.width = Utils.getScreenDispalyWidth(mView.getContext());
            }
            // An edge-to-edge bottom dialog drops its minimum height, so it can shrink to fit its
            // content.
            if (this.isBottom && !hasSpace) {
                mView.setMinimumHeight(0);
            }

            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        } else {
            // A centred dialog keeps the width from its layout and only takes the fixed height, if
            // one is set.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        }
        // 设置Tab/标题/viewPager的高度，占用剩余的所有空间
        if (this.mContentManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
        } else if (this.mTitleManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            params.weight = 1;
            mFlTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }
        // 高度大于2/3屏幕后
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            // This listener stays attached to the view and runs after every layout pass, not only
            // the first.
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int dialogHeight = mView.getHeight();
                    // Example: a 2400px-tall screen gives a maxHeight of 1600. A dialog that lays
                    // out at 1800px is clamped to 1600, and the next pass sees 1600, which is not
                    // greater, so nothing changes again.
                    int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                    if (dialogHeight > maxHeight) {
                        // New FrameLayout params reset the width to MATCH_PARENT and the margins
                        // to zero, which is why the bottom branch applies width and margin again.
                        // A fixedHeight is not applied again here.
                        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight));
                        if (ShortcutDialogManager.this.isBottom) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            params.width = Utils.getScreenDispalyWidth(mView.getContext()) - (hasSpace ? Utils.convertDpToPixel(mView.getContext(), 30) : 0);
                            params.bottomMargin = hasSpace ? Utils.convertDpToPixel(mView.getContext(), 15) : 0;
                            mView.setLayoutParams(params);
                        }
                        // Repeats the weight choice from setDialogSize, so the same slot still
                        // absorbs the space after the height is clamped.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            params.weight = 1;
                            mFlTitle.setLayoutParams(params);
                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }


    /**
     * 展示，返回一个dialog对象，外部使用dismiss关闭
     *
     * @return ShortcutDialog
     */
    public ShortcutDialog show(Context mContext) {

        // Contexts that are not an Activity always go through. A finishing Activity gets null and
        // no dialog is created.
        if (!(mContext instanceof Activity) || (!((Activity) mContext).isFinishing())) {
            final ShortcutDialog mDialog = new ShortcutDialog(mContext, R.style.FamilyDialog);
            // Inflated without a parent, so the root has no layout params until setContentView
            // supplies them.
            View mView = View.inflate(mContext, R.layout.uipsecs_layout_family_dialog, null);

            final LinearLayout mFlTitle = (LinearLayout) mView.findViewById(R.id.ll_title);
            final LinearLayout mFlContent = (LinearLayout) mView.findViewById(R.id.ll_content);
            LinearLayout mFlFooter = (LinearLayout) mView.findViewById(R.id.ll_footer);

            if (mTitleManager != null) {
                // addView gives the child default params if it has none, so the getLayoutParams
                // result below is not null. The height is then stretched to fill the title slot.
                View titleContentView = mTitleManager.getContentView();
                mFlTitle.addView(titleContentView);
                ViewGroup.LayoutParams titleContentViewLayoutParams = titleContentView.getLayoutParams();
                titleContentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                titleContentView.setLayoutParams(titleContentViewLayoutParams);
            } else {
                mFlTitle.setVisibility(View.GONE);
            }

            if (mContentManager != null) {
                // The content manager receives the dialog, and the dialog keeps the manager so
                // that setData and setCountDownTimer can reach it later.
                View ContentView = mContentManager.getContentView(mDialog);
                mFlContent.addView(ContentView);
                mDialog.setContentViewPagerManager(mContentManager);
                ViewGroup.LayoutParams contentViewLayoutParams = ContentView.getLayoutParams();
                contentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                ContentView.setLayoutParams(contentViewLayoutParams);
            } else {
                mFlContent.setVisibility(View.GONE);
            }

            if (mFooterManager != null) {
                View FooterView = mFooterManager.getContentView(mDialog);
                mFlFooter.addView(FooterView);
                ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mFlFooter.setLayoutParams(layoutParams);
                // The footer is handed the content manager, which is null when no content was set.
                mFooterManager.handleData(mContentManager);
            } else {
                mFlFooter.setVisibility(View.GONE);
            }
            if(hasSpace)
                mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
            else
                mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);

            // setContentView must come before setDialogSize so the root view has params that can
            // be cast and changed.
            mDialog.setContentView(mView);
            setDialogSize(mView, mFlContent, mFlTitle);
            if (isBottom) {
                mDialog.getWindow().setGravity(Gravity.BOTTOM);
                mDialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
            } else {
                mDialog.getWindow().setGravity(Gravity.CENTER);
                mDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
            }
            // The dialog is told whether it is centred, which is the opposite of isBottom.
            mDialog.setIsCenter(!isBottom);
            mDialog.show();
            // A touch outside uses cancleAble (default false), while the back key uses
            // backCancelAble (default true).
            mDialog.setCanceledOnTouchOutside(cancleAble);
            mDialog.setCancelable(backCancelAble);
            // The caller keeps this dialog and closes it with dismiss. When the Activity is
            // finishing, null is returned instead.
            return mDialog;
        }
        return null;
    }

    /**
     * Each Builder wraps one fresh manager. Its setters change that manager directly, and build()
     * returns the same instance, so calls made on the builder after build() still change it.
     */
    public static class Builder {
        private ShortcutDialogManager familyDialogUtils;

        public static Builder create() {
            ShortcutDialogManager adialogUtils = new ShortcutDialogManager();
            Builder builder = new Builder();
            builder.init(adialogUtils);
            return builder;
        }

        private void init(ShortcutDialogManager familyDialogUtils) {
            this.familyDialogUtils = familyDialogUtils;
        }

        public Builder TitleBuild(ITitleManager iTitleManager) {
            this.familyDialogUtils.mTitleManager = iTitleManager;
            return this;
        }

        public Builder ContentBuild(IContentManager iContentManager) {
            this.familyDialogUtils.mContentManager = iContentManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager iFooterManager) {
            this.familyDialogUtils.mFooterManager = iFooterManager;
            return this;
        }

        /**
         * Boolean parameters are unboxed when assigned, so passing null to this or the other
         * Boolean setters throws NullPointerException.
         */
        public Builder isFromBottom(Boolean bottom) {
            this.familyDialogUtils.isBottom = bottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancleAble) {
            this.familyDialogUtils.cancleAble = cancleAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean backCancelAble) {
            this.familyDialogUtils.backCancelAble = backCancelAble;
            return this;
        }

        /**
         * The value is in pixels. Zero or a negative value means no fixed height is applied.
         */
        public Builder setFixedHeight(int height) {
            this.familyDialogUtils.fixedHeight = height;
            return this;
        }

        public Builder hasSpace(boolean hasSpace) {
            this.familyDialogUtils.hasSpace = hasSpace;
            return this;
        }


        public ShortcutDialogManager build() {
            return this.familyDialogUtils;
        }

    }

}
