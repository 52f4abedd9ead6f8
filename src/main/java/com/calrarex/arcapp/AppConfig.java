/*
 * Sets up the app's working folders on external storage, moves settings between the default
 * SharedPreferences and inherited static config fields, copies bundled assets, and offers
 * file-name, MD5, orientation, CPU-count and gamepad-slot helpers. initialise drives startup:
 * isFirstRun checks the flag and stored version, createAppDir makes the folders, setDefaultConfig
 * runs only on a first run, and then updateConfig loads preferences into the statics. After that,
 * asset files are copied into APP_PATH and INFO_PATH. The static block must have made the paths
 * absolute before any of this runs, because every folder helper concatenates onto them.
 */
package com.calrarex.arcapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;

import com.calrarex.common.BaseAppConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.regex.Pattern;

public class AppConfig extends BaseAppConfig{

    /**
     * Relative folder under the storage root; the static block prefixes it, and the sibling fields
     * below start relative and are rewritten to absolute paths there.
     */
    public static String PATH = "/papa91/gba/";
	public static String APP_PATH = "";
    public static String CONFIG_PATH = "config/";
    public static String ROM_PATH = "";
    public static String INFO_PATH = "rominfo/";
    public static String TMP_PATH = "tmp/";
    public static String IPS_PATH = "ips/";
    public static String ROMDATA_PATH = "romdata/";
    /**
     * Set to the same root as APP_PATH, so every working folder sits side by side under one
     * directory.
     */
    public static String PRIVATE_PATH;

    /**
     * Uppercase digit table indexed by a 4-bit nibble value in toHexString.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
	'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    // all working folders live under PATH on external storage
    static {
	// With a storage root of /storage/emulated/0, CONFIG_PATH becomes
	// /storage/emulated/0/papa91/gba/config/; every path keeps its trailing '/', so callers append
	// file names directly.
	File sdcard = Environment.getExternalStorageDirectory();
	PRIVATE_PATH = sdcard.getAbsolutePath() + PATH;
	APP_PATH = sdcard.getAbsolutePath() + PATH;
	ROM_PATH = APP_PATH;
	CONFIG_PATH = PRIVATE_PATH + CONFIG_PATH;
	INFO_PATH = PRIVATE_PATH + INFO_PATH;
	IPS_PATH = PRIVATE_PATH + IPS_PATH;
	TMP_PATH = PRIVATE_PATH + TMP_PATH;
	ROMDATA_PATH = PRIVATE_PATH + ROMDATA_PATH;
    }

    public static String filePathToURL(String s) {
        return "file://" + s;
    }

    /**
     * The suffix test is case-sensitive and excludes the two archives that initialise copies:
     * "kof.zip" passes, while "neogeo.zip", "mypgm.zip" and "kof.ZIP" do not.
     */
    static boolean isGameFile(String s) {
	return (s.endsWith(".fba") || s.endsWith(".zip") || s.endsWith(".iso"))
	    && !s.endsWith("pgm.zip") && !s.endsWith("neogeo.zip");

    }

    /**
     * Drops the folder and the last extension: "/roms/kof.zip" gives "kof" and "game" gives
     * "game". In "/a/b.c/file" the last dot (4) lies before the last slash (6), so the whole tail
     * "file" is kept.
     */
    public static String getNameNoExt(String s) {
	String s1;
	int i = s.lastIndexOf('/');
	int j = s.lastIndexOf('.');
	if (j == -1)
	    j = s.length();
	if (i == -1)
	    s1 = s.substring(0, j);
	else if (j < i)
	    s1 = s.substring(i + 1, s.length());
	else
	    s1 = s.substring(i + 1, j);
	return s1;
    }

    /**
     * Without a '/', lastIndexOf returns -1, so the whole string is returned.
     */
    public static String getNameWithExt(String s) {
	int i = s.lastIndexOf('/');
	return s.substring(i + 1, s.length());
    }

    /**
     * Needs at least one '/'; otherwise substring(0, -1) throws. "/a/b.zip" gives "/a", without a
     * trailing slash.
     */
    public static String getRomPath(String s) {
	int i = s.lastIndexOf('/');
	return s.substring(0, i);
    }

    /**
     * Only the text after the last dot is cut: "/roms/kof.zip" gives "/roms/kof".
     */
    public static String getNameNoExtWithPath(String s) {
	String s1;
	int i = s.lastIndexOf('.');
	if (i == -1)
	    i = s.length();
	s1 = s.substring(0, i);
	return s1;
    }

