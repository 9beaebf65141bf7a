/*
 * Settings screen with four sliders bound to the preference helpers in Constants, two reset
 * buttons that share one confirmation dialog, and an optional interstitial ad before returning to
 * Songs. When the screen opens, each slider's position is derived from the current stored value,
 * and every position change writes back through the matching setter. The slowdown and
 * picture-duration sliders run reversed, so moving them right lowers the stored value. Leaving, by
 * the on-screen button or the system back key, shows the ad if it has loaded and returns to Songs
 * when the ad is closed; otherwise it returns at once.
 */
package com.selbevan.songsforkids;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

public class Setting extends AppCompatActivity {

    TextView btnBack;
    private Dialog dialog;
    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The ad is requested at creation so it can load while the user adjusts settings, and the
        // close listener makes the return to Songs wait until the ad is dismissed.
        if(Constants.ADS) {
            MobileAds.initialize(this, getString(R.string.app_id));

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id_setting));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onBack();
                }
            });
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoaded keeps an unfinished ad from being shown; in that case the screen exits
                // without one.
                if(Constants.ADS && mInterstitialAd != null && mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    onBack();
                }
            }
        });

        // One dialog serves both reset buttons. Each button rewrites the message and re-binds
        // btnDefault before showing the dialog, so btnDefault performs whichever reset opened it
        // last.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_default_setting);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable: it closes only through btnClose, btnContinue or btnDefault, and each of
        // them hides it.
        dialog.setCancelable(false);

        TextView v = dialog.findViewById(R.id.btnClose);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
            }
        });

        Button btnContinue = dialog.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
            }
        });

        // inverted scale: a higher progress stores a lower slowdown factor
        final SeekBar sbSlowdown = findViewById(R.id.sbSlowdown);
        // Slider range in steps: (0.8 - 0.2) / 0.2 rounds to 3. The default 0.4 is index 1, so the
        // slider starts at 3 - 1 = 2.
        final int progressSpeedSlowdownMax = Math.round((Constants.SPEED_SLOWDOWN_MAX - Constants.SPEED_SLOWDOWN_MIN) / Constants.SPEED_STEP);
        sbSlowdown.setMax(progressSpeedSlowdownMax);
        // When this moves the slider away from 0, onProgressChanged fires and writes the current
        // value back as an explicit progress, which leaves it unchanged.
        sbSlowdown.setProgress(progressSpeedSlowdownMax - Math.round((Constants.getSpeedSlowdown(this) - Constants.SPEED_SLOWDOWN_MIN) / Constants.SPEED_STEP));
        sbSlowdown.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps the slider back to the stored index: slider 3 stores index 0 (0.2),
                        // and slider 0 stores index 3 (0.8).
                        Constants.setSpeedSlowdown(progressSpeedSlowdownMax - progress, Setting.this);
                    }
                });

        final SeekBar sbAcceleration = findViewById(R.id.sbAcceleration);
        // (2.0 - 1.2) / 0.2 rounds to 4 steps. Here the slider index equals the stored index, so
        // the default 1.6 shows as 2.
        sbAcceleration.setMax(Math.round((Constants.SPEED_ACCELERATION_MAX - Constants.SPEED_ACCELERATION_MIN) / Constants.SPEED_STEP ));
        sbAcceleration.setProgress(Math.round((Constants.getSpeedAcceleration(this) - Constants.SPEED_ACCELERATION_MIN) / Constants.SPEED_STEP));
        sbAcceleration.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        Constants.setSpeedAcceleration(progress, Setting.this);
                    }
                });

        Button btnSpeedDefault = findViewById(R.id.btnSpeedDefault);
        btnSpeedDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TextView) dialog.findViewById(R.id.tvDefault)).setText(R.string.reset_playback_speed);
                Button btnDefault = dialog.findViewById(R.id.btnDefault);
                btnDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing the key first makes the getter return the default, and the
                        // slider position is recomputed from it. If that moves the slider, its
                        // listener stores the default again as a progress, which reads back the
                        // same.
                        Constants.removeSpeedSlowdown(Setting.this);
                        sbSlowdown.setProgress(progressSpeedSlowdownMax - Math.round((Constants.getSpeedSlowdown(Setting.this) - Constants.SPEED_SLOWDOWN_MIN) / Constants.SPEED_STEP));

                        Constants.removeSpeedAcceleration(Setting.this);
                        sbAcceleration.setProgress(Math.round((Constants.getSpeedAcceleration(Setting.this) - Constants.SPEED_ACCELERATION_MIN) / Constants.SPEED_STEP));

                        dialog.hide();
                    }
                });
                dialog.show();
            }
        });

        final SeekBar sbIconDuration = findViewById(R.id.sbIconDuration);
        // (20000 - 3000) / 500 = 34 steps. The default 10000 ms is index 14, so the slider opens
        // at 34 - 14 = 20, and moving right shortens the animation.
        final int progressIconDurationMax = Math.round((Constants.ANIM_SONG_ICON_DURATION_MAX - Constants.ANIM_SONG_ICON_DURATION_MIN) / Constants.ANIM_SONG_ICON_DURATION_STEP);
        sbIconDuration.setMax(progressIconDurationMax);
        sbIconDuration.setProgress(progressIconDurationMax - Math.round((Constants.getAnimSongIconDuration(this) - Constants.ANIM_SONG_ICON_DURATION_MIN) / Constants.ANIM_SONG_ICON_DURATION_STEP));
        sbIconDuration.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        Constants.setAnimSongIconDuration(progressIconDurationMax - progress, Setting.this);
                    }
                });

        final TextView tvIconCountMax = findViewById(R.id.tvIconCountMax);
        // The layout's label text is captured once, so each update replaces the count suffix
        // instead of adding another one.
        final String sIconCountMax = (String) tvIconCountMax.getText();
        int iconCount = Constants.getAnimSongIconCount(this);
        tvIconCountMax.setText(sIconCountMax + ": " + iconCount);

        final SeekBar sbIconCountMax = findViewById(R.id.sbIconCountMax);
        sbIconCountMax.setMax(Math.round((Constants.ANIM_SONG_ICON_COUNT_MAX - Constants.ANIM_SONG_ICON_COUNT_MIN) / Constants.ANIM_SONG_ICON_COUNT_STEP));
        // The count index is count - 1, so the default 15 places the slider at 14 of 29.
        sbIconCountMax.setProgress(Math.round((iconCount - Constants.ANIM_SONG_ICON_COUNT_MIN) / Constants.ANIM_SONG_ICON_COUNT_STEP));
        sbIconCountMax.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Reading back through the getter shows the value actually in effect,
                        // which is the default if the setter rejected the progress.
                        Constants.setAnimSongIconCount(progress, Setting.this);
                        int i = Constants.getAnimSongIconCount(Setting.this);
                        tvIconCountMax.setText(sIconCountMax + ": " + i);
                    }
                });

        Button btnAnimIconDefault = findViewById(R.id.btnAnimIconDefault);
        btnAnimIconDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TextView) dialog.findViewById(R.id.tvDefault)).setText(R.string.reset_song_picture_speed_settings);
                Button btnDefault = dialog.findViewById(R.id.btnDefault);
                btnDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same reset pattern as the speed defaults: clear the keys, then recompute
                        // slider positions and the count label from the defaults the getters now
                        // return.
                        Constants.removeAnimSongIconDuration(Setting.this);
                        sbIconDuration.setProgress(progressIconDurationMax - Math.round((Constants.getAnimSongIconDuration(Setting.this) - Constants.ANIM_SONG_ICON_DURATION_MIN) / Constants.ANIM_SONG_ICON_DURATION_STEP));

                        Constants.removeAnimSongIconCount(Setting.this);
                        int i = Constants.getAnimSongIconCount(Setting.this);
                        tvIconCountMax.setText(sIconCountMax + ": " + i);
                        sbIconCountMax.setProgress(Math.round((i - Constants.ANIM_SONG_ICON_COUNT_MIN) / Constants.ANIM_SONG_ICON_COUNT_STEP));

                        dialog.hide();
                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same ad-then-return path as the on-screen button.
        btnBack.callOnClick();
    }

    /**
     * The dialog is dismissed before finish so its window does not stay attached to a finished
     * activity. If starting Songs throws, the exception is dropped and the screen stays open.
     */
    private void onBack() {
        try {
            Intent intent = new Intent(Setting.this, Songs.class);
            startActivity(intent);
            dialog.dismiss();
            finish();
        } catch (Exception e) {
            // ignore
        }
    }
}
