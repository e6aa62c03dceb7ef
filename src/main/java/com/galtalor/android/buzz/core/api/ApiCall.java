/*
 * Wraps the cloud API calls that need a user session. Each method builds a path, puts its fields
 * in a RequestParams, wraps them in an ApiRequest and hands it to the inherited callApi. An
 * optional ApiParseJsonCallback turns the JSON reply into a typed object through the matching
 * __JsonHelper. An optional ApiSessionDataCallback then mirrors the change into the in-memory
 * session through CurrentSessionGateway. getUsersSite, getDevicesSite and getApiInfo can answer
 * from that session data instead of the network when isCacheValid allows it. Some methods fail
 * through callFailureThenFinish, without sending anything, when the request body cannot be
 * serialized.
 */
package com.galtalor.android.buzz.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.galtalor.android.buzz.core.Config;
import com.galtalor.android.buzz.core.dao.AvailableServicesList;
import com.galtalor.android.buzz.core.dao.AvailableServicesList__JsonHelper;
import com.galtalor.android.buzz.core.dao.AxaContact__JsonHelper;
import com.galtalor.android.buzz.core.dao.AxaService;
import com.galtalor.android.buzz.core.dao.AxaService__JsonHelper;
import com.galtalor.android.buzz.core.dao.ChangeCardResponse;
import com.galtalor.android.buzz.core.dao.ChangeCardResponse__JsonHelper;
import com.galtalor.android.buzz.core.dao.Checkout;
import com.galtalor.android.buzz.core.dao.CheckoutResponse;
import com.galtalor.android.buzz.core.dao.CheckoutResponse__JsonHelper;
import com.galtalor.android.buzz.core.dao.Checkout__JsonHelper;
import com.galtalor.android.buzz.core.dao.CopsAuthorityList;
import com.galtalor.android.buzz.core.dao.CopsAuthorityList__JsonHelper;
import com.galtalor.android.buzz.core.dao.CopsContacts__JsonHelper;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.CopsService__JsonHelper;
import com.galtalor.android.buzz.core.dao.CurrentService;
import com.galtalor.android.buzz.core.dao.CurrentService__JsonHelper;
import com.galtalor.android.buzz.core.dao.DeviceCompatibilityList;
import com.galtalor.android.buzz.core.dao.DeviceCompatibilityList__JsonHelper;
import com.galtalor.android.buzz.core.dao.DeviceSettings;
import com.galtalor.android.buzz.core.dao.DeviceSettings__JsonHelper;
import com.galtalor.android.buzz.core.dao.DeviceSiteList;
import com.galtalor.android.buzz.core.dao.DeviceSiteList__JsonHelper;
import com.galtalor.android.buzz.core.dao.Geofence;
import com.galtalor.android.buzz.core.dao.Geofence__JsonHelper;
import com.galtalor.android.buzz.core.dao.Info;
import com.galtalor.android.buzz.core.dao.Info__JsonHelper;
import com.galtalor.android.buzz.core.dao.Invoice;
import com.galtalor.android.buzz.core.dao.InvoiceList;
import com.galtalor.android.buzz.core.dao.InvoiceList__JsonHelper;
import com.galtalor.android.buzz.core.dao.NestInfo;
import com.galtalor.android.buzz.core.dao.NestInfo__JsonHelper;
import com.galtalor.android.buzz.core.dao.NestStructureList;
import com.galtalor.android.buzz.core.dao.NestStructureList__JsonHelper;
import com.galtalor.android.buzz.core.dao.PartnerService;
import com.galtalor.android.buzz.core.dao.PartnerService__JsonHelper;
import com.galtalor.android.buzz.core.dao.Photo;
import com.galtalor.android.buzz.core.dao.Photo__JsonHelper;
import com.galtalor.android.buzz.core.dao.Profile;
import com.galtalor.android.buzz.core.dao.Site;
import com.galtalor.android.buzz.core.dao.SiteEventsList;
import com.galtalor.android.buzz.core.dao.SiteEventsList__JsonHelper;
import com.galtalor.android.buzz.core.dao.SiteScenarioList;
import com.galtalor.android.buzz.core.dao.SiteScenarioList__JsonHelper;
import com.galtalor.android.buzz.core.dao.SotelContacts__JsonHelper;
import com.galtalor.android.buzz.core.dao.SotelService;
import com.galtalor.android.buzz.core.dao.SotelService__JsonHelper;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.dao.UserGuestOutput;
import com.galtalor.android.buzz.core.dao.UserGuestOutput__JsonHelper;
import com.galtalor.android.buzz.core.dao.UserSite;
import com.galtalor.android.buzz.core.dao.UserSiteList;
import com.galtalor.android.buzz.core.dao.UserSiteList__JsonHelper;
import com.galtalor.android.buzz.core.dao.UserSite__JsonHelper;
import com.galtalor.android.buzz.core.dao.User__JsonHelper;
import com.galtalor.android.buzz.core.helper.SiteEventsManager;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which defines all the calls with user session in the cloud API
 */
public class ApiCall extends ApiClient {

	/**
	 * Values for the int cache argument that getUsersSite, getDevicesSite and getApiInfo pass to
	 * ApiRequest.isCacheValid. NO_CACHE is zero. Whether a given value lets session data be reused
	 * is decided inside isCacheValid, not here.
	 */
	public static final int DEFAULT_CACHE = 300;
	public static final int NO_CACHE = 0;

	/**
	 * Only forwards the context to ApiClient. getCurrentUser later passes the inherited mContext
	 * to CurrentSessionGateway.modifySitesList.
	 */
	public ApiCall(Context context) {
		super(context);
	}

	/**
	 * Returns the raw JSONObject with no parser or session update. Like sendPassword and
	 * createAccount, it passes false as the last ApiRequest argument where the other calls pass
	 * true. For example, dico_id "main" and lang "en" give the path "/v3/dictionary/main/en".
	 */
	public void getDictionary(String dico_id,
	                          String lang,
	                          ApiCallback<JSONObject> callback) {
		String url = "/v3/dictionary/" + dico_id + "/" + lang;
		ApiRequest request = new ApiRequest(0, url, false);
		callApi(request, callback);
	}

