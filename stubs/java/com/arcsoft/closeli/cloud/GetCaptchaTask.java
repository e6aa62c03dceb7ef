// Stand-in for the camera SDK's captcha request (the maker's account service is not available): answers that the
// cloud could not be reached.
package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;

class GetCaptchaTask {
    GetCaptchaTask(String accountValue, int accountType) {
    }

    int execute() {
        return CoreCloudAPI.CORE_ERR_NETWORK;
    }
}
