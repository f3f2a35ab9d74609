package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in (see AndroidNetworking): one GET request, parsed as a JSON object or array. Non-2xx
 * answers become an ANError with the HTTP status, connection failures one with code 0.
 */
public class ANRequest {

    private static final OkHttpClient client = new OkHttpClient();

    private final String url;

    private ANRequest(String url) {
        this.url = url;
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(body -> {
            JSONObject json = new JSONObject(body);
            return () -> listener.onResponse(json);
        }, listener::onError);
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(body -> {
            JSONArray json = new JSONArray(body);
            return () -> listener.onResponse(json);
        }, listener::onError);
    }

    /** Turns a successful body into the call that delivers it. */
    private interface Parser {
        Runnable parse(String body) throws Exception;
    }

    private HttpUrl target() {
        HttpUrl original = HttpUrl.parse(url);
        String server = System.getProperty(AndroidNetworking.SERVER_PROPERTY);
        if (server == null || server.isEmpty())
            return original;
        HttpUrl base = HttpUrl.parse(server);
        return original.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private void execute(final Parser parser, final Consumer<ANError> onError) {
        client.newCall(new Request.Builder().url(target()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError(0, e.getMessage());
                new Handler(Looper.getMainLooper()).post(() -> onError.accept(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Runnable answer;
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful())
                        throw new ANError(response.code(), body);
                    answer = parser.parse(body);
                } catch (ANError error) {
                    answer = () -> onError.accept(error);
                } catch (Exception e) {
                    ANError error = new ANError(response.code(), e.getMessage());
                    answer = () -> onError.accept(error);
                } finally {
                    response.close();
                }
                new Handler(Looper.getMainLooper()).post(answer);
            }
        });
    }
}
