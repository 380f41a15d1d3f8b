/*
 * Provides file and version helpers for the app through static methods that share a private
 * preferences store named "share". CopyAssetsFiles streams one bundled asset into a file on disk.
 * getInstallPacketTime compares the stored version name and last-update time with the current
 * package info, and saveGameDate records them. Calling saveGameDate after a positive check makes
 * later checks return false until the package changes again.
 */
package com.solletor.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class GameLog
{ 
	public static final String LOG = "DIGITAL_KING";
	public static final boolean isPrint = false;
	public static final boolean overall = false;
	public static final String sdRoot = "/android/data/";
  
	
	/**
	 * dirPath is joined to fileName with no separator added, so it must already end with one.
	 * Failures are only printed, and the caller gets no result either way.
	 */
	public static void CopyAssetsFiles(Context context, String cacheName, String dirPath,String fileName)
	{
		try {
			InputStream in = context.getAssets().open(cacheName);
			File outFile = new File(dirPath + fileName);
			// An existing target is deleted and then rewritten. Otherwise the parent directories
			// are created first, so the output stream can open in a folder that does not exist
			// yet.
			if (outFile.exists()) {
				outFile.delete();
			} else {
				File dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			FileOutputStream out = new FileOutputStream(outFile);
			// Reads in 4096-byte chunks until read returns -1 at end of stream. Each pass writes
			// only len bytes, so a short final chunk is not padded.
			do {
				byte[] buf = new byte[4096];
				int len = in.read(buf);
				if (len <= 0) {
					break;
				}
				out.write(buf, 0, len);
			} while (true);
			
			in.close();
			out.close();
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Returns true when this looks like a fresh install or an update. It returns false when the
	 * stored values still match or when the package lookup throws.
	 */
	public static boolean getInstallPacketTime(Context context)
	{
		boolean isInstall = false;
		PackageManager pm = context.getPackageManager();
		try { 
			SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE); 
			String versionID = sharedPreferences.getString("gameVersionID", "");
			long gameLastInstallTime = sharedPreferences.getLong("gameLastInstallTime", 0);
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null){
				// Both values must match. For example, the same version name with a newer
				// lastUpdateTime, as after a reinstall, still counts as installed. An empty stored
				// version, as on first run, also counts.
				if (versionID.length() > 0 && versionID.equals(pi.versionName) && gameLastInstallTime == pi.lastUpdateTime) {
					isInstall = false;
				} else {
					isInstall = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isInstall = false;
		}
		return isInstall; 
	}
	
	/**
	 * Saves the values that getInstallPacketTime checks against. A null pi writes nothing.
	 */
	public static void saveGameDate(Context  context,PackageInfo pi)
	{
		if (pi != null) {
			SharedPreferences settings=context.getSharedPreferences("share", Context.MODE_PRIVATE);  
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("gameVersionID", pi.versionName);
            editor.putLong("gameLastInstallTime", pi.lastUpdateTime);
            // commit writes synchronously, so a check made right after this sees the new values.
            editor.commit();    
		} 
	}
	
}
