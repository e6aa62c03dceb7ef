/*
 * Exposes a native peer-to-peer and account library to Java as one shared object. Most public
 * methods forward to a private native counterpart, either unchanged or with a fixed flag added;
 * for example, Register and Register_ActivateUser differ only in the reactivate flag. The native
 * side calls back into the private CB* methods, which forward events to the single
 * P2PWrapperCallback stored on the first getInstance call. StartP2P has to run before the other
 * calls and StopP2P ends the session, and both lock the one shared instance. The integer constants
 * are return codes and mode values exchanged with the native code.
 */
package com.arcsoft.p2p;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class P2PWrapper {

	/// 网络通达模式(移动网络,代理等复杂网络为了兼容性,不用开此选项，如果地点固定，网络通行好，开此选项可进一步提升传输效率)
	public static final int NET_MODE_NO_NAGLE = 1;
	/**
	 * StartP2P passes its netMode argument straight to StartP2PNative, so this value and
	 * NET_MODE_NO_NAGLE are only meaningful to the native side.
	 */
	public static final int NET_MODE_NO_ACK = 16;
	public static final String CRT_FILE_NAME_STG = "p2pplugin_stg.crt"; //plugin use this to verify server in STG server
	public static final String CRT_FILE_NAME_PRO = "p2pplugin_pro.crt"; //plugin use this to verify server in PRO server
	public static final String INI_FILE_NAME = "cloud.ini";
	
	
	// Friend related application event id
	public static final int FRIEND_NONE						= 0;
	public static final int FRIEND_ADD                      = 1;
	public static final int FRIEND_REMOVE                   = 2;
	// end Friend related application event id	
	
	// Friend related function return code
	public static final int euRC_FriendOK			        = 0;
	public static final int euRC_FriendNotInited			= -1;
	public static final int euRC_FriendInvalidParam			= -2;
	public static final int euRC_FriendNotLogin			    = -3;
	public static final int euRC_FriendName			        = -4;
	public static final int euRC_FriendHaveNone		        = -5;
	public static final int euRC_FriendSelf                 = -6;
	public static final int euRC_FriendAlreadyExist         = -7;
	public static final int euRC_FriendOther				= -8;	
	// end Friend related function return code
	
	public static final int  euRC_EngineNotInited = -1;
	
	public final static int euLR_Null     = 0;
	public final static int euLR_NASDev   = 1;
	public final static int euLR_NASUser  = 2;

	public static final int ACCOUNT_TYPE_ARCSOFT_XMPP = 0;
	public static final int ACCOUNT_TYPE_ARCSOFT_CORE_EMAIL = 1;
	public static final int ACCOUNT_TYPE_ARCSOFT_CORE_UNIFIED_ID = 2;
	
	public static final int  euRC_OK                          = 0;
	public static final int  euRC_INTERNAL_FAIL               = 1;
	public static final int  euRC_TooShortList                = 61441;
	public static final int  euRC_InvalidArg                  = 61440;
	public static final int  euRC_TooShortBuff                = 61445;
	public static final int  euRC_CurlCouldntResolveHost	  = 61446;
	public static final int  euRC_CurlCouldntConnect	      = 61447;
	public static final int  euRC_NetAccessError		      = 61443;
	public static final int  euRC_NotLogin				      = 61444;
	
	/**
	 * -1 is also used by euRC_EngineNotInited, euRC_FriendNotInited, euRC_RegisteredEmail,
	 * euRC_LoginWrongPassword and several others, so a -1 can only be read correctly if you know
	 * which call returned it.
	 */
	public static final int  euRC_FAIL						= -1;
	
	//Section register response code
	public static final int  euRC_RegisterOK             = 0; 
	public static final int  euRC_RegisteredEmail				= -1;
	public static final int  euRC_RegisterWrongEmail   			= -2;
	public static final int  euRC_RegisterWrongPwd     			= -3;
	public static final int  euRC_RegisterInvalidPwdLen			= -4;	
	public static final int  euRC_RegisterDeviceIdWrong		    = -5;
	public static final int  euRC_RegisterDeviceNameInvalid     = -6;	
	public static final int  euRC_RegisterDeviceIdExists		= -7;
	public static final int  euRC_RegisterNotSupportType		= -8;
	public static final int  euRC_RegisterNotAllowXMPPAccount   = -9;
	
	public static final int  euRC_RegisterOther		= -100;
	// end register response code
	
	//Section set user status response code
	public static final int euRC_SetStatusOK             = 0; 
	public static final int euRC_SetStatusInitFailed = -3;	

	//Section Resend email response code
	public static final int  euRC_ResendEmailOK              = 0; 
	public static final int  euRC_ResendEmail_UserNotFound   = -1;
	public static final int  euRC_ResendEmail_WrongEmail     = -2;
	public static final int  euRC_ResendEmail_AlreadyActive  = -3;
	public static final int  euRC_ResendEmail_Other			 = -4;
	// end Resend email response code
	
	//Section Forget Password response code
	public static final int  euRC_ForgetOK              = 0; 
	public static final int  euRC_ForgetUserNotFind     = -1;
	public static final int  euRC_ForgetLockedUser      = -2;
	public static final int  euRC_ForgetBadUserState    = -3;
	public static final int  euRC_ForgetWrongEmail      = -4;
	public static final int  euRC_ForgetOther			= -5;	
	public static final int  euRC_ForgetAcountNotActive = -6;
	//end Forget Password response code
	
	//Section Login response code
	public static final int  euRC_LoginOK              = 0; 
	public static final int  euRC_LoginWrongPassword   = -1;
	public static final int  euRC_LoginAlready         = -2;
	public static final int  euRC_LoginInitFailed      = -3;
	public static final int  euRC_LoginNetworkTimeOut  = -4;
	public static final int  euRC_LoginWrongEmail      = -5;
	public static final int  euRC_LoginAcountNotActive = -6;
	public static final int  euRC_LoginGetTokenFailed  = -7;
	public static final int  euRC_LoginUserNotExist    = -8;
	public static final int  euRC_LoginDeviceIdWrong   = -9;	
	public static final int  euRC_LoginDeviceNameInvalid = -10;
	public static final int  euRC_LoginResourceIdInvalid = -11;
	public static final int  euRC_LoginNotAllowXMPPAccount = -12;
	public static final int  euRC_LoginTokenInvalid		   = -20;
	public static final int  euRC_LoginNotSupportToken       = -21;	
	public static final int  euRC_LoginUndefined 		= -100;
	//end Login response code
		
	//Section message response code
	public static final int  euRC_MessageOK                  = 0;
	public static final int  euRC_MessageInvalidParam        = -2;
	public static final int  euRC_MessageTimeout             = -3;
	public static final int  euRC_MessageTimeoutOffline      = -4;	
	public static final int  euRC_MessageFailed              = -6;
	public static final int  euRC_MessageUnKnown             = -10;
	//end message response code
	
	//Section logout response code
	public static final int  euRC_LogoutOK              = 0;
	public static final int  euRC_LogoutFail            = -1;
	//	end logout response code

	public static final int  euRC_LocalOffline 				   = -5;
	//Section NAS user register device info response code
	public static final int euRC_UpdateOK              		   = 0; 
	public static final int euRC_UpdateInitFailed      		   = -1; 
	public static final int euRC_UpdateNotLogin        		   = -2;
	public static final int euRC_UpdateOtherError 			   = -3;
	//end NAS user register device info response code
	
	//Section GetNas response code
	public static final int  euRC_GetNasOK                  = 0;
	public static final int  euRC_WrongNasID        		= -1;
	//end get nas response code
		
	//Section check user exist response code
	public static final int  euRC_CheckUser_Find_OK               = 0; 
	public static final int  euRC_CheckUser_Not_Find       		 = -1;
	public static final int  euRC_CheckUser_InitFailed       		 = -2; 
	public static final int  euRC_CheckUser_NotLogin         		 = -3;
	public static final int  euRC_CheckUser_InvalidParam			 = -4;
	public static final int  euRC_CheckUser_OtherError			 	 = -5;
	
	//end check user exist response code
	
	// Section start P2P  response code
	public static final int  euRC_StartP2P_Success				= 0;
	public static final int  euRC_StartP2P_InvalidINIPath		= -1;
	public static final int  euRC_StartP2P_InvalidINIContent	= -2;
	public static final int  euRC_StartP2P_DefaultININotExist	= -3;
	public static final int  euRC_StartP2P_EmptyProductKey	    = -4;
	public static final int  euRC_StartP2P_NoPluginCertfile		= -5;
	//end start P2P response code
	
	
	//p2p keep alive message code
	public static final int  euRC_SystemError				  = 65280;
	public static final int  euRC_InvalidKey				  = 65281;
	public static final int  euRC_KeyExpired				  = 65282;
	// end p2p keep alive message code

	public static final int euDP_Unknown                      = 0;
	public static final int euDP_Windows                      = 1;
	public static final int euDP_AndroidPhone                 = 2;
	public static final int euDP_Linux                        = 3;

	public static final int euDM_Common                       =   0;
	public static final int euDM_Toshiba                      =   1;
	public static final int euDM_Dell                         =   2;

	public static final int CONNECT_TYPE_INVALID = -1;
	public static final int CONNECT_TYPE_RELAY = 0;
	public static final int CONNECT_TYPE_DIRECT = 1;

	public static final int FILESTATE_NONE = 0;
	public static final int FILESTATE_SEND = 1;
	public static final int FILESTATE_RECV = 2;
	public static final int FILESTATE_TRANSFER = 3;
	public static final int FILESTATE_COMPLETE = 4;
	public static final int FILESTATE_LOCAL_CANCEL = 5;
	public static final int FILESTATE_REMOTE_CANCEL = 6;
	public static final int FILESTATE_FAILURE = 7;

	public static final int NOT_STOPPED = 0;
	public static final int STOP_BY_SELF = 1;
	public static final int STOP_BY_REMOTE = 2;
	public static final int STOP_BY_OFFLINE = 3;

	/**
	 * Cached per instance. StartP2P fills it once, after the first successful start. StopP2P does
	 * not clear it, so a later restart keeps the first value.
	 */
	private String SoftwareId = null;
	/**
	 * The one shared instance. getInstance creates it lazily, and the CB* methods pass it to the
	 * callback as the source of each event.
	 */
	private static P2PWrapper wrapper = null;
	/**
	 * Set only when the instance is first created. Later getInstance calls with a different cb
	 * leave it unchanged. While it is null, remote connections are destroyed and all other native
	 * events are dropped.
	 */
	private static P2PWrapperCallback callback = null;
	private static final boolean bTrack = false;
	private static GoogleAnalyticsTracker tracker = null;
	
	/**
	 * Private so that every caller goes through getInstance and shares one native session.
	 */
	private P2PWrapper(){
	}

	/**
	 * Returns the same object on every call. The cb argument takes effect only on the call that
	 * creates the instance; on any later call it is ignored.
	 */
	public static P2PWrapper getInstance(P2PWrapperCallback cb)
	{
		if (wrapper == null)
		{			 
			wrapper = new P2PWrapper();			
			if (wrapper != null)
				callback = cb;
		}

		return wrapper;
	}

	public int AddFriend(String fullid, String message)
	{
		// Returns the native code unchanged. The Friend section constants list the codes this
		// family of calls works with.
		int nRet = AddFriendNative(fullid, message);		
		
		return nRet;
	}

	public int RemoveFriend(String account, int type)
	{
		int nRet = RemoveFriendNative(account,type);
		
		return nRet;
	}

	public String[] GetFriendList()
	{
		String[] ret = GetFriendListNative();
		
		return ret;
	}
	
	// called in the following order:
	// synchronized this + Start
	// call used method
	// synchronized this + Stop
	public synchronized int StartP2P(final String iniPath, final String caCrtPath, final String productKey, final Context ctx, int netMode, boolean isUseIP)
	{
		// Stays null when isUseIP is false or the lookup below throws, and StartP2PNative then
		// receives null as its server address.
		String sIniIp = null;
		if(isUseIP){
			try {
				// The native ini parser reads the xmpp_server_ip entry. InetAddress.getByName
				// accepts either a literal address or a host name. It throws UnknownHostException
				// if resolution fails, and given null it returns the loopback address rather than
				// throwing.
				String sIpTmp = AnalyzeConfFile(iniPath,"xmpp_server_ip");
				InetAddress ia = InetAddress.getByName(sIpTmp) ;
				sIniIp = ia.getHostAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int ret = StartP2PNative(iniPath, caCrtPath, productKey, netMode, sIniIp);		
		if(ret == euRC_StartP2P_Success)
		{	
			// wrapper is the same object as this, because the constructor is private. The id is
			// fetched from native code only after a start returns euRC_StartP2P_Success and only
			// while the cache is empty.
			if (wrapper.SoftwareId == null)
				wrapper.SoftwareId = wrapper.GetSoftwareId();
		}
		
		return ret;
	}

	// call synchronize
	public synchronized void StopP2P()
	{
		// Only the native session is stopped. The callback and the cached SoftwareId stay in place
		// for a later StartP2P.
		StopP2PNative();
	}

//************************************
	///二. 帐号信息,登录, 注册
	///------------------------------

	/////////////////////////////////////////////////////////
	////1. 注册/登录/忘记密码/重新发送email 
	////////////////////////////////////////////////////////////////////////////////////////////////		
	public int Register(int nAcctType, String sAccount, String sPassword, String sDeviceId, String sDeviceName)
	{
		// A false reactivate flag asks for a plain registration.
		int ret = RegisterNative(nAcctType,false,sAccount, sPassword, sDeviceId,sDeviceName);
		
		return ret;	
	}
	public int Register_ActivateUser(int nAcctType, String sAccount, String sPassword, String sDeviceId, String sDeviceName)
	{
		// Same native call as Register, with the reactivate flag set to true.
		int ret = RegisterNative(nAcctType, true, sAccount, sPassword, sDeviceId, sDeviceName);
		
		return ret;
	}

	public int ResendEmail(String account)
	{
		int ret = ResendEmailNative(account);
		
		return ret;
	}


	public int ForgetPassword(String account)
	{
		int ret = ForgetPasswordNative(account);
		
		return ret;
		
	}

	public int Login(int nAcctType, String acct, String pswd, String resourceId, String deviceId, String productInfo)
	{
		int ret = LoginNative(nAcctType, acct, pswd, resourceId, deviceId, productInfo);
		
		return ret;
	}
	/**
	 * Token-based counterpart of Login. resourceId is passed into the native parameter named
	 * deviceId.
	 */
	public int AccessToken(int nAcctType, String acct, String token, String resourceId){
		int ret = AccessTokenNative(nAcctType, acct, token, resourceId);
		
		return ret;
	}

	public int UpdateDeviceInfo(String resourceId, String p2pId, int directOnly, int device_type, int device_os)
	{
		int ret = UpdateDeviceInfoNative(resourceId, p2pId, directOnly, device_type, device_os);
		
		return ret;
	}
	
	public int RemoveDeviceInfo(String deviceId)
	{
		// A false isRemoveAllDevice limits removal to the given device. RemoveAllDeviceInfo makes
		// the same call with true.
		int ret = RemoveDeviceInfoNative(deviceId, false);
		
		return ret;		
	}
	
	public int RemoveAllDeviceInfo(String deviceId)
	{
		int ret = RemoveDeviceInfoNative(deviceId, true);
		
		return ret;		
	}
	
	public DeviceInfo[] GetDeviceList()
	{
		// The first page comes straight from native code. If it holds fewer than 100 entries, or
		// is null, it is returned as is and no copying takes place.
		DeviceInfo []  ret = GetDeviceListNative();
		
		// the native side returns the list in pages of 100 entries
		List<DeviceInfo[]> lResult = null;
		int iSum = 0;
		// Fetching continues only after a full page of exactly 100. A shorter page or a null stops
		// it. For example, pages of 100, 100 and 37 give lResult three arrays and iSum = 237.
		while(ret != null && ret.length == 100) {
			if (lResult == null){
				lResult = new ArrayList<DeviceInfo[]>();
				lResult.add(ret);
				// The first page is recorded only when a second fetch is needed. This keeps
				// lResult null in the single-page case, and the merge below is then skipped.
				iSum += 100;
			}
			
			// If this fetch returns null, the loop ends with only the pages gathered so far. A
			// zero-length page is added and also ends the loop.
			ret = GetDeviceListNative();
			if (ret != null){
				lResult.add(ret);
				iSum += ret.length;
			}
		}
		
		if (lResult != null){
			ret = new DeviceInfo[iSum];
			for(int i = 0; i < lResult.size(); i++){
				DeviceInfo[] p = lResult.get(i);
				for(int j = 0; j < p.length; j++){
					// The 100*i offset works because every page except the last is exactly 100
					// long; the loop only goes on after a full page. In the 100, 100, 37 example,
					// the third page fills indexes 200 to 236.
					ret[100*i + j] = p[j];
				}
			}	
		}
		
		return ret;
	}

	public DeviceInfo GetNasDeviceInfo(String nasID)
	{
		DeviceInfo  ret = GetNasDeviceInfoNative(nasID);
		
		return ret;
	}
	


	public int Logout(boolean bClearNasInfo)
	{
		// bClearNasInfo reaches native code as removeNasKey.
		int ret = LogoutNative(bClearNasInfo);
		return ret;		
	}	

	//p2p id
	public String Getp2pId()
	{
		String ret = Getp2pIdNative();
		
		return ret;
	}

	public long SendFileTo(String full_id, String file_name, long appObj, boolean need_compress)
	{
		// is_dir is fixed to false here. The returned long is the session handle that
		// GetFileSessionStatus and CancelFileSession take.
		long ret = SendFileToNative(full_id, file_name, appObj, false, need_compress);
		
		return ret;
	}

	public TransSessionStatus GetFileSessionStatus(long session)
	{
		TransSessionStatus ret = GetFileSessionStatusNative(session);
		
		return ret;
	}
	
	public boolean CancelFileSession(long session)
	{
		boolean ret = CancelFileSessionNative(session);
		
		return ret;
	}


	public boolean IsLANP2PNode(String fullPeerId)
	{
		boolean ret = IsLANP2PNodeNative(fullPeerId);
		
		return ret;
	}

////////////////////////////
	// for p2p connection
	////////////////////////////

	public long CreateAppObjByFullId(String full_id)
	{
		// The returned handle is what the send, receive, query and Stop methods below take, and
		// DestroyAppObj releases it.
		long ret = CreateAppObjByFullIdNative(full_id);
		
		return ret;
	}
	
	public void DestroyAppObj(long appObj)
	{
		DestroyAppObjNative(appObj);
	}
	
	public int GetConnectType(long appObj)
	{
		int nRet = GetConnectTypeNative(appObj);
		
		return nRet;
	}

	public void Stop(long appObj)
	{
		StopNative(appObj);
	}

	public boolean SendData(long appObj, byte[] data, boolean need_compress)
	{
		// Default timeout of 30 * 1000 = 30000 milliseconds.
		return SendData(appObj, data, 30 * 1000, need_compress);
	}
	
	public boolean SendData(long appObj, byte[] data, int timeout_millisecond, boolean need_compress)
	{
		boolean ret = SendDataNative(appObj, data, timeout_millisecond, need_compress);
		
		return ret;
	}
	
	public byte[] RecvData(long appObj, int max_len, int timeout_millisecond)
	{
		// is_msg is false here and true in RecvStructedData. Both return a newly received array,
		// or whatever native code returns on timeout.
		byte[]  ret = RecvDataNative(appObj, max_len, false, timeout_millisecond);
		
		return ret;
	}
	
	public byte[] RecvStructedData(long appObj, int max_len, int timeout_millisecond)
	{
		byte[]  ret = RecvDataNative(appObj, max_len, true, timeout_millisecond);
		
		return  ret;
	}
	
	public boolean RecvDataWithBuf(long appObj, byte[] data, int max_len, int timeout_millisecond)
	{
		// Unlike RecvData, this fills the caller's array and reports success as a boolean. The
		// is_msg flag is false here and true in RecvStructedDataWithBuf.
		boolean ret = RecvData1Native(appObj, data, max_len, false, timeout_millisecond);
		
		return ret;
	}
	
	public boolean RecvStructedDataWithBuf(long appObj, byte[] data, int max_len, int timeout_millisecond)
	{
		boolean ret = RecvData1Native(appObj, data, max_len, true, timeout_millisecond);
		
		return ret;
	}
	
	public String GetPeerId(long appObj)
	{
		String ret = GetPeerIdNative(appObj);
		
		return ret;
	}
	
	public long GetAppId(long appObj)
	{
		long ret = GetAppIdNative(appObj);
		
		return ret;
	}
	
	public long GetSpeed(long appObj)
	{
		long ret = GetSpeedNative(appObj);
		
		return ret;
	}
	
	public long GetReceivedLen(long appObj)
	{
		long ret = GetReceivedLenNative(appObj);
		
		return ret;
	}

	/*=========================================*/
	// here is the callback function called by  JNI
	private void CBHandleRemoteConnect(long appObj)
	{
		// Invoked from native code when a peer connects. With no callback registered, the new
		// connection object is destroyed at once so that it is not left without an owner.
		if (callback != null)
			callback.CBHandleRemoteConnect(wrapper, appObj);
		else
		{
			DestroyAppObj(appObj);
		}
	}
	
	// status values from 100 upward are connection events, offset by 100
	private void CBHandleUserEvent(String full_id, int nUser)
	{
		if (callback != null)
		{
			// Codes of 100 and above are connection events shifted by 100. For example, 103
			// reaches CBHandleConnectionEvent as 3, while 5 reaches CBHandleUserEvent as 5.
			if (nUser >= 100)
				callback.CBHandleConnectionEvent(wrapper, full_id, nUser - 100);
			else
				callback.CBHandleUserEvent(wrapper, full_id, nUser);
		}
	}
	
	private void CBHandleMessageEvent(String full_id, String message,boolean is_self, int msgId)
	{
		if (callback != null)
			callback.CBHandleMessageEvent(wrapper, full_id, message,is_self,msgId);
	}
	
	private void CBHandleMUCEvent(String sFullId, String sDescription,
			String sRoom, int nUser)
	{
		if (callback != null)
			callback.CBHandleMUCEvent(wrapper, sFullId, sDescription, sRoom, nUser);
	}
	
	private TransSessionEvent CBHandleFileEvent(long session, String full_id, long app_id, int type, String data, boolean is_beginning)
	{
 		// The callback's TransSessionEvent is handed back to native code. With no callback
 		// registered, null is returned.
 		if (callback != null)
 			return callback.CBHandleFileEvent(wrapper, session, full_id, app_id, type, data, is_beginning);
 		else 
 			return null;
	}
	
	public void CBHandleFriendEvent(String strMessage,int action, String szMessage)
	{	
		// Public, unlike the other callbacks, but it has the same rule: it does nothing while no
		// callback is registered.
		if(callback != null)	
		   callback.CBHandleFriendEvent(wrapper,strMessage,action,szMessage);
	}
	
	/**
	 * Forwards the object id and error code unchanged. With no callback registered, the event is
	 * dropped.
	 */
	private void CBHandleRemoteData(long ObjId,int errCode){
		if(callback!=null)
			callback.CBHandleRemoteData(wrapper,ObjId,errCode);
	}

	public native int SendGroupMessage(String peer_id, String message);

	/**
	 * StartP2P caches this result in SoftwareId after the first successful start.
	 */
	public native String GetSoftwareId();

	// Group chat functions; a room is created by NewMuc
	public native String NewMuc();
	public native boolean Invite2Muc(String sGroupId, String sInviteId, String sInvitationInfo);
	public native boolean JoinMuc(String sGroupId);
	public native boolean RejectMuc(String sGroupId, String sInviteId, String sReason);	
	public native int SendMessage(String dst_p2pid,String szMessage, int character, boolean is_self, boolean need_compact);

	public native String GetSdkVersion();
	public native void SetLogMode(boolean bSave, boolean bTrack);
	public native String GetIpFrom();
	
	
	public native long GetNativeP2PHandle();
	private native String GetGoogleTrackingID();
	
	private native int AddFriendNative(String account, String strMessage);
	private native int RemoveFriendNative(String account, int nMode);
	private native String[] GetFriendListNative();
	
	//AESFun
	private native int StartP2PNative(String iniPath, String caCrtPath, String productKey, int netMode, String serverIp);
	private native void StopP2PNative();
	//AESUser
	
	private native int RegisterNative(int nAcctType, boolean reActivateMod, String account, String password, String deviceId, String deviceName);
	private native int ResendEmailNative(String account);
	private native int ForgetPasswordNative(String account);
	
	private native int LoginNative(int nAcctType, String strAccount, String password, String resourceId, String deviceId, String deviceName);
	private native int AccessTokenNative(int nAcctType, String strAccount, String token, String deviceId);
	private native int UpdateDeviceInfoNative(String resourceId, String p2pId, int directOnly, int deviceType, int os);
	private native int RemoveDeviceInfoNative(String resourceId, boolean isRemoveAllDevice);
	private native DeviceInfo[] GetDeviceListNative();
	private native DeviceInfo GetNasDeviceInfoNative(String nasID);
	private native int LogoutNative(boolean removeNasKey);


	// for p2p connection
	private native int GetConnectTypeNative(long app_object);

	/**
	 * Only SendFileTo calls this, and it always passes false for is_dir.
	 */
	private native long SendFileToNative(String full_id, String file_name, long app_id, boolean is_dir, boolean need_compress);
	private native TransSessionStatus GetFileSessionStatusNative(long session);
	private native boolean CancelFileSessionNative(long session);
	
	private native boolean IsLANP2PNodeNative(String peer_id);
	

	/**
	 * Each handle from here is expected to reach DestroyAppObjNative, either through DestroyAppObj
	 * or through CBHandleRemoteConnect when no callback is registered.
	 */
	private native long CreateAppObjByFullIdNative(String full_id);
	private native void DestroyAppObjNative(long app_object);

	private native void StopNative(long app_object);

	private native boolean SendDataNative(long app_object, byte[] data, int timeout_millisecond, boolean need_compress);
	
	//common function for p2p file
	private native byte[] RecvDataNative(long app_object, int max_len, boolean is_msg, int timeout_millisecond);
	/**
	 * Shared by RecvDataWithBuf and RecvStructedDataWithBuf. It writes into the caller's array
	 * instead of allocating one.
	 */
	private native boolean RecvData1Native(long app_object, byte[] data, int max_len, boolean is_msg, int timeout_millisecond);
	
	public native int IsStopped(long app_object);
	private native String GetPeerIdNative(long app_object);
	private native long GetAppIdNative(long app_object);
	private native long GetSpeedNative(long app_object);
	private native long GetReceivedLenNative(long app_object);
	
	public native void HideOtherProductNode(boolean bHide);
	private native String Getp2pIdNative();

	public native int CheckUserExist(String sEmailOrNasID);
	
//*************************************

	//upload user info
	public native int UpdateClientStatus();
	
	//NAS Device
	public native void StopLANPattern();
	public native int StartLANPattern(String szData, String sDeviceName);		
	
	public native int FriendAccept(String strAccount, boolean bAccept);
	public native String GetToken();
	
	
	/**
	 * bOnLine reports the network state to the native side. The result is returned to the caller
	 * without any Java-side checks.
	 */
	public native int SetNetworkStatus(boolean bOnLine);
	//****************** np2p usage ******************
	private native String AnalyzeConfFile(String sPath,String sSection); 
	
}
