/*
 * Gathers static helpers for the notification code: logging, a device identifier kept in a hidden
 * file on external storage, the icon from assets, and launching an app or URL for a PushMessage.
 * launchMobileApp(Activity, PushMessage) is the launch entry point: it prefers the message's app
 * URL, then an installed package, then the install URL. Each path attaches the JSON built by
 * getJsonParameterStr under BUNDLE_KEY. get queues fire-and-forget Volley GET requests on the
 * NotificationService queue and only logs their outcome.
 */
package com.samsung.multiscreen.notifications;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.samsung.multiscreen.net.json.JSONUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.simple.JSONObject;

class Util
{
	/**
	 * Name under which launch parameters travel: a query parameter in openUrl and an intent extra
	 * in the package launch.
	 */
	public static final String BUNDLE_KEY = "com.samsung.multiscreen";
	
	private static final String TAG = "Notifications";
	/**
	 * With this true, i() always logs; e() logs regardless of the flag.
	 */
	private static final boolean DEBUG_MODE = true;
	/**
	 * The leading dot hides the file on the external storage root.
	 */
	private static final String UUID_FILE_NAME = ".device_uuid";

	public static void i(String msg)
	{
		if (DEBUG_MODE)
		{
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}

	/**
	 * Returns the file's first line, or null when storage is not mounted, the file is absent, or
	 * reading fails (the error is logged).
	 */
	public static String loadUUID()
	{
		String uuid = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist)
		{
			File sdDir = Environment.getExternalStorageDirectory();
			File uuidfile = new File(sdDir, UUID_FILE_NAME);

			if (uuidfile.exists())
			{
				try
				{
					BufferedReader br = new BufferedReader(new FileReader(uuidfile.getAbsolutePath()));
					uuid = br.readLine();
					br.close();
				}
				catch (Exception e)
				{
					e(e.toString());
				}
			}
		}

		return uuid;
	}

