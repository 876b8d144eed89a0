package com.dalvonex.lib_nativeemail.navigation;

/**
 * One drawer entry: its icon, its title, whether it is highlighted, the folder's message count and
 * the Graph folder id ("0" for "All Inbox").
 */
public class MenuItemNew {
    private final int icon;
    private final String title;
    private boolean selected;
    private final int count;
    private final String lableid;

    public MenuItemNew(int icon, String title, boolean selected, int count, String lableid) {
        this.icon = icon;
        this.title = title;
        this.selected = selected;
        this.count = count;
        this.lableid = lableid;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public String getLableid() {
        return lableid;
    }
}
