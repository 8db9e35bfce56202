/*
 * Keeps a Context to read bundled raw resources, read and write app-private files, and store
 * boolean flags in the "general" shared preferences. initialize must run before any other call,
 * because each method uses the stored context or resources; cleanup clears both. Resource and file
 * reads return null on any exception, and writeToFile reports success as a boolean.
 */
package elvatix.android.games.jacknjill;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataHelper
{
	private static Context context = null;
	private static Resources resources = null;
	
	public static void initialize(Context context)
	{
		DataHelper.context = context;
		resources = DataHelper.context.getResources();
	}
	
	public static void setHandler(Handler handler)
	{
	}
	
	public static void cleanup()
	{
		context = null;
		resources = null;
	}
	
	/**
	 * Looks up the raw resource by name and copies it in 16 KB chunks until read returns -1. A
	 * name with no match gives ID 0, so openRawResource throws and the method returns null.
	 */
	public static byte[] readFromBundledFile(String filename)
	{
		byte[] resData;
		
		try
		{
			int resID = resources.getIdentifier(filename, "raw", context.getPackageName());
			InputStream resInputStream = resources.openRawResource(resID);
			ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
			
			int nbytes = 0;
			byte[] buffer = new byte[16 * 1024];
			while((nbytes = resInputStream.read(buffer, 0, buffer.length)) != (-1))
			{
				byteArrayOutput.write(buffer, 0, nbytes);
			}
			byteArrayOutput.flush();
			resData = byteArrayOutput.toByteArray();
			
			resInputStream.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			resData = null;
		}
		
		return resData;
	}
	
	public static byte[] readFromFile(String filename)
	{
		byte[] filedata;
		
		try
		{
			// The array is sized from the file length before opening it. A missing file reports
			// length 0, but openFileInput then throws, so the result is null rather than an empty
			// array.
			filedata = new byte[(int)context.getFileStreamPath(filename).length()];
			
			FileInputStream filein = context.openFileInput(filename);
			
			filein.read(filedata);
			filein.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			filedata = null;
		}
		
		return filedata;
	}
	
	public static boolean writeToFile(String filename, byte[] data)
	{
		boolean saved = false;
		
		try
		{
			FileOutputStream fileout = context.openFileOutput(filename, Context.MODE_PRIVATE);
			
			fileout.write(data);
			fileout.close();
			
			saved = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return saved;
	}
	
	/**
	 * Scans the app's private file names one by one, using an exact, case-sensitive match.
	 */
	public static boolean fileExists(String filename)
	{
		String[] filenames = context.fileList();
		
		for(int i = 0; i < filenames.length; i++)
		{
			if(filenames[i].compareTo(filename) == 0)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean deleteFile(String filename)
	{
		return context.deleteFile(filename);
	}
	
	/**
	 * commit writes synchronously. Flags share the "general" file with AudioHelper's audio flag,
	 * so a flagName equal to its key overwrites that setting.
	 */
	public static void setPreferenceFlag(String flagName, boolean flagVal)
	{
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
		
		prefsEditor.putBoolean(flagName, flagVal);
		
		prefsEditor.commit();
	}
	
	public static boolean getPreferenceFlag(String flagName, boolean defaultValue)
	{
		SharedPreferences sharedPrefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
		
		return sharedPrefs.getBoolean(flagName, defaultValue);
	}
}
