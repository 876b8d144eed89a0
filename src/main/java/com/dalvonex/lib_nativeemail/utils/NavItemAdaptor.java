/*
 * Fills a RecyclerView from a caller's list of NavItem entries. onCreateViewHolder inflates a
 * nav_item row and keeps its three views in a ViewHolder. onBindViewHolder copies the entry's
 * MenuItemNew fields into those views. A click hands the row's current adapter position back
 * through NavAdapterListener. The list is kept as passed, so a caller that changes it must also
 * notify the adapter.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.navigation.MenuItemNew;
import com.dalvonex.lib_nativeemail.navigation.NavItem;

import java.util.List;

/**
 * The drawer's folder list: icon, title and count per entry, the highlighted entry activated. A tap
 * reports the row's position to the listener.
 */
public class NavItemAdaptor extends RecyclerView.Adapter<NavItemAdaptor.ViewHolder> {
    private final Context mContext;
    /**
     * Read on every bind and size query, so later edits by the caller show only after a notify
     * call.
     */
    private final List<NavItem> navItems;
    private final NavAdapterListener listener;

    public NavItemAdaptor(Context mContext, List<NavItem> navItems, NavAdapterListener listener) {
        this.mContext = mContext;
        this.navItems = navItems;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title, count;

        /**
         * The views are looked up once per inflated row, so rebinding a recycled row needs no
         * findViewById.
         */
        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.nav_icon);
            title = view.findViewById(R.id.nav_title);
            count = view.findViewById(R.id.nav_count);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.nav_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuItemNew item = navItems.get(position).getMenuItem();
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        // A count of 0 or less leaves the label blank, while a count of 3 shows "3".
        holder.count.setText(item.getCount() > 0 ? String.valueOf(item.getCount()) : "");
        // Activated follows isSelected on each bind, so a recycled row does not keep an earlier
        // highlight.
        holder.itemView.setActivated(item.isSelected());
        // The position is read when the click happens, not captured at bind time, so a row that
        // has moved since it was bound reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onmenuClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return navItems.size();
    }

    /**
     * The host implements this interface. In the shown code the adapter itself calls only
     * onmenuClicked.
     */
    public interface NavAdapterListener {
        void onmenuClicked(int position);

        boolean onNavigationItemSelected(MenuItemNew menuItem);
    }
}
