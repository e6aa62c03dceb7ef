/*
 * Holds one contact's id, names, phone, email and two codes, all as strings, with value semantics:
 * a field-by-field copy for editing, and equality over every field. copyTo and equals each list
 * every field, so a new field must be added to both, and to CopsContact__JsonHelper, for it to be
 * copied, compared and kept in JSON.
 */
package com.galtalor.android.buzz.core.dao;

import android.text.TextUtils;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

/**
 * A person the monitoring partner calls, with the codes that person gives on the phone.
 */
@JsonType
public class CopsContact {
    @JsonField(fieldName = "user_id")
    public String user_id;
    @JsonField(fieldName = "first_name")
    public String first_name;
    @JsonField(fieldName = "last_name")
    public String last_name;
    @JsonField(fieldName = "phone")
    public String phone;
    @JsonField(fieldName = "email")
    public String email;
    @JsonField(fieldName = "pass_code")
    public String pass_code;
    @JsonField(fieldName = "duress_code")
    public String duress_code;

    /**
     * A field-by-field copy, so a contact can be edited without touching the original; null gives
     * null.
     */
    public static CopsContact copyContact(CopsContact contact) {
        return contact == null ? null : contact.copyTo(new CopsContact());
    }

    /**
     * Copies every field into copy, which it returns.
     */
    <T extends CopsContact> T copyTo(T copy) {
        // The generic return type lets a subclass pass its own instance and get it back without a
        // cast.
        copy.user_id = user_id;
        copy.first_name = first_name;
        copy.last_name = last_name;
        copy.phone = phone;
        copy.email = email;
        copy.pass_code = pass_code;
        copy.duress_code = duress_code;
        return copy;
    }

    /**
     * Two contacts are equal when they are of the same class and all their fields are.
     */
    @Override
    public boolean equals(Object o) {
        // getClass rather than instanceof keeps equals symmetric. An instance of a subclass never
        // equals a plain CopsContact, even with the same fields.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CopsContact c = (CopsContact) o;
        // TextUtils.equals treats two nulls as equal, so two contacts with all fields null match.
        return TextUtils.equals(user_id, c.user_id) && TextUtils.equals(first_name, c.first_name)
                && TextUtils.equals(last_name, c.last_name) && TextUtils.equals(phone, c.phone)
                && TextUtils.equals(email, c.email) && TextUtils.equals(pass_code, c.pass_code)
                && TextUtils.equals(duress_code, c.duress_code);
    }

    @Override
    public int hashCode() {
        // Only user_id is hashed. Equal contacts share user_id, so the hash agrees with equals,
        // and contacts that differ only in other fields land in the same bucket.
        return user_id == null ? 0 : user_id.hashCode();
    }
}
