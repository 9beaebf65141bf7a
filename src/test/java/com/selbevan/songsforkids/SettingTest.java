/*
 * Tests the Setting activity's four seek bars, their reset dialogs and its back navigation,
 * reading results through Constants. The slowdown and duration bars are saved reversed: bar 3
 * gives the slowest 0.2 and bar 34 the shortest 3000 ms. Acceleration and icon count follow the
 * bar, the count being bar progress plus one, as the count label shows.
 */
package com.selbevan.songsforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private ActivityController<Setting> controller;
    private Setting activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Setting.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private SeekBar bar(int id) {
        return activity.findViewById(id);
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tvIconCountMax)).getText().toString();
    }

    /**
     * Clicks a reset button, takes the newest dialog and checks it is showing with the given
     * question in its tvDefault text, then returns it so the caller can press one of its buttons.
     */
    private Dialog ask(int button, int question) {
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(question), ((TextView) dialog.findViewById(R.id.tvDefault)).getText().toString());
        return dialog;
    }

    @Test
    public void speedBarsSaveSlowdownInvertedAndAcceleration() {
        assertEquals(2, bar(R.id.sbSlowdown).getProgress());
        assertEquals(2, bar(R.id.sbAcceleration).getProgress());
        bar(R.id.sbSlowdown).setProgress(3);
        bar(R.id.sbAcceleration).setProgress(4);
        assertEquals(0.2f, Constants.getSpeedSlowdown(activity), 0.001f);
        assertEquals(2.0f, Constants.getSpeedAcceleration(activity), 0.001f);
    }

    @Test
    public void iconBarsSaveDurationInvertedAndCountWithLabel() {
        assertEquals(activity.getString(R.string.icon_count_max) + ": 15", label());
        assertEquals(20, bar(R.id.sbIconDuration).getProgress());
        bar(R.id.sbIconDuration).setProgress(34);
        bar(R.id.sbIconCountMax).setProgress(4);
        assertEquals(3000, Constants.getAnimSongIconDuration(activity));
        assertEquals(5, Constants.getAnimSongIconCount(activity));
        assertEquals(activity.getString(R.string.icon_count_max) + ": 5", label());
    }

    @Test
    public void resetButtonsAskAndRestoreDefaults() {
        // Every bar is moved to 0 first, so each reset button's effect, or its lack of one, is
        // visible.
        bar(R.id.sbSlowdown).setProgress(0);
        bar(R.id.sbAcceleration).setProgress(0);
        bar(R.id.sbIconDuration).setProgress(0);
        bar(R.id.sbIconCountMax).setProgress(0);
        Dialog dialog = ask(R.id.btnSpeedDefault, R.string.reset_playback_speed);
        // Close dismisses the dialog without changing any value.
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // Continue also dismisses but keeps the current values: slowdown bar 0 reads back as 0.8,
        // the top step.
        ask(R.id.btnSpeedDefault, R.string.reset_playback_speed).findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0.8f, Constants.getSpeedSlowdown(activity), 0.001f);
        // Default restores both speed values and their bars to 2 but leaves the icon settings
        // alone, so count bar 0 still reads as 1 icon.
        ask(R.id.btnSpeedDefault, R.string.reset_playback_speed).findViewById(R.id.btnDefault).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Constants.SPEED_SLOWDOWN, Constants.getSpeedSlowdown(activity), 0.001f);
        assertEquals(Constants.SPEED_ACCELERATION, Constants.getSpeedAcceleration(activity), 0.001f);
        assertEquals(2, bar(R.id.sbSlowdown).getProgress());
        assertEquals(2, bar(R.id.sbAcceleration).getProgress());
        assertEquals(1, Constants.getAnimSongIconCount(activity));
        // The icon reset restores duration bar 20 and count bar 14, which the label shows as 15.
        ask(R.id.btnAnimIconDefault, R.string.reset_song_picture_speed_settings).findViewById(R.id.btnDefault).performClick();
        assertEquals(Constants.ANIM_SONG_ICON_DURATION, Constants.getAnimSongIconDuration(activity));
        assertEquals(Constants.ANIM_SONG_ICON_COUNT, Constants.getAnimSongIconCount(activity));
        assertEquals(20, bar(R.id.sbIconDuration).getProgress());
        assertEquals(14, bar(R.id.sbIconCountMax).getProgress());
        assertEquals(activity.getString(R.string.icon_count_max) + ": 15", label());
    }

    @Test
    public void backButtonAndSystemBackReturnToSongScreen() {
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(Songs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The system back key leads to the song screen just as the on-screen button does.
        activity.onBackPressed();
        assertEquals(Songs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
