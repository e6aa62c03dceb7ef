/*
 * Builds one JSON report of device and app details in memory and sends it on. Callers pass a
 * numeric item id and a value to SetItems, which picks SetDeviceInfo or SetAppInfo by the id's
 * range. Those setters write the value as text under a fixed key, creating nested objects and
 * arrays through GetObjItem and GetArrayItem on first use. The root and its "appinfo" and
 * "deviceinfo" children are shared fields, so every set lands in the one tree that Post
 * serializes, saves through WriteToFile and passes to PostUtils.Post. Items may be set in any
 * order before Post, and values set before a Post stay in the tree for the next one.
 */
package com.arcsoft.MediaPlayer;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own tree, so two instances build separate reports.
 */
class AmmfDataCollection {
	
    /**
     * Root of the report that Post serializes; the two child fields below are put into it by
     * reference, so writes to them show up here.
     */
    private JSONObject m_jsonRoot = null;
    /**
     * Object stored under "deviceinfo"; holds udid and model directly, plus the processor, OS and
     * resolution sub-objects created on demand.
     */
    private JSONObject mDeviceInfoJsonObject =null;
    /**
     * Object stored under "appinfo"; holds appname, appver and the sdkinfo sub-object with its
     * modules array.
     */
    private JSONObject mAppInfoJsonObject = null;
    

	/****************************************************************************
	 * JSON definition
	 *****************************************************************************/
	private static final String	DC_ITEM_DEVICEINFO					= "deviceinfo";
	/**
	 * Key names under "deviceinfo". The indented ones name fields inside the processor, OS and
	 * resolution sub-objects, so DC_ITEM_DEVICEINFO_PROCESSOR_MODEL and DC_ITEM_DEVICEINFO_MODEL
	 * share the text "model" without clashing, as they sit at different levels.
	 */
	private static final String DC_ITEM_DEVICEINFO_UDID				= "udid";
	private static final String DC_ITEM_DEVICEINFO_MODEL			= "model";
	private static final String DC_ITEM_DEVICEINFO_PROCESSOR		= "processor";
	private 	static final String DC_ITEM_DEVICEINFO_PROCESSOR_ARCHITECTURE	= "architecture";
	private 	static final String DC_ITEM_DEVICEINFO_PROCESSOR_FEATURES		= "features";
	private 	static final String DC_ITEM_DEVICEINFO_PROCESSOR_CORES			= "cores";
	private 	static final String DC_ITEM_DEVICEINFO_PROCESSOR_EXTRAINFO		= "extrainfo";
	private 	static final String DC_ITEM_DEVICEINFO_PROCESSOR_VENDOR			= "vendor";
	private 	static final String DC_ITEM_DEVICEINFO_PROCESSOR_MODEL			= "model";
	private static final String	DC_ITEM_DEVICEINFO_OS				= "OS";
	private 	static final String DC_ITEM_DEVICEINFO_OS_TYPE					= "type";
	private 	static final String DC_ITEM_DEVICEINFO_OS_VERSION				= "version";
	private 	static final String DC_ITEM_DEVICEINFO_OS_EXTRAFEATURE			= "extraFeature";
	private static final String	DC_ITEM_DEVICEINFO_RESOLUTION		= "resolution";
	private 	static final String DC_ITEM_DEVICEINFO_RESOLUTION_WIDTH			= "width";
	private 	static final String DC_ITEM_DEVICEINFO_RESOLUTION_HEIGHT		= "height";
	
	private static final String	DC_ITEM_APPINFO						= "appinfo";
	/**
	 * Key names under "appinfo". The module names are written as the "name" value of each entry in
	 * the sdkinfo modules array, not as keys.
	 */
	private static final String DC_ITEM_APPINFO_APPNAME				= "appname";
	private static final String DC_ITEM_APPINFO_APPVERSION			= "appver";
	private static final String DC_ITEM_APPINFO_SDKINFO				= "sdkinfo";
	private 	static final String DC_ITEM_APPINFO_SDKINFO_LICENSE				= "licenseeId";
	private 	static final String DC_ITEM_APPINFO_SDKINFO_MODULES				= "modules";
	private 		static final String DC_ITEM_APPINFO_SDKINFO_MODULES_PLATFORM			= "platform";
	private 		static final String DC_ITEM_APPINFO_SDKINFO_MODULES_PLAYER			= "player";
	private 		static final String DC_ITEM_APPINFO_SDKINFO_MODULES_COMMON			= "common";
	private 		static final String DC_ITEM_APPINFO_SDKINFO_MODULES_MPPLAT			= "mpplat";
	private 		static final String DC_ITEM_APPINFO_SDKINFO_MODULES_PARSER			= "sourceparser";

	
	/****************************************************************************
	 * Data type definition
	 *****************************************************************************/
	public static final int DC_NULL		= 0;
	/**
	 * Type codes read only by AddItemToObject, which picks a parser for the value by them.
	 */
	public static final int DC_INT 		= 1;
	public static final int DC_LONG 		= 2;
	public static final int DC_FLOAT 	= 3;
	public static final int DC_DOUBLE 	= 4;
	public static final int DC_STRING 	= 5;
	public static final int DC_BOOL 		= 6;

