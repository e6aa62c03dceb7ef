// Stand-in for the camera SDK's server table (the maker's library is not available): the camera cloud is served by
// the cloud stand-in (stubs/cloud) under *.closeli.example.
package com.arcsoft.closeli;

public final class ServerConfig {

    public enum ServerType { USA, USASTG }

    static volatile ServerType serverType = ServerType.USA;
    private static volatile int timelineVersion;

    private ServerConfig() {
    }

    private static String host(String service) {
        return "https://" + service + "." + serverType.name().toLowerCase() + ".closeli.example";
    }

    public static String getCloudServer() {
        return host("cloud");
    }

    public static String getOauthServer() {
        return host("oauth");
    }

    /** Channel of the cloud API: 1 for production, 2 for staging. */
    public static int getCloudChannel() {
        return serverType == ServerType.USA ? 1 : 2;
    }

    public static long getCloudTimeout() {
        return 30000;
    }

    public static void setTimelineVersion(int version) {
        timelineVersion = version;
    }

    static int getTimelineVersion() {
        return timelineVersion;
    }
}
