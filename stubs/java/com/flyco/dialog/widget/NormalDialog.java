// Stand-in for the FlycoDialog library (not served by any registry): the app uses this type only as a type argument.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Abstract in this stub, whereas the library's NormalDialog is a concrete alert dialog.
 */
public abstract class NormalDialog extends BaseDialog<NormalDialog> {
    public NormalDialog(Context context) {
        super(context);
    }
}
