/*
 * Builds and shows a dialog made of up to three stacked sections (title, content and footer), each
 * filled from an optional manager object. Builder.create() makes one FamilyDialog, and every
 * setter writes straight into it, so build() returns that same instance and show() reads the
 * collected settings. show() inflates the shell layout, adds each manager's view or hides the
 * unused section, and hands the content manager to the footer through handleData. It then attaches
 * the view to a CustomDialog, sizes it with setDialogSize, sets position and animation, shows it
 * and applies the cancel flags. Unless the content is a ContentViewpagerManager, a layout listener
 * caps the height at two-thirds of the screen height.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class FamilyDialog {
    /**
     * When true the window gravity is BOTTOM with the bottom animation; otherwise it is CENTER
     * with the center animation.
     */
    private boolean isBottom = false;
    /**
     * Only read when isBottom and hasSpace are both true, where Utils.convertDpToPixel of this
     * value is subtracted from the screen width.
     */
    private int margin = 30;
    /**
     * Passed to setCanceledOnTouchOutside, while backCancelAble goes to setCancelable.
     */
    private boolean cancleAble = false;
    private boolean backCancelAble = true;
    /**
     * Chooses the background drawable and, for bottom dialogs, whether the width is inset and a
     * bottom margin is kept.
     */
    private boolean hasSpace = true;
    /**
     * -1 means unset: only values above zero replace the layout height, so zero or any negative
     * value keeps the wrapped height.
     */
    private int fixedHeight = -1;

    private ITitleManager mTitleManager;
    private IContentManager mContentManager;
    private IFooterManager mFooterManager;

    public static class Builder {
        private FamilyDialog mFamilyDialogUtils;

        /**
         * The only way to get a usable Builder: one made with new has no target dialog, so any
         * setter on it would throw NullPointerException.
         */
        public static Builder create() {
            FamilyDialog mFamilyDialogUtils = new FamilyDialog();
            Builder builder = new Builder();

            builder.init(mFamilyDialogUtils);
            return builder;
        }

        private void init(FamilyDialog familyDialogUtils) {
            mFamilyDialogUtils = familyDialogUtils;
        }

        public Builder setMargin(int margin) {
            mFamilyDialogUtils.margin = margin;
            return this;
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
         * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing;
         * CancelBuild and BackCancelBuild behave the same.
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

        public Builder setFixedHeight(int height) {
            mFamilyDialogUtils.fixedHeight = height;
            return this;
        }

        public Builder hasSpace(boolean hasSpace) {
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        /**
         * Returns the instance the setters wrote to, not a copy, so later setter calls on this
         * builder still change it.
         */
        public FamilyDialog build() {
            return mFamilyDialogUtils;
        }
    }

    /**
     * Must run after setContentView, because the view is inflated without a parent and only gets
     * layout params to cast once it is attached. Sets the width, bottom margin and fixed height,
     * gives the spare vertical space (weight 1) to one section, and registers the height cap.
     */
    private void setDialogSize(final View mView, final LinearLayout mFlContent, LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (hasSpace) {
                // Inset width example: on a 1080 px wide screen with a margin that converts to 90
                // px, the dialog is 990 px wide and keeps a 15 dp gap below it.
                params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), margin);
                params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            } else {
                params.width = Utils.getScreenDispalyWidth(mView.getContext());
            }

            if (isBottom && !hasSpace) {
                mView.setMinimumHeight(0);
            }

            // A fixed height applies in both branches but can still be lowered by the two-thirds
            // cap in the layout listener.
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        }

        // Exactly one section takes weight 1: content if present, else title, else the content
        // container, which is made visible again even though it holds no child view.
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

        // Viewpager content is excluded from the cap. The listener is never removed, so it runs on
        // every layout change of the view.
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int dialogHeight = mView.getHeight();
                    // Integer arithmetic: a 1920 px tall screen gives 1920 * 2 / 3 = 1280 px.
                    int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;

                    // When over the cap, the params are replaced with new FrameLayout params
                    // (MATCH_PARENT width, maxHeight), which drops the earlier width and margins.
                    // That is why the inset width and bottom margin are set again for bottom
                    // dialogs with space, and the section weights are reapplied.
                    if (dialogHeight > maxHeight) {
                        // too high
                        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight));

                        // fix to bottom
                        if (isBottom && hasSpace) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), margin);
                            params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(params);
                        }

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

    public CustomDialog show(Context activity) {
        CustomDialog dialog = new CustomDialog(activity, R.style.FamilyDialog);
        // Inflated with no root, so the view has no layout params until the dialog receives it
        // through setContentView.
        View view = View.inflate(activity, R.layout.uipsecs_layout_family_dialog, null);

        LinearLayout mFlTitle = (LinearLayout) view.findViewById(R.id.fl_title);
        LinearLayout mFlContent = (LinearLayout) view.findViewById(R.id.fl_content);
        LinearLayout mFlFooter = (LinearLayout) view.findViewById(R.id.fl_footer);

        if (mTitleManager != null) {
            View titleContentView = mTitleManager.getContentView();
            // If the manager's view has no layout params, addView supplies defaults, so the
            // getLayoutParams call below gets params whose height can be set to MATCH_PARENT.
            mFlTitle.addView(titleContentView);
            ViewGroup.LayoutParams titleContentViewLayoutParams = titleContentView.getLayoutParams();
            titleContentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleContentView.setLayoutParams(titleContentViewLayoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            // The dialog is passed to the manager, and the manager is also registered on the
            // dialog through setContentViewPagerManager.
            View ContentView = mContentManager.getContentView(dialog);
            mFlContent.addView(ContentView);
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams contentViewLayoutParams = ContentView.getLayoutParams();
            contentViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ContentView.setLayoutParams(contentViewLayoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            View FooterView = mFooterManager.getContentView(dialog);
            mFlFooter.addView(FooterView);
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);
            // Called after the content view exists and may receive null. The shown confirm footers
            // store this manager and read its getData() when a button is clicked.
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }

        if (hasSpace) {
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }

        dialog.setContentView(view);
        setDialogSize(view, mFlContent, mFlTitle);
        // Both gravity and window animation are set on the window before show() is called.
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);

        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

}
