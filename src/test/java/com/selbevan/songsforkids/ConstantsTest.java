/*
 * Checks the settings read back through Constants. With nothing stored, each getter returns its
 * public default. A progress outside a setting's range is left unstored, and the top in-range
 * progress maps to the largest value.
 */
package com.selbevan.songsforkids;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unsetValuesGiveDefaults() {
        assertEquals(Constants.SPEED_SLOWDOWN, Constants.getSpeedSlowdown(context), 0f);
        assertEquals(Constants.SPEED_ACCELERATION, Constants.getSpeedAcceleration(context), 0f);
        assertEquals(Constants.ANIM_SONG_ICON_DURATION, Constants.getAnimSongIconDuration(context));
        assertEquals(Constants.ANIM_SONG_ICON_COUNT, Constants.getAnimSongIconCount(context));
    }

    @Test
    public void progressOutOfRangeIsNotSaved() {
        // Each value is one past the top step used in the last test, or below zero for
        // acceleration, so all four sets are expected to be ignored and the defaults still read
        // back.
        Constants.setSpeedSlowdown(4, context);
        Constants.setSpeedAcceleration(-1, context);
        Constants.setAnimSongIconDuration(35, context);
        Constants.setAnimSongIconCount(30, context);
        unsetValuesGiveDefaults();
    }

    @Test
    public void eachSettingStepsFromItsMinimumToItsMaximum() {
        Constants.setSpeedSlowdown(3, context);
        Constants.setSpeedAcceleration(4, context);
        Constants.setAnimSongIconDuration(34, context);
        Constants.setAnimSongIconCount(29, context);
        // Top steps: slowdown progress 3 gives 0.8, acceleration 4 gives 2.0, duration 34 gives
        // 20000 ms, and count 29 gives 30 icons, one more than its progress.
        assertEquals(0.8f, Constants.getSpeedSlowdown(context), 0.001f);
        assertEquals(2.0f, Constants.getSpeedAcceleration(context), 0.001f);
        assertEquals(20000, Constants.getAnimSongIconDuration(context));
        assertEquals(30, Constants.getAnimSongIconCount(context));
    }
}
