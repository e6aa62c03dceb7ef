// Stand-in for the camera SDK's native data classes of its cloud API (the maker's library is not available): only the fields this code uses.
package com.arcsoft.coreapi.sdk;

public class CoreCloudDef {
    public static class CoreCloudParam {
        public String szAppKey, szAppSecret, szAuthServer, szDeviceID, szDeviceName;
        public int eChannelId;
    }

    public static class CoreLoginParam {
        public String szEmail, szPassword;
    }

    public static class CoreAccessTokenResultParam {
        public String szEmail, szUserName, szUnifiedId, szMobile, szShortToken;
        public long ulProductID, ulUserID;
        public int nSubscribe;
    }

    public static class CoreAccountInfo {
        public String szEmail, szProductID, szToken, szUserName, szUnifiedId, szMobile, szShortToken;
        public long ulUserID;
        public int nSubscribe;
    }

    public static class CoreFileVersionInfo {}
    public static class CoreFileListParam {}
    public static class CoreHighlightsListParm {}
    public static class CorePicListParam {}
    public static class CoreUploadParam {}
    public static class IsAuthorized {}
}
