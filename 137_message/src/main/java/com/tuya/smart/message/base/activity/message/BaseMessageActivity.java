/*
 * Base for message screens that shares toolbar handling and edit-mode events. It subscribes to the
 * SDK event bus only between onResume and onPause, so onEvent(MessageInEdit) and subclass handlers
 * run only while the screen is in front. A MessageInEdit event retitles the toolbar and calls
 * messageInEdit. The Done label set up by setMenuItemDoneVisible posts MessageEditComplete, which
 * subclasses handle to leave edit mode.
 */
package com.tuya.smart.message.base.activity.message;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.event.MessageEditComplete;
import com.tuya.smart.message.base.event.MessageInEdit;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.theme.TyTheme;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends BaseActivity {

    /**
     * Created lazily by addOnMenuItemClickListener and dropped in onDestroy; listeners are
     * consulted in insertion order.
     */
    private List<Toolbar.OnMenuItemClickListener> mOnMenuItemClickListenerList;

    @Override
    protected void onResume() {
        super.onResume();
        TuyaSdk.getEventBus().register(this);
    }

    protected void addOnMenuItemClickListener(Toolbar.OnMenuItemClickListener menuItemClickListener){
        if (null == mOnMenuItemClickListenerList) {
            mOnMenuItemClickListenerList = new ArrayList<>();
        }
        // Adding the same listener twice is ignored, so it never handles one click twice.
        if (!mOnMenuItemClickListenerList.contains(menuItemClickListener)) {
            mOnMenuItemClickListenerList.add(menuItemClickListener);
        }
    }

    protected void setOnMenuItemClickListener() {
        if (null != getToolBar()) {
            // One toolbar listener fans out to the registered ones; the first to return true
            // consumes the click and later ones are skipped. With none registered, the click is
            // reported as unhandled.
            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (null != mOnMenuItemClickListenerList && mOnMenuItemClickListenerList.size() > 0) {
                        for (Toolbar.OnMenuItemClickListener listener : mOnMenuItemClickListenerList) {
                            if (listener.onMenuItemClick(menuItem)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    protected void setMenuItemDoneVisible(boolean visible) {
        if (null != getToolBar()) {
            TextView saveText = (TextView) getToolBar().findViewById(R.id.tv_right_color);
            // Text and colour are reset on every call so the label reads as Done whenever it is
            // shown.
            saveText.setText(R.string.done);
            saveText.setTextColor(TyTheme.INSTANCE.getColor(this, R.color.ty_theme_color_m1));
            saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subclasses receive this through their own onEvent(MessageEditComplete) while
                    // registered.
                    TuyaSdk.getEventBus().post(new MessageEditComplete());
                }
            });
            saveText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setMenuItemVisible(@IdRes int id, boolean visible) {
        setMenuItemVisible(getToolBar().getMenu().findItem(id), visible);
    }

    protected void setMenuItemVisible(MenuItem menuItem, boolean visible) {
        // Skips the call when the visibility already matches, and tolerates a missing item.
        if (null != menuItem && menuItem.isVisible() != visible) {
            menuItem.setVisible(visible);
        }
    }

    protected void dismissNavigation() {
        if (null != getToolBar()) {
            getToolBar().setNavigationIcon(null);
        }
    }

    public void onEvent(MessageInEdit messageInEdit) {
        // Example: selectedNum 3 formats the selected-count string with 3; 0 falls back to the
        // plain edit title.
        setTitle(messageInEdit.selectedNum > 0 ? String.format(getResources().getString(R.string.ty_message_item_selected),
                messageInEdit.selectedNum) : getString(R.string.edit));
        messageInEdit();
    }

    protected abstract void messageInEdit();

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume; events posted while paused are not delivered to this
        // screen.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mOnMenuItemClickListenerList) {
            mOnMenuItemClickListenerList = null;
        }
    }

}
