/*
 * Builds and shows a dialog whose title, content and footer slots are filled from optional manager
 * objects, placed either at the bottom of the screen or in the center. The nested Builder writes
 * the configuration fields of one instance, and show(Context) reads them. show inflates the
 * layout, moves each manager's view into its slot, hides slots that have no manager, picks a
 * background, sizes the root through setDialogSize, then applies gravity, animation and the cancel
 * flags. Unless the content is a ContentViewpagerManager, setDialogSize also caps the root at two
 * thirds of the screen height once layout runs.
 */
package com.tuya.smart.login.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.util.Utils;

public class ExperienceConfirmDialog {
    protected IContentManager mContentManager;
    protected ITitleManager mTitleManager;
    protected IFooterManager mFooterManager;
    /**
     * When true, the window uses bottom gravity and the bottom animation, and the root width is
     * set in setDialogSize. When false, the window is centered and its width is left as laid out.
     */
    protected boolean isBottom = false;
    /**
     * Passed to setCanceledOnTouchOutside after the dialog is shown.
     */
    protected boolean cancleAble = false;
    /**
     * Passed to setCancelable, which controls whether the back key dismisses the dialog.
     */
    protected boolean backCancelAble = true;
    /**
     * Picks the background drawable. For bottom dialogs it also chooses between a width 30dp
     * narrower than the screen with a 15dp bottom margin, and the full screen width.
     */
    protected boolean hasSpace = true;
    /**
     * Pixel height forced on the root only when it is greater than zero, so the default of -1
     * keeps the layout's own height.
     */
    protected int fixedHeight = -1;

    /**
     * Must run after setContentView, because it casts the root's params to MarginLayoutParams and
     * the slots' params to LinearLayout.LayoutParams. All of these exist only once the views are
     * attached.
     */
    private void setDialogSize(View mView, LinearLayout mFlContent, LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView
                    .getLayoutParams();
            if (hasSpace) {
                params.width = Utils.getScreenDispalyWidth(mView.getContext())
                        - Utils.convertDpToPixel(mView.getContext(), 30);
                params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            } else {
                params.width = Utils.getScreenDispalyWidth(mView.getContext());
            }
            if (isBottom && !hasSpace) {
                mView.setMinimumHeight(0);
            }


            // fixedHeight is applied after the width, so a bottom dialog gets both its width and
            // its fixed height in one setLayoutParams call.
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView
                    .getLayoutParams();
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        }

        // Gives weight 1 to exactly one slot so it takes the leftover height of its LinearLayout
        // parent. That slot is the content when present, otherwise the title.
        if (mContentManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent
                    .getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle
                    .getLayoutParams();
            params.weight = 1;
            mFlTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent
                    .getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }

        // ViewPager-based content is left out of the height cap.
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int dialogHeight = mView.getHeight();
                    // Integer arithmetic multiplies before dividing, so a 1920px screen gives
                    // 1920*2/3 = 1280. A root laid out at 1500px is then clamped to 1280px, while
                    // one at 1200px is left alone.
                    int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                    if (dialogHeight > maxHeight) {
                        // The new FrameLayout params discard the earlier width, margin and
                        // fixedHeight, giving MATCH_PARENT by maxHeight. Bottom dialogs therefore
                        // get the 30dp-narrower width and 15dp margin reapplied here, whatever
                        // hasSpace says.
                        mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                        if (isBottom) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView
                                    .getLayoutParams();
                            params.width = Utils.getScreenDispalyWidth(mView.getContext())
                                    - Utils.convertDpToPixel(mView.getContext(), 30);
                            params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(params);
                        }