	/****************************************************************************
	 * Function ID definition
	 *****************************************************************************/
	public static final int DC_ID_DEVICEINFO_BASE						= 0x1000;

	/**
	 * Item ids for device fields, each strictly between DC_ID_DEVICEINFO_BASE and
	 * DC_ID_APPINFO_BASE, which is the test SetItems uses to route them to SetDeviceInfo.
	 */
	public static final int DC_ID_DEVICEINFO_UDID						= DC_ID_DEVICEINFO_BASE +  0x01;
	public static final int DC_ID_DEVICEINFO_MODEL					= DC_ID_DEVICEINFO_BASE +  0x02;
	public static final int DC_ID_DEVICEINFO_PROCESSOR_ARCHITECTIRE	= DC_ID_DEVICEINFO_BASE + 0x03;
	public static final int DC_ID_DEVICEINFO_PROCESSOR_FEATURES		= DC_ID_DEVICEINFO_BASE + 0x04;
	public static final int DC_ID_DEVICEINFO_PROCESSOR_CORES			= DC_ID_DEVICEINFO_BASE + 0x05;
	public static final int DC_ID_DEVICEINFO_PROCESSOR_EXTRAINFO		= DC_ID_DEVICEINFO_BASE + 0x06;
	public static final int DC_ID_DEVICEINFO_PROCESSOR_VENDOR			= DC_ID_DEVICEINFO_BASE + 0x07;
	public static final int DC_ID_DEVICEINFO_PROCESSOR_CHIPMODEL		= DC_ID_DEVICEINFO_BASE + 0x08;
	public static final int DC_ID_DEVICEINFO_OS_TYPE					= DC_ID_DEVICEINFO_BASE + 0x09;
	public static final int DC_ID_DEVICEINFO_OS_VERSION				= DC_ID_DEVICEINFO_BASE + 0x0A;
	public static final int DC_ID_DEVICEINFO_OS_EXTRAFEATURE			= DC_ID_DEVICEINFO_BASE + 0x0B;
	public static final int DC_ID_DEVICEINFO_RESOLUTION_WIDTH			= DC_ID_DEVICEINFO_BASE + 0x0C;
	public static final int DC_ID_DEVICEINFO_RESOLUTION_HEIGHT		= DC_ID_DEVICEINFO_BASE + 0x0D;
	
	public static final int DC_ID_APPINFO_BASE						= 0x2000;

	/**
	 * Item ids for app fields, routed to SetAppInfo because they lie strictly between
	 * DC_ID_APPINFO_BASE and DC_ID_PLAYRECORDS_BASE. DC_ID_APPINFO_SDK_LIBS_ASME has no case in
	 * SetAppInfo, so setting it changes nothing and returns 0.
	 */
	public static final int DC_ID_APPINFO_APPNAME						= DC_ID_APPINFO_BASE +  0x01;
	public static final int DC_ID_APPINFO_APPVERSION					= DC_ID_APPINFO_BASE +  0x02;
	public static final int DC_ID_APPINFO_SDK_LICENSEID				= DC_ID_APPINFO_BASE +  0x03;
	public static final int DC_ID_APPINFO_SDK_LIBS_PLATFORM			= DC_ID_APPINFO_BASE +  0x04;
	public static final int DC_ID_APPINFO_SDK_LIBS_PLAYER				= DC_ID_APPINFO_BASE +  0x05;
	public static final int DC_ID_APPINFO_SDK_LIBS_COMMON				= DC_ID_APPINFO_BASE +  0x06;
	public static final int DC_ID_APPINFO_SDK_LIBS_ASME				= DC_ID_APPINFO_BASE +  0x07;
	public static final int DC_ID_APPINFO_SDK_LIBS_MPPLAT				= DC_ID_APPINFO_BASE +  0x08;
	public static final int DC_ID_APPINFO_SDK_LIBS_PARSER				= DC_ID_APPINFO_BASE +  0x09;
	
