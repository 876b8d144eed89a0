package com.dalvonex.lib_nativeemail.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list row that shows a native ad.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
