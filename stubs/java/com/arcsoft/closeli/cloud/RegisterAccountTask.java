// Stand-in for the camera SDK's account sign-up (the maker's account service is not available): answers that the
// cloud could not be reached.
package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;

class RegisterAccountTask {
    RegisterAccountTask(String account, String password, String captcha) {
    }

    RegisterResult execute() {
        return new RegisterResult(CoreCloudAPI.CORE_ERR_NETWORK);
    }
}
