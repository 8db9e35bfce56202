/*
 * Exercises AudioHelper's sound effects and music, DataHelper's files, bundled data and preference
 * flags, and Localizer's lookups, all on the activity that GameTestCase starts. playSFX returns -1
 * whenever an effect cannot play, and the tests use that as their signal.
 */
package elvatix.android.games.jacknjill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AudioAndDataTest extends GameTestCase
{
	@Test
	public void soundEffectsPlayUntilUnloaded()
	{
		AudioHelper.loadSFX("silence");
		int stream = AudioHelper.playSFX("silence", 1.0f, 0.8f, 0, false);
		assertNotEquals(-1, stream);
		AudioHelper.pauseSFX(stream);
		AudioHelper.stopSFX(stream);
		AudioHelper.unloadSFX("silence");
		assertEquals(-1, AudioHelper.playSFX("silence", 1.0f, 0.8f, 0, false));
	}
	
	@Test
	public void aFullSfxTableTakesNoMoreUntilASlotIsFreed()
	{
		// Each load takes its own slot even for a repeated name, so MAX_SFXS loads of "silence"
		// fill the table and "other" is refused. Unloading "silence" once frees one slot.
		for(int i = 0; i < AudioHelper.MAX_SFXS; i++)
			AudioHelper.loadSFX("silence");
		AudioHelper.loadSFX("other");
		assertEquals(-1, AudioHelper.playSFX("other", 1.0f, 1.0f, 0, false));
		
		AudioHelper.unloadSFX("silence");
		AudioHelper.loadSFX("other");
		assertNotEquals(-1, AudioHelper.playSFX("other", 1.0f, 1.0f, 0, false));
	}
	
	@Test
	public void audioOffSilencesEffectsAndIsKept()
	{
		AudioHelper.loadSFX("silence");
		AudioHelper.disableAudio();
		assertEquals(-1, AudioHelper.playSFX("silence", 1.0f, 1.0f, 0, false));
		// The flag lives in the "general" preferences; reading it with default true shows that
		// false was written.
		assertFalse(activity.getSharedPreferences("general", Context.MODE_PRIVATE).getBoolean(AudioHelper.AUDIO_ENABLED_PREFERENCE_KEY, true));
		
		// Initializing again reads the stored flag back, so the switch outlasts a restart.
		AudioHelper.initialize(activity);
		assertFalse(AudioHelper.isAudioEnabled());
	}
	
	@Test
	public void musicFollowsTheAudioSwitchAndPlaysAgainAfterAPause()
	{
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created is collected, so the last one in the list is the one made most
		// recently.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AudioHelper.loadBGM("silence");
		AudioHelper.playBGM("silence", 1.0f, true);
		MediaPlayer bgm = players.get(players.size() - 1);
		assertTrue(bgm.isPlaying());
		assertTrue(bgm.isLooping());
		
		AudioHelper.disableAudio();
		assertFalse(bgm.isPlaying());
		AudioHelper.enableAudio();
		assertTrue(bgm.isPlaying());
		
		controller.pause();
		controller.resume();
		// Resuming the activity builds a new player for the track and starts it looping again.
		MediaPlayer resumed = players.get(players.size() - 1);
		assertTrue(resumed != bgm && resumed.isPlaying() && resumed.isLooping());
		
		AudioHelper.stopBGM();
		AudioHelper.unloadBGM("silence");
		// After unloading, playing the track creates no player, so the last one is still the
		// resumed one.
		AudioHelper.playBGM("silence", 1.0f, false);
		assertEquals(resumed, players.get(players.size() - 1));
		
		// A paused track is released when another one is played
		AudioHelper.loadBGM("silence");
		AudioHelper.playBGM("silence", 1.0f, false);
		MediaPlayer paused = players.get(players.size() - 1);
		AudioHelper.disableAudio();
		AudioHelper.loadBGM("raw/silence");
		AudioHelper.playBGM("raw/silence", 1.0f, false);
		// With audio off, playing another track releases the paused player, leaving it in the END
		// state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
	}
	
	@Test
	public void savedDataKeepsFilesAndFlags()
	{
		byte[] data = { 1, 2, 3 };
		assertTrue(DataHelper.writeToFile("save.dat", data));
		assertTrue(DataHelper.fileExists("save.dat"));
		assertArrayEquals(data, DataHelper.readFromFile("save.dat"));
		assertTrue(DataHelper.deleteFile("save.dat"));
		assertFalse(DataHelper.fileExists("save.dat"));
		assertNull(DataHelper.readFromFile("save.dat"));
		
		// A bundled file is read whole; a name with no bundled file gives null.
		assertEquals(844, DataHelper.readFromBundledFile("silence").length);
		assertNull(DataHelper.readFromBundledFile("missing"));
		
		DataHelper.setPreferenceFlag("tutorial_done", true);
		assertTrue(DataHelper.getPreferenceFlag("tutorial_done", false));
		// A flag never set returns the default passed in.
		assertTrue(DataHelper.getPreferenceFlag("never_set", true));
	}
	
	@Test
	public void localizedStringsFallBackToTheKey()
	{
		assertArrayEquals("Play".getBytes(StandardCharsets.UTF_8), SceneHelper.getLocalizedStringBytes("play"));
		// Strings come back as UTF-8 bytes, so the accented letter is kept as two bytes.
		assertArrayEquals("Café".getBytes(StandardCharsets.UTF_8), SceneHelper.getLocalizedStringBytes("café"));
		assertEquals("missing_key", Localizer.getLocalizedString("missing_key"));
	}
}
