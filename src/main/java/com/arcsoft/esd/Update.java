package com.arcsoft.esd;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Static JNI front end for the update server. All methods share one native state, so UpdateInit
 * has to run first; calls made before it are what UPDATE_ERR_NOTINIT reports.
 */
public class Update {
	public static final int UPDATE_SUCCESS = 0;
	//DPS没初始化或者没连接上
	public static final int UPDATE_ERR_NOTINIT = 1;
	//参数错误 no enough memory or not provides buffer
	public static final int UPDATE_ERR_INVALIDARG = 2;
	//curl fails. status code and erro message available by UpdateGetLastErrorString.
	public static final int UPDATE_ERR_CURLFAILED = 3;
	//http response error, status code and erro message available by UpdateGetLastErrorString.
	public static final int UPDATE_ERR_HTTPNORETURN = 4;
	public static final int UPDATE_ERR_CURLTIMEOUT = 5;
	//连不上
	public static final int UPDATE_ERR_NOTCONNECT = 6;
	//其他
	public static final int UPDATE_ERR_OTHERERROR = 11;

	/*=================DownloadStatusApi=================
	===================================================*/
	/*
	Description:
		Init for AESFun server API
	Input: 
		sIniPath			the ini file path including full path and file name
		sCrtPath			the ssl key file path including full path and file name
		nLogLevel			debug log level
		nServerMinms		timeout passed to the native init
		isUseIP				if need use IP for HTTP connection instead of default URL
		FlowInfo			flow info passed to the native init
	Return:
		true				success
		false				failed
	 */
	public static boolean UpdateInit(final String sIniPath, final String sCrtPath, int iLogLevel, int nServerMinms, final boolean isUseIP, String FlowInfo)
	{
		// The first init always passes a null server IP. The IP override, if requested, is applied
		// later by the thread below.
		boolean blRet = InitNative(sIniPath, sCrtPath, iLogLevel, nServerMinms, null, FlowInfo);

		if(blRet && isUseIP){
			// The IP lookup runs on its own thread because it sleeps and does DNS resolution.
			// UpdateInit returns before the lookup finishes.
			new Thread(){
				public void run(){
					try {
						// Each read happens before the budget check, so the loop sleeps up to 12
						// times at 100 ms (about 1.2 s) before the thread gives up. In that case
						// the first init stays in place.
						int iCount = 10;
						String sIp = AnalyzeConfFile(sIniPath,"auto_update_server_ip");
						// retry until the server ip is readable, giving up after the retry budget is used
						while(sIp == null){
							sleep(100);
							sIp = AnalyzeConfFile(sIniPath,"auto_update_server_ip");
							if(iCount-- < 0){
								return;
							}
						}

						// getByName accepts a host name or a literal address, and getHostAddress
						// turns it into textual IP form. Any exception here ends the thread and
						// keeps the first init.
						InetAddress ia = InetAddress.getByName(sIp) ;
						// This second init passes only the resolved address. Path, log level,
						// timeout and flow info are null or zero.
						InitNative(null, null, 0, 0 , ia.getHostAddress(), null);					
					} catch (Exception e) {}
				}
			}.start();			
		}		

		// The result reflects only the first, synchronous init. Whether the later IP switch worked
		// is never reported to the caller.
		return blRet;
	}

	/*
	Description:
		Update ProductName and CameraVersion to ESD
	Input:
		sCameraId			Current Camera's ID(MAC Address)
		sUser				Current User info(Email or NASId)
		sProductName		Product Name
		sCameraVersion		Current Camera Version
	Return:
		UPDATE_SUCCESS = 0			success
		UPDATE_ERR_NOTINIT = 1		DPS没初始化或者没连接上
		UPDATE_ERR_INVALIDARG = 2	参数错误
		UPDATE_ERR_OTHERERROR = 11  不该有的错误，API code bug,返回没有到文档中描述的错误码
	 */
	public static native int UpdateCameraInfo(String sCameraId, String sUser, String sProductName, String sCameraVersion, String sFlowInfo, String sLanguage, String sExtInfo);

	public static native int CameraUpdateInfo(String sCameraId, String sUser, String sProductName, String sCameraVersion, int nPurchaseMode, String sFlowInfo);
	