	/**
	 * Replaces the contents by deleting and recreating the file; does nothing when storage is not
	 * mounted and only prints the stack trace on failure.
	 */
	public static void saveUUID(String uuid)
	{
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist)
		{
			File sdDir = Environment.getExternalStorageDirectory();
			File uuidfile = new File(sdDir, UUID_FILE_NAME);

			if (uuidfile.exists())
			{
				uuidfile.delete();
			}

			try
			{
				uuidfile.createNewFile();
				BufferedWriter bw = new BufferedWriter(new FileWriter(uuidfile.getAbsolutePath()));
				bw.write(uuid);
				bw.flush();
				bw.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds ANDROIDID_DEVICEID[_WIFIMAC][_BTMAC] with colons turned into hyphens; e.g. Android id
	 * a1, device id 35, Wi-Fi MAC 00:11:22:33:44:55 and no Bluetooth give a1_35_00-11-22-33-44-55.
	 * A null id is appended as the text null.
	 */
	public static String getUniqueID(Context context)
	{
		if ( context == null )
		{
			return null;
		} 
	    StringBuilder sb = new StringBuilder();
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    
	    String androidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sb.append(androidID);
        sb.append("_");
        sb.append(tm.getDeviceId());
	    
	    String wifiMac = getWiFiMacAddress(context);
	    if ( wifiMac != null )
	    {
	    	wifiMac = wifiMac.replaceAll(":", "-");
		    sb.append("_");
		    sb.append(wifiMac);
	    }
	    
	    String btMac = getBluetoothMac();
	    if ( btMac != null )
	    {
	    	btMac = btMac.replaceAll(":", "-");
		    sb.append("_");
		    sb.append(btMac);
	    }
	    return sb.toString();
	}
	
	/**
	 * Both branches read the MAC from the current connection info, so the Wi-Fi state does not
	 * change the result; the value may be null.
	 */
	private static String getWiFiMacAddress(Context context) 
	{
		String mac = null;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if( wifiManager.isWifiEnabled()) 
		{
			WifiInfo info = wifiManager.getConnectionInfo();
			mac = info.getMacAddress();
		}
		else
		{
			WifiInfo info = wifiManager.getConnectionInfo();
			mac = info.getMacAddress();
		}
		return mac;
	}
	
	private static String getBluetoothMac()
	{
		String bluetoothMac = null;
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		// devices without Bluetooth have no adapter and no address
		if ( ba != null )
		{
			bluetoothMac = BluetoothAdapter.getDefaultAdapter().getAddress();
		}
		return bluetoothMac;
	}

	/**
	 * Returns null when the asset cannot be opened or decoded; the stream is closed in every case
	 * and close errors are ignored.
	 */
	public static Bitmap loadIcon(Context context)
	{
		Bitmap bitmap = null;
		InputStream is = null;
		try
		{
			is = context.getAssets().open("notification_icon.png");
			bitmap = BitmapFactory.decodeStream(is);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally 
		{
		    if (is != null) 
		    {
		      try 
		      {
		        is.close();
		      } 
		      catch (Exception e) 
		      {
		      }
		    }
		}

		return bitmap;
	}

	public static void openUrl(Activity activity, String url, PushMessage pm)
	{
		i("openUrl, with url=" + url);
		// Only one trailing slash is removed, and this happens before the separator is chosen.
		if (url.endsWith("/"))
		{
			url = url.substring(0, url.length() - 1);
			i("Trim end '/', url change to =" + url);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(url);
		if (url.indexOf("?") >= 0)
		{
			sb.append("&");
		}
		else
		{
			sb.append("?");
		}
		sb
				.append(BUNDLE_KEY)
				.append("=");

		String paramStr = getJsonParameterStr(pm);
		i("openUrl#Get json params: " + paramStr);

		if (paramStr != null)
		{
			try
			{
				// Java guarantees UTF-8 support, so this catch is not expected to run.
				sb.append(URLEncoder.encode(paramStr, "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e(e.toString());
			}
		}

		Log.i("Multiscreen", "URL to launch browser app: " + sb.toString());

		Uri uri = Uri.parse(sb.toString());
		Log.i("Multiscreen", "URL to launch browser app: " + uri.getEncodedPath());

		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity throws ActivityNotFoundException when no app handles the URI.
		activity.startActivity(intent);
	}

	/**
	 * A package counts as installed when PackageManager can find it; a null activity counts as not
	 * installed.
	 */
	public static boolean appInstalledOrNot(Activity activity, String packagename)
	{
		if (activity == null)
		{
			return false;
		}

		PackageManager packageManager = activity.getApplicationContext().getPackageManager();
		boolean app_installed = false;
		try
		{
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}

		return app_installed;
	}

	/**
	 * A non-empty app URL wins; otherwise an installed package is launched and a missing one leads
	 * to its install URL. Nothing happens when the message, its app or the package name is
	 * missing.
	 */
	public static void launchMobileApp(Activity activity, PushMessage pm)
	{
		if (pm == null || pm.app == null)
		{
			return;
		}

		if (pm.app.url != null && pm.app.url.length() > 0)
		{
			openUrl(activity, pm.app.url, pm);
		}
		else
		{
			i("trying to launch package name = " + pm.app.android_packageName);

			String appPackageName = pm.app.android_packageName;
			if (appPackageName == null || appPackageName.isEmpty())
			{
				return;
			}
			if (appInstalledOrNot(activity, appPackageName))
			{
				try
				{
					launchMobileApp(activity, appPackageName, pm);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				i("trying to open google play = " + pm.app.android_install);
				try
				{
					openUrl(activity, pm.app.android_install, pm);
				}
				catch (Exception e)
				{
					e(e.toString());
				}
			}
		}
	}

	/**
	 * Starts the package's launcher activity with the JSON as a string extra under BUNDLE_KEY; a
	 * null message skips the launch, and a missing launch intent or any exception is only logged.
	 */
	public static void launchMobileApp(Activity activity, String packageName, PushMessage pm)
	{
		i("launchMobileApp, with package name=" + packageName);

		final PackageManager manager = activity.getPackageManager();

		if (pm != null)
		{
			try
			{
				String paramStr = getJsonParameterStr(pm);
				Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
				if (launchIntent == null)
				{
					e("No launch intent for package " + packageName);
					return;
				}
				if (paramStr != null)
				{
					launchIntent.putExtra(BUNDLE_KEY, paramStr);
				}
				activity.startActivity(launchIntent);
			}
			catch (Exception e)
			{
				e(e.toString());
			}
		}
	}

	/**
	 * Null or empty URLs return at once; the request is queued only when
	 * NotificationService.getInstance returns a service, otherwise it is dropped.
	 */
	public static void get(Context context, String url)
	{
		if ( url == null || url.isEmpty() )
		{
			return;
		}
		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>()
				{
			@Override
			public void onResponse(String response)
			{
				Util.i("Result from server: " + response.toString());
			}
				},
				new Response.ErrorListener()
				{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Util.e("Error.Response:" + error.toString());
			}
				}
				);
		
		NotificationService service = NotificationService.getInstance(context);
		if ( service != null )
		{
			service.queue.add(getRequest);
		}
	}
	
	/**
	 * Produces {"device":{"id":...,"serviceURI":...},"params":...}, with params converted by
	 * JSONUtil.toObject; returns null for a null message or when any step throws, such as on a
	 * null app or device.
	 */
	private static String getJsonParameterStr(PushMessage pm)
	{
		if (pm == null)
		{
			return null;
		}
		JSONObject obj = new JSONObject();

		try
		{
			i("pm.paramsInParams=" + pm.app.params);
			// params for app launching
			JSONObject device = new JSONObject();
			device.put("id", pm.device.id);
			device.put("serviceURI", pm.device.serviceUri);
			obj.put("device", device);
			
			JSONObject params = JSONUtil.toObject(pm.app.params);
			obj.put("params", params);

			return obj.toString();
		}
		catch (Exception e)
		{
			e(e.toString());
		}
		return null;
	}
}
