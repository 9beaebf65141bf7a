/*
 * Tests SongsArray, a list of 18 songs with a current-song cursor, and SongClass playback. It
 * covers next and prev wrapping, lookups by song, and starting again after pause or stop under
 * emulated player state checks.
 */
package com.selbevan.songsforkids.SongsPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selbevan.songsforkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SongsClassTest {

    private final SongsArray songs = new SongsArray();

    @Test
    public void nextAndPrevWrapAtBothEnds() {
        assertEquals(18, songs.length);
        songs.setSong(17);
        // With the cursor on the last song, next wraps to index 0 and prev from 0 wraps back to
        // 17, moving the cursor each time.
        assertSame(songs.song(0), songs.next());
        assertEquals(0, songs.getId());
        assertSame(songs.song(17), songs.prev());
        assertEquals(17, songs.getId());
    }

    @Test
    public void plainSongIsMatchedByNameAndUnknownIsMinusOne() {
        SongClass antoshka = new SongClass(R.string.antoshka, R.raw.antoshka, R.drawable.antoshka, R.string.antoshka_text);
        SongClass unknown = new SongClass(R.string.app_name, R.raw.s, R.drawable.play, R.string.name_song);
        // getId finds a newly built SongClass with the same resources as the list's entry at 5,
        // while one whose name is not in the list gives -1.
        assertEquals(5, songs.getId(antoshka));
        assertEquals(-1, songs.getId(unknown));
    }

    @Test
    public void setSongOfSongNotInListReturnsNullAndKeepsCursor() {
        songs.setSong(3);
        // setSong with such a fresh object returns null and leaves the cursor at 3; only the
        // list's own instance, passed on the following line, moves it.
        assertNull(songs.setSong(new SongClass(R.string.antoshka, R.raw.antoshka, R.drawable.antoshka, R.string.antoshka_text)));
        assertEquals(3, songs.getId());
        assertSame(songs.song(7), songs.setSong(songs.song(7)));
        assertEquals(7, songs.getId());
    }

    @Test
    public void isPlayingAllGivesTheIdOfThePlayingSongOrMinusOne() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // link gives the songs a Context before any of them can be started.
        songs.link(RuntimeEnvironment.getApplication());
        assertEquals(-1, songs.isPlayingAll());
        songs.start(12);
        assertEquals(12, songs.isPlayingAll());
        songs.releaseAll();
    }

    @Test
    public void songStartsAgainAfterPauseOrStop() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SongClass stream = new SongClass(R.string.antoshka, "http://localhost/antoshka.mp3", R.drawable.antoshka, R.string.antoshka_text);
        stream.link(RuntimeEnvironment.getApplication());
        stream.start();
        // Idling the main looper lets the stream's preparation finish before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stream.isPlaying());
        stream.pause();
        stream.start();
        assertTrue(stream.isPlaying());
        stream.unLink();

        songs.link(RuntimeEnvironment.getApplication());
        songs.start(2);
        // a player used in a wrong state fails, as on a device
        shadowOf(songs.getMediaPlayer(2)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Under emulation, start() straight from the stopped state would not play, so isPlaying(2)
        // being true shows that start brings a stopped player back to a playable state.
        songs.stop(2);
        songs.start(2);
        assertTrue(songs.isPlaying(2));
        songs.releaseAll();
    }
}
