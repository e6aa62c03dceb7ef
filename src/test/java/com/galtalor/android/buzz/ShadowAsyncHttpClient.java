/*
 * Robolectric applies this shadow in place of the HTTP client's request factory, so every request
 * it builds runs under a fresh context layered over the context the client passes in. The new
 * request is built from the client, that wrapped context, the URI request and the response
 * handler. The client and everything else about how requests are sent stay as the library has
 * them.
 */
package com.galtalor.android.buzz;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-async-http 1.4.9 as the tests run it: each request gets its own HTTP context over the client's shared one.
 * The library hands every parallel request of a client the same context, where the HTTP client stores the connection
 * in use; a request then now and then reads another's connection just as it is released, and fails with "Connection
 * has been shut down" (at the app's start, the launcher then opens the login screen). Reads still reach the shared
 * context; only what a request stores stays its own.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpClient", isInAndroidSdk = false)
public class ShadowAsyncHttpClient {

    /**
     * Robolectric calls this whenever the client builds a request to send, so the name and
     * parameter types must match the library method for the shadow to bind.
     */
    @Implementation
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                   String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // A BasicHttpContext given a parent looks up attributes it lacks in that parent, while
        // setAttribute writes only to itself.
        return new AsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, responseHandler);
    }
}
