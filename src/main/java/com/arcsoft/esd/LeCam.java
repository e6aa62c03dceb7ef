/*
 * Java front end to a native cloud client library, where nearly every operation is a static native
 * call that returns either an int status matching the LECAM_ codes or a result object. A few
 * wrappers add Java-side logic. Init can re-initialise in the background with a resolved server
 * IP. The login wrappers run a native login, then read the session values through separate native
 * getters. The list wrappers page through native results 100 at a time (50 when uploading ids) and
 * join the pages into one array. Paging depends on native state carried between calls, through a
 * returned jniDataID cursor or through argument-less done and status getters, so those calls must
 * run in the order shown.
 */
package com.arcsoft.esd;

import java.net.InetAddress;
import java.util.ArrayList;

public class LeCam
{
    /**
     * Status codes returned by the int-valued native calls and the ret fields of result objects; 0
     * is success, values 7 to 10 have no constant in this class, and 11 covers any other failure.
     */
    public static final int LECAM_SUCCESS = 0;
    public static final int LECAM_ERR_NOTINIT = 1;
    public static final int LECAM_ERR_INVALIDARG = 2;
    public static final int LECAM_ERR_CURLFAILED = 3;
    public static final int LECAM_ERR_HTTPNORETURN = 4;
    public static final int LECAM_ERR_CURLTIMEOUT = 5;
    public static final int LECAM_ERR_NOTCONNECT = 6;
    public static final int LECAM_ERR_OTHERERROR = 11; // 其他错误

    /**
     * Message direction flags; Dev_MsgDuplex (3) is numerically Dev_MsgSend | Dev_MsgReceive.
     */
    public static final int Dev_MsgSend = 1;
    public static final int Dev_MsgReceive = 2;
    public static final int Dev_MsgDuplex = 3;
    public static final int Dev_All = 6;

    public static final int OS_Android = 2;
    public static final int OS_Android_NoGP = 8;
    public static final int OS_Android_CHN = 9;

    public static final int Subs_Default = 0;
    public static final int Subs_SetAll = 1;
    public static final int Subs_CancelAll = 2;

    /**
     * Share scope codes; Dev_PubAndPriNoUser (3) is numerically Dev_PublicShare |
     * Dev_PrivateShare_NoUser.
     */
    public static final int Dev_PublicShare = 1;
    public static final int Dev_PrivateShare_NoUser = 2;
    public static final int Dev_PubAndPriNoUser = 3;
    public static final int Dev_PrivateShare_User = 4;
    public static final int Dev_User = 5;

	/**
	 * Runs the native initialisation once with no host IP and returns only that result. When that
	 * succeeds and isUseIP is set, a background thread reads the server address from the config
	 * file, resolves it and initialises again with the numeric address. The caller is therefore
	 * never blocked by the lookup and never learns whether the second initialisation worked.
	 */
	public static boolean Init(final String sIniPath, final String sCrtPath, final String sProductKey, final String sProductSecret, final boolean bCurlInit, boolean isUseIP, final String flowInfo)
	{
        // sHostIP is null here, so this first call relies on the ini path alone.
        boolean isInitOK = InitNative(sIniPath, sCrtPath, sProductKey, sProductSecret, null, bCurlInit, flowInfo);
        if(isInitOK && isUseIP)
        {
            // 后台线程读取配置中的服务器地址，解析成 IP 后重新初始化
            new Thread()
            {
                public void run()
                {
                    // Any exception, such as an interrupted sleep or a host that cannot be
                    // resolved, ends the thread silently through the empty catch.
                    try
                    {
                        // Retry budget: the loop re-reads the key every 100 ms and checks the
                        // counter after each read, returning once it drops below zero, which
                        // happens after the twelfth wait (about 1.2 s).
                        int nRepeat = 10;
                        String sIPAddr = AnalyzeConfFile(sIniPath, "lecam_purchase_server_ip");
                        while(sIPAddr == null)
                        {
                            // sleep is Thread.sleep, reachable unqualified because this anonymous
                            // class extends Thread.
                            sleep(100);
                            sIPAddr = AnalyzeConfFile(sIniPath, "lecam_purchase_server_ip");
                            if(nRepeat < 0)
                                return;
                            nRepeat --;
                        }
                        // getByName accepts a host name or a literal address and does a DNS lookup
                        // for a name; getHostAddress turns the result into the textual IP passed
                        // on as sHostIP.
                        InetAddress ipAddr = InetAddress.getByName(sIPAddr);
                        // The ini path is null on this second call, so the host reaches the native
                        // side only through sHostIP.
                        InitNative(null, sCrtPath, sProductKey, sProductSecret, ipAddr.getHostAddress(), bCurlInit, flowInfo);//retry
                    }
                    catch (Exception e)
                    {}
                }
            }.start();
        }
        return isInitOK;
	}

