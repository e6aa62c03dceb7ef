/*
 * Builds the list of native player libraries and a plugin configuration file for the native player
 * from the device's Android SDK level, its CPU architecture, and two lists of requested codec and
 * parser subtypes. The constructor fills three maps from (module type, subtype) keys to library
 * base names: fixed player, splitter and renderer modules chosen by SDK level, then codec and
 * parser entries picked from the caller's lists. QueryRequiredModules turns the maps into
 * deduplicated "libmv3_<name>.so" file names plus three libraries that are always added.
 * GenerateConfigFile writes a [Common] header and one numbered [PluginN] section per module. Both
 * read the maps the constructor filled, and the CPU architecture is read once per class load from
 * /proc/cpuinfo.
 */
package com.arcsoft.MediaPlayer;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A helper class to generate the module configuration file for the native player.
*/
public class ModuleManager
{
	/**
	 * Architecture values that decide which suffixed codec and parser library GenerateConfigFile
	 * tries first; getCPUArchType only ever returns ARMV5TE, ARMV6 or ARMV7A.
	 */
	public enum E_ARCH_TYPE {ARMV5TE, ARMV6, ARMV7A, X86};

	/**
	 * Features that gate optional modules in the constructor, which checks membership in
	 * mFeatureList; the constructor fills that list itself with HWDEC_MEDIACODEC and all five
	 * protocol entries.
	 */
	private enum E_FEATURE_LIST
    {
        HWDEC_MEDIACODEC,
        HWDEC_QCOM_ICS,
        HWDEC_AMLOGIC,

        PROTOCOL_RTSP,
        PROTOCOL_HTTP,
        PROTOCOL_HLS,
        PROTOCOL_LOCAL,
        PROTOCOL_MULTISRC,
    };

	/**
	 * Module type and subtype codes are written as the Type= and SubType= integers of each plugin
	 * section; several constants share one value, so the pair, not either number alone, identifies
	 * a module.
	 */
	private static final int  MODULE_TYPE_DISPLAY             = 0x64697370;//'disp'
	private static final int  DISPLAY_SUBTYPE_DISPLAY  	     = 0x64697370;//'disp'

	private static final int  MODULE_TYPE_PLAYER              = 0x706C7972;//'plyr'
    private static final int  PLAYER_SUBTYPE_PLAYER           = 0x706C7972;//'plyr'
    private static final int  PLAYER_SUBTYPE_RTPLAYER         = 0x7274706C;//'rtpl'

    /**
     * Video reader subtypes pair with more than one module type, e.g. VIDEOREADER_SUBTYPE_HW is
     * used with both MODULE_TYPE_VIDEOREADER_AMLOGIC and MODULE_TYPE_VIDEOREADER_QCOM8K_ICS.
     */
    private static final int  MODULE_TYPE_VIDEOREADER         = 0x76726472;//'vrdr'
    private static final int  VIDEOREADER_SUBTYPE_SW          = 0x00007377;//'sw'
    private static final int  VIDEOREADER_SUBTYPE_MC          = 0x61726D63;//'armc'
    private static final int  VIDEOREADER_SUBTYPE_HW          = 0x00006877;//'hw'
    private static final int  MODULE_TYPE_VIDEOREADER_AMLOGIC = 0x616D6877;//'amhw'
    private static final int  MODULE_TYPE_VIDEOREADER_QCOM8K_ICS = 0x76723166;//'vr1f'

    /**
     * The renderer module type changes with the SDK range (ICS, JBMR1, MARSHMALLOW) while the
     * subtype stays VIDEORENDER_SUBTYPE_PS, so the renderer chosen for a device differs in its
     * Type= value, not its SubType= value.
     */
    private static final int  MODULE_TYPE_VIDEORENDER         = 0x7672656E;//'vren'
    private static final int  VIDEORENDER_SUBTYPE_NS          = 0x766E7372;//'vnsr'
    private static final int  VIDEORENDER_SUBTYPE_NS_ECLAIR   = 0x6E726563;//'nrec'
    private static final int  VIDEORENDER_SUBTYPE_NS_FROYO    = 0x6E726679;//'nrfy'
    private static final int  MODULE_TYPE_VIDEORENDER_ICS     = 0x76726963;//'vric'
    private static final int  MODULE_TYPE_VIDEORENDER_JBMR1   = 0x76726A6D;//'vrjm'
    private static final int  MODULE_TYPE_VIDEORENDER_MARSHMALLOW  = 0x76726D6D;//'vrmm'
    private static final int  VIDEORENDER_SUBTYPE_PS          = 0x76707372;//'vpsr'
    private static final int  VIDEORENDER_SUBTYPE_GLES        = 0x676C6573;//'gles'
    private static final int  VIDEORENDER_SUBTYPE_NS_GB       = 0x6E726762;//'nrgb'
    private static final int  VIDEORENDER_SUBTYPE_NS_ICS       = 0x6E737234;//'nsr4'
    
    
    private static final int  MODULE_TYPE_AUDIOOUTPUT         = 0x616F7574;//'aout'
	private static final int  AUDIOOUTPUT_SUBTYPE_PCM         = 0x70636D20;//'pcm '

