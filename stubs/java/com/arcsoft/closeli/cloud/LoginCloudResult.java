// Stand-in for the camera SDK's login result (the maker's library is not available): a successful login fills the
// account that CloudManager reports.
package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

public class LoginCloudResult {
    private final int code;

    public LoginCloudResult(int code, String account, CoreCloudDef.CoreAccountInfo info, String password) {
        this.code = code;
        if (code == 0) {
            CloudManager.getInstance().getAccountInfo().set(account, password, info.szToken, info.szShortToken,
                    info.szEmail, info.szMobile, info.szUnifiedId);
        }
    }

    public int getCode() {
        return code;
    }
}
