/*
 * Holds an entry for a sectioned list: a header, an item, or a header that also carries an item.
 */
package com.elrono.bean

import com.chad.library.adapter.base.entity.SectionEntity

class BaseSectionEntity<T> : SectionEntity<T> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header) {

    }

    constructor(o: T) : super(o) {

    }

    constructor(isHeader: Boolean, header: String, o: T) : super(isHeader, header) {
        t = o
    }
}
