/*
 * A single static helper builds a Volley GET request that carries the bearer token, then queues
 * it. Replies and failures reach the caller's listeners on Volley's delivery thread.
 */
package com.dalvonex.lib_nativeemail.activities.hotmail;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.dalvonex.lib_nativeemail.utils.Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * GETs a Microsoft Graph URL with the access token as a bearer token; the listener gets the JSON
 * reply, the error listener any failure.
 */
public class MSGraphRequestWrapper {
    public static void callGraphAPIUsingVolley(Context context, String graphResourceUrl, final String accessToken,
                                               Response.Listener<JSONObject> responseListener,
                                               Response.ErrorListener errorListener) {
        // A null request body makes this a plain GET with no JSON payload.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, graphResourceUrl, null,
                responseListener, errorListener) {
            // The token is added per request through getHeaders, so each call carries the token it
            // was given.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };
        // Each attempt times out after 3000 ms. Volley's default retry count and backoff
        // multiplier then lengthen the timeout on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go into the shared queue that Utils.requestQueue supplies for the context.
        Utils.requestQueue(context).add(request);
    }
}
