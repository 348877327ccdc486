/*
 * Set that stores each element as both key and value of an ArrayMap, so membership, removal, size
 * and iteration all go to the map's keys and keep its compact array storage.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

@Deprecated
public final class zza<E> extends AbstractSet<E> {
    private final ArrayMap<E, E> zzaJC;

    public zza() {
        this.zzaJC = new ArrayMap();
    }

    public zza(int i) {
        this.zzaJC = new ArrayMap(i);
    }

    /**
     * Checks first so a duplicate returns false and leaves the stored instance in place rather
     * than overwriting it.
     */
    public final boolean add(E e) {
        if (this.zzaJC.containsKey(e)) {
            return false;
        }
        this.zzaJC.put(e, e);
        return true;
    }

    public final boolean addAll(Collection<? extends E> collection) {
        // When both are this type, copies the other map in one putAll and reports a change if the
        // size grew; any other collection goes element by element through add.
        if (collection instanceof zza) {
            zza other = (zza) collection;
            int size = size();
            this.zzaJC.putAll((SimpleArrayMap<E, E>) other.zzaJC);
            return size() > size;
        }
        return super.addAll(collection);
    }

    public final void clear() {
        this.zzaJC.clear();
    }

    public final boolean contains(Object obj) {
        return this.zzaJC.containsKey(obj);
    }

    public final Iterator<E> iterator() {
        return this.zzaJC.keySet().iterator();
    }

    public final boolean remove(Object obj) {
        if (this.zzaJC.containsKey(obj)) {
            this.zzaJC.remove(obj);
            return true;
        }
        return false;
    }

    public final int size() {
        return this.zzaJC.size();
    }
}
