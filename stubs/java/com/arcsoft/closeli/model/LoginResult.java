// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

public class LoginResult {
    private final int code;
    private final String account;

    public LoginResult(int code, String account) {
        this.code = code;
        this.account = account;
    }

    /** 0 on success. */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "LoginResult{" + code + ", " + account + "}";
    }
}
