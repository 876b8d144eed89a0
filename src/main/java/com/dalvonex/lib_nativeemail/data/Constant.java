package com.dalvonex.lib_nativeemail.data;

/**
 * Microsoft Graph settings. The base URL is https://graph.microsoft.com/v1.0 unless the system
 * property "graph.url" names another (the Graph stand-in on this machine, for a run or a test), or
 * setGraphUrl is called before the mail screens open.
 */
public class Constant {
    public static final String[] SCOPES = {"user.read", "Mail.Read", "Mail.ReadBasic", "Mail.ReadWrite", "Mail.Send"};
    public static String MSGRAPH_URL;
    /** The signed-in user's mail folders. */
    public static String MSGRAPH_URL_ReadLabel;
    /** The first page of the messages in the folder whose id replaces {id}. */
    public static String MSGRAPH_URL_ReadEmailAsperLAbel;

    static {
        setGraphUrl(System.getProperty("graph.url", "https://graph.microsoft.com/v1.0"));
    }

    public static void setGraphUrl(String url) {
        MSGRAPH_URL = url;
        MSGRAPH_URL_ReadLabel = url + "/me/mailFolders";
        MSGRAPH_URL_ReadEmailAsperLAbel = url + "/me/mailFolders/{id}/messages?$top=10";
    }
}
