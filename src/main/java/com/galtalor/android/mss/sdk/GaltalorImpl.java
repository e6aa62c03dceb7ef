/*
 * Holds the SDK's process-wide state in static fields and is the entry point for registration,
 * login and the account and site fetches. register must come first: it stores the application
 * context and client credentials, builds the shared error constants and a main-thread Handler, and
 * hooks into activity lifecycle callbacks. Other calls go through checkRegistered, which throws
 * until that has happened. The helper objects are created on first use and then kept. After a
 * successful account fetch, or a sites fetch that finds sites, each started activity binds to
 * WebSocketService and unbinds when it stops.
 */
package com.galtalor.android.mss.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.WeakHashMap;

/**
 * Galtalor SDK implementation
 */
public class GaltalorImpl {
	/**
	 * Set by register; checkRegistered treats an empty value as unregistered.
	 */
	static String clientId;
	static String secretCode;
	/**
	 * Only the application context is kept, not the Application or an activity passed in.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context appContext;
	/**
	 * Defaults to production; the field is package-visible and not final, so code in this package
	 * can replace it.
	 */
	static Environment environment = new EnvironmentProd();

	private static ApiCore apiCore;
	private static TokenStore tokenStore;
	private static DictionaryManager dictionaryManager;
	private static CommandManager commandManager;

	/**
	 * Created in register after the main-looper check, so runnables given to postToMainThread run
	 * on the main thread.
	 */
	private static Handler handler;

	@Nullable
	static GaltalorTokenDelegate tokenDelegate;
	@Nullable
	private static GaltalorEventsDelegate eventsDelegate;
	@NonNull
	private static WebSocketEventsDelegate webSocketEventsDelegate = new WebSocketEventsDelegate();


	/**
	 * Maps each started activity to its service connection. Weak keys let an activity's entry
	 * disappear once the activity is no longer referenced elsewhere.
	 */
	private static WeakHashMap<Activity, ServiceConnection> activityConnections;

	/**
	 * Set by a successful account fetch or by a sites fetch with at least one site, and cleared by
	 * disconnect; websocket binding happens only while it is true.
	 */
	private static boolean accountLoaded = false;
	static boolean webSocketEnabled = true;

	/**
	 * Register the SDK (must be done on the main thread).
	 * Further calls only log that the SDK is already registered.
	 *
	 * @param app        Application object
	 * @param clientId   MSS client Id
	 * @param secretCode MSS client secret
	 */
	public static void register(@NonNull Application app, @NonNull String clientId, @NonNull String secretCode) {
		// Repeat calls end here, so the first context, client id and secret stay in place.
		if (appContext != null) {
			GaltalorLog.info("Galtalor", "SDK already registered.");
			return;
		}

		appContext = app.getApplicationContext();
		GaltalorImpl.clientId = clientId;
		GaltalorImpl.secretCode = secretCode;

		// new Handler() below takes the calling thread's looper, so registering off the main
		// thread throws here instead.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("You must register GaltalorSDK on the main thread.");
		}

		handler = new Handler();
		// These constants need localized strings from the context, so they stay null until
		// register runs.
		GaltalorError.ERROR_NETWORK = new GaltalorError("error.network", appContext.getString(R.string.api_error_network));
		GaltalorError.ERROR_UNAUTHORIZED = new GaltalorError("error.unauthorized", appContext.getString(R.string.error_unauthorized));
		GaltalorError.ERROR_SERVER_UNAVAILABLE = new GaltalorError("error.", appContext.getString(R.string.api_error_server));
		GaltalorError.ERROR_COMMAND_TIMEOUT = new GaltalorError("error.technical", "The request timed out");

		GaltalorLog.debug("Galtalor", "Register Galtalor clientID=" + clientId);


