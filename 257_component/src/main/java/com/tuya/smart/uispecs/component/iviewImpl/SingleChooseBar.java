/*
 * Offers up to three text options side by side and highlights one of them. setOperators fills the
 * three fixed text views and shows or hides them. A tap reports its index to the OnSelectListener
 * and then moves the highlight, while setCurrentPosition moves the highlight without notifying
 * anyone. The highlight is drawn by swapping the background and text colour.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.iview.IOperatorView;
import com.tuya.smart.uispecs.valueview.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseBar extends RelativeLayout implements IOperatorView, View.OnClickListener {

    private List<String> operatos = new ArrayList<>();
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private Context mContext;
    private OnSelectListener mOnSelectListener;
    /**
     * Stays -1 until the first tap or setCurrentPosition call; it may hold any int passed to
     * setCurrentPosition, even one that highlights nothing.
     */
    private int currenytPos = -1;

    public SingleChooseBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SingleChooseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_single_choose_bar, this);
        tv1 = (TextView) view.findViewById(R.id.tv_1);
        tv2 = (TextView) view.findViewById(R.id.tv_2);
        tv3 = (TextView) view.findViewById(R.id.tv_3);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
    }

    private void setSelectMode(TextView tv) {
        tv.setBackgroundResource(R.drawable.uispecs_single_choose_bar_select_bg);
        tv.setTextColor(Color.WHITE);
    }

    private void setUnSelectMode(TextView tv) {
        tv.setBackground(null);
        // Clearing the background and using a fixed darker text colour gives the unselected look
        // that setMode pairs with setSelectMode.
        tv.setTextColor(0xff495054);
    }

    @Override
    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    @Override
    public void setOperators(List<String> operatos) {
        // The list reference is stored as given; a null or empty list is stored too, but resetView
        // then leaves the old labels on screen.
        this.operatos = operatos;
        resetView();
    }

    private void resetView() {
        if (operatos == null || operatos.isEmpty()) {
            return;
        }
        // Only the first three entries are shown, and any later ones are ignored. tv1 is never
        // hidden, and the current selection is kept when labels change.
        if (operatos.size() == 1) {
            tv1.setText(operatos.get(0));
            tv2.setVisibility(GONE);
            tv3.setVisibility(GONE);
        } else if (operatos.size() == 2) {
            tv1.setText(operatos.get(0));
            tv2.setText(operatos.get(1));
            tv2.setVisibility(VISIBLE);
            tv3.setVisibility(GONE);
        } else {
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
        // Unlike a tap, this does not call the OnSelectListener.
        setMode(pos);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_1) {
            // The listener runs before setMode, so getCurrentPosition called inside onSelect still
            // returns the previous index.
            if (null != mOnSelectListener) {
                mOnSelectListener.onSelect(0);
            }
            setMode(0);
        } else if (v.getId() == R.id.tv_2) {
            if (null != mOnSelectListener) {
                mOnSelectListener.onSelect(1);
            }
            setMode(1);
        } else if (v.getId() == R.id.tv_3) {
            if (null != mOnSelectListener) {
                mOnSelectListener.onSelect(2);
            }
            setMode(2);
        }
    }

    private void setMode(int position) {
        currenytPos = position;
        // Positions other than 0, 1 or 2 fall to default, leaving every highlight as it was while
        // currenytPos still records the value.
        switch (position) {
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
            default:
                break;
        }
    }
}
