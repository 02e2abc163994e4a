/*
 * Shows toasts through one cached instance per kind: long, short and a custom-view "family" toast.
 * When TyCommonUtil.checkNotificationEnabled reports false, a cached ToastCompat is used instead
 * of a platform Toast, inside a try/catch that only logs errors. All methods are static
 * synchronized, so they share one class lock. cancel stops every instance that has been created.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.utils.TyCommonUtil;

public class ToastUtil {

    /**
     * Built lazily and reused, with the new text set on each call. They are created from the
     * application context, so these static fields hold no Activity.
     */
    private static Toast longToast;
    private static Toast shortToast;
    private static Toast familyToast;

    /**
     * Counterparts of the Toast fields, used only on the path where notifications are reported
     * off.
     */
    private static ToastCompat mCompatLongToast;
    private static ToastCompat mCompatShortToast;
    private static ToastCompat mCompatFamilyToast;

    /**
     * Resolves the string resource, then shows it as a long toast.
     */
    public synchronized static void showToast(Context context, final int toastId) {
        ToastUtil.showToast(context, context.getString(toastId));
    }

    public synchronized static void showToast(Context context, String tips) {
        if (!TyCommonUtil.checkNotificationEnabled(context)) {
            try {
                // Created with empty text once. Later calls only replace the text and call show
                // again.
                if (mCompatLongToast == null) {
                    mCompatLongToast = ToastCompat.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                }
                mCompatLongToast.setText(tips);
                mCompatLongToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (longToast == null) {
                longToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
            }
            longToast.setText(tips);
            longToast.show();
        }

    }


    /**
     * Same flow as showToast, but with LENGTH_SHORT and its own pair of cached instances.
     */
    public synchronized static void shortToast(Context context, String tips){
        if (!TyCommonUtil.checkNotificationEnabled(context)) {
            try {
                if (mCompatShortToast == null) {
                    mCompatShortToast = ToastCompat.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mCompatShortToast.setText(tips);
                mCompatShortToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (shortToast == null) {
                shortToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            }
            shortToast.setText(tips);
            shortToast.show();
        }

    }

    public synchronized static void shortToast(Context context, final int tipsId){
        ToastUtil.shortToast(context, context.getString(tipsId));
    }

    /**
     * 取消toast
     */
    public synchronized static void cancel() {
        if (shortToast != null) {
            shortToast.cancel();
        }
        if (longToast != null) {
            longToast.cancel();
        }
        if (null != familyToast) {
            familyToast.cancel();
        }
        if (mCompatLongToast != null) {
            mCompatLongToast.cancel();
        }
        if (mCompatShortToast != null) {
            mCompatShortToast.cancel();
        }

        if (mCompatFamilyToast != null) {
            mCompatFamilyToast.cancel();
        }
    }

    /**
     * On the platform path a fresh layout is inflated on each call, but the one cached familyToast
     * gets the new view each time.
     */
    public synchronized static void showFamilyToast(Context context, String msg) {
        if (!TyCommonUtil.checkNotificationEnabled(context)) {
            try {
                if (mCompatFamilyToast == null) {
                    mCompatFamilyToast = ToastCompat.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                }
                mCompatFamilyToast.setText(msg);
                mCompatFamilyToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.view_scene_toast, null);
            TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
            tv_suc.setText(msg);
            if (null == familyToast) {
                familyToast = new Toast(context.getApplicationContext());

            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // When no WindowManager is returned, nothing is shown on this path.
            if (wm != null) {
                int height = wm.getDefaultDisplay().getHeight();
                // Offset from the top by half the display height minus
                // Utils.convertDpToPixel(context, 120), which places the toast above the screen's
                // middle.
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - Utils.convertDpToPixel(context, 120));
                familyToast.setDuration(Toast.LENGTH_LONG);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
        }
    }

    /**
     * Same as showFamilyToast but takes a string resource ID. The TextView resolves it through
     * setText(int).
     */
    public synchronized static void showFaimlyToast(Context context, final int MsgId) {
        if (!TyCommonUtil.checkNotificationEnabled(context)) {
            try {
                if (mCompatFamilyToast == null) {
                    mCompatFamilyToast = ToastCompat.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                }
                mCompatFamilyToast.setText(context.getString(MsgId));
                mCompatFamilyToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.view_scene_toast, null);
            TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
            tv_suc.setText(MsgId);
            if (null == familyToast) {
                familyToast = new Toast(context.getApplicationContext());

            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int height = wm.getDefaultDisplay().getHeight();
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - Utils.convertDpToPixel(context, 120));
                familyToast.setDuration(Toast.LENGTH_LONG);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
        }

    }
}