	private static final int  MODULE_TYPE_SPLITTER            = 0x73706C74;//'splt'
	private static final int  SPLITTER_SUBTYPE_GENERAL        = 0x73706C74;//'splt'
	private static final int  SPLITTER_SUBTYPE_RTSP           = 0x61736D65;//'asme'
	private static final int  SPLITTER_SUBTYPE_MULTISOURCE    = 0x6D756C73;//'muls'
	
	private static final int  MODULE_TYPE_OUTPUTSTREAM        = 0x6D6F7073; //'mops'
	private static final int  OUTPUTSTREAM_SUBTYPE_OUTPUTSTREAM        = 0x6D6F7073; //'mops'
	
	private static final int  MODULE_TYPE_THUMBNAIL        = 0x6774686E; //'gthn'
	private static final int  THUMBNAIL_SUBTYPE_THUMBNAIL        = 0x6774686E; //'gthn'

	private static final int  MODULE_TYPE_VIDEOWRITER         = 0x76777472;//'vwtr'
	private static final int  VIDEOWRITER_SUBTYPE_HW          = 0x00776877;//'whw'

    /**
     * Codec subtypes that callers place in the codecList passed to the constructor;
     * CODEC_SUBTYPE_ALL is the largest int value.
     */
    private static final int  MODULE_TYPE_DECODER             = 0x64656364;//'decd'
    public  static final int  CODEC_SUBTYPE_AMRNB             = 0x616D726E;//'amrn'
    public  static final int  CODEC_SUBTYPE_AMRWB             = 0x616D7277;//'amrw'
    public  static final int  CODEC_SUBTYPE_AAC               = 0x61616320;//'aac '
    public  static final int  CODEC_SUBTYPE_MP3               = 0x6D703320;//'mp3 '
    public  static final int  CODEC_SUBTYPE_MP2               = 0x6D703220;//'mp2 '
    public  static final int  CODEC_SUBTYPE_MPEG1             = 0x6D706731;//'mpg1'
    public  static final int  CODEC_SUBTYPE_MPEG2             = 0x6D706732;//'mpg2'
    public  static final int  CODEC_SUBTYPE_H263              = 0x32363320;//'263 '
    public  static final int  CODEC_SUBTYPE_MPEG4             = 0x6D347673;//'m4vs'
    public  static final int  CODEC_SUBTYPE_MPEG4ASP          = 0x6D347661;//'m4va'
    public  static final int  CODEC_SUBTYPE_DIVX3             = 0x64697633;//'div3'
    public  static final int  CODEC_SUBTYPE_DIVX              = 0x64697678;//'divx'
    public  static final int  CODEC_SUBTYPE_XVID              = 0x78766964;//'xvid'
    public  static final int  CODEC_SUBTYPE_MP4V              = 0x6D703476;//'mp4v'
    public  static final int  CODEC_SUBTYPE_MP43              = 0x6D703433;//'mp43'
    public  static final int  CODEC_SUBTYPE_DX50              = 0x64783530;//'dx50'
    public  static final int  CODEC_SUBTYPE_DENT_AC3          = 0x646E6574;//'dnet'
    public  static final int  CODEC_SUBTYPE_AC3               = 0x61633320;//'ac3 '
    public  static final int  CODEC_SUBTYPE_ALL               = 0x7FFFFFFF;

	public  static final int  CODEC_SUBTYPE_H264              = 0x32363420;//'264 '
	public  static final int  CODEC_SUBTYPE_FLAC              = 0x666C6163;//'flac'
    public  static final int  CODEC_SUBTYPE_RV10              = 0x52563130;//'RV10'
    public  static final int  CODEC_SUBTYPE_RV20              = 0x52563230;//'RV20'
    public  static final int  CODEC_SUBTYPE_RV30              = 0x52563330;//'RV30'
    public  static final int  CODEC_SUBTYPE_RV40              = 0x52563430;//'RV40'
    public  static final int  CODEC_SUBTYPE_LPCM              = 0x7766646C;//'wfdl'
    public  static final int  CODEC_SUBTYPE_VP6F              = 0x76703666;//'vp6f'
    public  static final int  CODEC_SUBTYPE_H265              = 0x68657663;//'hevc'

    public  static final int  CODEC_SUBTYPE_G726              = 0x37323620;//'726 '

