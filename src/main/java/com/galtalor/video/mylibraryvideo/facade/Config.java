/*
 * Supplies SDK credentials, the server region and display timing constants. Each getter checks
 * host.ispreprod() on every call and, when it is true, overwrites its static field with the
 * pre-production value before returning it. The overwrite stays in place, so later calls return
 * that value. The host must already be set in CameraPlayerFacade.
 */
package com.galtalor.video.mylibraryvideo.facade;

import com.arcsoft.closeli.ServerConfig;

public class Config {

    public static final String ARCSOFT_QRCODE_KEY = "c4";
    private static String productKey = "YOUR_ARCSOFT_PRODUCT_KEY";
    private static String productSecret = "YOUR_ARCSOFT_PRODUCT_SECRET";
    private static ServerConfig.ServerType server = ServerConfig.ServerType.USA;

    public static String getArcsoftProductKey() {
        if (CameraPlayerFacade.getHost().ispreprod()) {
            productKey = "YOUR_ARCSOFT_PRODUCT_KEY";
        }
        return productKey;
    }

    public static String getArcsoftProductSecret() {
        if (CameraPlayerFacade.getHost().ispreprod()) {
            productSecret = "YOUR_ARCSOFT_PRODUCT_SECRET";
        }
        return productSecret;
    }

    public static ServerConfig.ServerType getArcsoftServer() {
        if ( CameraPlayerFacade.getHost().ispreprod() ) {
            // USASTG replaces the default USA and remains for the rest of the process.
            server = ServerConfig.ServerType.USASTG;
        }
        return server;
    }


    public static final int ARCSOFT_EVENT_IMAGE_SPLIT_HEIGHT = 90;

    public static final int ARCSOFT_EVENT_IMAGE_ANIMATION_DURATION = 1500;

    // 4 hours
    public static final long CAMERA_THUMBNAIL_CACHE = 4 * 60 * 60 * 1000;
}
