/*
 * Java face of a native library: nearly every operation is a native method, and the public
 * overload pairs only choose a native variant by ID kind. Each pair takes either an int device ID
 * or a String unique ID and forwards to a private native method ending in ByDevID/DevID/ByDID or
 * ByUniID/UniID/ByUID. Init calls InitNative and, when isUseIP is set, starts a thread that reads
 * upns_pnserver from the config file, resolves it to an IP string and calls InitNative again with
 * only that address. Native events reach Java through the private JNICB methods, which forward to
 * the static callback set by SetMessageCallback.
 */
package com.arcsoft.upns;

import java.net.InetAddress;

public class UPNS 
{
    /**
     * Image-type codes 0 to 2. They are plain ints, so the compiler accepts any int where they are
     * expected.
     */
    public static final int Img_Null                                    = 0;
    public static final int Img_JPG                                     = 1;
    public static final int Img_PNG                                     = 2;
    
    /**
     * Result codes mix signs and are not in order. SUCCESS is 0, some errors are small positives
     * (1 to 4, 7 to 9), most are negatives between -1 and -53, and UNEXPECTED is 10000. Test
     * against the named constants, never by sign or by range.
     */
    public static final int UPNS_SUCCESS                                = 0;
    public static final int UPNS_ERR_INVALIDARG                         = 1;
    public static final int UPNS_ERR_CONFIGFILE                         = 2;
    public static final int UPNS_ERR_UNINIT                             = 3;
    public static final int UPNS_ERR_NETWORK                            = 4;
    public static final int UPNS_ERR_SERVERSYSTEM						= -2;
    public static final int UPNS_ERR_WRONGPROKEY                        = -3;
    public static final int UPNS_ERR_PROKEYNOTFOUND                     = -4;
    public static final int UPNS_ERR_INVALIDACCOUNT                     = -5;
    /**
     * -1 is declared here between -5 and -6, not at the head of the negatives.
     */
    public static final int UPNS_ERR_USERVERIFY                         = -1;
    public static final int UPNS_ERR_INVALIDPASSWORD                    = -6;
    public static final int UPNS_ERR_INVALIDDEVTOKEN                    = -7;
    public static final int UPNS_ERR_OSVERSION                          = -8;
    public static final int UPNS_ERR_DEVREMARK                          = -9;
    /**
     * -21 to -32 are declared before -10 to -20 further down, so source order does not follow
     * value.
     */
    public static final int UPNS_ERR_INVALDDEVUID                       = -21;
    public static final int UPNS_ERR_INVALIDEMAIL                       = -22;
    public static final int UPNS_ERR_INVALIDDEVNAME                     = -23;
    public static final int UPNS_ERR_EMAILJSONFORMAT                    = -24;
    public static final int UPNS_ERR_EMAILJSONCONTEXT                   = -25;
    public static final int UPNS_ERR_WRONGTIMEZONEOFFSET                = -26;
    public static final int UPNS_ERR_INVALIDOLDEMAIL                    = -27;
    public static final int UPNS_ERR_INVALIDNEWMAIL                     = -28;
    public static final int UPNS_ERR_NOTENABLEALLEMAIL                  = -29;
    public static final int UPNS_ERR_NOEMAILRECEIVER                    = -30;
    public static final int UPNS_ERR_INVALIDLOCALE                      = -31;
    public static final int UPNS_ERR_INVALIDCOREAPIDEVID                = -32;
    /**
     * Shares the value 10000 with Login_LogOnBase. Which family a 10000 belongs to depends on the
     * call that returned it.
     */
    public static final int UPNS_ERR_UNEXPECTED                         = 10000;
    public static final int UPNS_ERR_TOOLARGEFILE                       = 7;
    public static final int UPNS_ERR_SECRETVERIFY                       = 8;
    public static final int UPNS_ERR_NEEDCOREAPIPARAMS                  = 9;
    /**
     * -10 to -20 run in order from here.
     */
    public static final int UPNS_ERR_SRCDEVID                           = -10;
    public static final int UPNS_ERR_SRCDEVTYPENOTMATCH                 = -11;
    public static final int UPNS_ERR_DSTDEVID                           = -12;
    public static final int UPNS_ERR_DSTDEVTYPENOTMATCH                 = -13;
    public static final int UPNS_ERR_INVALIDDEVID                       = -14;
    public static final int UPNS_ERR_DEVTYPENOTMATCH                    = -15;
    public static final int UPNS_ERR_INVALIDMESSAGE                     = -16;
    public static final int UPNS_ERR_NOSUBSCRIPTION                     = -17;
    public static final int UPNS_ERR_MSGJSONFORMAT                      = -18;
    public static final int UPNS_ERR_MSGJSONCONTEXT                     = -19;
    public static final int UPNS_ERR_INVALIDMSGID                       = -20;
    public static final int UPNS_ERR_DEVUIDNOTFOUND                     = -33;
    public static final int UPNS_ERR_InvalidEmailType                   = -35;
    public static final int UPNS_ERR_InvalidTimeZoneID                  = -36;
    /**
     * -34 is declared after -35 and -36.
     */
    public static final int UPNS_ERR_MessageOutofLength                 = -34;
    public static final int UPNS_ERR_FORBIDSETTZOFFSET                  = -37;
    public static final int UPNS_ERR_INVALIDRELATEDITEMID               = -38;

