package com.obdetix.basketball.Engines.Utils;

import java.util.List;

/**
 * Walks a list by index on the calling thread. The size is read again at each step, so the
 * callback may remove the element it was given, and another thread may add to or shrink the list;
 * an index that vanished between the size check and the read ends the walk.
 */
public class ListInterator {

    public void interate(List<?> list, Interator interator) {
        for (int i = 0; i < list.size(); i++) {
            Object element;
            try {
                element = list.get(i);
            } catch (IndexOutOfBoundsException e) {
                return;
            }
            if (element == null)
                interator.onNull(i);
            else
                interator.onObject(element, i);
        }
    }
}
