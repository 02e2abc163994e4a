/*
 * A dialog pinned to the bottom of the screen at full width, showing a title, a list of unit
 * strings through DashboardUnitAdapter, and a cancel button. Callers build it with the
 * four-argument constructor and set the item listener before the dialog is first shown, because
 * onCreate reads these fields at that moment.
 */
package com.tuya.smart.dashboard.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tuya.dashboard.R;
import com.tuya.smart.dashboard.adapter.DashboardUnitAdapter;

import java.util.ArrayList;

public class BottomDialog extends Dialog {
   private Context context;
   private ArrayList<String> units;
   private AdapterView.OnItemClickListener itemClickListener;
    private String title;




    /**
     * Sets no context, units, title or listener fields.
     */
    public BottomDialog(@NonNull Context context) {
        super(context);
    }

    public BottomDialog(@NonNull Context context, int themeResId, String title, ArrayList<String> units) {
        super(context, themeResId);
        this.context = context;
        this.units = units;
        this.title = title;
    }

    /**
     * Takes effect only if called before onCreate runs, since that is where the listener is handed
     * to the ListView.
     */
    public void setOnItemClickListenter(AdapterView.OnItemClickListener listenter){
        itemClickListener = listenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_dashboard_bottom_dialog);

        Window dialogWindow = getWindow();
        // Bottom gravity with y = 0 keeps the dialog flush with the bottom edge, and MATCH_PARENT
        // width stretches it across the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;

        dialogWindow.setAttributes(lp);

        ListView listView = (ListView) findViewById(R.id.ll_unit_items);
        DashboardUnitAdapter adapter = new DashboardUnitAdapter(context, R.layout.homepage_dashboard_dialog_item, units);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        TextView tvCancle = (TextView) findViewById(R.id.tv_cancel);
        tvCancle.setOnClickListener(clickListener);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    /**
     * Closes through cancel(), so any cancel listener set on the dialog also fires.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel();
        }
    };
}