	public static final int DC_ID_PLAYRECORDS_BASE					= 0x3000;
	/**
	 * Lies above DC_ID_PLAYRECORDS_BASE, outside both ranges SetItems tests, so SetItems returns 0
	 * for it without touching the tree.
	 */
	public static final int DC_ID_PLAYRECORD_NETINFOR_TYPE				= DC_ID_PLAYRECORDS_BASE +  0x05;

	
	/**
	 * Builds the root with empty "appinfo" and "deviceinfo" objects already attached, so a Post
	 * with no items set still sends both keys with empty objects.
	 */
	public AmmfDataCollection()throws JSONException{
		m_jsonRoot = new JSONObject();
		mAppInfoJsonObject = new JSONObject();
		if(null != mAppInfoJsonObject){
			m_jsonRoot.put(DC_ITEM_APPINFO, mAppInfoJsonObject);
		}
		mDeviceInfoJsonObject = new JSONObject();
		if(null != mDeviceInfoJsonObject){
			m_jsonRoot.put(DC_ITEM_DEVICEINFO,	mDeviceInfoJsonObject);
		}
	}

    /**
     * Routes by id range with both bounds excluded: 0x100D goes to SetDeviceInfo and 0x2003 to
     * SetAppInfo, while 0x1000, 0x2000 and anything from 0x3000 up return 0 and write nothing.
     * Returns 0 on success or for ignored ids and -1 when a sub-object could not be had. ItemValue
     * must be non-null for handled ids, since the setters call toString on it.
     */
    public int SetItems(int iItemType, Object ItemValue) throws JSONException {
    	int ret = 0;
    	
    	// Keeps the setters' m_jsonRoot.put calls from running on a null root.
    	if(null ==m_jsonRoot){
    		m_jsonRoot = new JSONObject();
    	}
    	
        if(iItemType >DC_ID_DEVICEINFO_BASE && iItemType<DC_ID_APPINFO_BASE){
        	ret = SetDeviceInfo(iItemType, ItemValue);
        }else if(iItemType >DC_ID_APPINFO_BASE  && iItemType< DC_ID_PLAYRECORDS_BASE){
        	ret = SetAppInfo(iItemType, ItemValue);
        }
        return ret;
    }
    