    private static native boolean InitNative(final String sIniPath, final String sCrtPath, final String sProductKey, final String sProductSecret, final String sHostIP, final boolean bCurlInit, String flowInfo);
    private static native String AnalyzeConfFile(final String sIniPath, final String sKey);

 	/**
 	 * Synchronized so that the native login and the following GetToken and GetUnifiedId reads
 	 * cannot interleave with another synchronized login; the argument-less getters read what the
 	 * login that just ran left behind. On failure token and unifiedId keep their default values
 	 * and only ret is meaningful.
 	 */
 	public static synchronized LoginRet Login(final String sEmail, final String sPassword)
	{
		LoginRet cLoginRet = new LoginRet();

		cLoginRet.ret = LoginNative(sEmail, sPassword);
		if (cLoginRet.ret == LECAM_SUCCESS)
		{
			cLoginRet.token = GetToken();
			cLoginRet.unifiedId = GetUnifiedId();
		}

		return cLoginRet;
	}

    private static native int LoginNative(final String sEmail, final String sPassword);
    private static native String GetToken();
    private static native String GetUnifiedId();

    public static native int Logout(final String sToken, final String sDid, final String sName, String sEmail, String sProductKey);

    /** 修改用户邮箱
     * @param sToken        token
     * @param sDid          设备用户id
     * @param sOldEmail     旧邮箱
     * @param sNewEmail     新邮箱
     */
    public static native int ChangeEmail(final String sToken, final String sDid,
            final String sOldEmail, final String sNewEmail);
    
    /**
     * Same pattern as Login, except that the token is read only on success while AppGetDid is read
     * whatever the login result.
     */
    public  static synchronized LoginRet AppLogin(final String sEmail, final String sPassword, String sDeviceId, String sDeviceName)
    {
        LoginRet cLoginRet = new LoginRet();

        cLoginRet.ret = AppLoginNative(sEmail, sPassword, sDeviceId, sDeviceName);
        if (cLoginRet.ret == LECAM_SUCCESS)
        {
            cLoginRet.token = AppGetToken();
        }
        cLoginRet.did = AppGetDid();

        return cLoginRet;
    }

    private static native int AppLoginNative(final String sEmail, final String sPassword, String sDeviceId, String sDeviceName);
    private static native String AppGetToken();
    private static native String AppGetDid();

    public static native Ret_GetDeviceList GetDevice2rdList(final String sToken, final String sDid, int[] iDataIds, int[] iStatus);
    public static native Ret_GetDeviceList GetDeviceList(final String sToken, final String sDid, final String sOrder, final String sPeriod, int[] iDataIds, int[] iStatus);

    public static native String GetProductKeyInfo(final String sProductKey, final String sToken, final String sPage);
    public static native Ret_GetAlbumSetting GetAlbumSetting(final String sToken);

    public static native int UpdateLBSStatus(final String sToken, final String sDid,
            final String sLatitude, final String sLongitude, final String sType);
    public static native int SetLanguageService(final String sToken, final String sDid, final String sLanguage);
    public static native int UpdateRateStatus(final String sDeviceId, final String sToken, final int iVersion);

