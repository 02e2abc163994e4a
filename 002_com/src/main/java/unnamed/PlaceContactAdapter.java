/*
 * Shows a list of places in a ListView, each row with a city name and a header above the first row
 * of each section. setItems first sorts the items, then rebuilds the section indexer from that
 * same order, then loads the items into the ArrayAdapter. This keeps indexer positions equal to
 * adapter positions. getView reuses or inflates a row, and bindItemView fills it from the item at
 * that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.contact.ContactItemComparator;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.contact.ContactsSectionIndexer;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceContactAdapter extends ArrayAdapter<ContactItemInterface> {

    public boolean sectionHidden = false;
    /**
     * Starts with an empty list. Section lookups only match the rows after setItems has run
     * initPositions on the current items.
     */
    public ContactsSectionIndexer sectionIndexer = null;
    public int layoutRes;
    /**
     * These hold the views of the most recently bound row only. Each bind looks them up again in
     * its own row.
     */
    public TextView sectionView;
    public TextView cityNameView;

    public PlaceContactAdapter(Context context, int layout) {
        super(context, layout);
        layoutRes = layout;
        this.sectionIndexer = new ContactsSectionIndexer(new ArrayList<ContactItemInterface>());
    }

    public void bindItemView(View itemView, ContactItemInterface object, int position) {
        sectionView = (TextView) itemView.findViewById(R.id.sectionTextView);
        cityNameView = (TextView) itemView.findViewById(com.tuya.smart.scene.R.id.tv_city_name);
        // Items that are not PlaceFacadeBean leave the row's views untouched, so a recycled row
        // keeps its earlier text.
        if (object instanceof PlaceFacadeBean) {
            PlaceFacadeBean item = (PlaceFacadeBean) object;

            // When hidden, no header shows. Otherwise only the first item of a section shows its
            // title. For a section of three items, the first row gets the header and the next two
            // hide it.
            if (sectionHidden) {
                sectionView.setVisibility(View.GONE);
            } else if (sectionIndexer.isFirstItemInSection(position)) {
                String sectionTile = sectionIndexer.getSectionTitle(object.getItemForIndex());
                sectionView.setText(sectionTile);
                sectionView.setVisibility(View.VISIBLE);
            } else {
                sectionView.setVisibility(View.GONE);
            }
            cityNameView.setText(item.getCity());
        }
    }

    public void setItems(List<ContactItemInterface> objects) {
        // Sorts the caller's own list in place. The indexer is built from this sorted order, so
        // the two must not be swapped.
        Collections.sort(objects, new ContactItemComparator());
        this.sectionIndexer.initPositions(objects);
        clear();
        addAll(objects);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        final ContactItemInterface object = getItem(position);

        if (convertView == null) {
            // The LinearLayout serves as the parent. With attachToRoot true, inflate returns that
            // wrapper with the row layout inside it.
            myView = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myView = inflater.inflate(layoutRes, (ViewGroup) myView, true);
        }


        bindItemView(myView, object, position);

        return myView;
    }

    /**
     * Only applies to rows bound after the call, because the list is not refreshed here.
     */
    public void setSectionHidden(boolean hidden) {
        sectionHidden = hidden;
    }
}
