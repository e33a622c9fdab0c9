/*
 * Wraps one page of items. The list given to the constructor is the same one getList returns: it
 * is not copied, and no setter can replace it.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list answer, as a PageCallback hands it on.
 */
public class Page<T> implements Serializable {

    private List<T> list;

    public Page(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
