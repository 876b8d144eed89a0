package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.data.Constant;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail;
import com.dalvonex.lib_nativeemail.models.Message_Hotmail_Table;
import com.dalvonex.lib_nativeemail.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONException;
import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes and sends a mail with the token, address and UID it is given ("Token", "Email", "UID").
 * With "msgid" it starts from that stored message: a draft ("draft") keeps its recipients, subject
 * and text, a reply ("replyto") goes to the sender, a forward ("forwardto") carries the text on.
 * "feedback" starts a feedback mail. Send posts the mail through Graph's sendMail, deletes a sent
 * draft, and returns to the inbox.
 */
public class HotmailComposeActivity extends AppCompatActivity {
    EditText txtTo, txtSubject, txtBody;
    Utils mUtils;

    /** A Graph message; Gson leaves out the fields that are not set. */
    public static class Message {
        public Boolean isRead;
        public String subject;
        public ItemBody body;
        public List<Recipient> toRecipients;
    }

    public static class ItemBody {
        public String contentType;
        public String content;
    }

    public static class Recipient {
        public EmailAddress emailAddress;
    }

    public static class EmailAddress {
        public String address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotmail_compose);
        mUtils = new Utils(this);
        txtTo = findViewById(R.id.composeTo);
        txtSubject = findViewById(R.id.composeSubject);
        txtBody = findViewById(R.id.composeBody);
        Intent intent = getIntent();
        if (intent.getStringExtra("feedback") != null) {
            txtTo.setText(R.string.mail_feedback_address);
            txtSubject.setText(getString(R.string.mail_feedback_subject, getString(R.string.app_name)));
        }
        String msgid = intent.getStringExtra("msgid");
        Message_Hotmail original = msgid == null ? null : SQLite.select().from(Message_Hotmail.class)
                .where(Message_Hotmail_Table.message_id.eq(msgid)).querySingle();
        if (original != null) {
            String text = original.getBody_content() == null ? "" : Jsoup.parse(original.getBody_content()).text();
            String subject = original.getSubject() == null ? "" : original.getSubject();
            if (intent.getStringExtra("replyto") != null) {
                txtTo.setText(intent.getStringExtra("replyto"));
                txtSubject.setText("Re: " + subject);
                txtBody.setText("\n\n> " + text);
            } else if (intent.getStringExtra("forwardto") != null) {
                txtSubject.setText("Fw: " + subject);
                txtBody.setText("\n\n" + text);
            } else {
                txtTo.setText(original.getToRecipients_CommaSeperate());
                txtSubject.setText(subject);
                txtBody.setText(text);
            }
        }
        findViewById(R.id.composeSend).setOnClickListener(v -> send(intent.getStringExtra("Token")));
    }

    private void send(String token) {
        Message message = new Message();
        message.subject = txtSubject.getText().toString();
        message.body = new ItemBody();
        message.body.contentType = "Text";
        message.body.content = txtBody.getText().toString();
        message.toRecipients = new ArrayList<>();
        for (String address : txtTo.getText().toString().split("[,;\\s]+")) {
            if (address.isEmpty()) continue;
            Recipient recipient = new Recipient();
            recipient.emailAddress = new EmailAddress();
            recipient.emailAddress.address = address;
            message.toRecipients.add(recipient);
        }
        Gson gson = new Gson();
        JsonObject request = new JsonObject();
        request.add("message", gson.toJsonTree(message));
        request.addProperty("saveToSentItems", true);
        try {
            mUtils.CallVolleyRequest(token, Request.Method.POST, request.toString(), Constant.MSGRAPH_URL + "/me/sendMail", result -> {
                if (result.equals("Error")) {
                    mUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.an_error_occurred));
                } else if (getIntent().getStringExtra("draft") != null) {
                    deleteDraft(token, getIntent().getStringExtra("msgid"));
                } else {
                    sent();
                }
            });
        } catch (JSONException e) {
            mUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.an_error_occurred));
        }
    }

    /** A sent draft leaves Drafts on Graph and in the stored messages, so it cannot be sent twice. */
    private void deleteDraft(String token, String msgid) {
        try {
            mUtils.CallVolleyRequestWithoutjson(token, Request.Method.DELETE, null, Constant.MSGRAPH_URL + "/me/messages/" + msgid, result -> {
                if (!result.equals("Error")) {
                    SQLite.delete().from(Message_Hotmail.class).where(Message_Hotmail_Table.message_id.eq(msgid)).execute();
                }
                sent();
            });
        } catch (JSONException e) {
            sent();
        }
    }

    private void sent() {
        Toast.makeText(this, R.string.mail_sent, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, HotmailInboxActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        //The inbox finishes when it opens this screen: open it again when this is the task's root
        if (!isTaskRoot()) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, HotmailInboxActivity.class));
            finish();
        }
    }
}
