/*
 * Builds and drives a top-anchored dialog that lists the user's families above a family-manage
 * row. The constructor inflates the content view, wires the adapter and click handlers, and
 * creates the presenter with this as its view. show puts up a full-page loading view and asks the
 * presenter to fetch families. updateList and showDialog are the IHomeFuncView callbacks that fill
 * the list and reveal the dialog, hiding that loading view. Tapping a family opens the invitation
 * dialog for a pending invitation and otherwise switches family through the presenter; every tap
 * records a stat event and dismisses the dialog.
 */
package com.tuya.smart.familylist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.familylist.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.familylist.adapter.HomeShiftAdapter;
import com.tuya.smart.familylist.api.item.FamilyItem;
import com.tuya.smart.familylist.api.item.IHomeFuncItem;
import com.tuya.smart.familylist.api.view.IHomeFuncView;
import com.tuya.smart.familylist.presenter.HomeFuncPresenter;
import com.tuya.smart.familylist.util.StatUtil;
import com.tuya.smart.familylist.widget.FunListDialog;
import com.tuya.smart.familylist.widget.PHRecyclerView;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.List;

public class HomeFuncManager implements IHomeFuncView {
    /**
     * Route name passed to UrlRouter when the family-manage row is tapped.
     */
    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";

    private final Context mContext;
    /**
     * Host activity, compared by reference in attachedActivityChanged and passed to the invitation
     * dialog.
     */
    private Activity activity;
    private HomeFuncPresenter mPresenter;
    private View mContentView;
    private PHRecyclerView mFuncListView;
    private HomeShiftAdapter mAdapter;
    /**
     * Created on the first showDialog and reused afterwards; the click handlers dismiss it, so
     * they rely on the dialog having been shown.
     */
    private Dialog mDialog;

    private OnFuncChooseListener mOnFuncChooseListener;

    public HomeFuncManager(Context context, Activity activity) {
        mContext = context;
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(context);

        mContentView = inflater.inflate(R.layout.homepage_dialog_family_shift, null);

        mFuncListView = mContentView.findViewById(R.id.rv_func);

        mOnFuncChooseListener = new OnFuncChooseListener() {
            @Override
            public void onFamilyManagerClick() {
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, ACTIVITY_FAMILY_MANAGE));
                StatUtil.setStatEvent("4p2Dftn7A3FS9rgAcFgsc");
            }
        };

        mAdapter = new HomeShiftAdapter(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the FamilyItem most recently bound to this row by the delegate's
                // ViewHolder, so it matches the row's current data.
                Object tag = view.getTag();
                if (mOnFuncChooseListener != null && tag instanceof FamilyItem){
                    FamilyItem item = (FamilyItem) tag;
                    // 1: pending invitation
                    if (item.getDealStatus() == 1){
                        showInvitationDialog(item);
                    } else if (updateIndex((FamilyItem)tag)) {
                        ProgressUtils.showLoadingViewFullPage(mContext);
                    }
                }
                StatUtil.setStatEvent("4nkLHIXlRlUwpXPzZ8euM");
                mDialog.dismiss();
            }
        });

        mContentView.findViewById(R.id.rl_family_manager)
                .setContentDescription(mContext.getResources().getString(R.string.auto_test_homepage_familyset));
        mContentView.findViewById(R.id.rl_family_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFuncChooseListener != null) {
                    mOnFuncChooseListener.onFamilyManagerClick();
                }
                mDialog.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mFuncListView.setAdapter(mAdapter);
        mFuncListView.setLayoutManager(linearLayoutManager);
        mPresenter = new HomeFuncPresenter(context, this);
    }

    @Override
    public void updateList(List<IHomeFuncItem> showItems) {
        mAdapter.setItems(showItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog() {
        ProgressUtils.hideLoadingViewFullPage();
        // Marks the reused content view for a fresh layout pass before it is set on the dialog
        // again.
        mContentView.forceLayout();
        if (mDialog == null){
            mDialog = new FunListDialog(mContext);
        }
        // Window settings and content view are reapplied on every showDialog, including when the
        // dialog instance is reused.
        customTopDialog(mDialog, mContentView);
        mDialog.show();
    }

    private boolean updateIndex(FamilyItem familyItem){
        return mPresenter.familyChoosed(familyItem);
    }

    public void show(){
        ProgressUtils.showLoadingViewFullPage(mContext);
        mPresenter.familyRequest();
    }

    private void showInvitationDialog(FamilyItem familyItem ){
        // The family business service is looked up at tap time; if none is registered, the tap
        // only records the stat event and dismisses the list dialog.
        AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (service != null){
            service.showInviteDialog(activity, familyItem.getId(), familyItem.getTitle(), null);
        }
    }

    /**
     * Only the presenter is released here; mDialog is not dismissed by this method.
     */
    public void onDestroy(){
        mPresenter.onDestroy();
    }

    public interface OnFuncChooseListener {
        void onFamilyManagerClick();
    }

    /**
     * Gives the dialog a transparent background, pins it to the top of the screen at full width
     * and content height, and makes it cancelable by back press and by an outside touch.
     */
    private static void customTopDialog(Dialog customDialog, View dialogView) {
        Window window = customDialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialogView);
    }

    //宿主Activity是否改变
    public boolean attachedActivityChanged(Activity act){
        // Compares references, so a new instance of the same activity class counts as a change and
        // makes FamilyListServiceImpl rebuild the manager.
        return activity != act;
    }
}
