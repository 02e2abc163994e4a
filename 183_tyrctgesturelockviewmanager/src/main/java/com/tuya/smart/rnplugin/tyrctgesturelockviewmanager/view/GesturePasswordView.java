/*
 * A square frame that creates its ContentView on first measure. It adds the ContentView's Drawl
 * line layer first and the node grid after it, so the grid images are drawn over the lines. A
 * callback set before that point is stored and handed to the ContentView once it exists.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GesturePasswordView extends FrameLayout {

    //ContentView是具体的手势图案显示view
    private ContentView content;

    private Drawl.GestureCallBack mCallBack;

    public ContentView getContent() {
        return this.content;
    }

    public GesturePasswordView(@NonNull Context context) {
        super(context);
    }

    public GesturePasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The manager calls this right after construction, before any measure, so it is the stored
     * copy that reaches the Drawl.
     */
    public void setGestureCallBack(Drawl.GestureCallBack callBack) {
        this.mCallBack = callBack;
        if (null != this.content) {
            this.content.setGestureCallBack(this.mCallBack);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null == this.content) {
            this.content = new ContentView(getContext());
            addView(this.content.getDrawl());
            addView(this.content);
            //设置回调
            this.content.setGestureCallBack(this.mCallBack);
        }
        if (null != this.content) {
            // Measured with the width spec in both directions, matching the square size set below.
            this.content.measure(widthMeasureSpec, widthMeasureSpec);
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

}
