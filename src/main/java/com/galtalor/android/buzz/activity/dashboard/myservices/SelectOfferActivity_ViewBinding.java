/*
 * Connects a SelectOfferActivity to the views of its layout and sends clicks on the two offer
 * buttons to its methods. The constructor looks up each view by resource id through the Finder,
 * casts it to the field's type and stores it on the target. It then attaches debounced click
 * listeners to the paid and free buttons and keeps both button views so unbind can detach them
 * later. unbind reverses all of this: it nulls every field, removes both listeners and clears the
 * target, so each binding can be released only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SelectOfferActivity_ViewBinding<T extends SelectOfferActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener installed on this view; the activity's own
   * mOfferButton field is cleared separately.
   */
  private View offerButtonView;

  private View offerButtonFreeView;

  public SelectOfferActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view has the wrong
    // type; the quoted text only names the field in that error.
    target.mPagerLayout = finder.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mPagerLayout'", SparkleViewPagerLayout.class);
    target.mPageControl = finder.findRequiredViewAsType(source, R.id.container_bottom, "field 'mPageControl'", LinearLayout.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mOffer0 = finder.findRequiredViewAsType(source, R.id.page_control_0_container, "field 'mOffer0'", LinearLayout.class);
    target.mOfferName0 = finder.findRequiredViewAsType(source, R.id.page_control_0_name, "field 'mOfferName0'", TextView.class);
    target.mOfferIcon0 = finder.findRequiredViewAsType(source, R.id.page_control_0_icon, "field 'mOfferIcon0'", ImageView.class);
    target.mOffer1 = finder.findRequiredViewAsType(source, R.id.page_control_1_container, "field 'mOffer1'", LinearLayout.class);
    target.mOfferName1 = finder.findRequiredViewAsType(source, R.id.page_control_1_name, "field 'mOfferName1'", TextView.class);
    target.mOfferIcon1 = finder.findRequiredViewAsType(source, R.id.page_control_1_icon, "field 'mOfferIcon1'", ImageView.class);
    target.mOffer2 = finder.findRequiredViewAsType(source, R.id.page_control_2_container, "field 'mOffer2'", LinearLayout.class);
    target.mOfferName2 = finder.findRequiredViewAsType(source, R.id.page_control_2_name, "field 'mOfferName2'", TextView.class);
    target.mOfferIcon2 = finder.findRequiredViewAsType(source, R.id.page_control_2_icon, "field 'mOfferIcon2'", ImageView.class);
    target.mOffer3 = finder.findRequiredViewAsType(source, R.id.page_control_3_container, "field 'mOffer3'", LinearLayout.class);
    target.mOfferName3 = finder.findRequiredViewAsType(source, R.id.page_control_3_name, "field 'mOfferName3'", TextView.class);
    target.mOfferIcon3 = finder.findRequiredViewAsType(source, R.id.page_control_3_icon, "field 'mOfferIcon3'", ImageView.class);
    // The button is first fetched as a plain View so one reference serves the cast field, the
    // listener and unbind; the description names both the field and the method for error
    // reporting.
    view = finder.findRequiredView(source, R.id.btn_validate_offer, "field 'mOfferButton' and method 'configurePayingOffer'");
    target.mOfferButton = finder.castView(view, R.id.btn_validate_offer, "field 'mOfferButton'", Button.class);
    offerButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled on the main thread, so a quick double tap runs configurePayingOffer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configurePayingOffer();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_validate_offer_free, "field 'mOfferButtonFree' and method 'configureFreeOffer'");
    target.mOfferButtonFree = finder.castView(view, R.id.btn_validate_offer_free, "field 'mOfferButtonFree'", Button.class);
    offerButtonFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configureFreeOffer();
      }
    });
    target.mOfferTxt = finder.findRequiredViewAsType(source, R.id.txt_btn_offer, "field 'mOfferTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of writing to an activity whose views were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPagerLayout = null;
    target.mPageControl = null;
    target.mProgress = null;
    target.mOffer0 = null;
    target.mOfferName0 = null;
    target.mOfferIcon0 = null;
    target.mOffer1 = null;
    target.mOfferName1 = null;
    target.mOfferIcon1 = null;
    target.mOffer2 = null;
    target.mOfferName2 = null;
    target.mOfferIcon2 = null;
    target.mOffer3 = null;
    target.mOfferName3 = null;
    target.mOfferIcon3 = null;
    target.mOfferButton = null;
    target.mOfferButtonFree = null;
    target.mOfferTxt = null;

    // The listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep the activity reachable from the view.
    offerButtonView.setOnClickListener(null);
    offerButtonView = null;
    offerButtonFreeView.setOnClickListener(null);
    offerButtonFreeView = null;

    this.target = null;
  }
}
