/*
 * Reuses every CopsContact field and JSON key; copyContact passes a new SotelContact to copyTo, so
 * the copy keeps this subtype.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonType;

/**
 * A person the second monitoring partner calls: the same fields and rules as a CopsContact.
 */
@JsonType
public class SotelContact extends CopsContact {

    /**
     * A field-by-field copy, so a contact can be edited without touching the original; null gives
     * null.
     */
    public static SotelContact copyContact(SotelContact contact) {
        return contact == null ? null : contact.copyTo(new SotelContact());
    }
}
