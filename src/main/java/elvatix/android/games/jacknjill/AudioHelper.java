package elvatix.android.games.jacknjill;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

/**
 * Static-only holder for one SoundPool of SFXs and at most one MediaPlayer BGM. Call initialize
 * before anything else, since most methods use context and resources directly.
 */
public class AudioHelper
{
	/**
	 * Number of SFX slots. loadSFX ignores a name once all slots are taken.
	 */
	public static final int MAX_SFXS = 10;
	public static final int MAX_BGMS = 10;
	/**
	 * Most SFX streams the SoundPool plays at the same time.
	 */
	public static final int TOTAL_SOUND_SOURCES = 8;
	
	public static final String AUDIO_ENABLED_PREFERENCE_KEY = "zaawa";
	
	private static Context context = null;
	private static Resources resources = null;
	private static AudioManager audioManager = null;
	private static boolean audioEnabled = false;
	
	// SoundPool for handling SFXs
	@SuppressWarnings("deprecation")
	private static SoundPool soundPool = null;
	
	// BGM and SFX names to be used for loading the resources and determining the resource IDs to be used for playback control
	private static String[] sfxNames = null;
	private static String[] bgmNames = null;
	
	// The IDs of the loaded SFXs which will be used to do playback control
	private static int[] sfxIds = null;
	
	// The BGM player object & name whose value must be maintained to do playback control
	private static MediaPlayer currentBGM = null;
	/**
	 * Kept after onPause releases currentBGM, so onResume can rebuild the player from this name.
	 */
	private static String currentBGMName = null;
	
	// Should the BGM be resumed/restarted when audio is enabled?
	private static boolean shouldPlayOnEnable = false;
	/**
	 * Looping flag of the last playBGM, reused when onResume recreates the player.
	 */
	private static boolean shouldLoopOnEnable = false;
	
	/*
	 * 
	 * Initializing audio, loading and unloading audio resources,
	 * controlling playback of loaded resources, all to be done only
	 * by the methods of this class
	 * 
	 */
	@SuppressWarnings("deprecation")
	public static void initialize(Context context)
	{
		AudioHelper.context = context;
		resources = AudioHelper.context.getResources();
		audioManager = (AudioManager)AudioHelper.context.getSystemService(Context.AUDIO_SERVICE);
		
		// Needs context to be set first. Audio starts enabled when nothing is stored yet.
		readAudioEnabledState();
		
		try
		{
			// Throws on platforms without AudioAttributes, falling back to the legacy SoundPool constructor
			Class.forName("android.media.AudioAttributes");
			
			AudioAttributes audioAttribs = new AudioAttributes.Builder()
												.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
												.setUsage(AudioAttributes.USAGE_GAME)
												.setLegacyStreamType(AudioManager.STREAM_MUSIC)
												.build();
			
			soundPool = new SoundPool.Builder()
							.setAudioAttributes(audioAttribs)
							.setMaxStreams(AudioHelper.TOTAL_SOUND_SOURCES)
							.build();
		}
		catch(ClassNotFoundException e)
		{
			soundPool = new SoundPool(AudioHelper.TOTAL_SOUND_SOURCES,
									  AudioManager.STREAM_MUSIC,
									  0);
		}
		
		// Initialize SFX stack
		sfxIds = new int[AudioHelper.MAX_SFXS];
		// sfxNames and sfxIds are parallel: index i of both describes one SFX. A null name and an
		// id of -1 mark a free slot.
		sfxNames = new String[AudioHelper.MAX_SFXS];
		
		// Initialize stack to tell it is empty
		for(int i = 0; i < AudioHelper.MAX_SFXS; i++)
		{
			sfxIds[i] = -1;		// No SFX is maintained yet
			sfxNames[i] = null;	// No name is associated with any SFX yet
		}
		
		// Initialize BGM stack
		bgmNames = new String[AudioHelper.MAX_BGMS];
		currentBGM = null;
		currentBGMName = null;
		
		shouldPlayOnEnable = false;
		shouldLoopOnEnable = false;
	}
	
	/**
	 * Unloads every occupied slot before releasing the pool. stopBGM is not called here, so
	 * currentBGM and currentBGMName keep their values.
	 */
	public static void cleanup()
	{
		context = null;
		resources = null;
		audioManager = null;
		
		if(soundPool != null)
		{
			// Unload any loaded SFXs
			for(int i = 0; i < AudioHelper.MAX_SFXS; i++)
			{
				if(sfxIds[i] != (-1))
				{
					soundPool.unload(sfxIds[i]);
				}
			}
			
			sfxIds = null;
			sfxNames = null;
			soundPool.release();
			soundPool = null;
		}
		
		bgmNames = null;
	}
	
