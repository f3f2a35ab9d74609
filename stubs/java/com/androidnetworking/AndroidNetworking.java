package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for Fast Android Networking, which no registry here serves: only the members the app
 * calls. Requests go through OkHttp and answer on the main thread. When the system property
 * "enikos.server" holds a base such as http://127.0.0.1:8080, every request goes there instead,
 * keeping its path and query.
 */
public class AndroidNetworking {

    public static final String SERVER_PROPERTY = "enikos.server";

    public static void initialize(Context context) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