    /**
     * Returns true when the folder already exists or mkdirs succeeds, and false only when creation
     * fails; mkdirs also creates missing parents.
     */
    static boolean createFolder(String path) {
	boolean bRet = true;
	File fdir = new File(path);
	if (!fdir.exists()) {
	    if (fdir.mkdirs()) {
		logD("mkdir: ok" + path);
	    } else {
		logD("mkdir: failed" + path);
		bRet = false;
	    }
	}
	return bRet;
    }

    /**
     * String.replace swaps every "cache" in the path, so /data/data/pkg/cache becomes
     * /data/data/pkg/lib.
     */
    public static String getLibpath(Context context) {
	String libpath = context.getCacheDir().getAbsolutePath();
	libpath = libpath.replace("cache", "lib");
	return libpath;
    }

    public static void createAppDir(Context context) {

	createFolder(APP_PATH);
	createFolder(ROM_PATH);
	createFolder(CONFIG_PATH);
	createFolder(INFO_PATH);
	createFolder(INFO_PATH + "icon/");
	createFolder(IPS_PATH);
	createFolder(TMP_PATH);
	createFolder(ROMDATA_PATH);

    }

    /**
     * Both logD overloads have empty bodies, so debug messages are dropped; only logE reaches the
     * system log.
     */
    public static void logD(String msg) {
    }

    public static void logD(String s, String s1) {
    }

    public static void logE(String msg) {
	Log.e("PAPAARC", msg);
    }

    /**
     * Stored as an int and read back by updateConfig, with 8 as the default; commit writes
     * synchronously.
     */
    static void saveTurboSpeed(Context context, int x) {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = preferences.edit();

	editor.putInt("turboSpeed", x);
	editor.commit();
    }

    /**
     * Both values are stored as strings because updateConfig parses them with Integer.parseInt.
     */
    public static void saveScreenModeConfig(Context context) {

	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = preferences.edit();

	editor.putString("screenMode", String.valueOf(screenMode));
	editor.putString("frameSkip", String.valueOf(frameSkip));
	editor.commit();
    }

    static String getLastDir(Context context) {

	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	// The default strips the trailing slash from ROM_PATH, so ".../papa91/gba/" becomes
	// ".../papa91/gba".
	return preferences.getString("LAST_DIR",
		ROM_PATH.substring(0, ROM_PATH.length() - 1));
    }

    public static void saveLastDir(Context context, String sDir) {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = preferences.edit();
	editor.putString("LAST_DIR", sDir);
	editor.commit();
    }

    public static String getStringPref(Context context, String str, String sDefault) {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	return preferences.getString(str, sDefault);
    }

    public static void saveStringPref(Context context, String str, String sValue) {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = preferences.edit();
	editor.putString(str, sValue);
	editor.commit();
    }


