/*
 * Gives Java access to a native cloud library: nearly every operation is a native method. The Java
 * code adds a lazily created shared instance and a static transfer callback to which progress
 * calls are forwarded. It can also rewrite server URLs so that the host is replaced by its
 * resolved IP address. The download wrappers resolve the URL with getServerIP and pass the IP form
 * to the private native call only when isUseIP is true and resolution succeeded. When isUseIP is
 * true, init, setAuthServer and setOauthServer still apply the given server URL at once on the
 * calling thread, and also start a thread that tries resolution up to three times, 30 seconds
 * apart, then sets the server again in resolved form.
 */
package com.arcsoft.coreapi.sdk;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CoreCloudAPI {

  public static final int CORE_CURLE_COULDNT_RESOLVE_HOST = 0x00000006;

  /**
   * Integer status codes: 0 for success, -1 for unknown, and two numbered groups starting at 100
   * and at 200.
   */
  public static final int CORE_OK = 0;
  public static final int CORE_ERR_UNKNOWN = -1;

  public static final int CORE_ERR_NOMEMORY = 100;
  public static final int CORE_ERR_INVALID_PARAM = 101;
  public static final int CORE_ERR_INTERNAL = 102;
  public static final int CORE_ERR_CURL_INIT = 103;
  public static final int CORE_ERR_NETWORK = 104;
  public static final int CORE_ERR_CANCELED = 105;
  public static final int CORE_ERR_SERVER = 106;

  public static final int CORE_ERR_CLIENTID = 200;
  public static final int CORE_ERR_TOKEN = 201;
  public static final int CORE_ERR_API_SERVER = 202;
  public static final int CORE_ERR_DEVICEID = 203;
  public static final int CORE_ERR_PAGESIZE = 204;

  public static final int CORE_ERR_INVALID_EMAIL = 205;
  public static final int CORE_ERR_NAME_LENGTH = 206;
  public static final int CORE_ERR_INVALID_NAME = 207;
  public static final int CORE_ERR_FILENAME_LENGTH = 208;
  public static final int CORE_ERR_INVALID_FILENAME = 209;
  public static final int CORE_ERR_PASSWORD_LENGTH = 210;
  public static final int CORE_ERR_INVALID_PASSWORD = 211;
  public static final int CORE_ERR_ID_LENGTH = 212;
  public static final int CORE_ERR_INVALID_ID = 213;
  public static final int CORE_ERR_DOWNLOAD_FAILED = 214;
  public static final int CORE_ERR_DOWNLOAD_NOT_FINISHED = 215;
  public static final int CORE_ERR_FILE = 216;
  public static final int CORE_ERR_FILEID_LENGTH = 217;

  public static final int CORE_ERR_UNIFIEDID_LENGTH = 218;
  public static final int CORE_ERR_EMAIL_LENGTH = 219;
  public static final int CORE_ERR_TAG_LENGTH = 220;

  public static final int CORE_ERR_ILLEGAL_CHAR = 221;
  public static final int CORE_ERR_INVALID_MOBILE = 222;
  public static final int CORE_ERR_INVALID_CHECKCODE = 223;

  /**
   * Creates the instance on the first call and returns the same one afterwards.
   */
  public static CoreCloudAPI getInstance() {
    if (mInstance == null) {
      mInstance = new CoreCloudAPI();
    }
    return mInstance;
  }

  // Replaces the host part of the URL with its resolved IP address; null if it cannot be resolved
  private String getServerIP(String szServerUrl) {
    Log.i("CoreCloudSDK", "Start parsing domain: " + szServerUrl);
    // The first ':' is taken as the end of the scheme; a URL without one is rejected.
    int idx = szServerUrl.indexOf(':');
    if (idx < 0) {
      Log.e("CoreCloudSDK", "Domain error");
      return null;
    }

    idx += 3;
    String szProtocol = szServerUrl.substring(0, idx);
    String szDomain = szServerUrl.substring(idx);
    String sz = "";
    idx = szDomain.indexOf('/');
    // Without a path the rest stays empty, and the result is the protocol followed by the address.
    if (idx >= 0) {
      sz = szDomain.substring(idx);
      szDomain = szDomain.substring(0, idx);
    }

    try {
      // getByName looks names up and accepts a literal address as it is. getHostAddress gives the
      // textual form, which for an IPv6 result is not dotted IPv4.
      InetAddress addr = InetAddress.getByName(szDomain);
      szDomain = addr.getHostAddress();
      szServerUrl = szProtocol + szDomain + sz;
    } catch (UnknownHostException e) {
      // Callers treat null as a signal to keep the original URL or to retry.
      Log.e("CoreCloudSDK", "Host can't be resolved by java, still using " + szServerUrl);
      Log.i("CoreCloudSDK", "End parsing domain");
      return null;
    }

    return szServerUrl;
  }

  private boolean isIPv4(String szIP) {
    if (szIP.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
      String[] sz = szIP.split("\\.");
      if ((Integer.parseInt(sz[0]) < 255) && (Integer.parseInt(sz[1]) < 255)
          && (Integer.parseInt(sz[2]) < 255) && (Integer.parseInt(sz[3]) < 255))
        return true;
    }

    return false;
  }

  /**
   * The callback lives in a static field, so setting it replaces the callback for every user of
   * this class.
   */
  public void setCallback(CoreCloudTransferCallback callback) {
    mCallback = callback;
  }

  public void onDownloadProgress(String szServerFileId, String szDir, long lFinishSize,
      long lSpeed) {
    // Nothing happens while no callback is set.
    if (mCallback != null)
      mCallback.onDownloadProgress(szServerFileId, szDir, lFinishSize, lSpeed);
  }

  public void onUploadProgress(String szDir, String szClientFileId, long lFinishSize,
      long lAllFinishSize, long lSpeed) {
    if (mCallback != null)
      mCallback.onUploadProgress(szDir, szClientFileId, lFinishSize, lAllFinishSize, lSpeed);
  }

  public int init(Object coreParam, boolean isUseIP) {
    // coreParam must be a CoreCloudDef.CoreCloudParam; otherwise the cast throws before any thread
    // starts or init0 runs.
    final CoreCloudDef.CoreCloudParam param = (CoreCloudDef.CoreCloudParam) coreParam;
    if (isUseIP) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          // Up to three attempts, each failed lookup followed by a 30-second sleep, so if all fail
          // this takes about 90 seconds and the auth server is never set from here.
          for (int iRetryCount = 0; iRetryCount < 3; iRetryCount++) {
            String szServer = CoreCloudAPI.this.getServerIP(param.szAuthServer);
            if (szServer == null) {
              try {
                Log.e("CoreCloudSDK", "sleep 30 seconds");
                Thread.sleep(30000);
              } catch (Exception e) {
                Log.e("CoreCloudSDK", e.getMessage());
                continue;
              }
            } else {
              // Extracts the host again to check that the lookup produced IPv4; if it did not, the
              // original URL is set back instead.
              String szHost = szServer.substring(szServer.indexOf(':') + 3);
              int idx = szHost.indexOf('/');
              if (idx >= 0) {
                szHost = szHost.substring(0, idx);
              }
              if (CoreCloudAPI.this.isIPv4(szHost)) {
                CoreCloudAPI.this.setAuthServer0(szServer);
                Log.e("CoreCloudSDK SetAuthServer ip: ", szServer);
              } else {
                CoreCloudAPI.this.setAuthServer0(param.szAuthServer);
                Log.e("CoreCloudSDK SetAuthServer as: ", param.szAuthServer);
              }
              break;
            }
          }
        }
      }).start();
    }
    // Runs on the caller's thread without waiting for the resolution thread; its result is the
    // value returned.
    return init0(coreParam);
  }

  /**
   * Joins the ids with a trailing comma: a and b give "a,b,", and an empty array gives an empty
   * string.
   */
  public CoreCloudDef.CorePicListParam ToUpdateFriendHeadPic(String[] userIdList) {
    String list = "";
    for (int i = 0; i < userIdList.length; ++i) {
      list += userIdList[i];
      list += ',';
    }
    Log.e("updateFriendHeadPic email list is: ", list);
    return updateFriendHeadPic(list);
  }

  public int createUploadSession(Object coreParam) {
    return createUploadSession0((CoreCloudDef.CoreUploadParam) coreParam);
  }

  public int downloadFile(int nDownload, String szFilePath, String szLocalDir, boolean bstoptask,
      boolean isUseIP) {

    // The lookup runs even when isUseIP is false, and its result is then ignored.
    String szServer = getServerIP(szFilePath);
    return downloadFile0(nDownload, (isUseIP && (szServer != null)) ? szServer : szFilePath,
        szLocalDir, bstoptask);
  }

  public int downloadFile(int nDownload, String szServerUrl, String szClientFileId,
      String szServerFileId, long uServerFileVersion, String szLocalDir, boolean bstoptask,
      boolean isUseIP) {
    String szServer = getServerIP(szServerUrl);
    return downloadFile0(nDownload, (isUseIP && (szServer != null)) ? szServer : szServerUrl,
        szClientFileId, szServerFileId, uServerFileVersion, szLocalDir, bstoptask);
  }

  public int downloadThumbnail(int nDownload, String szServerUrl, String szClientFileId,
      String szServerFileId, long uServerFileVersion, String szLocalDir, boolean bstoptask,
      boolean isUseIP) {
    String szServer = getServerIP(szServerUrl);

    return downloadThumbnail0(nDownload, (isUseIP && (szServer != null)) ? szServer : szServerUrl,
        szClientFileId, szServerFileId, uServerFileVersion, szLocalDir, bstoptask);
  }

  public int downloadSharedFile(int nDownload, String szServerUrl, String szClientFileId,
      String szServerFileId, String szDownloadCode, boolean bstoptask, String szCodeString,
      boolean isUseIP) {
    String szServer = getServerIP(szServerUrl);
    return downloadSharedFile0(nDownload, (isUseIP && (szServer != null)) ? szServer : szServerUrl,
        szClientFileId, szServerFileId, szDownloadCode, bstoptask, szCodeString);
  }

  /**
   * The caller receives the result of the direct setAuthServer0 call. The thread's own call, made
   * only after a successful lookup, uses the resolved URL without the IPv4 check that init
   * applies, and its result is discarded.
   */
  public int setAuthServer(final String szServerUrl, boolean isUseIP) {
    if (isUseIP) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          for (int iRetryCount = 0; iRetryCount < 3; iRetryCount++) {
            String szServer = CoreCloudAPI.this.getServerIP(szServerUrl);
            if (szServer == null) {
              try {
                Log.e("CoreCloudSDK", "sleep 30 seconds");
                Thread.sleep(30000);
              } catch (Exception e) {
                Log.e("CoreCloudSDK", e.getMessage());
                continue;
              }
            } else {
              CoreCloudAPI.this.setAuthServer0(szServer);
              break;
            }
          }
        }
      }).start();
    }
    return setAuthServer0(szServerUrl);
  }

  /**
   * Uses the same retry scheme as setAuthServer, applied to the OAuth server URL.
   */
  public int setOauthServer(final String szOauthServerUrl, boolean isUseIP) {
    if (isUseIP) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          for (int iRetryCount = 0; iRetryCount < 3; iRetryCount++) {
            String szServer = CoreCloudAPI.this.getServerIP(szOauthServerUrl);
            if (szServer == null) {
              try {
                Log.e("CoreCloudSDK", "sleep 30 seconds");
                Thread.sleep(30000);
              } catch (Exception e) {
                Log.e("CoreCloudSDK", e.getMessage());
                continue;
              }
            } else {
              CoreCloudAPI.this.setOauthServer0(szServer);
              break;
            }
          }
        }
      }).start();
    }
    return setOauthServer0(szOauthServerUrl);
  }

  public native void setDebugMode(int nLevel);

  /**
   * Reached only through init, which casts the argument first and may start resolution.
   */
  private native int init0(Object coreParam);

  public native void uninit();

  public native String getVersion();

  public native String getUploadGUID(int uploadSession);

  public native String getDownloadGUID(int downloadSession);

  public native CoreCloudDef.CoreFileVersionInfo[] getFileVersionList(String filePath);

  public native int getFileInfo(String clientId, String remotePath, long fileSize,
      Object coreFileInfo, boolean type, String flags);

  public native int setFlowInfo(String accessToken);

  public native int setAccessToken(String accessToken);

  public native String getAccessToken();

  public native int setAppKey(String appKey);

  public native String getAppKey();

  public native int setAppSecret(String appSecret);

  public native String getAppSecret();

  public native int setDeviceId(String deviceId);

  public native String getDeviceId();

  public native int setDeviceName(String deviceName);

  public native String getDeviceName();

  public native long getTimeout();

  public native int setTimeout(long ms);

  /**
   * Called directly by setAuthServer and init, and also from their resolution threads.
   */
  private native int setAuthServer0(String authServer);

  private native int setOauthServer0(String oauthServer);

  public native String getAuthServer();

  public native String getOauthServer();

  public native int getLastError();

  public native int accessToken(String username, String password, Object coreTokenInfo);

  public native int register(Object coreRegisterParam, Object coreSucStrInfo);

  public native int login(Object coreUserInfo, Object coreDeviceInfo);

  public native int logout(String logOut);

  public native int activate(String clientId, String activate);

  public native int sendActivateMail(String base64Email, String base64Lang);

  public native String checkEmail(String checkEmail);

  public native CoreCloudDef.IsAuthorized functionCheck(String email, String openId,
      String type);

  public native String GetImageList(String email, String openId, String type, String param);

  public native int DeleteImage(String mac, String param, String role);

  public native int SetImageName(String email, String openId, String accessToken, String imgId);

  public native int ChangePassword(Object info);

  public native int verifyCheckCode(Object authCode);

  public native int bindMobile(Object mobileData);

  public native int ResetPassword(Object resetData);

  public native int changeEmail(String checkCode, String verifyCode, String newEmail);

  public native int ForgetPassword(String passWord, Object UserInfo);

  public native int getUserSpace(Object resp);

  public native int UpdateUserNickname(String nickName);

  public native int changeSubscribe(int subFlag);

  public native int vipSet(String path, Object privilegeInfo);

  public native int vipGet(Object userInfo);

  public native CoreCloudDef.CoreFileListParam getFileList(Object params, String uploadBody);

  public native CoreCloudDef.CoreHighlightsListParm highlightsCheckOrList(boolean check_or_list,
      Object search);

  public native int getCheckCode(Object checkCodeInfo);

  /**
   * Reached through createUploadSession, which casts its argument to CoreUploadParam.
   */
  private native int createUploadSession0(Object coreUploadParam);

  /**
   * Reached through ToUpdateFriendHeadPic, which builds the comma-joined list.
   */
  private native CoreCloudDef.CorePicListParam updateFriendHeadPic(String name);

  public native int destroyUploadSession(int uploadSession);

  public native int preupload(Object mtd, Object coreUploadSession, Object param);

  public native int blockUploadFile(int uploadSession);

  public native int blockUploadMP4(int uploadSession);

  public native int blockUploadUserPic(int uploadSession);

  public native int cancelUpload(int uploadSession);

  public native int createFolder(String remotePath, boolean type, Object coreFileInfo);

  public native int removeFile(String dir, long type, String fileName);
  
  public native int createDownloadSession();

  /**
   * These download natives are private; the public wrappers choose between the given URL and its
   * resolved form.
   */
  private native int downloadFile0(int downloadsession, String szFilePath, String szLocalDir,
      boolean bstoptask);

  private native int downloadFile0(int downloadsession, String szServerUrl,
      String szClientFileId, String szServerFileId, long uServerFileVersion, String szLocalDir,
      boolean bstoptask);

  private native int downloadThumbnail0(int downloadsession, String szServerUrl,
      String szClientFileId, String szServerFileId, long uServerFileVersion, String szLocalDir,
      boolean bstoptask);

  private native int downloadSharedFile0(int downloadsession, String szServerUrl,
      String szClientFileId, String szServerFileId, String szDownloadCode, boolean bstoptask,
      String szCodeString);

  public native int destroyDownloadSession(int dowloadsession);

  public native int cancelDownload(int downloadsession);

  public native int moveFile(String szSrcFileId, String szDstFileId, int bstoptask);

  public native int renameFile(String Id, String szFileDownloadCode, String szSave);

  public native int trashFile(String szFileId);

  public native int untrashFile(String szFileId);

  public native int close(String szAuthServer, String szAccessToken);
  
  public native int copyFile(String szSrcFileId, String dstTrashBelongId, int bstoptask);

  /**
   * Both fields are static, so they are shared by every CoreCloudAPI object.
   */
  private static CoreCloudAPI mInstance = null;
  private static CoreCloudTransferCallback mCallback = null;

}