	public static void loadSFX(String name)
	{
		if(soundPool != null)
		{
			// Get an index in the resource list to hold name and ID data for this new SFX
			int index;
			int soundId;
			int resourceId;
			
			// Takes the first slot with a null name. Duplicate names are not checked, so loading a
			// name twice uses two slots and lookups find the first.
			for(index = 0; (index < AudioHelper.MAX_SFXS) && (sfxNames[index] != null); index++){ }
			if(index == AudioHelper.MAX_SFXS)
			{
				// Too bad!
				return;
			}
			
			// Name is a raw resource file name without its extension.
			resourceId = resources.getIdentifier(name, "raw", context.getPackageName());
			
			// SoundPool loads asynchronously, so a play right after this may produce no sound.
			soundId = soundPool.load(context, resourceId, 1);
			
			sfxNames[index] = name;
			sfxIds[index] = soundId;
		}
		else
		{
			Log.d("AudioHelper", "Couldn't load sfx, SoundPool is null");
		}
	}
	
	public static void unloadSFX(String name)
	{
		if(soundPool != null)
		{
			int index;
			int soundId;
			
			// Let us determine the ID of the sfx with the specified name
			for(index = 0, soundId = (-1); index < AudioHelper.MAX_SFXS; index++)
			{
				if((sfxNames[index] != null) && (sfxNames[index].compareTo(name) == 0))
				{
					soundId = sfxIds[index];
					break;
				}
			}
			
			if(soundId == (-1))
			{
				// Too bad!
				return;
			}
			
			// Both arrays are cleared below so loadSFX can reuse the slot.
			soundPool.unload(soundId);
			
			sfxIds[index] = (-1);
			sfxNames[index] = null;
		}
		else
		{
			Log.d("AudioHelper", "Couldn't unload sfx, SoundPool is null");
		}
	}
	
