/*
 * Connects a family-selection view to its model. The model is built with this presenter's handler,
 * and requestHomeFuncData makes it post result messages back to handleMessage. Each message makes
 * the presenter refresh the list, and one code also opens a dialog. Selections go straight to the
 * model, and onDestroy tears down the model after the base presenter.
 */
package com.tuya.smart.familylist.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.familylist.api.item.FamilyItem;
import com.tuya.smart.familylist.api.model.IHomeFuncModel;
import com.tuya.smart.familylist.api.presenter.IHomeFuncPresenter;
import com.tuya.smart.familylist.api.view.IHomeFuncView;
import com.tuya.smart.familylist.model.HomeFuncModel;

public class HomeFuncPresenter extends IHomeFuncPresenter {

    private IHomeFuncView mView;
    private IHomeFuncModel mModel;

    public HomeFuncPresenter(Context context, IHomeFuncView view) {
        super(context);
        this.mView = view;
        // Handing mHandler to the model is what routes its results into handleMessage.
        this.mModel = new HomeFuncModel(context, mHandler);
    }

    public boolean familyChoosed(FamilyItem currentItem) {
        return mModel.familyChoose(currentItem);
    }

    public void familyRequest() {
        mModel.requestHomeFuncData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // All three handled codes redraw the list from getShowItems; only the third also shows
            // a dialog.
            case 0x2774:
                mView.updateList(mModel.getShowItems());
                break;
            case 0x2775:
                mView.updateList(mModel.getShowItems());
                break;
            case 0x2776:
                mView.updateList(mModel.getShowItems());
                mView.showDialog();
                break;
            default:
                // Codes not handled here fall through to the base presenter.
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }
}
