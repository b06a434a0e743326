// Stand-in for BaseRecyclerViewAdapterHelper (BRVAH) 2.x, which our Maven registry does not serve.
// Written by us from the app's calls; only what the app uses.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseSectionQuickAdapter: either a section header (isHeader, header) or an item (t).
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
