/*
 * Sends a camera's link settings over a SmartLink broadcast and blocks the caller until a P2P
 * message reports the camera added, or until three minutes pass. start() checks the product key
 * and login, starts the broadcaster, registers a listener and waits on lock. handleCameraMessage,
 * reached through that listener, writes the code and device id into the shared result and wakes
 * the waiting thread. A code of -1 means no answer has arrived; after the wait it is turned into
 * 4099.
 */
package com.arcsoft.closeli.addcamera;

import android.text.TextUtils;

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.Log;
import com.arcsoft.closeli.cloud.CloudManager;
import com.arcsoft.closeli.p2p.OnCameraMessageListener;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.slink.SlinkBroadcaster;
import com.arcsoft.slink.SmartLinkInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class AddCameraBySmartLinkTask {
    /**
     * While set, start returns 4112 at once; stopSmartLink clears it along with the broadcaster.
     */
    private boolean smartLinkStarted = false;
    private SmartLinkInfo linkInfo;
    private SlinkBroadcaster smartLink;
    private final Object lock = new Object();

    /**
     * Replaced by each start call; handleCameraMessage writes to it only when it is non-null.
     */
    private AddCameraResult result;

    private OnCameraMessageListener messageListener = new AddCameraBySmartLinkListener(this);

    public AddCameraBySmartLinkTask(SmartLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    private void stopSmartLink() {
        if (smartLinkStarted && smartLink != null) {
            Log.d("AddCameraBySmartLinkTask", "stopSmartLink");
            smartLinkStarted = false;
            smartLink.stopBroadcast();
            smartLink = null;
        }
    }

    /**
     * For AddNewCamera, info becomes the device id through String.valueOf, and an empty id leaves
     * start still waiting. For AddNewCameraError, info must be a JSONObject whose "errorcode"
     * parses as an integer. Error code 1112 is reported as success (code 0) with the given device
     * id; any other code gives 4106.
     */
    final void handleCameraMessage(OnCameraMessageListener.MessageType type, Object info) {

        if (type == OnCameraMessageListener.MessageType.AddNewCamera) {
            String deviceId = String.valueOf(info);
            if (!TextUtils.isEmpty(deviceId)){
                Log.d("AddCameraBySmartLinkTask", "onAddNewCamera deviceId: " + deviceId);
                if (result != null){
                    result.setCode(0);
                    result.setDeviceId(deviceId);
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }


        }else if (type == OnCameraMessageListener.MessageType.AddNewCameraError){

            int errorCode = Integer.valueOf(((JSONObject) info).optString("errorcode")).intValue();
            if (errorCode == 1112) {
                if (result != null){
                    result.setCode(0);
                    result.setDeviceId(((JSONObject) info).optString("deviceid"));
                }
            }else {
                if (result != null){
                    result.setCode(4106);
                    result.setDeviceId(((JSONObject) info).optString("deviceid"));
                }
            }
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public AddCameraResult start() {
        Log.d("AddCameraBySmartLinkTask", "AddCameraBySmartLinkTask start!");
        // -1 means "no answer yet". It is checked after the wait to tell a timeout from a reply.
        this.result = new AddCameraResult(-1, null);

        if (TextUtils.isEmpty(Closeli.getProductKey())) {
            result.setCode(4100);
            return result;
        }

        // The login rule is an account plus either a password or a token, the same test
        // CloudManager.isLoggedIn applies.
        if (TextUtils.isEmpty(CloudManager.getInstance().getAccount())
                || (TextUtils.isEmpty(CloudManager.getInstance().getPassword()) && TextUtils.isEmpty(CloudManager.getInstance().getToken()))) {    //account is empty or login is not success
            result.setCode(4102);
            return result;
        }

        if (smartLinkStarted) {
            result.setCode(4112);
            return result;
        }

        smartLinkStarted = true;
        smartLink = SlinkBroadcaster.getInstance();
        smartLink.start();
        Log.d("AddCameraBySmartLinkTask", "SmartLink open end!");
        try {
            byte[] parameter = linkInfo.toString().getBytes("UTF8");
            if (parameter == null) {
                result.setCode(4097);

                return result;
            }

            Log.d("AddCameraBySmartLinkTask", "send message: " + parameter);
            smartLink.send(parameter);
            smartLink.startBroadcast();
            Log.d("AddCameraBySmartLinkTask", "start SmartLink!");
        } catch (UnsupportedEncodingException e) {
            Log.d("AddCameraBySmartLinkTask", "UnsupportedEncodingException");
        }

        // The listener is registered before waiting, so a reply can call notifyAll on lock and end
        // the wait early.
        P2pManager.getInstance().addMessageListener(messageListener);
        if (smartLinkStarted) {
            try {
                synchronized (lock) {
                    Log.d("AddCameraBySmartLinkTask", "wait add camera message");
                    // 180000 ms is 3 minutes. The wait ends early on notifyAll or on an interrupt,
                    // which is only printed.
                    lock.wait(180000);//3 minute for timeout
                }
            } catch (InterruptedException ignore) {
                ignore.printStackTrace();
            }

            // A code still at -1 means no handled message set it, for example because the full
            // 180000 ms passed, so the result becomes 4099.
            if (result.getCode() == -1) {
                result.setCode(4099);
            }
        } else {
            result.setCode(4099);
        }

        // Stops the broadcast and unregisters the listener, so later messages no longer reach this
        // task's result.
        stopSmartLink();
        P2pManager.getInstance().removeMessageListener(messageListener);
        Log.d("AddCameraBySmartLinkTask", "add camera result: " + result.getCode());

        return result;
    }
}