		activityConnections = new WeakHashMap<>();

		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				GaltalorLog.debug("Galtalor", " activity  created " + activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				GaltalorLog.debug("Galtalor", "Activity started " + activity);
				// Binding on start and unbinding on stop keeps each activity's service binding
				// limited to the time the activity is visible.
				connectWebSocket(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				GaltalorLog.debug("Galtalor", " activity  resumed " + activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				GaltalorLog.debug("Galtalor", "Activity stopped " + activity);
				disconnectWebSocket(activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});

		// initialise the dictionary
		getDictionaryManager();
	}

	/**
	 * Set Galtalor events delegate
	 *
	 * @param delegate Galtalor delegate
	 */
	public static void setDelegate(@NonNull GaltalorEventsDelegate delegate) {
		eventsDelegate = delegate;
	}

	/**
	 * Start the Login/Authorize activity if not already logged in (user must handle onActivityResult for that use case)
	 *
	 * @param activity    Activity used to startActivity (for login)
	 * @param requestCode User request code
	 * @return false if user is already logged in, true if login request was sent.
	 */
	public static boolean authenticate(@NonNull Activity activity, int requestCode) {
		checkRegistered();

		// Login is started only when the token store reports no access token; otherwise nothing is
		// launched and false is returned.
		if (!getTokenStore().isAccessTokenEmpty(appContext)) {
			return false;
		}

		final Intent intent = new Intent(activity, WebLoginActivity.class);
		// The login result comes back to the caller's onActivityResult under requestCode; nothing
		// here handles it.
		activity.startActivityForResult(intent, requestCode);
		return true;
	}

	public static void disconnect() {
		checkRegistered();
		// Clearing the flag stops later activity starts from binding the websocket; existing
		// bindings remain until their activities stop.
		accountLoaded = false;
		getTokenStore().clearTokens(appContext);
	}

	/**
	 * Result for {@link #getAccount(GetAccountResult)}
	 */
	public interface GetAccountResult {
		void onResult(GaltalorAccount account, GaltalorError error);
	}

	/**
	 * Get account from api
	 *
	 * @param callback Result callback
	 */
	public static void getAccount(@NonNull final GetAccountResult callback) {
		checkRegistered();
		getApiCore().clearCache();
		Api.fetchAccount(new ApiCallback<GaltalorAccount>() {
			@Override
			void onResult(@Nullable GaltalorAccount object, @Nullable GaltalorError error) {
				// Only a non-null account sets the flag; the callback gets the object and the
				// error unchanged.
				if (object != null) {
					accountLoaded = true;
				}
				callback.onResult(object, error);
			}
		});
	}

	/**
	 * Result for {@link #getSites(GetSitesResult)}
	 */
	public interface GetSitesResult {
		void onResult(GaltalorSites object, GaltalorError error);
	}

	/**
	 * Get sites from api
	 *
	 * @param callback Result callback
	 */
	public static void getSites(@NonNull final GetSitesResult callback) {
		checkRegistered();

		Api.fetchSites(new ApiCallback<GaltalorSites>() {
			@Override
			void onResult(@Nullable GaltalorSites object, @Nullable GaltalorError error) {
				// A result with no sites leaves accountLoaded as it was.
				if (object != null && object.hasSites()) {
					accountLoaded = true;
				}
				callback.onResult(object, error);
			}
		});
	}

	/**
	 * Result for {@link #getSite(String, GetSiteResult)}
	 */
	public interface GetSiteResult {
		void onResult(GaltalorSite object, GaltalorError error);
	}

	/**
	 * Get site from api
	 *
	 * @param siteId   Id of the site to find
	 * @param callback Result callback
	 */
	public static void getSite(@NonNull final String siteId, @NonNull final GetSiteResult callback) {
		checkRegistered();

		Api.fetchSites(new ApiCallback<GaltalorSites>() {
			@Override
			void onResult(@Nullable GaltalorSites object, @Nullable GaltalorError error) {
				GaltalorSite site = null;
				// An API error is passed straight through and no search takes place.
				if (error != null) {
					callback.onResult(null, error);
				} else {
					if (object != null && object.hasSites()) {
						accountLoaded = true;

						// Linear search on exact site_id with the first match kept; for sites "A"
						// and "B" and siteId "B", the second site is returned.
						for (GaltalorSite s : object.sites) {
							if (s.site_id.equals(siteId)) {
								site = s;
								break;
							}
						}
					}

					if (site != null) {
						callback.onResult(site, null);
					} else {
						// Covers both an absent or empty sites list and an id that matches no
						// site.
						callback.onResult(null, new GaltalorError("error.business", "site with siteId not found"));
					}
				}
			}
		});
	}

	/**
	 * GaltalorLog ignores levels outside VERBOSE to ERROR and only logs a warning.
	 */
	public static void setSDKLogLevel(int logLevel) {
		GaltalorLog.setLevel(logLevel);
	}

	/**
	 * Check for singleton registered
	 */
	private static void checkRegistered() {
		// A missing context or an empty client id or secret all count as unregistered.
		if (appContext == null || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(secretCode)) {
			throw new RuntimeException("You must register application before to use Galtalor SDK.");
		}
	}

	static Environment getEnvironment() {
		return environment;
	}

	static String getClientId() {
		return clientId;
	}

	static String getSecretCode() {
		return secretCode;
	}

	static Context getContext() {
		return appContext;
	}


	/**
	 * Built on the first call after registration and reused after that; the other three getters
	 * below follow the same pattern.
	 */
	static ApiCore getApiCore() {
		checkRegistered();
		if (apiCore == null) {
			apiCore = new ApiCore();
		}
		return apiCore;
	}

	static DictionaryManager getDictionaryManager() {
		checkRegistered();
		if (dictionaryManager == null) {
			dictionaryManager = new DictionaryManager();
		}
		return dictionaryManager;
	}

	static TokenStore getTokenStore() {
		checkRegistered();
		if (tokenStore == null) {
			tokenStore = new TokenStore();
		}
		return tokenStore;
	}


	static CommandManager getCommandManager(){
		checkRegistered();
		if (commandManager == null) {
			commandManager = new CommandManager();
		}
		return commandManager;
	}

	static void postToMainThread(@NonNull Runnable runnable) {
		checkRegistered();
		// handler is set only in register, so the registration check ensures it exists here.
		handler.post(runnable);
	}

	@Nullable
	static GaltalorTokenDelegate getTokenDelegate() {
		return tokenDelegate;
	}

	@Nullable
	static GaltalorEventsDelegate getListener() {
		return eventsDelegate;
	}

	@NonNull
	static WebSocketEventsDelegate getWebSocketEventsDelegate() {
		return webSocketEventsDelegate;
	}


	private static void connectWebSocket(@NonNull Activity activity) {
		checkRegistered();
		// Both conditions must hold; otherwise nothing is bound and nothing is stored for the
		// activity.
		if (webSocketEnabled && accountLoaded) {
			ServiceConnection connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {

				}

				@Override
				public void onServiceDisconnected(ComponentName name) {

				}
			};

			// Stored before binding so the stop callback can find this same connection to unbind.
			activityConnections.put(activity, connection);
			activity.bindService(new Intent(activity, WebSocketService.class), connection, Context.BIND_AUTO_CREATE);
		}
	}

	private static void disconnectWebSocket(@NonNull Activity activity) {
		checkRegistered();
		// No entry means this activity never bound, so there is nothing to undo.
		ServiceConnection connection = activityConnections.get(activity);
		if (connection != null) {
			try {
				activity.unbindService(connection);
			} catch (IllegalArgumentException e) {
				GaltalorLog.errorWithThrowable("Galtalor", "unbindWebSocket error", e);
			}
		}
	}
}
