// Stand-in for the camera SDK's result class (the maker's library is not available).
package com.arcsoft.closeli.cloud;

public class RegisterResult {
    private final int code;

    public RegisterResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