    /**
     * -39 to -53 run in order with no gaps.
     */
    public static final int UPNS_ERR_QuartzType                         = -39;
    public static final int UPNS_ERR_UnsupportedQuartzType              = -40;
    public static final int UPNS_ERR_QuartzSwitch                       = -41;
    public static final int UPNS_ERR_QuartzID                           = -42;
    public static final int UPNS_ERR_QuartzOffAddSchedule               = -43;
    public static final int UPNS_ERR_OffAllDay                          = -44;
    public static final int UPNS_ERR_FromHour                           = -45;
    public static final int UPNS_ERR_FromMinute                         = -46;
    public static final int UPNS_ERR_ToHour                             = -47;
    public static final int UPNS_ERR_ToMinute                           = -48;
    public static final int UPNS_ERR_WeekDays                           = -49;
    public static final int UPNS_ERR_ScheduleID                         = -50;
    public static final int UPNS_ERR_SameHourMinute                     = -51;
    public static final int UPNS_ERR_QuartzIdScheduleIdMismatch         = -52;
    public static final int UPNS_ERR_QuartzScheduleCountExceedLimit     = -53;

	/**
	 * OS codes have gaps (2, 8, 9, 10). No Java code here rejects other values.
	 */
	public static final int OS_Android                                  = 2;
    public static final int OS_Android_NoGP                              = 8;
    public static final int OS_Android_CHN                              = 9;
    public static final int OS_XinGe                                    = 10;

	/**
	 * Duplex's 3 equals Send (1) OR Receive (2) bitwise.
	 */
	public static final int Dev_MsgSend                                 = 1;
	public static final int Dev_MsgReceive                              = 2;
	public static final int Dev_MsgDuplex                               = 3;
	
	/**
	 * String codes, not ints; they match by text.
	 */
	public static final String Email_Offline                            = "offline";
	public static final String Email_Motion                             = "motion";
	public static final String Email_Common                             = "common";

	public static final int TimeOption_ByClient     					= 1;
	public static final int TimeOption_ByServer     					= 2;

    /**
     * 0, 1 and 2; Default is the zero value, so an uninitialised int field equals it.
     */
    public static final int Subs_Default                                = 0;
    public static final int Subs_SetAll                                 = 1;
    public static final int Subs_CancelAll                              = 2;

