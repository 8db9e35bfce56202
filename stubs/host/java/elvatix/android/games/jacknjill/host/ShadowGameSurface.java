package elvatix.android.games.jacknjill.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GL display, which Robolectric lacks. setRenderer keeps the renderer.
 * While the view is resumed, a thread plays the surface: once the view is laid out it calls
 * onSurfaceCreated and onSurfaceChanged with the view's size, then onDrawFrame about 60 times a
 * second. onPause ends that surface; the next onResume makes a new one. Its GL10 hands out fresh
 * ids from glGenTextures and does nothing on other calls.
 */
@Implements(GLSurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView
{
	private static final AtomicInteger lastTextureId = new AtomicInteger();
	
	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private Thread surface;
	private volatile boolean resumed;
	
	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer)
	{
		this.renderer = renderer;
	}
	
	@Implementation
	protected void onResume()
	{
		resumed = true;
		surface = new Thread(this::runSurface, "GLSurface");
		surface.start();
	}
	
	@Implementation
	protected void onPause() throws InterruptedException
	{
		resumed = false;
		if(surface != null)
			surface.join();
		surface = null;
	}
	
	private void runSurface()
	{
		GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) ->
		{
			if(method.getName().equals("glGenTextures"))
			{
				int[] ids = (int[])args[1];
				for(int i = 0; i < (Integer)args[0]; i++)
					ids[(Integer)args[2] + i] = lastTextureId.incrementAndGet();
			}
			return null;
		});
		boolean created = false;
		while(resumed)
		{
			if(created)
			{
				renderer.onDrawFrame(gl);
			}
			else if(view.getWidth() > 0)
			{
				renderer.onSurfaceCreated(gl, null);
				renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
				created = true;
			}
			try
			{
				Thread.sleep(16);
			}
			catch(InterruptedException e)
			{
				return;
			}
		}
	}
}
