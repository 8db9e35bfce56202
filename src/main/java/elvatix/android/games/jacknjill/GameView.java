/*
 * Turns Android touch input into calls on NativeMethods and runs a background game loop for an
 * OpenGL view. Construction picks single-touch or multitouch mode once, from NativeMethods, and
 * allocates the matching tracking state; onTouchEvent then sends each event to one of the two
 * handlers. Single-touch coordinates are scaled by inverse density, while multitouch maps view
 * pixels onto the size given to setScreenSize, using scales set by onLayout. A move is forwarded
 * only after a pointer strays far enough from its start point. onPause pauses audio and native
 * code and ends the loop thread, and startGameLoop creates or restarts it.
 */
package elvatix.android.games.jacknjill;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class GameView extends GLSurfaceView
{
	// A tracked point of contact
	private class Touch
	{
		/**
		 * Pointer id from the MotionEvent; it only means something while hasBeenSet is true.
		 */
		public int id;
		/**
		 * Position where the touch began; moves never update it, so the move threshold is always
		 * measured from the start point.
		 */
		public float x, y;
		public boolean hasBeenSet;
		
		public void set(int pointerId, float xPos, float yPos)
		{
			id = pointerId; x = xPos; y = yPos;
			hasBeenSet = true;
		}
		
		public void unset()
		{
			hasBeenSet = false;
		}
	}
	
	/**
	 * If more pointers than this are down at once, addTouchToCache finds no free slot, so the
	 * extra pointer is never tracked and its moves are not forwarded.
	 */
	private static final int TOUCH_CACHE_SIZE = 11;
	private static final float TOUCH_MOVE_THRESHOLD = 8.0f;
	
	private boolean multitouchEnabled;
	
	// Screen size and density used to scale touch coordinates
	private float screenWidth, screenHeight;
	/**
	 * Stored as a reciprocal so each event multiplies; it stays zero until setScreenDensity is
	 * called.
	 */
	private float oneByDensity;

	// Fields for multitouch mode
	private float oneByViewWidth, oneByViewHeight;
	private Touch[] touchCache;

	// Field for single touch mode
	private Touch touch;
	
	private GameRenderer gameRenderer;
	private GameThread gameThread;

	public GameView(Context context)
	{
		super(context);
		init();
	}

	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		// Important to call before setRenderer()
		setEGLConfigChooser(true);

		// The mode is fixed here, and only the matching one of touchCache and touch is allocated,
		// so the other stays null.
		multitouchEnabled = NativeMethods.isMultitouchEnabled();
		
		if(multitouchEnabled)
		{
			touchCache = new Touch[TOUCH_CACHE_SIZE];
			for(int i = 0; i < TOUCH_CACHE_SIZE; i++)
				touchCache[i] = new Touch();
		}
		else
		{
			touch = new Touch();
		}
		
		gameRenderer = new GameRenderer(this);

		Log.d("GameView", "View Created");
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Example: a 480-pixel-wide view with screenWidth 320 maps a touch at x = 240 to 240 *
		// (1/480) * 320 = 160.
		oneByViewWidth = 1.0f / getWidth(); oneByViewHeight = 1.0f / getHeight();
	}
	
	public void begin()
	{
		// GLSurfaceView accepts setRenderer only once, so this should run once per view.
		setRenderer(gameRenderer);
	}
	
	public void setScreenSize(float width, float height)
	{
		this.screenWidth = width; this.screenHeight = height;
		gameRenderer.setScreenSize(screenWidth, screenHeight);
	}
	
	public void setScreenDensity(float density)
	{
		this.oneByDensity = 1.0f / density;
	}
	
	public void cleanup()
	{
		gameRenderer = null;
	}

	// A move is reported only once the point of contact is at least the square root of TOUCH_MOVE_THRESHOLD units away from where the touch began
	private static boolean isTouchMoveValid(Touch t, float x, float y)
	{
		float a = t.x - x, b = t.y - y;
		// Example: a start of (10,10) and a point of (12,12) give 4 + 4 = 8, which passes; (11,12)
		// gives 1 + 4 = 5, so no move is sent.
		return (a*a + b*b) >= TOUCH_MOVE_THRESHOLD;
	}

	private static void addTouchToCache(Touch[] touchCache, int pointerId, float x, float y)
	{
		// The first free slot takes the pointer.
		for(Touch t : touchCache)
		{
			if(!t.hasBeenSet)
			{
				t.set(pointerId, x, y);
				break;
			}
		}
	}

	private static void removeTouchFromCache(Touch[] touchCache, int pointerId, float x, float y)
	{
		// Only the first set slot with a matching id is cleared.
		for(Touch t : touchCache)
		{
			if(t.hasBeenSet && t.id == pointerId)
			{
				t.unset();
				break;
			}
		}
	}

	private static Touch getTouchFromCache(Touch[] touchCache, int id)
	{
		for(Touch t : touchCache)
			if(t.id == id && t.hasBeenSet)
				return t;
		// A null result tells the move loop that this pointer is not tracked, so it is skipped.
		return null;
	}
	
	private void doSingleTouch(final MotionEvent event)
	{
		// Don't forget to multiply the event's x and y by oneByDensity to measure screen coordinates in dp
		int action = event.getAction(); float x = event.getX() * oneByDensity, y = event.getY() * oneByDensity;
		switch(action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				// The start point is recorded so that later moves are measured against it; the id
				// is always 0 in this mode.
				NativeMethods.touchesBegan(0, x, y); touch.set(0, x, y); break;
			case MotionEvent.ACTION_MOVE:
				if(isTouchMoveValid(touch, x, y)) NativeMethods.touchesMoved(0, x, y); break;
			case MotionEvent.ACTION_UP:
				touch.unset(); NativeMethods.touchesEnded(0, x, y); break;
			case MotionEvent.ACTION_CANCEL:
				NativeMethods.touchesCancelled(0, x, y); break;
		}
	}

	private void doMultipleTouches(final MotionEvent event)
	{
		// actionIndex names the pointer that went down or up; a move ignores it and walks every
		// pointer.
		int action = event.getAction(), actionIndex = event.getActionIndex();
		int pointerId = event.getPointerId(actionIndex);
		float x, y;
		switch(action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				x = event.getX(actionIndex) * oneByViewWidth * screenWidth;
				y = event.getY(actionIndex) * oneByViewHeight * screenHeight;
				addTouchToCache(touchCache, pointerId, x, y);
				NativeMethods.touchesBegan(pointerId, x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				int pointerCount = event.getPointerCount();
				// A move event carries every pointer, so each one is checked against where its own
				// touch began.
				for(int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++)
				{
					final int id = event.getPointerId(pointerIndex);
					Touch t = getTouchFromCache(touchCache, id);
					x = event.getX(pointerIndex) * oneByViewWidth * screenWidth;
					y = event.getY(pointerIndex) * oneByViewHeight * screenHeight;
					if(t != null && isTouchMoveValid(t, x, y)) NativeMethods.touchesMoved(id, x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				x = event.getX(actionIndex) * oneByViewWidth * screenWidth;
				y = event.getY(actionIndex) * oneByViewHeight * screenHeight;
				removeTouchFromCache(touchCache, pointerId, x, y);
				NativeMethods.touchesEnded(pointerId, x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
				x = event.getX(actionIndex) * oneByViewWidth * screenWidth;
				y = event.getY(actionIndex) * oneByViewHeight * screenHeight;
				// The whole gesture ends, so every slot is freed.
				for(Touch t : touchCache)
					t.unset();
				// Every slot is cleared, but only the pointer at actionIndex is reported to native
				// code.
				NativeMethods.touchesCancelled(pointerId, x, y);
				break;
			default: break;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		if(multitouchEnabled)
			doMultipleTouches(event);
		else
			doSingleTouch(event);
		
		// Returning true consumes every event, so the view keeps getting the rest of each gesture.
		return true;
	}

	// Stops the audio and the game loop when the view is paused
	@Override
	public void onPause()
	{
		super.onPause();			
		AudioHelper.onPause();
		gameRenderer.setResuming(true);
		NativeMethods.pause();
		stopGameLoop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	public void startGameLoop()
	{
		try
		{
			boolean isNewThread = false;
			// A Java Thread can be started only once, so start is called just for a new instance,
			// while an existing one is resumed through setRunning and startLoop.
			if(gameThread == null)
			{
				gameThread = new GameThread();
				isNewThread = true;
			}

			if(!gameThread.isRunning())
			{
				Log.d("GameView", "Game Loop starting");
				gameThread.setRunning(true);
				gameThread.startLoop();
			}

			if(isNewThread)
				gameThread.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void stopGameLoop()
	{
		if(gameThread == null)
			return;

		boolean retry = true;
		gameThread.setRunning(false);
		gameThread.stopLoop();

		// join is retried until it returns; clearing gameThread afterwards makes the next
		// startGameLoop build a fresh thread.
		while(retry)
		{
			try
			{
				gameThread.join();
				retry = false;
				gameThread = null;
				Log.d("GameView", "Game Loop stopped");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
