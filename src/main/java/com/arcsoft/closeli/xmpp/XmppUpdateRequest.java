/*
 * Builds a request with the fixed code 4097. Its JSON adds msgContent, holding the request code
 * and requestParams (url, urltype, checksum), to the base request object. No subRequest is sent,
 * and the constructor sets the timeout to 0.
 */
package com.arcsoft.closeli.xmpp;

import com.arcsoft.closeli.Log;

import org.json.JSONObject;

public class XmppUpdateRequest extends XmppRequest {

	private UpdateRequestBody requestBody = new UpdateRequestBody();
	
	public XmppUpdateRequest(String url, int urlType, String checkSum) {
		super();
		
		super.setTimeout(0);
		requestBody.request = 4097;
		requestBody.params.url = url;
		requestBody.params.urlType = urlType;
		requestBody.params.checksum = checkSum;
	}

	@Override
	public String toJsonString() {
		// If building throws, the error is logged and the base object is returned without
		// msgContent, because msgContent is attached last.
		JSONObject obj = super.toJsonObject();
		try {
			
			JSONObject params = new JSONObject();
			params.put("url", requestBody.params.url);
			// The JSON key is the lowercase urltype, unlike the Java field name.
			params.put("urltype", requestBody.params.urlType);
			params.put("checksum", requestBody.params.checksum);
			
			JSONObject msgContent = new JSONObject();
			msgContent.put("request", requestBody.request);
			msgContent.put("requestParams", params); 
			
			obj.put("msgContent", msgContent);
		} catch (Exception e) {
			Log.info("XmppUpdateRequest", e, "toJsonString error");
		}
		return obj.toString();
	}
	
	private class UpdateRequestBody {
		private int request = -1;
		private UpdateParams params = new UpdateParams();
	}

	private class UpdateParams {
		private String url;
		private int urlType;
		private String checksum;
	}

}