    /**
     * Login codes mix signs like the result codes. OK is 0, InvalidArg to HasLogined are 1 to 3,
     * NotSupportLogOn is 99, Fail and Timeout are -1 and -2, and LogOnBase is 10000.
     */
    public static final int Login_OK                                    = 0;
    public static final int Login_InvalidArg                            = 1;
    public static final int Login_NotInit                               = 2;
    public static final int Login_HasLogined                            = 3;
    public static final int Login_Fail                                  = -1;
    public static final int Login_Timeout                               = -2;
    public static final int Login_LogOnBase                             = 10000;
    public static final int Login_NotSupportLogOn                       = 99;

    
    /**
     * Length limits. Nothing in this class checks arguments against them, so values reach native
     * code as given.
     */
    public static final int MAXLEN_LOCALE                               = 16;
    public static final int MAXLEN_OSVERSION                            = 128;
    public static final int MAXLEN_TIMEZONEID                           = 32;
    public static final int MAXLEN_EMAILTYPE                            = 32;
    public static final int MAXLEN_DEVUID                               = 64;
    public static final int MAXLEN_DEVICETOKEN                          = 256;
    public static final int MAXLEN_DEVICENAME                           = 256;
    public static final int MAXLEN_DEVICEREMARK                         = 256;
    public static final int MAXLEN_EMAILADRESS                          = 256;
    /**
     * 1024*1024 = 1,048,576.
     */
    public static final int MAXLEN_EMAILIMAGE                           = 1024*1024;
    public static final int MAXLEN_MESSAGEID                            = 48;
    public static final int MAXLEN_PNMESSAGE                            = 4096;
    /**
     * 220, far below the general MAXLEN_PNMESSAGE of 4096.
     */
    public static final int MAXLEN_PNMESSAGE_IOS                        = 220;
    public static final int MAXTIMEOUT_PNMESSAGE                        = 86400;
	public static final int MAXLEN_TEMPLATEKEY                          = 64;
	public static final int MAXLEN_COREAPIDEVNAME                       = 50;
	public static final int MAXLEN_COREAPIDEVID                         = 50;
	
	
    /**
     * No Java code in this class calls it. cbMessage is read on each call, so a callback set or
     * cleared later applies from the next event on.
     */
    private void JNICBUserEvent(String fullPeerId, int status)
    {
        if (cbMessage != null)
        {
            cbMessage.HandleUserEvent(fullPeerId, status);
        }
    }

    /**
     * Same pattern as JNICBUserEvent. With no callback set, the event is dropped without error.
     */
    private void JNICBMessageEvent(String sPeerID, String sMessage)
    {
        if (cbMessage != null)
        {
            cbMessage.HandleMessageEvent(sPeerID, sMessage);
        }
    }
    
	/**
	 * Returns the result of the first InitNative call at once. The address lookup that isUseIP
	 * enables runs later on its own thread, and nothing here waits for it.
	 */
	public int Init(final String strIniPath,
			        final String sCrtPath,
			        final String strProductKey,
			        final String strSecret,
			        final String strAccount, 
			        final boolean bIsUnifiedID,
			        final String strPwdorToken, 
			        final boolean bIsToken,
			        final String strCoreAPIDevID,
			        final String strCoreAPIDevName,
			        final boolean isUseIP){
    	// The last argument is null, so this first call never carries a host address. Only the
    	// background thread below supplies one.
    	int ret = InitNative(strIniPath, sCrtPath, strProductKey, strSecret, strAccount, bIsUnifiedID, strPwdorToken, bIsToken, strCoreAPIDevID, strCoreAPIDevName, null);
    	// The lookup starts only after a successful first init. A failed init, or isUseIP false,
    	// ends here with ret.
    	if(ret == UPNS_SUCCESS && isUseIP){
    		// Anonymous Thread subclass, so sleep() below is Thread.sleep on this thread. Nothing
    		// keeps a reference to the thread, so callers cannot join or stop it.
    		new Thread(){
    			@Override
    			public void run(){
    				try{
    					String ip = null;
    					// Retry budget. The post-decrement check passes for count 10 down to 0, so
    					// up to 12 re-reads, about 1.2 s of sleep, are tried after the first read
    					// before the thread gives up.
    					int count = 10;
    					ip = AnalyzeConfFile(strIniPath, "upns_pnserver");
    					// A null from AnalyzeConfFile is taken as "not available yet" and retried.
    					while(null == ip){
    						sleep(100);
    						ip = AnalyzeConfFile(strIniPath, "upns_pnserver");
    						// Giving up returns quietly: the second InitNative is not called and
    						// Init's caller is not told.
    						if(count-- < 0)
    							return;
    					}
    					
    					// getByName turns a host name into an address. getHostAddress gives its
    					// numeric text form, so native code receives an IP string, not a name.
    					InetAddress addr = InetAddress.getByName(ip);
    					String strHostAddress = addr.getHostAddress();
    					// Every other argument is null or false, and only strLogServerAdress is
    					// set. Its int result is discarded.
    					InitNative(null, null, null, null, null, false, null, false, null, null, strHostAddress);
    				}
    				catch(Exception ex){}
    			}
    		}.start();
    	}
    	// A success here does not mean the address step has finished or will succeed.
    	return ret;
    }

