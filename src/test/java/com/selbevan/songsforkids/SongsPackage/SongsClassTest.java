package com.selbevan.songsforkids.SongsPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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
        assertSame(songs.song(0), songs.next());
        assertEquals(0, songs.getId());
        assertSame(songs.song(17), songs.prev());
        assertEquals(17, songs.getId());
    }

    @Test
    public void plainSongIsMatchedByNameAndUnknownIsMinusOne() {
        SongClass antoshka = new SongClass(R.string.antoshka, R.raw.antoshka, R.drawable.antoshka, R.string.antoshka_text);
        SongClass unknown = new SongClass(R.string.app_name, R.raw.s, R.drawable.play, R.string.name_song);
        assertEquals(5, songs.getId(antoshka));
        assertEquals(-1, songs.getId(unknown));
    }

    @Test
    public void setSongOfSongNotInListReturnsNullAndKeepsCursor() {
        songs.setSong(3);
        assertNull(songs.setSong(new SongClass(R.string.antoshka, R.raw.antoshka, R.drawable.antoshka, R.string.antoshka_text)));
        assertEquals(3, songs.getId());
        assertSame(songs.song(7), songs.setSong(songs.song(7)));
        assertEquals(7, songs.getId());
    }

    @Test
    public void isPlayingAllGivesTheIdOfThePlayingSongOrMinusOne() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        songs.link(RuntimeEnvironment.getApplication());
        assertEquals(-1, songs.isPlayingAll());
        songs.start(12);
        assertEquals(12, songs.isPlayingAll());
        songs.releaseAll();
    }
}
