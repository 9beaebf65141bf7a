/*
 * Runs the song screen: nine icon slots show one page of the shared static song list, and the page
 * turns with buttons or a horizontal swipe. The shared list calls back through SongInterface
 * (start, stop, pause, release, load, click, completion), and those callbacks update the play
 * button, the slot highlight, the speed icons and the screen-on flag. While a song plays, tapping
 * its slot spawns floating copies of its icon that drift and bounce across the screen until they
 * are tapped or cleared. Effect sounds such as the page-load tick and the delete sound share one
 * short-lived MediaPlayer, which playerRelease frees. Leaving, pausing or quitting releases that
 * player, the song players and the floating icons.
 */
package com.selbevan.songsforkids;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selbevan.songsforkids.SongsPackage.SongClass;
import com.selbevan.songsforkids.SongsPackage.SongInterface;
import com.selbevan.songsforkids.SongsPackage.SongsArray;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Activity that owns the slots, dialogs and floating icons, receives the song list's callbacks,
 * and acts as the touch listener for every slot.
 */
public class Songs extends AppCompatActivity implements SongInterface, View.OnTouchListener {
    /**
     * Static, so the list and its players outlive a single activity instance; onCreate links it to
     * the current one before any page loads.
     */
    static final SongsArray songs = new SongsArray();
    /**
     * The length of this array is the page size: nine songs per page, used for offsets and page
     * counts.
     */
    static final int[] images = new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9};
    /**
     * One-based page number, static so it survives the activity being recreated; the pagination
     * methods wrap it into range.
     */
    static int pageInt = 1;
    /**
     * Playback speed factor where 1 is normal, below 1 is slowed and above 1 is sped up; static
     * like pageInt.
     */
    static float speed = 1;
    private static final String LOG_TAG = "myLogsSongs";
    public AdView mAdView;
    /**
     * When true, onSongCompletion picks a random song instead of the next one.
     */
    boolean randomSong = false;
    /**
     * Player for short effect sounds only, not for songs; it is null whenever nothing is held.
     */
    private MediaPlayer mp;
    private ImageView ivPlayPause, ivAcceleration, ivSlowdown;
    private RelativeLayout mRootLayout;
    private Random random = new Random();
    private Rect mDisplaySize = new Rect();
    private TextView tvName;
    private Animation rotateIconAnimation, scaleSongAnimation;
    private Drawable drawableImageView, drawableLinearLayout;
    /**
     * Maps each floating icon to its endless animator so both can be stopped and removed together.
     */
    private HashMap<View, ValueAnimator> mAllImageViews = new HashMap<>();
    /**
     * Display density, used to turn the dp icon size into pixels.
     */
    private float mScale;
    private Button btnPrevious, btnNext;
    private Dialog dialog, dialogClose;
    /**
     * Index of the next slot in the chained load started by paginationLoadS; shared with the
     * completion callback of the tick sound.
     */
    private int loadImageView = 0;
    /**
     * X of the current touch-down; -1 means no touch is in progress.
     */
    float x = -1;
    private Toast backToast;
    /**
     * Time of the last back press that only showed the exit toast.
     */
    private long backPressedTime;

    /**
     * Builds the ads, the two dialogs and every listener, then loads the stored page. The dialogs
     * and their buttons are wired once here and reused for the life of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);

        //AD START
        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //AD END

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Links the shared list to this activity before the first page is loaded into the slots.
        songs.link(this);
        paginationLoadS(pageInt);

        tvName = findViewById(R.id.tvName);

        rotateIconAnimation = AnimationUtils.loadAnimation(Songs.this, R.anim.rotate_corner);
        scaleSongAnimation = AnimationUtils.loadAnimation(Songs.this, R.anim.song_scale);

        ivSlowdown = findViewById(R.id.ivSlowdown);
        ivAcceleration = findViewById(R.id.ivAcceleration);
        // An active slow or fast mode kept in the static field is refreshed to the value currently
        // configured in Constants; normal speed 1 stays as it is.
        if (speed < 1)
            speed = Constants.getSpeedSlowdown(Songs.this);
        else if (speed > 1)
            speed = Constants.getSpeedAcceleration(Songs.this);
        final ImageView randomImageView = findViewById(R.id.ivRandom);
        final ImageView ivText = findViewById(R.id.ivText);
        // The display size in pixels limits the random start margins and the bounce edges of the
        // floating icons.
        Display display = getWindowManager().getDefaultDisplay();
        display.getRectSize(mDisplaySize);

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mScale = metrics.density;
        mRootLayout = findViewById(R.id.mainLayout);

        // The song-info dialog is created once and only hidden by its buttons, so its views keep
        // their listeners between openings.
        dialog = new Dialog(Songs.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_song_info);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only its own buttons close it.
        dialog.setCancelable(false);

        // Exit confirmation, opened by two back presses in quick succession.
        dialogClose = new Dialog(Songs.this);
        dialogClose.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogClose.setContentView(R.layout.dialog_to_close);
        Objects.requireNonNull(dialogClose.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogClose.setCancelable(false);

        ivPlayPause = findViewById(R.id.ivPlayPause);
        ivPlayPause.setClipToOutline(true);
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-negative result from isPlayingAll is treated as something playing, so
                // everything pauses; otherwise the current song starts.
                if (songs.isPlayingAll() >= 0)
                    songs.pauseAll();
                else songs.start();
            }
        });

        btnPrevious = findViewById(R.id.btnPrevious);
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The pre-decrement changes pageInt before the call, and the wrapped page
                    // returned replaces it; from page 1 this asks for page 0, which wraps to the
                    // last page. Any exception is swallowed, so a failed load leaves the value
                    // from the decrement.
                    pageInt = paginationLoadS(--pageInt);
                } catch (Exception e) {
                }
            }
        });
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With 20 songs, going from page 3 asks for page 4, whose offset 27 is at
                    // least 20, so the page wraps back to 1.
                    pageInt = paginationLoadS(++pageInt);
                } catch (Exception e) {
                }
            }
        });
        ivSlowdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: if already slowed, the song returns to normal speed; otherwise
                // the configured slow speed is set and a hint toast appears.
                if (speed < 1)
                    speed = 1;
                else {
                    if (backToast != null)
                        backToast.cancel();
                    // The previous toast is cancelled first so repeated taps do not queue
                    // messages.
                    backToast = Toast.makeText(getApplicationContext(), R.string.slow_down_the_speed_of_the_song, Toast.LENGTH_LONG);
                    backToast.show();
                    speed = Constants.getSpeedSlowdown(Songs.this);
                }
                setSpeedSong();
            }
        });
        ivAcceleration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the slowdown toggle: fast returns to 1, anything else switches to the
                // configured fast speed.
                if (speed > 1)
                    speed = 1;
                else {
                    if (backToast != null)
                        backToast.cancel();
                    backToast = Toast.makeText(getApplicationContext(), R.string.speed_up_song_speed, Toast.LENGTH_LONG);
                    backToast.show();
                    speed = Constants.getSpeedAcceleration(Songs.this);
                }
                setSpeedSong();
            }
        });
        randomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotation is cleared on every tap and set again only when random mode turns
                // on, so the spinning icon shows that the mode is active.
                randomImageView.clearAnimation();
                if (randomSong) {
                    randomSong = false;
                } else {
                    if (backToast != null)
                        backToast.cancel();
                    backToast = Toast.makeText(getApplicationContext(), R.string.listen_to_random_songs, Toast.LENGTH_LONG);
                    backToast.show();
                    randomSong = true;
                    randomImageView.setAnimation(rotateIconAnimation);
                }
            }
        });

        ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's texts are filled from the current song each time it opens, and its
                // play icon copies the main one.
                TextView tTextNameSong = dialog.findViewById(R.id.textNameSong);
                tTextNameSong.setText(songs.getName());
                TextView tTextTextSong = dialog.findViewById(R.id.textTextSong);
                tTextTextSong.setText(songs.getText());
                ImageView tIvPlayPause = dialog.findViewById(R.id.ivPlayPause);
                tIvPlayPause.setImageDrawable(ivPlayPause.getDrawable());
                dialog.show();
            }
        });
        TextView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden rather than dismissed so the same dialog can be shown again.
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
        final ImageView dialogIvPlayPause = dialog.findViewById(R.id.ivPlayPause);
        dialogIvPlayPause.setClipToOutline(true);
        dialogIvPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the main play button so the same pause-or-start rule applies, then
                // copies its icon into the dialog.
                ivPlayPause.callOnClick();
                dialogIvPlayPause.setImageDrawable(ivPlayPause.getDrawable());
            }
        });

        TextView btnCloseD = dialogClose.findViewById(R.id.btnClose);
        btnCloseD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both close and continue only hide the exit dialog and leave playback as it is.
                dialogClose.hide();
            }
        });

        Button btnCloseDContinue = dialogClose.findViewById(R.id.btnContinue);
        btnCloseDContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogClose.hide();
            }
        });
        Button btnCloseDSetting = dialogClose.findViewById(R.id.btnQuit);
        btnCloseDSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All audio and floating icons are released before the activity finishes.
                playerRelease();
                songs.releaseAll();
                mAllRelease();
                dialogClose.dismiss();
                finish();
            }
        });

        Button btnCloseDCloseSetting = dialogClose.findViewById(R.id.btnSetting);
        btnCloseDCloseSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases everything as on quit, then opens the settings screen and finishes this
                // one; the try guards only the launch.
                playerRelease();
                songs.releaseAll();
                mAllRelease();
                dialogClose.dismiss();
                try {
                    Intent i = new Intent(Songs.this, Setting.class);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                }
            }
        });
        final String urlGooglePlay = getString(R.string.urlGooglePlay);
        Button btnCloseDPutStars = dialogClose.findViewById(R.id.btnPutStars);
        // The rating button is hidden when the store link resource is empty or still only a
        // placeholder prefix.
        if (urlGooglePlay.equals("") || urlGooglePlay.equals("market://") || urlGooglePlay.equals("market://details?id=")
                || urlGooglePlay.equals("market://details?id=NAME_APP"))
            btnCloseDPutStars.setVisibility(View.GONE);
        btnCloseDPutStars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Audio is released before the store opens, but unlike quit and settings this path
                // keeps the dialog open and does not finish the activity.
                playerRelease();
                songs.releaseAll();
                mAllRelease();
                try {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(urlGooglePlay));
                    startActivity(i);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "btnPutStars.setOnClickListener " + e.getMessage() + " " + Uri.parse(urlGooglePlay));
                }
            }
        });
    }

    /**
     * Frees the effect player, pauses the songs and removes the floating icons, then reloads the
     * current page without the tick-sound chain so the slots are rebuilt without playing sounds.
     */
    @Override
    public void onPause() {
        playerRelease();
        songs.pauseAll();
        mAllRelease();
        paginationLoad(pageInt);
        super.onPause();
    }

    /**
     * Runs when the user leaves by choice, such as pressing Home, and releases the song players
     * rather than only pausing them.
     */
    @Override
    public void onUserLeaveHint() {
        playerRelease();
        songs.releaseAll();
        mAllRelease();
        super.onUserLeaveHint();
    }

    /**
     * The first press shows a toast and records the time; a second press within the interval opens
     * the exit dialog instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        int TIME_INTERVAL = 2000; // milliseconds allowed between two back presses
        if (backPressedTime + TIME_INTERVAL > System.currentTimeMillis()) {
            if (backToast != null)
                backToast.cancel();
            dialogClose.show();
            return;
        } else {
            backToast = Toast.makeText(getApplicationContext(), R.string.double_click_text_to_exit, Toast.LENGTH_LONG);
            backToast.show();
        }
        // Reached only on a first press; the return above keeps the time unchanged when the dialog
        // opens.
        backPressedTime = System.currentTimeMillis();
    }

    /**
     * Releases every player and icon and dismisses both dialogs so their windows are not left
     * attached after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        playerRelease();
        songs.releaseAll();
        mAllRelease();
        dialog.dismiss();
        dialogClose.dismiss();
        super.onDestroy();
    }

    /**
     * Clears all slots, detaches every song from its slot, then loads the songs of the requested
     * page straight away; used where no tick sounds are wanted. Returns the page actually loaded
     * after wrapping.
     */
    private int paginationLoad(int page) {
        for (int aImages : images) {
            ImageView iv = findViewById(aImages);
            iv.setOnClickListener(null);
            iv.setOnLongClickListener(null);
            clearImageView(iv);
        }
        for (SongClass songClass : songs)
            songClass.setImageView(null);
        int offset, count;
        // A page below 1 wraps to the last page: with 20 songs there are ceil(20/9) = 3 pages, so
        // page 0 becomes 3 with offset 18 and shows two songs. An offset past the end falls back
        // to page 1.
        if (page < 1) page = (int) Math.ceil((double) songs.length / images.length);
        offset = (page - 1) * images.length;
        if (offset >= songs.length) {
            page = 1;
            offset = 0;
        }
        // Slots fill in order until the songs run out; later slots stay cleared.
        for (int i = 0; i < images.length; i++)
            if ((i + offset) < songs.length) {
                count = i + offset;
                ImageView iv = findViewById(images[i]);
                songs.load(count, iv);
            } else
                break;
        return page;
    }

    /**
     * Same wrapping and clearing as paginationLoad, but the slots are filled one at a time through
     * paginationLoadSImageView; long-click listeners are not reset here.
     */
    private int paginationLoadS(int page) {
        for (int aImages : images) {
            ImageView iv = findViewById(aImages);
            iv.setOnClickListener(null);
            clearImageView(iv);
        }
        for (SongClass songClass : songs)
            songClass.setImageView(null);
        if (page < 1) page = (int) Math.ceil((double) songs.length / images.length);
        int offset = (page - 1) * images.length;
        if (offset >= songs.length) {
            page = 1;
            offset = 0;
        }
        // image loader
        loadImageView = 0;
        paginationLoadSImageView(offset);
        return page;
    }

    // Loads the page icons one by one; a short sound is played before the next icon
    // unless the song is already loaded or something is playing.
    private void paginationLoadSImageView(final int offset) {
        // Each call loads one slot and then either waits for the tick sound to finish before the
        // next slot, or recurses at once.
        if (loadImageView < images.length)
            if ((loadImageView + offset) < songs.length) {
                boolean isLoad;
                // A tick is skipped when the song is already loaded or something is playing, so
                // only new loads make the sound and a playing song is not interrupted.
                if (songs.isLoad(loadImageView + offset) || songs.isPlaying()) isLoad = true;
                else isLoad = false;
                ImageView iv = findViewById(images[loadImageView]);
                songs.load(loadImageView + offset, iv);
                loadImageView++;
                // The previous tick player is freed before a new one is created, so at most one
                // effect player is held.
                playerRelease();
                if (!isLoad) {
                    mp = MediaPlayer.create(this, Constants.LOAD_SONG);
                    mp.setLooping(false);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // The next slot is loaded only from the completion callback, so icons
                            // appear one per finished tick.
                            player.release();
                            mp = null;
                            if (loadImageView < images.length)
                                if ((loadImageView + offset) < songs.length)
                                    paginationLoadSImageView(offset);
                        }
                    });
                    mp.start();
                } else if ((loadImageView) < images.length)
                    if ((loadImageView + offset) < songs.length)
                        paginationLoadSImageView(offset);
            }
    }

    /**
     * The first call stores the first slot's drawable as the empty-slot image; every later call
     * restores that image and stops the slot's animation. Every slot gets this activity as its
     * touch listener so swipes work on it.
     */
    private void clearImageView(ImageView iv) {
        if (drawableImageView == null)
            drawableImageView = iv.getDrawable();
        else {
            iv.setImageDrawable(drawableImageView);
            iv.clearAnimation();
        }
        iv.setOnTouchListener(this);
        clearParentImageView(iv);
    }

    /**
     * Same caching rule for the slot's parent layout background: the first parent seen supplies
     * the default, and later calls restore it and stop the pulse. A null view is ignored.
     */
    private void clearParentImageView(ImageView iv) {
        if (iv != null) {
            LinearLayout ll = (LinearLayout) iv.getParent();
            if (drawableLinearLayout == null)
                drawableLinearLayout = ll.getBackground();
            else {
                ll.setBackground(drawableLinearLayout);
                ll.clearAnimation();
            }
        }
    }

    /**
     * Highlights a freshly loaded slot only when it is the current song and is already playing,
     * for example after a page reload while music continues.
     */
    @Override
    public void onSongLoad(SongClass songClass) {
        int id = songs.getId(songClass);
        if (id == songs.getId() && songClass.isPlaying()) setSelectSong(songClass);
    }

    /**
     * Shows the pause icon, keeps the screen on while playing, and highlights the song.
     */
    @Override
    public void onSongStart(SongClass songClass) {
        ivPlayPause.setImageResource(R.drawable.pause);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSelectSong(songClass);
    }

    /**
     * Shows the play icon, allows the screen to sleep again, and updates the highlight through
     * setSelectSong.
     */
    @Override
    public void onSongStop(SongClass songClass) {
        ivPlayPause.setImageResource(R.drawable.play);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSelectSong(songClass);
    }

    /**
     * Unlike stop, a pause keeps the green border and the song name and only halts the pulse
     * animation of the slot.
     */
    @Override
    public void onSongPause(SongClass songClass) {
        ivPlayPause.setImageResource(R.drawable.play);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (songClass.getImageView() != null) {
            LinearLayout ll = (LinearLayout) songClass.getImageView().getParent();
            ll.clearAnimation();
        }
    }

    /**
     * No screen change is needed on reset.
     */
    @Override
    public void onSongReset(SongClass songClass) {
    }

    /**
     * Handled like stop: play icon, screen may sleep, highlight updated.
     */
    @Override
    public void onSongRelease(SongClass songClass) {
        ivPlayPause.setImageResource(R.drawable.play);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSelectSong(songClass);
    }

    /**
     * Starts an endless animator from 0 to 2 and back that moves the view by translation along one
     * of four directions, bouncing at the display edges. The direction is chosen again at every
     * turning point, and the animator is returned so the caller can end it.
     */
    public ValueAnimator startSongAnimation(final ImageView aniView) {
        int pivotX = aniView.getWidth() / 2;
        int pivotY = aniView.getHeight() / 2;
        aniView.setPivotX(pivotX);                     // pivot at the center of the view
        aniView.setPivotY(pivotY);
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 2f);     // Animate from 0 to 2
        anim.setRepeatCount(ValueAnimator.INFINITE);            // Replay the animation endlessly.
        anim.setRepeatMode(ValueAnimator.REVERSE);              // Each repeat runs back from the end.
        anim.setDuration(Constants.getAnimSongIconDuration(Songs.this));             // Animation duration in milliseconds
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {     // Moves the view on every animation update.

            // 0 moves right, 1 down, 2 left, 3 up.
            int travel = random.nextInt(4);                 // direction of movement
            // The margins are read once, when the listener is created after the caller set them;
            // motion uses translation only, so the margins stay fixed.
            RelativeLayout.LayoutParams animationLayout = (RelativeLayout.LayoutParams) aniView.getLayoutParams();
            int topMargin = animationLayout.topMargin;
            int leftMargin = animationLayout.leftMargin;
            float moveX = 0;
            float moveY = 0;
            boolean directionTravel = true;
            float valueOld = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                switch (travel) {
                    case 0:
                        // With a 1080 px wide display, a 100 px view, density 3 and left margin
                        // 200: at value 1 moveX is 983, past maxRight 780, so it is reflected to
                        // 1560 - 983 = 577.
                        moveX = ((mDisplaySize.right + mScale - aniView.getWidth()) * value);
                        int maxRight = mDisplaySize.right - leftMargin - aniView.getWidth();
                        if (moveX > maxRight)
                            moveX = maxRight * 2 - moveX;

                        // A shift further left than the left margin is reflected back inside the
                        // left edge.
                        if (moveX < 0 && Math.abs(moveX) > leftMargin)
                            moveX = ((moveX + leftMargin * 2) * -1);
                        break;
                    case 1:
                        moveY = ((mDisplaySize.bottom + mScale - aniView.getHeight()) * value);
                        int maxBottom = mDisplaySize.bottom - topMargin - aniView.getHeight();
                        if (moveY > maxBottom)
                            moveY = maxBottom * 2 - moveY;

                        if (moveY < 0 && Math.abs(moveY) > topMargin)
                            moveY = ((moveY + topMargin * 2) * -1);
                        break;
                    case 2:
                        // Same bounds as case 0 but moving left; the left-edge check runs first,
                        // then the right-edge reflection.
                        moveX = ((mDisplaySize.right + mScale - aniView.getWidth()) * -1 * value);

                        if (moveX < 0 && Math.abs(moveX) > leftMargin)
                            moveX = ((moveX + leftMargin * 2) * -1);

                        int maxLeft = mDisplaySize.right - leftMargin - aniView.getWidth();
                        if (moveX > maxLeft)
                            moveX = maxLeft * 2 - moveX;
                        break;
                    case 3:
                        // Vertical counterpart of case 2, checking the top edge before the bottom
                        // one.
                        moveY = ((mDisplaySize.bottom + mScale - aniView.getHeight()) * -1 * value);

                        if (moveY < 0 && Math.abs(moveY) > topMargin)
                            moveY = ((moveY + topMargin * 2) * -1);

                        int maxTop = mDisplaySize.bottom - topMargin - aniView.getHeight();
                        if (moveY > maxTop)
                            moveY = maxTop * 2 - moveY;
                        break;
                }

                aniView.setTranslationX(moveX);
                aniView.setTranslationY(moveY);

                // When the value starts falling at its peak of 2, a new direction is drawn once;
                // the flag is set again when the value starts rising, so each cycle picks exactly
                // one new direction.
                if (directionTravel) {
                    if (valueOld > value) {
                        travel = random.nextInt(4);
                        directionTravel = false;
                    }
                } else if (valueOld < value) {
                    directionTravel = true;
                }
                valueOld = value;

            }
        });
        anim.start();
        return anim;
    }

    /**
     * Ends every floating icon's animator and removes the icon from the layout; the iterator's
     * remove lets entries be deleted while looping.
     */
    private void mAllRelease() {
        Iterator<Map.Entry<View, ValueAnimator>> iter = mAllImageViews.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<View, ValueAnimator> entry = iter.next();
            View view = entry.getKey();
            ValueAnimator anim = entry.getValue();
            anim.end();
            view.clearAnimation();
            mRootLayout.removeView(view);
            iter.remove();
        }
    }

    /**
     * Enlarges the icon of the active mode to 1.2 and applies the speed to the song's player only
     * while it plays; otherwise both icons return to normal size. A failure to set playback
     * parameters is logged, not thrown.
     */
    private void setSpeedSong(SongClass songClass) {   // Music Player Set Playback Speed
        if (songClass.isPlaying()) {
            if (speed > 1) {
                ivSlowdown.animate().scaleX(1).scaleY(1).setDuration(500);
                ivAcceleration.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500);
            } else if (speed < 1) {
                ivSlowdown.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500);
                ivAcceleration.animate().scaleX(1).scaleY(1).setDuration(500);
            } else {
                ivSlowdown.animate().scaleX(1).scaleY(1).setDuration(500);
                ivAcceleration.animate().scaleX(1).scaleY(1).setDuration(500);
            }
            try {
                MediaPlayer mediaPlayer = songClass.getMediaPlayer();
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                Log.e(LOG_TAG, "setSpeedSong(SongClass songClass) " + e.getMessage());
            }
        } else {
            ivSlowdown.animate().scaleX(1).scaleY(1).setDuration(500);
            ivAcceleration.animate().scaleX(1).scaleY(1).setDuration(500);
        }
    }

    /**
     * Applies the speed to the list's current song.
     */
    private void setSpeedSong() {   // Music Player Set Playback Speed
        setSpeedSong(songs.song());
    }

    /**
     * A playing song shows its name, a green border and a pulsing animation on its slot's parent;
     * otherwise the default title shows and the parent background is restored. In both cases the
     * speed is applied afterwards.
     */
    void setSelectSong(SongClass songClass) {
        if (songClass.isPlaying()) {
            tvName.setText(songClass.getName());
            tvName.setSelected(true);
            if (songClass.getImageView() != null) {
                LinearLayout ll = (LinearLayout) songClass.getImageView().getParent();
                ll.setBackgroundResource(R.drawable.border_green90_image);
                ll.clearAnimation();
                ll.setAnimation(scaleSongAnimation);
            }
        } else {
            tvName.setText(R.string.name_song);
            tvName.setSelected(true);
            clearParentImageView(songClass.getImageView());
        }
        setSpeedSong(songClass);
    }

    /**
     * Frees the effect player if one is held and clears the field so later checks see it as gone.
     */
    private void playerRelease() {
        if (mp != null)
            try {
                mp.release();
                mp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * A click on the playing song spawns a floating icon, up to the configured count. A click on
     * the current but paused song resumes it, and a click on any other song stops, resets and
     * releases the current one before starting the new one.
     */
    @Override
    public void onSongClickListener(SongClass songClass) {
        if (songClass.isPlaying()) {
            if (mAllImageViews.size() < Constants.getAnimSongIconCount(Songs.this)) {
                Drawable drawable = getDrawable(songClass.getImage());
                final ImageView aniView = (ImageView) LayoutInflater.from(Songs.this).inflate(R.layout.ani_image_view, null);
                aniView.setImageDrawable(drawable);
                mRootLayout.addView(aniView);

                // Icon size in dp is uniform over MIN to MAX inclusive, then scaled by density.
                int size = random.nextInt(Constants.ANIM_SONG_ICON_SIZE_MAX - Constants.ANIM_SONG_ICON_SIZE_MIN + 1) + Constants.ANIM_SONG_ICON_SIZE_MIN;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aniView.getLayoutParams();
                layoutParams.width = (int) (size * mScale);
                layoutParams.height = (int) (size * mScale);
                // The left and top margins are random, at least POS_START from each side, within
                // the display size minus the view's current extent.
                layoutParams.setMargins(random.nextInt((mDisplaySize.right - aniView.getHeight()) - Constants.ANIM_SONG_ICON_POS_START * 2 + 1) + Constants.ANIM_SONG_ICON_POS_START,
                        random.nextInt((mDisplaySize.bottom - aniView.getWidth()) - Constants.ANIM_SONG_ICON_POS_START * 2 + 1) + Constants.ANIM_SONG_ICON_POS_START, 0, 0);

                mAllImageViews.remove(aniView);
                final ValueAnimator anim = startSongAnimation(aniView);
                mAllImageViews.put(aniView, anim);
                // Tapping a floating icon plays the delete sound, stops its animator and removes
                // it from both the map and the layout.
                aniView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mp = MediaPlayer.create(Songs.this, Constants.ANIM_SONG_ICON_SOUND_DELETE);
                        mp.setLooping(false);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                                mp = null;
                            }
                        });
                        mp.start();
                        anim.end();
                        v.clearAnimation();
                        mAllImageViews.remove(v);
                        mRootLayout.removeView(v);
                    }
                });

            }
        } else if (songs.getId() == songs.getId(songClass)) {
            // The clicked song is already the current one but not playing, so it simply resumes.
            songs.start();
        } else {
            // The current song is fully torn down before switching, so only one song player is
            // active.
            songs.stop();
            songs.reset();
            songs.release();
            songs.setSong(songClass);
            songs.start();
        }
    }

    /**
     * Releases the finished song, then either plays a random song, moving to its page if needed,
     * or advances to the next one.
     */
    @Override
    public void onSongCompletion(SongClass songClass) {
        songs.release();
        if (randomSong) {
            // A random index maps to a one-based page: index 9 gives ceil(10/9) = 2, index 8 gives
            // 1.
            int Rand = random.nextInt(songs.length);
            int page = (int) Math.ceil((double) (Rand + 1) / images.length);
            try {
                if (pageInt != page)
                    pageInt = paginationLoad(page);
                // The song is chosen by index after the page load so that its slot exists to be
                // highlighted; errors are logged and playback stops.
                songs.setSong(Rand);
                songs.start();
            } catch (Exception e) {
                Log.e(LOG_TAG, "onSongCompletion(SongClass songClass) " + e.getMessage());
            }
        } else
            songs.next();
    }

    // Horizontal swipe turns the page, a tap is passed on as a click.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records the down position, then on release compares it with the up position to decide
        // between a swipe and a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // mx is the down x minus the up x, so a positive mx is a leftward swipe and opens
                // the next page; a rightward swipe beyond the threshold opens the previous page.
                float mx = x - event.getX();
                if (mx > Constants.TOUCH_MOVE_MAX) {
                    btnNext.callOnClick();
                } else if (Math.abs(mx) > Constants.TOUCH_MOVE_MAX) {
                    btnPrevious.callOnClick();
                } else {
                    v.callOnClick();
                }

                x = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // If no down was seen, the first move supplies the start position.
                if (x < 0)
                    x = event.getX();
                break;
            }
        }
        // Every event is consumed, so slot clicks arrive only through the callOnClick above.
        return true;
    }

    /**
     * Returning false leaves long clicks unhandled here.
     */
    @Override
    public boolean onSongLongClickListener(SongClass songClass) {
        return false;
    }
}
