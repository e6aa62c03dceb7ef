package com.galtalor.android.buzz.common.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.R;

/**
 * Runtime permission requests. A granted permission calls the listener at once. Otherwise the
 * rationale text is shown first when Android asks for one, the permission is requested, and a
 * refusal shows the denied text (if any) before onPermissionDenied. Activities forward their
 * results through {@link #onRequestPermissionsResult}.
 */
public class AndroidPermissionHelper {

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Requests waiting for their result, by request code.
     */
    private static final SparseArray<Builder> pendingRequests = new SparseArray<>();
    private static int nextRequestCode = 0;

    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        Builder builder = pendingRequests.get(requestCode);
        if (builder == null) {
            return;
        }
        pendingRequests.remove(requestCode);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            builder.listener.onPermissionGranted();
        } else if (builder.deniedText != 0 && !activity.isFinishing()) {
            new MaterialDialog.Builder(activity)
                    .content(builder.deniedText)
                    .positiveText(android.R.string.ok)
                    .dismissListener(builder.deniedOnDismiss())
                    .show();
        } else {
            builder.listener.onPermissionDenied();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final String permission;
        @StringRes
        private final int rationaleText;
        @StringRes
        private final int deniedText;
        @StringRes
        private int moreInformationText;
        private final PermissionListener listener;

        private Builder(Activity activity, String permission, int rationaleText, int deniedText, PermissionListener listener) {
            this.activity = activity;
            this.permission = permission;
            this.rationaleText = rationaleText;
            this.deniedText = deniedText;
            this.listener = listener;
        }

        /**
         * A text of 0 means that step shows nothing.
         */
        public static Builder goWithPermission(Activity activity, String permission, @StringRes int rationaleText,
                                               @StringRes int deniedText, PermissionListener listener) {
            return new Builder(activity, permission, rationaleText, deniedText, listener);
        }

        /**
         * Adds a button to the rationale dialog that shows this text instead.
         */
        public Builder moreInformation(@StringRes int text) {
            moreInformationText = text;
            return this;
        }

        public void start() {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted();
            } else if (rationaleText != 0 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale();
            } else {
                request();
            }
        }

        private void showRationale() {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
                    .content(rationaleText)
                    .autoDismiss(false)
                    .positiveText(android.R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            request();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listener.onPermissionDenied();
                        }
                    });
            if (moreInformationText != 0) {
                dialog.neutralText(R.string.permission_more_info)
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.setContent(moreInformationText);
                                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
                            }
                        });
            }
            dialog.show();
        }

        private void request() {
            // Support activities accept only 16-bit request codes.
            int requestCode = 0x4000 + (nextRequestCode++ & 0xFF);
            pendingRequests.put(requestCode, this);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }

        private DialogInterface.OnDismissListener deniedOnDismiss() {
            return new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onPermissionDenied();
                }
            };
        }
    }
}
