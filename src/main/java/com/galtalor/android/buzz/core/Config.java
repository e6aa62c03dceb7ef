/*
 * Plain static fields, mutable and unchecked, that stay null until assigned at start; every reader
 * sees whatever value was set last, and reading them earlier yields null.
 */
package com.galtalor.android.buzz.core;

/**
 * Addresses and client credentials of the cloud API, set at start by Environment.setupDefault.
 */
public class Config {
    /** REST API root, e.g. https://api.example; request paths are appended to it. */
    public static String BASE_URL;
    /** OAuth root; the token endpoint is SSO_URL + "/oauth/v2/token". */
    public static String SSO_URL;
    /** Websocket address; "?token=<access token>" is appended to it. */
    public static String WEBSOCKET;
    public static String CLIENT_ID;
    public static String CLIENT_SECRET_API;
}
