/*
 * Binds a list of Hotmail message rows into a RecyclerView, with an OTP copy bar on each row,
 * attachment previews and selection icons that flip. messageList, messageListFiltered and
 * messageListWithAds start as the same list object, and the adapter counts and binds
 * messageListWithAds. Binding the last position calls OnLoadMoreListener once, and
 * notifyDataChanged clears the loading flag so another page can be requested. Taps go out through
 * MessagesAdapterHotmalListener. toggleSelection, clearSelections and resetAnimationIndex set the
 * selection maps, the static currentSelectedIndex and reverseAllAnimations, and applyIconAnimation
 * reads them on the next bind to decide whether a row's icon flips.
 */
package com.dalvonex.lib_nativeemail.utils.hotmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arasthel.asyncjob.AsyncJob;
import com.brivenia.ads_module.AdHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.AdObject;
import com.dalvonex.lib_nativeemail.models.Attachment;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.utils.AdViewHolder;
import com.dalvonex.lib_nativeemail.utils.AttachmentPreviewAdapter;
import com.dalvonex.lib_nativeemail.utils.FlipAnimator;
import com.dalvonex.lib_nativeemail.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Adapter over Message_Hotmail rows with untyped holders, so onBindViewHolder picks its branch by
 * the holder's class.
 */
public class MessagesAdapterHotmal extends RecyclerView.Adapter implements Filterable {
    public static String TAG = MessagesAdapterHotmal.class.getSimpleName();
    /**
     * View type codes: getItemViewType returns 0 for a message and 1 for a position past the list
     * or for an object that is not a message. onCreateViewHolder also handles 2 by inflating a
     * native ad layout.
     */
    private int VIEW_TYPE_ITEM = 0;
    private int VIEW_TYPE_LOADING = 1;
    private int VIEW_TYPE_AD = 2;
    /**
     * Called from onBindViewHolder when the last position is bound; while it is null no page is
     * requested.
     */
    OnLoadMoreListener loadMoreListener;
    /**
     * Holds the selected positions. toggleSelection deletes a key when a row is deselected, so
     * only true values are stored and size() is the selected count.
     */
    private SparseBooleanArray selectedItems;
    // array used for default animation
    private SparseBooleanArray animationItemsIndex;
    /**
     * Set by clearSelections and cleared by resetAnimationIndex. While it is true, unselected rows
     * listed in animationItemsIndex flip back to the front when bound.
     */
    private boolean reverseAllAnimations = false;
    // index is used to animate only the selected row
    private static int currentSelectedIndex = -1;
    private Context mContext;
    private Utils mUtils;
    /**
     * The list passed to the constructor; the filter searches this list.
     */
    private List<Message_Hotmail> messageList;
    /**
     * Result of the last filter, or messageList itself when the query is empty.
     */
    private List<Message_Hotmail> messageListFiltered;
    private MessagesAdapterHotmalListener listener;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    private boolean loading;
    /**
     * isLoading is set when onLoadMore is called and cleared only by notifyDataChanged. A false
     * isMoreDataAvailable stops further onLoadMore calls.
     */
    boolean isLoading, isMoreDataAvailable = true;
    /**
     * One pool shared by the attachment RecyclerViews of all message rows, so preview item views
     * can be reused across rows.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Points to the list made in the most recent message bind. Each row's background job keeps its
     * own reference in rowAttachmentList.
     */
    public List<Attachment> attachmentList;
    AttachmentPreviewAdapter attachmentPreviewAdapter;
    /**
     * The list the adapter counts and binds. The constructor makes it the same object as
     * messageList, so removeData also removes from messageList.
     */
    public List<Message_Hotmail> messageListWithAds;
    /**
     * The last parent passed to onCreateViewHolder.
     */
    private ViewGroup parent;
    /**
     * Holder for the message layout. It finds both the message part (rlMessage) and the ad part
     * (rlAds) of the row, and onBindViewHolder shows one of the two.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener {
        ConstraintLayout lytFromPreviewParent;
        AppCompatTextView txtFrom, txtFromPreview, txtSubject, txtSnippet, txtDate;
        TextView iconText;
        public ImageView imgProfile;
        public RelativeLayout iconBack, iconFront;
        public ImageView iconImp;
        public LinearLayout messageContainer;
        public RelativeLayout iconContainer;
        public LinearLayout adLayout;
        RelativeLayout lytItemParent, rlMessage, rlAds;
        RecyclerView attachmentRv;
        ShimmerFrameLayout shimmerFrameLayout;
        LinearLayout otpLL;
        TextView otpCode, copyCode, unreadMail;

        public MessageViewHolder(View view) {
            super(view);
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
            messageContainer = view.findViewById(R.id.message_container);
            iconContainer = view.findViewById(R.id.icon_container);
            attachmentRv = view.findViewById(R.id.attachmentPreviewRv);
            shimmerFrameLayout = view.findViewById(R.id.shimmerLayout);
            otpLL = view.findViewById(R.id.ll_otp);
            otpCode = view.findViewById(R.id.otp_code);
            copyCode = view.findViewById(R.id.copy_otp);
            unreadMail = view.findViewById(R.id.unread_mail);

            // The whole row reports long presses; applyClickEvents adds a separate long-press
            // listener on messageContainer.
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // getAdapterPosition gives the holder's current position, or RecyclerView.NO_POSITION
            // (-1) if its item has been removed. It can differ from the bind-time position used in
            // applyClickEvents.
            listener.onRowLongClicked(getAdapterPosition());
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Returning true consumes the press, so no click follows it.
            return true;
        }
    }


    /**
     * Holder for the row type that getItemViewType returns as VIEW_TYPE_LOADING.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * All three list fields are set to the caller's list object, so the caller's later changes to
     * that list show up on the next notify. Both selection maps start empty.
     */
    public MessagesAdapterHotmal(Context mContext, List<Message_Hotmail> messageList, MessagesAdapterHotmalListener listener, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.mUtils = new Utils(mContext);
        this.messageList = messageList;
        this.messageListWithAds = messageList;
        this.messageListFiltered = messageList;
        refreshAdsData();
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }

