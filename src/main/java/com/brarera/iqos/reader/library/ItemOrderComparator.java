/*
 * Stateless singleton that orders Message2 items by comparing their message types; it casts both
 * arguments, so other objects throw ClassCastException.
 */
package com.brarera.iqos.reader.library;

import com.brarera.iqos.reader.frame.Message2;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

    private final static ItemOrderComparator INSTANCE = new ItemOrderComparator();

    private ItemOrderComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((Message2) o1).getMessageType().compareTo(((Message2) o2).getMessageType());
    }
}
