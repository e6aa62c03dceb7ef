// Stand-in for the camera SDK's push-notification callback (the maker's library is not available): the calls UPNS makes.
package com.arcsoft.upns;

public interface MessageCallback {
    void HandleUserEvent(String fullPeerId, int status);

    void HandleMessageEvent(String sPeerID, String sMessage);
}
