/*
 * Keeps one WebSocket open to the environment's URL, authenticated by the access token in its
 * query, and turns incoming text into acknowledgements, device updates and listener calls. On a
 * token error, handleMessage triggers a token refresh. Any other message is acked by its
 * message_id, found through JSON parsing or a regex fallback, and then passed to processMessage.
 * processMessage updates cached camera settings or shutter state for known keys and hands every
 * parsed payload to the events delegate. The constructor registers with EventBus, so unregister
 * must be called to stop receiving WebSocketForceDisconnect events.
 */
package com.galtalor.android.mss.sdk;

import android.text.TextUtils;

import com.neovisionaries.ws.client.PayloadGenerator;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

class WebSocketClient
{
	/**
	 * Group 6 is the quoted value after the message_id key, with spaces or newlines allowed around
	 * the colon; DOTALL lets the outer groups span lines. For example, text containing message_id"
	 * : "a1" yields a1 even when the whole text is not valid JSON.
	 */
	private final static Pattern messageIdPattern = Pattern.compile("(.*)message_id\"((\\s|\\n)*):((\\s|\\n)*)\"([^\"]*)\"(.*)", Pattern.DOTALL);

	private WebSocket socket;

	WebSocketClient()
	{
		EventBus.getDefault().register(this);
	}

	void connect()
	{
		try
		{
			// Uses a 10 s connection timeout and a 30 s JSON ping. If createSocket throws
			// IOException, socket keeps its previous value and may still be null.
			socket = new WebSocketFactory()
					.setConnectionTimeout(10 * 1000)
					.createSocket(Galtalor.getEnvironment().getWebsocketUrl() + "?token=" + Galtalor.getTokenStore().getAccessToken(Galtalor.getContext()))
					.setPingInterval(30 * 1000) // 30 sec
					.setPingPayloadGenerator(new PayloadGenerator()
					{
						@Override
						public byte[] generate()
						{
							return "{\"ping\":true}".getBytes();
						}
					})
					.addListener(new WebSocketAdapter()
					{
						@Override
						public void onTextMessage(WebSocket websocket, String text)
						{
							handleMessage(text);
						}

						@Override
						public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception
						{
							super.onSendingFrame(websocket, frame);
							// Every outgoing frame is logged, including pings and acks.
							GaltalorLog.debug("Galtalor", "Websocket send " + frame.getPayloadText());
						}
					})
					.connectAsynchronously(); // not connect() that does everything within current thread!
			GaltalorLog.debug("Galtalor", "websocket connect");

		}
		catch(IOException e)
		{
			GaltalorLog.errorWithThrowable("Galtalor", "Websocket connect exception", e);
		}
	}

	void unregister()
	{
		EventBus.getDefault().unregister(this);
	}

	boolean isConnected()
	{
		// CREATED and CONNECTING count as connected, so a socket that is still opening is treated
		// as up. connect must have run first, because socket is dereferenced directly.
		return socket.getState() == WebSocketState.OPEN || socket.getState() == WebSocketState.CONNECTING || socket.getState() == WebSocketState.CREATED;
	}

	void disconnect()
	{
		GaltalorLog.debug("Galtalor", "websocket disconnect");
		socket.disconnect();
	}

	private void handleMessage(String text)
	{
		GaltalorLog.debug("Galtalor", "Websocket message " + text);
		// This exact plain-text string is the token-expiry signal; it is neither acked nor
		// processed, and the empty callback ignores the refresh result.
		if ("websocket.error.token".equals(text))
		{
			Api.refreshToken(new ApiCallback<JSONObject>() {});
		}
		else
		{
			handleJsonMessage(text);
			// Notify specific device update (event or not)
			processMessage(text);
		}
	}

	// JSON or raw message parsing

	private void handleJsonMessage(String text)
	{
		try
		{
			JSONObject json = new JSONObject(text);
			if(json.has("message_id"))
			{
				// toString turns a numeric id into text, so the ack always sends message_id as a
				// string.
				sendAck(json.get("message_id").toString());
			}
			else
			{
				// JSON without a top-level message_id, and text that is not JSON at all, fall back
				// to the regex, which can still find the key nested deeper or in malformed text;
				// if nothing matches, no ack is sent.
				handleRawMessage(text);
			}
		}
		catch(JSONException e)
		{
			handleRawMessage(text);
		}
	}

