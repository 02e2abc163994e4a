/*
 * Serves as the shared base for the camera video, audio and photo message pages. onCreate inflates
 * a common header layout, then initData reads the intent extras. It shows the title and the time,
 * and splits the media url into playUrl and encryptKey for subclasses to play. A delete button
 * opens a confirm dialog that calls the subclass's deleteMessage. finishActivity reports the
 * message id back to the caller.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class BaseCameraMediaActivity extends BaseCameraActivity {

    /**
     * Every subclass reports this same page name.
     */
    private static final String TAG = "VideoActivity";
    /**
     * This result code is sent on every finish through finishActivity. Its value 0 equals
     * Activity.RESULT_CANCELED.
     */
    public final static int MESSAGE_DELETE = 0;
    protected static final float PIC_ASPECT_RATIO = 1.77f;

    // play data
    protected String playUrl = "";
    /**
     * Both fields stay empty unless the url contains '@'.
     */
    protected String encryptKey = "";
    private TextView tvTitle;
    private TextView tvSubTitle;

    private ImageView ivBack;
    private ImageView ivDelete;

    /**
     * Builds a launch intent from a play type: 100 opens video, 101 opens audio, and any other
     * value opens photo. Passing msg as true hides the delete button on the opened page.
     */
    public static Intent getMediaActivity(String playUrl, int playType, String encKey, Context context, String devId, boolean msg, String title, long date, String msgId) {
        Intent playAudioIntent;
        switch (playType) {
            case 100:
                playAudioIntent = new Intent(context, CameraVideoActivity.class);

                break;
            case 101:
                playAudioIntent = new Intent(context, CameraAudioActivity.class);
                break;
            default:
                playAudioIntent = new Intent(context, CameraPhotoActivity.class);
        }
        playAudioIntent.putExtra("message_media_url", playUrl);
        playAudioIntent.putExtra("message_media_scheme", encKey);
        playAudioIntent.putExtra("extra_camera_uuid", devId);
        playAudioIntent.putExtra("message_obj", msg);
        playAudioIntent.putExtra("message_media_title", title);
        playAudioIntent.putExtra("message_media_date", date);
        playAudioIntent.putExtra("message_media_id", msgId);
        playAudioIntent.putExtra("message_media_type", playType);
        return playAudioIntent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views, and initData uses those
        // views.
        setContentView(R.layout.camera_activity_message_media);
        initView();
        initData();

    }

    /**
     * This is an empty hook that subclasses may override.
     */
    protected void checkDevId() {
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        tvTitle = findViewById(R.id.album_title);
        tvSubTitle = findViewById(R.id.album_subtitle);
        ivDelete = findViewById(R.id.album_delete);
        ivBack = findViewById(R.id.album_back);
    }

    private void initData() {
        final String id = getIntent().getStringExtra("message_media_id");
        // Delete is offered only for items not opened as a message. It is the same message_obj
        // flag that MessageCenterApp fills from showDelete.
        boolean isMessage = getIntent().getBooleanExtra("message_obj", false);
        if (isMessage) {
            ivDelete.setVisibility(View.GONE);
            ivDelete.setOnClickListener(null);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirm(id);
                }
            });
        }
        // The date is in seconds and is scaled to milliseconds below. Only the time of day is
        // shown, so 3600 shows as 01:00:00 in UTC.
        long time = getIntent().getLongExtra("message_media_date", 0);
        String title = getIntent().getStringExtra("message_media_title");
        String url = getIntent().getStringExtra("message_media_url");
        if (TextUtils.isEmpty(url)) {
            // Fall back to a hex-encoded url
            String stringExtra = getIntent().getStringExtra("hexUrl");
            if (!TextUtils.isEmpty(stringExtra)) {
                // If the hex string cannot be decoded to bytes, url stays empty and no play data
                // is set.
                byte[] bytes = HexUtil.hexStringToBytes(stringExtra);
                if (null != bytes) {
                    url = new String(bytes);
                }
            }
        }
        // The url carries the encryption key after the last '@'
        if (!TextUtils.isEmpty(url) && url.contains("@")) {
            playUrl = url.substring(0, url.lastIndexOf('@'));
            encryptKey = url.substring(url.lastIndexOf('@') + 1);
        }
        String timeSDF = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(time * 1000l);
        tvSubTitle.setText(timeSDF);
        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.back(BaseCameraMediaActivity.this);
            }
        });

    }

    /**
     * Subclasses implement this removal. It runs only after the user confirms in the dialog opened
     * by the delete button.
     */
    abstract void deleteMessage(String id);

    /**
     * The result is set on every finish through this method, whether or not a deletion happened.
     * Callers receive the id under "id" with code MESSAGE_DELETE.
     */
    @Override
    public void finishActivity() {
        final String id = getIntent().getStringExtra("message_media_id");
        Intent i = new Intent();
        i.putExtra("id", id);
        setResult(MESSAGE_DELETE, i);
        super.finishActivity();
    }

    private void showConfirm(final String id) {

        // Both callbacks return true. Only confirm triggers deleteMessage with the id captured
        // when the button was set up.
        FooterConfirmAndCancelManager footerManger = new FooterConfirmAndCancelManager(this, getString(R.string.ty_cancel), getString(R.string.ty_delete), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                deleteMessage(id);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });

        footerManger.setConfirmAndCancelColor(this.getResources().getColor(R.color.orange_58), this.getResources().getColor(R.color.uispecs_text_color_title_second));
        FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(this, getString(R.string.ipc_album_delete_hint), true))
                .FooterBuild(footerManger)
                .CancelBuild(true).build().show(this);

    }
}