    public  static final int  CODEC_SUBTYPE_S263              = 0x73323633;//'s263'
    public  static final int  CODEC_SUBTYPE_MJPEG             = 0x6D6A7067;//'mjpg'
    public  static final int  CODEC_SUBTYPE_OGG               = 0x6F676720;//'ogg '
    public  static final int  CODEC_SUBTYPE_VP6A              = 0x76703661;//'vp6a'
    public  static final int  CODEC_SUBTYPE_VP8               = 0x76703820;//'vp8 '
    public  static final int  CODEC_SUBTYPE_WMA               = 0x776D6120;//'wma '
    public  static final int  CODEC_SUBTYPE_WMA9PRO           = 0x776D3970;//'wm9p'
    public  static final int  CODEC_SUBTYPE_WMV1              = 0x776D7631;//'wmv1'
    public  static final int  CODEC_SUBTYPE_WMV2              = 0x776D7632;//'wmv2'
    public  static final int  CODEC_SUBTYPE_WMV3              = 0x776D7633;//'wmv3'
    public  static final int  CODEC_SUBTYPE_WMV7              = 0x776D7637;//'wmv7'
    public  static final int  CODEC_SUBTYPE_WMV8              = 0x776D7638;//'wmv8'
    public  static final int  CODEC_SUBTYPE_WMV9              = 0x776D7639;//'wmv9'
    public  static final int  CODEC_SUBTYPE_QCELP             = 0x71637020;//'qcp '
    public  static final int  CODEC_SUBTYPE_RAAC              = 0x72616163;//'raac'
    public  static final int  CODEC_SUBTYPE_RCOOK             = 0x636F6F6B;//'cook'
    public  static final int  CODEC_SUBTYPE_RACP              = 0x72616370;//'racp'
    public  static final int  CODEC_SUBTYPE_IMAADPCM          = 0x696D6161;//'imaa'

	/**
	 * MUXER_SUBTYPE_3G2 and MUXER_SUBTYPE_MP4 hold the same value, and FILE_PARSER_SUBTYPE_TS
	 * below reuses MUXER_SUBTYPE_TS.
	 */
	private static final int  MODULE_TYPE_MUXER             = 0x6D757872;//'muxr'
	private static final int  MUXER_SUBTYPE_3GP               = 0x33677020;//'3gp '
	private static final int  MUXER_SUBTYPE_3G2               = 0x6D703420;//'mp4 ' //same with MP4
	private static final int  MUXER_SUBTYPE_MP4               = 0x6D703420;//'mp4 '
	private static final int  MUXER_SUBTYPE_TS                = 0x74732020;//'ts  '

	private static final int  MODULE_TYPE_ENCODER           = 0x656E6364; //'encd'

	private static final int  MODULE_TYPE_TRANSCODER           = 0x74727364; //'trsd'

	/**
	 * Several parser subtypes reuse codec or muxer values, so a parser and a codec can share a
	 * SubType number while their Type differs.
	 */
	public  static final int  MOUDLE_TYPE_FILE_PARSER       = 0x70736572;//'pser'
	public  static final int  FILE_PARSER_SUBTYPE_ALL         = 0x70616C6C;	//'pall'
	public  static final int  FILE_PARSER_SUBTYPE_MP3         = CODEC_SUBTYPE_MP3;
	public  static final int  FILE_PARSER_SUBTYPE_MP2         = CODEC_SUBTYPE_MP2;
	public  static final int  FILE_PARSER_SUBTYPE_AAC         = CODEC_SUBTYPE_AAC;
	public  static final int  FILE_PARSER_SUBTYPE_TS          = MUXER_SUBTYPE_TS;
	public  static final int  FILE_PARSER_SUBTYPE_MP4         = 0x6D703420;//'mp4 '
	public  static final int  FILE_PARSER_SUBTYPE_FLV         = 0x666C7620;//'flv '
	public  static final int  FILE_PARSER_SUBTYPE_OGG         = CODEC_SUBTYPE_OGG;
	public  static final int  FILE_PARSER_SUBTYPE_AVI         = 0x61766920;//'avi '
	public  static final int  FILE_PARSER_SUBTYPE_RM          = 0x726D2020;//'rm  '
	public  static final int  FILE_PARSER_SUBTYPE_MKV         = 0x6D6B7620;//'mkv '
	public  static final int  FILE_PARSER_SUBTYPE_ASF_STREAMING = 0x61736620;//'asf '
	public  static final int  FILE_PARSER_SUBTYPE_FLAC        = CODEC_SUBTYPE_FLAC;

	/**
	 * Computed once when the class is initialized by reading /proc/cpuinfo; every instance uses
	 * this same value to pick library suffixes.
	 */
	private  static E_ARCH_TYPE mArchType = getCPUArchType();