	/*
	Description:
		Set Camera's Upgrade/Download Status
	Input:
		sCameraId			Current Camera's ID
		sProductName		Product Name
		nStatus				Upgrade/Download Status
							0 - 空闲(包括成功、失败等状态的恢复空闲)
							1 - download EMS考虑处理多少秒还没下载完成, 是否能回到空闲状态, 是否只由camera上报状态进入空闲
							2 - 请注意，开始升级/烧录 是指camera停止录像，开始下载升级文件并进行升级/烧录的状态
							3 - 升级完成，若重启，或者合并进nStatus-升级成功/烧录成功
							negative - failed, 错误可以通过UpdateGetLastErrorString获取
	Return:
		UPDATE_SUCCESS = 0			success
		UPDATE_ERR_NOTINIT = 1		DPS没初始化或者没连接上
		UPDATE_ERR_INVALIDARG = 2	参数错误
		UPDATE_ERR_OTHERERROR = 11  不该有的错误，API code bug,返回没有到文档中描述的错误码
	 */
	public static native int UpdateCameraStatus(String sCameraId, String sProductName, int nStatus);
	
	
	/*===================DownloadApi=====================
	===================================================*/
	/*
	Description:
		Each Request User Info(include Update Result & Error Code & Current Status)
	Input:
		sCameraId			Current Camera's ID
	Return:
		Null                获取UpdateInfo失败，调用后使用UpdateGetLastErrorString获取
		Not Null			获取UpdateInfo成功，升级/烧录进度，目标升级/烧录版本，强制升级到的版本
	 */
	public static native UPDATE_CameraUpdateInfo GetCameraUpdateStatus(String sCameraId);
	
	/*
	Description:
		Request Download Info to update Camera's FW immediately
	Input:
		sCameraId			Current Camera's ID
		sProductName		Product Name
		sCameraVersion		Current Camera Version
		sFlowInfo			Flow info
		upDateInfo			目标升级/烧录信息
	 */
	public static native Ret_UpdateCameraDownloadStatus UpdateCameraDownloadStatus(String sCameraId, String sProductName, String sCameraVersion, String sFlowInfo, UPDATE_CameraUpdateInfo upDateInfo);

	/*
	Description:
		Get the last error mgs for DPS
	Return:
		not blank		featrue msg route from cload
		blank			no error message
	 */
	public static native String UpdateGetLastErrorString();
	
	/*
	calling after UpdateInit if needed to refresh DPSHTTPS
	 */
	public static native void SetFlowInfo(String FlowInfo);

	/*=================CheckApi========================
	===================================================*/
	/*
	Description:
		check upgrade compatibility
	Input: 
		sCameraId			Camera ID
		sCameraVersion		Camera Version
		sLanguage			Language
		sVersionArray		Version list
		bDebugInfo			debug info switch
	Return:
		Null                failed
		Not Null			success return detail
	 */
	public static native CheckCompatibilityRet CheckCompatibility(String sCameraID, String sCameraVersion, String sLanguage, String[] sVersionArray, boolean bDebugInfo);

	/*=================CheckClientApi==================
	===================================================*/
	/*
	Description:
		check client upgrade
	Input: 
		sCameraId			Camera ID list
		sClientOS			Client OS Info	
		sClientAppVersion	Client APP Version
	Return:
		Null                parameter wrong
		Not Null			get result
	 */
	public static CheckClientRet[] CheckClient(String[] sCameraId, boolean isIncludeDisabled, String sClientOS, String sClientAppVersion)
	{
		// A null OS or app version returns null without reaching native code. A null camera id
		// array is still passed through.
		if (sClientOS == null || sClientAppVersion == null)
			return null;
		else
			return CheckClientNative(sCameraId, isIncludeDisabled, sClientOS, sClientAppVersion);
	}
	/*=================Check Multi Camera ==================
	===================================================*/