	/**
	 * Returns the SoundPool stream id, to pass to pauseSFX and stopSFX. Returns -1 for an unknown
	 * name, disabled audio or no pool.
	 */
	public static int playSFX(String name, float speed, float volume, int loop, boolean wait)
	{
		if(soundPool != null)
		{
			int soundId;
			int i;
			
			for(i = 0, soundId = (-1); i < AudioHelper.MAX_SFXS; i++)
			{
				if((sfxNames[i] != null) && (sfxNames[i].compareTo(name) == 0))
				{
					soundId = sfxIds[i];
					break;
				}
			}
			
			if(soundId == (-1))
			{
				// Too bad!
				return -1;
			}
			
			if(audioEnabled)
			{
				// Scales by the device music volume, e.g. 0.8 with the stream at 6 of 15 gives 0.8
				// * 6 / 15 = 0.32.
				volume = (volume * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				
				// loop 0 plays once, -1 repeats forever, n repeats n extra times.
				return soundPool.play(soundId, volume, volume, 1, loop, speed);
			}
		}
		else
		{
			Log.d("AudioHelper", "Couldn't play sfx, SoundPool is null");
		}
		return -1;
	}
	
	public static void pauseSFX(int streamId)
	{
		if(soundPool != null)
		{
			soundPool.pause(streamId);
		}
		else
		{
			Log.d("AudioHelper", "Couldn't pause sfx, SoundPool is null");
		}
	}
	
	public static void stopSFX(int streamId)
	{
		if(soundPool != null)
		{
			soundPool.stop(streamId);
		}
		else
		{
			Log.d("AudioHelper", "Couldn't stop sfx, SoundPool is null");
		}
	}
	
	public static void enableAudio()
	{
		audioEnabled = true;
		
		if(soundPool != null)
		{
			soundPool.autoResume();
		}
		else
		{
			Log.d("AudioHelper", "enableAudio(): SoundPool is null");
		}
		
		// If onPause already released the player, the flag stays set and onResume recreates it.
		if(shouldPlayOnEnable && (currentBGMName != null) && (currentBGM != null))
		{
			shouldPlayOnEnable = false;
			
			currentBGM.start();
		}
		
		writeAudioEnabledState();
	}
	
	public static void disableAudio()
	{
		audioEnabled = false;
		
		if(soundPool != null)
		{
			soundPool.autoPause();
		}
		else
		{
			Log.d("AudioHelper", "disableAudio(): SoundPool is null");
		}
		
		// Only a BGM that is actually playing is marked for resumption, so a finished non-looping
		// track is not restarted.
		if((currentBGMName != null) && (currentBGM != null) && currentBGM.isPlaying())
		{
			shouldPlayOnEnable = true;
			
			currentBGM.pause();
		}
		
		writeAudioEnabledState();
	}
	
	/**
	 * Only registers the name. The player is created in playBGM.
	 */
	public static void loadBGM(String name)
	{
		int index = (-1);
		
		for(int i = 0; i < AudioHelper.MAX_BGMS; i++)
		{
			if(bgmNames[i] == null)
			{
				index = i;
				break;
			}
		}
		
		if(index == (-1))
		{
			// Too bad!
			return;
		}
		
		bgmNames[index] = name;
	}
	
	/**
	 * Clears every slot with this name but does not stop a BGM playing under it.
	 */
	public static void unloadBGM(String name)
	{
		for(int i = 0; i < AudioHelper.MAX_BGMS; i++)
		{
			if((bgmNames[i] != null) && (bgmNames[i].compareTo(name) == 0))
			{
				bgmNames[i] = null;
			}
		}
	}
	
	/**
	 * Calling again with the current name does nothing, whatever its playing state. stopBGM clears
	 * the name so the track can start again.
	 */
	public static void playBGM(String name, float speed, boolean loop)
	{
		// Is this the currently playing one
		if((currentBGMName != null) && (currentBGMName.compareTo(name) == 0))
		{
			return;
		}
		
		// We play only one BGM at a time
		int index = (-1);
		
		for(int i = 0; i < AudioHelper.MAX_BGMS; i++)
		{
			if((bgmNames[i] != null) && (bgmNames[i].compareTo(name) == 0))
			{
				index = i;
				break;
			}
		}
		
		if(index == (-1))
		{
			// Too bad!
			return;
		}
		
		if((currentBGMName != null) && (currentBGM != null))
		{
			if(bgmNames[index] != currentBGMName)
			{
				// We must stop the current music, playing, paused or finished, to release its player...
				stopBGM();
			}
			else
			{
				// that's the same music as the currently playing one... no point wasting resources...
				if(currentBGM.isPlaying())
				{
					return;
				}
			}
		}
		
		currentBGMName = bgmNames[index];
		
		Log.d("AudioHelper", "Playing BGM: " + currentBGMName);
		
		// create returns an already prepared player, so start can follow without prepare.
		currentBGM = MediaPlayer.create(context, resources.getIdentifier(currentBGMName, "raw", context.getPackageName()));
		currentBGM.setAudioStreamType(AudioManager.STREAM_MUSIC);
		currentBGM.setLooping(loop);
		
		if(audioEnabled)
		{
			currentBGM.start();
		}
		else
		{
			// enableAudio starts it later.
			shouldPlayOnEnable = true;
		}
		shouldLoopOnEnable = loop;
	}
	
	/**
	 * stop may throw in some player states, so release runs in finally. When audio is disabled,
	 * the pending start is also dropped.
	 */
	public static void stopBGM()
	{
		if(audioEnabled)
		{
			if((currentBGMName != null) && (currentBGM != null))
			{
				try
				{
					currentBGM.stop();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					currentBGM.release();
					
					currentBGM = null;
					currentBGMName = null;
				}
			}
		}
		else
		{
			currentBGMName = null;
			
			if(currentBGM != null)
			{
				currentBGM.release();
			}
			currentBGM = null;
			
			shouldPlayOnEnable = false;
		}
	}
	
	public static boolean isAudioEnabled()
	{
		return audioEnabled;
	}
	
	/**
	 * The player is released, not paused, while the name is kept. onResume therefore restarts the
	 * track from the beginning.
	 */
	public static void onPause()
	{
		if(audioEnabled)
		{
			// Stop SFXs
			if(soundPool != null)
			{
				soundPool.autoPause();
			}
			else
			{
				Log.d("AudioHelper", "onPause(): SoundPool is null");
			}
			
			// Stop BGM
			if((currentBGMName != null) && (currentBGM != null) && currentBGM.isPlaying())
			{
				shouldPlayOnEnable = true;
				
				try
				{
					currentBGM.stop();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					currentBGM.release();
					currentBGM = null;
				}
			}
		}
	}
	
	/**
	 * Rebuilds the BGM player that onPause released, first releasing any leftover player.
	 */
	public static void onResume()
	{
		if(audioEnabled)
		{
			// Resume SFX
			if(soundPool != null)
			{
				soundPool.autoResume();
			}
			else
			{
				Log.d("AudioHelper", "onResume(): SoundPool is null");
			}
			
			// Resume BGM
			if(shouldPlayOnEnable && (currentBGMName != null))
			{
				shouldPlayOnEnable = false;
				
				if(currentBGM != null)
				{
					try
					{
						currentBGM.stop();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						currentBGM.release();
						currentBGM = null;
					}
				}
				
				currentBGM = MediaPlayer.create(context, resources.getIdentifier(currentBGMName, "raw", context.getPackageName()));
				currentBGM.setLooping(shouldLoopOnEnable);
				currentBGM.setAudioStreamType(AudioManager.STREAM_MUSIC);
				currentBGM.start();
			}
		}
	}
	
	private static void writeAudioEnabledState()
	{
		// The "general" file is shared with DataHelper's preference flags.
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
		
		prefsEditor.putBoolean(AudioHelper.AUDIO_ENABLED_PREFERENCE_KEY, audioEnabled);
		
		// commit writes synchronously on the calling thread.
		prefsEditor.commit();
	}
	
	private static void readAudioEnabledState()
	{
		SharedPreferences sharedPrefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
		
		audioEnabled = sharedPrefs.getBoolean(AudioHelper.AUDIO_ENABLED_PREFERENCE_KEY, true);
	}
}
