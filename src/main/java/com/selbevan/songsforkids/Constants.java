/*
 * Holds the app's tuning constants and keeps four user settings in the private preferences file
 * named by SAVE: picture count, picture animation duration, playback acceleration and playback
 * slowdown. Each setting is stored as a slider progress index, not as its value. The setter maps
 * progress to a value as MIN + progress * STEP and writes only when that value lies in [MIN, MAX].
 * The getter applies the same mapping and falls back to the default when the key is missing or the
 * stored index maps out of range. The remover deletes the key so the getter returns the default
 * again.
 */
package com.selbevan.songsforkids;

import android.content.Context;
import android.content.SharedPreferences;

class Constants {

    static final int START_SONG_MAIN_ACTIVITY = R.raw.start;
    static final int LOAD_SONG = R.raw.s;
    static final int ANIM_SONG_ICON_SOUND_DELETE = R.raw.s;
    static final String SAVE = "Save";
    static final float TOUCH_MOVE_MAX = 70f;
    static final int ANIM_SONG_ICON_COUNT = 15;
    static final int ANIM_SONG_ICON_COUNT_MAX = 30;
    static final int ANIM_SONG_ICON_COUNT_MIN = 1;
    static final int ANIM_SONG_ICON_COUNT_STEP = 1;
    static final String ANIM_SONG_ICON_COUNT_PROGRESS = "AnimSongIconCountProgress";
    static final int ANIM_SONG_ICON_SIZE_MAX = 150;
    static final int ANIM_SONG_ICON_SIZE_MIN = 70;
    static final int ANIM_SONG_ICON_POS_START = 200;
    static final int ANIM_SONG_ICON_DURATION = 10000;
    static final int ANIM_SONG_ICON_DURATION_MAX = 20000;
    static final int ANIM_SONG_ICON_DURATION_MIN = 3000;
    static final int ANIM_SONG_ICON_DURATION_STEP = 500;
    static final String ANIM_SONG_ICON_DURATION_PROGRESS = "AnimSongIconDurationProgress";
    /**
     * Shared step for both playback-speed settings; one progress unit changes the factor by 0.2.
     */
    static final float SPEED_STEP = 0.2f;
    static final float SPEED_SLOWDOWN = 0.4f;
    static final float SPEED_SLOWDOWN_MAX = 0.8f;
    static final float SPEED_SLOWDOWN_MIN = 0.2f;
    static final String SPEED_SLOWDOWN_PROGRESS = "SpeedSlowdownProgress";
    static final float SPEED_ACCELERATION = 1.6f;
    static final float SPEED_ACCELERATION_MAX = 2.0f;
    static final float SPEED_ACCELERATION_MIN = 1.2f;
    static final String SPEED_ACCELERATION_PROGRESS = "SpeedAccelerationProgress";
    /**
     * Gates loading and showing the interstitial ad in Setting.
     */
    static final boolean ADS = true;

    /**
     * Returns the stored count or ANIM_SONG_ICON_COUNT (15). The -1 default marks a missing key,
     * since valid indexes start at 0. Example: stored progress 14 gives 1 + 14 * 1 = 15, while a
     * stored 30 would give 31 and fall back to 15.
     */
    static int getAnimSongIconCount(Context context){
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        int i = sp.getInt(ANIM_SONG_ICON_COUNT_PROGRESS, -1);
        if(i >= 0){
            i = ANIM_SONG_ICON_COUNT_MIN + i * ANIM_SONG_ICON_COUNT_STEP;
            if(ANIM_SONG_ICON_COUNT_MIN <= i && i <= ANIM_SONG_ICON_COUNT_MAX){
                return i;
            }
        }
        return ANIM_SONG_ICON_COUNT;
    }

    /**
     * Progress outside 0..29 is ignored without error, since 1 + progress must lie within 1..30.
     * apply() writes to disk asynchronously, but later reads of the same preferences see the new
     * value at once.
     */
    static void setAnimSongIconCount(int progress, Context context){
        int i = ANIM_SONG_ICON_COUNT_MIN + progress * ANIM_SONG_ICON_COUNT_STEP;
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        if(ANIM_SONG_ICON_COUNT_MIN <= i && i <= ANIM_SONG_ICON_COUNT_MAX){
            sp.edit().putInt(ANIM_SONG_ICON_COUNT_PROGRESS, progress).apply();
        }
    }

