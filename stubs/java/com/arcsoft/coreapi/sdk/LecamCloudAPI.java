// Stand-in for the camera SDK's timeline cloud API (the maker's cloud and native library are not available):
// every request answers that the cloud could not be reached.
package com.arcsoft.coreapi.sdk;

public class LecamCloudAPI {
    private static LecamCloudAPI instance;

    public static synchronized LecamCloudAPI getInstance() {
        if (instance == null) instance = new LecamCloudAPI();
        return instance;
    }

    public int timelineSectionDelete(LecamCloudDef.SectionDeleteParam param, String region) {
        return CoreCloudAPI.CORE_ERR_NETWORK;
    }
}