                        // The slot weights are set again after the params change, using the same
                        // choice as above.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent
                                    .getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle
                                    .getLayoutParams();
                            params.weight = 1;
                            mFlTitle.setLayoutParams(params);
                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent
                                    .getLayoutParams();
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
     * Returns null without building anything when given a finishing Activity, so callers must
     * check the result. Otherwise it returns the dialog already shown.
     */
    public CustomDialog show(Context activity) {
        if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
            return null;
        }
        CustomDialog dialog = new CustomDialog(activity, R.style.FamilyDialog);
        View view = View.inflate(activity, R.layout.login_experience_dialog, null);
        LinearLayout mFlTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        LinearLayout mFlContent = (LinearLayout) view.findViewById(R.id.ll_content);
        LinearLayout mFlFooter = (LinearLayout) view.findViewById(R.id.ll_footer);
        // A manager's view may still sit in an earlier parent, and addView on a view that has a
        // parent throws IllegalStateException, so it is detached first.
        if (mTitleManager != null) {
            View titleContentView = mTitleManager.getContentView();
            ViewGroup viewParent = (ViewGroup) titleContentView.getParent();
            if (viewParent != null) {
                viewParent.removeView(titleContentView);
            }
            mFlTitle.addView(titleContentView);
            ViewGroup.LayoutParams titleContentViewLayoutParams = titleContentView.getLayoutParams();
            // addView has given the view layout params, so getLayoutParams is non-null here. The
            // title is forced to wrap its content.
            titleContentViewLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            titleContentView.setLayoutParams(titleContentViewLayoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }
        if (mContentManager != null) {
            // The content manager gets the dialog, and the dialog is told about the manager, so
            // the two reference each other.
            View ContentView = mContentManager.getContentView(dialog);
            ViewGroup viewParent = (ViewGroup) ContentView.getParent();
            if (viewParent != null) {
                viewParent.removeView(ContentView);
            }
            mFlContent.addView(ContentView);
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams contentViewLayoutParams = ContentView.getLayoutParams();
            // The content fills its slot so that the weight set in setDialogSize decides its
            // height.
            contentViewLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            ContentView.setLayoutParams(contentViewLayoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }
        if (mFooterManager != null) {
            View FooterView = mFooterManager.getContentView(dialog);
            ViewGroup viewParent = (ViewGroup) FooterView.getParent();
            if (viewParent != null) {
                viewParent.removeView(FooterView);
            }
            mFlFooter.addView(FooterView);
            // Here the footer's slot, not the footer view, is set to wrap its content.
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }
        if (hasSpace) {
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }
        // The root was inflated with a null parent, so it has no layout params until
        // setContentView attaches it. setDialogSize relies on that, which is why it must come
        // after this call.
        dialog.setContentView(view);
        setDialogSize(view, mFlContent, mFlTitle);
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        dialog.setIsCenter(!isBottom);
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

    /**
     * create() makes a fresh dialog per builder. Each setter writes straight into that instance,
     * and build() returns the same object, so showing it twice reuses one configuration.
     */
    public static class Builder {
        private ExperienceConfirmDialog mFamilyDialogUtils;

        public static Builder create() {
            ExperienceConfirmDialog mFamilyDialogUtils = new ExperienceConfirmDialog();
            Builder builder = new Builder();
            builder.init(mFamilyDialogUtils);
            return builder;
        }

        private void init(ExperienceConfirmDialog familyDialogUtils) {
            this.mFamilyDialogUtils = familyDialogUtils;
        }

        public Builder TitleBuild(ITitleManager iTitleManager) {
            mFamilyDialogUtils.mTitleManager = iTitleManager;
            return this;
        }

        public Builder ContentBuild(IContentManager iContentManager) {
            mFamilyDialogUtils.mContentManager = iContentManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager iFooterManager) {
            mFamilyDialogUtils.mFooterManager = iFooterManager;
            return this;
        }

        /**
         * This and the other Boolean setters unbox their argument, so passing null throws
         * NullPointerException.
         */
        public Builder isFromBottom(Boolean bottom) {
            mFamilyDialogUtils.isBottom = bottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.cancleAble = cancleAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean backCancelAble) {
            mFamilyDialogUtils.backCancelAble = backCancelAble;
            return this;
        }

        /**
         * 设置固定高度
         */
        public Builder setFixedHeight(int height) {
            // The height is in pixels, and zero or negative values leave the layout height
            // untouched.
            mFamilyDialogUtils.fixedHeight = height;
            return this;
        }

        /**
         * 设置底部对话框全屏适配
         */
        public Builder hasSpace(boolean hasSpace) {
            // Changes both the background and, for bottom dialogs, whether the side and bottom
            // gaps are kept.
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        public ExperienceConfirmDialog build() {
            return mFamilyDialogUtils;
        }
    }
}
