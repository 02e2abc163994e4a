/*
 * Builds a dialog body for controlling a light. lightType picks the bars shown: brightness only,
 * brightness plus colour temperature, or hue, saturation and brightness. All bars share one HSV
 * state (mHue, mSat, mVal) plus mTemp and per-bar ranges. Each bar's listener updates its part of
 * that state, then recolours its thumb from the whole triple, and the hue bar also repaints the
 * saturation bar's gradient. getData packs the current state into a ContentTypeLightBackBean,
 * which is sent to a ConfirmReturnListener's onStop when a drag ends.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;
import com.tuya.smart.uispecs.component.util.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

import java.lang.ref.WeakReference;

public class ContentSbLightManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;

    private RelativeLayout rlBrightness;
    private RelativeLayout rlTemp;
    private RelativeLayout rlColor;
    private RelativeLayout rlSaturation;


    private ColorSeekBar seekBrightness;
    private ColorSeekBar seekTemp;
    private ColorSeekBar seekColor;
    private ColorSeekBar seekSaturation;


    /**
     * Bounds of the hue bar's progress drawable, captured in initColorBar and reapplied each time
     * the saturation bar's drawable is replaced; null until the colour layout is built.
     */
    private Rect bound;
    private IDialogListener listener;
    private ContentTypeLightBean bean;


    //HSV
    private float mHue = 0;
    /**
     * mSat and mVal hold point values from PercentUtils.valueToPoint rather than device values;
     * getValueHSV and getBrightness turn them back into device units.
     */
    private float mSat = 1;
    private float mVal = 1;
    /**
     * Ranges stay 0 until a show method fills them. In the brightness-only and temperature layouts
     * the saturation range remains 0..0.
     */
    private int mBrightMax = 0;
    private int mBrightMin = 0;
    private int mSaturationMax = 0;
    private int mSaturationMin = 0;
    /**
     * Raw temperature within the bean's range; the temperature bar itself shows the offset from
     * the minimum.
     */
    private int mTemp = 0;

    private ContentTypeEnum lightType;

    public ContentSbLightManager(Context mContext, ContentTypeEnum lightType, ContentTypeLightBean bean, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(mContext);
        this.bean = bean;
        this.listener = listener;
        this.lightType = lightType;
        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = layoutInflater.inflate(R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        initView();

    }

    private void initView() {

        rlColor = (RelativeLayout) mContentView.findViewById(R.id.rl_color);
        seekColor = (ColorSeekBar) mContentView.findViewById(R.id.seek_color);

        rlSaturation = (RelativeLayout) mContentView.findViewById(R.id.rl_saturation);
        seekSaturation = (ColorSeekBar) mContentView.findViewById(R.id.seek_saturation);

        rlTemp = (RelativeLayout) mContentView.findViewById(R.id.rl_temp);
        seekTemp = (ColorSeekBar) mContentView.findViewById(R.id.seek_temp);

        rlBrightness = (RelativeLayout) mContentView.findViewById(R.id.rl_brightness);
        seekBrightness = (ColorSeekBar) mContentView.findViewById(R.id.seek_brightness);

        // Bean arrays are read per layout. For WHITE_B and WHITE_BAT, index 0 is brightness and
        // index 1 is temperature. In the default colour case, current holds hue, saturation and
        // value at 0, 1 and 2, while max and min hold saturation at 0 and brightness at 1.
        switch (lightType) {
            case TYPE_LIGHT_WHITE_B:
                showBrightness(((int) bean.getColorCurrent()[0]), bean.getColorMax()[0], bean.getColorMin()[0]);
                break;
            case TYPE_LIGHT_WHITE_BAT:
                showBrightness(((int) bean.getColorCurrent()[0]), bean.getColorMax()[0], bean.getColorMin()[0]);
                showTemp(((int) bean.getColorCurrent()[1]), bean.getColorMax()[1], bean.getColorMin()[1]);
                break;
            default:
                showColor(bean.getColorCurrent(), bean.getColorMax(), bean.getColorMin());
                break;
        }

    }

    private void initSaturation() {
        // setSeekBarBack needs bound, so initColorBar must run before this, as showColor orders
        // it.
        setSeekBarBack();
        rlSaturation.setVisibility(View.VISIBLE);
        // The bar runs from 0 to max-min and progress is an offset. With min 10 and max 1000 the
        // bar max is 990, and progress 0 stands for 10, which is why the listener adds
        // mSaturationMin back.
        seekSaturation.setMax(mSaturationMax - mSaturationMin);
        seekSaturation.setProgress(PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin));
        seekSaturation.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mSat = PercentUtils.valueToPoint(progress + mSaturationMin, mSaturationMin, mSaturationMax);
                updateColorFilter(seekSaturation);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void initColorBar() {
        rlColor.setVisibility(View.VISIBLE);
        // 361 full-saturation colours for 0–360 degrees; progress on this bar is used directly as
        // the hue in degrees.
        int[] ccolors = generateStretchColorArray();
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, ccolors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50f);
        Drawable[] drawables = {gradientDrawable, gradientDrawable, gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        seekColor.setProgressDrawable(layerDrawable);
        bound = seekColor.getProgressDrawable().getBounds();
        seekColor.setProgress((int) mHue);
        seekColor.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mHue = progress;
                // A new hue redraws the saturation gradient so it ends at that hue.
                setSeekBarBack();
                updateColorFilter(seekColor);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });

    }


    private void initBrightness() {
        rlBrightness.setVisibility(View.VISIBLE);
        seekBrightness.setMax(mBrightMax - mBrightMin);
        seekBrightness.setProgress(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        seekBrightness.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {

                // Brightness 0 is refused: the bar is pushed back to 1, and mVal and the thumb
                // colour are not updated for the 0.
                if (progress == 0) {
                    seekBrightness.setProgress(1);
                } else {
                    mVal = PercentUtils.valueToPoint(progress + mBrightMin, mBrightMin, mBrightMax);
                    updateColorFilter(seekBrightness);
                }
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void initTemperature(int max, final int min) {
        rlTemp.setVisibility(View.VISIBLE);
        seekTemp.setMax(max - min);
        // mTemp must be set before this call, as showTemp does, since the starting progress is its
        // offset from min.
        seekTemp.setProgress(mTemp - min);
        seekTemp.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // Moving temperature recomputes hue and saturation through tempToHSV but leaves
                // brightness (mVal) as it was.
                mTemp = progress + min;
                float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];
                updateColorFilter(seekTemp);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void showBrightness(int current, int max, int min) {
        // Hue and saturation come from a fixed 4500 K colour, so the thumb tint varies only with
        // brightness. mVal is the current brightness placed within min..max.
        float[] hsv = ColorTemperatureUtils.kelvinToHsv(4500, current);
        mHue = hsv[0];
        mVal = PercentUtils.valueToPoint(current, min, max);
        mSat = hsv[1];
        mBrightMax = max;
        mBrightMin = min;

        initBrightness();
    }

    /**
     * current[1] pairs with max[0] and min[0], and current[2] with max[1] and min[1], because
     * current carries hue at index 0 and the range arrays do not.
     */
    private void showColor(float[] current, int[] max, int[] min) {
        mHue = current[0];
        mSat = PercentUtils.valueToPoint((int) current[1], min[0], max[0]);
        mVal = PercentUtils.valueToPoint((int) current[2], min[1], max[1]);
        mSaturationMax = max[0];
        mSaturationMin = min[0];
        mBrightMax = max[1];
        mBrightMin = min[1];

        // Order matters: initColorBar sets bound, which initSaturation's setSeekBarBack reads.
        initColorBar();
        initSaturation();
        initBrightness();
    }

    public void showTemp(int current, int max, int min) {
        // Stored before initTemperature reads it for the starting progress.
        mTemp = current;
        float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
        mHue = hsv[0];
        mSat = hsv[1];
        initTemperature(max, min);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Util
    ///////////////////////////////////////////////////////////////////////////
    private void setSeekBarBack() {
        // The saturation track runs from light grey (240, 240, 240) to the current hue at full
        // saturation and value.
        int color1 = Color.rgb(240, 240, 240);
        int color2 = Color.HSVToColor(new float[]{mHue, 1, 1,});
        int[] colors = {color1, color2};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50f);
        Drawable[] drawables = {gradientDrawable, gradientDrawable, gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        seekSaturation.setProgressDrawable(layerDrawable);
        seekSaturation.invalidate();
        // The replacement drawable gets the hue bar's bounds so it lines up with that track.
        seekSaturation.getProgressDrawable().setBounds(bound);
    }


    // Full-saturation hue spectrum, one color per degree from 0 to 360
    private int[] generateStretchColorArray() {
        int[] colorArray = new int[361];
        // h and i advance together, so entry i holds hue i degrees, from 0 through 360.
        for (int h = 0, i = 0; h < colorArray.length; h++, i++) {
            float[] hsv = {h, 1, 1};
            colorArray[i] = Color.HSVToColor(hsv);
        }
        return colorArray;
    }

    private void updateColorFilter(ColorSeekBar seekBar) {
        // Value passes through vImprovePercent before colouring, so the tint differs from the raw
        // mVal that getData reports.
        int color = ColorTemperatureUtils.hsvToColor(new float[]{mHue, mSat, (float) ColorTemperatureUtils.vImprovePercent(mVal)});
        seekBar.updateColor(color);
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 数据返回
    ///////////////////////////////////////////////////////////////////////////


    private int getBrightness() {
        // Converts the point value back into mBrightMin..mBrightMax device units.
        return PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
    }

    private int getTemp() {
        return mTemp;
    }


    private float[] getPointHSV() {
        return new float[]{mHue, mSat, mVal};
    }

    /**
     * The hue is truncated, not rounded, so 359.7 becomes 359. Saturation and value are mapped
     * back to their ranges.
     */
    private int[] getValueHSV() {
        return new int[]{(int) mHue, PercentUtils.pointToValue(mSat, mSaturationMin, mSaturationMax), PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax)};
    }


    @Override
    public Object getData() {
        // A new bean is built on each call with all four fields filled, whichever layout is shown.
        ContentTypeLightBackBean backBean = new ContentTypeLightBackBean();
        backBean.setPointHSV(this.getPointHSV());
        backBean.setValueHSV(this.getValueHSV());
        backBean.setTemp(this.getTemp());
        backBean.setBrightness(this.getBrightness());
        return backBean;
    }
}