    /**
     * Returns true while the firstRun flag is unset or true, or when the stored version is below
     * the installed versionCode. As a side effect it stores the new version. For example, saved 0
     * and current 5 writes 5 and returns true, so a second call returns only the flag. If the
     * package lookup fails, the flag alone decides.
     */
    static boolean isFirstRun(Context context) {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	boolean bRet = preferences.getBoolean("firstRun", true);

	int currentVersionCode = 0;
	String packageName = context.getPackageName();
	try {
	    currentVersionCode = context.getPackageManager().getPackageInfo(
		    packageName, 0).versionCode;
	    int savedVersionCode = preferences.getInt("version", 0);
	    if (savedVersionCode < currentVersionCode) {
		SharedPreferences.Editor editor = preferences
			.edit();
		editor.putInt("version", currentVersionCode);
		editor.commit();
		bRet = true;
	    }
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
	return bRet;
    }

    static void setFirstRun(Context context, boolean b) {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = preferences.edit();
	editor.putBoolean("firstRun", b);
	editor.commit();
    }

    /**
     * Resets the vpad style, then writes defaults both to the static fields and to preferences.
     * Some keys, such as hideAds and vpadPlayer, exist only in preferences. cpuCores set here is
     * recomputed by updateConfig. The method always returns true.
     */
    static boolean setDefaultConfig(Context context) {
	
	setVpadStyle(context, 0);
	
	SharedPreferences config = PreferenceManager
		.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = config.edit();

	enableAudio = true;
	renderMode = 1;
	renderQuality = true;

	frameSkip = -1;
	screenOrientation = 1;
	screenMode = 0;
	enablePad = true;
	enableVibrator = false;
	enablePhysicalKey = true;
	cpuCores = 2;

	editor.putBoolean("enableAudio", enableAudio);
	// renderMode is an int in memory but a boolean in preferences: true means 1.
	if (renderMode == 1)
	    editor.putBoolean("renderMode", true);
	else
	    editor.putBoolean("renderMode", false);
	
	editor.putBoolean("renderQuality", renderQuality);
	editor.putString("screenOrient", String.valueOf(screenOrientation));
	editor.putString("frameSkip", String.valueOf(frameSkip));
	editor.putString("screenMode", String.valueOf(screenMode));
	editor.putBoolean("enableVPad", enablePad);
	editor.putBoolean("enableVibrator", enableVibrator);
	editor.putBoolean("enablePhysicalKey", enablePhysicalKey);

	editor.putBoolean("hideAds", false);
	editor.putBoolean("vpadPlayer", true);
	editor.putBoolean("autoMultiThread", true);
	editor.putBoolean("analogPretty", false);
	editor.putBoolean("enableOneController", false);
	
	// Stored as strings because the getters parse them with Integer.valueOf.
	editor.putString("analogDeadzoneNEW", "1");
	editor.putString("analogExpandzoneNEW", "2");
	editor.putString("buttonExpandzoneNEW", "2");

	editor.commit();

	return true;
    }

    /**
     * Copies each named asset into sdir, which must end with '/'. With bForce every file is
     * overwritten; otherwise only missing files are written. mkdir creates just the last folder
     * level. An IOException on one file is logged and the loop continues with the next.
     */
    static void createResFile(Context context, String sdir, String fileList[], boolean bForce) {

	int i;
	File dir = new File(sdir);
	if (!dir.exists())
	    dir.mkdir();

	AssetManager am = context.getAssets();

	for (i = 0; i < fileList.length; i++) {
	    try {

		File f = new File(sdir + fileList[i]);

		if (bForce || !f.exists()) {

		    // both streams are closed also when the copy fails
		    try (InputStream is = am.open(fileList[i], AssetManager.ACCESS_BUFFER);
			 OutputStream os = new FileOutputStream(sdir + fileList[i])) {
			byte buffer[] = new byte[1024];
			int j;
			// read returns -1 at end of stream, which ends the loop; each chunk writes only the j
			// bytes actually read.
			while ((j = is.read(buffer)) > 0) {
			    os.write(buffer, 0, j);
			}
			os.flush();
		    }
		}

	    } catch (IOException e) {
		logE("cant install bios file");
	    }

	}

    }

    
    
    
    
    
    // md5
    public static String toHexString(byte[] b) {
	// Each byte becomes two hex digits, high nibble first: 0x3A gives "3A". Masking with 0xf0
	// before the unsigned shift keeps negative bytes in range, so -1 gives "FF".
	StringBuilder sb = new StringBuilder(b.length * 2);
	for (int i = 0; i < b.length; i++) {
	    sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
	    sb.append(HEX_DIGITS[b[i] & 0x0f]);
	}
	return sb.toString();
    }

    /**
     * Returns null when the file is missing or any exception occurs; otherwise returns 32
     * uppercase hex characters.
     */
    public static String md5sum(String filename) {
	String sRet = null;
	byte[] buffer = new byte[1024];
	int numRead = 0;
	if (new File(filename).exists()) {
	    try (InputStream fis = new FileInputStream(filename)) {
		MessageDigest complete = MessageDigest.getInstance("MD5");
		while ((numRead = fis.read(buffer)) > 0) {
		    complete.update(buffer, 0, numRead);
		}
		sRet = toHexString(complete.digest());
	    } catch (Exception e) {
	    }
	}

	return sRet;
    }
    
    public static String md5string(String s) {

	// Each char is narrowed to its low 8 bits, so characters above 0xFF hash differently from
	// their UTF-8 encoding.
	char[] cbiffer = s.toCharArray();
	byte[] buffer = new byte[cbiffer.length];
	String sRet = null;
	for (int i = 0; i < cbiffer.length; i++) {
	    buffer[i] = (byte) cbiffer[i];
	}

	try {
	    MessageDigest complete = MessageDigest.getInstance("MD5");
	    complete.update(buffer, 0, cbiffer.length);
	    sRet = toHexString(complete.digest());
	} catch (Exception e) {
	}
	return sRet;

    }

    public static void initialise(Context context) {

	// Must come first: it rewrites the stored version, and its result decides whether defaults are
	// written and assets forced.
	boolean firstRun = isFirstRun(context);

	try {
	    versionCode = (context.getPackageManager().getPackageInfo(
		    context.getPackageName(), 0).versionCode);
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}

	createAppDir(context);

	if (firstRun) {
	    setDefaultConfig(context);
	} 
	
	// Runs after setDefaultConfig so that on a first run it loads the freshly written defaults
	// into the statics.
	updateConfig(context);
	

	String[] biosfileList = { "listcn.txt", "drvrom.xml" };
	String[] filenameList = { "neogeo.zip", "pgm.zip" };

	// The two archives are overwritten only on a first run and otherwise copied only if missing.
	createResFile(context, APP_PATH, filenameList, firstRun);
	copyGuide(context);
	
	copyGuide(context);
	// The list files are forced into INFO_PATH, and the firstRun flag is cleared only after this
	// copy.
	if (firstRun) {
	    createResFile(context, INFO_PATH, biosfileList, true);
	    
	    setFirstRun(context, false);
	}
    }
    
    /**
     * Sets language to 1 when the locale language is zh or the country is CN, and 0 otherwise,
     * then loads each setting from preferences using its own default.
     */
    public static void updateConfig(Context context) {

	 Configuration sysconfig;
	 sysconfig = context.getResources().getConfiguration();
	 String sLan = sysconfig.locale.getLanguage();
	 if(sLan.equalsIgnoreCase("zh") || sysconfig.locale.getCountry().equals("CN"))
		    language = 1;
	 else
		language = 0;   
	     
	    
        	
	SharedPreferences config = PreferenceManager
		.getDefaultSharedPreferences(context);
	enableAudio = config.getBoolean("enableAudio", true);
	
	IsXperiaPlay = IsXperiaPlay();
	
	int availCPU = getNumCores();
	// With 4 cores and autoMultiThread on, cpuCores becomes 4; with one core or the option off, it
	// becomes 1.
	if (availCPU > 1 && config.getBoolean("autoMultiThread", true)) {
	    cpuCores = availCPU;
	} else {
	    cpuCores = 1;
	}
	
		

	if (config.getBoolean("renderMode", true))
	    renderMode = 1;
	else
	    renderMode = 0;
	
	
	renderQuality = config.getBoolean("renderQuality", true);
	// parseInt throws NumberFormatException if the stored string is not numeric.
	screenMode = Integer.parseInt(config.getString("screenMode", "0"));
	frameSkip = Integer.parseInt(config.getString("frameSkip", "-1"));
	turboSpeed = config.getInt("turboSpeed", 8);
	enableVibrator = config.getBoolean("enableVibrator", true);

	enablePad = config.getBoolean("enableVPad", true);
	bAutoLayoutBtn = config.getBoolean("vpadAutoLayout", true);
	enablePhysicalKey = config.getBoolean("enablePhysicalKey", true);
	oneController = config.getBoolean("enableOneController", true);
	
	logD(autoSearchRom + " " + enableAudio
		+ " " + enableVibrator + " " + renderMode + " "
		+ screenMode + " " + vkeypadLayout + " " + controlScale
		+ " " + enablePhysicalKey);

    }
    
    public static void lockScreenOrientation(Context context,
            int orientation) {

	// The context must be an Activity, or the cast throws.
	Activity act = (Activity) context;
	switch (orientation) {
	case 1: // 横屏
	    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    break;
	case 2: // 竖屏
	    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    break;
	// Values 3 and 4 request the reversed orientations; any other value leaves the current request
	// untouched.
	case 3:
	    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	    break;
	case 4:
	    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	    break;
	default:
	    break;
	}
    }
    
    /**
     * Counts entries named cpu plus exactly one digit in the sysfs cpu folder. If listing fails
     * (listFiles can return null), the exception path reports 1.
     */
    static int getNumCores() {
    	 // Private Class to display only CPU devices in the directory listing
    	 class CpuFilter implements FileFilter {
    		 @Override
    		 public boolean accept(File pathname) {
    			 // Check if filename is "cpu", followed by a single digit number
    			 if (Pattern.matches("cpu[0-9]", pathname.getName())) {
    				 return true;
    			 }
    			 return false;
    		 }      
    	 }
    	 
    	 try {
    		 // Get directory containing CPU info
    		 File dir = new File("/sys/devices/system/cpu/");
    		 // Filter to only list the devices we care about
    		 File[] files = dir.listFiles(new CpuFilter());
    		 // Return the number of cores (virtual CPU devices)
    		 return files.length;
    	 } catch(Exception e) {
    		 return 1;
    	 }
    	 }
  
    
    /**
     * Falls back to the display size when the configuration is undefined: equal sides give square,
     * and 1080x1920 gives portrait because width < height.
     */
    public static int getscrOrientation(Activity activity) {
    	    int orientation;

    	    Display mDisplay = activity.getWindowManager().getDefaultDisplay();
    	    orientation = activity.getResources().getConfiguration().orientation;
    	    if (orientation == Configuration.ORIENTATION_UNDEFINED) {
    	      orientation = activity.getResources().getConfiguration().orientation;
    	      if (orientation == Configuration.ORIENTATION_UNDEFINED) {
    	        if (mDisplay.getWidth() == mDisplay.getHeight()) {
	    	          orientation = Configuration.ORIENTATION_SQUARE;
  	        } else { //if width is less than height than it is tall else it is wide
	    	          if (mDisplay.getWidth() < mDisplay.getHeight()) {
	        	            orientation = Configuration.ORIENTATION_PORTRAIT;
	    	          } else {
	        	            orientation = Configuration.ORIENTATION_LANDSCAPE;
	    	          }
    	        }
    	      }
    	    }

    	    return (orientation);
    	  }
    
    
 
    
    /**
     * 记录虚拟键盘的设定
     */
 
    public static int getVpadStyle(Context context) {
	// Reads the on-screen pad style, 0 when unset; setDefaultConfig resets it to 0.
	return PreferenceManager.getDefaultSharedPreferences(context)
		.getInt("PREF_VPAD_STYLE", 0);
    }

    public static void setVpadStyle(Context context, int style) {
	SharedPreferences pref = PreferenceManager
		.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = pref.edit();
	editor.putInt("PREF_VPAD_STYLE", style);
	editor.commit();
    }

    public static boolean isTiltSensor(Context context) {
	return PreferenceManager.getDefaultSharedPreferences(context)
		.getBoolean("PREF_TILT_SENSOR", false);
    }

    public static int getTiltSensitivity(Context context) {
	return PreferenceManager.getDefaultSharedPreferences(context)
		.getInt("PREF_TILT_SENSITIVITY", 6);
    }
    
    public static int getTiltDZ(Context context){
	// The value is kept as a string; Integer.valueOf throws on non-numeric text.
	return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_TILT_DZ", "1"));
    }

    public static boolean isAnalogPretty(Context context) {
	// Returns true regardless of the stored analogPretty preference.
	return true;
    }


    public static int getAnalogDZ(Context context){
	return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("analogDeadzoneNEW", "1"));
    }

