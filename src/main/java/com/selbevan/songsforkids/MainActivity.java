/*
 * Start screen that loops an intro track and regularly plays a fade animation on a click hint over
 * the song icon; any tap on the container opens Songs and closes this screen. A Timer thread fires
 * every 4 seconds and posts to mHandler. mHandler resets count to 2 and starts the animation, and
 * the animation listener chains replays while count stays positive, so each tick plays the fade
 * three times before hiding the hint. The player is created lazily by getMp, paused in onPause,
 * released when the user leaves or the activity is destroyed, and recreated in onResume.
 */
package com.selbevan.songsforkids;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * never exits.
     */
    private long backPressedTime;
    private Toast backToast;
    private Animation mFadeClickAnimation;
    /**
     * Remaining replays of the fade; reset to 2 on each timer tick and decremented in
     * onAnimationEnd.
     */
    private int count;
    private MediaPlayer mp;
    private ImageView ivSongIconClick;
    private ImageView ivSongIconCursor;
    /**
     * Alpha values from the layout, saved before the click hint is hidden so they can be restored
     * later.
     */
    private float alphaIvSongIconClick;
    private float alphaIvSongIconCursor;
    private Timer timer;

    /**
     * Created during activity construction with the no-argument constructor, so it uses the main
     * thread's looper. Its view calls therefore run on the UI thread even though the timer posts
     * from its own thread. The message code is not read.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count = 2;
            ivSongIconClick.startAnimation(mFadeClickAnimation);
        }
    };

    private class ExeTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(R.string.repeated_click_starts_animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.container).setOnClickListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView iv = findViewById(R.id.ivSongIcon);
        iv.setClipToOutline(true);

        mFadeClickAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_click);
        mFadeClickAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Skipped on the last play (count 0), so only the earlier plays re-apply the
                // visible alphas.
                if(count > 0) {
                    ivSongIconClick.setAlpha(alphaIvSongIconClick);
                    ivSongIconCursor.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trace with count 2: the first end restarts with count 1, the second restarts
                // with count 0, and the third sees 0, leaves count at -1 and hides the hint while
                // restoring the cursor's alpha.
                if (count-- > 0) {
                    ivSongIconClick.startAnimation(mFadeClickAnimation);
                } else {
                    ivSongIconClick.setAlpha(0f);
                    ivSongIconCursor.setAlpha(alphaIvSongIconCursor);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ivSongIconCursor = findViewById(R.id.ivSongIconCursor);
        alphaIvSongIconCursor = ivSongIconCursor.getAlpha();

        ivSongIconClick = findViewById(R.id.ivSongIconClick);
        alphaIvSongIconClick = ivSongIconClick.getAlpha();
        ivSongIconClick.setAlpha(0f);

        timer = new Timer();
        // With zero delay the first animation starts at once, then repeats every 4000 ms until
        // onDestroy cancels the timer.
        timer.schedule(new ExeTimerTask(), 0, 4000);

        getMp().start();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2 seconds exits; otherwise a toast asks for another press.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            backToast.cancel();
            super.onBackPressed();
            return;
        } else {
            backToast = Toast.makeText(getApplicationContext(), R.string.double_click_text_to_exit, Toast.LENGTH_LONG);
            backToast.show();
        }
        backPressedTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        playerRelease();
        super.onDestroy();
    }

    @Override
    public void onUserLeaveHint() {
        // Releasing here means onResume must build a fresh player, which getMp does when mp is
        // null.
        playerRelease();
        super.onUserLeaveHint();
    }

    @Override
    protected void onPause() {
        if(mp != null && mp.isPlaying()){
            mp.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // getMp makes mp non-null before mp.start() is called.
        if(!getMp().isPlaying()){
            mp.start();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(MainActivity.this, Songs.class);
            startActivity(intent);
            finish();
        } catch(Exception e) {
            // ignore
        }
    }

    private MediaPlayer getMp() {
        if(mp == null) {
            mp = MediaPlayer.create(this, Constants.START_SONG_MAIN_ACTIVITY);
            mp.setLooping(true);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                    mp = null;
                }
            });
        }
        return mp;
    }

    private void playerRelease() {
        if(mp != null) {
            try {
                mp.release();
                mp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
