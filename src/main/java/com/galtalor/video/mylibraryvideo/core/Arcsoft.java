/*
 * Drives the Closeli camera SDK. It initializes the SDK, logs in with a site id and token, and
 * runs AsyncTasks that load the camera list, CVR days, settings and update info into a
 * CameraListManager. It also builds a pairing QR code and changes settings, reporting mostly from
 * onPostExecute on the main thread. A new site/token pair cancels the running login and the stored
 * collect and settings tasks, logs out any earlier session, swaps in a fresh CameraListManager,
 * and starts a login that may retry once. The getters read whatever the current manager holds.
 */
package com.galtalor.video.mylibraryvideo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.arcsoft.closeli.Closeli;
import com.arcsoft.closeli.ServerConfig;
import com.arcsoft.closeli.addcamera.AddCameraByQrCodeTask;
import com.arcsoft.closeli.addcamera.AddCameraResult;
import com.arcsoft.closeli.esd.CameraSettingParams;
import com.arcsoft.closeli.esd.CameraSettingResult;
import com.arcsoft.closeli.model.CameraInfo;
import com.arcsoft.closeli.model.CameraUpdateInfo;
import com.arcsoft.closeli.model.LoginResult;
import com.arcsoft.closeli.qrcode.QRCodeInfo;
import com.arcsoft.esd.ServiceInfo;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Az Arcsoft SDK-t felügyelő osztály. */
public class Arcsoft {

    public static final String TAG = "Buzz/Arcsoft";

    /** Nem hallgatja a mikrofont */
    public static final int ARCSOFT_MICROPHONE_CLOSE = 0;
    /** Hallgatja a mikrofont */
    public static final int ARCSOFT_MICROPHONE_OPEN = 1;

    private Context context;
    private String siteId;
    private String token;
    private boolean initialized = false;
    private LoginResult loginResult;
    /**
     * Kept so login can see whether an attempt is still RUNNING and cancel it when the site or
     * token changes.
     */
    private AsyncTask<Void, Void, LoginResult> loginTask;
    /**
     * Only the callback from the latest login call is notified, and only while the caller still
     * holds it elsewhere.
     */
    private WeakReference<ArcsoftLoginCallback> loginCallbackRef;
    /**
     * Uses the SDK's own AsyncTask type; a new QR request cancels the previous one.
     */
    private com.arcsoft.closeli.AsyncTask<Void, Void, AddCameraResult> qrCodeTask;
    /**
     * This and the next two fields are kept so startNewLogin can cancel them before switching
     * sites.
     */
    private AsyncTask<Void, Void, CameraSettingParams> settingsTask;
    private AsyncTask<Void, Void, CameraSettingParams> secondSettingsTask;
    private AsyncTask<Void, Void, List<CameraUpdateInfo>> collectUpdateTask;
    private EventManager eventManager;
    private CameraListManager cameraListManager;

    public Arcsoft(Context context) {
        this.context = context;
        this.loginResult = null;
        // Tamper handling in the event manager follows the host setting read at construction.
        this.eventManager = new EventManager(context,CameraPlayerFacade.getHost().isTamperEnabled());
        this.cameraListManager = new CameraListManager();
    }

    public CameraListManager getCameraListManager() {
        return this.cameraListManager;
    }

    public EventManager getEventManager() {
        return this.eventManager;
    }

    public void init() {
        Closeli.enableDebugLog(false);
        Closeli.init(context, Config.getArcsoftProductKey(), Config.getArcsoftProductSecret(), Config.getArcsoftServer());
        Log.e(TAG, "Closeli - version : " + Closeli.getSdkVersion());

        ServerConfig.setTimelineVersion(1);
        // Lets login call init lazily on first use.
        initialized = true;
    }

    public void uninit() {
        Closeli.uninit();
        initialized = false;
    }