	/**
	 * Overloads are picked at compile time: an int argument takes the DID path and a String takes
	 * the UID path. A bare null literal resolves to this class's String overload because int
	 * cannot be null.
	 */
	public Ret_GetSubscriptionList GetSubscriptionList(final int iSrcDevID){
		return GetSubscriptionListByDID(iSrcDevID);
	}

	public Ret_GetSubscriptionList GetSubscriptionList(final String strDevUID){
		return GetSubscriptionListByUID(strDevUID);
	}

	/**
	 * int-ID form of AddEmails. The address list and enable flag pass through unchanged.
	 */
	public Result AddEmails(final int iSrcDevID,
			                final String strAddresses, 
			                final boolean bEnable){
		return AddEmailsByDevID(iSrcDevID, strAddresses, bEnable);
	}
	
	/**
	 * Unique-ID form. It differs from the int form only in which native variant is called.
	 */
	public Result AddEmails(final String strDevUniqueID, 
			                final String strAddresses, 
			                final boolean bEnable){
		return AddEmailsByUniID(strDevUniqueID, strAddresses, bEnable);
	}
	
	/**
	 * Single address, by int device ID.
	 */
	public Result RemoveEmails(final int iSrcDevID,
			                   final String strAddress){
		return RemoveEmailsByDevID(iSrcDevID, strAddress);
	}
	
	/**
	 * Single address, by unique ID.
	 */
	public Result RemoveEmails(final String strDeviceUniqueID,
			                   final String strAddress){
		return RemoveEmailsByUniID(strDeviceUniqueID, strAddress);
	}
	
	/**
	 * Old and new addresses plus two flags go to native code unchanged, and the Java side does not
	 * relate bEnableSend to bIsSetSend.
	 */
	public Result EditEmail(final int iSrcDevID, 
			                final String strOldEmail,
			                final String strNewEmail, 
			                final boolean bEnableSend, 
			                final boolean bIsSetSend){
		return EditEmailByDevID(iSrcDevID, strOldEmail, strNewEmail, bEnableSend, bIsSetSend);
	}
	
	/**
	 * Unique-ID counterpart of the EditEmail above.
	 */
	public Result EditEmail(final String strDeviceUniqueID,
			                final String strOldEmail, 
			                final String strNewEmail,
			                final boolean bEnableSend, 
			                final boolean bIsSetSend){
		return EditEmailByUniID(strDeviceUniqueID, strOldEmail, strNewEmail, bEnableSend, bIsSetSend);
	}
	
	/**
	 * Returns Ret_GetEmailList straight from native code; no Java-side filtering.
	 */
	public Ret_GetEmailList GetEmailList(final int iSrcDevID, 
			                             final String strAddresses){
		return GetEmailListByDevID(iSrcDevID, strAddresses);
	}
	
	/**
	 * Unique-ID counterpart.
	 */
	public Ret_GetEmailList GetEmailList(final String strDevUniqueID, 
			                             final String strAddresses){
		return GetEmailListByUniID(strDevUniqueID, strAddresses);
	}
	
	/**
	 * Private native variants are reached only through the public overloads in this class.
	 */
	private native Result AddEmailsByDevID(final int iSrcDevID,
    		                               final String strAddresses, 
    		                               final boolean bEnable);
    
	private native Result AddEmailsByUniID(final String strDevUniqueID, 
    		                               final String strAddresses, 
    		                               final boolean bEnable);
    
    private native Result RemoveEmailsByDevID(final int iSrcDevID, 
			                                  final String strAddress);
    
    private native Result RemoveEmailsByUniID(final String strDeviceUniqueID, 
    								      	  final String strAddress);
    
    private native Result EditEmailByDevID(final int iSrcDevID,
                                           final String strOldEmail, 
			                               final String strNewEmail,
			                               final boolean bEnableSend, 
			                               final boolean bIsSetSend);
    
    private native Result EditEmailByUniID(final String strDeviceUniqueID, 
			                               final String strOldEmail, 
			                               final String strNewEmail,
			                               final boolean bEnableSend, 
			                               final boolean bIsSetSend);

    /**
     * Init's thread calls this with the key upns_pnserver, and its null result triggers a retry.
     */
    private native String AnalyzeConfFile(final String strIniPath, final String itemName);

