/*
 * Shows a push message as a full-width popup at the top of an activity, and requests its sound and
 * vibration through a stream shared by all instances. show feeds the message's Media into a static
 * PublishSubject. That subject's single subscriber is set up when the class loads and passes only
 * the first item in each two-second window on to the playback service, so a burst of popups starts
 * playback once. The popup is shown from a handler on the activity's main looper. It is dismissed
 * after 2 seconds, or after 30 seconds for sound codes "13" and "17". Tapping it dismisses it and
 * stops playback.
 */
package com.tuya.smart.pushcenter.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.Media;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.utils.media.PCenterMediaUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.media.PlayMediaEnum;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class PCenterPopWindow extends PopupWindow {
    private static final String TAG = "PUSH-TuyaPopWindow";


    /**
     * Items pushed here must be Media objects, because the subscriber below treats every item as
     * one.
     */
    private static PublishSubject mPublicSubject = PublishSubject.create();

    static {
        //截流
        mPublicSubject.throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Media>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Media value) {
                        L.d(TAG, "Observable:onNext");
                        String sound = value.getSound();
                        L.i(TAG, "sound :" + sound);
                        // A missing or non-numeric sound, such as "default" or null, leaves
                        // soundCode at 1, so PlayMediaEnum.to(1) supplies the file.
                        int soundCode = 1;
                        try {
                            soundCode = Integer.parseInt(sound);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Playback is started with the application context, so it is not tied to
                        // the popup's activity.
                        PCenterMediaUtils.playMedia(TuyaSdk.getApplication(), value.isShake(), PlayMediaEnum.to(soundCode).medialFile);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Activity mContext;
    private CommonMeta commonMeta;
    private View view;
    /**
     * Set only by the second constructor. show uses it only when commonMeta has no media.
     */
    private Media media = null;
    private Handler mHandler;
    private TextView tv_title;
    private TextView tv_content;

    /**
     * Title and content come from commonMeta. The content view must contain tv_push_title and
     * tv_push_msg, or the setText calls fail.
     */
    public PCenterPopWindow(View contentView, Activity mContext, CommonMeta commonMeta) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.commonMeta = commonMeta;
        this.view = contentView;
        this.mContext = mContext;
        // Window work is posted through this handler, so show can be called off the main thread
        // while showAtLocation and dismiss still run on it.
        mHandler = new Handler(mContext.getMainLooper());

        tv_title = (TextView) contentView.findViewById(R.id.tv_push_title);
        tv_content = (TextView) contentView.findViewById(R.id.tv_push_msg);
        tv_title.setText(commonMeta.getTitle());
        tv_content.setText(commonMeta.getContent());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed, but only a finger lift dismisses the popup and stops
                // media.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    MediaUtils.stopMedia(mContext);
                }
                return true;
            }
        });

        // This replaces the focusable value of true passed to super, so the activity underneath
        // keeps input focus.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new BitmapDrawable());

        setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Used when there is no CommonMeta: the texts are given directly and the media is kept for
     * show. commonMeta stays null until setCommonMeta is called.
     */
    public PCenterPopWindow(View contentView, Activity mContext, String title, String content, Media media) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view = contentView;
        this.mContext = mContext;
        this.media = media;
        L.d("jdoe", "mContext:" + mContext);
        mHandler = new Handler(mContext.getMainLooper());

        tv_title = (TextView) contentView.findViewById(R.id.tv_push_title);
        tv_content = (TextView) contentView.findViewById(R.id.tv_push_msg);
        tv_title.setText(title);
        tv_content.setText(content);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    MediaUtils.stopMedia(mContext);
                }
                return true;
            }
        });

        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new BitmapDrawable());

        setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Replaces the message and both texts. From then on, this message's media takes priority over
     * the constructor's media in show.
     */
    public void setCommonMeta(CommonMeta commonMeta) {
        this.commonMeta = commonMeta;

        tv_title.setText(commonMeta.getTitle());
        tv_content.setText(commonMeta.getContent());
    }

    public void show() {

        // The message's media takes priority over the constructor's media. With neither, no sound
        // is requested, but the popup still shows.
        if (commonMeta != null && commonMeta.getPlayMedia() != null) {
            //媒体控制
            if (mPublicSubject != null) {
                mPublicSubject.onNext(commonMeta.getPlayMedia());
            }
        } else if (media != null) {
            if (mPublicSubject != null) {
                mPublicSubject.onNext(media);
            }
        }


        //弹窗控制
        mHandler.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                try {
                    if (mContext != null) {
                        // Gravity 0 at offset 0,0 anchors the popup to the top-left of the
                        // activity's window. If the activity's window is gone, the exception is
                        // logged instead of crashing.
                        showAtLocation((View) mContext.findViewById(android.R.id.content), 0, 0, 0);
                    }
                } catch (Exception e) {
                    L.e(TAG, "leaked window ");
                } finally {
                    if (mContext != null)
                        L.d(TAG, "isFinish=" + mContext.isFinishing());
                }
            }
        });


        long time = 0;
        String sound = "";
        if (commonMeta != null && commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().getSound() != null) {
            sound = commonMeta.getPlayMedia().getSound();
        }
        // Only a message whose media has sound "13" or "17" keeps the popup for 30000 ms. Every
        // other case, including media given to the second constructor, gets 2000 ms.
        if (commonMeta != null && commonMeta.getPlayMedia() != null && ("13".equals(sound) || "17".equals(sound))) {
            time = 30000;
        } else {
            time = 2000;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed dismiss does nothing once the activity is finishing.
                if (mContext != null && !mContext.isFinishing()) {
                    L.i(TAG, "dismiss  long");
                    dismiss();
                }
            }
        }, time);
    }
}
