/*
 * Drives the launch activity through Robolectric and records every MediaPlayer the app creates, so
 * tests can inspect the looping start melody. It checks the fullscreen window and the hint
 * animation on the song icon. It checks that a tap opens the song screen and that back must be
 * pressed twice within two seconds to close. It also follows the melody through pause, resume,
 * leaving via Home and destruction.
 */
package com.selbevan.songsforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // ShadowMediaPlayer needs media info for each source it is given; this provider answers
        // every source with a 1000 ms track and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are collected in creation order, so players.get(0) is the first player the
        // activity makes and later entries are replacements.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Takes each test's activity through to destroy; hintStopsOnceTheScreenIsDestroyed checks
        // that this also halts the hint.
        controller.pause().stop().destroy();
    }

    private ShadowMediaPlayer melody() {
        return shadowOf(players.get(0));
    }

    @Test
    public void launchShowsScreenLoopsMelodyAndRunsHint() throws InterruptedException {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.raw.start, melody().getSourceResId());
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());
        ImageView click = activity.findViewById(R.id.ivSongIconClick);
        ImageView cursor = activity.findViewById(R.id.ivSongIconCursor);
        // the hint timer runs on its own thread from the start
        for (int i = 0; i < 100 && shadowOf(click).getAnimations().size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, shadowOf(click).getAnimations().size());
        assertEquals(0f, click.getAlpha(), 0f);
        assertEquals(0.5f, cursor.getAlpha(), 0f);
    }

    @Test
    public void tapOpensSongScreenAndCloses() {
        activity.findViewById(R.id.container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Songs.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_click_text_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyShowsToastAgain() throws InterruptedException {
        activity.onBackPressed();
        // A real 2.1 s sleep just passes the two-second window, so the second press counts as a
        // new first press and only shows the toast again.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void melodyPausesResumesAndIsReleased() {
        MediaPlayer mp = players.get(0);
        controller.pause();
        assertFalse(mp.isPlaying());
        controller.resume();
        assertTrue(mp.isPlaying());
        controller.pause().stop().restart().start().resume();
        assertTrue(mp.isPlaying());
        // userLeaving is the Home-button path; unlike pause it releases the melody, leaving its
        // shadow in the END state.
        controller.userLeaving();
        assertEquals(ShadowMediaPlayer.State.END, melody().getState());
        // back from Home, the melody is made anew
        controller.pause().stop().restart().start().resume();
        // The newest created player is the replacement, since a released player cannot be started
        // again.
        MediaPlayer again = players.get(players.size() - 1);
        assertEquals(R.raw.start, shadowOf(again).getSourceResId());
        assertTrue(again.isPlaying());
    }

    @Test
    public void hintStopsOnceTheScreenIsDestroyed() throws InterruptedException {
        // A second activity, so it can be destroyed mid-test while the field controller is still
        // torn down as usual.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView click = other.get().findViewById(R.id.ivSongIconClick);
        other.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = shadowOf(click).getAnimations().size();
        // Sleeps past four seconds; had the hint timer kept firing after destroy, more animations
        // would have been recorded on the click icon.
        Thread.sleep(4200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, shadowOf(click).getAnimations().size());
    }
}
