/*
 * Queues guide mask layouts into one shared full-screen mask dialog and decides when it shows and
 * when it is torn down. addMask builds the dialog lazily and records each layout id, and show
 * displays it once per round. The dialog reports each removed mask by its layout id. Once no ids
 * remain, the manager resets so that the next addMask starts a new dialog.
 */
package com.tuya.smart.uispecs.component;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.fragment.MaskFragment;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 引导页管理类
 */
public final class GuideMaskManager {
    /**
     * Weak handle to the current dialog; when it is cleared or collected, checkFragment builds a
     * new one.
     */
    private WeakReference<MaskFragment> maskFragment = null;
    // Keeps a newly built dialog reachable until it is shown or the round ends.
    private MaskFragment pendingMask = null;
    /**
     * Layout ids queued this round; duplicates are refused, and an empty set after a removal ends
     * the round.
     */
    private HashSet<Integer> layoutIds = new HashSet<>();
    private static final GuideMaskManager instance = new GuideMaskManager();
    private boolean display = false;//是否已经弹出

    public static GuideMaskManager getInstance() {
        return instance;
    }

    public GuideMaskManager addMask(FragmentActivity fragmentActivity, MaskBean bean, DismissListener dismissListener) {
        checkFragment(fragmentActivity);
        // Nothing is added to a dialog already on screen, nor any id that is already queued.
        if (maskFragment.get().isShowing() || layoutIds.contains(bean.getLayoutId())) {
            return this;
        }
        // Layout id 0 is not a valid resource, so such beans are skipped.
        if (bean != null && bean.getLayoutId() != 0) {
            layoutIds.add(bean.getLayoutId());
            maskFragment.get().addMask(bean, dismissListener);
            return this;
        }
        return this;
    }

    public void show() {
        // Repeated calls do nothing until the dismiss callback or a dismiss overload clears
        // display.
        if (display) return;
        display = true;
        maskFragment.get().show();
        pendingMask = null;
    }

    /**
     * The activity argument is not read; this behaves exactly like show().
     */
    @Deprecated
    public void show(FragmentActivity fragmentActivity) {
        if (display) return;
        display = true;
        maskFragment.get().show();
        pendingMask = null;
    }

    private void checkFragment(FragmentActivity fragmentActivity) {
        if (maskFragment == null || maskFragment.get() == null) {
            pendingMask = new MaskFragment(fragmentActivity);
            maskFragment = new WeakReference<>(pendingMask);
            maskFragment.get().setOwnerActivity(fragmentActivity);
            // E.g. ids {A, B} become {B} when A is tapped away; removing B empties the set, which
            // resets display and drops the dialog.
            maskFragment.get().addMaskDismissCallback(new MaskDismissCallback() {
                @Override
                public void onMaskDismiss(@LayoutRes int layoutId) {
                    layoutIds.remove(layoutId);
                    if (layoutIds.size() == 0) {
                        display = false;
                        pendingMask = null;
                        maskFragment.clear();
                    }
                }
            });
        }
    }


    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(MaskBean bean) {
        if (maskFragment != null && maskFragment.get() != null) {
            try {
                if (maskFragment.get().isShowing()) {
                    maskFragment.get().dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Even for one bean the whole dialog is closed and released; the bean only narrows
            // which id is forgotten.
            display = false;
            pendingMask = null;
            maskFragment.clear();
            if (bean == null) {
                layoutIds.clear();
            } else if (layoutIds.contains(bean.getLayoutId())) {
                layoutIds.remove(bean.getLayoutId());
            }
        } else {
            display = false;
        }
    }

    public void dismiss(@LayoutRes int layoutId) {
        // Only the layout id of this bean is read by dismiss(MaskBean).
        MaskBean bean = new MaskBean(layoutId, "", true);
        dismiss(bean);
    }
}