    /**
     * Serializes the whole tree, saves a copy through WriteToFile, then sends the same text with
     * PostUtils.Post. Returns 0 only when that call returns without throwing; any exception it
     * throws is printed and turned into -1, and a null root also gives -1. File errors are logged
     * inside WriteToFile and do not change the result. The tree is kept after posting.
     */
    public int Post(){
    	
    	int ret = -1;
    	
    	if(null != m_jsonRoot){
    		// Taken once so the saved file and the posted text are identical.
    		String strPost = m_jsonRoot.toString();
    		WriteToFile(strPost);
    		
	    try {
	    	PostUtils.Post(strPost);	
	    	ret = 0;
	    } catch (Exception exc) {
	        exc.printStackTrace();
	        ret  = -1;
	    }
    	}
    	
    	return ret;
    }
    
    
    /**
     * Stores every device value as its toString text: an Integer 1080 for
     * DC_ID_DEVICEINFO_RESOLUTION_WIDTH becomes "width":"1080" inside deviceinfo.resolution.
     * Setting the same id again overwrites the earlier value, since JSONObject.put replaces an
     * existing key. Ids with no case fall to the default and return 0.
     */
    private int SetDeviceInfo(int iItemType, Object ItemValue) throws JSONException {
    	int ret = 0;
    	// Recreates and attaches the device object if it is missing, so the cases below can put
    	// into it.
    	if(null == mDeviceInfoJsonObject){
    		mDeviceInfoJsonObject = new JSONObject();
    		if(null != mDeviceInfoJsonObject){
    			m_jsonRoot.put(DC_ITEM_DEVICEINFO,	mDeviceInfoJsonObject);
    		}
    	}
    	
        switch (iItemType) {
            case DC_ID_DEVICEINFO_UDID:
            	mDeviceInfoJsonObject.put(DC_ITEM_DEVICEINFO_UDID, ItemValue.toString());
                break;
                
            case DC_ID_DEVICEINFO_MODEL:
            	mDeviceInfoJsonObject.put(DC_ITEM_DEVICEINFO_MODEL, ItemValue.toString());
                break;
                
            case DC_ID_DEVICEINFO_PROCESSOR_ARCHITECTIRE: {
            	// Finds or creates deviceinfo.processor; the first processor id set creates it and
            	// later ones reuse it. A null return, which GetObjItem gives only for a null
            	// parent, yields -1.
            	JSONObject proc = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_PROCESSOR);
            	if(null!=proc){
            		proc.put(DC_ITEM_DEVICEINFO_PROCESSOR_ARCHITECTURE, ItemValue.toString());
            	}else{
            		ret = -1;
            	}
            }
                break;
                
            case DC_ID_DEVICEINFO_PROCESSOR_FEATURES: {
            	JSONObject proc = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_PROCESSOR);
            	if(null!=proc){
            		proc.put(DC_ITEM_DEVICEINFO_PROCESSOR_FEATURES, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_PROCESSOR_CORES: {
            	JSONObject proc = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_PROCESSOR);
            	if(null!=proc){
            		proc.put(DC_ITEM_DEVICEINFO_PROCESSOR_CORES, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_PROCESSOR_EXTRAINFO: {
            	JSONObject proc = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_PROCESSOR);
            	if(null!=proc){
            		proc.put(DC_ITEM_DEVICEINFO_PROCESSOR_EXTRAINFO, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_PROCESSOR_VENDOR: {
            	JSONObject proc = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_PROCESSOR);
            	if(null!=proc){
            		proc.put(DC_ITEM_DEVICEINFO_PROCESSOR_VENDOR, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_PROCESSOR_CHIPMODEL: {
            	JSONObject proc = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_PROCESSOR);
            	if(null!=proc){
            		proc.put(DC_ITEM_DEVICEINFO_PROCESSOR_MODEL, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_OS_TYPE: {
            	// Same find-or-create pattern for deviceinfo.OS, whose key is upper case.
            	JSONObject OS = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_OS);
            	if(null!=OS){
            		OS.put(DC_ITEM_DEVICEINFO_OS_TYPE, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_OS_VERSION: {
            	JSONObject OS = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_OS);
            	if(null!=OS){
            		OS.put(DC_ITEM_DEVICEINFO_OS_VERSION, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_OS_EXTRAFEATURE: {
            	JSONObject OS = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_OS);
            	if(null!=OS){
            		OS.put(DC_ITEM_DEVICEINFO_OS_EXTRAFEATURE, ItemValue.toString());
            	}else{
            		ret = -1;
            	} 
            }
                break;
                
            case DC_ID_DEVICEINFO_RESOLUTION_WIDTH: {
            	// Width and height share one deviceinfo.resolution object, so setting both fills
            	// it in whichever order they come.
            	JSONObject resolution = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_RESOLUTION);
            	if (null != resolution) {
					resolution.put(
							DC_ITEM_DEVICEINFO_RESOLUTION_WIDTH,
							ItemValue.toString());
				} else {
					ret = -1;
				}
            }
                break;
                
            case DC_ID_DEVICEINFO_RESOLUTION_HEIGHT: {
            	JSONObject resolution = GetObjItem(mDeviceInfoJsonObject, DC_ITEM_DEVICEINFO_RESOLUTION);
            	if (null != resolution) {
					resolution.put(
							DC_ITEM_DEVICEINFO_RESOLUTION_HEIGHT,
							ItemValue.toString());
				} else {
					ret = -1;
				}
            }
            	break;
                
            default:
                break;
                
        }
        
        return ret;
    }
    
    /**
     * Mirrors SetDeviceInfo for the appinfo object: name and version are plain string keys, the
     * licence id goes into appinfo.sdkinfo, and each library id appends an entry to
     * appinfo.sdkinfo.modules. Returns -1 only when sdkinfo or modules could not be had.
     */
    private int SetAppInfo(int iItemType, Object ItemValue) throws JSONException {
    	int ret = 0;
    	
    	// Recreates and attaches the app object if it is missing, so the cases below can put into
    	// it.
    	if(null == mAppInfoJsonObject){
    		mAppInfoJsonObject = new JSONObject();
    		if(null != mAppInfoJsonObject){
    			m_jsonRoot.put(DC_ITEM_APPINFO, mAppInfoJsonObject);
    		}
    	}
    	
        switch (iItemType) {
            case DC_ID_APPINFO_APPNAME:
            	mAppInfoJsonObject.put(DC_ITEM_APPINFO_APPNAME, ItemValue.toString());
                break;
                
            case DC_ID_APPINFO_APPVERSION:
            	mAppInfoJsonObject.put(DC_ITEM_APPINFO_APPVERSION, ItemValue.toString());
                break;
                
            case DC_ID_APPINFO_SDK_LICENSEID:
            {
            	// sdkinfo is created on first use by whichever of the licence or library ids comes
            	// first, and shared by the rest.
            	JSONObject sdkinfo = GetObjItem(mAppInfoJsonObject, DC_ITEM_APPINFO_SDKINFO);
            	if (null != sdkinfo) {
					sdkinfo.put(DC_ITEM_APPINFO_SDKINFO_LICENSE,
							ItemValue.toString());
				} else {
					ret = -1;
				}
            }
                break;
                
            case DC_ID_APPINFO_SDK_LIBS_PLATFORM: {
            	JSONObject sdkinfo = GetObjItem(mAppInfoJsonObject, DC_ITEM_APPINFO_SDKINFO);
            	if(null != sdkinfo){
            		// Module entries are appended, not replaced: setting the platform id twice
            		// with "1.0" and then "1.1" leaves two entries, the first with version "1.0"
            		// and the second with "1.1", both named "platform".
            		JSONArray modules = GetArrayItem(sdkinfo, DC_ITEM_APPINFO_SDKINFO_MODULES);
            		if(null != modules){
            			// Each entry pairs the passed value as "version" with a fixed module name,
            			// so the array holds several modules in call order.
            			JSONObject item = new JSONObject();
            			item.put("version", ItemValue.toString());
            			item.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_PLATFORM);
            			modules.put(item);
            		}else{
            			ret = -1;
            		}
            	}else{
            		ret = -1;
            	}
            }
                break;
                
            case DC_ID_APPINFO_SDK_LIBS_PLAYER: {
            	JSONObject sdkinfo = GetObjItem(mAppInfoJsonObject, DC_ITEM_APPINFO_SDKINFO);
            	if(null != sdkinfo){
					JSONArray modules = GetArrayItem(sdkinfo,
							DC_ITEM_APPINFO_SDKINFO_MODULES);
					if (null != modules) {
						JSONObject item = new JSONObject();
						item.put("version", ItemValue.toString());
						item.put("name",
								DC_ITEM_APPINFO_SDKINFO_MODULES_PLAYER);
						modules.put(item);
					} else {
						ret = -1;
					}
				} else {
					ret = -1;
				}
            }
                break;
                
            case DC_ID_APPINFO_SDK_LIBS_COMMON:{
            	JSONObject sdkinfo = GetObjItem(mAppInfoJsonObject, DC_ITEM_APPINFO_SDKINFO);
            	if(null != sdkinfo){
            		JSONArray modules = GetArrayItem(sdkinfo, DC_ITEM_APPINFO_SDKINFO_MODULES);
            		if(null != modules){
            			JSONObject item = new JSONObject();
            			item.put("version", ItemValue.toString());
            			item.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_COMMON);
            			modules.put(item);
            		}else{
            			ret = -1;
            		}
            	}else{
            		ret = -1;
            	}
            }
                break;
                
            case DC_ID_APPINFO_SDK_LIBS_MPPLAT: {
            	JSONObject sdkinfo = GetObjItem(mAppInfoJsonObject, DC_ITEM_APPINFO_SDKINFO);
            	if(null != sdkinfo){
            		JSONArray modules = GetArrayItem(sdkinfo, DC_ITEM_APPINFO_SDKINFO_MODULES);
            		if(null != modules){
            			JSONObject item = new JSONObject();
            			item.put("version", ItemValue.toString());
            			item.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_MPPLAT);
            			modules.put(item);
            		}else{
            			ret = -1;
            		}
            	}else{
            		ret = -1;
            	}
            }
                break;
                
            case DC_ID_APPINFO_SDK_LIBS_PARSER: {
            	JSONObject sdkinfo = GetObjItem(mAppInfoJsonObject, DC_ITEM_APPINFO_SDKINFO);
            	if(null != sdkinfo){
            		JSONArray modules = GetArrayItem(sdkinfo, DC_ITEM_APPINFO_SDKINFO_MODULES);
            		if(null != modules){
            			JSONObject item = new JSONObject();
            			item.put("version", ItemValue.toString());
            			item.put("name", DC_ITEM_APPINFO_SDKINFO_MODULES_PARSER);
            			modules.put(item);
            		}else{
            			ret = -1;
            		}
            	}else{
            		ret = -1;
            	}
            }
                break;
                
            default:
                break;
                
        }
        
        return ret;
    }
    
    
    /**
     * Stores a value under a key with a type chosen by iDataType, parsing the value's toString
     * text. DC_INT with "42" stores the number 42, and DC_FLOAT with "1.5" goes through
     * Double.parseDouble and stores 1.5. For the numeric codes, text that does not parse throws
     * NumberFormatException; for DC_BOOL, any text other than "true" in any letter case gives
     * false. Returns -1 for a null object, else 0.
     */
    private int AddItemToObject(JSONObject jObjct, String strItemName, int iDataType, Object itemValue)throws JSONException
    {
        int ret = 0;
        
        if (null == jObjct) {
            ret = -1;
        }
        else {
            switch (iDataType) {
                case DC_INT:
                    jObjct.put(strItemName, Integer.parseInt(itemValue.toString()));
                    break;
                    
                case DC_BOOL:
                    jObjct.put(strItemName, Boolean.parseBoolean(itemValue.toString()));
                    break;
                    
                case DC_LONG:
                    jObjct.put(strItemName, Long.parseLong(itemValue.toString()));
                    break;
                    
                case DC_FLOAT:
                    jObjct.put(strItemName, Double.parseDouble(itemValue.toString()));
                    break;
                
                case DC_DOUBLE:
                    jObjct.put(strItemName, Double.parseDouble(itemValue.toString()));
                    break;
                    
                case DC_STRING:
                    jObjct.put(strItemName, itemValue.toString());
                    break;
                    
                // Codes with no case, DC_NULL included, store the four-letter string "null", not a
                // JSON null.
                default:
                    jObjct.put(strItemName, "null");
                    break;
            }
        }
        
        return ret;
    }
    
    
    /**
     * Returns the child object under the key, or creates an empty one, attaches it and returns it,
     * so the caller's later puts land in the tree. Returns null only when the parent is null. If
     * the key holds something other than an object, getJSONObject throws JSONException, which
     * propagates out through SetItems.
     */
    private JSONObject GetObjItem(JSONObject fatherObj, String strItemName)throws JSONException
    {
        JSONObject ObjItem = null;
        
        if (null == fatherObj) {
            ObjItem = null;
        }
        else {
            if (fatherObj.has(strItemName)) {
                
                    ObjItem = fatherObj.getJSONObject(strItemName);
                
            }
            else {
                ObjItem = new JSONObject();
                fatherObj.put(strItemName, ObjItem);
            }
        }
        
        return ObjItem;
    }
    
    
    /**
     * Same find-or-create rule as GetObjItem, for arrays; an existing non-array value under the
     * key makes getJSONArray throw JSONException.
     */
    private JSONArray GetArrayItem(JSONObject fatherObj, String strItemName)throws JSONException
    {
        JSONArray arrayItem = null;
        
        if (null == fatherObj) {
            arrayItem = null;
        }
        else {
            if (fatherObj.has(strItemName)) {
                
                    arrayItem = fatherObj.getJSONArray(strItemName);
                
            }
            else {
                arrayItem = new JSONArray();
                fatherObj.put(strItemName, arrayItem);
            }
        }
        
        return arrayItem;
    }
    
    // Writes the JSON text to jsontext.txt on external storage, replacing any previous file
    private void WriteToFile(String strContent){
    	// An empty string returns at once and leaves any earlier file in place.
    	if(strContent.length() == 0){
    		return;
    	}
    	String destDirString = Environment.getExternalStorageDirectory().getPath() + "/jsontext.txt";
    	File file = new File(destDirString);
    	
    	if(file.exists()){
    		file.delete();
    	}
    	
    	// A failure here is only logged; the method still goes on to open the stream below.
    	try {
			file.createNewFile();
		} catch (IOException e1) {
			Log.d("ammfDatacollection", e1.getMessage());
			e1.printStackTrace();
		}
    	
    	FileOutputStream outputStream = null;
    	
		try {
			// A failed open leaves outputStream null, so the block below is skipped and nothing is
			// written.
			outputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.d("ammfDatacollection", e.getMessage());
			e.printStackTrace();
		}
		
		if(null != outputStream){
			try {
				// getBytes uses the platform default charset, and the whole text is written in one
				// call.
				outputStream.write(strContent.getBytes());
	        	outputStream.flush();
	        	outputStream.close();
	        	outputStream = null;
			} catch (FileNotFoundException e) {
				Log.d("ammfDatacollection", e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.d("ammfDatacollection", e.getMessage());
				e.printStackTrace();
			}			
		}
    }
}
