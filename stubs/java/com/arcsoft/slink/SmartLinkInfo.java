// Stand-in for the camera SDK's SmartLink payload (missing from the tree): the text a SmartLink broadcast carries.
package com.arcsoft.slink;

public class SmartLinkInfo {
    private final String payload;

    public SmartLinkInfo(String payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return payload;
    }
}
