/*
 * Gathers small device helpers. The two MAC getters share readMacAddress, trying the wlan0
 * interface and then eth0, and cache their differently formatted results in static fields so later
 * calls skip the lookup. If Wi-Fi is off, a getter switches it on for the read and off again
 * afterwards. The remaining helpers each wrap one platform call or a simple string check.
 */
package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;

import com.arcsoft.closeli.Log;

import java.net.NetworkInterface;

/**
 * 项目中无数据存储或者软件计算层面的工具类
 * <p/>
 * 现包含：
 * 1.读取本机mac地址操作
 * 2.图片加载
 * 3.关闭软键盘
 * 4.24小时时间制判断
 * 5.判断格式（是否为手机号码帐号）
 */
public class CloseliUtils {

    // 缓存的Mac地址，小写格式
    private static String wifiMacAddress;
    // 缓存的和UPNS平台交互时使用的Mac地址，大写并以“-”分隔
    private static String upnsMacAddress;

    private CloseliUtils() {
        super();
    }

    /**
     * 获取指定网络接口的MAC地址
     *
     * @param interfaceName eth0，wlan0
     * @return
     */
    private static String readMacAddress(String interfaceName) {
        // The empty string is the failure result for a missing interface, an absent or empty
        // hardware address, or any exception, and callers test it with TextUtils.isEmpty.
        String strMacAddress = "";
        try {
            NetworkInterface nif = NetworkInterface.getByName(interfaceName);
            if (nif == null) {
                return strMacAddress;
            }
            byte[] btMacAddress = nif.getHardwareAddress();
            if (btMacAddress != null && btMacAddress.length > 0) {
                StringBuilder strBuilder = new StringBuilder();
                for (byte b : btMacAddress) {
                    // Formatter treats a Byte as unsigned for %X, so 0xFF prints as FF, never with
                    // a sign.
                    strBuilder.append(String.format("%02X:", b));
                }
                // Dropping the trailing colon turns bytes 0A 1B 2C 3D 4E 5F into
                // "0A:1B:2C:3D:4E:5F".
                if (strBuilder.length() > 0) {
                    strBuilder.deleteCharAt(strBuilder.length() - 1);
                }
                strMacAddress = strBuilder.toString();
            }
        } catch (Exception e) {
            Log.info("CloseliUtils", e, "getMacAddress");
        }
        return strMacAddress;
    }

    /**
     * 将本地图片加载成位图，可以直接用于在控件中显示
     * 如果加载过程中出现内存不足时，返回一个空的位图
     *
     * @param strPath 图片全路径
     * @return
     */
    public static Bitmap decodeBitmap(String strPath) {
        Bitmap bt = null;
        // Only OutOfMemoryError is caught, and bt then stays null, the same value decodeFile
        // returns for a file it cannot decode, so callers must handle null.
        try {
            bt = BitmapFactory.decodeFile(strPath);
        } catch (OutOfMemoryError e) {
            Log.info("CloseliUtils", e, "decodeBitmap");
        }
        return bt;
    }
    
    /**
     * 获得本地设备Mac地址，用于和UPNS平台交互，格式为大写并以“-”分隔
     * 
     * @param context
     * @return
     */
    public static String getLocalMacAddressForUPNS(Context context){
	// 已经获取过，则直接返回，提高效率
		if (!TextUtils.isEmpty(upnsMacAddress)) {
			return upnsMacAddress;
		}
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// With no WifiManager the cached value is returned, and it is null until a lookup
		// succeeds; an unset cache means every call retries the lookup.
		if (wifi != null) {
			// Cleared when Wi-Fi was found off, so Wi-Fi is switched back off only in that case,
			// after both interfaces have been read.
			boolean wifiStatus = true;
			// 如果WIFI未开启，先临时开启以读取地址，读取后再关闭
			if (!wifi.isWifiEnabled()) {
				int state = wifi.getWifiState();
				// When Wi-Fi is already turning on, no second enable request is sent, but the flag
				// is still cleared, so Wi-Fi is disabled again afterwards.
				if (state != WifiManager.WIFI_STATE_ENABLING) {
					wifi.setWifiEnabled(true);
				}
				wifiStatus = false;
			}

			// 尝试从wlan0读取无线网的地址
			String strMacAddress = readMacAddress("wlan0");
			if (!TextUtils.isEmpty(strMacAddress)) {
				// Example: "0A:1B:2C:3D:4E:5F" becomes "0A-1B-2C-3D-4E-5F".
				upnsMacAddress = strMacAddress.toUpperCase().replace(":", "-");
			} else {
				strMacAddress = readMacAddress("eth0");
				if (!TextUtils.isEmpty(strMacAddress)) {
					upnsMacAddress = strMacAddress.toUpperCase().replace(":", "-");
				}
			}

			if (wifiStatus == false) {
				wifi.setWifiEnabled(false);
			}
		}
		return upnsMacAddress;
    }

    /**
     * 获取当前设备的Mac地址，以小写展示
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // 已经获取过，则直接返回，提高效率
        if (!TextUtils.isEmpty(wifiMacAddress)) {
            return wifiMacAddress;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            boolean wifiStatus = true;
            // 如果WIFI未开启，先临时开启以读取地址，读取后再关闭
            if (!wifi.isWifiEnabled()) {
                int state = wifi.getWifiState();
                if (state != WifiManager.WIFI_STATE_ENABLING) {
                    wifi.setWifiEnabled(true);
                }
                wifiStatus = false;
            }

            // 尝试从wlan0读取无线网的地址
            String strMacAddress = readMacAddress("wlan0");
            if (!TextUtils.isEmpty(strMacAddress)) {
                // "0A:1B:2C:3D:4E:5F" becomes "0a1b2c3d4e5f", the 12-hex-digit form that
                // EncryptUtils.getMacBytes accepts.
                wifiMacAddress = strMacAddress.toLowerCase().replace(":", "");
            } else {
                strMacAddress = readMacAddress("eth0");
                if (!TextUtils.isEmpty(strMacAddress)) {
                    wifiMacAddress = strMacAddress.toLowerCase().replace(":", "-");
                }
            }

            if (wifiStatus == false) {
                wifi.setWifiEnabled(false);
            }
        }
        return wifiMacAddress;
    }

    /**
     * 获取手机系统版本号
     *
     * @return android系统的版本号，SDK API
     */
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 关闭软键盘
     *
     * @param activity 需要隐藏输入法的界面activity
     */
    public static void hideKeyboard(Activity activity) {
        // Any exception, including one from a null service, is logged and not passed on to the
        // caller.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.info("CloseliUtils", e, "hideKeyboard");
        }
    }

    /**
     * 是否是24小时制
     *
     * @return true是24小时制
     */
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }


    /**
     * 判断传入的字符串是否为手机号码（账号），即非空且不包含“@”
     *
     * @param str
     * @return true表示是手机号码
     */
    public static boolean isPhoneNumber(String str) {
        if (TextUtils.isEmpty(str) || str.contains("@"))
            return false;
        else
            return true;
    }
}
