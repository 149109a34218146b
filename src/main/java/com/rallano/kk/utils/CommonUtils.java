/*
 * Static Android helpers with no shared state except a cached screen density. It covers unit and
 * size formatting, text checks, package and process queries, and launching apps, files and images
 * through intents. It also builds a sorted, hashed signature for query strings and an encoded
 * stats parameter string. Most methods catch their own failures and return null, false, 0 or the
 * input instead.
 */
package com.rallano.kk.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.widget.EditText;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.KeyHasher;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * Pattern "0.0" gives exactly one decimal place. For example, 1.25 formats as 1.2 under
	 * DecimalFormat's default half-even rounding.
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
	
    /**
     * Matches '<', any one character, then one or more characters other than '>', then '>'.
     */
    private static final Pattern htmlTagPattern = Pattern.compile("<.[^>]+>");
    /**
     * Anchored at the start. It needs a scheme of http, https or ftp, then "://", a host run of
     * letters, digits, '-' or '_', a dot, an alphanumeric run, and at least one more character.
     */
    public static final Pattern urlPattern = Pattern.compile("^((http(s)?|ftp):\\/\\/[a-zA-Z0-9\\-_]+\\.[a-zA-Z0-9]+(.)+)+");
    
    /**
     * -1 means not read yet. getDensity fills it once, and later calls return that value whatever
     * context they pass.
     */
    private static float cachedDensity = -1f;
    
	/**
	 * Convert the dp to its equivalent px.
	 */
	public static int dpToPx(Context context, float dp) {
	    float scale = getDensity(context);
	    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
	    // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	    return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Get the density.
	 */
	public static float getDensity(Context context) {
	    if (cachedDensity == -1f) {
	        cachedDensity = context.getResources().getDisplayMetrics().density;
	    }
	    return cachedDensity;
	}
    
    /**
     * Does the given non-empty string consist only of spaces, ideographic spaces and line breaks?
     * Null or empty strings give false.
     */
    public static boolean isBlank(String string) {
        if (string == null || string.length() == 0) {
            return false;
        }
        
        for (int i = 0; i < string.length(); ++i) {
            char c = string.charAt(i);
            // Only these four characters count as blank, so a tab or any other whitespace makes
            // the result false.
            if (c != ' ' && c != '\u3000' && c != '\n' && c != '\r') {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * See if there is any application can handle the given intent.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Resolvable means queryIntentActivities returns at least one match; an empty list gives
        // false.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 
                PackageManager.GET_ACTIVITIES);
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Uses 1024-based thresholds and divides by a double so the fraction survives. For example,
     * 1536 gives "1.5K", 1048576 gives "1.0M", and 1023 gives "1023B"; negative sizes also fall to
     * the byte branch.
     */
    public static String formatSize(long size) {
    	if (size >= 1024 * 1024 * 1024) {
    	    return decimalFormat.format(size / (1024.0 * 1024 * 1024)) + "G";
    	} else if (size >= 1024 * 1024) {
    	    return decimalFormat.format(size / (1024.0 * 1024)) + "M";
    	} else if (size >= 1024) {
    	    return decimalFormat.format(size / 1024.0) + "K";
    	} else {
    	    return size + "B";
    	}
    }
    
    /**
     * Encodes as UTF-8 form data, where a space becomes '+'. If the charset is rejected, the input
     * is returned unchanged.
     */
    public static String urlEncode(String param) {
    	String result = param;
    	try {
    		result = URLEncoder.encode(param, "utf-8");
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	return result;
    }
	
	public static String getVersionName(Context context) {
		String result = null;
		try {
			// Any failure of the lookup is swallowed, leaving the result null.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);;
			result = pi.versionName;
		} catch (Exception e) {
		}
		
		return result;
	}
	
	public static int getVersionCode(Context context) {
		int result = 0;
		try {
			// A failed lookup leaves the result at 0.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);;
			result = pi.versionCode;
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
	public static int parseIntOrDefault(final String value, final int defaultValue) {
		int result = defaultValue;
		try {
			// Integer.parseInt throws NumberFormatException for null, non-numeric or out-of-range
			// text, so "12x" or null yields defaultValue.
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	 /**
	  * 打开应用
	  * @param context
	  * @param packageName 要打开的应用的包名 
	  */
	public static void launchApp(Context context, String packageName) {
    	try {  
    		// A missing package throws NameNotFoundException, which is printed and ends the
    		// launch.
    		PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);  
    		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
     
    		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
    		resolveIntent.setPackage(pi.packageName);  
     
    		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
     
    		// With no launcher activity in the package, nothing is started.
    		if (apps == null || apps.size() == 0) {
    			return;
    		}
    		
    		ResolveInfo ri = apps.iterator().next();  
    		if (ri == null) {
    			return;
    		}
    		
    		String className = ri.activityInfo.name;  
     
    		Intent intent = new Intent(Intent.ACTION_MAIN);  
    		intent.addCategory(Intent.CATEGORY_LAUNCHER);  
     
    		// NEW_TASK is needed when the context is not an activity.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
     
    		ComponentName cn = new ComponentName(ri.activityInfo.packageName, className);  
     
    		intent.setComponent(cn);  
    		context.startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
     
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Leaves null when the package is not installed, which isPackageInstalled relies on.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        
        return pi;
    }
	
	public static boolean isPackageInstalled(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}
	
	/**
	 * 
	 * @param serviceClassName 类名(包括包名)
	 * @return 是否在运行
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        
        try {
            // Only the first 100 running services are scanned; class names must match exactly,
            // including the package. Any exception yields false.
            final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
            
            if (services != null && services.size() > 0) {
                for (int i = 0; i < services.size(); ++i) {
                    if (serviceClassName.equals(services.get(i).service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
	
	public static String getTextTrimmed(EditText editText) {
		String text = "";
		if (editText == null) {
			return text;
		}
		
		Editable editable = editText.getText();
		if (editable == null) {
			return text;
		}
		
		// Trims first, then turns the remaining line breaks into spaces, so "a\nb " becomes "a b".
		// A null view or null text gives an empty string.
		text = editable.toString().trim().replace('\n', ' ').replace('\r', ' ');
		
		return text;
	}
	
    public static CharSequence insertImageSpan(Context context, String text, 
            String replacePart, int drawable) {
        // Empty text, empty replacePart or a non-positive drawable id returns text as it is,
        // without spans.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(replacePart) || drawable <= 0) {
            return text;
        }
        
        SpannableString spanStr = new SpannableString(text);
        
        ImageSpan imgSpan = new ImageSpan(context, drawable);
        
        // Only the first occurrence of replacePart receives the image span.
        int index = text.indexOf(replacePart);
        spanStr.setSpan(imgSpan, index, index + replacePart.length(), 
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        return spanStr;
    }
    
    public static String getPathFromUri(Context context,Uri uri) {
    	String result = null;
        Cursor cursor = null;
        try {
            // Asks the content resolver for the media DATA column and reads it from the first row.
            // No cursor or no rows gives null, and a thrown exception falls back to the URI's own
            // path.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
                result = cursor.getString(columnIndex);  
            }
       } catch (Exception e) {
           e.printStackTrace();
           result = uri.getPath();
       } finally {
           // The cursor is closed on every path, including after an exception.
           if (cursor != null) cursor.close();
       }
       
       return result;
    }
    
    public static boolean isUrl(String url) {
    	if (url == null || url.length() == 0) {
    		return false;
    	}
    	
    	boolean result = false;
    	Matcher matcher = urlPattern.matcher(url);
    	
    	if (matcher != null && matcher.find()) {
    		if (matcher.start() == 0 && matcher.end() == url.length()) {
    			result = true;
    		}
    	}
    	
    	return result;
    }
    
    public static boolean openFile(final Context context, String filePath) {
        // Null context or path gives false without trying anything.
        if (context == null || filePath == null) {
            return false;
        }
        
        boolean result = false;
        try {
            Uri uri = Uri.parse(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            
            String filePathLowerCase = filePath.toLowerCase();
            
            if (filePathLowerCase.endsWith(".png") || filePathLowerCase.endsWith(".jpg")) {
                ImageViewerActivity.startViewer(context, filePath.startsWith("file://") ? 
                        filePath.substring("file://".length()) : filePath);
            } else {
	            intent.setDataAndType(uri, "application/vnd.android.package-archive");
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
            }
            // True once the viewer or activity start was issued without an exception.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public static String signParams(String params) {
        String signString = "";
        if (params.length() > 0) {
            // Splits on '&' and sorts the pieces in String natural order, where uppercase sorts
            // before lowercase. They are rejoined with '&', so "b=2&a=1" becomes "a=1&b=2".
            String[] tmpParams = params.split("&");
            ArrayList<String> signList = new ArrayList<String>(Arrays.asList(tmpParams));
            
            Collections.sort(signList);
            
            StringBuilder sb = new StringBuilder();
            for (String signElem : signList) {
                sb.append(signElem);
                sb.append('&');
            }
            // Drops the trailing '&' left by the loop.
            sb.delete(sb.length() - 1, sb.length());
            signString = sb.toString();
        }
        
        final String signKey = "SIGN_KEY_PLACEHOLDER";
        
        // The fixed key is appended after the sorted string before hashing; empty params hash the
        // key alone.
        return KeyHasher.hash(signString + signKey);
    }
    
    /*
     * 判断app是否运行
     */
    public static boolean isMainProcessRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
            // Needs both the package's process name and the caller's own pid, so the result is
            // true only when the caller runs in the main process.
            if (appProcess.processName.equals(context.getPackageName()) && appProcess.pid == android.os.Process.myPid()) {
                return true;
            }
        }
        return false;
    }
    
    public static String randomCode() {
        StringBuffer sb = new StringBuffer();
        // Draws 0 to 9999 and left-pads with zeros to four digits, so 42 becomes "0042".
        int rad = new Random().nextInt(10000);
        sb.append(rad);
        //包含0..10补充0，就定四位数得了
        while (sb.length() < 4) {
            sb.insert(0, 0);
        }

        return sb.toString();
    }
    
    public static void launchAppDirect(Context context, String packageName) {
        try {  
            // Same resolution and start steps as launchApp: the first launcher activity of the
            // package, started as a new task.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);  
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
     
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
            resolveIntent.setPackage(pi.packageName);  
     
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
     
            if (apps == null || apps.size() == 0) {
                return;
            }
     
            ResolveInfo ri = apps.iterator().next();  
            if (ri != null) {
                String activityPackage = ri.activityInfo.packageName;  
                String className = ri.activityInfo.name;  
     
                Intent intent = new Intent(Intent.ACTION_MAIN);  
                intent.addCategory(Intent.CATEGORY_LAUNCHER);  
     
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
     
                ComponentName cn = new ComponentName(activityPackage, className);  
     
                intent.setComponent(cn);  
                context.startActivity(intent);
            }  
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fields are joined with backticks, then passed through CoreApi.m9encode and Base64 without line
     * wrapping. kkid is 0 when there is no current user.
     */
    public static String buildStatsParams() {
        GongHuiApplication app = GongHuiApplication.getInstance();
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        StringBuffer sb = new StringBuffer();
        // getVersionCode supplies 0 when the version cannot be read.
        sb.append("fr=").append("android").append("`").append("ver=")
        .append(getVersionCode(app)).append("`").append("kkid=")
        .append(user == null ? 0 : user.kkId).append("`").append("uuid=")
        .append(AppUtils.getUuid(app)).append("`").append("ch=")
        .append(AppUtils.getChannelId(app)).append("`").append("ctype=").append("kkapp");
        
        // getBytes uses the platform default charset before encoding.
        return Base64.encodeToString(CoreApi.m9encode(sb.toString().getBytes()), Base64.NO_WRAP);
    }
    
    public static String getSystemProperty(final String key) {
    	String result = null;
        try {
            // Reaches SystemProperties.get(String) by reflection. It is static, so the receiver
            // passed to invoke is ignored. Any reflection failure is logged and gives null.
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method method = spClass.getDeclaredMethod("get", String.class);
            Object value = method.invoke(spClass, key);
            if (value != null) {
                result = value.toString();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        
        return result;
    }
}
