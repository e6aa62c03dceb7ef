// Stand-in for the camera SDK's password reset (the maker's account service is not available): answers that the
// cloud could not be reached.
package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;

class ResetPasswordTask {
    ResetPasswordTask(String account, String newPassword, String confirmCode) {
    }

    int execute() {
        return CoreCloudAPI.CORE_ERR_NETWORK;
    }
}
