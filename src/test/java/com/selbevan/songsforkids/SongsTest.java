/*
 * Tests the Songs screen: icons filled one at a time with a short sound, and page turning by
 * buttons and swipes across two pages of nine. It also covers playing and highlighting a tapped
 * song, floating copies, speed and random modes, the text and exit dialogs, and what survives
 * leaving. Songs.songs, Songs.pageInt and Songs.speed are static, so they are read directly, and
 * the last two are reset before each test.
 */
package com.selbevan.songsforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Songs.songs is static, so the first test (by name) is the one that sees the songs not loaded yet.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SongsTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<Songs> controller;
    private Songs activity;

    @Before
    public void setUp() {
        // the device's media info: songs last a minute, the short sound a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The short sound is matched by the same android.resource URI the player gets for R.raw.s,
        // so this entry overrides the provider's one-minute length for that source alone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + BuildConfig.APPLICATION_ID + "/" + R.raw.s),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are kept in creation order, so the last entry is the most recently made one,
        // such as the short sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Page 1 and normal speed 1 are restored because an earlier test may have left page 2 or
        // another speed in these static fields.
        Songs.pageInt = 1;
        Songs.speed = 1;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void create() {
        controller = Robolectric.buildActivity(Songs.class).setup();
        activity = controller.get();
    }

    /** Opens the song screen and waits until all its icons are loaded. */
    private void open() {
        create();
        // This is looper time, not real time: delayed work due within the next ten seconds runs at
        // once.
        idle(10000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int resOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private ImageView icon(int i) {
        return activity.findViewById(Songs.images[i]);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // idle(0) runs whatever the click posted for now, without advancing the clock.
        idle(0);
    }

    /**
     * Down and up share one timestamp and y = 10, so only the x position differs between the two
     * events.
     */
    private void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 10, 0));
        idle(0);
    }

    @Test
    public void a_openingFillsIconsOneByOneWithShortSound() {
        create();
        // Right after create only icon 0 shows its picture; icon 1 still shows the default, and
        // the newest player is the short sound, already playing.
        assertEquals(R.drawable.cheburashka, resOf(icon(0).getDrawable()));
        assertEquals(R.drawable.icon_default, resOf(icon(1).getDrawable()));
        MediaPlayer sound = players.get(players.size() - 1);
        assertEquals(R.raw.s, shadowOf(sound).getSourceResId());
        assertTrue(sound.isPlaying());
        // 1.1 s, just past the short sound's 1000 ms, is enough for icon 1 to get its picture.
        idle(1100);
        assertEquals(Songs.songs.getImage(1), resOf(icon(1).getDrawable()));
        idle(10000);
        assertEquals(Songs.songs.getImage(8), resOf(icon(8).getDrawable()));
    }

    @Test
    public void pageButtonsAndSwipesTurnPagesAndWrap() {
        open();
        // Pages wrap: previous from page 1 goes to page 2, whose first icon shows song 9, and next
        // from page 2 comes back to page 1.
        click(R.id.btnPrevious);
        assertEquals(2, Songs.pageInt);
        assertEquals(Songs.songs.getImage(9), resOf(icon(0).getDrawable()));
        click(R.id.btnNext);
        assertEquals(1, Songs.pageInt);
        // A 71 px drag turns the page; with two pages each turn switches between 1 and 2, so the
        // direction of the turn is not told apart here.
        swipe(icon(4), 300, 229);
        assertEquals(2, Songs.pageInt);
        swipe(icon(4), 229, 300);
        assertEquals(1, Songs.pageInt);
    }

    @Test
    public void swipeOfSeventyPixelsOrLessIsATap() {
        open();
        // 70 px is not enough: the page stays and the event acts as a tap that plays song 2.
        swipe(icon(2), 300, 230);
        assertEquals(1, Songs.pageInt);
        assertTrue(Songs.songs.isPlaying(2));
        swipe(icon(2), 230, 300);
        assertEquals(1, Songs.pageInt);
    }

    @Test
    public void tapPlaysSongAndHighlightsIt() {
        open();
        click(Songs.images[0]);
        // Tapping a second song stops the first, so only song 3 is left playing.
        click(Songs.images[3]);
        assertFalse(Songs.songs.isPlaying(0));
        assertTrue(Songs.songs.isPlaying(3));
        assertEquals(activity.getString(Songs.songs.getName(3)), ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        View frame = (View) icon(3).getParent();
        assertEquals(R.drawable.border_green90_image, resOf(frame.getBackground()));
        assertNotNull(frame.getAnimation());
        assertFalse(R.drawable.border_green90_image == resOf(((View) icon(0).getParent()).getBackground()));
        assertEquals(R.drawable.pause, resOf(((ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable()));
        // The keep-screen-on flag is set while a song plays; the next test shows it cleared on
        // pause.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void playPauseButtonPausesAndStartsCurrentSong() {
        open();
        click(Songs.images[5]);
        click(R.id.ivPlayPause);
        assertEquals(-1, Songs.songs.isPlayingAll());
        assertEquals(R.drawable.play, resOf(((ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable()));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        click(R.id.ivPlayPause);
        assertEquals(5, Songs.songs.isPlayingAll());
    }

    @Test
    public void tapOnPlayingSongSendsFloatingCopiesUpToTheSetCount() {
        // Count progress 1 allows at most two floating copies, one more than the progress.
        Constants.setAnimSongIconCount(1, RuntimeEnvironment.getApplication());
        open();
        ViewGroup root = activity.findViewById(R.id.mainLayout);
        int children = root.getChildCount();
        click(Songs.images[1]);
        // The first tap starts song 1; the three taps after it hit a playing song and each asks
        // for a copy, yet only two are added at the end of mainLayout.
        for (int i = 0; i < 3; i++) click(Songs.images[1]);
        assertEquals(children + 2, root.getChildCount());
        View copy = root.getChildAt(children);
        assertEquals(Songs.songs.getImage(1), resOf(((ImageView) copy).getDrawable()));
        // Tapping a copy removes it and plays the short sound.
        copy.performClick();
        assertEquals(children + 1, root.getChildCount());
        MediaPlayer sound = players.get(players.size() - 1);
        assertEquals(R.raw.s, shadowOf(sound).getSourceResId());
        assertTrue(sound.isPlaying());
    }

    @Test
    public void speedButtonsToggleSavedSpeedsAndEnlargeActiveButton() {
        // Slowdown progress 0 is the slowest step, 0.2, which the slowdown button then applies.
        Constants.setSpeedSlowdown(0, RuntimeEnvironment.getApplication());
        open();
        click(Songs.images[0]);
        View slowdown = activity.findViewById(R.id.ivSlowdown);
        View acceleration = activity.findViewById(R.id.ivAcceleration);
        click(R.id.ivSlowdown);
        assertEquals(0.2f, Songs.speed, 0.001f);
        assertEquals(activity.getString(R.string.slow_down_the_speed_of_the_song), ShadowToast.getTextOfLatestToast());
        click(R.id.ivAcceleration);
        // 600 ms of looper time lets the button scale animation settle before its scale is read.
        idle(600);
        assertEquals(Constants.SPEED_ACCELERATION, Songs.speed, 0.001f);
        assertEquals(activity.getString(R.string.speed_up_song_speed), ShadowToast.getTextOfLatestToast());
        assertEquals(1.2f, acceleration.getScaleX(), 0.001f);
        assertEquals(1f, slowdown.getScaleX(), 0.001f);
        // A second tap on the active speed button returns to speed 1 and normal scale.
        click(R.id.ivAcceleration);
        idle(600);
        assertEquals(1f, Songs.speed, 0f);
        assertEquals(1f, acceleration.getScaleX(), 0.001f);
    }

    @Test
    public void randomPlayStartsRandomSongOnItsPage() {
        open();
        click(R.id.ivRandom);
        assertEquals(activity.getString(R.string.listen_to_random_songs), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.ivRandom).getAnimation());
        click(Songs.images[4]);
        // 61 s passes the 60 s song end; in random mode another song starts, and the page and icon
        // follow it with page id/9+1 and slot id%9, so id 13 would be page 2, slot 4.
        idle(61000);
        int playing = Songs.songs.isPlayingAll();
        assertTrue(playing >= 0);
        assertEquals(playing / 9 + 1, Songs.pageInt);
        assertEquals(activity.findViewById(Songs.images[playing % 9]), Songs.songs.getImageView(playing));
        click(R.id.ivRandom);
        assertNull(activity.findViewById(R.id.ivRandom).getAnimation());
    }

    @Test
    public void endOfSongMovesCursorToNextWithoutRandom() {
        open();
        click(Songs.images[4]);
        // Without random nothing starts when the song ends, but the cursor still moves on from 4
        // to 5.
        idle(61000);
        assertEquals(-1, Songs.songs.isPlayingAll());
        assertEquals(5, Songs.songs.getId());
    }

    @Test
    public void textDialogShowsSongAndPlaysLikeMainButton() {
        open();
        click(Songs.images[7]);
        click(R.id.ivText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(Songs.songs.getName(7)), ((TextView) dialog.findViewById(R.id.textNameSong)).getText().toString());
        assertEquals(activity.getString(Songs.songs.getText(7)), ((TextView) dialog.findViewById(R.id.textTextSong)).getText().toString());
        ImageView play = dialog.findViewById(R.id.ivPlayPause);
        // The dialog's own play button mirrors the main one: it shows pause while the song plays
        // and toggles it.
        assertEquals(R.drawable.pause, resOf(play.getDrawable()));
        play.performClick();
        assertFalse(Songs.songs.isPlaying(7));
        assertEquals(R.drawable.play, resOf(play.getDrawable()));
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        click(R.id.ivText);
        dialog.findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());
    }

    private Dialog backTwice() {
        // The first press only shows the toast; the second, within two seconds, opens the exit
        // dialog.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_click_text_to_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogHidesRatesAndOpensSettings() {
        open();
        Dialog dialog = backTwice();
        dialog.findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());
        dialog = backTwice();
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // These buttons are clicked on the already dismissed dialog: rating sends a view intent
        // for this package's store page, and settings opens Setting and finishes this screen.
        dialog.findViewById(R.id.btnPutStars).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.selbevan.songsforkids", store.getDataString());
        dialog.findViewById(R.id.btnSetting).performClick();
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogQuitStopsAllAndCloses() {
        open();
        click(Songs.images[2]);
        backTwice().findViewById(R.id.btnQuit).performClick();
        // Quit releases song 2's player and finishes the screen.
        assertNull(Songs.songs.getMediaPlayer(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyShowsToastAgain() throws InterruptedException {
        open();
        activity.onBackPressed();
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // A late second press opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingPausesOrReleasesSongsWhilePageAndSpeedStay() {
        open();
        click(Songs.images[6]);
        MediaPlayer song = Songs.songs.getMediaPlayer(6);
        // pause only pauses the song, while userLeaving, the Home path, releases its player.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(song).getState());
        controller.resume();
        controller.userLeaving();
        assertNull(Songs.songs.getMediaPlayer(6));
        // Page 2 and acceleration mode are chosen before the screen is destroyed, then the saved
        // acceleration is changed to progress 4.
        click(R.id.btnNext);
        click(R.id.ivAcceleration);
        controller.pause().stop().destroy();
        Constants.setSpeedAcceleration(4, RuntimeEnvironment.getApplication());
        open();
        // The static page survives re-creation, and in acceleration mode the reopened screen picks
        // up the newly saved 2.0.
        assertEquals(2, Songs.pageInt);
        assertEquals(Songs.songs.getImage(9), resOf(icon(0).getDrawable()));
        assertEquals(2.0f, Songs.speed, 0.001f);
    }

    @Test
    public void bannerAdViewLoads() {
        open();
        assertTrue(activity.mAdView instanceof AdView);
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
    }
}
