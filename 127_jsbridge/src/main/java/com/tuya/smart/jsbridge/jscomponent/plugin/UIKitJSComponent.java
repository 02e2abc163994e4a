/*
 * Exposes UI actions to web pages through the bridge: a loading spinner, a centered or bottom
 * choice dialog, a toast, and time and date pickers. Every action first needs a hybrid context and
 * then queues its UI work with runOnUiThread, so no dialog is touched on the calling thread. spin
 * and toast return a ResponseData at once. alert, sheet, timePicker and datePicker return nothing
 * and reply later through the CompletionHandler, once the user picks, cancels or the input fails
 * to parse. A missing context gives RESPONSE_WEB_CONTAINER_INVALID, and bad input gives
 * RESPONSE_ARGS_INVALID.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ItemsArgs;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.uikit.datepicker.DatePickerDialogFragment;
import com.tuya.smart.jsbridge.uikit.timepicker.TimePickerDialogFragment;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UIKitJSComponent extends JSComponent {

    public UIKitJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "plugin.ui";
    }

    @JavascriptInterface
    public ResponseData spin(final Object isShow) {
        ResponseData response = new ResponseData();
        // Success is set before the work is even queued, so a success reply does not mean the
        // loader is visible yet.
        response.setSuccess(true);
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only Boolean true or the string "true" shows the loader; any other value,
                    // including null, hides it.
                    if (Boolean.parseBoolean(String.valueOf(isShow))) {
                        ProgressUtil.showLoading(mContext, "");
                    } else {
                        ProgressUtil.hideLoading();
                    }
                }
            });
        } else {
            // With no context nothing is queued, and the caller gets a container-invalid error in
            // place of the success reply.
            ErrorResponseData errorResponse = new ErrorResponseData();
            errorResponse.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            response = errorResponse;
        }
        return response;
    }

    @JavascriptInterface
    public void alert(final Object data, final CompletionHandler<Object> handler) {
        // One response object is created here and filled by whichever listener callback fires,
        // onChoose or onCancelClick.
        final ResponseData response = new ResponseData();
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing runs inside the UI runnable, so a null data argument or
                        // malformed JSON throws here. The catch below turns that into an
                        // args-invalid reply through the handler.
                        ItemsArgs itemsArgs = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        // An empty or missing cancel label falls back to the localized ty_cancel
                        // string.
                        FamilyDialogUtils.centerChooseDialog(mContext.getCurrentActivity(), itemsArgs.title, itemsArgs.message, itemsArgs.actions, TextUtils.isEmpty(itemsArgs.cancel) ? mContext.getResources().getString(R.string.ty_cancel) : itemsArgs.cancel,
                                new FamilyDialogUtils.SingleChooseListener() {
                                    @Override
                                    public void onChoose(int i) {
                                        response.setSuccess(true);
                                        // The index the dialog passes for the chosen action is
                                        // sent back as the data.
                                        response.setData(i);
                                        handler.complete(JSON.toJSON(response));
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        response.setSuccess(true);
                                        // -1 marks a cancel in place of an action index.
                                        response.setData(-1);
                                        handler.complete(JSON.toJSON(response));
                                    }
                                });
                    } catch (Exception e) {
                        // This catches any exception from parsing or from building the dialog, and
                        // reports it as bad arguments.
                        InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }
                }
            });
        } else {
            // This call returns nothing, so even the missing-context error goes back through the
            // handler.
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    /**
     * Same flow and reply shape as alert, but the choices appear in a bottom dialog. A choice
     * sends its index, a cancel sends -1, and a parse failure sends an args-invalid error.
     */
    @JavascriptInterface
    public void sheet(final Object data, final CompletionHandler<Object> handler) {
        final ResponseData response = new ResponseData();
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ItemsArgs itemsArgs = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), itemsArgs.title, itemsArgs.message, itemsArgs.actions, TextUtils.isEmpty(itemsArgs.cancel) ? mContext.getResources().getString(R.string.ty_cancel) : itemsArgs.cancel,
                                new FamilyDialogUtils.SingleChooseListener() {
                                    @Override
                                    public void onChoose(int i) {
                                        response.setSuccess(true);
                                        response.setData(i);
                                        handler.complete(JSON.toJSON(response));
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        response.setSuccess(true);
                                        response.setData(-1);
                                        handler.complete(JSON.toJSON(response));
                                    }
                                });
                    } catch (Exception e) {
                        InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    @JavascriptInterface
    public Object toast(Object msg) {
        // The argument is cast directly, so the page must pass a string.
        final String txt = (String) msg;
        ResponseData response = new ResponseData();
        response.setSuccess(true);
        // A toast needs both non-empty text and a context. Success is returned as soon as the
        // toast is queued, not when it appears.
        if (!TextUtils.isEmpty(txt) && mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(mContext, txt);
                }
            });

        } else {
            ErrorResponseData errorResponse = new ErrorResponseData();
            int errorCode = ErrorResponseData.RESPONSE_ARGS_INVALID;
            // A missing context overrides the args error. For example, "hi" with no context gives
            // container-invalid, and "" with a context gives args-invalid.
            if (mContext == null) {
                errorCode = ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID;
            }
            errorResponse.setErrorCode(errorCode);
            response = errorResponse;
        }
        return response;
    }

    /**
     * The time and date tags let each picker find an earlier instance of itself in the fragment
     * manager and dismiss it.
     */
    public static final String TIME_FRAGMENT_TAG = "TimePickerAndroid";

    public static final String DATE_FRAGMENT_TAG = "DatePickerAndroid";

    @JavascriptInterface
    public void timePicker(final Object arg, final CompletionHandler<Object> handler) {
        final ResponseData result = new ResponseData();
        // Unlike the dialogs above, this also requires a current activity up front, because the
        // picker is shown through that activity's fragment manager.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager =
                            mContext.getCurrentActivity().getFragmentManager();
                    DialogFragment oldFragment =
                            (DialogFragment) fragmentManager.findFragmentByTag(TIME_FRAGMENT_TAG);

                    Calendar calendar = Calendar.getInstance();
                    // Dismissing a picker already shown under the same tag keeps repeated calls
                    // from stacking two time pickers.
                    if (oldFragment != null) {
                        oldFragment.dismiss();
                    }
                    final TimePickerDialogFragment fragment = new TimePickerDialogFragment();
                    Bundle args = new Bundle();
                    // The picker opens at the current hour and minute, in 24-hour mode.
                    args.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
                    args.putInt("minute", calendar.get(Calendar.MINUTE));
                    args.putBoolean("is24Hour", true);
                    fragment.setArguments(args);
                    fragment.setOnTimeSetListener(
                            new TimePickerDialog.OnTimeSetListener() {
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    // The fresh Calendar keeps today's date and the current
                                    // seconds and milliseconds. Only hour and minute are replaced:
                                    // picking 08:30 at 10:15:42.500 yields today at 08:30:42.500.
                                    Calendar c = Calendar.getInstance();
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, minute);
                                    result.setSuccess(true);
                                    // The data is the epoch-millisecond value of that instant.
                                    result.setData(c.getTimeInMillis());
                                    handler.complete(JSONObject.toJSON(result));
                                }
                            });
                    fragment.show(fragmentManager, TIME_FRAGMENT_TAG);
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    @JavascriptInterface
    public void datePicker(final Object date, final CompletionHandler<Object> handler) {
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager =
                            mContext.getCurrentActivity().getFragmentManager();
                    DialogFragment oldFragment =
                            (DialogFragment) fragmentManager.findFragmentByTag(DATE_FRAGMENT_TAG);
                    // As with the time picker, an earlier date picker under the same tag is
                    // dismissed before a new one is shown.
                    if (oldFragment != null) {
                        oldFragment.dismiss();
                    }
                    final DatePickerDialogFragment fragment = new DatePickerDialogFragment();
                    Bundle args = new Bundle();
                    // An empty argument bundle is passed, so the starting date is left to the
                    // fragment.
                    fragment.setArguments(args);
                    fragment.setOnDateSetListener(
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    ResponseData result = new ResponseData();
                                    result.setSuccess(true);
                                    Map<String, Object> data = new HashMap<>();
                                    Calendar calendar = Calendar.getInstance();
                                    // set(year, month, day) changes only the date fields, so time
                                    // carries the current time of day.
                                    calendar.set(year, month, dayOfMonth);
                                    data.put("time", calendar.getTimeInMillis());
                                    data.put("year", year);
                                    // The picker's month is zero-based as in Calendar, so one is
                                    // added for the page. Picking 5 March gives month 2 here and
                                    // reports 3.
                                    data.put("month", month + 1);
                                    data.put("day", dayOfMonth);
                                    result.setData(data);
                                    handler.complete(JSON.toJSON(result));
                                }
                            }
                    );
                    fragment.show(fragmentManager, DATE_FRAGMENT_TAG);
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

}
