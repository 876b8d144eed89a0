/*
 * Plain data holder for one message: private fields with getter and setter pairs, plus the
 * recipient lists, and no logic of its own. Extending DBFlow's BaseModel gives it save, update,
 * delete and exists calls that run through its ModelAdapter. The implicit no-argument constructor
 * is what such an adapter's newInstance calls, as the two table classes here do for their models.
 */
package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * One Outlook message cached for an account (Email, UID) in the `Message_Hotmail` table, which
 * Message_Hotmail_Table maps. The recipient lists are kept only in memory; the stored recipients are
 * the comma-separated address columns.
 */
public class Message_Hotmail extends BaseModel {
    /**
     * An int that is 0 until set; nothing in this class assigns it.
     */
    private int id;
    /**
     * Email and UID name the owning account, the same pair that Label_Hotmail and HotmailAdr
     * carry.
     */
    private String Email;
    private String UID;
    /**
     * message_id, changeKey, internetMessageId and conversationId are kept as opaque strings; no
     * method here reads or compares them.
     */
    private String message_id;
    /**
     * The four timestamps are strings as received, with no parsing, so any ordering or arithmetic
     * on them needs a conversion first.
     */
    private String createdDateTime;
    private String lastModifiedDateTime;
    private String changeKey;
    private String receivedDateTime;
    private String sentDateTime;
    /**
     * On a new instance the primitive flags start false and the int fields start 0, while every
     * String and List field starts null.
     */
    private boolean hasAttachments;
    private String internetMessageId;
    private String subject;
    private String bodyPreview;
    private String importance;
    private String parentFolderId;
    private String conversationId;
    private String conversationIndex;
    private boolean isRead;
    private boolean isDraft;
    private String webLink;
    /**
     * The body is kept as two strings: body_contentType beside the body_content text.
     */
    private String body_contentType;
    private String body_content;
    /**
     * The sender is held as a separate name and address, while replyTo is a single string.
     */
    private String fromname;
    private String fromemail;
    private String replyTo;
    private int color;
    private int type;
    private boolean hasImages;
    /**
     * Each recipient kind also has one comma-separated string. Nothing here builds it from the
     * lists or splits it into them, so whoever sets them keeps the two forms in step.
     */
    private String toRecipients_CommaSeperate;
    private String ccRecipients_CommaSeperate;
    private String bccRecipients_CommaSeperate;

    /**
     * The list fields hold the exact List objects passed to the setters, not copies.
     */
    private List<String> toRecipients_name;
    private List<String> toRecipients_address;
    private List<String> ccRecipients_name;
    private List<String> ccRecipients_address;
    private List<String> bccRecipients_name;
    private List<String> bccRecipients_address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public String getChangeKey() {
        return changeKey;
    }

    public void setChangeKey(String changeKey) {
        this.changeKey = changeKey;
    }

    public String getReceivedDateTime() {
        return receivedDateTime;
    }

    public void setReceivedDateTime(String receivedDateTime) {
        this.receivedDateTime = receivedDateTime;
    }

    public String getSentDateTime() {
        return sentDateTime;
    }

    public void setSentDateTime(String sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public String getInternetMessageId() {
        return internetMessageId;
    }

    public void setInternetMessageId(String internetMessageId) {
        this.internetMessageId = internetMessageId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBodyPreview() {
        return bodyPreview;
    }

    public void setBodyPreview(String bodyPreview) {
        this.bodyPreview = bodyPreview;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationIndex() {
        return conversationIndex;
    }

    public void setConversationIndex(String conversationIndex) {
        this.conversationIndex = conversationIndex;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it, the usual bean pair for a
     * boolean property named read.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getBody_contentType() {
        return body_contentType;
    }

    public void setBody_contentType(String body_contentType) {
        this.body_contentType = body_contentType;
    }

    public String getBody_content() {
        return body_content;
    }

    public void setBody_content(String body_content) {
        this.body_content = body_content;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromemail() {
        return fromemail;
    }

    public void setFromemail(String fromemail) {
        this.fromemail = fromemail;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasImages() {
        return hasImages;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public String getToRecipients_CommaSeperate() {
        return toRecipients_CommaSeperate;
    }

    public void setToRecipients_CommaSeperate(String toRecipients_CommaSeperate) {
        this.toRecipients_CommaSeperate = toRecipients_CommaSeperate;
    }

    public String getCcRecipients_CommaSeperate() {
        return ccRecipients_CommaSeperate;
    }

    public void setCcRecipients_CommaSeperate(String ccRecipients_CommaSeperate) {
        this.ccRecipients_CommaSeperate = ccRecipients_CommaSeperate;
    }

    public String getBccRecipients_CommaSeperate() {
        return bccRecipients_CommaSeperate;
    }

    public void setBccRecipients_CommaSeperate(String bccRecipients_CommaSeperate) {
        this.bccRecipients_CommaSeperate = bccRecipients_CommaSeperate;
    }

    public void setToRecipients_name(List<String> toRecipients_name) {
        this.toRecipients_name = toRecipients_name;
    }

    /**
     * Returns the stored list itself, so changes made through it, or by the caller who passed it
     * in, show in both places.
     */
    public List<String> getToRecipients_address() {
        return toRecipients_address;
    }

    /**
     * Keeps the caller's list reference, so a later clear or add by the caller changes what this
     * message holds.
     */
    public void setToRecipients_address(List<String> toRecipients_address) {
        this.toRecipients_address = toRecipients_address;
    }

    public void setCcRecipients_name(List<String> ccRecipients_name) {
        this.ccRecipients_name = ccRecipients_name;
    }

    public void setCcRecipients_address(List<String> ccRecipients_address) {
        this.ccRecipients_address = ccRecipients_address;
    }

    public void setBccRecipients_name(List<String> bccRecipients_name) {
        this.bccRecipients_name = bccRecipients_name;
    }

    public void setBccRecipients_address(List<String> bccRecipients_address) {
        this.bccRecipients_address = bccRecipients_address;
    }
}
