/*
 * A RecyclerView adapter for a mail list that places ad rows among the messages and binds each row
 * type. The constructor and the filter feed messageListFiltered into refreshAdsData, which builds
 * messageListWithAds; item count, view types, ids and binding all index that combined list.
 * Binding a message row sets sender, date, subject and snippet, looks for a one-time code in the
 * decoded body, and loads attachment previews from a stored file on a background job. Selection
 * lives in two SparseBooleanArrays keyed by adapter position, and the static currentSelectedIndex
 * marks the one row whose icon should flip on its next bind. Callers must notify the adapter after
 * changing the lists themselves, as removeData does not.
 */
package com.dalvonex.lib_nativeemail.utils.gmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arasthel.asyncjob.AsyncJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrivio.ads_module.ads.control.AdHelpMain;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.api.client.util.Base64;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.AdObject;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.dalvonex.lib_nativeemail.models.Message;
import com.dalvonex.lib_nativeemail.utils.AdViewHolder;
import com.dalvonex.lib_nativeemail.utils.AttachmentPreviewAdapter;
import com.dalvonex.lib_nativeemail.utils.CircleTransform;
import com.dalvonex.lib_nativeemail.utils.FlipAnimator;
import com.dalvonex.lib_nativeemail.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MessagesAdapterGmail extends RecyclerView.Adapter implements Filterable {
    public static String TAG = "MessagesAdapterGmail";
    /**
     * Static, so every instance of this adapter shares it; -1 means no row is waiting for its flip
     * animation, and any other value is the adapter position toggled last.
     */
    private static int currentSelectedIndex = -1;
    /**
     * Replaced by a new empty list on every message bind, so it only refers to the list of the row
     * bound most recently; the background job works on a captured local instead.
     */
    public List<Attachment> attachmentList;
    AttachmentPreviewAdapter attachmentPreviewAdapter;
    /**
     * Rows in adapter order, holding Message and AdObject entries; positions used by selection,
     * listeners and removeData all refer to this list, not to messageList.
     */
    public List<Object> messageListWithAds;
    private Context mContext;
    private List<Message> messageList;
    /**
     * Starts as the very list passed to the constructor and is replaced by each published filter
     * result.
     */
    private List<Message> messageListFiltered;
    private MessageAdapterListener listener;
    /**
     * Keys are adapter positions in messageListWithAds, so ad rows count toward them.
     */
    private SparseBooleanArray selectedItems;
    private boolean reverseAllAnimations = false;

    /**
     * Positions selected since the last resetAnimationIndex; with reverseAllAnimations set, these
     * rows flip back to their front side when rebound.
     */
    private SparseBooleanArray animationItemsIndex;

    private Utils mUtils;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_AD = 2;

    private OnLoadMoreListener onLoadMoreListener;

    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    /**
     * One pool shared by the attachment RecyclerView of every message row.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    private ViewGroup parent;

    /**
     * messageListFiltered must be set before refreshAdsData, and refreshAdsData must run before
     * the size logs, because messageListWithAds stays null until then.
     */
    public MessagesAdapterGmail(Context context, List<Message> messages, MessageAdapterListener listener, RecyclerView recyclerView) {
        this.mContext = context;
        mUtils = new Utils(context);
        this.messageList = messages;
        this.messageListFiltered = messages;
        refreshAdsData();
        Log.d(TAG, "MessagesAdapter, messageList = " + messageList.size());
        Log.d(TAG, "MessagesAdapter, messageListFiltered = " + messageListFiltered.size());
        Log.d(TAG, "MessagesAdapter, messageListWithAds = " + messageListWithAds.size());
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }
    /**
     * Only replaces the list; the caller has to notify the adapter afterwards, as publishResults
     * does.
     */
    public void refreshAdsData() {
        messageListWithAds = getMessageListWithAds(messageListFiltered);
    }

    /**
     * Each bind sets new listeners that replace the holder's earlier ones, and each captures the
     * position of this bind, which counts ad rows.
     */
    private void applyClickEvents(MessageViewHolder holder, final int position) {
        holder.iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconClicked(position);
            }
        });

        holder.iconImp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconImportantClicked(position);
            }
        });

        holder.messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMessageRowClicked(position);
            }
        });

        holder.messageContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onRowLongClicked(position);
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });
    }

    /**
     * Builds a new list and leaves the input untouched. With 6 messages, i is 0 and 5 at the two
     * ad points, giving ad, m0 to m4, ad, m5: 8 rows, with m5 at position 7. An empty input gives
     * an empty list with no ad.
     */
    private List<Object> getMessageListWithAds(List<Message> messages) {
        List<Object> dataWithAdView = new ArrayList<>();

        int i = 0;
        for (Message message : messages) {

            Log.d(TAG, "getMessageListWithAds, msg = " + message.getSubject());

            // An ad goes before the first message and before every fifth one after it
            if ((i > 0 && i % 5 == 0) || (i == 0 && messages.size() > 0)) {
                dataWithAdView.add(new AdObject());
            }
            dataWithAdView.add(message);
            i++;
        }
        return dataWithAdView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.d(TAG, "onCreateViewHolder, viewType = " + viewType);

        // Holds only the parent passed to the most recent call.
        this.parent = parent;

        RecyclerView.ViewHolder vh = null;

        // A view type other than the three constants leaves vh null.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            vh = new MessageViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anim_loader, parent, false);
            vh = new LoadingViewHolder(view);
        }else if (viewType == VIEW_TYPE_AD) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_control, parent, false);
            // The ad is rendered once, when the holder is created, not on each bind, so a recycled
            // ad holder keeps that content; the cast requires mContext to be a FragmentActivity.
            AdHelpMain.INSTANCE.renderPreloadedNativeBanner(0, (FragmentActivity) mContext, view);

            vh = new AdViewHolder(view);
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {

        Log.d(TAG, "getItemViewType, pos = " + position);

        // A position past the end of the combined list maps to the loading row type.
        if (position >= messageListWithAds.size()) {
            return VIEW_TYPE_LOADING;
        }

        Object obj = messageListWithAds.get(position);

        if (obj instanceof Message)
            return VIEW_TYPE_ITEM;
        else if (obj instanceof AdObject) {
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_LOADING;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Log.d(TAG, "onBindViewHolder, position = " + position);

        if (holder instanceof MessageViewHolder) {

            // Item holders are only created for Message entries, so the cast holds for the entry
            // at this position.
            final Message message = (Message) messageListWithAds.get(position);
            final MessageViewHolder viewHolder = (MessageViewHolder) holder;

            // A type of 1 reuses the message layout to show its ad section and hide the message
            // section.
            if (message.getType() == 1) { // Ad

                viewHolder.rlMessage.setVisibility(View.GONE);
                viewHolder.rlAds.setVisibility(View.VISIBLE);

            } else { // Message

                viewHolder.rlMessage.setVisibility(View.VISIBLE);
                viewHolder.rlAds.setVisibility(View.GONE);

                viewHolder.iconImp.setVisibility(View.GONE);
                // The initial is the first character after quotes are stripped, so 'bob' gives
                // "B"; a from value that is empty after stripping makes substring throw.
                viewHolder.iconText.setText(message.getFrom().replace("\"", "").replace("'", "").substring(0, 1).toUpperCase(Locale.ENGLISH));
                // The '<' index comes from the unstripped string, and the cut ends one character
                // before it to drop the space: in "Ann <x>" the '<' sits at 4, so substring(0, 3)
                // gives "Ann". A string starting with '<' takes the else branch and shows whole.
                if(message.getFrom().indexOf("<")>0)
                    viewHolder.txtFrom.setText(message.getFrom().replace("\"", "").substring(0, message.getFrom().indexOf("<")-1).replace("<", ""));
                else
                    viewHolder.txtFrom.setText(message.getFrom().replace("\"", ""));
                viewHolder.txtDate.setText(mUtils.timestampToDate(message.getTimestamp()));

                if (message.getSubject() != null) {
                    viewHolder.txtSubject.setText(message.getSubject());
                    viewHolder.txtSubject.setVisibility(View.VISIBLE);
                } else //No Subject
                    viewHolder.txtSubject.setVisibility(View.GONE);

                if (message.getSnippet() != null) {
                    viewHolder.txtSnippet.setText(message.getSnippet());
                    viewHolder.txtSnippet.setVisibility(View.VISIBLE);
                } else //No Preview
                    viewHolder.txtSnippet.setVisibility(View.GONE);

                // Marks the row activated when its position is in selectedItems, which drives the
                // selected background.
                viewHolder.itemView.setActivated(selectedItems.get(position, false));

                String textValue = null;


                // Looks for a one-time code in the body. A non-zero body size means the body data
                // is inline, so it is base64-decoded as UTF-8 and reduced to plain text with Jsoup
                // before extractOTP. Otherwise the text comes from the nested parts through
                // getData. An empty result from extractOTP means no code, and the panel is hidden.
                // It starts hidden, so a body with no readable text shows no earlier message's code.
                viewHolder.otpLL.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(message.getParentPartJson());
                    // A part JSON with no "body" object or no "size" throws JSONException, caught
                    // below, so the code panel stays hidden and binding continues.
                    int bodysize = json.getJSONObject("body").getInt("size");

                    if (bodysize != 0) {

                        byte[] emailBytes = Base64.decodeBase64(json.getJSONObject("body").getString("data"));
                        textValue = new String(emailBytes, "UTF-8");
                        String plainText = Jsoup.parse(textValue).text();
                        final String otp = Utils.extractOTP(plainText);
                        // extractOTP has to return a non-null value, since the empty string is its
                        // only no-code signal here.
                        if(!(otp.equals(""))) {
                            // Reset because a recycled holder may still show the "Code Copied"
                            // label from an earlier click.
                            viewHolder.copyCode.setText("Copy Code");
                            viewHolder.otpLL.setVisibility(View.VISIBLE);
                            viewHolder.otpCode.setText(otp);
                            // The listener captures the code found in this bind, and the next bind
                            // of this holder replaces it.
                            viewHolder.copyCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(otp);
                                    LayoutInflater inflater = LayoutInflater.from(mContext);
                                    final View layout = inflater.inflate(R.layout.custom_toast, null);
                                    Toast toast = new Toast(mContext);
                                    TextView toastText = layout.findViewById(R.id.toast_text);
                                    toastText.setText("Code Copied");
                                    toast.setView(layout);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.show();
                                    // The label change shows the copy happened until the row is
                                    // bound again.
                                    viewHolder.copyCode.setText("Code Copied");
                                }
                            });

                        }else {
                            viewHolder.otpLL.setVisibility(View.GONE);
                        }
                    } else {

                        // getData returns the mime type and decoded text of the best text part,
                        // html before plain; a null mime type means no text part was found.
                        String data[] = getData(new JSONArray(message.getPartsJson()));
                        if (data[0] != null) {
                            if (data[1] != null) {
                                final String value = Jsoup.parse(data[1]).text();
                                final String otp = Utils.extractOTP(value);
                                if(!(otp.equals(""))) {
                                    viewHolder.copyCode.setText("Copy Code");
                                    viewHolder.otpLL.setVisibility(View.VISIBLE);

                                    viewHolder.otpCode.setText(otp);

                                    viewHolder.copyCode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                            clipboard.setText(otp);
                                            Toast.makeText(mContext, "Code Copied", Toast.LENGTH_SHORT).show();
                                            viewHolder.copyCode.setText("Code Copied");
                                        }
                                    });
                                }else {
                                    viewHolder.otpLL.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // Any parse or decode failure only prints the trace; the panel keeps the
                    // hidden state set before the try.
                    e.printStackTrace();
                }


                // Each bind gets a fresh empty list and adapter. The background job below parses
                // the file, and its main-thread part fills this row's list and notifies its adapter
                // while the row, by its tag, still shows this message.
                attachmentList = new ArrayList<>();
                // Captured so the background job fills the list of this bind even after later
                // binds replace the attachmentList field.
                final List<Attachment> rowAttachmentList = attachmentList;
                // The tag is the message object itself, compared by reference when the job
                // finishes.
                viewHolder.itemView.setTag(message);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                // The list was just created, so the prefetch count set here is 0.
                layoutManager.setInitialPrefetchItemCount(attachmentList.size());
                attachmentPreviewAdapter = new AttachmentPreviewAdapter((ArrayList<Attachment>) attachmentList, mContext);
                // Captured for the same reason as rowAttachmentList: the field is replaced by
                // later binds.
                final AttachmentPreviewAdapter rowPreviewAdapter = attachmentPreviewAdapter;
                viewHolder.attachmentRv.setAdapter(attachmentPreviewAdapter);
                viewHolder.attachmentRv.setLayoutManager(layoutManager);
                viewHolder.attachmentRv.setRecycledViewPool(viewPool);

                boolean hasImages = message.isHasImages();
                // The background job reads the stored data through Utils.read with the same
                // message id.
                boolean isFilePresent = Utils.isFilePresent(mContext, message.getMessage_id());
                // Both the flag and the stored file are needed; otherwise the shimmer is stopped
                // and hidden at once and no job starts.
                if (isFilePresent && hasImages) {
                    viewHolder.shimmerFrameLayout.setVisibility(View.VISIBLE);
                    viewHolder.shimmerFrameLayout.startShimmer();
                    AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                        @Override
                        public void doOnBackground() {
                            JSONArray attachmentVal;
                            final List<Attachment> parsedList = new ArrayList<>();
                            // Each entry needs all five string keys; a missing one throws and ends
                            // the loop, but entries parsed before it stay. With 3 entries and the
                            // second lacking "operation", one attachment is kept.
                            try {
                                String jsonStr = Utils.read(mContext, message.getMessage_id());
                                attachmentVal = new JSONArray(jsonStr);
                                for (int i = 0; i < attachmentVal.length(); i++) {
                                    Attachment attachment = new Attachment();
                                    JSONObject jsonObject = attachmentVal.getJSONObject(i);
                                    String fileName = jsonObject.getString("fileName");
                                    String contentBytes = jsonObject.getString("contentBytes");
                                    String mimeType = jsonObject.getString("mimeType");
                                    String emailType = jsonObject.getString("email");
                                    String operationtype= jsonObject.getString("operation");
                                    attachment.setFilename(fileName);
                                    attachment.setFileBytes(contentBytes);
                                    attachment.setMimeType(mimeType);
                                    attachment.setEmailType(emailType);
                                    attachment.setOperationtype(operationtype);
                                    parsedList.add(attachment);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // View updates are posted to the main thread; the background part only
                            // builds parsedList.
                            AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                                @Override
                                public void doInUIThread() {
                                    // If nothing was parsed, only the shimmer goes and the
                                    // attachment list stays empty.
                                    if (viewHolder.itemView.getTag() != message) {
                                        return;
                                    }
                                    // rowAttachmentList backs rowPreviewAdapter, so the additions
                                    // show after the notify below.
                                    rowAttachmentList.addAll(parsedList);
                                    viewHolder.shimmerFrameLayout.stopShimmer();
                                    viewHolder.shimmerFrameLayout.setVisibility(View.GONE);
                                    // isFilePresent is always true here because the job only
                                    // starts when it is, so this reduces to a non-empty check.
                                    if (isFilePresent && rowAttachmentList.size() != 0) {
                                        viewHolder.attachmentRv.setVisibility(View.VISIBLE);
                                        // Clears the pool that all rows share, not just this row's
                                        // cached views.
                                        viewHolder.attachmentRv.getRecycledViewPool().clear();
                                        rowPreviewAdapter.notifyDataSetChanged();

                                    }
                                }
                            });

                        }
                    });

                } else {
                    viewHolder.shimmerFrameLayout.stopShimmer();
                    viewHolder.shimmerFrameLayout.setVisibility(View.GONE);
                }

                // Runs after the text fields are set, since it restyles them; applyProfilePicture
                // then decides whether the initial set earlier stays visible.
                applyReadStatus(viewHolder, message);
                applyImportant(viewHolder, message);
                applyIconAnimation(viewHolder, position);
                applyClickEvents(viewHolder, position);
                applyProfilePicture(viewHolder, message);
            }
        } else if (holder instanceof LoadingViewHolder) {
            Log.d(TAG, "onBindViewHolder - LoadingViewHolder");
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row shows a spinner with no progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        } else if (holder instanceof AdViewHolder) {
            Log.d(TAG, "onBindViewHolder - AdViewHolder");
        }
    }

    /**
     * A non-empty picture is loaded through Glide as a circle with a half-size thumbnail first,
     * and the color filter is cleared so the tint of the fallback branch does not cover the photo.
     * Otherwise a circle drawable tinted with the message color shows the sender's initial on top.
     */
    private void applyProfilePicture(MessageViewHolder holder, Message message) {
        if (!TextUtils.isEmpty(message.getPicture())) {
            Glide.with(mContext).load(message.getPicture())
                    .thumbnail(0.5f)
                    .transform(new CircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgProfile);
            holder.imgProfile.setColorFilter(null);
            holder.iconText.setVisibility(View.GONE);
        } else {
            holder.imgProfile.setImageResource(R.drawable.bg_circle);
            holder.imgProfile.setColorFilter(message.getColor());
            holder.iconText.setVisibility(View.VISIBLE);
        }
    }

    // Flips the icon between its front and back side depending on the selection state
    private void applyIconAnimation(MessageViewHolder holder, int position) {
        // A selected row shows its back side; only the row toggled last animates, and the index is
        // reset so a later rebind does not flip it again. For example, toggling position 3 on sets
        // the index to 3, notifyItemChanged(3) rebinds, the flip runs, and the index returns to
        // -1.
        if (selectedItems.get(position, false)) {
            holder.iconFront.setVisibility(View.GONE);
            resetIconYAxis(holder.iconBack);
            holder.iconBack.setVisibility(View.VISIBLE);
            holder.iconBack.setAlpha(1);
            if (currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, true);
                resetCurrentIndex();
            }
        } else {
            holder.iconBack.setVisibility(View.GONE);
            resetIconYAxis(holder.iconFront);
            holder.iconFront.setVisibility(View.VISIBLE);
            holder.iconFront.setAlpha(1);
            // An unselected row flips back when it was toggled last, or when clearSelections set
            // reverseAllAnimations and the row is in animationItemsIndex; the latter repeats on
            // each rebind until resetAnimationIndex clears it.
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, false);
                resetCurrentIndex();
            }
        }
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * Zeroes any Y rotation left on a recycled view by an earlier flip, so the side made visible
     * is not drawn rotated.
     */
    private void resetIconYAxis(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    private void applyReadStatus(MessageViewHolder holder, Message message) {

        // The font is looked up on every bind and applied with a normal or bold style depending on
        // read state.
        Typeface avenirbook = ResourcesCompat.getFont(mUtils.getContext(), R.font.avenirbook );

        // Read rows use normal weight, the read colors and a white background with the unread
        // marker hidden; unread rows use bold black text, a shaded background and the marker
        // shown.
        if (message.isRead()) {
            holder.txtFrom.setTypeface(avenirbook, Typeface.NORMAL);
            holder.txtSubject.setTypeface(avenirbook, Typeface.NORMAL);
            holder.txtFrom.setTextColor(ContextCompat.getColor(mContext, R.color.readFrom));
            holder.txtSubject.setTextColor(ContextCompat.getColor(mContext, R.color.readSubject));
            holder.txtDate.setTextColor(ContextCompat.getColor(mContext, R.color.readTimestamp));
            holder.lytItemParent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.unreadMail.setVisibility(View.GONE);
        } else {
            holder.txtFrom.setTypeface(avenirbook, Typeface.BOLD);
            holder.txtSubject.setTypeface(avenirbook, Typeface.BOLD);
            holder.txtFrom.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.txtSubject.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.txtDate.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.unreadMail.setVisibility(View.VISIBLE);
            holder.lytItemParent.setBackgroundColor(Color.parseColor("#30D9D9D9"));
        }
    }

    private void applyImportant(MessageViewHolder holder, Message message) {
        // Important messages get the filled star with the selected tint; others get the outlined
        // star with the normal tint.
        if (message.isImportant()) {
            holder.iconImp.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_black_24dp));
            holder.iconImp.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_selected));
        } else {
            holder.iconImp.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_border_black_24dp));
            holder.iconImp.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_normal));
        }
    }

    /**
     * Counts selected positions, which may include ad rows if the listener toggles them.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The index is set before notifyItemChanged so the rebind of this position runs its flip;
     * deselecting removes the position from both arrays, selecting adds it to both.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        } else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * The count comes from messageListWithAds, which binding, view types and ids index too, so
     * 12 filtered messages give 15 rows, ads included.
     */
    @Override
    public int getItemCount() {
        return messageListWithAds.size();
    }

    @Override
    public long getItemId(int position) {
        // Message rows return the message id; every ad row returns 0, so all ad rows share one id.
        Log.d(TAG, "getItemId");
        if (messageListWithAds.get(position) instanceof Message) {
            return ((Message) messageListWithAds.get(position)).getId();
        }
        return 0;
    }

    /**
     * Clears what clearSelections leaves behind: until this runs, positions still in
     * animationItemsIndex flip back on every rebind.
     */
    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    /**
     * Sets the reverse flag before rebinding all rows, so each row in animationItemsIndex animates
     * back to its front side.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps keys in ascending order, so the positions come back sorted.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Removes only the row from messageListWithAds, without notifying; messageListFiltered is
     * untouched, so a later refreshAdsData builds the rows from it again, and selection keys are
     * not shifted.
     */
    public void removeData(int position) {
        Log.d(TAG, "removeData");
        messageListWithAds.remove(position);
        resetCurrentIndex();
    }

    @Override
    public Filter getFilter() {
        // A new Filter each call; performFiltering runs off the main thread and publishResults on
        // it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.d(TAG, "performFiltering");
                String charString = charSequence.toString().trim();
                charString = charString.toLowerCase();
                // The result goes to a local; publishResults sets the fields on the main thread.
                final List<Message> results;
                // An empty or blank query returns messageList itself, so the filtered list becomes
                // that same reference again.
                if (charString.isEmpty()) {
                    results = messageList;
                } else {
                    List<Message> filteredList = new ArrayList<>();
                    for (Message message : messageList) {
                        // Matching is a lower-case substring test on sender, subject, snippet or
                        // formatted date: the query "inv" keeps a message with subject "Invoice".
                        // getFrom must not be null, while subject and snippet may be.
                        if (message.getFrom().toLowerCase().contains(charString)
                                || (message.getSubject() != null && message.getSubject().toLowerCase().contains(charString))
                                || (message.getSnippet() != null && message.getSnippet().toLowerCase().contains(charString))
                                || mUtils.timestampToDate(message.getTimestamp()).toLowerCase().contains(charString)) {
                            filteredList.add(message);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                Log.d(TAG, "publishResults");
                // refreshAdsData rebuilds the combined list from this filtered result.
                messageListFiltered = (ArrayList<Message>) filterResults.values;
                refreshAdsData();
                // The whole list is rebound because ad positions move when the message count
                // changes.
                notifyDataSetChanged();



            }
        };
    }

    /**
     * Every position passed to these callbacks is an adapter position in the combined list, ads
     * included.
     */
    public interface MessageAdapterListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }

    /**
     * Holds one message row; the same layout carries both a message section and an ad section,
     * switched by message type during binding.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener {

        public LinearLayout adLayout;
        public LinearLayout messageContainer;
        public RelativeLayout iconContainer, iconBack, iconFront;
        public ImageView imgProfile;

        public ImageView iconImp;
        AppCompatTextView txtDate;
        AppCompatTextView txtSubject;
        TextView iconText;
        AppCompatTextView txtFrom;
        AppCompatTextView txtSnippet;
        RelativeLayout lytItemParent;

        ConstraintLayout lytFromPreviewParent;
        AppCompatTextView txtFromPreview;
        RecyclerView attachmentRv;
        ShimmerFrameLayout shimmerFrameLayout;
        RelativeLayout rlMessage;
        RelativeLayout rlAds;
        TextView unreadMail;
        LinearLayout otpLL;
        TextView otpCode;
        TextView copyCode;

        public MessageViewHolder(View view) {
            super(view);
            Log.d(TAG, "MessageViewHolder");

            rlMessage = view.findViewById(R.id.rl_item_message);
            rlAds = view.findViewById(R.id.rl_item_ad);
            adLayout = view.findViewById(R.id.rootAdView);


            lytItemParent = view.findViewById(R.id.lytItemParent);
            txtFrom = view.findViewById(R.id.txtFrom);
            txtSubject = view.findViewById(R.id.txtSubject);
            txtSnippet = view.findViewById(R.id.txt_secondary);
            txtDate = view.findViewById(R.id.timestamp);
            iconText = view.findViewById(R.id.icon_text);
            iconBack = view.findViewById(R.id.icon_back);
            iconFront = view.findViewById(R.id.icon_front);
            iconImp = view.findViewById(R.id.icon_star);
            imgProfile = view.findViewById(R.id.icon_profile);
            attachmentRv = view.findViewById(R.id.attachmentPreviewRv);
            shimmerFrameLayout = view.findViewById(R.id.shimmerLayout);

            otpLL = view.findViewById(R.id.ll_otp);
            otpCode = view.findViewById(R.id.otp_code);
            copyCode=view.findViewById(R.id.copy_otp);


            messageContainer = view.findViewById(R.id.message_container);
            iconContainer = view.findViewById(R.id.icon_container);
            unreadMail = view.findViewById(R.id.unread_mail);
            // Set on the whole item view, while messageContainer gets its own long-click listener
            // during binding.
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            Log.d(TAG, "onLongClick");
            // Uses the position at click time, unlike the listeners from applyClickEvents, which
            // keep the position of their bind.
            listener.onRowLongClicked(getAdapterPosition());
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
    }

    /**
     * Holds the spinner row returned for the loading view type.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public void showLoader() {
    }

    /**
     * Parsing the JSON array to extract different mime types
     */
    private String[] getData(JSONArray json) throws JSONException, UnsupportedEncodingException {
        String data[] = new String[2];
        // The first pass returns at the first part that has nested parts, taking whatever the
        // recursion returns, or at the first text/html part; only if neither occurs does the
        // second pass take the first text/plain part. So [text/plain, text/html] returns the html
        // part.
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = new JSONObject(json.getString(i));
            if (jsonObject.has("parts")) {
                data = getData(new JSONArray(jsonObject.getString("parts")));
                return data;
            } else {
                if (jsonObject.getString("mimeType").equals("text/html")) {
                    // The body data is base64-decoded and read as UTF-8; a part without body data
                    // throws JSONException to the caller.
                    byte[] emailBytes = Base64.decodeBase64(jsonObject.getJSONObject("body").getString("data"));
                    String textValue = new String(emailBytes, "UTF-8");
                    data = new String[]{jsonObject.getString("mimeType"), textValue};
                    return data;
                }
            }
        }
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = new JSONObject(json.getString(i));
            if (jsonObject.getString("mimeType").equals("text/plain")) {
                byte[] emailBytes = Base64.decodeBase64(jsonObject.getJSONObject("body").getString("data"));
                String textValue = new String(emailBytes, "UTF-8");
                data = new String[]{jsonObject.getString("mimeType"), textValue};
                return data;
            }
        }
        // Returned when no part is html or plain text; the caller treats a null mime type as no
        // text.
        return new String[]{null, null};
    }

}
