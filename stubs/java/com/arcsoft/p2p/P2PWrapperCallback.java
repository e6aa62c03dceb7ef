// Stand-in for the camera SDK's P2P event callback (the maker's library is not available): the calls P2PWrapper makes.
package com.arcsoft.p2p;

public interface P2PWrapperCallback {
    void CBHandleRemoteConnect(P2PWrapper wrapper, long appObj);

    void CBHandleConnectionEvent(P2PWrapper wrapper, String fullId, int event);

    void CBHandleUserEvent(P2PWrapper wrapper, String fullId, int nUser);

    void CBHandleMessageEvent(P2PWrapper wrapper, String fullId, String message, boolean isSelf, int msgId);

    void CBHandleMUCEvent(P2PWrapper wrapper, String sFullId, String sDescription, String sRoom, int nUser);

    TransSessionEvent CBHandleFileEvent(P2PWrapper wrapper, long session, String fullId, long appId, int type, String data, boolean isBeginning);

    void CBHandleFriendEvent(P2PWrapper wrapper, String strMessage, int action, String szMessage);

    void CBHandleRemoteData(P2PWrapper wrapper, long objId, int errCode);
}