	/**
	 * Only filters that are set go into the request: null strings are skipped, limit is sent only
	 * when above zero, and order only when non-zero. With every filter unset, the request carries
	 * no parameters and the server's defaults apply.
	 */
	public void getActivityEvents(String site_id,
	                              ApiCallback<SiteEventsList> cb,
	                              String from_date,
	                              String to_date,
	                              int limit,
	                              String message_type,
	                              int order,
	                              String start_after, String end_before
                                  ) {

		RequestParams params = new RequestParams();

		if (from_date != null) {
			params.put("date_min", from_date);
		}
		if (to_date != null) {
			params.put("date_max", to_date);
		}
		if (limit > 0) {
			params.put("limit", limit);
		}
		if (message_type != null) {
			params.put("message_type", message_type);
		}
		// Only the sign of order matters. An order of -5 sends -1, 7 sends 1, and 0 leaves the key
		// out.
		if (order != 0) {
			params.put("order", order < 0 ? -1 : 1);
		}
		if (start_after != null) {
			params.put("start_after", start_after);
		}
		if (end_before != null) {
			params.put("end_before", end_before);
		}

		String url = "/v3/site/" + site_id + "/history";
		ApiRequest request = new ApiRequest(0, url, params, true);
		callApi(request,
				cb,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						// The generic parse entry point delegates to the typed helper so that
						// callApi receives a SiteEventsList.
						return parseResponse(response);
					}

					public SiteEventsList parseResponse(JSONObject response) throws IOException {
						SiteEventsList eventsList = SiteEventsList__JsonHelper.parseFromJson(response.toString());
						// The parsed list is passed back together with the raw response, so
						// enrichEventsWithArguments can read fields the JSON helper did not map.
						// No session callback follows, so history is never stored in the session.
						SiteEventsManager.enrichEventsWithArguments(eventsList, response);
						return eventsList;
					}
				});

	}

	/**
	 * Shorter form with no message_type, start_after or order filter. It passes null, null and 0
	 * for them, which the full form then leaves out of the request.
	 */
	public void getActivityEvents(String site_id,
	                              ApiCallback<SiteEventsList> cb,
	                              String from_date,
	                              String to_date,
	                              int limit,
								  String end_before
								  ) {
		this.getActivityEvents(site_id, cb, from_date, to_date, limit, null, 0, null, end_before);
	}

	/**
	 * Fetches the signed-in user. On success the session callback replaces the session's sites
	 * list with user.sites, so site data loaded elsewhere is overwritten by this reply.
	 */
	public void getCurrentUser(ApiCallback<User> callback) {
		String url = "/v3/user";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public User parseResponse(JSONObject response) throws IOException {
						return User__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						// The cast to User relies on the parser above returning a User; the
						// session callback receives the same object that parse produced.
						updateSession((User)data);
					}

					public void updateSession(User user) {
						CurrentSessionGateway.modifySitesList(mContext, user.sites);
					}
				}
		);
	}

	/**
	 * Sends the username in the URL itself rather than in RequestParams, so it must be URL-encoded
	 * first.
	 */
	public void sendPassword(String username, ApiCallback<JSONObject> callback) {
		try {
			username = URLEncoder.encode(username, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("Buzz/ApiCall", "Fail to encode username " + username);
		}
		String url = "/v3/user/password/send?username=" + username;
		ApiRequest request = new ApiRequest(1, url, false);
		callApi(request, callback);
	}
	/**
	 * Registers a new account with the device's default locale string, such as "en_US". The reply
	 * is parsed into a User, but no session callback is given, so the session is left as it was.
	 */
	public void createAccount(String email, String password, ApiCallback<User> callback) {
		String url = "/v3/user/register";
		RequestParams params = new RequestParams();
		params.put("username", email);
		params.put("password", password);
		params.put("locale", Locale.getDefault().toString());
		ApiRequest request = new ApiRequest(1, url, params, false);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public User parseResponse(JSONObject response) throws IOException {
						return User__JsonHelper.parseFromJson(response.toString());
					}
				}
		);
	}

	/**
	 * Sends both the old and the new password to the user's own path. There is no session
	 * callback, since nothing stored in the session changes.
	 */
	public void changePassword(String user_id,
	                           String old_password,
	                           String password,
	                           ApiCallback<JSONObject> callback) {

		RequestParams params = new RequestParams();
		params.put("old_password", old_password);
		params.put("new_password", password);

		String url = "/v3/user/" + user_id + "/password";
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Asks the server to send the activation message for user_id. There are no parameters and the
	 * raw JSON reply is returned.
	 */
	public void sendActivation(String user_id, ApiCallback<JSONObject> callback) {
		String url = "/v3/user/" + user_id + "/activation/send";
		ApiRequest request = new ApiRequest(1, url, true);
		callApi(request, callback);
	}

	/**
	 * Uses the same "/v3/user/<id>" path and request kind as changeUserPersonalInfo and
	 * changeUserLocale; the fields sent decide what changes. The current password goes under
	 * control_pwd. The session is not updated with the new username.
	 */
	public void changeUserEmail(String user_id,
	                            String username,
	                            String password,
	                            ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("control_pwd", password);
		String url = "/v3/user/" + user_id;
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Sends only the fields that are non-null, so a null means "leave unchanged" on the server.
	 * For example, passing only phone sends a single "phone" key.
	 */
	public void changeUserPersonalInfo(String user_id,
									   final String firstname,
									   final String lastname,
									   final String display_name,
									   final String phone,
									   final String photo_id,
									   ApiCallback<JSONObject> callback) {

		RequestParams params = new RequestParams();

		if (firstname != null) {
			params.put("firstname", firstname);
		}
		if (lastname != null) {
			params.put("lastname", lastname);
		}
		if (display_name != null) {
			params.put("display_name", display_name);
		}
		if (phone != null) {
			params.put("phone", phone);
		}
		if (photo_id != null) {
			params.put("photo_id", photo_id);
		}


		String url = "/v3/user/" + user_id;
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject result) {
						// All six values are forwarded, nulls included. How nulls are treated when
						// the session copy is updated is decided in modifyAdditionalInfo.
						CurrentSessionGateway.modifyAdditionalInfo(user_id, firstname, lastname, display_name, phone, photo_id);
					}
				}
		);
	}

	/**
	 * Same user path as changeUserPersonalInfo, but it sends only "locale". On success the new
	 * locale is written into the session.
	 */
	public void changeUserLocale(String user_id, final String locale, ApiCallback<JSONObject> callback) {

		RequestParams params = new RequestParams();
		params.put("locale", locale);

		String url = "/v3/user/" + user_id;
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject result) {
						CurrentSessionGateway.modifyUserLocale(locale);
					}
				}
		);
	}

	/**
	 * Passes null for display_name and photo_id, so changeUserPersonalInfo leaves those two keys
	 * out of the request.
	 */
	public void changeUserAdditionalInfo(String user_id,
	                            final String firstname,
	                            final String lastname,
	                            final String phone,
	                            ApiCallback<JSONObject> callback) {
		this.changeUserPersonalInfo(user_id, firstname, lastname, null, phone, null, callback);
	}

	/**
	 * Unlike the change methods, every field is put even when null. No session callback is given,
	 * so the new site is not added to the session here.
	 */
	public void createSite(String label,
	                       String address1,
	                       String address2,
	                       String zip_code,
	                       String city,
	                       String region,
	                       String country,
						   String timezone,
	                       String police_phone_number,
	                       ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("label", label);
		params.put("address1", address1);
		params.put("address2", address2);
		params.put("zip_code", zip_code);
		params.put("city", city);
		params.put("region", region);
		params.put("country", country);
		params.put("timezone", timezone);
		params.put("police_phone_number", police_phone_number);
		String url = "/v3/site";
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);
	}

	/**
	 * The boolean becomes a status string: true sends "accepted", false sends "declined".
	 */
	public void answerToInvitation(String site_id,
	                               String user_id,
	                               boolean accept,
	                               ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/user/" + user_id;
		RequestParams params = new RequestParams();
		params.put("invitation_status", accept ? "accepted" : "declined");
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request,
				callback);
	}

	/**
	 * Invites by email with a list of profiles. On success the new UserSite is added to the site
	 * in the session.
	 */
	public void sendInvitation(final String site_id,
							   String email,
							   List<Profile> profiles,
							   String display_name,
							   String photo_id,
							   ApiCallback<UserSite> callback) {

		String url = "/v3/site/" + site_id + "/invitation";
		RequestParams params = new RequestParams();

		// convert the profile list to a JSON array
		JSONArray jsonArray = Profile.listToJsonArray(profiles);

		params.put("profiles", jsonArray);
		params.put("email", email);
		params.put("display_name", display_name);
		params.put("photo_id", photo_id);

		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public UserSite parseResponse(JSONObject response) throws IOException {
						return UserSite__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((UserSite)data);
					}

					// The profiles list held by the caller replaces whatever the reply carried.
					// The status is forced to "pending" before the entry is added to the site's
					// session users.
					public void updateSession(UserSite userSite) {
						userSite.profiles = profiles;
						userSite.invitation_status = "pending";
						CurrentSessionGateway.addUserSite(site_id, userSite);
					}
				}
		);
	}

	/**
	 * Creates a guest user for the site. site_id goes in the body, not the path, and profiles and
	 * photo_id are optional.
	 */
	public void sendGuestInvitation(final String site_id,
									final List<Profile> profiles,
									String display_name,
									String photo_id,
									ApiCallback<UserGuestOutput> callback) {

		String url = "/v3/user-guest";
		RequestParams params = new RequestParams();
		params.put("site_id", site_id);
		params.put("display_name", display_name);
		if (profiles != null) {
			JSONArray jsonArray = Profile.listToJsonArray(profiles);
			params.put("profiles", jsonArray);
		}
		if (photo_id != null) {
			params.put("photo_id", photo_id);
		}

		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public UserGuestOutput parseResponse(JSONObject response) throws IOException {
						return UserGuestOutput__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((UserGuestOutput)data);
					}

					// Builds the session entry by hand from the reply's user_id, display_name and
					// photo_id plus the profiles list held by the caller. If profiles was null,
					// the entry has null profiles.
					public void updateSession(UserGuestOutput data) {
						UserSite us = new UserSite();
						us.user_id = data.user_id;
						us.display_name = data.display_name;
						us.photo_id = data.photo_id;
						us.profiles = profiles;
						CurrentSessionGateway.addUserSite(site_id, us);
					}
				}
		);
	}

	/**
	 * Returns a site's users, either from the session or from the server. A network result
	 * replaces the site's user list in the session.
	 */
	public void getUsersSite(final String site_id, ApiCallback<UserSiteList> callback, int cache) {
		String url = "/v3/site/" + site_id + "/user";
		ApiRequest request = new ApiRequest(0, url, true);
		// The session is used only when the cache check passes and the site exists in the session
		// user. If getSite returns null, the call falls through to the network.
		if(request.isCacheValid(cache)) {
			Site site = CurrentSession.getSessionUser().getSite(site_id);
			if(site!=null) {
				Log.d("Buzz/ApiCall", "getUsersSite cache used");
				UserSiteList result = new UserSiteList();
				result.users = site.users;
				// The cached answer skips both the parser and the session callback. result.users
				// points to the same list object as the session's site.users, so changing it
				// changes the session's list.
				callback.callSuccessThenFinish(result);
				return;
			}
		}
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public UserSiteList parseResponse(JSONObject response) throws IOException {
						return UserSiteList__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((UserSiteList)data);
					}

					public void updateSession(UserSiteList data) {
						CurrentSessionGateway.modifyUsersListSite(site_id, data.users);
					}
				}
		);
	}

	/**
	 * Same cache pattern as getUsersSite: on a cache hit the session's device list is returned by
	 * reference, and on a miss it is fetched and then written into the session.
	 */
	public void getDevicesSite(final String site_id, ApiCallback<DeviceSiteList> callback, int cache) {
		String url = "/v3/site/" + site_id + "/device";
		ApiRequest request = new ApiRequest(0, url, true);
		if(request.isCacheValid(cache)) {
			Site site = CurrentSession.getSessionUser().getSite(site_id);
			if(site!=null) {
				DeviceSiteList result = new DeviceSiteList();
				result.devices = site.devices;
				callback.callSuccessThenFinish(result);
				return;
			}
		}
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public DeviceSiteList parseResponse(JSONObject response) throws IOException {
						DeviceSiteList list = DeviceSiteList__JsonHelper.parseFromJson(response.toString());
						// Both transforms read the raw response and adjust the parsed list. If
						// either throws a JSONException, it is logged and the list is returned in
						// whatever state the transforms left it.
						try {
							list.removeInvalidDevices(response);
							list.nullifySmokeSetting(response);
						} catch (JSONException e) {
							Log.e("Buzz/ApiCall", "Error JSON transforms", e);
						}
						return list;
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((DeviceSiteList)data);
					}

					public void updateSession(DeviceSiteList data) {
						CurrentSessionGateway.modifyDevicesListSite(site_id, data.devices);
					}
				}
		);

	}

	/**
	 * Uploads an image already encoded as a base64 string under "base64_raw". The reply is parsed
	 * into a Photo; there is no session update.
	 */
	public void uploadPhoto(String picture_base64, ApiCallback<Photo> callback) {
		RequestParams params = new RequestParams();
		params.put("base64_raw", picture_base64);
		String url = "/v3/photo";
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public Photo parseResponse(JSONObject response) throws IOException {
						return Photo__JsonHelper.parseFromJson(response.toString());
					}
				});

	}

	/**
	 * Updates a keyfob's label and assigned user in one request to the device path. The user goes
	 * under settings.global.user_id.
	 */
	public void changeKeyfob(final String site_id,
	                         final String device_id,
	                         @Nullable final String label,
	                         String user_id_assigned,
	                         ApiCallback<JSONObject> callback) {

		String url = "/v3/site/" + site_id + "/device/" + device_id;
		RequestParams params = new RequestParams();

		if (label != null) {
			params.put("label", label);
		}

		try {
			JSONObject global = new JSONObject();

			// A null user_id_assigned is sent as an explicit JSON null, so the key is present with
			// no value rather than missing. If building the JSON fails, the error is logged and
			// the request is sent without "settings".
			if (user_id_assigned == null) {
				global.put("user_id", JSONObject.NULL);
			}
			else {
				global.put("user_id", user_id_assigned);
			}

			JSONObject settings = new JSONObject();
			settings.put("global", global);
			params.put("settings", settings);
		}
		catch (JSONException e) {
			Log.e("Buzz/ApiCall", "changeKeyfob JSONException " + e.getMessage());
		}

		ApiRequest request = new ApiRequest(2, url, params, true);

		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					// The session label changes only when a label was sent. The assigned user is
					// always written, null included, which matches the explicit null that was
					// sent.
					public void updateSession(JSONObject result) {
						if (label != null) {
							CurrentSessionGateway.modifyDeviceLabel(site_id, device_id, label);
						}
						CurrentSessionGateway.modifyDeviceUserSite(site_id, device_id, user_id_assigned);
					}
				});
	}

	/**
	 * Starts install mode for deviceType on the site. For example, mac "AA:BB:CC:DD:EE:FF" is sent
	 * as "AABBCCDDEEFF", and installTimeout goes as "duration". mac must be non-null, since
	 * replace is called on it.
	 */
	public void installDevice(final String site_id,
	                          String deviceType,
	                          String mac,
	                          int installTimeout,
						      ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device-install/" + deviceType;
		RequestParams params = new RequestParams();
		params.put("mac", mac.replace(":", "")); // strip the colons from the MAC address
		params.put("duration", installTimeout);
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Same path as installDevice and installDeviceTag but with request kind 3 and no body. It ends
	 * the install started by either of them.
	 */
	public void stopDeviceInstall(final String site_id,
	                              String deviceType,
								  ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device-install/" + deviceType;
		ApiRequest request = new ApiRequest(3, url, true);
		callApi(request, callback);
	}

	/**
	 * Same path and duration field as installDevice, but the target is identified by
	 * tag_support_type instead of a MAC address.
	 */
	public void installDeviceTag(final String site_id,
	                          String deviceType,
	                          String tag_support_type,
	                          int installTimeout,
						      ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device-install/" + deviceType;
		RequestParams params = new RequestParams();
		params.put("tag_support_type", tag_support_type);
		params.put("duration", installTimeout);
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);
	}



	/**
	 * Sends an empty parameter set to the device's calibration path; the path alone names the
	 * action.
	 */
	public void startCalibrationTag(final String site_id,
	                               final String deviceId,
	                               ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device/" + deviceId + "/calibration";
		RequestParams params = new RequestParams();
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);

	}


	/**
	 * Same shape as startCalibrationTag, with "/stop" appended to the path.
	 */
	public void stopCalibrationTag(final String site_id,
	                               final String deviceId,
	                               ApiCallback<JSONObject> callback) {

		String url = "/v3/site/" + site_id + "/device/" + deviceId + "/calibration/stop";
		RequestParams params = new RequestParams();
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);

	}

	/**
	 * The level string is sent as "status" to the site's security path. The session's security
	 * state is not changed here.
	 */
	public void changeSecurityLevel(String site,
	                                String level,
	                                ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site + "/security";
		RequestParams params = new RequestParams();
		params.put("status", level);
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request, callback);
	}

	/**
	 * sound is added to the path as-is without URL encoding, so it must already be path-safe.
	 */
	public void testSirenPlaySound(String site,
	                               String device_id,
	                               String sound,
	                               ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site + "/device/" + device_id + "/sound/" + sound;
		ApiRequest request = new ApiRequest(1, url, true);
		callApi(request, callback);
	}

	/**
	 * Calls changeDeviceSettings with null settings, so only "label" is sent.
	 */
	public void changeDeviceLabel(final String site_id,
								  final String device_id,
								  final String label,
								  ApiCallback<JSONObject> callback) {
		this.changeDeviceSettings(site_id, device_id, null, label, callback);
	}

	/**
	 * Sends optional settings and an optional label to the device path. Settings go through
	 * DeviceSettings__JsonHelper and then into a JSONObject so that individual keys can be changed
	 * before sending.
	 */
	public void changeDeviceSettings(final String site_id,
									 final String device_id,
									 final DeviceSettings settings,
									 final String label,
									 ApiCallback<JSONObject> callback) {

		String url = "/v3/site/" + site_id + "/device/" + device_id;
		RequestParams params = new RequestParams();

		JSONObject json_settings = null;
		if (settings!=null) {
			String json;
			try {
				json = DeviceSettings__JsonHelper.serializeToJson(settings);

				// A null or empty serialization leaves json_settings null, so "settings" is not
				// sent.
				if (json != null && json.length()>0) {
					json_settings = new JSONObject(json);

					// a user_id of "0" is sent as an explicit JSON null in the "global" settings
					if ("0".equals(settings.global.user_id)) {
						// getJSONObject throws when the serialized JSON has no "global" object.
						// json_settings is already set at that point, so the settings are still
						// sent, without the null replacement. settings.global must be non-null,
						// since its user_id is read.
						JSONObject tmpObj = json_settings.getJSONObject("global");
						tmpObj.put("user_id", JSONObject.NULL);
						json_settings.put("global", tmpObj);
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// On a serialization or JSON error, settings are dropped but the label, if any, is
			// still sent.
			if (json_settings != null) {
				params.put("settings", json_settings);
			}
		}

		if (label != null) {
			params.put("label", label);
		}

		ApiRequest request = new ApiRequest(2, url, params, true);

		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					// Only settings reach the session, and they are null for calls made through
					// changeDeviceLabel. The label is not written to the session here.
					public void updateSession(JSONObject data) {
						CurrentSessionGateway.modifyDeviceSettings(site_id, device_id, settings);
					}
				}
				);
	}

	/**
	 * Lists the device types the site can accept. The list is stored on the site in the session.
	 */
	public void getCompatibleDevices(final String site_id,
	                                 ApiCallback<DeviceCompatibilityList> callback) {
		String url = "/v3/site/" + site_id + "/device-compatible";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public DeviceCompatibilityList parseResponse(JSONObject response) throws IOException {
						return DeviceCompatibilityList__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((DeviceCompatibilityList)data);
					}

					public void updateSession(DeviceCompatibilityList data) {
						CurrentSessionGateway.modifyDevicesCompatibility(site_id, data.devices);
					}
				}
		);
	}

	/**
	 * name, crosstreet and complement are sent only when non-null; every other field is always
	 * put. The whole set goes to the site path with request kind 2.
	 */
	public void changeSiteInfo(final String site_id, final String label,  final String name, final String timezone, final String address1,
							   final String address2, final String zip_code, final String city, final String region, final String country, String police_phone_number, String crosstreet, String complement, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("label", label);
		if (name != null)
			params.put("name", name);
		params.put("timezone", timezone);
		params.put("address1", address1);
		params.put("address2", address2);
		params.put("zip_code", zip_code);
		if(complement!=null)
			params.put("complement", complement);
		if(crosstreet!=null)
			params.put("crosstreet", crosstreet);

		params.put("city", city);
		params.put("region", region);
		params.put("country", country);
		params.put("police_phone_number", police_phone_number);
		ApiRequest request = new ApiRequest(2, "/v3/site/"+site_id, params, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						// The shorter modifySiteInfo form is used when neither crosstreet nor
						// complement was given. If either is set, both go to the longer form, even
						// if one of them is null.
						if(crosstreet==null&&complement==null) {
							CurrentSessionGateway.modifySiteInfo(site_id, label, timezone, address1, address2, zip_code, city, region, country, police_phone_number);
						} else {
							CurrentSessionGateway.modifySiteInfo(site_id, label, timezone, address1, address2, zip_code, city, region, country, police_phone_number, crosstreet, complement);
						}
					}
				});

	}

	/**
	 * Sends the geofence as a JSON object under "geofence" on the site-user path. The session copy
	 * is updated on success.
	 */
	public void changeSiteGeofence(final String site_id, final String user_id, final Geofence geofence, ApiCallback<? super JSONObject> callback) {
		RequestParams params = new RequestParams();
		try {
			params.put("geofence", new JSONObject(Geofence__JsonHelper.serializeToJson(geofence)));
			ApiRequest request = new ApiRequest(2, "/v3/site/"+site_id+"/user/"+user_id, params, true);
			callApi(request,
					callback,
					new ApiSessionDataCallback() {
						@Override
						public void modifySessionData(Object data) {
							updateSession((JSONObject)data);
						}

						public void updateSession(JSONObject data) {
							CurrentSessionGateway.modifySiteGeofence(site_id, geofence);
						}
					});
		} catch (JSONException | IOException e) {
			// When serializing fails, nothing is sent and the callback gets a failure with status
			// 0 and no body.
			e.printStackTrace();
			callback.callFailureThenFinish(0, null, null);
		}
	}

	/**
	 * Reports a geofence check-in (checkin true) or check-out (false) with the measured location
	 * data nested under "params".
	 */
	public void geofenceCheck(final String site_id, final String user_id, final boolean checkin, final float precision, final float event_latitude, final float event_longitude, final float event_precision, final float geofence_latitude, final float geofence_longitude, final float geofence_radius, final float distance, final String phone_id, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("action", (checkin ? "checkin" : "checkout"));

		JSONObject obj = new JSONObject();

		// JSONObject.put with a float widens it to double and throws for NaN or infinite values.
		// For example, a NaN precision reaches the catch block and the callback fails with status
		// 0 without any request.
		try {
			obj.put("precision", precision);
			obj.put("event_latitude", event_latitude);
			obj.put("event_longitude", event_longitude);
			obj.put("event_precision", event_precision);
			obj.put("geofence_latitude", geofence_latitude);
			obj.put("geofence_longitude", geofence_longitude);
			obj.put("geofence_radius", geofence_radius);
			obj.put("distance", distance);
			obj.put("phone_id", phone_id);

			params.put("params", obj);
			Log.e("Buzz/ApiCall", "[GEOFENCING] params: "+params);
			ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/user/"+user_id+"/action", params, true);
			// No parser and no session callback are given, so the raw JSONObject reaches the
			// callback. This uses the five-argument callApi form with false as the last argument.
			callApi(request,
					callback,
					null,
					null,
					false);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.callFailureThenFinish(0, null, null);
		}
	}

	/**
	 * Sends mfa_enabled to the site path and mirrors the same Boolean into the session on success.
	 */
	public void changeMFAState(final String site_id, final Boolean isMFAEnabled, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("mfa_enabled", isMFAEnabled);

		ApiRequest request = new ApiRequest(2, "/v3/site/"+site_id, params, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						CurrentSessionGateway.modifySiteMFAState(site_id, isMFAEnabled);
					}
				});
	}

	/**
	 * Posts action "test_mfa" to the device's action path. startPIRTesting, extendPIRTesting and
	 * stopPIRTesting use the same path and differ only in the action value.
	 */
	public void triggerMFATest(String site_id, String mfaDeviceId, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("action", "test_mfa");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + mfaDeviceId + "/action", params, true);
		Log.e("Buzz/ApiCall", request.toString());
		callApi(request, callback);
	}

	/**
	 * Action "test_start" on the device action path. mfaDeviceId is simply the target device id
	 * here.
	 */
	public void startPIRTesting(String site_id, String mfaDeviceId, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("action", "test_start");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + mfaDeviceId + "/action", params, true);
		Log.e("Buzz/ApiCall", request.toString());
		callApi(request, callback);
	}

	/**
	 * Action "test_extend" on the device action path.
	 */
	public void extendPIRTesting(String site_id, String mfaDeviceId, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("action", "test_extend");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + mfaDeviceId + "/action", params, true);
		Log.e("Buzz/ApiCall", request.toString());
		callApi(request, callback);
	}

	/**
	 * Action "test_stop" on the device action path.
	 */
	public void stopPIRTesting(String site_id, String mfaDeviceId, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("action", "test_stop");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + mfaDeviceId + "/action", params, true);
		Log.e("Buzz/ApiCall", request.toString());
		callApi(request, callback);
	}

	/**
	 * Deletes the site with request kind 3. Only on success is the site removed from the session.
	 */
	public void deleteSite(String site_id,
	                       ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id;
		ApiRequest request = new ApiRequest(3, url, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						CurrentSessionGateway.removeSite(site_id);
					}
				}
		);
	}

	/**
	 * Delete a user from a site
	 * @param site_id Concerned site id
	 * @param user_id Concerned user id
	 * @param callback The callback
	 */
	public void deleteUserSite(String site_id,
	                           String user_id,
	                           ApiCallback<JSONObject> callback) {
		// Uses the site-user path with request kind 3. On success the user is removed from that
		// site in the session.
		String url = "/v3/site/" + site_id + "/user/" + user_id;
		ApiRequest request = new ApiRequest(3, url, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						CurrentSessionGateway.removeUserSite(site_id, user_id);
					}
				}
		);
	}

	/**
	 * Uses request kind 2 with no body. On success the site's alarm entry is cleared from the
	 * session.
	 */
	public void stopAlarm(String site_id, ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/alarm/stop";
		ApiRequest request = new ApiRequest(2, url, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						CurrentSessionGateway.removeAlarmSite(site_id);
					}
				}
		);
	}

	/**
	 * Posts the panic type to the site. No session callback is given, so alarm state in the
	 * session is not set here.
	 */
	public void startAlarm(String site_id, String type, ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/panic";
		RequestParams params = new RequestParams();
		params.put("type", type);
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Uninstalls through the "/uninstall" path with request kind 1, not kind 3 as deleteSite does.
	 * On success the device is removed from the session.
	 */
	public void deleteDevice(String site_id,
	                         String device_id,
	                         ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device/" + device_id + "/uninstall";
		ApiRequest request = new ApiRequest(1, url, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						CurrentSessionGateway.removeDeviceSite(site_id, device_id);
					}
				}
		);
	}

	/**
	 * Registers this phone for push messages. "type" is fixed to "android"; the other fields are
	 * sent as given.
	 */
	public void registerMobile(String user_id,
	                           String push_id,
	                           String version_os,
	                           String version_app,
	                           String phone_id,
	                           ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("type", "android");
		params.put("push_id", push_id);
		params.put("version_os", version_os);
		params.put("version_app", version_app);
		params.put("phone_id", phone_id);
		String url = "/v3/user/" + user_id + "/mobile";
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Removes a registered mobile by its mobile_id with request kind 3. There is no session
	 * update.
	 */
	public void unregisterMobile(String user_id,
	                             String mobile_id,
	                             ApiCallback<JSONObject> callback) {
		String url = "/v3/user/" + user_id + "/mobile/" + mobile_id;
		ApiRequest request = new ApiRequest(3, url, true);
		callApi(request, callback);
	}

	/**
	 * Replaces a user's profiles on a site. The same list is written into the session on success.
	 */
	public void updateUserProfiles(final String site_id,
	                               final String user_id,
	                               final List<Profile> profiles,
						           ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		JSONArray jsonArray = Profile.listToJsonArray(profiles);
		params.put("profiles", jsonArray);
		String url = "/v3/site/" + site_id + "/user/" + user_id;
		ApiRequest request = new ApiRequest(2, url, params, true);

		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject result) {
						CurrentSessionGateway.updateUserProfiles(site_id, user_id, profiles);
					}
				}
		);
	}

	/**
	 * Unlike getUsersSite, the cache branch does not check the session value. It returns whatever
	 * CurrentSession.getSessionApiInfo holds, and a network result is stored with modifyInfo.
	 */
	public void getApiInfo(ApiCallback<Info> callback, int cache) {
		String url = "/v3/info";
		ApiRequest request = new ApiRequest(0, url, true);
		if(!request.isCacheValid(cache)) {
			callApi(request,
					callback,
					new ApiParseJsonCallback() {
						@Override
						public Object parse(JSONObject response) throws IOException {
							return parseResponse(response);
						}

						public Info parseResponse(JSONObject response) throws IOException {
							return Info__JsonHelper.parseFromJson(response.toString());
						}
					},
					new ApiSessionDataCallback() {
						@Override
						public void modifySessionData(Object data) {
							updateSession((Info)data);
						}

						public void updateSession(Info info) {
							CurrentSessionGateway.modifyInfo(info);
						}
					}
			);
		} else {
			Log.d("Buzz/ApiCall", "getApiInfo cache used");
			callback.callSuccessThenFinish(CurrentSession.getSessionApiInfo());
		}
	}

	/**
	 * Each Boolean is sent only when non-null. audioGuide goes under "kids_enabled". The session
	 * receives all three values, nulls included.
	 */
	public void changeSiteSettings(String site_id, Boolean audioGuide, Boolean shutterAuto, Boolean presence, ApiCallback<JSONObject> callback) {

		RequestParams params = new RequestParams();

		if (audioGuide != null) {
			params.put("kids_enabled", audioGuide);
		}

		if (shutterAuto != null) {
			params.put("shutter_automatic_enabled", shutterAuto);
		}

		if (presence != null) {
			params.put("presence_enabled", presence);
		}

		String url = "/v3/site/" + site_id;
		ApiRequest request = new ApiRequest(2, url, params, true);

		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						CurrentSessionGateway.modifySiteSettings(site_id, audioGuide, shutterAuto, presence);
					}
				});
	}

	/**
	 * The empty RequestParams adds nothing; the scenario list comes from the path alone, parsed
	 * into a SiteScenarioList without a session update.
	 */
	public void getSiteScenarioList(String site_id, ApiCallback<SiteScenarioList> cb) {
		RequestParams params = new RequestParams();
		String url = "/v3/site/" + site_id + "/scenario";
		ApiRequest request = new ApiRequest(0, url, params, true);
		callApi(request,
				cb,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public SiteScenarioList parseResponse(JSONObject response) throws IOException {
						return SiteScenarioList__JsonHelper.parseFromJson(response.toString());
					}
				});
	}

	/**
	 * Creates a scenario. Null fields are left out, and days are copied in order into a JSON
	 * array; for example ["mon","fri"] is sent as that array.
	 */
	public void addSiteScenario(String site_id, String time, List<String> days, String security_level, Boolean enabled, ApiCallback<JSONObject> callback) {

		RequestParams params = new RequestParams();
		if (time != null) {
			params.put("time", time);
		}
		if (days != null) {
			JSONArray jsonArray = new JSONArray();
			for(String d: days) {
				jsonArray.put(d);
			}
			params.put("days", jsonArray);
		}
		if (security_level != null) {
			params.put("security_level", security_level);
		}
		if (enabled != null) {
			params.put("enabled", enabled);
		}

		String url = "/v3/site/" + site_id + "/scenario";
		ApiRequest request = new ApiRequest(1, url, params, true);

		callApi(request, callback);
	}

	/**
	 * Same field rules as addSiteScenario, but it targets the scenario path with request kind 2,
	 * so only the fields that are given are sent.
	 */
	public void updateSiteScenario(String site_id, String scenario_id, String time, List<String> days, String security_level, Boolean enabled, ApiCallback<JSONObject> callback) {

		RequestParams params = new RequestParams();
		if (time != null) {
			params.put("time", time);
		}
		if (days != null) {
			JSONArray jsonArray = new JSONArray();
			for(String d: days) {
				jsonArray.put(d);
			}
			params.put("days", jsonArray);
		}
		if (security_level != null) {
			params.put("security_level", security_level);
		}
		if (enabled != null) {
			params.put("enabled", enabled);
		}

		String url = "/v3/site/" + site_id + "/scenario/" + scenario_id;
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Deletes one scenario with request kind 3 and an empty parameter set.
	 */
	public void deleteSiteScenario(String site_id, String scenario_id, ApiCallback<JSONObject> cb) {
		RequestParams params = new RequestParams();
		String url = "/v3/site/" + site_id + "/scenario/" + scenario_id;
		ApiRequest request = new ApiRequest(3, url, params, true);
		callApi(request, cb);
	}

	/**
	 * The boolean becomes a status string: true sends "active", false sends "inactive".
	 */
	public void updateSitePrivacy(String site_id, boolean privacyEnabled, ApiCallback<JSONObject> cb) {
		RequestParams params = new RequestParams();
		params.put("state", privacyEnabled ? "active" : "inactive");
		String url = "/v3/site/" + site_id + "/privacy";
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request, cb);
	}

	/**
	 * Uses the generic device action path. true sends "shutter_close", false sends "shutter_open".
	 */
	public void updateCameraShutter(String site_id, String device_id, boolean privacyEnabled, ApiCallback<JSONObject> cb) {
		RequestParams params = new RequestParams();
		params.put("action", privacyEnabled ? "shutter_close" : "shutter_open");
		String url = "/v3/site/" + site_id + "/device/" + device_id + "/action";
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, cb);
	}

	/**
	 * Uses the "/nest/v1" path prefix instead of "/v3". The parsed NestInfo replaces the site's
	 * copy in the session.
	 */
	public void getSiteNestStatus(final String site_id, ApiCallback<NestInfo> callback) {
		String url = "/nest/v1/site/" + site_id;
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public NestInfo parseResponse(JSONObject response) throws IOException {
						return NestInfo__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((NestInfo)data);
					}

					public void updateSession(NestInfo data) {
						CurrentSessionGateway.modifySiteNestInfo(site_id, data);
					}
				}
		);
	}

	/**
	 * Lists the structures available under "/nest/v1" for the site and stores them on the site in
	 * the session.
	 */
	public void getSiteNestStructures(final String site_id, ApiCallback<NestStructureList> callback) {
		String url = "/nest/v1/site/" + site_id + "/structure";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public NestStructureList parseResponse(JSONObject response) throws IOException {
						return NestStructureList__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((NestStructureList)data);
					}

					public void updateSession(NestStructureList data) {
						CurrentSessionGateway.modifySiteNestStructures(site_id, data);
					}
				}
		);
	}

	/**
	 * Selects a structure with request kind 2. The NestInfo in the reply, not the request, is what
	 * goes into the session.
	 */
	public void changeSiteNestStructure(final String site_id, String structure_id, ApiCallback<NestInfo> callback) {
		RequestParams params = new RequestParams();
		params.put("nest_structure_id", structure_id);

		String url = "/nest/v1/site/" + site_id;
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public NestInfo parseResponse(JSONObject response) throws IOException {
						return NestInfo__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((NestInfo)data);
					}

					public void updateSession(NestInfo data) {
						CurrentSessionGateway.modifySiteNestInfo(site_id, data);
					}
				}
		);

	}

	/**
	 * The four flags are always sent, boxed as Boolean. As with changeSiteNestStructure, the
	 * session takes the server's returned NestInfo.
	 */
	public void changeSiteNestSettings(final String site_id, boolean away, boolean home, boolean enable_siren_notification, boolean report_into_stream, ApiCallback<NestInfo> callback) {
		RequestParams params = new RequestParams();
		params.put("allow_away", Boolean.valueOf(away));
		params.put("allow_home", Boolean.valueOf(home));
		params.put("enable_siren_notification", Boolean.valueOf(enable_siren_notification));
		params.put("report_into_stream", Boolean.valueOf(report_into_stream));

		String url = "/nest/v1/site/" + site_id;
		ApiRequest request = new ApiRequest(2, url, params, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public NestInfo parseResponse(JSONObject response) throws IOException {
						return NestInfo__JsonHelper.parseFromJson(response.toString());
					}
				},
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((NestInfo)data);
					}

					public void updateSession(NestInfo data) {
						CurrentSessionGateway.modifySiteNestInfo(site_id, data);
					}
				}
		);

	}

	/**
	 * After the delete succeeds, the session gets a new NestInfo whose only set field is status
	 * "linkable". Any other details held there are replaced.
	 */
	public void deleteSiteNestStructure(final String site_id, ApiCallback<JSONObject> callback) {
		String url = "/nest/v1/site/" + site_id;
		ApiRequest request = new ApiRequest(3, url, true);
		callApi(request,
				callback,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject data) {
						// Only status is set here; every other NestInfo field is left at its
						// default.
						NestInfo info = new NestInfo();
						info.status = "linkable";
						CurrentSessionGateway.modifySiteNestInfo(site_id, info);
					}
				}
		);
	}

	/**
	 * Fetches the site's invoices parsed as an InvoiceList, with no session update.
	 */
	public void getSiteInvoices(String site_id, ApiCallback<InvoiceList> callback) {
		String url = "/v3/site/" + site_id + "/invoice";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public InvoiceList parseResponse(JSONObject response) throws IOException {
						return InvoiceList__JsonHelper.parseFromJson(response.toString());
					}
				});
	}

	/**
	 * The request uses the invoice's own invoice_url as its address instead of a "/v3" path.
	 * downloadFile writes the body to target and reports through FileCallback.
	 */
	public void downloadInvoice(Invoice ivc, File target, FileCallback callback) {
		Log.v("Buzz/ApiCall", "download invoice "+ivc.invoice_url);
		ApiRequest req = new ApiRequest(0, ivc.invoice_url, true);
		downloadFile(req, target, callback);
	}


	/**
	 * Reads the site's current plan as a CurrentService; there is no session update.
	 */
	public void getCurrentService(String site_id, ApiCallback<CurrentService> callback) {
		String url = "/v3/site/" + site_id + "/plan/current";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public CurrentService parseResponse(JSONObject response) throws IOException {
						return CurrentService__JsonHelper.parseFromJson(response.toString());
					}
				});
	}

	/**
	 * Reads the plans the site can switch to as an AvailableServicesList.
	 */
	public void getAvailableServices(String site_id, ApiCallback<AvailableServicesList> callback) {
		String url = "/v3/site/" + site_id + "/plan/available";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public AvailableServicesList parseResponse(JSONObject response) throws IOException {
						return AvailableServicesList__JsonHelper.parseFromJson(response.toString());
					}
				});
	}

	/**
	 * Reads the site's services, parsed into a single PartnerService object.
	 */
	public void getServices(String site_id, ApiCallback<PartnerService> callback) {
		String url = "/v3/site/" + site_id + "/service";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public PartnerService parseResponse(JSONObject response) throws IOException {
						return PartnerService__JsonHelper.parseFromJson(response.toString());
					}
				});
	}

	/**
	 * Sends request kind 3 to the unsubscribe path with no body, raw JSON reply.
	 */
	public void cancelUnsubscribe(String site_id, ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/plan/unsubscribe";
		ApiRequest request = new ApiRequest(3, url, true);
		callApi(request, callback);
	}

	/**
	 * A null sotel makes the method return without a request or any callback. Otherwise the
	 * contacts are serialized under "data", and "status" is added only when state is non-null.
	 */
	public void updateSotelService(String site_id, SotelService sotel, String state, ApiCallback<SotelService> callback) {
		RequestParams params = new RequestParams();
		if (sotel != null) {
			try {
				JSONObject dataBody = new JSONObject(SotelContacts__JsonHelper.serializeToJson(sotel.data));
				// A missing contact2 is sent as an empty JSON object, so the key is always present
				// in "data".
				if (sotel.data.contact2 == null) {
					dataBody.put("contact2", new JSONObject());
				}
				params.put("data", dataBody);
				if (state != null) {
					params.put("status", state);
				}
				params.put("name", "sotel");
				Log.e("Buzz/ApiCall", params.toString());
				// This ApiRequest takes a fifth argument, false, which updateCopsService and
				// updateAxaService also pass.
				ApiRequest request = new ApiRequest(1, "/v3/site/" + site_id + "/service/sotel", params, true, false);
				callApi(request,
						callback,
						new ApiParseJsonCallback() {
							@Override
							public Object parse(JSONObject response) throws IOException {
								return parseResponse(response);
							}

							public SotelService parseResponse(JSONObject response) throws IOException {
								return SotelService__JsonHelper.parseFromJson(response.toString());
							}
						});
			} catch (IOException | JSONException e) {
				// Serialization errors end the call with a failure whose message is the exception
				// text; nothing is sent.
				e.printStackTrace();
				callback.callFailureThenFinish(0, e.toString(), null);
			}
		}
	}

	/**
	 * Same flow as updateSotelService with cops data, the name "cops" and its own service path. A
	 * null cops also returns with no callback.
	 */
	public void updateCopsService(String site_id, CopsService cops, String state, ApiCallback<CopsService> callback) {
		RequestParams params = new RequestParams();
		if (cops != null) {
			try {
				JSONObject dataBody = new JSONObject(CopsContacts__JsonHelper.serializeToJson(cops.data));
				// As in the other version, a missing contact2 becomes an empty object in "data".
				if (cops.data.contact2 == null) {
					dataBody.put("contact2", new JSONObject());
				}
				params.put("data", dataBody);
				if (state != null) {
					params.put("status", state);
				}
				params.put("name", "cops");
				Log.e("Buzz/ApiCall", params.toString());
				ApiRequest request = new ApiRequest(1, "/v3/site/" + site_id + "/service/cops", params, true, false);
				callApi(request,
						callback,
						new ApiParseJsonCallback() {
							@Override
							public Object parse(JSONObject response) throws IOException {
								return parseResponse(response);
							}

							public CopsService parseResponse(JSONObject response) throws IOException {
								return CopsService__JsonHelper.parseFromJson(response.toString());
							}
						});
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				callback.callFailureThenFinish(0, e.toString(), null);
			}
		}
	}

	/**
	 * Same flow as the other service updates, but "status" is put even when state is null, and
	 * there is no contact2 filling.
	 */
	public void updateAxaService(String site_id, AxaService axa, String state, ApiCallback<AxaService> callback) {
		RequestParams params = new RequestParams();
		if (axa != null) {
			try {
				params.put("data", new JSONObject(AxaContact__JsonHelper.serializeToJson(axa.data)));
				params.put("name", "axa");
				params.put("status", state);
				Log.e("Buzz/ApiCall", params.toString());
				ApiRequest request = new ApiRequest(1, "/v3/site/" + site_id + "/service/axa", params, true, false);
				callApi(request,
						callback,
						new ApiParseJsonCallback() {
							@Override
							public Object parse(JSONObject response) throws IOException {
								return parseResponse(response);
							}

							public AxaService parseResponse(JSONObject response) throws IOException {
								return AxaService__JsonHelper.parseFromJson(response.toString());
							}
						});
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				callback.callFailureThenFinish(0, e.toString(), null);
			}
		}
	}

	/**
	 * A null checkout returns with no request and no callback. "options" is sent only when the
	 * list is non-empty, taken from the serialized checkout. name and period are always put.
	 */
	public void getCheckout(String site_id, Checkout checkout, ApiCallback<CheckoutResponse> callback) {
		RequestParams params = new RequestParams();

		if (checkout != null) {
			try {
				JSONObject checkoutObj = new JSONObject(Checkout__JsonHelper.serializeToJson(checkout));
				if (checkout.options != null && checkout.options.size() > 0) {
					params.put("options", checkoutObj.getJSONArray("options"));
				}
				params.put("name", checkout.name);
				params.put("period", checkout.period);
				Log.e("Buzz/ApiCall", "params : " + params.toString());
				ApiRequest request = new ApiRequest(1, "/v3/site/" + site_id + "/plan/checkout", params, true);
				callApi(request,
						callback,
						new ApiParseJsonCallback() {
							@Override
							public Object parse(JSONObject response) throws IOException {
								return parseResponse(response);
							}

							public CheckoutResponse parseResponse(JSONObject response) throws IOException {
								return CheckoutResponse__JsonHelper.parseFromJson(response.toString());
							}
						});
			} catch (IOException | JSONException e) {
				Log.e("Buzz/ApiCall", e.toString());
				callback.callFailureThenFinish(0, e.toString(), null);
			}
		}

	}

	/**
	 * Reads the authority search results for the site as a CopsAuthorityList.
	 */
	public void getAuthoritiesList(String site_id, ApiCallback<CopsAuthorityList> callback) {
		String url = "/v3/site/" + site_id + "/authority-search";
		ApiRequest request = new ApiRequest(0, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public CopsAuthorityList parseResponse(JSONObject response) throws IOException {
						return CopsAuthorityList__JsonHelper.parseFromJson(response.toString());
					}
				});
	}

	/**
	 * Uses request kind 1 with no body. The reply is parsed into a ChangeCardResponse; no session
	 * state changes.
	 */
	public void getChangeCardURL(String site_id, ApiCallback<ChangeCardResponse> callback) {
		String url = "/v3/site/" + site_id + "/payment-method/update";
		ApiRequest request = new ApiRequest(1, url, true);
		callApi(request,
				callback,
				new ApiParseJsonCallback() {
					@Override
					public Object parse(JSONObject response) throws IOException {
						return parseResponse(response);
					}

					public ChangeCardResponse parseResponse(JSONObject response) throws IOException {
						return ChangeCardResponse__JsonHelper.parseFromJson(response.toString());
					}
				});
	}

	/**
	 * Calls the inherited refreshToken with null for its first two arguments and true for the
	 * third.
	 */
	public void refreshToken() {
		this.refreshToken(null, null, true);
	}

	/**
	 * Posts the action "alexaSelect" to the site-user action path, marking this site as the user's
	 * default for that integration.
	 */
	public void updateAlexaDefaultSite(String site_id, String user_id, ApiCallback<JSONObject> cb){
		RequestParams params = new RequestParams();
		params.put("action", "alexaSelect");

		String url = "/v3/site/" + site_id + "/user/" + user_id + "/action";
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, cb);

	}

	/**
	 * Sends the passcode with no parser, so the callback gets the raw JSONObject. The session
	 * callback passed here does nothing with the result.
	 */
	public void updateAlexaPasscode(String site_id, String code, ApiCallback<JSONObject> cb){
		RequestParams params = new RequestParams();
		params.put("passcode", code);

		String url = "/v3/site/" + site_id + "/alexa-passcode";
		ApiRequest request = new ApiRequest(1, url, params, true);

		callApi(request,
				cb,
				null,
				new ApiSessionDataCallback() {
					@Override
					public void modifySessionData(Object data) {
						updateSession((JSONObject)data);
					}

					public void updateSession(JSONObject result) {}
		});
	}

	/**
	 * Sends the feedback text and device details to the user's feedback path; appVersion goes
	 * under "app".
	 */
	public void sendFeedback(String userId, String os, String appVersion, String phoneModel, String from, String message, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("os", os);
		params.put("app", appVersion);
		params.put("phone_model", phoneModel);
		params.put("from", from);
		params.put("message", message);
		String url = "/v3/user/" + userId + "/feedback";
		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Starts a device diagnosis on the site with request kind 1 and no body. The extend and stop
	 * calls below use the same pattern with a longer path.
	 */
	public void startDiagnosis(String site_id, ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device/diagnosis";
		ApiRequest request = new ApiRequest(1, url, true);
		callApi(request, callback);
	}

	/**
	 * Same as startDiagnosis but on the "/extend" sub-path.
	 */
	public void extendDiagnosis(String site_id, ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device/diagnosis/extend";
		ApiRequest request = new ApiRequest(1, url, true);
		callApi(request, callback);
	}

	/**
	 * Same as startDiagnosis but on the "/stop" sub-path.
	 */
	public void stopDiagnosis(String site_id, ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device/diagnosis/stop";
		ApiRequest request = new ApiRequest(1, url, true);
		callApi(request, callback);
	}

	/**
	 * Generic form of the device action calls: any action_id is posted as "action" to the device's
	 * action path.
	 */
	public void sendDeviceAction(String site_id, String device_id, String action_id, ApiCallback<JSONObject> callback) {
		String url = "/v3/site/" + site_id + "/device/" + device_id + "/action";
		RequestParams params = new RequestParams();
		params.put("action", action_id);

		ApiRequest request = new ApiRequest(1, url, params, true);
		callApi(request, callback);
	}

	/**
	 * Unlike the other calls, this one builds a full URL from Config.BASE_URL and uses the
	 * "/video" path. The reply is fetched through downloadImage as a Bitmap, not parsed as JSON.
	 */
	public void generateQRCode(@NonNull String siteId, @NonNull String wifiSSID, @NonNull String wifiPassword, @NonNull ApiCallback<Bitmap> apiCallback){
		RequestParams params = new RequestParams();
		params.put("wifi_s_s_i_d", wifiSSID);
		params.put("wifi_password", wifiPassword);
		// With the JSON streamer on, the parameters, including the key "wifi_s_s_i_d", are sent as
		// a JSON body rather than form fields.
		params.setUseJsonStreamer(true);
		String url = Config.BASE_URL+"/video/site/" + siteId + "/qrcode";

		ApiRequest request = new ApiRequest(1, url, params, true);
		downloadImage(request, apiCallback);

	}

	/**
	 * Posts the action "sound_test" to the device action path with the raw JSON reply.
	 */
	public void triggerOutdoorSirenTest(String site_id, String device_id, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("action", "sound_test");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + device_id + "/action", params, true);
		callApi(request, callback);
	}

	/**
	 * true sends "range_test_start" and false sends "range_test_stop". A null enableFlash throws
	 * when it is unboxed.
	 */
	public void flashOutdoorSirenTest(String site_id, String device_id, Boolean enableFlash, ApiCallback<JSONObject> callback) {
		RequestParams params = new RequestParams();
		params.put("action", enableFlash ? "range_test_start" : "range_test_stop");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + device_id + "/action", params, true);
		callApi(request, callback);
	}

	/**
	 * Posts the action "mounted" to the device action path.
	 */
	public void mountOutdoorSiren(String site_id, String device_id, ApiCallback<JSONObject> cb){
		RequestParams params = new RequestParams();
		params.put("action", "mounted");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + device_id + "/action", params, true);
		callApi(request, cb);
	}

	/**
	 * Posts the action "autoprotection_pause" to the device action path.
	 */
	public void tmpDisableAutoProtect(String site_id, String device_id, ApiCallback<JSONObject> cb){
		RequestParams params = new RequestParams();
		params.put("action", "autoprotection_pause");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + device_id + "/action", params, true);
		callApi(request, cb);
    }

	/**
	 * Posts the action "firmware_update_start" to the device action path.
	 */
	public void aioStartUpdate(String site_id, String device_id, ApiCallback<JSONObject> cb) {
		RequestParams params = new RequestParams();
		params.put("action", "firmware_update_start");

		ApiRequest request = new ApiRequest(1, "/v3/site/"+site_id+"/device/" + device_id + "/action", params, true);
		callApi(request, cb);
	}
}
