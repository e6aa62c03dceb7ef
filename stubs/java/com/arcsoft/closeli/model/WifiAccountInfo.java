// Stand-in for the camera SDK's data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.model;

/** Wi-Fi network a camera is told to join. */
public class WifiAccountInfo {
    private final String ssid, bssid, password, encryption;

    public WifiAccountInfo(String ssid, String bssid, String password, String encryption) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.encryption = encryption;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getPassword() {
        return password;
    }

    public String getEncryption() {
        return encryption;
    }
}