    private static native Ret_GetDeviceList BulkDeviceListNative(int iDataID, int iCount, String sToken, String sProductkey, String[] sDeviceId, int iPrevDataID);
    /**
     * Works in two phases. First it uploads the device ids to the native side in batches, chaining
     * each batch to the previous one through the returned jniDataID passed back as iPrevDataID.
     * Then, using the token and product key, it reads the resulting device list in pages of 100
     * and flattens them. Returns null when sDeviceId is null, and returns the failing result as
     * soon as any upload batch fails.
     */
    public static Ret_GetDeviceList BulkDeviceList(final String sToken, final String sProductKey, final String[] sDeviceId)
    {
    	Ret_GetDeviceList cRet = null;
    	int iDataID = -1;
        if (sDeviceId != null)
        {
        	int nSize = sDeviceId.length;
        	int iPrevDataID;
        	if (nSize > 50) // 分批发送，每批50个
        	{
        		// Every upload call passes -2 as iDataID with null token and key; -2 as
        		// iPrevDataID appears only on the first batch, which has no predecessor.
        		iPrevDataID = -2;
        		int count = 0;
        		int nSent = 0;
    			// Worked example for 120 ids: ids 0-49 go first (nSent 50, 70 left), then ids
    			// 50-99 (nSent 100, 20 left). Since 20 ≤ 50, the last 20 ids, 100-119, are sent
    			// with count 2 and the loop breaks.
    			while (nSent < nSize)
    			{
    				String[] sNewDeviceId = new String[50];
    				for (int j = 0; j < 50; j++)
						sNewDeviceId[j] = sDeviceId[count * 50 + j];

					cRet = BulkDeviceListNative(-2, 50, null, null, sNewDeviceId, iPrevDataID);
					// Each batch's jniDataID becomes the predecessor id of the next batch, so the
					// uploads form one chain ending in iPrevDataID.
					iPrevDataID = cRet.jniDataID;
					if (cRet.ret != LECAM_SUCCESS)
						return cRet;
					nSent += 50;
					// When 50 or fewer ids remain, the tail is sent here at its exact size and the
					// loop ends, so the fixed 50-element copy above runs only while at least 51
					// ids remain.
					if (nSize - nSent <= 50)
					{
						count++;
						sNewDeviceId = new String[nSize - nSent];
						for (int j = 0; j < nSize - nSent; j++)
							sNewDeviceId[j] = sDeviceId[count * 50 + j];
						cRet = BulkDeviceListNative(-2, nSize - nSent, null, null, sNewDeviceId, iPrevDataID);
						iPrevDataID = cRet.jniDataID;
						if (cRet.ret != LECAM_SUCCESS)
							return cRet;
						break;
					}
					count++;
				}
        	}
        	else
        	{
        		// Fifty or fewer ids go in a single upload call, with -2 in both id positions.
        		cRet = BulkDeviceListNative(-2, nSize, null, null, sDeviceId, -2);
            	iPrevDataID = cRet.jniDataID;
            	if (cRet.ret != LECAM_SUCCESS)
            		return cRet;
        	}

        	iDataID = -1;
        	int nDataNum = 0;
        	ArrayList<DeviceInfo[]> devList = null;
        	// The fetch phase starts at iDataID -1 and still passes iPrevDataID, tying the query
        	// to the uploaded chain. A negative jniDataID in this reply skips paging and returns
        	// the reply unchanged.
        	cRet = BulkDeviceListNative(iDataID, 100, sToken, sProductKey, null, iPrevDataID);
        	if (cRet.jniDataID >= 0)
        	{
	        	// A positive jniDataID with a non-null page means more data, and it becomes the
	        	// cursor for the next 100-item request. The first page is counted as exactly 100
	        	// and later pages add their real length; for example, pages of 100, 100 and 37
	        	// give nDataNum 237.
	        	while (cRet.deviceList != null && cRet.jniDataID > 0)
	        	{
	        		if (devList == null)
	        		{
	        			devList = new ArrayList<DeviceInfo[]>();
	        			devList.add(cRet.deviceList);
	        			nDataNum = 100;
	        		}

	        		iDataID = cRet.jniDataID;
	        		cRet = BulkDeviceListNative(iDataID, 100, sToken, sProductKey, null, iPrevDataID);
		        	if (cRet.deviceList != null)
		        	{
		        		devList.add(cRet.deviceList);
		        		nDataNum += cRet.deviceList.length;
		        	}
	        	}

	        	// Pages are copied at offset 100 × page index, and the merged array replaces
	        	// deviceList on the last reply, whose ret and jniDataID are what the caller sees.
	        	// If the first page came with jniDataID 0 or a null list, devList stays null and
	        	// that reply is returned as it is.
	        	if (devList != null)
	        	{
	        		DeviceInfo[] devArray = new DeviceInfo[nDataNum];
	        		for (int i = 0; i < devList.size(); i++)
	        		{
	        			DeviceInfo[] tmpArray = devList.get(i);
	        			for (int j = 0; j < tmpArray.length; j++)
	        			{
	        				devArray[100 * i + j] =  tmpArray[j];
	        			}
	        		}
	        		cRet.deviceList = devArray;
	        	}
        	}
        }

        return cRet;
    }