    static void removeAnimSongIconCount(Context context){
        context.getSharedPreferences(SAVE, Context.MODE_PRIVATE).edit().remove(ANIM_SONG_ICON_COUNT_PROGRESS).apply();
    }

    /**
     * Same scheme as the count: progress p means 3000 + p * 500 ms, so indexes 0..34 cover
     * 3000..20000. For example, index 14 gives 10000, which equals the default.
     */
    static int getAnimSongIconDuration(Context context){
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        int i = sp.getInt(ANIM_SONG_ICON_DURATION_PROGRESS, -1);
        if(i >= 0){
            i = ANIM_SONG_ICON_DURATION_MIN + i * ANIM_SONG_ICON_DURATION_STEP;
            if(ANIM_SONG_ICON_DURATION_MIN <= i && i <= ANIM_SONG_ICON_DURATION_MAX){
                return i;
            }
        }
        return ANIM_SONG_ICON_DURATION;
    }

    static void setAnimSongIconDuration(int progress, Context context){
        int i = ANIM_SONG_ICON_DURATION_MIN + progress * ANIM_SONG_ICON_DURATION_STEP;
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        if(ANIM_SONG_ICON_DURATION_MIN <= i && i <= ANIM_SONG_ICON_DURATION_MAX){
            sp.edit().putInt(ANIM_SONG_ICON_DURATION_PROGRESS, progress).apply();
        }
    }

    static void removeAnimSongIconDuration(Context context){
        context.getSharedPreferences(SAVE, Context.MODE_PRIVATE).edit().remove(ANIM_SONG_ICON_DURATION_PROGRESS).apply();
    }

    /**
     * Progress p gives 1.2 + p * 0.2, so index 2 yields the default 1.6 and index 4 nominally
     * reaches the maximum 2.0.
     */
    static float getSpeedAcceleration(Context context){
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        int i = sp.getInt(SPEED_ACCELERATION_PROGRESS, -1);
        if(i >= 0){
            float f = SPEED_ACCELERATION_MIN + i * SPEED_STEP;
            if(SPEED_ACCELERATION_MIN <= f && f <= SPEED_ACCELERATION_MAX){
                return f;
            }
        }
        return SPEED_ACCELERATION;
    }

    static void setSpeedAcceleration(int progress, Context context){
        float f = SPEED_ACCELERATION_MIN + progress * SPEED_STEP;
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        if(SPEED_ACCELERATION_MIN <= f && f <= SPEED_ACCELERATION_MAX){
            sp.edit().putInt(SPEED_ACCELERATION_PROGRESS, progress).apply();
        }
    }

    /**
     * Clearing the key, rather than writing the default, lets the getter fall back to
     * SPEED_ACCELERATION.
     */
    static void removeSpeedAcceleration(Context context){
        context.getSharedPreferences(SAVE, Context.MODE_PRIVATE).edit().remove(SPEED_ACCELERATION_PROGRESS).apply();
    }

    /**
     * Progress p gives 0.2 + p * 0.2, so index 1 yields the default 0.4 and index 3 the maximum
     * 0.8.
     */
    static float getSpeedSlowdown(Context context){
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        int i = sp.getInt(SPEED_SLOWDOWN_PROGRESS, -1);
        if(i >= 0){
            float f = SPEED_SLOWDOWN_MIN + i * SPEED_STEP;
            if(SPEED_SLOWDOWN_MIN <= f && f <= SPEED_SLOWDOWN_MAX){
                return f;
            }
        }
        return SPEED_SLOWDOWN;
    }

    static void setSpeedSlowdown(int progress, Context context){
        float f = SPEED_SLOWDOWN_MIN + progress * SPEED_STEP;
        SharedPreferences sp =  context.getSharedPreferences(SAVE, Context.MODE_PRIVATE);
        if(SPEED_SLOWDOWN_MIN <= f && f <= SPEED_SLOWDOWN_MAX){
            sp.edit().putInt(SPEED_SLOWDOWN_PROGRESS, progress).apply();
        }
    }

    static void removeSpeedSlowdown(Context context) {
        context.getSharedPreferences(SAVE, Context.MODE_PRIVATE).edit().remove(SPEED_SLOWDOWN_PROGRESS).apply();
    }

}
