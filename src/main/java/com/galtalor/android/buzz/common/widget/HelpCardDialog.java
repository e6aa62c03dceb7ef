/*
 * Base for orange help cards shown with the flyco dialog library. Subclasses supply an inner
 * layout through getLayout and may change the size scales or the link behind the help text.
 * onCreateView sets the size and slide animations, inflates the shared frame, swaps its ViewStub
 * for the subclass layout and only then binds views, so fields from both layouts can be bound. The
 * card cannot be dismissed by touching outside it; the cancel image closes it.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.UxHelper;

public abstract class HelpCardDialog extends BaseDialog<NormalDialog> {
    @BindView(R.id.text_need_help) protected TextView mTxtNeedHelp;

    public HelpCardDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(getWidthScale());
        heightScale(getHeightScale());
        showAnim(new SlideTopEnter());
        dismissAnim(new SlideTopExit());
        View inflate = View.inflate(getContext(), R.layout.dialog_help_card_generic, null);

        // inflate custom view within this one
        ViewStub viewStub = (ViewStub) inflate.findViewById(R.id.view_stub);
        // The layout must be set before inflate(), which replaces the stub inside the frame.
        viewStub.setLayoutResource(getLayout());
        viewStub.inflate();

        ButterKnife.bind(this, inflate);
        // The corner radius is 20 dp converted to pixels.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(getContext().getResources().getColor(R.color.orange), dp2px(20f)));

        // disable outside
        setCanceledOnTouchOutside(false);

        return inflate;
    }

    protected float getWidthScale() {
        return 0.9f;
    }

    protected float getHeightScale() {
        return 0.0f;
    }

    @Override
    public void setUiBeforShow() {
        // Relies on mTxtNeedHelp, which is set only after onCreateView has bound the views.
        UxHelper.setTextViewUnderline(mTxtNeedHelp);
    }

    @OnClick(R.id.text_need_help)
    public void need_help() {
        // don't hide, so we come here when back
        String openView = getNeedHelpOpenView();
        Context context = getContext();
        // The string from getNeedHelpOpenView is parsed as a URI and opened with ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openView));
        context.startActivity(intent);
    }

    /**
     * Subclasses override this to give the link that the help text opens.
     */
    protected String getNeedHelpOpenView() {
        return "";
    }

    @OnClick(R.id.img_cancel)
    public void close() {
        dismiss();
    }

    @LayoutRes
    protected abstract int getLayout();
}
