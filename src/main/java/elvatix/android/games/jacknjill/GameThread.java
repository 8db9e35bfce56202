package elvatix.android.games.jacknjill;

/**
 * Runs the game loop: while running, about 60 passes a second, each updating the native side and
 * SceneHelper with the seconds since the last pass.
 */
public class GameThread extends Thread
{
	private static final long PASS_MILLIS = 16;
	
	private volatile boolean running;
	private long lastPassTime;
	
	public boolean isRunning()
	{
		return running;
	}
	
	public void setRunning(boolean running)
	{
		this.running = running;
	}
	
	/**
	 * Measures the first pass from now.
	 */
	public void startLoop()
	{
		lastPassTime = System.nanoTime();
	}
	
	/**
	 * Wakes the loop from its sleep so it sees that it is no longer running.
	 */
	public void stopLoop()
	{
		interrupt();
	}
	
	@Override
	public void run()
	{
		while(running)
		{
			long now = System.nanoTime();
			double dt = (now - lastPassTime) / 1000000000.0;
			lastPassTime = now;
			
			NativeMethods.update(dt);
			SceneHelper.update(dt);
			
			try
			{
				Thread.sleep(PASS_MILLIS);
			}
			catch(InterruptedException e)
			{
				// stopLoop woke the loop
			}
		}
	}
}
