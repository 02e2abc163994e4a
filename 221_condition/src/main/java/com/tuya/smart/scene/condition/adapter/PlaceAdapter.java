package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.contact.ContactItemComparator;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.contact.ContactsSectionIndexer;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ArrayAdapter of places with section headers from ContactsSectionIndexer. The indexer's positions
 * must match the adapter's order, so data should go through updateData.
 */
public class PlaceAdapter extends ArrayAdapter<ContactItemInterface> {
    /**
     * Attribute that tells us if we are in search mode
     */
    private boolean inSearchMode = false;

    /**
     * The object responsible for handling the indexed lists
     */
    private ContactsSectionIndexer indexer = null;

    /**
     * This field holds the layout resource id inflated for each row of the list
     */
    private int resource;

    /**
     * This fields holds the reference to the TextView inside each cell of the list,
     * in order to show the Section Text Header for each subitem of list
     */
    TextView sectionTextView;

    /**
     * This field holds the reference to the TextView inside each cell of the list
     * that shows the city name
     */
    TextView cityName;

    /**
     * This constructor receives the application context and the resource id of the row layout
     */
    public PlaceAdapter(Context _context, int _resource) {
        super(_context, _resource);
        resource = _resource;
        indexer = new ContactsSectionIndexer(new ArrayList<ContactItemInterface>());
    }


    /**
     * This method fills every individual row with the information
     */
    public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
        // Gets the TextView that will show the Section Text Header, and gets the desired information to be shown
        sectionTextView = (TextView) parentView.findViewById(R.id.sectionTextView);
        // These fields are overwritten on every bind, so they only hold the views of the last row
        // bound.
        cityName = (TextView) parentView.findViewById(R.id.tv_city_name);

        // Items that are not PlaceFacadeBean are left untouched, so a recycled row keeps the
        // header and name of whatever it showed before.
        if (item instanceof PlaceFacadeBean) {
            final PlaceFacadeBean contactItem = (PlaceFacadeBean) item;
	        /*
	         * This condition controls which views will be shown on the rendering of the list,
	         * if in Search Mode it won't show the Section Headers, otherwise it will show
	         * the Section Header on the first item of each section
	         */
            if (inSearchMode) {
                sectionTextView.setVisibility(View.GONE);
            } else if (indexer.isFirstItemInSection(position)) {
                // The header shows the section title derived from the item's index string, and
                // only on the first row of each section.
                String sectionTitle = indexer.getSectionTitle(item.getItemForIndex());
                sectionTextView.setText(sectionTitle);
                sectionTextView.setVisibility(View.VISIBLE);
            } else {
                sectionTextView.setVisibility(View.GONE);
            }


	        /*
	         * Sets the city name on its TextView
	         */

            cityName.setText(contactItem.getCity());


        }
    }

    /**
     * This method inflates every individual row, by checking every position, and gets the desired layout to inflate it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout parentView;

        // Gets the item for specific position in this list
        ContactItemInterface item = this.getItem(position);

        // Verifies if the convertView is null, in which case, it should be loaded, otherwise
        // it will just reload the values in that view
        if (convertView == null) {
            // Creates a new LinearLayout that will have the desired row layout
            parentView = new LinearLayout(getContext());

            // Creates a layout inflater that will inflate the desired row layout on it's parent (ViewGroup)
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            // The row is inflated into a new LinearLayout with attachToRoot true, so this wrapper
            // is what gets returned. Casting convertView back to LinearLayout relies on every row
            // coming from this branch.
            vi.inflate(this.resource, parentView, true);
        } else
            parentView = (LinearLayout) convertView;

        // Calls the method to populate the data for the row
        populateDataForRow(parentView, item, position);
        return parentView;
    }

    /**
     * Returns true if the list is in search mode, otherwise false.
     *
     * @return true if the list is in search mode, otherwise false.
     */
    public boolean isInSearchMode() {
        return inSearchMode;
    }

    /**
     * Sets true or false if the list is in search mode.
     *
     * @param inSearchMode value that sets the field inSearchMode
     */
    public void setInSearchMode(boolean inSearchMode) {
        // Does not refresh the list. The caller must call notifyDataSetChanged to show or hide
        // headers.
        this.inSearchMode = inSearchMode;
    }

    /**
     * Returns the object responsible for handling the indexed lists
     *
     * @return onbject responsible for handling the indexed lists
     */
    public ContactsSectionIndexer getIndexer() {
        return indexer;
    }

    /**
     * Sets the object responsible for handling the indexed lists
     *
     * @param indexer value
     */
    public void setIndexer(ContactsSectionIndexer indexer) {
        // A replacement indexer must be initialized with the current list order, or headers land
        // on the wrong rows.
        this.indexer = indexer;
    }

    public void updateData(List<ContactItemInterface> mListData) {
        // Sorts the caller's list in place. The indexer and the adapter must see the same order,
        // because isFirstItemInSection takes adapter positions.
        Collections.sort(mListData, new ContactItemComparator());
        indexer.initPositions(mListData);

        this.clear();
        this.addAll(mListData);
        this.notifyDataSetChanged();

    }

}