    public void showLoader() {
    }

    public void refreshAdsData() {
    }

    // refresh ads after 5 posts

    private List<Object> getMessageListWithAds(List<Message_Hotmail> messageListFiltered) {
        // Builds a list with an AdObject before the first message and before every fifth one after
        // it. For example, 12 messages give ad, m0-m4, ad, m5-m9, ad, m10, m11, which is 15 items.
        // An empty input gives an empty list because the loop body never runs.
        int pos = 0;
        List<Object> adsMessageList = new ArrayList<>();
        for (Message_Hotmail msgObj : messageListFiltered) {
            // pos counts the messages already copied, so an ad goes in front of messages 0, 5, 10
            // and so on.
            if ((pos > 0 && pos % 5 == 0) || (pos == 0 && messageListFiltered.size() > 0)) {
                AdObject ad = new AdObject();
                adsMessageList.add(ad);  // ad object
            }
            adsMessageList.add(msgObj);
            pos++;
        }
        return adsMessageList;
    }

    /**
     * Sets the row's listeners on each bind, replacing those of the message this holder showed
     * before. Each listener reports the position captured at bind time, which goes stale if items
     * move without a rebind.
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
            public void onClick(View v) {
                listener.onIconImportantClicked(position);
            }
        });

        holder.messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageRowClicked(position);
            }
        });

        // A long press on the message body reports the bind-time position. The holder-wide
        // listener reads getAdapterPosition instead.
        holder.messageContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClicked(position);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        // Inflates the layout that matches the view type; for any other type it returns null.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message, parent, false);

            return new MessageViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.anim_loader, parent, false);

            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_banner_control, parent, false);

            // The native ad is requested once, when the view is created, using the key "hotmail".
            // onBindViewHolder only logs for AdViewHolder.
            AdHelper.INSTANCE.showNative(view, "hotmail");

            return new AdViewHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType, pos = " + position);
        // A position at or past the list size gets the loading type.
        if (position >= messageListWithAds.size()) {
            return VIEW_TYPE_LOADING;
        }
        Object objAtPostion = messageListWithAds.get(position);
        if (objAtPostion instanceof Message_Hotmail) {
            return VIEW_TYPE_ITEM;
        }
        // An object that is not a message also gets the loading type.
        return VIEW_TYPE_LOADING;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Binding the last position requests the next page once. isLoading stays true until
        // notifyDataChanged, and a false isMoreDataAvailable or a null listener blocks the call.
        // With 20 items, binding position 19 calls onLoadMore.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // The OTP bar, attachment area and texts are set on both branches of their checks, because
        // a recycled holder still shows the previous message's state.
        if (holder instanceof MessageViewHolder) {
            Log.d(TAG, "onBindViewHolder - LoadingViewHolder");
            final Message_Hotmail message = messageListWithAds.get(position);
            // Jsoup turns the HTML body into plain text before the OTP search, so markup is not
            // searched.
            String htmlText = Jsoup.parse(message.getBody_content()).text();
            // An empty string from extractOTP hides the OTP bar below.
            String otp = Utils.extractOTP(htmlText);
            // The button label is reset on each bind because a click changes it to "Code Copied".
            if(!otp.equals("")){
                ((MessageViewHolder)holder).copyCode.setText("Copy Code");
                ((MessageViewHolder)holder).otpLL.setVisibility(View.VISIBLE);
                ((MessageViewHolder)holder).otpCode.setText(otp);
                ((MessageViewHolder)holder).copyCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the otp found in this bind to the clipboard and shows a toast
                        // with a custom layout.
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(otp);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_toast, null);
                        Toast toast = new Toast(mContext);
                        ((TextView) view.findViewById(R.id.toast_text)).setText("Code Copied");
                        toast.setView(view);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        ((MessageViewHolder)holder).copyCode.setText("Code Copied");
                    }
                });
            }
            else {
                ((MessageViewHolder)holder).otpLL.setVisibility(View.GONE);
            }

            // A new list is made on each bind. The preview adapter below is built on it while it
            // is still empty, and it is filled later on the main thread with what a background
            // thread parsed. The tag tells that job whether the row still shows this message.
            attachmentList = new ArrayList<>();
            final List<Attachment> rowAttachmentList = attachmentList;
            // Later the tag is compared by identity, not by equals, so only this exact message
            // object counts as the same message.
            holder.itemView.setTag(message);

            // Previews load only when the message has attachments, a saved file exists for its
            // message id and it has images. Otherwise the preview list and the shimmer are hidden.
            boolean isFilePresent = Utils.isFilePresent(mContext, message.getMessage_id());
            boolean hasImages = message.isHasImages();
            if (message.isHasAttachments() && isFilePresent && hasImages) {
                Log.i("hasimages", position + " true");
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                // The shimmer stands in for the previews until the background parse finishes.
                messageViewHolder.shimmerFrameLayout.setVisibility(View.VISIBLE);
                messageViewHolder.shimmerFrameLayout.startShimmer();
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                linearLayoutManager.setInitialPrefetchItemCount(attachmentList.size());
                attachmentPreviewAdapter = new AttachmentPreviewAdapter((ArrayList<Attachment>) attachmentList, mContext);
                final AttachmentPreviewAdapter rowPreviewAdapter = attachmentPreviewAdapter;
                // Each bind gets its own preview adapter over this row's list, kept in
                // rowPreviewAdapter for the main-thread step. The attachmentPreviewAdapter field
                // only holds the latest one.
                messageViewHolder.attachmentRv.setAdapter(attachmentPreviewAdapter);
                messageViewHolder.attachmentRv.setLayoutManager(linearLayoutManager);
                messageViewHolder.attachmentRv.setRecycledViewPool(viewPool);
                AsyncJob.OnBackgroundJob backgroundJob = new AsyncJob.OnBackgroundJob() {
                    @Override
                    public void doOnBackground() {
                        // Utils.read loads the saved text for this message id on the background
                        // thread.
                        String data = Utils.read(mContext, message.getMessage_id());
                        final List<Attachment> parsedList = new ArrayList<>();
                        try {
                            // The data is expected to be an object with a "value" array. Each
                            // entry needs "id", "name", "contentBytes" and "contentType". An
                            // entry with no "contentBytes" (an attached item or a reference) is
                            // skipped; another missing key throws, which ends the loop, and the
                            // entries parsed before it are kept.
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray jsonArray = jsonObject.getJSONArray("value");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Attachment attachment = new Attachment();
                                JSONObject ob = jsonArray.getJSONObject(i);
                                ob.getString("id");
                                if (!ob.has("contentBytes")) continue;
                                String name = ob.getString("name");
                                String contentBytes = ob.getString("contentBytes");
                                String contentType = ob.getString("contentType");
                                attachment.setFilename(name);
                                attachment.setFileBytes(contentBytes);
                                attachment.setMimeType(contentType);
                                attachment.setEmailType("Hotmail");
                                attachment.setOperationtype("fetch");
                                parsedList.add(attachment);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The row's list and adapter are changed only on the main thread; the
                        // background side fills only its own parsedList.
                        AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                            @Override
                            public void doInUIThread() {
                                // A row rebound to another message in the meantime is left to
                                // that bind. If no attachment was parsed, only the shimmer goes.
                                if (holder.itemView.getTag() != message) {
                                    return;
                                }
                                rowAttachmentList.addAll(parsedList);
                                ((MessageViewHolder) holder).shimmerFrameLayout.stopShimmer();
                                ((MessageViewHolder) holder).shimmerFrameLayout.setVisibility(View.GONE);
                                if (hasImages && rowAttachmentList.size() != 0 && isFilePresent) {
                                    rowPreviewAdapter.notifyDataSetChanged();
                                    ((MessageViewHolder) holder).attachmentRv.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                };
                // Later binds of the same holder do not cancel this job, which is why the tag
                // check above is needed.
                AsyncJob.doInBackground(backgroundJob);
            } else {
                ((MessageViewHolder) holder).attachmentRv.setVisibility(View.GONE);
                ((MessageViewHolder) holder).shimmerFrameLayout.stopShimmer();
                ((MessageViewHolder) holder).shimmerFrameLayout.setVisibility(View.GONE);
            }

            // mask ads
            if (message.getType() == 1) {
                ((MessageViewHolder) holder).rlMessage.setVisibility(View.GONE);
                ((MessageViewHolder) holder).rlAds.setVisibility(View.VISIBLE);
                // Type 1 messages show the ad part of the row and return here. Names, date,
                // selection state and click listeners are then not set for them, although the
                // attachment job above may already be running.
                return;
            } else {
                ((MessageViewHolder) holder).rlMessage.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).rlAds.setVisibility(View.GONE);
            }

            // displaying text view data
            if (!message.isDraft()) {
                // A non-empty sender name gives the icon letter: quotes are removed and the first
                // character is uppercased under English rules, so zed gives Z.
                if (message.getFromname() != null && !message.getFromname().isEmpty()) {
                    ((MessageViewHolder) holder).iconText.setText(message.getFromname().replace("\"", "").replace("'", "").substring(0, 1).toUpperCase(Locale.ENGLISH));
                    // When '<' follows at least one character, the shown name stops one character
                    // before '<'. For Ab <cd>, indexOf is 3 and substring(0, 2) gives Ab.
                    if (message.getFromname().indexOf("<") > 0) {
                        ((MessageViewHolder) holder).txtFrom.setText(message.getFromname().replace("\"", "").substring(0, message.getFromname().indexOf("<") - 1).replace("<", ""));
                    } else {
                        ((MessageViewHolder) holder).txtFrom.setText(message.getFromname().replace("\"", ""));
                    }
                } else {
                    ((MessageViewHolder) holder).txtFrom.setText(message.getFromname());
                }
            } else {
                Log.d(TAG, "name" + message.getFromname());
                // Drafts follow the same naming rules, except that a null or empty name shows the
                // word Draft in the red colour resource.
                if (message.getFromname() != null && !message.getFromname().isEmpty()) {
                    ((MessageViewHolder) holder).iconText.setText(message.getFromname().replace("\"", "").replace("'", "").substring(0, 1).toUpperCase(Locale.ENGLISH));
                    if (message.getFromname().indexOf("<") > 0) {
                        ((MessageViewHolder) holder).txtFrom.setText(message.getFromname().replace("\"", "").substring(0, message.getFromname().indexOf("<") - 1).replace("<", ""));
                    } else {
                        ((MessageViewHolder) holder).txtFrom.setText(message.getFromname().replace("\"", ""));
                    }
                } else {
                    ((MessageViewHolder) holder).txtFrom.setText("Draft");
                    ((MessageViewHolder) holder).txtFrom.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                }
            }
            // Utils formats the date; if it cannot be parsed, the raw receivedDateTime string is
            // shown instead.
            try {
                ((MessageViewHolder) holder).txtDate.setText(mUtils.timestampToDate_Hotmal(message.getReceivedDateTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((MessageViewHolder) holder).txtDate.setText(message.getReceivedDateTime());
            }
            // Line breaks are stripped so the subject and preview stay on one line; a null value
            // hides its view instead.
            if (message.getSubject() != null) {
                ((MessageViewHolder) holder).txtSubject.setText(message.getSubject().replace("\n", "").replace("\r", ""));
                ((MessageViewHolder) holder).txtSubject.setVisibility(View.VISIBLE);
            } else {
                ((MessageViewHolder) holder).txtSubject.setVisibility(View.GONE);
            }

            if (message.getBodyPreview() != null) {
                ((MessageViewHolder) holder).txtSnippet.setText(message.getBodyPreview().replace("\n", "").replace("\r", ""));
                ((MessageViewHolder) holder).txtSnippet.setVisibility(View.VISIBLE);
            } else {
                ((MessageViewHolder) holder).txtSnippet.setVisibility(View.GONE);
            }

            ((MessageViewHolder) holder).iconImp.setVisibility(View.GONE);
            // change the row state to activated
            ((MessageViewHolder) holder).itemView.setActivated(selectedItems.get(position, false));

            // change the font style depending on message read status
            applyReadStatus(((MessageViewHolder) holder), message);

            // handle message star
            applyImportant(((MessageViewHolder) holder), message);

            // handle icon animation
            applyIconAnimation(((MessageViewHolder) holder), position);

            // display profile image
            applyProfilePicture(((MessageViewHolder) holder), message);

            // apply click events
            applyClickEvents(((MessageViewHolder) holder), position);

        }
        else if (holder instanceof LoadingViewHolder) {
            // Loading rows only switch their progress bar to indeterminate.
            Log.d(TAG, "onBindViewHolder - LoadingViewHolder");
            ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
        }
        else if (holder instanceof AdViewHolder) {
            // Ad rows need no work on bind because onCreateViewHolder already asked AdHelper for
            // the ad.
            Log.d(TAG, "onBindViewHolder - AdViewHolder");
        }
    }

    /**
     * Draws a circle tinted with the message's colour behind the sender letter set in
     * onBindViewHolder.
     */
    private void applyProfilePicture(MessageViewHolder holder, Message_Hotmail message) {
        holder.imgProfile.setImageResource(R.drawable.bg_circle);
        holder.imgProfile.setColorFilter(message.getColor());
        holder.iconText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the back side for selected rows and the front side otherwise. A flip plays only for
     * the position just toggled, or for rows in animationItemsIndex while reverseAllAnimations is
     * set. Example: toggleSelection(3) on an unselected row stores 3 in both maps and sets
     * currentSelectedIndex to 3. The rebind takes the first branch and flips, then sets the index
     * back to -1 so later binds of row 3 do not flip again.
     */
    private void applyIconAnimation(MessageViewHolder holder, int position) {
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
            // After clearSelections, each row that was selected flips back on its next bind, until
            // resetAnimationIndex clears both the map and the flag.
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, false);
                resetCurrentIndex();
            }
        }
    }

    // As the views will be reused, sometimes the icon appears as
    // flipped because older view is reused. Reset the Y-axis to 0
    private void resetIconYAxis(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    /**
     * -1 matches no position, so no row flips for this reason until toggleSelection sets a new
     * index.
     */
    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * Read rows get normal weight, the read colour resources, a white background and no unread
     * marker. Unread rows get bold black text, a grey background that is partly transparent
     * because the eight-digit colour form carries alpha first, and the marker shown. The font is
     * loaded from resources on each call.
     */
    private void applyReadStatus(MessageViewHolder holder, Message_Hotmail message) {
        Typeface typeface = ResourcesCompat.getFont(mUtils.getContext(),R.font.avenirbook);
        if (message.isRead()) {
            holder.txtFrom.setTypeface(typeface, Typeface.NORMAL);
            holder.txtSubject.setTypeface(typeface, Typeface.NORMAL);
            holder.txtFrom.setTextColor(ContextCompat.getColor(mContext, R.color.readFrom));
            holder.txtSubject.setTextColor(ContextCompat.getColor(mContext, R.color.readSubject));
            holder.txtDate.setTextColor(ContextCompat.getColor(mContext, R.color.readTimestamp));
            holder.lytItemParent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.unreadMail.setVisibility(View.GONE);
        } else {
            holder.txtFrom.setTypeface(typeface, Typeface.BOLD);
            holder.txtSubject.setTypeface(typeface, Typeface.BOLD);
            holder.txtFrom.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.txtSubject.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.txtDate.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.lytItemParent.setBackgroundColor(Color.parseColor("#30D9D9D9"));
            holder.unreadMail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every row gets the same outlined star and the normal tint.
     */
    private void applyImportant(MessageViewHolder holder, Message_Hotmail message) {
        holder.iconImp.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_border_black_24dp));
        holder.iconImp.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_normal));
    }

    /**
     * Counts the entries in selectedItems. Deselected positions are deleted, so this equals the
     * number of selected rows.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Toggles one position in both maps and records it as currentSelectedIndex, so the rebind that
     * notifyItemChanged causes plays the flip for that row only.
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
     * Counts messageListWithAds only; no extra slot is added for a loading row.
     */
    @Override
    public int getItemCount() {
        return messageListWithAds.size();
    }

    @Override
    public long getItemId(int position) {
        Log.d(TAG, "getItemId");

        Object objAtPostion = messageListWithAds.get(position);
        if (objAtPostion instanceof Message_Hotmail) {
            Message_Hotmail obj = (Message_Hotmail) objAtPostion;
            return obj.getId();
        }
        return 0;
    }

    /**
     * Clears the flag and the map that make applyIconAnimation flip rows back, so later binds stop
     * playing those reversal flips.
     */
    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    /**
     * Empties the selection but keeps animationItemsIndex and sets reverseAllAnimations, so the
     * full rebind flips each formerly selected icon back to its front.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back in ascending order:
     * selecting 7 and then 2 returns [2, 7].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Also removes the item from messageList, since both fields hold the same list, and clears
     * currentSelectedIndex. No notify call is made here, so the caller has to tell the adapter
     * about the removal.
     */
    public void removeData(int position) {
        messageListWithAds.remove(position);
        resetCurrentIndex();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call, and both of its methods write
        // messageListFiltered.
        return new Filter() {
            // Filter runs performFiltering on a worker thread; it scans messageList and returns
            // the list of matches.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is trimmed and lowercased, and each field is lowercased before
                // contains, so case is ignored: " Invoice " searches for invoice.
                String charString = charSequence.toString().trim().toLowerCase();
                // An empty query restores messageList itself, without copying it.
                if (charString.isEmpty()) {
                    messageListFiltered = messageList;
                } else {
                    List<Message_Hotmail> filteredList = new ArrayList<>();
                    for (Message_Hotmail row : messageList) {
                        // The date is matched as the row shows it, or raw if it cannot be parsed.
                        String date;
                        try {
                            date = mUtils.timestampToDate_Hotmal(row.getReceivedDateTime());
                        } catch (ParseException e) {
                            date = row.getReceivedDateTime();
                        }

                        // match on sender, subject, body or date
                        if (row.getFromname().toLowerCase().contains(charString)
                                || (row.getSubject() != null && row.getSubject().toLowerCase().contains(charString))
                                || row.getBody_content().toLowerCase().contains(charString)
                                || date.toLowerCase().contains(charString))
                        {
                            filteredList.add(row);
                        }
                    }

                    messageListFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = messageListFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread: it stores the result, calls refreshAdsData and asks for
                // a full rebind of messageListWithAds.
                messageListFiltered = (ArrayList<Message_Hotmail>) filterResults.values;
                refreshAdsData();
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Passing false stops onBindViewHolder from calling onLoadMore.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataChanged - New data arrived, turn off Progressbar. */
    public void notifyDataChanged() {
        // Rebinds all rows, then clears isLoading so the next bind of the last position can
        // request another page.
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Callbacks for taps on a row; each one receives a position in messageListWithAds.
     */
    public interface MessagesAdapterHotmalListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Implemented by the caller to fetch the next page. The caller has to finish with
     * notifyDataChanged, or isLoading stays set and no further page is requested.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
