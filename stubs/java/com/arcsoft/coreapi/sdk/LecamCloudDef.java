// Stand-in for the camera SDK's native data classes of its timeline cloud API (the maker's library is not available): only the fields this code uses.
package com.arcsoft.coreapi.sdk;

public class LecamCloudDef {
    public static class SectionDeleteParam {
        public String szDeviceId;
        public int nChannelID;
        public long llStartTime, llEndTime;
    }
}
