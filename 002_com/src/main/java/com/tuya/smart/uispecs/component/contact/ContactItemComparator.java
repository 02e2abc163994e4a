package com.tuya.smart.uispecs.component.contact;

import java.util.Comparator;

/**
 * Orders contact rows by their index text (A–Z), case ignored.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {
    @Override
    public int compare(ContactItemInterface a, ContactItemInterface b) {
        String x = a.getItemForIndex() == null ? "" : a.getItemForIndex();
        String y = b.getItemForIndex() == null ? "" : b.getItemForIndex();
        return x.compareToIgnoreCase(y);
    }
}
