/*
 * Declares the integer codes used with the device-settings native calls and exposes those calls.
 * They read the current Profile, all profiles or a settings timestamp, save selected setting
 * paths, add a camera, change its product key and reboot it. Status codes follow LeCam's 0-6 and
 * 11 scheme, with 7 added for a profile tag error. The eu_ identifiers form numbered groups:
 * general settings from 0, alerts from 60 and self-defined values from 70, each group's base value
 * carrying the group's own name. A separate eu_Status_ set lists on, off and auto states.
 */
package com.arcsoft.esd;

public class Setting
{
    /**
     * Returned by the int native calls below; 7 is the only code without a LeCam counterpart, and
     * 8 to 10 are unassigned.
     */
    public static final int SETTING_SUCCESS = 0;
    public static final int SETTING_ERR_NOTINIT = 1;
    public static final int SETTING_ERR_INVALIDARG = 2;
    public static final int SETTING_ERR_CURLFAILED = 3;
    public static final int SETTING_ERR_HTTPNORETURN = 4;
    public static final int SETTING_ERR_CURLTIMEOUT = 5;
    public static final int SETTING_ERR_NOTCONNECT = 6;
    public static final int SETTING_ERR_PROFILETAG = 7;
    public static final int SETTING_ERR_OTHERERROR = 11; // 其他错误

    /**
     * General-setting identifiers 1-57 sit under eu_general (0); 58 and 59 are left unassigned
     * before the alerts group.
     */
    public static final int eu_general = 0;
    public static final int eu_General_title = 1;
    public static final int eu_General_description = 2;
    public static final int eu_General_status = 3;
    public static final int eu_General_scheduleTurnOff= 4;
    public static final int eu_General_scheduleNotUpload= 5;
    public static final int eu_General_DVRPlan = 6;
    public static final int eu_General_motionDetection = 7;
    public static final int eu_General_motionSensitivity = 8;
    public static final int eu_General_soundDetection = 9;
    public static final int eu_General_soundSensitivity = 10;
    public static final int eu_General_recordTo = 11;
    public static final int eu_General_infraredLight = 12;
    public static final int eu_General_scheduleInfraredLight = 13;
    public static final int eu_General_nightVision = 14;
    public static final int eu_General_scheduleNightVisionOn = 15;
    public static final int eu_General_statusLight = 16;
    public static final int eu_General_HDVideo = 17;
    public static final int eu_General_BackgroundAudioStreaming = 18;
    public static final int eu_General_timeZone = 19;
    public static final int eu_General_wifiNetWork = 20;
    public static final int eu_General_deviceId = 21;
    public static final int eu_General_macAddress = 22;
    public static final int eu_General_deviceType = 23;
    public static final int eu_General_zoomScale = 24;
    public static final int eu_General_volumeMute = 25;
    public static final int eu_General_cameraSound = 26;
    public static final int eu_General_antiFlicker  = 27;
    public static final int eu_General_cameraImageRotate = 28; // 镜像旋转
    public static final int eu_General_faceDetection = 29;
    public static final int eu_General_faceSensitivity = 30;
    public static final int eu_General_videoQuality = 31;
    public static final int eu_General_scheduleMute = 32;
    public static final int eu_General_motionRegions = 33;
    public static final int eu_General_cloudRecord = 34;
    public static final int eu_General_scheduleCoudRecord = 35;
    public static final int eu_General_notificationInterval = 36;
    public static final int eu_General_magicZoom = 37;
    public static final int eu_General_mechicalShutter = 38;
    public static final int eu_General_batteryMode = 39;
    public static final int eu_General_pirDetection = 40;
    public static final int eu_General_wifiQuality = 41;
    public static final int eu_General_networkQuality = 42;
    public static final int eu_General_nightVisionSensitivity = 43;
    public static final int eu_General_offlineConfig = 44;
    public static final int eu_General_phoneNotification = 45;
    public static final int eu_General_emailNotification = 46;
    public static final int eu_General_tamperDetection = 47;
    public static final int eu_General_motionSensLevel = 48;
    public static final int eu_General_soundSensLevel= 49;
    public static final int eu_General_temperature = 50;  //温度参数
    public static final int eu_General_deviceLensPTZ = 51;  //摄像头是否是旋转头
    public static final int eu_General_websocket = 52; //websocket 是否支持
    public static final int eu_General_sdCard = 53;//sd卡参数
    public static final int eu_General_image = 54;//图像质量参数
    public static final int eu_General_imageTimingLevels = 55;//画质参数
    public static final int eu_General_imageTimingLevel = 56;//画质设置
    public static final int eu_General_scheduleImageTiming = 57;//画质定时设置

