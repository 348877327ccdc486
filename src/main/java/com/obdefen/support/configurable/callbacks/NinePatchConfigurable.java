/*
 * Contract for storing an int array of nine-patch data on an element and reading it back.
 */
package com.obdefen.support.configurable.callbacks;

public interface NinePatchConfigurable {
    void setNinePatchData(int[] patchdata);

    int[] getNinePatchData();
}