	/**
	 * Public natives such as this one have no Java wrapper and return whatever the native side
	 * gives.
	 */
	public native String GetReturnToken();

	public native String GetSDKVersion();
	
	/**
	 * Only stored on the native side; nothing in this class reads a timeout back.
	 */
	public native void SetTimeout(final int timeout);

    /**
     * Takes a long device ID, unlike most methods here, which take int.
     */
    public native void LogoutLogOn(final long iSrcDevID, final boolean bEnableBKPush);
	
    /**
     * Returns an int rather than a Result object. Login_* holds named values for such codes.
     */
    public native int LoginLogOn(final long iSrcDevID, final int iSrcDevType, final int timeOut, final String strToken, final boolean bEnableBKPush);
    
	/**
	 * Content is a byte array, separate from the text subject. iType and ImgType are plain ints.
	 */
	public native Result SendEmail(final int iSrcDevID,
			                       final String strAddress,
			                       final String strSubject,
			                       final byte[] bsContent,
			                       final int iType,
			                       final int ImgType, 
			                       final int timeOut);
    
    public native Result SetSubscribeType(final int iDstDevID, final int iSubscription);
    
    /**
     * Both source and destination IDs are ints. There is no unique-ID overload.
     */
    public native Ret_EnableSubscription EnableSubscription(final int iSrcDevID, final int iDstDevID, final boolean bEnable);
    
    /**
     * Private. Reached through EnableNotiAndEmail.
     */
    private native Result EnableNotiAndEmailByDevID(final int iSrcDevID, final int iNoti, final int iEmail);
    
    private native Result EnableNotiAndEmailByUniID(final String strDevUniqueID, final int iNoti, final int iEmail);
    
    /**
     * Private. Reached through EnableAllEmail.
     */
    private native Result EnableAllEmailByDevID(final int iSrcDevID, final boolean bEnableAllEmail);
    
    private native Result EnableAllEmailByUniID(final String strDevUniqueID, final boolean bEnableAllEmail);
    
    /**
     * Public with an int ID only; there is no unique-ID form.
     */
    public native Result EnableMessage(final int iSrcDevID, final boolean bEnableMessage);
	
	public native Ret_GetDeviceList GetDeviceList(final String strGMTCreateTime);

	/**
	 * Thirteen arguments go to native code unchecked: nothing here trims strings or compares them
	 * with the MAXLEN_* limits. The ints take whatever codes callers pass.
	 */
	public native Ret_RegisterDevice RegisterDevice(final String strDevUId,
					                                final int iOsType,
					                                final int iDevType,
					                                final String strDevName,
					                                final String strDevRemark,
					                                final String strDevToken,
					                                final int iTimeOption,
					                                final String strOsVersion,
					                                final String strLocale,
					                                final TimeZoneSetting timezoneSetting,
													final String strEmails, 
													final String strEmailsType, 
													final String strRelatedItemIDsDescriptions);
	
	/**
	 * No unique-ID form. Time zone settings pass as a TimeZoneSetting object.
	 */
	public native Result EditDeviceInfo(final int iSrcDevID,
	                                    final String strDevName,
	                                    final String strDevRemark,
	                                    final TimeZoneSetting tsEmailADT,
	                                    final String strOsVersion,
	                                    final String strLocale,
	                                    final String strEnableEmailTypes);
	
	/**
	 * The content size is a separate long argument, not derived from strMessageContent here, so
	 * callers must pass a length that matches.
	 */
	public native Ret_PublishMessage PublishOneMessage(final String strMessageID,
	                                                   final int iMessageClass,
			                                           final long lMessageContentSize,
			                                           final String strMessageContent, 
			                                           final int iPressTimeout);
	
	/**
	 * Private backers for GetSubscriptionList.
	 */
	private native Ret_GetSubscriptionList GetSubscriptionListByDID(final int iSrcDevID);
	
	private native Ret_GetSubscriptionList GetSubscriptionListByUID(final String strDevUID);
    
    /**
     * Called twice by Init: first with every setting and a null address, later from the lookup
     * thread with only strLogServerAdress set.
     */
    private native int InitNative(final String strIniPath,
    							  final String sCrtPath,
			                      final String strProductKey,
			                      final String strSecret,
			                      final String strAccount, 
			                      final boolean bIsUnifiedID,
			                      final String strPwdorToken, 
			                      final boolean bIsToken, 
			                      final String strCoreAPIDevID, 
			                      final String strCoreAPIDevName, 
			                      final String strLogServerAdress);
    
