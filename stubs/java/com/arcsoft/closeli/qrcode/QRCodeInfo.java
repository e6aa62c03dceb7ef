// Stand-in for the camera SDK's QR payload (the maker's library is not available): the Wi-Fi details a camera reads
// from the code.
package com.arcsoft.closeli.qrcode;

public class QRCodeInfo {

    /** Whether the network's name is broadcast. */
    public enum SecurityType { Visible }

    private final String key, ssid, password;
    private final SecurityType type;

    public QRCodeInfo(String key, String ssid, String password, SecurityType type) {
        this.key = key;
        this.ssid = ssid;
        this.password = password;
        this.type = type;
    }

    /** The payload drawn into the code. */
    @Override
    public String toString() {
        return key + "\n" + ssid + "\n" + password + "\n" + type.name();
    }
}