    /**
     * Alert identifiers 61-65 sit under eu_alerts (60); 66-69 are unassigned.
     */
    public static final int eu_alerts = 60;
    public static final int eu_Alerts_sendAlerts= 61;
    public static final int eu_Alerts_sendMotionAlerts= 62;
    public static final int eu_Alerts_sendSoundAlerts= 63;
    public static final int eu_Alerts_sendOfflineAlerts= 64;
    public static final int eu_Alerts_scheduleNotSendAlerts= 65;

    /**
     * eu_selfDefine (70) opens the last group: schedule status and value list, then eu_ValueInfo
     * followed by its add, delete and modify operations.
     */
    public static final int eu_selfDefine = 70;
    public static final int eu_Schedules_status = 71;
    public static final int eu_Schedules_valueList = 72;
    public static final int eu_ValueInfo = 73; //自定义参数
    public static final int eu_ValueInfo_Add = 74;
    public static final int eu_ValueInfo_Delete = 75;
    public static final int eu_ValueInfo_Modify = 76;

    /**
     * State values, separate from the identifiers above because they reuse 0-6: plain off, on and
     * auto, then off states tagged with a cause (schedule, manual, update, LBS).
     */
    public static final int eu_Status_Off = 0;
    public static final int eu_Status_On = 1;
    public static final int eu_Status_Auto = 2;
    public static final int eu_Status_OffBySchedule = 3;
    public static final int eu_Status_OffByManual = 4;
    public static final int eu_Status_OffUpdate = 5;
    public static final int eu_Status_OffByLBS = 6;

    /**
     * 获取最新的配置值
     * @param sDeviceId     设备id
     * @param sToken        token
     * @return              Profile 当前参数
     **/
    public static native Profile GetCurrentSetting(String sDeviceId,String sToken, String  sTimestamp, int iMotionPic);
    /**
     * Returns an array of Profile objects for the same device and token as GetCurrentSetting,
     * without its sTimestamp and iMotionPic arguments.
     */
    public static native Profile[] GetAllCurrentSetting(String sDeviceId,String sToken);
    /**
     * Only the timestamp string is fetched here; GetCurrentSetting and both SaveSettingByPaths
     * overloads take an sTimestamp argument of the same type.
     */
    public static native String GetSettingTimestamp(String sDeviceId,String sToken);
    /**
     * 保存设置
     * @param sDeviceId     设备ID
     * @param sToken        token
     * @param cNewProfile   新的配置项
     **/
    public static int SaveSettingByPaths(final String sDeviceId, final String sToken,
            final int[] naPaths, final Profile cNewProfile, String sPhoneId, String sTimestamp, int iChannelNo)
    {
        // Delegates with bSaveProduct false; the literal autoboxes to the Boolean parameter of the
        // native overload, so this form never sets that flag.
        return SaveSettingByPaths(sDeviceId, sToken, naPaths, cNewProfile, false, sPhoneId, sTimestamp, iChannelNo);
    }
    /**
     * The flag is a boxed Boolean rather than a primitive, so a caller of this overload can also
     * pass null, while the seven-argument form always supplies false.
     */
    public static native int SaveSettingByPaths(final String sDeviceId, final String sToken,
            final int[] naPaths, final Profile cNewProfile, Boolean bSaveProduct, String sPhoneId, String sTimestamp, int iChannelNo);

    /**
     * Registers a camera in one call, carrying its identity, connection, location and locale
     * details along with profile and item id arrays and an initial Profile. It returns a result
     * object rather than an int code.
     */
    public static native Ret_CameraAdd CameraAdd(String sEmail, String sToken,
					  String sDeviceId, String sDescription, String sDocumentId, String sMac, String sConnectType,
					  String sSn, int iType,
					  String sIP, String sPort, int nArcamPtzChannel, String sName, int nChannel, String sPassword,
					  String sBrand, String sCountry, String sLanguage, String sTimezone,
					  String sCity, String sRegion, String sAddr,
					  int[] naProfileIds, int[] naItemIds,
					  String sProfileTag, Profile cNewProfile, String sFlowId, String sFlag);
    /**
     * 修改产品KEY
     * @param sDeviceId     设备ID
     * @param sProductKey   新的产品KEY
     **/
    public static native int SetProductKey(String sDeviceId, String sProductKey);

	/**
     * 重启 IPC
     * @param sDeviceId     设备ID
     * @param sToken        token
     **/
    public static native int RebootDevice(String sDeviceId, String sToken);
}