    /**
     * Private. Reached through GetEmailList.
     */
    private native Ret_GetEmailList GetEmailListByDevID(final int iSrcDevID, final String strAddresses);
    
    private native Ret_GetEmailList GetEmailListByUniID(final String strDevUniqueID, final String strAddresses);

	/**
	 * Private. Reached through IsAllEmailAvailable.
	 */
	private native Ret_AllEmailAvailable IsAllEmailAvailableByDevID(final int srcDevID);

	private native Ret_AllEmailAvailable IsAllEmailAvailableByUniID(final String strDeviceUniqueID);

	/**
	 * Public with an int ID only.
	 */
	public native Ret_QueryMessage QueryMessage(final int srcDevID, final String strMessageID);

	/**
	 * Private. Reached through GetDeviceRelatedItemList.
	 */
	private native Ret_GetRelatedItemList NGetDevRelatedItemListByDID(final int srcDevID);

	private native Ret_GetRelatedItemList NGetDevRelatedItemListByUID(final String strDeviceUniqueID);

	/**
	 * int IDs only, with no unique-ID overload.
	 */
	public native Result RemoveRelatedItem(final int srcDevID, final int relatedItemID);

	public native Result ToggleRelatedItem(final int srcDevID, final int relatedItemID,
			final boolean bToggleOn);

	/**
	 * Private. Reached through EnableQuartz.
	 */
	private native Ret_EnableQuartz EnableQuartzDevID(final int iSrcDevID, final String strQuartzType, final boolean bEnable);

	private native Ret_EnableQuartz EnableQuartzUniID(final String strDeviceUniqueID, final String strQuartzType, final boolean bEnable);

	/**
	 * One QrtzSchedItem is passed whole. Java does not say whether it adds or edits.
	 */
	private native Ret_QrtzSchedAddOrEdit QrtzSchedAddOrEditDevID(final int iSrcDevID, final QrtzSchedItem qsi);

	private native Ret_QrtzSchedAddOrEdit QrtzSchedAddOrEditUniID(final String strDeviceUniqueID, final QrtzSchedItem qsi);

	/**
	 * Private. Reached through GetQrtzSchedList.
	 */
	private native Ret_GetQrtzSchedList GetQrtzSchedListDevID(final int iSrcDevID, final int quartzId, final String scheduleId);

	private native Ret_GetQrtzSchedList GetQrtzSchedListUniID(final String strDeviceUniqueID, final int quartzId, final String scheduleId);

	/**
	 * Private. Reached through QrtzSchelDelete.
	 */
	private native Result QrtzSchelDeleteDevID(final int iSrcDevID, final int quartzId, final String scheduleId);

	private native Result QrtzSchelDeleteUniID(final String strDeviceUniqueID, final int quartzId, final String scheduleId);

	/**
	 * Private. Reached through GetMessageCount.
	 */
	private native Ret_GetMessageCount GetMessageCountDevID(final int iSrcDevID);

	private native Ret_GetMessageCount GetMessageCountUniID(final String strDeviceUniqueID);


	/**
	 * The noti and email values are ints, not booleans, passed through unchanged.
	 */
	public Result EnableNotiAndEmail(final int iSrcDevID, final int iNoti, final int iEmail){
		return EnableNotiAndEmailByDevID(iSrcDevID, iNoti, iEmail);
	}
	
	/**
	 * Unique-ID counterpart.
	 */
	public Result EnableNotiAndEmail(final String strDevUniqueID, final int iNoti, final int iEmail){
		return EnableNotiAndEmailByUniID(strDevUniqueID, iNoti, iEmail);
	}

	/**
	 * A single boolean switch, by int ID.
	 */
	public Result EnableAllEmail(final int iSrcDevID, final boolean bEnableAllEmail){
		return EnableAllEmailByDevID(iSrcDevID, bEnableAllEmail);
	}

	/**
	 * Unique-ID counterpart.
	 */
	public Result EnableAllEmail(final String strDevUniqueID, final boolean bEnableAllEmail){
		return EnableAllEmailByUniID(strDevUniqueID, bEnableAllEmail);
	}

