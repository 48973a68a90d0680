/*
 * Callback for each list slot, split into present elements and nulls.
 */
package com.obdetix.basketball.Engines.Utils;

public interface Interator {
    void onObject(Object element, int index);

    void onNull(int index);
}