    public static int getAnalogEZ(Context context){
	// The "1" default applies only until setDefaultConfig has written "2".
	return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("analogExpandzoneNEW", "1"));
    }

    public static int getButtonEZ(Context context){
	return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("buttonExpandzoneNEW", "1"));
    }


    public static boolean hideAds(Context context){
	return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hideAds", false);
    }

    public static boolean showPlayerButton(Context context){
	return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vpadPlayer", true);
    }


    /**
     * Maps a device to player slot 0-3 by matching its name in deviceName. A slot whose deviceID
     * is 0 is unclaimed and takes this device's id. A claimed slot matches only the same id, so a
     * second pad with the same name moves on to later slots. A null device gives -1, and no match
     * falls back to slot 0.
     */
    public static int inputDeviceToPlayer(InputDevice device) {

	if (device == null)
	    return -1;

	if(android.os.Build.VERSION.SDK_INT >= 16){
	    for(int i = 0;i < 4;i ++){
	    }
	}
	int i = 0;
	for (i = 0; i < 4; i++) {
	    if (deviceName[i].equals(device.getName())) {
		if (deviceID[i] != 0) {
		    if (deviceID[i] == device.getId()) {
			return i;
		    }
		} else if (deviceID[i] == 0) {
		    deviceID[i] = device.getId();
		    return i;
		}
	    }
	}

	return 0;
    }

    /**
     * Parallel arrays indexed by player slot; while a name is "?", no real device name matches it
     * in inputDeviceToPlayer.
     */
    public static  String deviceName[] = {"?","?","?","?"};
    public static  String deviceDescrip[] = {"?","?","?","?"};
    public static  int deviceID[] = {0,0,0,0};

    
    public static boolean IsXperiaPlay() {
	// True only when Build.MODEL equals one of the six listed model strings; updateConfig stores
	// the result in IsXperiaPlay.
	return (Build.MODEL.equals("R800a") || Build.MODEL.equals("R800i")
		|| Build.MODEL.equals("R800x")
		|| Build.MODEL.equals("R800at")
		|| Build.MODEL.equals("SO-01D") || Build.MODEL.equals("zeus"));
    }
    
}
