// Stand-in for the camera SDK's XMPP request base (the maker's library is not available): the envelope every request
// to a camera carries.
package com.arcsoft.closeli.xmpp;

import com.arcsoft.closeli.Log;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class XmppRequest {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int messageId = nextId.getAndIncrement();
    private int timeout;

    /** Milliseconds to wait for the camera's answer; 0 waits for none. */
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    protected JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgId", messageId);
            obj.put("timeout", timeout);
        } catch (JSONException e) {
            Log.info("XmppRequest", e, "toJsonObject");
        }
        return obj;
    }

    public abstract String toJsonString();

    /** -1 when the request has no code. */
    public int getRequest() {
        return -1;
    }

    public int getSubrequest() {
        return -1;
    }
}
