/*
 * Builds and parses settings messages carried as JSON. The numeric constructors fill in a request
 * code, an optional sub-request code and one kind of parameter. toJsonString then adds these to
 * the base request's JSON object under msgContent, as request, subRequest and requestParams. The
 * (src, message) constructor goes the other way: it reads msgContent from an incoming message into
 * the same fields, and getters such as getParamValue, getMagicZoomInfo and getBatteryModeInfo
 * expose them. RequestBody holds the two codes and owns one RequestParams2, an inner class that
 * reads the outer requestBody codes to choose how setValue stores a value and which branch parse
 * and toJsonParams take, so the codes must be set before any parameter is stored.
 */
package com.arcsoft.closeli.xmpp;

import com.arcsoft.closeli.Log;
import com.arcsoft.closeli.model.BatteryModeInfo;
import com.arcsoft.closeli.model.MagicZoomInfo;
import com.arcsoft.closeli.model.MotionRegionInfo;
import com.arcsoft.closeli.model.ScheduleInfo;
import com.arcsoft.closeli.model.WifiAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmppSettingsRequest extends XmppRequest {

    /**
     * Created with the object, so every constructor, including the parsing one, starts with
     * request and subRequest at -1 and no parameters.
     */
    private RequestBody requestBody = new RequestBody();

    /**
     * Assigned only by the parsing constructor; it stays null for requests built from codes.
     */
    private String srcId;

    public String getSrcId() {
        return srcId;
    }

    /**
     * Leaves subRequest at -1 and every parameter unset, so unless request is 1825, toJsonParams
     * reaches the value/timezone branch and, with both fields null, writes an empty object.
     */
    public XmppSettingsRequest(int request) {

        super();

        super.setTimeout(60000);

        requestBody.request = request;
    }

    public XmppSettingsRequest(int request, int subRequest) {

        super();

        super.setTimeout(60000);

        requestBody.request = request;
        requestBody.subRequest = subRequest;

    }

    public XmppSettingsRequest(int request, int subRequest, Object value) {

        // Delegating first sets request and subRequest before setValue reads them to choose
        // between the timezone and value fields.
        this(request, subRequest);

        requestBody.params.setValue(value);
    }

    public XmppSettingsRequest(int request, int subRequest, WifiAccountInfo account) {

        this(request, subRequest);

        requestBody.params.wifiAccount = account;
    }

    /**
     * Any pan or tilt above Integer.MIN_VALUE selects the pan/tilt branch of toJsonParams unless
     * request is 1825; for example, pan 0 and tilt 0 serialize as pan 0, tilt 0.
     */
    public XmppSettingsRequest(int request, int subRequest, int pan, int tilt) {

        this(request, subRequest);

        requestBody.params.pan = pan;
        requestBody.params.tilt = tilt;
    }

    public XmppSettingsRequest(int request, int subRequest, MagicZoomInfo zoomInfo) {
        this(request, subRequest);

        requestBody.params.zoomInfo = zoomInfo;
    }

    /**
     * Path and name are written only when request is 1825; under any other code they are stored
     * but never serialized.
     */
    public XmppSettingsRequest(int request, int subRequest, String path, String name) {

        this(request, subRequest);

        requestBody.params.path = path;
        requestBody.params.name = name;
    }

    /**
     * Schedules are serialized whatever the subRequest is, and take precedence over every branch
     * except a Wi-Fi account.
     */
    public XmppSettingsRequest(int request, int subRequest, ArrayList<ScheduleInfo> scheduleList) {

        this(request, subRequest);
        requestBody.params.schedules = scheduleList;
    }

    /**
     * The regions are written only when subRequest is 56; under any other sub-request the list is
     * stored but ignored by toJsonParams.
     */
    public XmppSettingsRequest(int request, int subRequest, List<MotionRegionInfo> motionRegionInfoList) {

        this(request, subRequest);
        requestBody.params.motionRegions = motionRegionInfoList;
    }

    /**
     * srcId is assigned before parsing because the request-1830 branch of RequestParams2.parse
     * copies it into BatteryModeInfo. Malformed JSON is only logged, which leaves both codes at
     * -1. This constructor does not call setTimeout, so the timeout stays as the base constructor
     * left it.
     */
    public XmppSettingsRequest(String src, String message) {
        srcId = src;
        try {
            JSONObject msg = new JSONObject(message);
            // optJSONObject gives null when msgContent is missing or is not an object, and
            // parseMsgContent then changes nothing.
            requestBody.parseMsgContent(msg.optJSONObject("msgContent"));
        } catch (Exception e) {
            Log.info("XmppSettingsRequest", e, "XmppSettingsRequest");
        }
    }

    /**
     * After parsing, this is whatever the message held under value, a two-element String array for
     * request -268435455, or null. A timezone stored through setValue is never returned here.
     */
    public Object getParamValue() {

        return requestBody.params.value;
    }

    public MagicZoomInfo getMagicZoomInfo() {
        return requestBody.params.zoomInfo;
    }

    public BatteryModeInfo getBatteryModeInfo() {

        return requestBody.params.batteryModeInfo;
    }

    @Override
    public String toJsonString() {

        // If any step throws, the error is logged and the base object is returned without
        // msgContent, because msgContent is attached last.
        JSONObject obj = super.toJsonObject();

        try {
            JSONObject msgContent = new JSONObject();

            msgContent.put("request", requestBody.request);
            msgContent.put("subRequest", requestBody.subRequest);

            // This is null when toJsonParams failed; org.json's put with a null value leaves
            // requestParams out of msgContent.
            Object params = requestBody.params.toJsonParams();

            msgContent.put("requestParams", params);

            obj.put("msgContent", msgContent);
        } catch (Exception e) {
            Log.info("XmppSettingsRequest", e, "toJsonString");
        }

        return obj.toString();
    }

    @Override
    public int getRequest() {

        // Returns -1 until a constructor or parseMsgContent sets a code.
        return requestBody.getRequest2();
    }

    @Override
    public int getSubrequest() {

        return requestBody.getSubRequest();
    }

    /**
     * As an inner class it shares the outer requestBody with RequestParams2, so params.parse sees
     * the codes parseMsgContent has just stored.
     */
    private class RequestBody {

        public int getRequest2() {
            return request;
        }

        private int request = -1;

        int getSubRequest() {
            return subRequest;
        }

        private int subRequest = -1;
        private RequestParams2 params = new RequestParams2();

        void parseMsgContent(JSONObject jsonObject) {
            if (jsonObject != null) {
                // The codes are read before params.parse because parse branches on them; a missing
                // key yields -1.
                request = jsonObject.optInt("request", -1);
                subRequest = jsonObject.optInt("subRequest", -1);

                params.parse(jsonObject.optJSONObject("requestParams"));
            }

        }

    }

    /**
     * Only one kind of parameter is serialized per request, chosen by the fixed order of checks in
     * toJsonParams.
     */
    private class RequestParams2 {

        /**
         * Filled only by setValue for the timezone codes, and written out only in the final
         * value/timezone branch.
         */
        private String timezone;
        private Object value;
        private MagicZoomInfo zoomInfo;
        BatteryModeInfo batteryModeInfo;

        /**
         * Branches are tried from top to bottom, so a Wi-Fi account hides schedules, and the
         * pan/tilt branch is reached only when request is not 1825. If any put throws, the error
         * is logged and null is returned.
         */
        public Object toJsonParams() {

            JSONObject params = null;

            try {

                // putOpt leaves out any field whose getter returns null.
                if (wifiAccount != null) {
                    params = new JSONObject();
                    params.putOpt("bssid", wifiAccount.getBssid());
                    params.putOpt("ssid", wifiAccount.getSsid());
                    params.putOpt("encryption", wifiAccount.getEncryption());
                    params.putOpt("key", wifiAccount.getPassword());
                } else if (schedules != null) {

                    JSONArray scheduleList = new JSONArray();

                    for (ScheduleInfo schedule : schedules) {
                        JSONObject obj = new JSONObject();

                        obj.putOpt("status", schedule.getStatus());
                        obj.putOpt("valueId", schedule.getValueId());
                        obj.putOpt("activeStartTime", schedule.getActiveStartTime());
                        obj.putOpt("activeEndTime", schedule.getActiveEndTime());
                        obj.putOpt("startTime", schedule.getStartTime());
                        obj.putOpt("endTime", schedule.getEndTime());

                        obj.putOpt("repeatType", schedule.getRepeatType());
                        obj.putOpt("repeat", schedule.getUtcRepeat());

                        scheduleList.put(obj);
                    }

                    params = new JSONObject();
                    // status is always 1 and valueListNum repeats the list size, so an empty list
                    // gives valueListNum 0 and an empty valueList.
                    params.putOpt("status", 1);
                    params.putOpt("valueListNum", schedules.size());
                    params.putOpt("valueList", scheduleList);
                } else if (requestBody.subRequest == 56 && motionRegions != null) {

                    JSONArray arrayList = new JSONArray();

                    for (MotionRegionInfo motionRegionInfo : motionRegions) {
                        JSONObject obj = new JSONObject();

                        obj.putOpt("id", motionRegionInfo.getId());
                        obj.putOpt("left", motionRegionInfo.getLeft());
                        obj.putOpt("top", motionRegionInfo.getTop());
                        obj.putOpt("right", motionRegionInfo.getRight());
                        obj.putOpt("bottom", motionRegionInfo.getBottom());
                        obj.putOpt("sensitivity", motionRegionInfo.getSensitivity());
                        obj.putOpt("enable", motionRegionInfo.getEnable());

                        arrayList.put(obj);
                    }

                    params = new JSONObject();
                    params.putOpt("valueListNum", motionRegions.size());
                    params.putOpt("valueList", arrayList);
                } else if (requestBody.subRequest == 68 && zoomInfo != null) {

                    params = new JSONObject();
                    params.put("xOffset", zoomInfo.getXOffset());
                    params.put("yOffset", zoomInfo.getYOffset());
                    params.put("ratio", zoomInfo.getRatio());

                } else if (requestBody.request == 1825) {
                    params = new JSONObject();
                    params.put("path", path);
                    params.put("name", name);
                } else if (pan > Integer.MIN_VALUE || tilt > Integer.MIN_VALUE) {
                    params = new JSONObject();
                    params.put("pan", pan);
                    params.put("tilt", tilt);
                } else {
                    params = new JSONObject();
                    // With both fields null, putOpt writes nothing and the result is an empty
                    // object.
                    params.putOpt("value", value);
                    params.putOpt("timezone", timezone);
                }

            } catch (Exception e) {
                Log.info("XmppSettingsRequest", e, "parseParams");
                params = null;
            }

            return params;
        }

        /**
         * This relies on requestBody's codes already being set, which the delegating constructor
         * ensures. In the timezone case, String.valueOf turns a null value into the text "null".
         */
        public void setValue(Object value) {
            // timezone requests keep the value as a string in the timezone field
            if (requestBody.getSubRequest() == 18
                    || (requestBody.getRequest2() == 1824 && requestBody.getSubRequest() == 1)) {
                timezone = String.valueOf(value);
            } else {
                this.value = value;
            }
        }

        public void parse(JSONObject paramsObj) {

            if (paramsObj != null) {

                // subRequest is checked first, so subRequest 68 takes the zoom branch even when
                // request is 1830; missing zoom fields default to 0.
                if (requestBody.subRequest == 68) {
                    int ratio = paramsObj.optInt("ratio");
                    int xOffset = paramsObj.optInt("xOffset");
                    int yOffset = paramsObj.optInt("yOffset");
                    zoomInfo = new MagicZoomInfo(ratio, xOffset, yOffset);
                } else if (requestBody.request == 1830) {
                    // A missing batteryMode becomes -1, so only a positive value means true;
                    // batteryValue defaults to 0.
                    int tmp = paramsObj.optInt("batteryMode", -1);
                    boolean batteryMode = true;
                    if (tmp <= 0) {
                        batteryMode = false;
                    }
                    int batteryValue = paramsObj.optInt("batteryValue");

                    batteryModeInfo = new BatteryModeInfo(srcId, batteryMode, batteryValue);
                } else if (requestBody.request == -268435455) {
                    // Missing keys give empty strings, so value here is always a two-element
                    // array.
                    String ssid = paramsObj.optString("account");
                    String val = paramsObj.optString("password");
                    value = new String[] { ssid, val };
                } else {
                    value = paramsObj.opt("value");
                    // Missing pan or tilt becomes 0 rather than Integer.MIN_VALUE, so after this
                    // branch neither axis counts as unset.
                    pan = paramsObj.optInt("pan");
                    tilt = paramsObj.optInt("tilt");
                }

            }
        }

        private WifiAccountInfo wifiAccount = null;
        private List<ScheduleInfo> schedules = null;
        private List<MotionRegionInfo> motionRegions = null;
        /**
         * Integer.MIN_VALUE means not set, and the pan/tilt test in toJsonParams relies on it.
         */
        private int pan = Integer.MIN_VALUE;
        private int tilt = Integer.MIN_VALUE;
        private String path;
        private String name;
    }
}
