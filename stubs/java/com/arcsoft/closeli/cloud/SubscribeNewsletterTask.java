// Stand-in for the camera SDK's newsletter subscription (the maker's account service is not available): answers that
// the cloud could not be reached.
package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;

class SubscribeNewsletterTask {
    SubscribeNewsletterTask(boolean subscribe) {
    }

    SubscribeNewsletterResult execute() {
        return new SubscribeNewsletterResult(CoreCloudAPI.CORE_ERR_NETWORK);
    }
}
