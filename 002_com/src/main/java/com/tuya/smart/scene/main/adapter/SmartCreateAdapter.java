/*
 * A two-page ViewPager adapter for creating a smart scene. Page 0 inflates the condition choices
 * and page 1 the action choices, and each row's click is forwarded to
 * OnConditionAndActionClickListener. References to some inflated rows are kept, so visibility and
 * enabled state can be changed after the pages exist. The face-detect and go-home flags are stored
 * as well, so that a condition page built later starts in the right state.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;

import unnamed.PhoneCodeUtil;
import unnamed.SceneDisplayUtil;

/**
 * 新建页
 */

public class SmartCreateAdapter extends PagerAdapter {

    public Context context;
    /**
     * Looked up at click time and null-checked, so it can be set before or after the pages are
     * built.
     */
    public OnConditionAndActionClickListener listener;
    /**
     * Set only when page 0 is bound. Until then these fields are null.
     */
    public View deviceStatusView;
    public View faceDetectView;
    public View familyGoHomeView;
    /**
     * Kept so setSendMessageDisabled can restyle the action page after it has been built.
     */
    public View actionView;
    public boolean faceDetectEnabled = false;
    public boolean familyGoHomeEnabled = false;

    public SmartCreateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Any position other than 0 builds the action page. getCount keeps positions to 0 and 1.
        if (position == 0) {
            view = View.inflate(context, R.layout.scene_view_create_condition, null);
            bindConditionViews(view);
        } else {
            view = View.inflate(context, R.layout.scene_view_create_action, null);
            actionView = view;
            bindActionViews(view);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setListener(OnConditionAndActionClickListener listener) {
        this.listener = listener;
    }

    public final void bindActionViews(View view) {
        view.findViewById(R.id.ll_execute_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExecuteDeviceClick();
                }
            }
        });
        view.findViewById(R.id.ll_execute_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExecuteSmartClick();
                }
            }
        });
        view.findViewById(R.id.ll_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendMessageClick();
                }
            }
        });
        view.findViewById(R.id.ll_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelayClick();
                }
            }
        });
    }

    public final void bindConditionViews(View view) {
        view.findViewById(R.id.ll_click_execute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickExecute();
                }
            }
        });
        view.findViewById(R.id.ll_weather_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWeatherChangeClick();
                }
            }
        });
        View positionChangeView = view.findViewById(R.id.ll_position_change);
        // The position-change row is shown only for a foreign account whose app has a Google Maps
        // API key in its manifest meta-data and whose geofence support flag is true. Otherwise it
        // keeps the visibility set in the layout.
        if (PhoneCodeUtil.isForeignAccount()
                && !TextUtils.isEmpty(SceneDisplayUtil.getMetaDataString("com.google.android.geo.API_KEY", context))
                && context.getResources().getBoolean(R.bool.is_geofence_support)) {
            positionChangeView.setVisibility(View.VISIBLE);
        }
        positionChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionChangeClick();
                }
            }
        });
        view.findViewById(R.id.ll_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimerClick();
                }
            }
        });
        deviceStatusView = view.findViewById(R.id.ll_device_status_change);
        deviceStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceStatusChangeClick();
                }
            }
        });

        faceDetectView = view.findViewById(R.id.ll_device_face_detect);
        // Applies the last flags from updateOptionVisibility. Both start false, so these rows
        // start hidden.
        faceDetectView.setVisibility(faceDetectEnabled ? View.VISIBLE : View.GONE);
        faceDetectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaceDetectClick();
                }
            }
        });

        familyGoHomeView = view.findViewById(R.id.ll_device_family_go_home);
        familyGoHomeView.setVisibility(familyGoHomeEnabled ? View.VISIBLE : View.GONE);
        familyGoHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFamilyGoHomeClick();
                }
            }
        });
    }

    /**
     * Does nothing until the action page has been built. Disabled means the row is dimmed to 40%
     * opacity, the disabled mark is shown and the arrow is hidden.
     */
    public void setSendMessageDisabled(boolean disabled) {
        if (actionView != null) {
            actionView.findViewById(R.id.ll_send_message).setAlpha(disabled ? 0.4f : 1.0f);
            actionView.findViewById(R.id.iv_disable).setVisibility(disabled ? View.VISIBLE : View.GONE);
            actionView.findViewById(R.id.iv_arrow).setVisibility(disabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stores the flags for pages built later and applies them at once to rows already built.
     */
    public void updateOptionVisibility(boolean faceDetectEnabled, boolean goHomeEnabled) {
        this.faceDetectEnabled = faceDetectEnabled;
        this.familyGoHomeEnabled = goHomeEnabled;
        if (faceDetectView != null) faceDetectView.setVisibility(faceDetectEnabled ? View.VISIBLE : View.GONE);
        if (familyGoHomeView != null) familyGoHomeView.setVisibility(goHomeEnabled ? View.VISIBLE : View.GONE);

        // The last visible row gets the bottom-item background. With both options on, that is
        // go-home, and with only face detect on, it is face detect. The other combinations leave
        // the backgrounds unchanged.
        if (faceDetectEnabled && goHomeEnabled) {
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
            familyGoHomeView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
        } else if (!goHomeEnabled && faceDetectEnabled) {
            faceDetectView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
        }
    }

    public interface OnConditionAndActionClickListener {
        void onClickExecute();

        void onWeatherChangeClick();

        void onPositionChangeClick();

        void onTimerClick();

        void onDeviceStatusChangeClick();

        void onFaceDetectClick();

        void onFamilyGoHomeClick();

        void onExecuteDeviceClick();

        void onExecuteSmartClick();

        void onSendMessageClick();

        void onDelayClick();
    }
}
