package com.galtalor.android.mss.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MSS api error class
 */
public class GaltalorError implements Parcelable {
    /**
     * Error for network issues
     */
    public static GaltalorError ERROR_NETWORK;
    /**
     * Error for unauthorized
     */
    public static GaltalorError ERROR_UNAUTHORIZED;
    /**
     * Error for server unavailable
     */
    public static GaltalorError ERROR_SERVER_UNAVAILABLE;
    /**
     * Error for command response timeout
     */
    public static GaltalorError ERROR_COMMAND_TIMEOUT;

    /**
     * Error type
     */
    @NonNull
    public final String errorType;
    /**
     * Localized error message
     */
    @NonNull
    public final String errorMessage;

    /**
     * Create an error object based on an error from the api
     *
     * @param error Error JSON string (api error)
     * @throws JSONException if the JSON is invalid or has no message
     */
    GaltalorError(@NonNull String error) throws JSONException {
        // The api error body must be a JSON object. Its "message" value becomes both the error
        // type and the translation key.
        final JSONObject json = new JSONObject(error);
        errorType = json.optString("message", "");

        // A missing or empty "message" throws, so an error built here never has an empty type.
        if (errorType.isEmpty()) {
            throw new JSONException("");
        }

        errorMessage = Galtalor.getDictionaryManager().translate(errorType, null);
    }

    /**
     * Create error object with error code and custom message
     *
     * @param errorCode    error code
     * @param errorMessage error message (localized)
     */
    GaltalorError(@NonNull String errorCode, @NonNull String errorMessage) {
        this.errorType = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Two errors are equal when they have the same error type
     *
     * @param obj the object to test equality with
     */
    @Override
    public boolean equals(Object obj) {
        // Only the type is compared. For example, two "error.network" errors with different
        // messages are equal.
        return (obj instanceof GaltalorError) && this.errorType.equals(((GaltalorError) obj).errorType);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, then message) must match the read order in the Parcel
        // constructor.
        dest.writeString(this.errorType);
        dest.writeString(this.errorMessage);
    }

    protected GaltalorError(Parcel in) {
        // Reads the type and then the message, in the same order as writeToParcel.
        this.errorType = in.readString();
        this.errorMessage = in.readString();
    }

    public static final Parcelable.Creator<GaltalorError> CREATOR = new Creator<GaltalorError>() {
        @Override
        public GaltalorError createFromParcel(Parcel source) {
            return new GaltalorError(source);
        }

        @Override
        public GaltalorError[] newArray(int size) {
            return new GaltalorError[size];
        }
    };

    @Override
    public String toString() {
        // For example, type "error.business" with message "site with siteId not found" gives
        // "[error.business] site with siteId not found".
        return "[" + errorType + "] " + errorMessage;
    }
}
