package elvatix.android.games.jacknjill;

import android.content.Context;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Localizer
{
	private static HashMap<String, String> stringMap;

	public static void initialize(Context context)
	{
		stringMap = new HashMap<String, String>();
		String localizedStringsFile = context.getResources().getString(R.string.localized_strings);

		try
		{
			InputStream is = context.getAssets().open(localizedStringsFile);
			InputStreamReader ir = new InputStreamReader(is);
			// Each line is split at '=' into key and value, with '"' as the quote character. A line
			// without a value, such as a blank one, is skipped.
			CSVReader r = new CSVReader(ir, '=', '"', true);

			for(String[] s : r.readAll())
				if(s.length > 1)
					stringMap.put(s[0], s[1]);

			r.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void cleanup()
	{
		stringMap = null;
	}

	/**
	 * Falls back to the key itself when it has no entry or a null value, so a missing translation
	 * shows the key.
	 */
	public static String getLocalizedString(String key)
	{
		if(stringMap.containsKey(key))
		{
			String convertedString = stringMap.get(key);
			if(convertedString != null)
				return convertedString;
		}

		return key;
	}
}