    public static native DeviceCheckRet DeviceCheck(final String sDeviceId, final String sToken);
    public static native int DeviceUnregistration(final String sToken, final String sDocumentId,
			final String sPassword, final String sEmail, final int iCheckFlag);
    public static native int DeviceUpdate(String sToken, String sDeviceId, String sName, String sDescription, String sTimezone);
    public static native int DeviceSubscription(final String sDeviceId, final String sToken, final int nType);
    public static native Ret_DeviceMacUpdate DeviceMacUpdate(final String sDeviceId);

    public static native int EnableLBSStatus(String sToken, String sDocumentId,
    		final String sName, final String sLandmark, final String sLatitude, final boolean bStatus);
    public static native Ret_GetLBSStatusList[] GetLBSStatusList(String sToken, String sDocumentId, String sName);

    public static native Ret_ShareDevice DevicePublicShare(String sToken);
    public static native Ret_ShareDevice DevicePrivateShare(String sToken, String sEmail, String sDid);
    public static native Ret_ShareDevice DevicePrivateShareAll(String sToken, String sEmail);
    public static native Ret_ShareDevice DevicePrivateShareBatch(String sToken, String sDeviceIds, String sEmail);
    public static native Ret_PrivateShareList GetPrivateShareList(String sToken, String sDid);

    public static native int DeviceShareCancel(String sToken, String sEmail,
            String sDeviceId, int iGroup);

    private static native Ret_ShareDevice GetPublicShareDevicesNative(String sType, int iDataID, int iCount);
    /**
     * Uses the same paging as the fetch phase of BulkDeviceList, with no upload step and
     * sProductKey as the type argument. It starts at -1, follows positive jniDataID cursors 100 at
     * a time, and merges the pages at 100-entry offsets into the final reply's shareDevices. A
     * negative first cursor returns the first reply untouched.
     */
    public static Ret_ShareDevice GetPublicShareDevices(String sProductKey)
    {
    	Ret_ShareDevice cRet = GetPublicShareDevicesNative(sProductKey, -1, 100);
    	if (cRet.jniDataID < 0)
    		return cRet;
    	int nDataNum = 0;
    	ArrayList<ShareDeviceInfo[]> devList = null;
    	while (cRet.shareDevices != null && cRet.jniDataID > 0)
    	{
    		if (devList == null)
    		{
    			devList = new ArrayList<ShareDeviceInfo[]>();
    			devList.add(cRet.shareDevices);
    			nDataNum = 100;
    		}

    		cRet = GetPublicShareDevicesNative(sProductKey, cRet.jniDataID, 100);
        	if (cRet.shareDevices != null)
        	{
        		devList.add(cRet.shareDevices);
        		nDataNum += cRet.shareDevices.length;
        	}
    	}

    	if (devList != null)
    	{
    		ShareDeviceInfo[] devArray = new ShareDeviceInfo[nDataNum];
    		for (int i = 0; i < devList.size(); i++)
    		{
    			ShareDeviceInfo[] tmpArray = devList.get(i);
    			for (int j = 0; j < tmpArray.length; j++)
    			{
    				devArray[100 * i + j] =  tmpArray[j];
    			}
    		}
    		cRet.shareDevices = devArray;
    	}

		return cRet;
    }

