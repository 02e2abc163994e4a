package com.tuya.smart.uispecs.component.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections (first letters) of a sorted contact list: which row starts a section, and its title.
 */
public class ContactsSectionIndexer {
    private final List<String> titles = new ArrayList<>();

    public ContactsSectionIndexer(List<ContactItemInterface> items) {
        initPositions(items);
    }

    /** "#" for rows that don't start with a letter. */
    public String getSectionTitle(String indexText) {
        if (indexText == null || indexText.isEmpty() || !Character.isLetter(indexText.charAt(0))) {
            return "#";
        }
        return indexText.substring(0, 1).toUpperCase();
    }

    public void initPositions(List<ContactItemInterface> items) {
        titles.clear();
        if (items != null) {
            for (ContactItemInterface item : items) {
                titles.add(getSectionTitle(item.getItemForIndex()));
            }
        }
    }

    public boolean isFirstItemInSection(int position) {
        if (position < 0 || position >= titles.size()) {
            return false;
        }
        return position == 0 || !titles.get(position).equals(titles.get(position - 1));
    }
}
