/*
 * Builds the body of a subscription checkout: the offer code as name, a fixed monthly period and a
 * list of options, which Checkout__JsonHelper writes as JSON.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription request for an offer, billed monthly, with its camera recording option if any.
 */
@JsonType
public class Checkout {
    @JsonField(fieldName = "name")
    public String name;
    @JsonField(fieldName = "period")
    public String period;
    @JsonField(fieldName = "options")
    public List<CheckoutOption> options = new ArrayList<>();

    public static Checkout buildCheckout(String code) {
        Checkout checkout = new Checkout();
        checkout.name = code;
        checkout.period = "month";
        return checkout;
    }

    /**
     * Adds a "cvr" option keeping cvr_span days of video for the given cameras, the first camera
     * billed at the first-camera price.
     */
    public static Checkout buildCheckout(String code, int cvr_span, List<String> cameras) {
        // For example, buildCheckout("X", 7, ["a","b"]) serializes to
        // {"name":"X","period":"month","options":[{"name":"cvr","cvr_span":7,"cameras":["a","b"]}]}.
        Checkout checkout = buildCheckout(code);
        CheckoutOption option = new CheckoutOption();
        option.name = "cvr";
        option.cvr_span = cvr_span;
        // The caller's list is held as given, not copied, so later changes to it show in the
        // option. A null list leaves cameras out of the JSON.
        option.cameras = cameras;
        checkout.options.add(option);
        return checkout;
    }
}