    public static native String STBRegister(String sMethod);
    public static native Ret_StationRegister StationRegister(String sToken, String sDeviceId, String sDescription, String sUrl, String sBriefUrl);
    public static native int TrialPurchase(String sDeviceId, String sToken, String sProductKey, int iPrice);
    public static native Ret_GetServicePurList GetServicePurchaseList(String sDeviceId, String sToken, String sMethod);
    /**
     * Pages through native state instead of a cursor: each GetServiceListNative call, made with a
     * count of 100, returns the next batch, and GetServiceListStartDone reports whether the
     * listing is finished. Synchronized because the done and status getters take no arguments and
     * report on whichever listing ran last. The first batch counts as 100, later ones add their
     * length, and batches are merged at 100-entry offsets.
     */
    public static synchronized ServiceInfo[] GetServiceList(String sToken, int iServiceID)
    {
        ArrayList<ServiceInfo[]> servicesList = null;
        int nServiceNum = 0;
        int nCount = 100;
        ServiceInfo[] devArray = null;
        ServiceInfo[] tmpArray = null;

        tmpArray = GetServiceListNative(nCount, sToken, iServiceID);
        while(tmpArray != null && !GetServiceListStartDone())// 分批获取，直到全部取完
        {
            if (servicesList == null)
            {
                servicesList = new ArrayList<ServiceInfo[]>();
                servicesList.add(tmpArray);
                nServiceNum = nCount;
            }

            tmpArray = GetServiceListNative(nCount, sToken, iServiceID);
            if( tmpArray != null)
            {
                servicesList.add(tmpArray);
                nServiceNum += tmpArray.length;
            }
        }

        // If the first call returned null or already reported done, no list was built, and the
        // first batch, possibly null, is returned directly.
        if (servicesList == null)
            devArray = tmpArray;
        else
        {
            devArray = new ServiceInfo[nServiceNum];
            for (int i = 0; i < servicesList.size(); i++)
            {
                tmpArray = servicesList.get(i);
                for (int j = 0; j < tmpArray.length; j++)
                {
                    devArray[nCount * i + j] = tmpArray[j];
                }
            }
        }

        // A null result with start status 0 becomes an empty array, so a successful listing with
        // no services does not yield null; with a non-zero status, null is returned.
        if (devArray == null && GetServiceListStartRet() == 0)//防止返回为空
            return new ServiceInfo[0];

        return devArray;
    }
    private static native ServiceInfo[] GetServiceListNative(int iDataID, String sToken, int iVersion);
    private static native boolean GetServiceListStartDone();
    private static native int GetServiceListStartRet();

    public static native Ret_AlipayOrder AlipayOrder(String sDeviceId, String sToken, String sProductKey, int iPrice, double dPrice);
    public static native int AlipayNotification(String sPramas, String sSign, String sMethod, String sToken);

    public static native Ret_OrderStatus OrderStatus(String sToken, String sMethod, String sProductKey, String sPrice, String sDeviceId, String sFlowId);
    public static native Ret_OrderStatus OrderBack(String sToken, String sMethod);
    public static native int OrderCancel(String sToken, String sMethod, String sDeviceId, String sPrice);

    public static native int PriceCheck(String sProductKey, String sToken, String sUserId, int iPrice, double dPrice, String sDescription, String sPhotoUrl);

    public static native int PaymentUpdate(String sDeviceId, String sToken, String sProductKey, String sPhotoUrl);
    public static native int ActivatedCodePurchase(String sDeviceId, String sToken, String sProductKey, String sPhotoUrl);

    public static native String GetServerUTCTime(String sDeviceId, String sToken, String sProductKey, int iType);

    public static native int GaltaLorShutterUpdate(String sDeviceId, String sToken, String sProductKey, int iPrice);
    public static native int GaltaLorSettingUpdate(String sDeviceId, String sToken, String sProductKey, KeyAndValue[] cRecordValues);
    public static native int GaltaLorBatteryModeUpdate(String sDeviceId, String sToken, String sProductKey, int iPrice);

    public static native void SetFlowInfo(String sFlowInfo);
    public static native Ret_GetActivityList GetActivityList(String sToken, String sDeviceId);

    public static native String GetSDKVersion();

    public static native void SetLogFilePath(String sLogFilePath);
    public static native void SetLogLevel(int nLevel);
    public static native void SetCurlTimeout(int nTimeout);

    public static native String GetLastErrorString();

    public static native Ret_GetRelayIPList GetRelayIPList(String sDeviceId, String sToken, String  sSpeedTest, int iModeType);
    public static native Ret_GetRelayIPList GetShareRelayIPListHeMu(String sToken, String sDeviceId);

	public static native int UpdateAlbumSetting(String sToken, boolean bCloud, long nMaxStorage);
	public static native int FaceUnregister(String sToken, String sDeviceId);
	
