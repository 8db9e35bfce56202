/*
 * Collects log lines in a static in-memory buffer and hands them to an email app as a message
 * body. Call initialize first, since log and send use the buffer and activity it sets; cleanup
 * drops the buffer until initialize runs again.
 */
package elvatix.android.games.jacknjill;

import android.content.Intent;
import android.net.Uri;

import java.io.PrintWriter;

public class EmailLogger
{
	private static StringBuilder stringBuilder;
	private static PrintWriter writer;
	
	private static GameActivity parent;
	
	public static void initialize(GameActivity parentInstance)
	{
		parent = parentInstance;
		
		stringBuilder = new StringBuilder();
		stringBuilder.append("Log Begin:\n\n");
	}
	
	public static void cleanup()
	{
		stringBuilder = null;
	}
	
	public static void log(String data)
	{
		stringBuilder.append(data);
		stringBuilder.append('\n');
	}
	
	public static void log(Exception e)
	{
		// A null message is written as the text "null" by the concatenation.
		log("Exception Thrown: " + e.getMessage());
		log("Stack Trace: ");
		
		for(StackTraceElement ste : e.getStackTrace())
		{
			// Each stack frame becomes one line: line number, class, then method.
			log(ste.getLineNumber() + " " + ste.getClassName() + " " + ste.getMethodName());
		}
	}
	
	public static void send()
	{
		// The buffer is read only when sender runs, so lines logged before then are included.
		parent.runOnUiThread(sender);
	}
	
	private static Runnable sender = new Runnable() {
		@Override
		public void run()
		{
			String recipient = "developer@mail.example";
			String body = stringBuilder.toString();
			
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			// ACTION_SENDTO with a bare mailto: URI lets only email apps resolve the intent.
			emailIntent.setData(Uri.parse("mailto:"));
			
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cloud Save/Load Log");
			emailIntent.putExtra(Intent.EXTRA_TEXT, body);
			
			// If no app can handle it, nothing is sent and no error is raised.
			if(emailIntent.resolveActivity(parent.getPackageManager()) != null)
			{
				parent.startActivity(emailIntent);
			}
		}
	};
}
