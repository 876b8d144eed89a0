package com.dalvonex.lib_nativeemail.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One signed-in account in the `HotmailAdr` table, keyed by its account UID. Default marks the
 * account the inbox opens; pageno and NextPageToken keep where "All Inbox" paging stopped.
 */
public class HotmailAdr extends BaseModel {
    private String EmailType;
    private boolean Default;
    private String Email;
    private String UID;
    private String pageno;
    private String NextPageToken;

    public String getEmailType() {
        return EmailType;
    }

    public void setEmailType(String emailType) {
        EmailType = emailType;
    }

    public boolean isDefault() {
        return Default;
    }

    public void setDefault(boolean aDefault) {
        Default = aDefault;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPageno() {
        return pageno;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }

    public String getNextPageToken() {
        return NextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        NextPageToken = nextPageToken;
    }
}
