// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** Account of the cloud login; empty until a login fills it. */
public class AccountInfo {
    private String account, password, token, shortToken, email, phoneNumber, unifiedId;

    public void set(String account, String password, String token, String shortToken, String email, String phoneNumber,
                    String unifiedId) {
        this.account = account;
        this.password = password;
        this.token = token;
        this.shortToken = shortToken;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.unifiedId = unifiedId;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getShortToken() {
        return shortToken;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUnifiedId() {
        return unifiedId;
    }
}
