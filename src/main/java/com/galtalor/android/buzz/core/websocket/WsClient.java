/*
 * Keeps one WebSocket connection to the configured server, authenticated by a token in the query
 * string, and turns incoming JSON text frames into session updates and EventBus posts. Each text
 * frame goes through handleMessage. It is first acknowledged by its message_id. Then it either
 * triggers a token refresh and disconnect, or passes the WsToll duplicate filter and reaches
 * dispatchEvent, which branches on the "key" field. dispatchEvent changes shared objects from
 * CurrentSession and CurrentSessionGateway before posting, so subscribers read state that is
 * already updated. connect must run before isActive, disconnect or sendAck, since all of them use
 * the socket field it assigns.
 */
package com.galtalor.android.buzz.core.websocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galtalor.android.buzz.core.Config;
import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.api.CurrentSessionGateway;
import com.galtalor.android.buzz.core.api.TokenStore;
import com.galtalor.android.buzz.core.dao.DeviceSite;
import com.galtalor.android.buzz.core.dao.DeviceStatus;
import com.galtalor.android.buzz.core.dao.DeviceStatus__JsonHelper;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.neovisionaries.ws.client.PayloadGenerator;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WsClient {

    private static final String TAG = "Buzz/WsClient";

    private WebSocket socket;
    private Context context;
    /**
     * Sent as the "client" field of every acknowledgement built by sendAck.
     */
    private static String clientName = "Android";
    /**
     * Fallback for frames that do not parse as a JSON object with a top-level message_id. Group 6
     * captures the quoted text after message_id, and spaces or newlines may sit around the colon.
     * DOTALL lets the outer groups span lines, and the greedy first group means the last
     * message_id wins when several appear. For the text {"message_id" : "a1", x} group 6 is a1.
     */
    private static final Pattern messageIdPattern = Pattern.compile("(.*)message_id\"((\\s|\\n)*):((\\s|\\n)*)\"([^\"]*)\"(.*)", Pattern.DOTALL);

    /**
     * Holds recently accepted messages for 30 seconds so that repeats within that window are
     * dropped before dispatch.
     */
    private WsToll messageFilter = new WsToll();

    /**
     * The context is used to read the token, to build ApiCall and to reach the Application object
     * that may implement WebsocketListener.
     */
    WsClient(Context context) { this.context = context; }

    /**
     * Builds a fresh socket on each call and replaces the field. The token is read from TokenStore
     * every time, so a reconnect after a refresh uses the new token. connectAsynchronously returns
     * at once, and the handshake result goes to listener callbacks that this adapter does not
     * override. Only an IOException from createSocket is caught here.
     */
    void connect() {

        try {
            socket = new WebSocketFactory().setConnectionTimeout(10*1000) // 10sec timeout
                                           .createSocket(Config.WEBSOCKET + "?token=" + TokenStore.getToken(this.context))
                                           .setPingInterval(30L*1000L) // ping request interval. 30sec
                                           .setPingPayloadGenerator(new PayloadGenerator() {
                @Override
                public byte[] generate() {
                    // Body of each ping frame, sent every 30 seconds as set just above.
                    return "{\"ping\":true}".getBytes();
                }
            }).addListener(new WebSocketAdapter() {
                @Override
                public void onTextMessage(WebSocket websocket, String message) {
                    // Every text frame, pings and acks excluded, goes through handleMessage on the
                    // library's callback thread.
                    handleMessage(message);
                }

                @Override
                public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                    super.onSendingFrame(websocket, frame);

                    // Logs every outgoing frame, including pings and acks.
                    Log.d(TAG, "Websocket send " + frame.getPayloadText());
                }
            }).connectAsynchronously();
        } catch (IOException e) {
            Log.e(TAG, "Websocket connect exception " + e.getMessage());
        }
    }

    /**
     * CREATED, CONNECTING and OPEN all count as active, so the reconnect loop in WsService leaves
     * a socket alone while it is still handshaking. Only CLOSING and CLOSED make it call connect
     * again.
     */
    boolean isActive() {
        return socket.getState() == WebSocketState.OPEN
                || socket.getState() == WebSocketState.CONNECTING
                || socket.getState() == WebSocketState.CREATED;
    }

    void disconnect() {
        socket.disconnect();
    }

    private void handleMessage(String message) {
        Log.e(TAG, "onMessage - " + message);
        Date receivedAt = new Date();
        // The ack is sent before the token check and before the duplicate filter. So the server
        // gets an ack for every frame that carries a message_id, including frames later dropped as
        // duplicates.
        acknowledgeIfNeeded(message);

        if ("websocket.error.token".equals(message)) {
            // refresh token, and then disconnect websocket.
            // after being disconnected, the WSservice will attempt to
            // reconnect with the new token.

            final ApiCall apiCall = new ApiCall(this.context);

            // Only onSuccess disconnects. The closed socket then reads as inactive, so WsService's
            // reconnect loop calls connect, which reads the refreshed token. On failure the socket
            // is left as it is.
            apiCall.refreshTokenSynchronously(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    disconnectAfterRefresh((JSONObject) result);
                }

                public void disconnectAfterRefresh(JSONObject result) {
                    WsClient.this.disconnect();
                }

                @Override
                public void onFailure(int statusCode, String json_error, JSONObject extra) {
                }

                @Override
                public void onFinish() { }
            });
        } else if (messageFilter.acceptIfNew(message)) {
            try {
                // Only frames the filter accepts are dispatched. A JSONException inside
                // dispatchEvent stops the branch after any changes already made, and the message
                // still counts as seen for 30 seconds.
                dispatchEvent(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A real JSON parse comes first. The regex is used when the frame parses but has no top-level
     * message_id, or does not parse at all, so an id nested in another object or inside malformed
     * text is still acknowledged.
     */
    private void acknowledgeIfNeeded(String message) {
        try {
            final JSONObject jsonMessage = new JSONObject(message);
            if (jsonMessage.has("message_id")) {
                sendAck(jsonMessage.get("message_id").toString());
            } else acknowledgeByRegex(message);
        } catch (JSONException e) {
            acknowledgeByRegex(message);
        }
    }

    private void acknowledgeByRegex(String message) {
        final Matcher matcher = messageIdPattern.matcher(message);
        if (matcher.matches()) sendAck(matcher.group(6));
    }

    /**
     * Sends {"ack":true,"message_id":id,"client":"Android"}. The id goes out as a string even when
     * the server sent a number, because the caller passes toString() of the value.
     */
    private void sendAck(String messageId) {
        Log.d(TAG, "onMessage - " + messageId);
        try {
            JSONObject ack = new JSONObject();
            ack.put("ack", true);
            ack.put("message_id", messageId);
            ack.put("client", clientName);
            socket.sendText(ack.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException send ACK " + messageId);
        }
    }

    /**
     * A missing "key" or "site_id" becomes "", and almost every branch needs a non-empty site_id,
     * so such frames reach only the application listener. Most branches check the fields they need
     * with has before reading them. The pir.detection branches read device_id directly, so an
     * absent field throws JSONException back to handleMessage.
     */
    private void dispatchEvent(String message) throws JSONException {
        final JSONObject event = new JSONObject(message);
        String key  = getStringOrEmpty(event, "key");
        String siteId = getStringOrEmpty(event, "site_id");

        // forward the message to the application
        if (context.getApplicationContext() instanceof WebsocketListener) {
            ((WebsocketListener) context.getApplicationContext()).onWsMessage(message, event);
        }

        // The four alarm keys differ only in the type string passed on. Each needs start_at and
        // end_at; a frame lacking either falls through the later branches without matching.
        if (key.equals("alarm.trespass") && !siteId.isEmpty() && event.has("start_at") && event.has("end_at") ) {
            CurrentSessionGateway.addAlarmSite(siteId, "trespass", event.getString("start_at"), event.getString("end_at"));
            EventBus.getDefault().post(new WsEvent.SiteAlarmUpdate());
        } else if (key.equals("alarm.panic") && !siteId.isEmpty() && event.has("start_at") && event.has("end_at")) {
            CurrentSessionGateway.addAlarmSite(siteId, "panic", event.getString("start_at"), event.getString("end_at"));
            EventBus.getDefault().post(new WsEvent.SiteAlarmUpdate());
        } else if (key.equals("alarm.autoProtection") && !siteId.isEmpty() && event.has("start_at") && event.has("end_at")) {
            CurrentSessionGateway.addAlarmSite(siteId, "autoProtection", event.getString("start_at"), event.getString("end_at"));
            EventBus.getDefault().post(new WsEvent.SiteAlarmUpdate());
        } else if (key.equals("alarm.smoke") && !siteId.isEmpty() && event.has("start_at") && event.has("end_at")) {
            CurrentSessionGateway.addAlarmSite(siteId, "smoke", event.getString("start_at"), event.getString("end_at"));
            EventBus.getDefault().post(new WsEvent.SiteAlarmUpdate());
        }
        else if (key.equals("alarm.end") && !siteId.isEmpty()) {
            // Ending an alarm needs only the site id, not any times.
            CurrentSessionGateway.removeAlarmSite(siteId);
            EventBus.getDefault().post(new WsEvent.SiteAlarmUpdate());
        }
        else if ((key.equals("security.level.change") ||
                key.equals("security.level.scheduled")) && !siteId.isEmpty() && event.has("security_level")) {
            String securityLevel = event.getString("security_level");
            // Security changes for any site other than the currently selected one are dropped
            // without an event.
            if (!TextUtils.equals(siteId, CurrentSession.getCurrentSite().site_id))
                return;

            if (CurrentSession.shouldModifySecurity(securityLevel)) {
                // Computed before modifySecurityCurrentSite overwrites the stored level. It is
                // true when the server's level differs from the one the app held; a stored level
                // equal to the received one gives false.
                boolean serverSecurityBroadcast = !CurrentSession.getCurrentSite().security_level.equals(securityLevel);
                CurrentSession.modifySecurityCurrentSite(securityLevel);
                // Sticky, so a subscriber that registers later still receives the last change.
                EventBus.getDefault().postSticky(new WsEvent.SiteSecurityChangedEvent(siteId, securityLevel, serverSecurityBroadcast));
            }
            else {
                Log.d(TAG," ignored Event  "+ key +" " + securityLevel);
            }
        } else if (key.equals("presence_in") && !siteId.isEmpty() && event.has("user_id")) {
            // is_present is stored as the string "true" or "false". The PresenceInOut event is
            // posted even when the site or the user is not found.
            Site site = CurrentSession.getSessionUser().getSite(siteId);
            if(site != null) {
                UserSite userSite = site.getUserSite(event.getString("user_id"));
                if (userSite != null)
                    userSite.is_present = "true";
            }
            EventBus.getDefault().post(new WsEvent.PresenceInOut(siteId));
        } else if (key.equals("presence_out") && !siteId.isEmpty() && event.has("user_id")) {
            Site site = CurrentSession.getSessionUser().getSite(siteId);
            if (site != null) {
                UserSite userSite = site.getUserSite(event.getString("user_id"));
                if (userSite != null)
                    userSite.is_present = "false";
            }
            EventBus.getDefault().post(new WsEvent.PresenceInOut(siteId));
        }
        // plug/AIO events
        else if (key.equals("box.update.progress") && event.has("progress") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.PlugInstallProgress(siteId, event.getInt("progress")));
        } else if (key.equals("device.install.buzzPlug.confirmedByBox") && !siteId.isEmpty()) {
            // Posted as an install progress of 42000, the same event type that box.update.progress
            // fills with the server's own progress number.
            EventBus.getDefault().post(new WsEvent.PlugInstallProgress(siteId, 42000));
        } else if (key.equals("device.reboot.buzzPlug") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.PlugReboot(siteId));
        } else if (key.equals("box.learn.start") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.DeviceLearnStart(siteId));
        } else if (key.equals("box.learn.stop") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.DeviceLearnStop(siteId));
        } else if (key.equals("box.learn.fail") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.DeviceLearnFail(siteId));
        }
        // device installed
        else if (key.equals("device.install.ok") && !siteId.isEmpty() && event.has("device_id")) {
            Log.d(TAG, "device installed");
            // device_definition_id is optional and stays "" when absent. Only device_id is
            // required, by the has check above.
            String deviceDefinitionId = "";

            try {
                deviceDefinitionId = event.getString("device_definition_id");
            }
            catch (JSONException e)
            {
                Log.e(TAG, "no device definition found");
            }


            EventBus.getDefault().post(new WsEvent.DeviceLearnOk(siteId, event.getString("device_id"), deviceDefinitionId));
        }

        // AIO installed
        else if (key.equals("device.install.buzzAio.confirmedByAio") && !siteId.isEmpty() && event.has("device_id")) {

            String type = "";
            String deviceId = "";
            String mac = "";
            // Fields are read in order, and the first missing one ends the try, so the later
            // fields stay "" even if present. For example, with device_id and mac but no type,
            // deviceId is set and mac stays "". The event is posted either way.
            try {
                deviceId = event.getString("device_id");
                type = event.getString("type");
                mac = event.getString("mac");
            }
            catch (JSONException e)
            {
                Log.e(TAG, "No AIO type, device_id or mac address found");
            }

            EventBus.getDefault().post(new WsEvent.AioLearnOk(siteId, type, mac, deviceId));
        }
        // device wifi changed
        else if (key.equals("device.wifi.ok") && !siteId.isEmpty() && event.has("device_id")) {
            Log.e(TAG, "device wifi changed");
            EventBus.getDefault().post(new WsEvent.DeviceWifiChanged(siteId, event.getString("device_id")));
        }
        // firmware update progress
        else if (key.equals("device.firmware.update.progress") && !siteId.isEmpty()) {
            String deviceDefinitionId = "";
            String deviceId = "";
            // -1 marks a number that was not read. As above, the first missing or non-numeric
            // field leaves itself and every later field at its default, yet the event is still
            // posted.
            Integer progress = -1;
            Integer remaining = -1;
            Integer total = -1;

            try {
                deviceDefinitionId = event.getString("device_definition_id");
                deviceId = event.getString("device_id");
                progress = event.getInt("progress");
                remaining = event.getInt("remaining");
                total = event.getInt("total");

            }
            catch (JSONException e)
            {
                Log.e(TAG, "no device id or definition found");
            }


            EventBus.getDefault().post(new WsEvent.DeviceFirmwareUpdate(siteId, deviceId, deviceDefinitionId, progress, remaining, total));
        }
        // firmware update (end)
        else if (key.equals("device.firmware.update.success") && !siteId.isEmpty()) {
            String deviceId = "";

            try {
                deviceId = event.getString("device_id");
            }
            catch (JSONException e)
            {
                Log.e(TAG, "no device id found");
            }


            EventBus.getDefault().post(new WsEvent.DeviceFirmwareSuccess(siteId, deviceId));
        }
        else if (key.equals("device.uninstall.ok") && !siteId.isEmpty() && event.has("device_id")) {
            EventBus.getDefault().post(new WsEvent.DeviceUninstall(siteId, event.getString("device_id")));
        } else if (key.equals("calibration.progress") && !siteId.isEmpty() && event.has("device_id") && event.has("status") ) {
            EventBus.getDefault().post(new WsEvent.TagCalibrationProgress(siteId, event.getString("device_id"), event.getString("status")));
        } else if (key.equals("site.privacy") && !siteId.isEmpty() && event.has("active") ) {


            // optBoolean falls back to false when "active" is not a boolean, and the stored flag
            // and the event use the same value.
            Site site = CurrentSession.getSessionUser().getSite(siteId);
            if (site != null)
                site.privacy_active = event.optBoolean("active", false);

            EventBus.getDefault().post(new WsEvent.PrivacyChangedEvent(siteId, event.optBoolean("active", false)));
        } else if (key.equals("camera.shutter") && !siteId.isEmpty() && event.has("state") && event.has("device_id") ) {
            String status = event.getString("state");
            String deviceId = event.getString("device_id");

            Log.e(TAG, "camera shutter WebSocket "+ status +" for cam "+deviceId);

            // Posts true only when state is exactly "closed"; any other state posts false.
            EventBus.getDefault().post(new WsEvent.ShutterChangedEvent(siteId, "closed".equals(status), deviceId));
        } else if (key.equals("mfa.test.success") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.TestGaltalorAroundSuccessEvent(siteId));

        }
        // Broadcast tests
        else if (key.equals("pir.detection.test.waitingForDevice") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.TestPIRWaitingForDevice(siteId, event.getString("device_id")));

        } else if (key.equals("pir.detection.test.stop") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.TestPIRStop(siteId, event.getString("device_id")));

        } else if (key.equals("pir.detection.test.start") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.TestPIRStart(siteId, event.getString("device_id")));

         }else if (key.equals("pir.detection.test") && !siteId.isEmpty()) {
            EventBus.getDefault().post(new WsEvent.TestPIREvent(siteId, event.getString("device_id")));
        }

        // device testing events
        else if (key.equals("device.testing.start") && !siteId.isEmpty() && event.has("device_id")) {
            // Marks the device as testing, with its status not yet updated, so later device.status
            // frames count towards isAllDevicesStatusUpdated.
            Site site = CurrentSession.getSessionUser().getSite(siteId);

            if (site != null) {
                DeviceSite device = site.getDevice(event.getString("device_id"));
                if (device != null) {

                    device.setTestingStarted(true);
                    device.setStatusUpdated(false);
                }
            }


            EventBus.getDefault().post(new WsEvent.DeviceTestingStart(siteId, event.getString("device_id")));

        }

        else if (key.equals("device.testing.restart") && !siteId.isEmpty() && event.has("device_id")) {
            Site site = CurrentSession.getSessionUser().getSite(siteId);

            if (site != null)
            {
                DeviceSite device = site.getDevice(event.getString("device_id"));
                if (device != null) {

                    device.setTestingStarted(true);
                    device.setStatusUpdated(false);
                }
            }

            EventBus.getDefault().post(new WsEvent.DeviceTestingRestart(siteId, event.getString("device_id")));

        } else if (key.equals("device.testing.stop") && !siteId.isEmpty() && event.has("device_id")) {

            Site site = CurrentSession.getSessionUser().getSite(siteId);

            if (site != null)
            {
                DeviceSite device = site.getDevice(event.getString("device_id"));
                if (device != null) {

                    device.setTestingStarted(false);
                    device.setStatusUpdated(false);
                }

                // Once every device has stopped, the site's testing state is set to 13, the same
                // value the device.status branch sets when every status has arrived.
                if (site.isAllDevicesTestingStopped())
                    site.setTestingState(13);
            }



            EventBus.getDefault().post(new WsEvent.DeviceTestingStop(siteId, event.getString("device_id")));

        }
        else if (key.equals("device.status") && !siteId.isEmpty() && event.has("device_id")) {

            try {
                    String deviceId = event.getString("device_id");
                    Site site = CurrentSession.getSessionUser().getSite(siteId);

                    if (site != null)
                    {
                        DeviceSite device = site.getDevice(deviceId);
                        if (device != null) {
                            // The flag is set before the all-updated check so this device counts
                            // towards it. It is also set before parsing, so a parse error still
                            // leaves it true.
                            device.setStatusUpdated(true);

                            if (site.isAllDevicesStatusUpdated())
                                site.setTestingState(13);

                            // The whole frame is parsed as a DeviceStatus and merged into the
                            // device's existing status object through copyStatusFromWebsocket; the
                            // field itself is not reassigned.
                            DeviceStatus status = DeviceStatus__JsonHelper.parseFromJson(message);
                            device.status.copyStatusFromWebsocket(status);
                            EventBus.getDefault().post(new WsEvent.DiagnosisDeviceStatus(siteId, deviceId, status));
                        }
                    }

            } catch (IOException e) {
                Log.e(TAG, "Error parsing global testing DeviceStatus JSON " + e.getMessage());
            }

        }
        // force diagnosis expiry after a master power recovery
        else if (key.equals("device.status.invalidation") && !siteId.isEmpty() && event.has("reason")) {

            Site site = CurrentSession.getSessionUser().getSite(siteId);
            String reason = event.getString("reason");

            // Only the reason "master-power-recovery" marks the diagnosis as expired. No event is
            // posted, so screens only see the change on their next read.
            if (site != null && TextUtils.equals(reason, "master-power-recovery")) {
                site.diagnosis.device_diagnosis_expired = true;
            }
        }
    }

    /**
     * Turns an absent key into "" so that callers can test with isEmpty instead of has.
     */
    private String getStringOrEmpty(JSONObject source, String key) throws JSONException {
        return source.has(key) ? source.getString(key) : "";
    }


    /**
     * Implemented by the Application object to see every accepted message before the key
     * branching. The boolean it returns is not read here.
     */
    public interface WebsocketListener {
        boolean onWsMessage(String message, JSONObject event);
    }

    /**
     * Time-window duplicate filter. It keeps accepted messages, drops entries older than 30
     * seconds whenever a new frame arrives, and rejects a candidate equal to any entry still kept.
     */
    private class WsToll {

        private class BzSocketMessage {
            private JSONObject payload;
            private Date receivedAt;

            public BzSocketMessage(JSONObject payload) {
                this.payload = payload;
                this.receivedAt = new Date();
            }

            /**
             * The keys are compared first; when they match and are not in the exempt list, the
             * whole payloads are compared with message_id ignored.
             */
            public boolean isSameAs(BzSocketMessage otherMessage) {
                try {
                    String thisKey = "";
                    String otherKey = "";

                    // "key" is read only when message_id is present. Without message_id both keys
                    // stay "" and the full payloads decide. A message_id without a key throws, is
                    // caught below, and gives false.
                    if (payload.has("message_id")) thisKey = payload.getString("key");
                    if (otherMessage.payload.has("message_id")) otherKey = otherMessage.payload.getString("key");

                    if (thisKey.equals(otherKey)) {

                        // These keys never count as duplicates, so repeated state changes, for
                        // example shutter closed, opened and closed again, are each delivered.
                        if (thisKey.equals("security.level.change") ||
                            thisKey.equals("security.level.scheduled") ||
                            thisKey.equals("box.learn.start") ||
                            thisKey.equals("box.learn.stop") ||
                            thisKey.equals("camera.shutter") ||
                            thisKey.equals("site.privacy") ||
                            thisKey.contains("pir.detection") ||
                            thisKey.equals("video.stream.ready")
                           ) return false;

                        // Copies are made so that removing message_id leaves the stored payloads
                        // intact. Frames that differ only in message_id are then treated as the
                        // same.
                        final JSONObject thisPayloadWithoutMessageId = new JSONObject(payload.toString());
                        final JSONObject otherPayloadWithoutMessageId = new JSONObject(otherMessage.payload.toString());

                        if (thisPayloadWithoutMessageId.has("message_id")) thisPayloadWithoutMessageId.remove("message_id");
                        if (otherPayloadWithoutMessageId.has("message_id")) otherPayloadWithoutMessageId.remove("message_id");

                        return (thisPayloadWithoutMessageId.toString().equals(otherPayloadWithoutMessageId.toString()));

                    } else return false;
                } catch (JSONException e) {
                    Log.e(TAG, "JSON EXception this " + payload.toString());
                    Log.e(TAG, "JSON EXception other " + otherMessage.payload.toString());
                    e.printStackTrace();
                }
                return false;
            }
        }

        private ArrayList<BzSocketMessage> messages = new ArrayList<>();


        /**
         * Expired entries are purged first, so only the last 30 seconds matter. Frames that do not
         * parse return false and are never dispatched, though handleMessage has already tried to
         * acknowledge them.
         */
        public boolean acceptIfNew(String message) {

            purgeExpired();
            try {
                JSONObject msgPayload = new JSONObject(message);
                BzSocketMessage candidate = new BzSocketMessage(msgPayload);
                if (!isDuplicate(candidate)) {
                    messages.add(candidate);
                    return true;
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException for " + message + " : " + e.getMessage());
            }

            return false;
        }

        public void purgeExpired() {
            // Each entry is measured against the current time. Removal happens after the scan, not
            // while iterating over the list.
            final ArrayList<BzSocketMessage> messagesCopy = new ArrayList<>(messages);
            final ArrayList<BzSocketMessage> toPurge = new ArrayList<>();

            for (BzSocketMessage message : messagesCopy) {
                final long delta = new Date().getTime() - message.receivedAt.getTime();
                if (delta > (30L * 1000L)) {
                    toPurge.add(message);
                }
            }

            for (BzSocketMessage message : toPurge) {
                messages.remove(message);
            }
        }

        /**
         * Checks the candidate against every kept message in order and stops at the first match.
         */
        public boolean isDuplicate(BzSocketMessage candidate) {
            for (BzSocketMessage message : messages) {
                if (candidate.isSameAs(message)) {

                    Log.e(TAG, "delete duplicate message " + message.payload.toString());
                    return true;

                }
            }
            return false;
        }
    }
}
