package com.galtalor.android.mss.sdk;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * Main entry point of the SDK, making the API calls public.
 */
public class Galtalor extends GaltalorImpl
{

  /**
   * Sets the global default environment.
   *
   * @param environment The environment which you want to target
   */
  public static void setEnv(Environment environment)
  {
    Galtalor.environment = environment;
  }

  /**
   * Changes the environment and credentials used by the app until another change.
   *
   * @param clientId   your clientId.
   * @param secretCode your secretCode.
   * @param env        the environment that will be set by default.
   */
  public static void setEnv(String clientId, String secretCode, Environment env)
  {
    // Replaces both the environment and the credentials. The one-argument setEnv only changes the
    // environment.
    Galtalor.environment = env;
    Galtalor.clientId = clientId;
    Galtalor.secretCode = secretCode;
  }


  /**
   * Enables or disables the SDK websocket.<br>
   * If you open your own websocket, you can grab the message and process it using {@link #passWebsocketMessageToSdk(String)}
   *
   * @param enabled Whether to enable mss ws.
   */
  public static void setWebsocketEnabled(boolean enabled)
  {
    Galtalor.webSocketEnabled = enabled;
  }

  /**
   * Passes a received websocket message to the SDK, which processes it.
   *
   * @param body The body of your received message.
   */
  public static void passWebsocketMessageToSdk(@NonNull String body)
  {
    WebSocketClient.processMessage(body);
  }

  /**
   * Registers your application with the SDK.
   *
   * @param app        the instance of your android application.
   * @param clientId   your clientId.
   * @param secretCode your secretCode.
   * @param env        the environment for which you want to register.
   */
  public static void register(@NonNull Application app, @NonNull String clientId, @NonNull String secretCode, @NonNull Environment env)
  {
    // The environment is set before GaltalorImpl.register runs.
    setEnv(env);
    GaltalorImpl.register(app, clientId, secretCode);
  }

  /**
   * Will generate token from scratch. It will be a web call.
   *
   * @param login    Your login
   * @param password Your password
   */
  public static void generateToken(String login, String password, final OnGeneratedToken callback)
  {
    // The callback receives the error (with res, which may be null) or the result. When both are
    // null the callback is never called and only a warning is logged.
    getApiCore().requestPasswordToken(login, password, new ApiCallback<JSONObject>()
    {
      @Override
      void onResult(@Nullable JSONObject res, @Nullable GaltalorError error)
      {
        super.onResult(res, error);
        if (error != null)
        {
          callback.onError(res, error);
        }
        else if (res != null)
        {
          callback.onSuccess(res);
        }
        else
        {
          GaltalorLog.warn("Galtalor", "generateToken return empty result !");
        }
      }
    });
  }

  /**
   * True when the access token is missing or expired.
   */
  public static boolean isTokenEmpty()
  {
    Context context = getContext();
    TokenStore tokenStore = getTokenStore();
    return tokenStore.isAccessTokenEmpty(context) || tokenStore.isTokenExpired(context);
  }

  /**
   * @return whether the current refresh token is empty.
   */
  public static boolean isRefreshTokenEmpty()
  {
    Context context = getContext();
    return getTokenStore().isRefreshTokenEmpty(context);
  }

  /**
   * Delete any cached metadata from server in order to refetch data from server on demand.
   */
  public static void clearApiCache()
  {
    getApiCore().clearCache();
  }

  public static void setTokenDelegate(GaltalorTokenDelegate delegate)
  {
    tokenDelegate = delegate;
  }

  /**
   * onSuccess always gets a non-null result.
   */
  public interface OnGeneratedToken
  {
    void onSuccess(JSONObject result);

    void onError(JSONObject result, GaltalorError error);
  }
}
