/*
 * Shows up to three text options in one row and marks one as selected. setOperators fills tv1 to
 * tv3 from the list and hides the ones not needed. A tap or setCurrentPosition goes through
 * setMode, which gives the chosen view the selected background and colour, resets the other two
 * and records the position. A tap notifies OnSelectListener before restyling, while
 * setCurrentPosition restyles without notifying. Text size, colours and background come from
 * styled attributes, with resource defaults for each.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.iview.IOperatorView;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseBar extends RelativeLayout implements IOperatorView, View.OnClickListener {

    private Context mContext;
    private List<String> operatos = new ArrayList<>();
    /**
     * -1 means nothing selected; it stays -1 until setMode first runs.
     */
    private int currenytPos = -1;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private OnSelectListener mOnSelectListener;
    private int background; // 选中tv背景图片
    private float txtSize;
    private int txtSelectColor; // 选中字体颜色
    private int txtUnSelectColor; // 未选中字体颜色
    private int selectTxtBackground;

    public SingleChooseBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SingleChooseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Each attribute falls back to its own resource default, and the array is recycled once read.
     */
    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleChooseBar);
        if (typedArray != null) {
            background = typedArray.getResourceId(R.styleable.SingleChooseBar_scbBackground,
                    R.drawable.uispecs_single_choose_bar_select_bg);
            txtSize = typedArray.getDimension(R.styleable.SingleChooseBar_scbTextSize,
                    getResources().getDimension(R.dimen.dp_14));
            txtSelectColor = typedArray.getColor(R.styleable.SingleChooseBar_scbTxtSelectColor,
                    getResources().getColor(R.color.white));
            txtUnSelectColor = typedArray.getColor(R.styleable.SingleChooseBar_scbTxtUnSelectColor,
                    getResources().getColor(R.color.uispecs_text_color_title_second));
            selectTxtBackground = typedArray.getColor(R.styleable.SingleChooseBar_scbSelectTxtBackground,
                    getResources().getColor(R.color.uispecs_progress_color_in_page));
            typedArray.recycle();
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Attributes are read before inflating so the text size is known when the views are set
        // up.
        initTypedArray(context,attrs);
        View view = LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_single_choose_bar, this);
        tv1 = (TextView) view.findViewById(R.id.tv_1);
        tv2 = (TextView) view.findViewById(R.id.tv_2);
        tv3 = (TextView) view.findViewById(R.id.tv_3);
        // getDimension already returns pixels, so the size is applied in pixel units to avoid
        // scaling it a second time.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
    }

    private void setSelectMode(TextView tv){
        tv.setBackgroundResource(background);
        tv.setTextColor(txtSelectColor);
    }
    /**
     * Removing the background leaves an unselected option with only its text colour.
     */
    private void setUnSelectMode(TextView tv){
        tv.setBackground(null);
        tv.setTextColor(txtUnSelectColor);
    }

    @Override
    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener =listener;
    }

    @Override
    public void setOperators(List<String> operatos) {
        // Keeps the caller's list, not a copy; a null or empty list leaves the views unchanged.
        this.operatos = operatos;
        resetView();
    }

    private void resetView(){
        // tv1 is never hidden. One option shows tv1 only, two show tv1 and tv2, and three or more
        // show the first three and ignore the rest.
        if (operatos == null || operatos.isEmpty()) return;
        if (operatos.size() ==1){
            tv1.setText(operatos.get(0));
            tv2.setVisibility(GONE);
            tv3.setVisibility(GONE);
        }else if (operatos.size() ==2){
            tv1.setText(operatos.get(0));
            tv2.setText(operatos.get(1));
            tv2.setVisibility(VISIBLE);
            tv3.setVisibility(GONE);
        }else{
            tv1.setText(operatos.get(0));
            tv2.setText(operatos.get(1));
            tv3.setText(operatos.get(2));
            tv2.setVisibility(VISIBLE);
            tv3.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getCurrentPosition() {
        return currenytPos;
    }

    @Override
    public void setCurrentPosition(int pos) {
        setMode(pos);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before setMode, so getCurrentPosition inside onSelect still returns
        // the previous position.
        if (v.getId() == R.id.tv_1){
            if (null !=mOnSelectListener){
                mOnSelectListener.onSelect(0);
            }
            setMode(0);
        }else if (v.getId() == R.id.tv_2){
            if (null !=mOnSelectListener){
                mOnSelectListener.onSelect(1);
            }
            setMode(1);
        }else if (v.getId() == R.id.tv_3){
            if (null !=mOnSelectListener){
                mOnSelectListener.onSelect(2);
            }
            setMode(2);
        }
    }

    /**
     * A position outside 0 to 2 is still stored but restyles nothing; hidden views are not
     * checked, so position 2 with two options styles the hidden tv3.
     */
    private void setMode(int position){
        currenytPos = position;
        switch (position){
            case 0:
                setSelectMode(tv1);
                setUnSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 1:
                setUnSelectMode(tv1);
                setSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 2:
                setUnSelectMode(tv1);
                setUnSelectMode(tv2);
                setSelectMode(tv3);
                break;
        }
    }

}
