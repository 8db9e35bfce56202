package elvatix.android.games.jacknjill;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws through the native side. Each new surface reloads the textures, then starts the game or
 * resumes it after a pause, and starts the view's game loop.
 */
public class GameRenderer implements GLSurfaceView.Renderer
{
	private GameView gameView;
	private float screenWidth, screenHeight;
	private boolean resuming;
	
	public GameRenderer(GameView gameView)
	{
		this.gameView = gameView;
	}
	
	public void setScreenSize(float width, float height)
	{
		screenWidth = width; screenHeight = height;
	}
	
	public void setResuming(boolean resuming)
	{
		this.resuming = resuming;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// A new surface has a new GL context, so textures are uploaded again.
		TextureHelper.loadTextures(gl);
		Log.d("GameRenderer", "Textures loaded");
		
		if(resuming)
		{
			resuming = false;
			NativeMethods.resume();
		}
		else
		{
			NativeMethods.init(screenWidth, screenHeight);
		}
		
		gameView.startGameLoop();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		NativeMethods.resize(width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		NativeMethods.render();
	}
}
