/*
 * Shows the messages of one type in a single MessageFragment. It keeps the same settings shortcut
 * and edit-mode toolbar handling as the container screen, but has no tabs.
 */
package com.tuya.smart.message.base.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.event.MessageEditComplete;
import com.tuya.smart.message.utils.StatUtils;
import com.tuya.smart.theme.TyTheme;

public class MessageDetailsActivity extends BaseMessageActivity{

    private static final String TAG = "MessageDetailsActivity";
    /**
     * Intent extra keys; the type must be a non-zero int for the screen to stay open.
     */
    public static final String TYPE_MSG_TYPE = "type";
    public static final String MSG_SRC_ID = "msg_src_id";

    public int type;
    public String msgSrcId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_details);
        initToolbar();
        initMenu();
        initView();
        // initView runs before this, so type and msgSrcId come from the intent; the fragment also
        // gets the alarm title string.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, MessageFragment.newInstance(type,getString(R.string.message_center_alarm),msgSrcId)).commit();
    }


    private void initMenu() {

        if (null != getToolBar()) {
            setDisplayRightIconFirst(R.drawable.personal_message_setting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoNodisturbActivity(MessageDetailsActivity.this);
                    StatUtils.event("4cIwfe6deeVcNzNdqL1SV");
                }
            });
            ((ImageView) getToolBar().findViewById(R.id.iv_menu_first)).setColorFilter(TyTheme.INSTANCE.getColor(this, R.color.ty_theme_color_b2_n5));
        }
        setDisplayHomeAsUpEnabled();
    }

    private void gotoNodisturbActivity(Context context) {
        UrlBuilder urlBuilder = new UrlBuilder(context, "push_setting");
        UrlRouter.execute(urlBuilder);
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or a type of 0, including an absent key, finishes the screen; type then
        // stays 0 and msgSrcId stays empty.
        if (bundle == null || bundle.getInt(TYPE_MSG_TYPE, 0) == 0) {
            finish();
        } else {
            type = bundle.getInt(TYPE_MSG_TYPE);
            // Defaults to null when the extra is absent, replacing the empty initial value.
            msgSrcId = bundle.getString(MSG_SRC_ID, null);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * There is no pager or tab strip here, so edit mode only hides settings, shows Done and drops
     * navigation.
     */
    @Override
    protected void messageInEdit() {
        ((ImageView) getToolBar().findViewById(R.id.iv_menu_first)).setVisibility(View.GONE);
        setMenuItemDoneVisible(true);
        dismissNavigation();
    }


    /**
     * Undoes messageInEdit: shows settings, hides Done, clears the title and restores the up
     * arrow.
     */
    public void onEvent(MessageEditComplete messageEditComplete) {
        ((ImageView) getToolBar().findViewById(R.id.iv_menu_first)).setVisibility(View.VISIBLE);
        setMenuItemDoneVisible(false);
        setTitle("");
        setDisplayHomeAsUpEnabled();
    }

}
