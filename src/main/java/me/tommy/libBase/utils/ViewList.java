/*
 * A fixed-size, read-only List over an array of views. The array is stored, not copied, so later
 * changes to it show through the list.
 */
package me.tommy.libBase.utils;

import android.view.View;

import java.util.AbstractList;
import java.util.RandomAccess;

final class ViewList<T extends View> extends AbstractList implements RandomAccess {
    private final T[] views;

    @Override
    public Object get(int index) {
        return this.getView(index);
    }

    ViewList(T[] views) {
        this.views = views;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public T getView(int index) {
        return this.views[index];
    }

    @Override
    public int size() {
        return this.views.length;
    }

    @Override
    public boolean contains(Object object) {
        // Matches by reference identity, not equals(), so only the very same view instance is
        // found.
        boolean found = false;
        Object[] items = this.views;
        int count = items.length;

        for(int i = 0; i < count; ++i) {
            Object item = items[i];

            if(item == object) {
                found = true;
                break;
            }
        }

        return found;
    }
}
