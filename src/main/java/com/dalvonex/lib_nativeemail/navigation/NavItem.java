package com.dalvonex.lib_nativeemail.navigation;

/**
 * A row of the drawer list, holding its menu entry.
 */
public class NavItem {
    private final MenuItemNew menuItem;

    public NavItem(MenuItemNew menuItem) {
        this.menuItem = menuItem;
    }

    public MenuItemNew getMenuItem() {
        return menuItem;
    }
}