	public static native int FaceUpdatePic(String sToken, String sDeviceId, String sImgUrl);
	public static native Ret_GetFaceList[] GetFaceList(String sProductId, String sToken, String sFlowId);
	public static native Ret_GetFaceProperty GetFacePropertyList(String sProductId, String sToken);
	public static native int FaceModify(String sToken, String sDeviceId, String sFaceId, String sDescription, String sName, String sImgUrl);
	public static native int UpdateFullRelayIP(String sToken, String sDocumentId, String sFlag, String sName, String sFlowId);
	public static native Ret_CourseInfo GroupAddOrUpdate(String sGroup, String sDeviceId, String sCategoryId, String sName);
	public static native int GroupDelete(String sGroup, String sDeviceId);
	public static native Ret_CourseInfo GroupGetList(String sToken);
	public static native Ret_CourseInfo GetHuaWeiTree(String sToken);
	public static native Ret_CourseInfo GetCourseStatistic(String sToken, String sDeviceId);
	public static native Ret_CourseInfo GetCourseStatisticPeriod(String sToken, String sDeviceId, String sDuration, String sType, String sTimezone);
	public static native Ret_CourseInfo GetCourseByDeviceId(String sDocId);
	public static native Ret_CourseInfo BindWiredCameraInfo(String sProductId, String sToken, String sCourseId, String sDocumentId);
	public static native Ret_GetWiredCameraInfo GetWiredCameraInfo(String sToken);
	
	public static native int UpdatePassword(String sDeviceId, String sEmail, String sOldPassword, String sNewPassword, String sFlowId);
	public static native int ForgetPassword(String sDeviceId, String sEmail, String sFlowId);
	public static native int AppPayCheck(String sPayKey, String sPkg, String sOrderId, String sCert, String sStatus, int iType, String sFlowId);
	public static native Ret_QihooPayInfo QihooPayInfo(String sToken, String sReceiptId, int nPayAmount, String sSignature);
	
	public static native int QihooPayNotice(String sToken, String sMsg, int nHandleType, String sOrderId);
	public static native Ret_OrderSubmit OrderSubmit(String sPayToken, String sDescription, String sOrderId, int nVersion, double dPrice);
	public static native int ServiceCheck(String sCurrencyCode, String sOrderId, String sPlatform, int nAmount);
	public static native Ret_CourseInfo CarUploadInit(String sOrder, String  sCount,
	        String  sDeviceId,
	        String  sUrl,
	        String  sToken,
	        String  sEndDate,
	        long  lStartDate);
	public static native int CarUploadCallback(String sBizFlag, String sBody, String sToken, String sType, long lSize, int cStatus);
	public static native int CarCancelUpload(String sExpire, String sKey, String sUrl);
	public static native int CarSaveUpload(String sToken, String sBizFlag, String sUploadId, String sStartDate);

	private static native InvoiceInfo[] GetInvoiceListNative(int iDataID, String sToken, String sProductkey, String sDeviceid, String sDevTestEnd);
    private static native boolean GetInvoiceListStartDone();
    private static native int GetInvoiceListStartRet();
    /**
     * Uses the same batching as GetServiceList, with the invoice native call and its own done and
     * status getters; the token, sDid, sEmail and sFlowID are forwarded unchanged on every call.
     */
    public static synchronized InvoiceInfo[] GetInvoiceList(String sToken, String sDid, String sEmail, String sFlowID)
    {
        ArrayList<InvoiceInfo[]> servicesList = null;
        int nServiceNum = 0;
        int nCount = 100;
        InvoiceInfo[] devArray = null;
        InvoiceInfo[] tmpArray = null;

        tmpArray = GetInvoiceListNative(nCount, sToken, sDid, sEmail, sFlowID);
        while(tmpArray != null && !GetInvoiceListStartDone())// 分批获取，直到全部取完
        {

            if (servicesList == null)
            {
                servicesList = new ArrayList<InvoiceInfo[]>();
                servicesList.add(tmpArray);
                nServiceNum = nCount;
            }

            tmpArray = GetInvoiceListNative(nCount, sToken, sDid, sEmail, sFlowID);
            if( tmpArray != null)
            {
                servicesList.add(tmpArray);
                nServiceNum += tmpArray.length;
            }
        }

        if (servicesList == null)
            devArray = tmpArray;
        else
        {
            devArray = new InvoiceInfo[nServiceNum];
            for (int i = 0; i < servicesList.size(); i++)
            {
                tmpArray = servicesList.get(i);
                for (int j = 0; j < tmpArray.length; j++)
                {
                    devArray[nCount * i + j] = tmpArray[j];
                }
            }
        }

        if (devArray == null && GetInvoiceListStartRet() == 0)//防止返回为空
            return new InvoiceInfo[0];

        return devArray;
    }
}
