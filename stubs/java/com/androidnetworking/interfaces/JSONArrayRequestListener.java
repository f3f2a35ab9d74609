package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

/** Stand-in (see AndroidNetworking). */
public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);
    void onError(ANError anError);
}
