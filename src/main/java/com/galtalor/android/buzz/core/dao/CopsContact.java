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
        if (contact == null) {
            return null;
        }
        CopsContact copy = new CopsContact();
        copy.user_id = contact.user_id;
        copy.first_name = contact.first_name;
        copy.last_name = contact.last_name;
        copy.phone = contact.phone;
        copy.email = contact.email;
        copy.pass_code = contact.pass_code;
        copy.duress_code = contact.duress_code;
        return copy;
    }

    /**
     * Two contacts are equal when all their fields are.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CopsContact)) {
            return false;
        }
        CopsContact c = (CopsContact) o;
        return TextUtils.equals(user_id, c.user_id) && TextUtils.equals(first_name, c.first_name)
                && TextUtils.equals(last_name, c.last_name) && TextUtils.equals(phone, c.phone)
                && TextUtils.equals(email, c.email) && TextUtils.equals(pass_code, c.pass_code)
                && TextUtils.equals(duress_code, c.duress_code);
    }

    @Override
    public int hashCode() {
        return user_id == null ? 0 : user_id.hashCode();
    }
}
