package com.dalvonex.lib_nativeemail.models;

/**
 * One attachment of a message, as the screens read it from Graph: its name, its content as Graph's
 * base64 text, its MIME type, the kind of account ("Hotmail") and the operation ("fetch").
 */
public class Attachment {
    private String filename;
    private String fileBytes;
    private String mimeType;
    private String emailType;
    private String operationtype;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(String fileBytes) {
        this.fileBytes = fileBytes;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public String getOperationtype() {
        return operationtype;
    }

    public void setOperationtype(String operationtype) {
        this.operationtype = operationtype;
    }
}
