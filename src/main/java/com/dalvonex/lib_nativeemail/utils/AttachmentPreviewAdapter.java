/*
 * For each bound row, the stored Base64 file content is decoded afresh and turned into a thumbnail
 * according to its MIME type, then shown in the row's ImageView. Rows are recycled, so every bind
 * sets either a bitmap or the file icon, clearing whatever the previous attachment left.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.util.ArrayList;

/**
 * The attachment strip of a message row: each attachment's name under a thumbnail, the picture
 * itself for an image, the first page for a PDF, and a file icon for anything else or what cannot
 * be drawn.
 */
public class AttachmentPreviewAdapter extends RecyclerView.Adapter<AttachmentPreviewAdapter.ViewHolder> {
    private final ArrayList<Attachment> attachments;
    private final Context mContext;

    public AttachmentPreviewAdapter(ArrayList<Attachment> attachments, Context mContext) {
        this.attachments = attachments;
        this.mContext = mContext;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            preview = view.findViewById(R.id.attachment_preview);
            name = view.findViewById(R.id.attachment_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attachment_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);
        holder.name.setText(attachment.getFilename());
        Bitmap thumbnail = null;
        try {
            byte[] bytes = Base64.decode(attachment.getFileBytes(), Base64.DEFAULT);
            // The MIME check is a substring test, so "image/png" and "application/pdf" both match.
            // An image type is tried before pdf.
            if (attachment.getMimeType().contains("image")) {
                // decodeByteArray returns null for bytes it cannot decode, which leaves the file
                // icon.
                thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else if (attachment.getMimeType().contains("pdf")) {
                // try-with-resources closes the loaded document even when rendering throws.
                try (PDDocument document = PDDocument.load(bytes)) {
                    // Renders page 0 at scale 0.3 of 72 dpi, about 21.6 dpi, so an A4 page of 595
                    // by 842 points comes out near 178 by 252 pixels.
                    thumbnail = new PDFRenderer(document).renderImage(0, 0.3f);
                }
            }
        } catch (Exception e) {
            // Bad Base64, a null file content or MIME type, or an unreadable PDF all throw and
            // land here, so the row shows the icon instead of crashing.
            thumbnail = null;
        }
        if (thumbnail != null) {
            holder.preview.setImageBitmap(thumbnail);
        } else {
            holder.preview.setImageResource(R.drawable.ic_attachment_file);
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }
}
