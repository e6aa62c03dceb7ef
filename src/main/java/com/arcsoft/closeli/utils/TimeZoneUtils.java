/*
 * Reads the default time zone's offset and ID, formats millisecond durations as clock text, and
 * splits space-joined place names. A failed time zone read is logged and leaves default values.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.Log;
import com.arcsoft.upns.TimeZoneSetting;

import java.util.TimeZone;

public class TimeZoneUtils {
	
	private TimeZoneUtils() {
		super();
	}

	/**
	 * 获取系统当前的时区偏移，单位ms
	 * @return
	 */
	public static int getTimeZoneOffset() {
		int offset = 0;
		try {
			TimeZone timeZone = TimeZone.getDefault();
			// getRawOffset ignores daylight saving; a UTC+8 zone gives 28800000, and a failed read
			// gives 0.
			offset = timeZone.getRawOffset();
		} catch (Exception e) {
			Log.info("TimeZoneUtils", e, "getTimeZoneOffset");
		}
		return offset;
	}

	/**
	 * 获取系统当前时区偏移信息TimeZoneSetting
	 * @return
	 */
	public static TimeZoneSetting getTimeZoneSetting(){
		TimeZoneSetting timeZoneSetting = new TimeZoneSetting();
		try{
			timeZoneSetting.iTimeZoneOffset = TimeZone.getDefault().getRawOffset();
			timeZoneSetting.strTimeZoneID = TimeZone.getDefault().getID();
		}catch (Exception e){
			Log.info("TimeZoneUtils", e, "getTimeZoneSetting");
		}
		return timeZoneSetting;
	}
	
	/**
	 * 毫秒数转成为时间格式
	 * @param ms			毫秒数
	 * @param showSubSec	是否显示1/100秒，如果为true，不足1/100秒自动换算成1/100秒
	 * @return	时间字符串，格式为[HH:]mm:ss[.xx]
	 */
	public static String millisecondToTimeString(long ms, boolean showSubSec) {
		// 3725430 ms gives 3725 s, 62 min and 1 h, reduced to 5 s and 2 min, so "01:02:05", or
		// "01:02:05.43" with showSubSec.
		long second = ms / 1000;
		long minute = second / 60;
		long hour = minute / 60;
		second = second - minute * 60;
		minute = minute - hour * 60;
		
		StringBuilder buf = new StringBuilder();
		// The hour appears only when nonzero, and 100 hours or more print in full.
		if (hour > 0) {
			if (hour < 10) {
				buf.append('0');
			}
			buf.append(hour);
			buf.append(':');
		}
		
		if (minute < 10) {
			buf.append('0');
		}
		buf.append(minute);
		
		buf.append(':');
		if (second < 10) {
			buf.append('0');
		}
		buf.append(second);
		
		if (showSubSec) {
			buf.append('.');
			long ms10 = (ms - ms / 1000 * 1000)/10;
			if (ms10 < 10) {
				buf.append('0');
			}
			buf.append(ms10);
		}
		return buf.toString();
	}
	
	/**
	 * 对拼接的地点字符串进行拆分：结果为Continent字符串
	 * 
	 * @param str 大洲首都拼接的结果，以空格进行拼接
	 * 
	 * @return 大洲字符串
	 */
	public static String splitTimezoneContinentPlace(Context context, String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String[] strings = str.split(" ");
		if(strings == null || strings.length <= 0){
			return "";
		}
		// The first token wins: "Asia Shanghai" gives "Asia", and text without spaces is returned
		// whole.
		return strings[0];
	}

}