    public void login(final String short_site_id, final String token, final ArcsoftLoginCallback callback) {
        // Replaced on every call, even when no task starts, so a login already running reports to
        // this newest callback.
        loginCallbackRef = new WeakReference<ArcsoftLoginCallback>(callback);

        if (!initialized) {
            init();
        }

        // TextUtils.equals treats two nulls as equal, so a first call with null site id and token
        // lands here with no result yet and still starts a login.
        boolean same_conf = TextUtils.equals(siteId, short_site_id) && TextUtils.equals(this.token, token);

        if (same_conf) {

            Log.d(TAG, "login: configuration site_id / token OK " + short_site_id + " / ***");

            // Code 0 is the only success. A null result (no attempt yet) or any other code,
            // including the -1 placeholder written while a task runs, counts as not logged in.
            if (loginResult == null ||
                    (loginResult != null && loginResult.getCode() != 0)) {
                Log.d(TAG, "login: not logged yet");

                // While a task is RUNNING nothing new starts, and that task reports to the
                // callback stored above.
                if (loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING) {
                    Log.d(TAG, "login: not in progress, start new login.");
                    startNewLogin(short_site_id, token);
                }
            } else {
                // Already logged in with these credentials, so success is reported at once,
                // without onAttempt.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } else {
            Log.d(TAG, "login: new login for " + short_site_id + " / ***");

            siteId = short_site_id;
            this.token = token;

            if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "login: cancel old login");
                // cancel(true) interrupts the old task, ending its retry sleep early, and
                // AsyncTask then skips its onPostExecute, so its result never reaches the
                // callback.
                loginTask.cancel(true);
            }

            startNewLogin(short_site_id, token);
        }
    }

    private void startNewLogin(final String siteId, final String token) {

        Log.d(TAG, "startNewLogin");

        // Earlier-session tasks are cancelled first so their results do not land in the new
        // session's state.
        if (collectUpdateTask != null) {
            Log.d(TAG, "Cancel collect task");
            collectUpdateTask.cancel(true);
            collectUpdateTask = null;
        }

        if (settingsTask != null) {
            Log.d(TAG, "Cancel settings task");
            settingsTask.cancel(true);
            settingsTask = null;
        }

        if (secondSettingsTask != null) {
            Log.d(TAG, "Cancel second settings task");
            secondSettingsTask.cancel(true);
            secondSettingsTask = null;
        }

        // A non-null result means an attempt has at least begun, since the task writes a -1
        // placeholder, so the earlier session is logged out first.
        if (this.loginResult != null) {
            Log.d(TAG, "Before Logout");
            Closeli.logout();
            Log.d(TAG, "After Logout");
        }

        // A fresh manager drops the previous site's cameras; tasks that read the field afterwards
        // write into the new one.
        this.cameraListManager = new CameraListManager();

        startLoginTask(siteId, token, false);
    }

    private void startLoginTask(final String siteId, final String token, final boolean retry) {

        Log.d(TAG, "Call login task");

        // Cleared so login treats the session as not logged in until this task completes.
        loginResult = null;
        loginTask = createLoginTask(siteId, token, retry);
        Log.d(TAG, "Call login task " + loginTask);
        loginTask.execute();
        Log.d(TAG, "Call login end " + loginTask);
    }

    private AsyncTask<Void, Void, LoginResult> createLoginTask(final String siteId, final String token, final boolean retry) {

        AsyncTask<Void, Void, LoginResult> task = new AsyncTask<Void, Void, LoginResult> () {

            @Override
            protected LoginResult doInBackground(Void... voids) {
                // Placeholder failure code that marks an attempt in progress for login's checks.
                loginResult = new LoginResult(-1, "");
                Log.d(TAG, "loginWithToken... (" + siteId + ")(***) retry: " + retry);

                if (retry) {
                    try {
                        // The retry waits 2000 ms; an interrupt from cancel(true) ends the wait
                        // with a -1 result.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        Log.d(TAG, "Sleep retry interrupted");
                        return new LoginResult(-1, "");
                    }
                }

                return Closeli.loginWithToken(siteId, token, false);
            }

            @Override
            protected void onPostExecute(LoginResult result) {

                loginResult = result;
                Log.d(TAG, "loginWithToken result: " + result.getCode());

                // Read at completion, so the callback from the most recent login call receives the
                // outcome.
                ArcsoftLoginCallback callback = loginCallbackRef.get();

                if (callback != null) {
                    // Called for every attempt: a failed try followed by a successful retry gives
                    // two onAttempt calls, then onSuccess.
                    callback.onAttempt(siteId, token, result.getCode());
                }

                if (loginResult.getCode() == 0) {

                    if (callback != null) {
                        Log.d(TAG, "LOGIN SUCCESS");
                        callback.onSuccess();
                    }
                } else {
                    // The first failure starts one retry with retry=true, which replaces
                    // loginTask. A second failure ends in onFailure, so each startNewLogin makes
                    // at most two attempts about 2 s apart.
                    if (!retry) {
                        Log.d(TAG, "LOGIN FAIL ONCE");
                        startLoginTask(siteId, token, true);
                    } else {
                        if (callback != null) {
                            Log.d(TAG, "LOGIN FAIL");
                            callback.onFailure();
                        }
                    }
                }
            }
        };

        return task;
    }

    public void generateQrCode(final String ssid, final String password, final ImageView imageView, final int size, final ArcsoftQrcodeCallback callback) {
        final QRCodeInfo qrCodeInfo = new QRCodeInfo("c4", ssid, password, QRCodeInfo.SecurityType.Visible);
        Log.d(TAG, "generateQrCode: " + ssid + " / *** / " + imageView);

        if (qrCodeTask != null) {
            qrCodeTask.cancel(true);
        }

        qrCodeTask = new com.arcsoft.closeli.AsyncTask<Void, Void, AddCameraResult>() {
            @Override
            protected AddCameraResult doInBackground(Void... voids) {
                // Blocks this worker thread until the SDK returns the add-camera result; the
                // square bitmaps, size by size pixels, come through onGenerateBitmaps.
                return Closeli.addCameraByQrCode(qrCodeInfo, size, size, new AddCameraByQrCodeTask.IAddCameraByQrCodeCallback() {
                    @Override
                    public void onGenerateBitmaps(final AddCameraByQrCodeTask.IAddCameraByQrCodeController iAddCameraByQrCodeController, final Bitmap[] bitmaps) {

                        Log.d(TAG, "onGenerateBitmaps: " + bitmaps.length);

                        // Posted to the view so the bitmap is set and the callback runs on the UI
                        // thread.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first bitmap is shown; an empty array or a null first
                                // entry shows nothing and skips onQrCodeGenerated.
                                if (bitmaps.length > 0 && bitmaps[0] != null) {
                                    imageView.setImageBitmap(bitmaps[0]);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    callback.onQrCodeGenerated(iAddCameraByQrCodeController);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            protected void onPostExecute(AddCameraResult addCameraResult) {

                // Code 0 triggers no callback here; 4106 and other non-zero codes each have their
                // own callback.
                Log.d(TAG, "Result: " + addCameraResult.getCode());
                // 4106: a kamera már telepítve van
                if (addCameraResult.getCode() == 4106) {
                    callback.onCameraAllreadyInstalledError();
                } else
                if (addCameraResult.getCode() != 0)
                    callback.onFailure();
            }
        };

        qrCodeTask.execute();
    }

    public void refreshCameraList(final ArcsoftCameraListCallback callback) {

        // Not kept in a field, so a new login does not cancel it; it uses whichever manager is
        // current when it runs.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer> () {
            @Override
            protected Integer doInBackground(Void... voids) {
                Log.d(TAG, "REFRESH CAMERA LIST");
                return cameraListManager.getCameraListFromServer(context);
            }

            @Override
            protected void onPostExecute(Integer result) {

                Log.d(TAG, "refreshCameraList result " + result);

                // 0 from getCameraListFromServer means success; any other value calls onFailure.
                if (result == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        };

        task.execute(new Void[0]);
    }

    public void collectCameraData(final CameraInfo camera, final String deviceId, final ArcsoftCollectCameraDataCallback callback) {
        Log.d(TAG,  "collectCameraData...");

        // Created on the calling thread and handed to EventManager, so this must be called from a
        // thread with a Looper, such as the main thread.
        final Handler handler = new Handler();

        secondSettingsTask = new AsyncTask<Void, Void, CameraSettingParams> () {

            @Override
            protected CameraSettingParams doInBackground(Void... params) {
                boolean alreadyCollecting = false;

                // CVR days are cached per device under "cvr" plus deviceId; -1 means nothing is
                // cached.
                SharedPreferences sharedPreferences = context.getSharedPreferences("galtalor.CVR", Context.MODE_PRIVATE);
                int cvrDays = sharedPreferences.getInt("cvr" + deviceId, -1);
                // A cached value is published before the network lookup; onNewData is called here
                // on the worker thread.
                if (cvrDays != -1) {
                    Log.d(TAG, "CVR in cache " + cvrDays);
                    cameraListManager.setCameraCvrDays(camera.getSrcId(), cvrDays);
                    callback.onNewData();
                }

                // A cached positive value starts event collection right away, and
                // alreadyCollecting records that for the reconciliation below.
                if (cvrDays > 0) {
                    eventManager.startCollectingEvents(handler, camera.getSrcId(), deviceId, callback);
                    alreadyCollecting = true;
                }

                cvrDays = getCvrDays(camera);
                // A new login cancels this task: the old site's data must not reach the new list
                // nor start events.
                if (isCancelled()) return null;

                cameraListManager.setCameraCvrDays(camera.getSrcId(), cvrDays);
                sharedPreferences.edit().putInt("cvr" + deviceId, cvrDays).apply();
                callback.onNewData();

                // Reconciles with the fresh value. Cached 7 but server 0 stops the events started
                // above. Cached -1 or 0 but server 30 starts them now. Other combinations leave
                // collection as it is.
                if (alreadyCollecting && cvrDays == 0) {
                    eventManager.stopCollectingEvents();
                } else if (!alreadyCollecting && cvrDays > 0) {
                    eventManager.startCollectingEvents(handler, camera.getSrcId(), deviceId, callback);
                }

                // Settings are fetched last; onPostExecute stores them and calls onFinish on the
                // main thread.
                return Closeli.getCameraSettings(context, camera);
            }

            @Override
            protected void onPostExecute(CameraSettingParams cameraSettingParamsResult) {
                Log.d(TAG,  "collectCameraData onPostExecute.");
                cameraListManager.setCameraSettings(camera.getSrcId(), cameraSettingParamsResult);
                callback.onFinish();
            };
        };

        Log.d(TAG,  "collect settings update info ... " + secondSettingsTask);
        secondSettingsTask.execute();
    }

    public CameraSettingParams getSettings(String srcId) {
        // Null when the current manager has no entry for srcId, for example after a login replaced
        // the manager.
        return cameraListManager.getCameraData(srcId) != null ? cameraListManager.getCameraData(srcId).cameraSettings : null;
    }

    public void collectCameraSettings(final CameraInfo camera, final ArcsoftCollectCameraDataCallback callback) {
        Log.d(TAG,  "collectCameraData...");

        // Stored so a new login can cancel it.
        settingsTask = new AsyncTask<Void, Void, CameraSettingParams> () {

            @Override
            protected CameraSettingParams doInBackground(Void... params) {
                return Closeli.getCameraSettings(context, camera);
            }

            @Override
            protected void onPostExecute(CameraSettingParams cameraSettingParamsResult) {
                Log.d(TAG,  "collectCameraData onPostExecute.");
                cameraListManager.setCameraSettings(camera.getSrcId(), cameraSettingParamsResult);
                callback.onFinish();
            };
        };

        settingsTask.execute();
    }

    public CameraUpdateInfo getUpdateInfo(String srcId) {
        return cameraListManager.getCameraData(srcId) != null ? cameraListManager.getCameraData(srcId).cameraUpdateInfo : null;
    }

    public void collectUpdateInfo(final CameraInfo camera, final ArcsoftCollectCameraDataCallback callback) {
        Log.d(TAG, "collect update info ... ");

        collectUpdateTask = new AsyncTask<Void, Void, List<CameraUpdateInfo>> () {

            @Override
            protected List<CameraUpdateInfo> doInBackground(Void... voids) {
                List<CameraInfo> cameraInfoList = new ArrayList<CameraInfo>();
                cameraInfoList.add(camera);
                // Checks a one-element list. Only entries whose srcId matches are stored, and
                // onFinish still runs when the result is null.
                return Closeli.checkCameraUpdate(cameraInfoList);
            }

            @Override
            protected void onPostExecute(List<CameraUpdateInfo> result) {
                Log.d(TAG,  "collectCameraData onPostExecute.");
                if (result != null) {
                    for (CameraUpdateInfo updateInfo : result) {
                        if (updateInfo.getSrcId().equals(camera.getSrcId())) {
                            cameraListManager.setCameraUpdateInfo(camera.getSrcId(), updateInfo);
                        }
                    }
                }

                callback.onFinish();
            };
        };

        Log.d(TAG, "collect update info ... " + collectUpdateTask);
        collectUpdateTask.execute();
    }

    public void stopCollectCameraData() {
        eventManager.stopCollectingEvents();
    }

    /**
     * A kamerához tartozó CVR napok számának lekérdezése.
     * Amennyiben nincsen érvényes előfizetés 0-t ad vissza.
     * @param camera Arcsoft Kamera objektum.
     */
    private int getCvrDays(CameraInfo camera) {
        int cvrDays = 0;

        // A service status of 0 gives 0 days.
        if (camera.getServiceStatus() == 0) {
            // A CVR nincsen engedélyezve a kamerán.
            cvrDays = 0;
        } else if (Closeli.getCloseliServiceDetailsInfo(camera) == null || Closeli.getCloseliServiceDetailsInfo(camera).getServiceDetailsList() == null) {
            // Nincs szolgáltatás-információ, 0 marad.
        } else {
            int serviceId = camera.getServiceId();

            Log.d(TAG,  "get closeli service details");
            List<ServiceInfo> serviceList = Closeli.getCloseliServiceDetailsInfo(camera).getServiceDetailsList();
            if (serviceList != null) {
                // The first service whose id equals the camera's service id supplies its DVR days;
                // no match falls through to 0.
                for (ServiceInfo serviceInfo : serviceList) {
                    if (serviceInfo.iServiceID == serviceId)
                        return serviceInfo.iDVRDays;
                }
            }
        }

        return cvrDays;
    }

    public void updateSetting(final CameraSettingParams.CameraSettingType settingsType, final CameraSettingParams data, final ArcsoftSettingsUpdateCallback callback) {
    	Log.d(TAG, "updateSetting " + settingsType.name());

        // Not kept in a field, so a new login does not cancel it.
        new AsyncTask<Void, Void, CameraSettingResult> () {

            @Override
            protected CameraSettingResult doInBackground(Void... voids) {
                CameraSettingResult result = Closeli.changeCameraSettings(context, settingsType, data);
                return result;
            }

            @Override
            protected void onPostExecute(CameraSettingResult cameraSettingResult) {
                Log.d(TAG,  "updateSetting " + settingsType.name() + " result = " + cameraSettingResult.getCode());

                // Code 0 calls onSuccess and anything else calls onFailure; onFinish follows in
                // both cases.
                if (cameraSettingResult.getCode() == 0) {
                	callback.onSuccess();
                } else {
                	callback.onFailure();
                }
                callback.onFinish();
            };
        }.execute(new Void[0]);
    }

}
