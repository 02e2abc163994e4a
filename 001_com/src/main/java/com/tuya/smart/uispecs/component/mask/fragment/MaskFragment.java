/*
 * A full-screen dialog that shows queued mask layouts one at a time, in insertion order. Layouts
 * are queued with addMask before showing, and onCreate inflates the first one. A background tap
 * (if the current mask allows it) or a tap on any view tagged CLICK_VIEW_TAG removes the head
 * entry. That removal notifies the entry's listener and the dismiss callback, then loads the next
 * mask. An empty queue dismisses the dialog.
 */
package com.tuya.smart.uispecs.component.mask.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MaskFragment extends AlertDialog implements View.OnClickListener {
    public static final String CLICK_VIEW_TAG = "click_and_dismiss_view";
    /**
     * Insertion-ordered queue of pending masks; the first entry is the one on screen, and keys
     * compare by identity.
     */
    private LinkedHashMap<MaskBean, DismissListener> maskBeans = new LinkedHashMap<>();
    private ViewGroup rootView;
    /**
     * Taken from the mask on screen and used only for background taps; it is separate from the
     * dialog's own cancel flag, which onCreate turns off.
     */
    private boolean cancelable = true;
    private MaskDismissCallback callback;

    public MaskFragment(@NonNull Context context) {
        super(context, R.style.UiSpec_Dialog_FullScreen);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uispec_guide_mask_fragment);
        // The first mask is loaded here, so masks must be queued before the first show; an empty
        // queue dismisses the dialog at once.
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Consuming every key keeps the back key from closing the dialog.
        setOnKeyListener(new OnKeyListener() {//禁止点击返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);
        loopNext();
    }


    public void addMaskDismissCallback(MaskDismissCallback callback) {
        this.callback = callback;
    }

    public MaskFragment addMask(MaskBean maskBean, DismissListener dismissListener) {
        maskBeans.put(maskBean, dismissListener);
        return this;

    }

    @Override
    public void onClick(View v) {
        // The background still advances when the mask is not cancelable; loopNext then re-inflates
        // the same head mask.
        if (v.getId() == R.id.root_view) {
            onMaskClick(true);
            loopNext();
            return;
        }
        if (!(v.getTag() == null)) {
            if (TextUtils.equals((String) v.getTag(), CLICK_VIEW_TAG)) {
                onMaskClick(false);
                loopNext();
            }
        }

    }

    /**
     * Removes the head entry after telling its DismissListener and then the manager callback; with
     * isRootClick and a non-cancelable mask, nothing changes.
     */
    private void onMaskClick(boolean isRootClick) {
        if (isRootClick) {
            if (!cancelable) {
                return;
            }
        }

        Iterator<Map.Entry<MaskBean, DismissListener>> iterator = maskBeans.entrySet().iterator();
        if (!iterator.hasNext()) {
            dismiss();
            return;
        }
        Map.Entry<MaskBean, DismissListener> firstMask = iterator.next();
        if (firstMask.getValue() != null) {
            firstMask.getValue().onMaskDismiss();
        }
        if (callback != null) {
            callback.onMaskDismiss(firstMask.getKey().getLayoutId());
        }
        maskBeans.remove(firstMask.getKey());

    }

    /**
     * 加载下一层
     */
    private void loopNext() {
        // E.g. queue [A cancelable, B not]: a background tap removes A and shows B, a second
        // background tap keeps B, and a tagged-view tap removes B, after which the empty queue
        // dismisses.
        if (maskBeans.size() <= 0) {
            dismiss();
            return;
        }
        rootView.removeAllViews();

        Iterator<Map.Entry<MaskBean, DismissListener>> iterator = maskBeans.entrySet().iterator();
        if (!iterator.hasNext()) {
            dismiss();
            return;
        }
        Map.Entry<MaskBean, DismissListener> firstMask = iterator.next();
        MaskBean maskBean = firstMask.getKey();
        View maskView = LayoutInflater.from(getContext()).inflate(maskBean.getLayoutId(), null);
        if (maskView != null) {
            rootView.addView(maskView);
            findClickView(maskView);
        }
        cancelable = maskBean.isCancelable();
    }

    private void findClickView(View view) {
        // Walks the tree depth first; tags must be Strings or null, since a tag of any other type
        // fails this cast.
        if (!(view.getTag() == null)) {
            if (TextUtils.equals((String) view.getTag(), CLICK_VIEW_TAG)) {
                view.setOnClickListener(this);
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup vp = (ViewGroup) view;
        int count = vp.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = vp.getChildAt(i);
            findClickView(child);
        }
    }
}