	private static final int UPDATE_CLOUD_BATCH_SIZE = 40;
	/*
	Description:
		check camera upgrade 
		Please notice that this API will block the calling thread, all cameras will be requested and all results will be returned.
	Input:
		sOEMTag 			OEM Tag
		nSimulateTime		simulate time
		cInfo				Camera info list
	Return:
		NULL                Cloud fails to return result.
		Not Null			return detailed information.
	*/
	public synchronized static CheckCameraRet[] CheckMultiCamera(String sOEMTag, int nSimulateTime, CheckCameraInfo[] cInfo)
	{
		// The result stays null for null or empty input. The method is synchronized because the
		// slices and result pages below pass through shared native state across several calls.
		CheckCameraRet[] aResult = null;

		if (cInfo != null && cInfo.length != 0)
		{
			int iResultLength = 0;
			List<CheckCameraRet[]> lResult = null;

			int iItemCount = cInfo.length;
			// Above 40 cameras the input is sent in slices of 40, and the remainder always goes in
			// the final call. For example, 95 cameras go as 40 and 40 in the loop, then 15 in the
			// final call; exactly 80 gives one loop slice and a final slice of 40.
			if (iItemCount > UPDATE_CLOUD_BATCH_SIZE){
				int iloopSize = UPDATE_CLOUD_BATCH_SIZE;
				int iPos = 0;
				while(iItemCount > iloopSize ){

					CheckCameraInfo[] saCameraInfoTemp = new CheckCameraInfo[iloopSize];
					for (int index = 0; index < iloopSize; index++)
					{
						saCameraInfoTemp[index] = cInfo[iPos * iloopSize + index];
					}
					
					// Intermediate slices pass false for bNeedAddCache, and their returned array
					// is dropped. Only the CheckMultiCameraRet status is checked, and a nonzero
					// status aborts with null.
					CheckMultiCameraNative(false, iloopSize, cInfo.length, saCameraInfoTemp, sOEMTag, nSimulateTime);
					int ret = CheckMultiCameraRet();
					if (ret != 0)
						return null;
					
					iItemCount -= iloopSize;
					iPos ++;
				}

				CheckCameraInfo[] saCameraInfoTemp = new CheckCameraInfo[iItemCount];
				for (int i = 0; i < iItemCount; i++)
				{
					saCameraInfoTemp[i] = cInfo[iPos * iloopSize + i];
				}
				// Only the last slice is sent with true, and its return value becomes the first
				// result page.
				aResult = CheckMultiCameraNative(true, iloopSize, cInfo.length, saCameraInfoTemp, sOEMTag, nSimulateTime);
			}else{
				aResult = CheckMultiCameraNative(true, UPDATE_CLOUD_BATCH_SIZE, cInfo.length, cInfo, sOEMTag, nSimulateTime);
			}

			// getting the result. if the cloud return nothing, it may indicate the connection error. 
			// so it need break the process
			while(aResult != null && !CheckMultiCameraDone())
			{
				// The first page is counted as a full 40 entries. The merge below stores page i at
				// i * 40, so every page except the last has to hold exactly 40 results.
				if (lResult == null)
				{
					lResult = new ArrayList<CheckCameraRet[]>();
					lResult.add(aResult);
					iResultLength += UPDATE_CLOUD_BATCH_SIZE;
				}

				// Later pages are fetched by repeating the call with the whole list. A null page
				// stops the loop, and the pages gathered so far are still merged.
				aResult = CheckMultiCameraNative(true, UPDATE_CLOUD_BATCH_SIZE, cInfo.length, cInfo, sOEMTag, nSimulateTime);
				if (aResult != null)
				{
					lResult.add(aResult);
					iResultLength += aResult.length;
				}
			}
			
			if (lResult != null)
			{
				// Worked merge: pages of 40, 40 and 12 give an array of 92, filled at 0-39, 40-79
				// and 80-91.
				aResult = new CheckCameraRet[iResultLength];
				for (int i = 0; i < lResult.size(); i++)
				{
					CheckCameraRet[] p = lResult.get(i);
					for (int j = 0; j < p.length; j++)
						aResult[i * UPDATE_CLOUD_BATCH_SIZE + j] = p[j];
				}
			}
			
			// A null result with a zero status means the cloud answered but had no upgrade info,
			// so an empty array is returned. A nonzero status keeps null.
			if (aResult == null && CheckMultiCameraRet() == 0)
				aResult = new CheckCameraRet[0]; //it means no upgrade info for this camera
		}

		return aResult;
	}
	
	/**
	 * sServerIP is null on the first call in UpdateInit and carries the resolved address only on
	 * the second.
	 */
	private static native boolean InitNative(String sIniPath, String sCrtPath, int nLogLevel, int nServerHertminus, String sServerIP, String FlowInfo);
	private static native boolean CheckMultiCameraDone();
	private static native CheckCameraRet[] CheckMultiCameraNative(boolean bNeedAddCache,
	 		int iBatchCount, int iTotalCount, CheckCameraInfo[] saCameraInfo, String sOEMTag, int nSimulateTime);
	private static native int CheckMultiCameraRet();
	private static native CheckClientRet[] CheckClientNative(String[] sCameraId, boolean isIncludeDisabled, String sClientOS, String sClientAppVersion);

	/**
	 * Returns null while the key cannot be read. The retry loop in UpdateInit relies on that null.
	 */
	private static native String AnalyzeConfFile(String sIniPath, String sSection);
}