	/**
	 * Core modules keyed by (type, subtype). ArcPlayerModuleInfo does not override equals or
	 * hashCode, so keys compare by identity, every put adds its own entry, and two entries may
	 * name the same library.
	 */
	private HashMap<ArcPlayerModuleInfo, String> mModuleMap = new HashMap<ArcPlayerModuleInfo, String>();
	/**
	 * Codec entries rebuilt by InitCodecModuleList; a codec is written to the config only when a
	 * matching library file exists.
	 */
	private HashMap<ArcPlayerModuleInfo, String> mCodecMap =  new HashMap<ArcPlayerModuleInfo, String>();
	/**
	 * Parser entries rebuilt by InitParserModuleList and handled like mCodecMap when the config is
	 * written.
	 */
	private HashMap<ArcPlayerModuleInfo, String> mParserMap = new HashMap<ArcPlayerModuleInfo, String>();
	/**
	 * Features consulted by the constructor's branches; it is filled at the top of the constructor
	 * before any check reads it.
	 */
	private ArrayList<E_FEATURE_LIST> mFeatureList = new ArrayList<E_FEATURE_LIST>();
	/**
	 * SDK level of the running device, read at construction; it selects the renderer modules and
	 * the jni library name.
	 */
	private int mOSVersion = Build.VERSION.SDK_INT;
	/**
	 * Prefix for every library file name, e.g. base name "h264dec" becomes "libmv3_h264dec.so".
	 */
	private static String ARC_MODULE_PREFIX = "libmv3_";

	/**
	 * Key of the module maps, holding a module type and subtype pair. It is an inner class, so
	 * each instance also refers to its ModuleManager, and equality is by object identity.
	 */
	private class ArcPlayerModuleInfo
	{
        public ArcPlayerModuleInfo(int iModuleType, int iSubType)
        {
            this.iModuleType = iModuleType;
            this.iSubType = iSubType;
        };

        public int iModuleType;
        public int iSubType;
	};
	
	
    /**
     * Leaves every map and the feature list empty, so outside code can only build instances
     * through the three-list constructor.
     */
    private ModuleManager()
    {

    }