	/**
	 * Returns Ret_AllEmailAvailable from the DevID native.
	 */
	public Ret_AllEmailAvailable IsAllEmailAvailable(final int srcDevID){
		return IsAllEmailAvailableByDevID(srcDevID);
	}

	/**
	 * Unique-ID counterpart.
	 */
	public Ret_AllEmailAvailable IsAllEmailAvailable(final String strDeviceUniqueID){
		return IsAllEmailAvailableByUniID(strDeviceUniqueID);
	}

	/**
	 * The public name differs from the native one: this calls NGetDevRelatedItemListByDID.
	 */
	public Ret_GetRelatedItemList GetDeviceRelatedItemList(final int iDevID){
		return NGetDevRelatedItemListByDID(iDevID);
	}

	/**
	 * Unique-ID counterpart, calling NGetDevRelatedItemListByUID.
	 */
	public Ret_GetRelatedItemList GetDeviceRelatedItemList(final String strDevUniqueID)
	{
		return NGetDevRelatedItemListByUID(strDevUniqueID);
	}

	/**
	 * The quartz type is a String, not an int constant, and is passed through as is.
	 */
	public Ret_EnableQuartz EnableQuartz(final int iSrcDevID, final String strQuartzType, final boolean bEnable)
	{
		return EnableQuartzDevID(iSrcDevID, strQuartzType, bEnable);
	}

	/**
	 * Unique-ID counterpart.
	 */
	public Ret_EnableQuartz EnableQuartz(final String strDeviceUniqueID, final String strQuartzType, final boolean bEnable)
	{
		return EnableQuartzUniID(strDeviceUniqueID, strQuartzType, bEnable);
	}

	/**
	 * By int ID, with the item passed whole.
	 */
	public Ret_QrtzSchedAddOrEdit QrtzSchedAddOrEdit(final int iSrcDevID, final QrtzSchedItem qsi)
	{
		return QrtzSchedAddOrEditDevID(iSrcDevID, qsi);
	}

	/**
	 * Unique-ID counterpart.
	 */
	public Ret_QrtzSchedAddOrEdit QrtzSchedAddOrEdit(final String strDeviceUniqueID, final QrtzSchedItem qsi)
	{
		return QrtzSchedAddOrEditUniID(strDeviceUniqueID, qsi);
	}

	/**
	 * quartzId is an int and scheduleId a String, in the same order as the native call.
	 */
	public Ret_GetQrtzSchedList GetQrtzSchedList(final int iSrcDevID, final int quartzId, final String scheduleId)
	{
		return GetQrtzSchedListDevID(iSrcDevID, quartzId, scheduleId);
	}

	/**
	 * Unique-ID counterpart.
	 */
	public Ret_GetQrtzSchedList GetQrtzSchedList(final String strDeviceUniqueID, final int quartzId, final String scheduleId)
	{
		return GetQrtzSchedListUniID(strDeviceUniqueID, quartzId, scheduleId);
	}

	/**
	 * Same arguments as GetQrtzSchedList, routed to the delete native.
	 */
	public Result QrtzSchelDelete(final int iSrcDevID, final int quartzId, final String scheduleId)
	{
		return QrtzSchelDeleteDevID(iSrcDevID, quartzId, scheduleId);
	}

	/**
	 * Unique-ID counterpart.
	 */
	public Result QrtzSchelDelete(final String strDeviceUniqueID, final int quartzId, final String scheduleId)
	{
		return QrtzSchelDeleteUniID(strDeviceUniqueID, quartzId, scheduleId);
	}

	/**
	 * By int ID.
	 */
	public Ret_GetMessageCount GetMessageCount(final int iSrcDevID)
	{
		return GetMessageCountDevID(iSrcDevID);
	}

	/**
	 * Last overload pair, by unique ID.
	 */
	public Ret_GetMessageCount GetMessageCount(final String strDeviceUniqueID)
	{
		return GetMessageCountUniID(strDeviceUniqueID);
	}




	/**
	 * Static, so one callback serves every UPNS instance. While it is null, both JNICB methods do
	 * nothing.
	 */
	private static MessageCallback cbMessage = null;

	/**
	 * Replaces any earlier callback. Passing null stops event delivery without error.
	 */
	public static void SetMessageCallback(final MessageCallback callback)
	{
		cbMessage = callback;
	}
}
