package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or pick one from the gallery, then crops it to a centred square of at
 * most 512 px saved as a JPEG in the cache folder. The fragment must forward its activity results
 * to {@link #onActivityResult}.
 */
public class ChoosePictureHelper {

    public interface onCropListener {
        void onCrop(Uri uri);

        void onError(String message);
    }

    private static final int REQUEST_TAKE_PHOTO = 0x5101;
    private static final int REQUEST_SELECT_PHOTO = 0x5102;
    private static final int MAX_SIZE = 512;

    @Nullable
    private static onCropListener listener;

    public static void chooseGalleryOrCamera(final Fragment fragment, onCropListener cropListener) {
        listener = cropListener;
        DialogHelper.displaySelectOrTakeDialog(fragment.getActivity(), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                Intent intent;
                int requestCode;
                if (which == DialogHelper.SELECTION_TAKE_PHOTO) {
                    // Without an output uri the camera app returns a small bitmap in the "data" extra.
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    requestCode = REQUEST_TAKE_PHOTO;
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    requestCode = REQUEST_SELECT_PHOTO;
                }
                try {
                    fragment.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    notifyError(fragment.getActivity());
                }
            }
        });
    }

    /**
     * Ignores request codes it did not start, and cancelled results.
     */
    public static void onActivityResult(Activity activity, Fragment fragment, int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_SELECT_PHOTO)
                || resultCode != Activity.RESULT_OK || activity == null) {
            return;
        }
        Bitmap picture = null;
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                if (data != null && data.getExtras() != null) {
                    picture = (Bitmap) data.getExtras().get("data");
                }
            } else if (data != null && data.getData() != null) {
                picture = decode(activity, data.getData());
            }
            if (picture == null) {
                notifyError(activity);
                return;
            }
            File file = new File(activity.getCacheDir(), "picture_crop.jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropSquare(picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            if (listener != null) {
                listener.onCrop(Uri.fromFile(file));
            }
        } catch (IOException | RuntimeException e) {
            notifyError(activity);
        }
    }

    /**
     * Reads the picture subsampled by a power of two so that its smaller side stays near MAX_SIZE.
     */
    private static Bitmap decode(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static Bitmap cropSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return side > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
    }

    private static void notifyError(@Nullable Activity activity) {
        if (listener != null && activity != null) {
            listener.onError(activity.getString(R.string.picture_error));
        }
    }
}
