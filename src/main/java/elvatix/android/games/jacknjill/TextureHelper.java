/*
 * Loads PNG assets into OpenGL textures and keeps each one's GL id and pixel size by file name for
 * native code to query. initialize must run first to set the asset manager and map, and loading
 * needs a current GL context, since it calls the GL10 passed in. getTexture returns {id, width,
 * height} for a name already loaded.
 */
package elvatix.android.games.jacknjill;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class TextureHelper
{
	private static class Texture
	{
		public int id, width, height;
	}

	private static AssetManager assetManager;
	private static HashMap<String, Texture> textures;

	public static void initialize(Context context)
	{
		assetManager = context.getAssets();
		// An existing map is kept, so textures loaded before a repeat initialize stay listed.
		if(textures == null)
			textures = new HashMap<String, Texture>();
	}

	public static void cleanup()
	{
		assetManager = null;
		if(textures != null)
		{
			textures.clear();
			textures = null;
		}
	}

	public static void loadTextures(GL10 gl)
	{
		// Nearest filtering keeps pixel edges sharp; game_sheet1 alone is smoothed with linear
		// filtering.
		loadTexture(gl, "tiles.png", GL10.GL_NEAREST, GL10.GL_NEAREST);
		loadTexture(gl, "game_sheet1.png", GL10.GL_LINEAR, GL10.GL_LINEAR);
		loadTexture(gl, "game_sheet2.png", GL10.GL_NEAREST, GL10.GL_NEAREST);
		loadTexture(gl, "ui_sheet1.png", GL10.GL_NEAREST, GL10.GL_NEAREST);
		loadTexture(gl, "text.png", GL10.GL_NEAREST, GL10.GL_NEAREST);
	}

	public static void loadTexture(GL10 gl, String textureFile, int magFilter, int minFilter)
	{
		InputStream is = null;
		// The old entry is dropped first, so a file that fails to open is left with no entry
		// rather than a stale one.
		if(textures.containsKey(textureFile))
			textures.remove(textureFile);

		try
		{
			is = assetManager.open(textureFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}

		Bitmap bmp = BitmapFactory.decodeStream(is);
		try
		{
			is.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		int[] textureIds = new int[1];
		textureIds[0] = -1;
		gl.glGenTextures(1, textureIds, 0);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 1);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

		Texture t = new Texture();
		t.id = textureIds[0]; t.width = bmp.getWidth(); t.height = bmp.getHeight();
		textures.put(textureFile, t);
	}

	public static int[] getTexture(String textureFile)
	{
		Texture t = textures.get(textureFile);
		return new int[]{t.id, t.width, t.height};
	}
}
