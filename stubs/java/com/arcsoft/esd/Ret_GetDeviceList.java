// Stand-in for the camera SDK's native data class (the maker's library is not available): only the fields this code uses.
package com.arcsoft.esd;

public class Ret_GetDeviceList {
    public int ret;
    public int jniDataID;
    public DeviceInfo[] deviceList;
}
