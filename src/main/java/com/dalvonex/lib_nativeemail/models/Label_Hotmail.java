/*
 * Holds one folder row as plain fields for Label_Hotmail_Table to bind and load. Extending
 * DBFlow's BaseModel gives it save, update, delete and exists calls that run through its
 * ModelAdapter.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One mail folder of an account (Email, UID) in the `Label_Hotmail` table, keyed by its folder id.
 * The counts are kept as Graph sends them; folders sort by sortorder, and selected marks the folder
 * the drawer highlights.
 */
public class Label_Hotmail extends BaseModel implements Comparable<Label_Hotmail> {
    /**
     * This is the table's key, so objects with the same label_id map to one row, whichever account
     * Email and UID they carry.
     */
    private String label_id;
    private String displayName;
    private String parentFolderId;
    /**
     * The counts and the size are strings, not numbers, so arithmetic on them needs a parse first.
     * Each is null until set.
     */
    private String childFolderCount;
    private String unreadItemCount;
    private String totalItemCount;
    private String sizeInBytes;
    private String Email;
    private String UID;
    private int sortorder;
    private boolean selected;

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getChildFolderCount() {
        return childFolderCount;
    }

    public void setChildFolderCount(String childFolderCount) {
        this.childFolderCount = childFolderCount;
    }

    public String getUnreadItemCount() {
        return unreadItemCount;
    }

    public void setUnreadItemCount(String unreadItemCount) {
        this.unreadItemCount = unreadItemCount;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(String totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public String getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(Label_Hotmail other) {
        // Integer.compare orders by ascending sortorder without the overflow that subtraction
        // could hit. For 2 against 5 it returns a negative, so 2 sorts first. Equal values return
        // 0, and a stable sort such as Collections.sort leaves those in their incoming order.
        return Integer.compare(sortorder, other.sortorder);
    }
}
