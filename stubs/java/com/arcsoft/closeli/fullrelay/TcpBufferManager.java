// Stand-in for the camera SDK's direct TCP links to cameras (the maker's library is not available): one handle per
// camera, carrying nothing.
package com.arcsoft.closeli.fullrelay;

import android.content.Context;

import com.arcsoft.closeli.model.CameraInfo;

import java.util.HashMap;
import java.util.Map;

public final class TcpBufferManager {

    /** Handle of a camera's TCP link. */
    public interface ITcpBufferWrapper {
    }

    private static final Map<String, ITcpBufferWrapper> proxies = new HashMap<>();

    private TcpBufferManager() {
    }

    public static synchronized ITcpBufferWrapper getTcpProxy(Context context, CameraInfo camera) {
        ITcpBufferWrapper proxy = proxies.get(camera.getSrcId());
        if (proxy == null) {
            proxy = new ITcpBufferWrapper() {
            };
            proxies.put(camera.getSrcId(), proxy);
        }
        return proxy;
    }
}