	/**
	 * Fills the feature list, then registers core modules in this order: player, audio output,
	 * output stream and display, splitters per protocol, the software video reader, and
	 * SDK-dependent renderers and readers. It builds the codec and parser maps last. For a device
	 * at SDK 19 with both lists empty, the maps hold the fixed entries plus videorenderer_4.2,
	 * androidreader and glrenderer, and no codec or parser entries.
	 */
	public ModuleManager(ArrayList<E_FEATURE_LIST> featureList, ArrayList<Integer> codecList, ArrayList<Integer> splitterList)
	{
	    // common modules
	    mFeatureList.add(E_FEATURE_LIST.HWDEC_MEDIACODEC);
	    mFeatureList.add(E_FEATURE_LIST.PROTOCOL_HTTP);
	    mFeatureList.add(E_FEATURE_LIST.PROTOCOL_HLS);
	    mFeatureList.add(E_FEATURE_LIST.PROTOCOL_LOCAL);
	    mFeatureList.add(E_FEATURE_LIST.PROTOCOL_MULTISRC);
	    mFeatureList.add(E_FEATURE_LIST.PROTOCOL_RTSP);

		// The player and audio output entries both name "rtplayer", and output stream shares
		// "playerbase" with the player, so QueryRequiredModules lists each of these libraries once
		// while GenerateConfigFile writes a section per entry.
		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_PLAYER,               PLAYER_SUBTYPE_PLAYER), "playerbase");
		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_PLAYER,               PLAYER_SUBTYPE_RTPLAYER), "rtplayer");
		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_AUDIOOUTPUT,          AUDIOOUTPUT_SUBTYPE_PCM), "rtplayer");
		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_OUTPUTSTREAM,         OUTPUTSTREAM_SUBTYPE_OUTPUTSTREAM), "playerbase");
		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_DISPLAY,              DISPLAY_SUBTYPE_DISPLAY), "mpplat");

        // With the protocols added above, this check passes and the general splitter is
        // registered.
        if (mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_HTTP) ||
            mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_HLS) ||
            mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_LOCAL) ||
            mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_MULTISRC))
		{
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_SPLITTER,             SPLITTER_SUBTYPE_GENERAL), "sourceparser");
        }

        // RTSP is in the list above, so the RTSP splitter is registered too, under the same
        // splitter type with its own subtype.
        if (mFeatureList.contains(E_FEATURE_LIST.PROTOCOL_RTSP))
		{
	        mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_SPLITTER,             SPLITTER_SUBTYPE_RTSP), "asmespliter");
		}

		// The software video reader is registered at every SDK level, in addition to any hardware
		// reader chosen below.
		mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER,          VIDEOREADER_SUBTYPE_SW), "swvideoreader");

		// Renderer choice by SDK level: levels 5 to 7 take the Eclair native renderer, 8 the Froyo
		// one, 9 to 13 the Gingerbread one, and 14 and above the branch below; levels under 5
		// register no video renderer.
		if (mOSVersion >= Build.VERSION_CODES.ECLAIR &&
		    mOSVersion <= Build.VERSION_CODES.ECLAIR_MR1)
		{
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER,          VIDEORENDER_SUBTYPE_NS_ECLAIR), "nsvideorenderer_eclair");
        }
        else if (mOSVersion == Build.VERSION_CODES.FROYO)
		{
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER,          VIDEORENDER_SUBTYPE_NS_FROYO), "nsvideorenderer_froyo");
        }
        else if (mOSVersion >= Build.VERSION_CODES.GINGERBREAD &&
                 mOSVersion <= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER,          VIDEORENDER_SUBTYPE_NS_GB), "nsvideorenderer_gingerbread");
        }
        else if (mOSVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // SDK 14 and 15 use the 4.0 renderer, and the hardware reader there depends on
            // HWDEC_QCOM_ICS being in the feature list.
            if (mOSVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS,      VIDEORENDER_SUBTYPE_PS), "videorenderer_4.0");
				if (mFeatureList.contains(E_FEATURE_LIST.HWDEC_QCOM_ICS))
				{
					mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER_QCOM8K_ICS, VIDEOREADER_SUBTYPE_HW), "hwvideoreader_qcom8k_4.0");
				}
            }
            else
            {
                // From SDK 16 up, level 16 keeps the 4.0 renderer, 17 to 21 use the 4.2 renderer
                // under its own module type, and 22 or higher use the 6.0 renderer; e.g. SDK 23
                // registers videorenderer_6.0.
                if (mOSVersion <= Build.VERSION_CODES.JELLY_BEAN)
                {
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS,      VIDEORENDER_SUBTYPE_PS), "videorenderer_4.0");
                }
                else if (mOSVersion <= Build.VERSION_CODES.LOLLIPOP)
                {
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_JBMR1,    VIDEORENDER_SUBTYPE_PS), "videorenderer_4.2");
                }
                else
                {
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_MARSHMALLOW, VIDEORENDER_SUBTYPE_PS), "videorenderer_6.0");
                }

                // The MediaCodec reader can only be added at SDK 16 and above because it sits in
                // this branch; HWDEC_MEDIACODEC is always in the feature list at this point.
                if (mFeatureList.contains(E_FEATURE_LIST.HWDEC_MEDIACODEC))
                {
                    mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER, VIDEOREADER_SUBTYPE_MC), "androidreader");
                }
            }
            // The GL renderer is registered at every SDK level from 14 up, alongside whichever
            // native renderer was chosen.
            mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEORENDER_ICS,      VIDEORENDER_SUBTYPE_GLES), "glrenderer");

            if (mFeatureList.contains(E_FEATURE_LIST.HWDEC_AMLOGIC))
            {
                mModuleMap.put(new ArcPlayerModuleInfo(MODULE_TYPE_VIDEOREADER_AMLOGIC,  VIDEOREADER_SUBTYPE_HW), "amvideoreader");
            }
        }

		// The codec and parser maps are built last and only from the caller's lists. Both lists
		// must be non-null, since every check calls contains on them.
		InitCodecModuleList(mArchType, codecList);
		InitParserModuleList(mArchType, splitterList);
	}
	
	/**
	 * Classifies the CPU from the first 1024 characters of /proc/cpuinfo. Any "neon" text gives
	 * ARMV7A; otherwise the first digit after "cpu architecture:" decides between ARMV5TE (5 or
	 * less) and ARMV6 (6 or more). Any exception, such as an unreadable file, leaves the ARMV5TE
	 * default. For example, "CPU architecture: 7" without neon yields 7 and so ARMV6.
	 */
	public static E_ARCH_TYPE getCPUArchType()
	{
		E_ARCH_TYPE retVal = E_ARCH_TYPE.ARMV5TE;

		try
		{
			FileReader fr = new FileReader("/proc/cpuinfo");

			BufferedReader br = new BufferedReader(fr, 8192);
			// A single read of at most 1024 chars is made, so text past that is never examined,
			// and unfilled slots stay as zero chars in the string.
			char [] content = new char[1024];
			br.read(content);
			br.close();

			String cpuInfo = new String(content);
			// Lower-casing lets the checks match "Neon" or "CPU architecture" in any letter case.
			cpuInfo = cpuInfo.toLowerCase();
			if (cpuInfo.contains("neon"))
			{
				 retVal = E_ARCH_TYPE.ARMV7A;
			}
			else
			{
				    Log.d("", cpuInfo);
                    // If the label is absent, indexOf returns -1, so after adding the 17-character
                    // label length the scan starts at offset 16 and takes the first digit found
                    // anywhere after it.
                    int idx_arch = cpuInfo.indexOf("cpu architecture:");

					idx_arch += "cpu architecture:".length();
					// first digit after the label; defaults to 5 when none is found
					int architecture = 5;
					for (; idx_arch < cpuInfo.length(); ++idx_arch)
					{
				        if (cpuInfo.charAt(idx_arch) <= '9' &&
				            cpuInfo.charAt(idx_arch) >= '0')
				        {
				            // Only one digit is taken, so the architecture value is always between
				            // 0 and 9.
				            architecture = cpuInfo.charAt(idx_arch) - '0';
				            break;
				        }
					}
					Log.d("", "architecture " + architecture);

					// Architecture 6 or 7 both map to ARMV6 here; ARMV7A is only reached through
					// the neon check above.
					if (architecture <= 5)
					{
						retVal = E_ARCH_TYPE.ARMV5TE;
					}
					else
					{
						retVal = E_ARCH_TYPE.ARMV6;
					}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return retVal;
	}

    /**
     * Adds one decoder entry per requested subtype, and a codecList containing 2147483647 enables
     * every entry below. Duplicate values in codecList add nothing extra, since each check runs
     * once. ac3dec, divx3dec, mp3dec, mpeg2dec, mpeg4h263dec, raacdec, rv1020dec, rvdec, vp6dec
     * and wmdec each serve more than one subtype, so one library can back several plugin sections.
     */
    private void InitCodecModuleList(E_ARCH_TYPE archType, ArrayList<Integer> codecList) {
        // Clearing first makes the map reflect only this call's codecList.
        mCodecMap.clear();

        if (codecList.contains( 2147483647 ) || codecList.contains(1633772320)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1633772320), "aachev2dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1633891104)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1633891104), "ac3dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1684956532)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1684956532), "ac3dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1768776033)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1768776033), "adpcmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1634562670)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1634562670), "amrnbcodec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1634562679)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1634562679), "amrwbcodec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1684633139)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1684633139), "divx3dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1836069939)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1836069939), "divx3dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1718378851)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1718378851), "flacdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(842413088)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 842413088), "h264dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1751479907)  ) {
            // The file lookup uses this base name exactly as written, so the library file must
            // match its mixed letter case.
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1751479907), "HEVCDecoder" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1835692135)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1835692135), "mjpegdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1836069664)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1836069664), "mp3dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1836069408)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1836069408), "mp3dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1836082994)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1836082994), "mpeg2dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1836082993)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1836082993), "mpeg2dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1832154739)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1832154739), "mpeg4h263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(842412832)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 842412832), "mpeg4h263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1832154721)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1832154721), "mpeg4h263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1685599536)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1685599536), "mpeg4h263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1684633208)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1684633208), "mpeg4h263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2021026148)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2021026148), "mpeg4h263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1836070006)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1836070006), "mpeg4h263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1869047584)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1869047584), "oggdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1902342176)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1902342176), "qcelp_dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1668247403)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1668247403), "ra8lbrdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1918984547)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1918984547), "raacdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1918985072)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1918985072), "raacdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1381380400)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1381380400), "rv1020dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1381380656)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1381380656), "rv1020dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1381380912)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1381380912), "rvdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1381381168)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1381381168), "rvdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1932670515)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1932670515), "s263dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1987065441)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1987065441), "vp6dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1987065446)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1987065446), "vp6dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(1987065888)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 1987065888), "vp8dec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003662385)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003662385), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003662386)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003662386), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003662387)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003662387), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003662393)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003662393), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003662392)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003662392), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003662391)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003662391), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003646832)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003646832), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(2003656992)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 2003656992), "wmdec" );
        }
        if (codecList.contains( 2147483647 ) || codecList.contains(926037536)  ) {
            mCodecMap.put( new ArcPlayerModuleInfo(1684366180, 926037536), "g726dec" );
        }
  	}


	/**
	 * Follows the same pattern as InitCodecModuleList for file parsers: a splitterList containing
	 * 1885432940 enables all twelve entries; otherwise each entry needs its own subtype in the
	 * list. Clearing first makes the map reflect only this call's list.
	 */
	private void InitParserModuleList(E_ARCH_TYPE archType, ArrayList<Integer> splitterList)
	{
		mParserMap.clear();

		if (splitterList.contains(1885432940) || splitterList.contains(1836069920))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1836069920), "mp4");

		if (splitterList.contains(1885432940) || splitterList.contains(1718384160))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1718384160), "flv");

		if (splitterList.contains(1885432940) || splitterList.contains(1635150112))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1635150112), "avi");

		if (splitterList.contains(1885432940) || splitterList.contains(1835759136))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1835759136), "mkv");

		if (splitterList.contains(1885432940) || splitterList.contains(1634952736))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1634952736), "asf_streaming");

		// Parser subtypes may equal codec subtypes; the parser entries stay distinct through their
		// own module type value.
		if (splitterList.contains(1885432940) || splitterList.contains(1869047584))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1869047584), "ogg");

		if (splitterList.contains(1885432940) || splitterList.contains(1633772320))
	        mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1633772320), "aac");

	    if (splitterList.contains(1885432940) || splitterList.contains(1836069664))
	        mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1836069664), "mp3");

	    if (splitterList.contains(1885432940) || splitterList.contains(1953701920))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1953701920), "ts");

		if (splitterList.contains(1885432940) || splitterList.contains(1836069408))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1836069408), "ps");

		if (splitterList.contains(1885432940) || splitterList.contains(1919754272))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1919754272), "rm");

		if (splitterList.contains(1885432940) || splitterList.contains(1718378851))
			mParserMap.put(new ArcPlayerModuleInfo(1886610802, 1718378851), "flac");
	}


	/**
	 * Returns library file names: each distinct base name from the module, codec and parser maps
	 * in turn, then platform, common and one jni library. It does not check that files exist and
	 * adds no CPU suffix, so it lists "libmv3_h264dec.so" even when only a suffixed build is
	 * present. Within each map the order follows HashMap iteration and is not fixed.
	 */
	public ArrayList<String> QueryRequiredModules()
	{
		ArrayList<String> retVal = new ArrayList<String>();
		String moduleName;
		for (Map.Entry<ArcPlayerModuleInfo, String> entry : mModuleMap.entrySet())
		{
			ArcPlayerModuleInfo moduleInfo = entry.getKey();
			moduleName = ARC_MODULE_PREFIX + entry.getValue() + ".so";

			// The linear contains keeps names unique across all three maps; e.g. "rtplayer", named
			// by both the player and audio output entries, is listed once.
			if (!retVal.contains(moduleName))
			{
				retVal.add(moduleName);
			}
		}

		for (Map.Entry<ArcPlayerModuleInfo, String> entry : mCodecMap.entrySet())
		{
			ArcPlayerModuleInfo moduleInfo = entry.getKey();
			moduleName = ARC_MODULE_PREFIX + entry.getValue() + ".so";

			if (!retVal.contains(moduleName))
			{
				retVal.add(moduleName);
			}
		}

		for (Map.Entry<ArcPlayerModuleInfo, String> entry : mParserMap.entrySet())
		{
			ArcPlayerModuleInfo moduleInfo = entry.getKey();
			moduleName = ARC_MODULE_PREFIX + entry.getValue() + ".so";

			if (!retVal.contains(moduleName))
			{
				retVal.add(moduleName);
			}
		}

		// These three names are appended without the duplicate check, after every name taken from
		// the maps.
		moduleName = ARC_MODULE_PREFIX + "platform" + ".so";
		retVal.add(moduleName);
		
		moduleName = ARC_MODULE_PREFIX + "common" + ".so";
		retVal.add(moduleName);
		
		// SDK 5 to 13 get "libmv3_jni.so"; every other level, including those below 5, gets
		// "libmv3_jni_4.0.so".
		if (mOSVersion >= Build.VERSION_CODES.ECLAIR &&
                 mOSVersion <= Build.VERSION_CODES.HONEYCOMB_MR2)
         {
            moduleName = ARC_MODULE_PREFIX + "jni" + ".so";
         }
         else
         {
            moduleName = ARC_MODULE_PREFIX + "jni" + "_4.0.so";//for ice cream
         }
         
        retVal.add(moduleName);
        

		return retVal;
	}


	/**
	 * Writes the plugin configuration to configFilePath as a [Common] section with PluginCount,
	 * then one [PluginN] section per module with Type, SubType, library Path and an empty Desc.
	 * fullModuleRoot is joined directly to the file name, so it needs a trailing separator; a root
	 * "/x/" gives "/x/libmv3_playerbase.so". Core module sections are always written, while codec
	 * and parser sections appear only when a matching library file exists. An IOException ends the
	 * write with nothing reported to the caller.
	 */
	public void GenerateConfigFile(String fullModuleRoot, String configFilePath)
	{
		String cfg_content = new String();
		// One running section number is shared by all three loops, so sections are numbered 0, 1,
		// 2 and so on without gaps, and the final value equals the section count.
		int curModuleIndex = 0;

        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mModuleMap.entrySet())
        {
            ArcPlayerModuleInfo moduleInfo = entry.getKey();

            // Core sections use the plain library name without checking the file and end right
            // after Desc=, while codec and parser sections add a blank line; Type and SubType are
            // written as decimal integers.
            cfg_content += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s%s%s.so\nDesc=\n",
                                         curModuleIndex, moduleInfo.iModuleType, moduleInfo.iSubType,
                                         fullModuleRoot, ARC_MODULE_PREFIX, entry.getValue());

            curModuleIndex++;
        }

        // Declared outside the loop, but every arch value has a case that assigns it, so each
        // iteration sets it before it is read.
        File codecFile = null;
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mCodecMap.entrySet())
        {
            ArcPlayerModuleInfo moduleInfo = entry.getKey();
            String codecName = fullModuleRoot + ARC_MODULE_PREFIX + entry.getValue();

	    // try the most specific build first, falling through to the more generic ones
	    switch (mArchType)
            {
            // Each case falls through when its file is missing: ARMV7A tries _neon, then _arm11,
            // _arm9e and _x86, ARMV6 starts at _arm11, and ARMV5TE starts at _arm9e. For example,
            // an ARMV6 device with only "libmv3_h264dec_arm9e.so" present misses _arm11, falls
            // into the ARMV5TE case and takes the _arm9e file.
            case ARMV7A:
                codecFile = new File(codecName + "_neon.so");
                if (codecFile.exists())
                {
                    codecName += "_neon";
                    break;
                }
            case ARMV6:
                codecFile = new File(codecName + "_arm11.so");
                if (codecFile.exists())
                {
                    codecName += "_arm11";
                    break;
                }
            case ARMV5TE:
                codecFile = new File(codecName + "_arm9e.so");
                if (codecFile.exists())
                {
                    codecName += "_arm9e";
                    break;
                }
            case X86:
                codecFile = new File(codecName + "_x86.so");
                if (codecFile.exists())
                {
                    codecName += "_arm9e";
                    break;
                }
            default:
                break;
            }

            // When no suffixed file matched, codecFile is left at the last candidate tried (the
            // _x86 name), so this swaps in the unsuffixed library, e.g. "libmv3_h264dec.so".
            if (!codecFile.exists())
            {
                codecFile = new File(codecName + ".so");
            }

            // If neither a suffixed nor the plain file exists, the codec is left out and
            // curModuleIndex does not advance, so PluginCount counts only the sections actually
            // written.
            if (codecFile.exists())
            {
                // The path comes from the chosen File, so it is absolute even when fullModuleRoot
                // is relative.
                cfg_content += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
                               curModuleIndex, moduleInfo.iModuleType, moduleInfo.iSubType,
                               codecFile.getAbsolutePath());

                curModuleIndex++;
            }
        }

        // Parser libraries go through the same suffix search, plain-name fallback and
        // skip-if-missing rule as the codec libraries above.
        File parserFile = null;
        for (Map.Entry<ArcPlayerModuleInfo, String> entry : mParserMap.entrySet())
        {
            ArcPlayerModuleInfo moduleInfo = entry.getKey();
            String parserName = fullModuleRoot + ARC_MODULE_PREFIX + entry.getValue();

	    switch (mArchType)
            {
            case ARMV7A:
                parserFile = new File(parserName + "_neon.so");
                if (parserFile.exists())
                {
                    parserName += "_neon";
                    break;
                }
            case ARMV6:
				parserFile = new File(parserName + "_arm11.so");
				if (parserFile.exists())
				{
					parserName += "_arm11";
					break;
				}
			case ARMV5TE:
				parserFile = new File(parserName + "_arm9e.so");
                if (parserFile.exists())
                {
                    parserName += "_arm9e";
                    break;
                }
            case X86:
				parserFile = new File(parserName + "_x86.so");
                if (parserFile.exists())
                {
                    parserName += "_arm9e";
                    break;
                }
            default:
				break;
            }

            // Tries the plain ".so" name when no suffixed parser file matched.
            if (!parserFile.exists())
            {
				parserFile = new File(parserName + ".so");
            }

            // A missing parser library is skipped without using up a section number.
            if (parserFile.exists())
            {
                cfg_content += String.format("[Plugin%d]\nType=%d\nSubType=%d\nPath=%s\nDesc=\n\n",
                               curModuleIndex, moduleInfo.iModuleType, moduleInfo.iSubType,
                               parserFile.getAbsolutePath());

                curModuleIndex++;
            }
        }

        // The header is prepended after the loops so that [Common] comes first in the file.
        // PluginCount is the number of Plugin sections written.
        cfg_content = "[Common]\nPluginCount=" + curModuleIndex + "\n" + cfg_content;
        // A FileOutputStream opened without append replaces any earlier content, so the file holds
        // only this configuration.
        File configFile = new File(configFilePath);
        try
        {
            if (!configFile.exists())
            {
                configFile.createNewFile();
            }

            FileOutputStream stream = new FileOutputStream(configFile);
            // getBytes uses the platform default charset, so the output is plain ASCII only while
            // all paths and names are ASCII.
            stream.write(cfg_content.getBytes());
            stream.close();
        }
        catch (IOException ex)
        {

        }
	}
}