	private void handleRawMessage(String text)
	{
		Matcher matcher = messageIdPattern.matcher(text);
		if(matcher.matches())
		{
			sendAck(matcher.group(6));
		}
	}

	// Acknowledge a received message

	private void sendAck(String msgId)
	{
		try
		{
			JSONObject ack = new JSONObject();
			ack.put("ack", true);
			ack.put("message_id", msgId);
			ack.put("client", "Android");
			socket.sendText(ack.toString());
		}
		catch(JSONException e)
		{
			GaltalorLog.errorWithThrowable("Galtalor", "Error when sending ack " + msgId, e);
		}
	}

	// Event dispatching

	static void processMessage(String message)
	{
		// Static, so messages can be processed without a socket. The text is parsed again here, so
		// non-JSON text is logged and dropped even if it was already acked.
		GaltalorLog.debug("Galtalor", "process websocket " + message);
		// Analyze message
		JSONObject payload;
		try
		{
			payload = new JSONObject(message);
		}
		catch(JSONException e)
		{
			GaltalorLog.errorWithThrowable("Galtalor", "websocket handle message JSON malformed.", e);
			return;
		}

		// Extract
		String key = payload.optString("key", "");
		// Missing fields become empty strings, and the device branches below require both ids to
		// be non-empty.
		String siteId = payload.optString("site_id", "");
		String deviceId = payload.optString("device_id", "");

		// Update the device and notify the listener
		switch (key)
		{
			case "device.setting.change":
				if (!siteId.isEmpty() && !deviceId.isEmpty())
				{
					GaltalorVideoDevice camera = Api.findVideoDevice(siteId, deviceId);

					// Only the first setting key present is handled, checked in the order sound,
					// HD, video mode.
					if (payload.has("sound_recording_enabled"))
					{
						Boolean state = null;
						// Only 0 and 1 are accepted; any other value, or a non-numeric one, leaves
						// state null, so neither the camera nor the listener is updated.
						switch (payload.optInt("sound_recording_enabled", -1))
						{
							case 0:
								state = false;
								break;
							case 1:
								state = true;
								break;
						}

						if (camera != null && state != null)
						{
							camera.setSoundRecording(state);
							Galtalor.getListener().deviceSettingChange(siteId, deviceId, 900, state);
						}
					}
					else if (payload.has("hd_video_enabled"))
					{
						// Unlike the sound branch, this one calls the listener even when the
						// camera is not cached; a value that cannot be read as a boolean counts as
						// true.
						boolean state = payload.optBoolean("hd_video_enabled", true);

						if (camera != null)
						{
							camera.settings.globalSettings.hdvideoEnabled = state;
						}
						Galtalor.getListener().deviceSettingChange(siteId, deviceId, 901, state);
					}
					else if (payload.has("video_mode"))
					{
						String videoMode = payload.optString("video_mode", "");

						if (camera != null && !TextUtils.isEmpty(videoMode))
						{
							camera.setVideoQuality(videoMode);
						}

						// The listener is called even when the camera is not cached or the mode is
						// empty.
						Galtalor.getListener().deviceSettingChange(siteId, deviceId, 902, videoMode);
					}
				}
				break;

			case "camerastatus.shutter.open":
				if (!siteId.isEmpty() && !deviceId.isEmpty())
				{
					GaltalorVideoDevice camera = Api.findVideoDevice(siteId, deviceId);
					if (camera != null)
					{
						camera.setShutterOpened(true);
					}
					// privacyHasChanged receives only the site id and fires even when the camera
					// is not cached.
					Galtalor.getListener().privacyHasChanged(siteId);
				}
				break;

			case "camerastatus.shutter.close":
				if (!siteId.isEmpty() && !deviceId.isEmpty())
				{
					GaltalorVideoDevice camera = Api.findVideoDevice(siteId, deviceId);
					if (camera != null)
					{
						camera.setShutterOpened(false);
					}
					Galtalor.getListener().privacyHasChanged(siteId);
				}
				break;
		}
		// Every parsed payload reaches the delegate, including unknown keys and payloads whose ids
		// were empty.
		Galtalor.getWebSocketEventsDelegate().dispatch(payload, siteId, deviceId, key);
	}

	static class WebSocketForceDisconnect {}

	@Subscribe
	public void onEvent(WebSocketForceDisconnect event)
	{
		// Only an open socket is closed; one that is still connecting is left alone.
		if (socket != null && socket.getState() == WebSocketState.OPEN)
		{
			socket.disconnect();
		}
	}
}
