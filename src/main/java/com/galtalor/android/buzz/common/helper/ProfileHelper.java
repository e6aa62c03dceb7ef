/*
 * Turns role codes into localized labels, loads round avatar images into views through Glide, and
 * reads a picked picture as Base64. Avatars come either from the server by photo id, with the
 * original cached on disk, or from a local Uri with caching off. Both paths use a letter badge
 * built from the display name as the placeholder and crop the result to a circle.
 */
package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.glide.GlideUrlNoToken;
import com.galtalor.android.buzz.common.widget.CropCircleTransformation;
import com.galtalor.android.buzz.core.Config;
import com.galtalor.android.buzz.core.api.ApiRequest;
import com.galtalor.android.buzz.core.dao.UserSite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProfileHelper {

    /**
     * Returns "" for any role not listed, and admin and owner share the owner label. profile must
     * be non-null.
     */
    public static String getProfileLabel(String profile) {

        String result = "";

        if (profile.equals("admin") || profile.equals("owner")) {

            result = ApplicationBuzz.getContext().getString(R.string.role_owner);

        } else if (profile.equals("guest")) {

            result = ApplicationBuzz.getContext().getString(R.string.role_invite);

        } else if (profile.equals("kid")) {

            result = ApplicationBuzz.getContext().getString(R.string.role_kid);
        } else if (profile.equals("family")) {

            result  = ApplicationBuzz.getContext().getString(R.string.role_family);
        } else if (profile.equals("neighbor")) {

            result = ApplicationBuzz.getContext().getString(R.string.role_neighbor);
        }

        return result;
    }

    public static void loadPhoto(final Context context, ImageView image, UserSite user) {

        // Pulls the photo id and display name from the user and takes the server-photo path.
        loadPhoto(context, image, user.photo_id, user.getDisplayName());
    }

    public static void loadPhoto(final Context context, ImageView imageView, String photo_id, String displayName) {

        // The letter badge shows while loading and stands in when there is no photo URL.
        Drawable drawable = BadgeLetterHelper.generate(context, displayName);

        BitmapPool bitmapPool = Glide.get(ApplicationBuzz.getContext()).getBitmapPool();
        CropCircleTransformation circleTransformation = new CropCircleTransformation(bitmapPool);

        String url = buildPhotoUrl(context, photo_id);
        GlideUrlNoToken glideUrl = null;
        // With no photo id the URL is empty, so Glide gets a null model instead of an empty
        // address.
        if ( ! url.isEmpty())
            glideUrl = new GlideUrlNoToken(url);

        // SOURCE caches the downloaded original on disk, so later loads of the same photo skip the
        // network.
        Glide.with(ApplicationBuzz.getContext())
                .load(glideUrl)
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .bitmapTransform(circleTransformation)
                .into(imageView);
    }

    public static void loadPhoto(final Context context, ImageView image, UserSite user, Uri pictureURI) {

        // Local-Uri path: only the display name is taken from the user, for the badge.
        loadPhoto(context, image, user.getDisplayName(), pictureURI);
    }

    public static void loadPhoto(final Context context, ImageView image, String displayName, Uri pictureURI) {

        Drawable badgePlaceholder = BadgeLetterHelper.generate(context, displayName);
        loadPhoto(context, image, badgePlaceholder, pictureURI);
    }

    public static void loadPhoto(final Context context, ImageView imageView, Drawable badgePlaceholder, Uri pictureURI) {

        BitmapPool bitmapPool = Glide.get(ApplicationBuzz.getContext()).getBitmapPool();
        CropCircleTransformation circleTransformation = new CropCircleTransformation(bitmapPool);

        // Caching is off on disk and in memory, so a picture replaced at the same Uri is read
        // again instead of reusing an old bitmap.
        Glide.with(ApplicationBuzz.getContext())
                .load(pictureURI)
                .placeholder(badgePlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .bitmapTransform(circleTransformation)
                .into(imageView);
    }

    /**
     * A photo_id of "abc" becomes the path "/v3/photo/abc", which ApiRequest.getUrlWithToken
     * extends before Config.BASE_URL is prefixed. A null id yields "" for the caller to test.
     */
    private static String buildPhotoUrl(Context context, String photo_id) {

        if (photo_id == null) return "";
        String urlWithToken = ApiRequest.getUrlWithToken("/v3/photo/" + photo_id, context);
        String url = Config.BASE_URL + urlWithToken;

        return url;
    }

    /**
     * Reads the whole picture behind pictureURI into memory and Base64-encodes it. Returns null
     * when activity is null or when opening or reading the Uri throws IOException.
     */
    public static String getPhotoBase64(Activity activity, Uri pictureURI) {

        String pictureBase64 = null;

        if (activity != null) {
            try {
                InputStream inputStream = activity.getContentResolver().openInputStream(pictureURI);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] data = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks in the encoded output.
                pictureBase64 = Base64.encodeToString(data, Base64.DEFAULT);
            }
            catch (IOException e) {
                Log.e("Buzz/ProfileHelper", "Picture input stream read failed.");
            }
        }

        return pictureBase64;
    }
}
