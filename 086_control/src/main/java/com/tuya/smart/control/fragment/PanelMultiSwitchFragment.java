/*
 * Shows one switch tile, an image and a label, taken from the arguments: newInstance stores them,
 * onCreate reads them into fields, and onCreateView binds them in initView.
 */
package com.tuya.smart.control.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.control.R;

public class PanelMultiSwitchFragment extends Fragment {

    private int drawable;
    private String switchName;

    public static PanelMultiSwitchFragment newInstance(int drawable, String switchName) {
        PanelMultiSwitchFragment mutiSwitchFragment = new PanelMultiSwitchFragment();
        Bundle args = new Bundle();
        // The key url holds an int drawable resource id, not a URL.
        args.putInt("url", drawable);
        args.putString("switchName", switchName);
        mutiSwitchFragment.setArguments(args);
        return mutiSwitchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, drawable stays 0 and switchName stays null, so the tile shows no
        // background and an empty label.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            drawable = arguments.getInt("url");
            switchName = arguments.getString("switchName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.panel_multi_switch_item, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        ImageView imageView = view.findViewById(R.id.iv_panel_multi_switch_iv);
        TextView textView = view.findViewById(R.id.tv_panel_multi_switch_tv);
        imageView.setBackgroundResource(drawable);
        textView.setText(switchName);
        // The listener does nothing, but setting it makes the tile clickable, so taps are consumed
        // here and do not reach views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
