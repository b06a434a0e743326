/*
 * Holds one manual node for a multi-type expandable list: Gson fills id, title and content, and
 * the client sets itemType and level through the setters. The child list lives in
 * AbstractExpandableItem.
 */
package com.elrono.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One node of the user manual tree. A node with a title is a title row whose children are loaded
 * on expand; a node without one is a content row holding HTML. itemType and level are set on the
 * client.
 */
public class Manual extends AbstractExpandableItem<Manual> implements MultiItemEntity {
    private String id;
    private String title;
    private String content;
    private int level;
    private int itemType;

    public Manual() {
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    /**
     * Both read 0 until their setters run.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
