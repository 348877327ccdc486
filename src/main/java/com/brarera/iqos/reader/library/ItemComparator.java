/*
 * Singleton comparator ordering Message2 items by the natural order of their message types; a
 * non-Message2 argument throws ClassCastException.
 */
package com.brarera.iqos.reader.library;

import com.brarera.iqos.reader.frame.Message2;

import java.util.Comparator;

final class ItemComparator implements Comparator {

    private final static ItemComparator INSTANCE = new ItemComparator();

    private ItemComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((Message2) o1).getMessageType().compareTo(((Message2) o2).getMessageType());
    }
}
