/*
 * Wraps one song, either a raw resource track or a stream address plus name, image and text
 * resource ids, around a MediaPlayer that is built on demand, and reports each state change to a
 * linked context. link() must run before start(), because create() builds a player only when a
 * context is set. load() binds an ImageView whose clicks and long clicks go to that same context.
 * Callbacks fire only when the context implements SongInterface. release() drops the player so
 * that the next start() builds a new one.
 */
package com.selbevan.songsforkids.SongsPackage;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

public class SongClass implements MediaPlayer.OnCompletionListener {
    private int name;
    /**
     * Boxed so that null marks a stream-only song; start() uses it to tell resource tracks from
     * streams.
     */
    private Integer song;
    private String stream;
    private int image;
    private int text;

    /**
     * Receives every callback; while it is null, create() builds no player.
     */
    private Context activity = null;
    private MediaPlayer mp;
    /**
     * Whether the player is prepared, so start() may start it: a resource player at once, a stream
     * once onPrepared runs. stop() clears it.
     */
    private boolean prepared = false;
    private ImageView imageView = null;

    SongClass(int name, int song, int image, int text) {
        this.name = name;
        this.song = song;
        this.image = image;
        this.text = text;
    }
    SongClass(int name, String stream, int image, int text) {
        this.name = name;
        this.stream = stream;
        this.image = image;
        this.text = text;
    }

    void link(Context activity) {
        this.activity = activity;
    }
    void unLink() {
        // Cleared before stop() and release() so that those calls send no onSongStop or
        // onSongRelease to a context that is being detached.
        activity = null;
        stop(); release();
    }

    void load(ImageView imageView) {
        this.imageView = imageView;
        this.imageView.setImageResource(image);
        this.imageView.setClipToOutline(true);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are forwarded only while a SongInterface context is linked; otherwise
                // they do nothing.
                if (activity instanceof SongInterface)
                    ((SongInterface)activity).onSongClickListener(SongClass.this);
            }
        });
        this.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (activity instanceof SongInterface)
                    return ((SongInterface)activity).onSongLongClickListener(SongClass.this);
                // Returning false leaves the long click unconsumed when no SongInterface context
                // is linked.
                return false;
            }
        });

        if (activity instanceof SongInterface)
            ((SongInterface)activity).onSongLoad(SongClass.this);
    }

    public int getName() {
        return name;
    }
    int getText() {
        return text;
    }
    public int getImage() {
        return image;
    }
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
    public ImageView getImageView() {
        return imageView;
    }
    public MediaPlayer getMediaPlayer() {
        return mp;
    }

    /**
     * Builds the player only while mp is null. A resource track comes back already prepared from
     * MediaPlayer.create, while a stream is prepared asynchronously and marked prepared only in
     * onPrepared.
     */
    private void create() {
        if (mp==null) {
            if (activity != null) {
                if (song != null) {
                    mp = MediaPlayer.create(activity, song);
                    prepared = true;
                    mp.setLooping(false);
                    // Completion of a resource track reaches onCompletion below and so
                    // onSongCompletion.
                    mp.setOnCompletionListener(SongClass.this);
                }
                if (stream!=null) try {
                    prepared = false;
                    mp = new MediaPlayer();
                    mp.setDataSource(stream);
                    // Streams start playing once they are prepared
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            prepared = true;
                            mp.start();
                        }
                    });
                    mp.prepareAsync();
                } catch (Exception e) {
                    // A failing data source drops the half-built player, leaving mp null so that
                    // start() skips playback and onSongStart.
                    release();
                }
            }
        }
    }
    /**
     * Builds a one-off player for any raw resource; its completion releases the player instead of
     * reporting onSongCompletion, so the song's own track is rebuilt on the next start().
     */
    private void create(int song) {
        if (mp==null) {
            if (activity != null) {
                mp = MediaPlayer.create(activity, song);
                prepared = true;
                mp.setLooping(false);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        release();
                    }
                });
            }
        }
    }

    /**
     * Resource tracks start here, prepared again first after stop(); a stream starts from
     * onPrepared the first time and here once it is prepared. onSongStart fires in both cases once
     * a player exists.
     */
    void start() {
        create();

        if (mp!=null) {
            // Only resource tracks are prepared synchronously here; a stream that is still
            // preparing is left for onPrepared to start.
            if (song!=null && !prepared) try {
                mp.prepare();
                prepared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (prepared) mp.start();

            if (activity instanceof SongInterface)
                ((SongInterface)activity).onSongStart(SongClass.this);
        }
    }
    void start(int sound) {
        // release() comes first because create(sound) does nothing while a player already exists.
        release(); create(sound);

        if (mp!=null) mp.start();
    }

    void stop() {
        if (mp!=null) {
            mp.stop();
            // A stopped player must be prepared again before start().
            prepared = false;

            if (activity instanceof SongInterface)
                ((SongInterface)activity).onSongStop(SongClass.this);
        }
    }
    void pause() {
        // Checking isPlaying keeps onSongPause from firing for a player that is already paused or
        // stopped.
        if (mp!=null  && isPlaying()) {
            mp.pause();

            if (activity instanceof SongInterface)
                ((SongInterface)activity).onSongPause(SongClass.this);
        }
    }
    public boolean isPlaying() {
        if (mp!=null)
            return mp.isPlaying();
        else return false;
    }

    void reset() {
        if (mp!=null) {
            mp.reset();

            if (activity instanceof SongInterface)
                ((SongInterface)activity).onSongReset(SongClass.this);
        }
    }
    void release() {
        if (mp!=null) {
            try {
                mp.release();
                // Nulled only after a successful release, so that the next start() builds a fresh
                // player; onSongRelease below fires even if release threw.
                mp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (activity instanceof SongInterface)
                ((SongInterface)activity).onSongRelease(SongClass.this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity instanceof SongInterface)
            ((SongInterface)activity).onSongCompletion(SongClass.this);
    }
}
