/*
 * Binds a caller-owned attachment list to rows of R.layout.item_attachment and turns button taps
 * into listener calls that carry the row's index. The two flags are fixed at construction and
 * apply to every row alike. Removing and downloading are left to the listener. Because the adapter
 * reads the same list, it redraws after a removal only once notified.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.Attachment;

import java.util.List;

/**
 * A message's attachments, one row each with the file name. A removable list (compose) shows a
 * remove button that reports onIconClicked; a downloadable list (message view) shows a download
 * button that reports onIconDownladClicked.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, not copied, so getItemCount and binding always see the caller's current
     * list.
     */
    private final List<Attachment> attachments;
    private final boolean removable, downloadable;
    private final AttachmentAdapterListener listener;

    public AttachmentAdapter(Context mContext, List<Attachment> attachments, boolean removable, boolean downloadable,
                             AttachmentAdapterListener listener) {
        this.mContext = mContext;
        this.attachments = attachments;
        this.removable = removable;
        this.downloadable = downloadable;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, remove, download;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.attachmentName);
            remove = view.findViewById(R.id.attachmentRemove);
            download = view.findViewById(R.id.attachmentDownload);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(attachments.get(position).getFilename());
        // Both listeners are set on every row, but a button hidden with GONE cannot be tapped, so
        // only the enabled kind reaches the listener.
        holder.remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        holder.download.setVisibility(downloadable ? View.VISIBLE : View.GONE);
        // Clicks read getAdapterPosition at tap time rather than the bound position, so the index
        // stays right after rows are inserted or removed with notify calls. During a pending
        // layout it can be RecyclerView.NO_POSITION, which is -1.
        holder.remove.setOnClickListener(v -> listener.onIconClicked(holder.getAdapterPosition()));
        holder.download.setOnClickListener(v -> listener.onIconDownladClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public interface AttachmentAdapterListener {
        void onIconClicked(int position);

        void onIconDownladClicked(int position);
    }
}
