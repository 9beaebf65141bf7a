/*
 * Holds an array of songs that each know their index, plus one current position, so callers can
 * address a song either by index or through the current one. link() hands the context to every
 * song before playback, and load() binds each song's image view. next() and prev() move the
 * current position around the array in a cycle. Each playback call is forwarded to the chosen
 * song's SongClass method with exceptions caught and logged, so a bad index or a player failure
 * yields a log line, or false for isPlaying, instead of a crash. The methods ending in All apply
 * the same call to every song.
 */
package com.selbevan.songsforkids.SongsPackage;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SongsClass implements Iterable<SongClass> {
    private final String LOG_TAG = "myLogsSongsArray";

    /*
     * An array with all the songs; subclasses fill it.
     */
    protected SongIdClass[] songs = {};
    /**
     * Only the constructors set it, from songs.length.
     */
    public int length;
    /**
     * Index of the current song, used by every method without an id argument; starts at the first
     * song.
     */
    private int songInt = 0;

    /*
     * We call with each element of the array the setId() function
     * so that each element knows its id.
     */
    public SongsClass() {
        // This runs before a subclass constructor assigns its array, so songs is still empty here
        // and length becomes 0.
        length = songs.length;
        for (int i = 0; i < songs.length; i++) songs[i].setId(i);
    }

    /*
     * Регистрируем в каждом элементе массива активити Activity.
     * Если этого не сделать, интерфейсные методы не будут вызываться.
     */
    public void link(Context activity) {
        // A null context is ignored, so the songs keep whatever context they already had.
        if (activity != null) {
            for (SongClass song : songs) song.link(activity);
        }
    }
    public void load(int id, ImageView imageView) {
        // Passing the index lets the song record its own position as it binds the view.
        songs[id].load(id, imageView);
    }

    /*
     * These methods move through the array cyclically.
     */
    public SongIdClass next() {
        // Wraps forward: with 18 songs, from 17 the pre-increment gives 18, which resets to 0.
        if (++songInt == songs.length) songInt = 0;
        return songs[songInt];
    }
    public SongIdClass prev() {
        // Wraps backward: from 0 the position is set to length and then decremented to the last
        // index, for example 17 for 18 songs.
        if (songInt==0) songInt = songs.length;
        return songs[--songInt];
    }

    /*
     * A song that knows its position in the array.
     */
    public static class SongIdClass extends SongClass {
        private int id = 0;
        /**
         * Set once the song's image view is bound through load(int, ImageView); no shown method
         * clears it.
         */
        private boolean load = false;

        SongIdClass(int name, int song, int image, int text) {
            super(name, song, image, text);
        }
        SongIdClass(int name, String stream, int image, int text) {
            super(name, stream, image, text);
        }

        /*
         * Method, which is called when loading an image.
         * Also stores the position of the element.
         */
        private void load(int id, ImageView imageView) {
            // Overwrites the id given by setId with the index passed from SongsClass.load.
            this.id = id;
            load = true;
            super.load(imageView);
        }
        private boolean isLoad() {
            return load;
        }
        private int getId() {
            return id;
        }

        void setId(int id) {
            this.id = id;
        }
    }

    /*
     * Methods specified as public for calling them outside the class
     * and retrieving data from arrays.
     */

    public boolean isLoad(int id) {
        return songs[id].isLoad();
    }
    public int getId() {
        return songInt;
    }
    public int getId(SongClass song) {
        // Any other SongClass is matched by name resource id against the array, returning the
        // first match, or -1 when none matches.
        if (song instanceof SongIdClass) return ((SongIdClass) song).getId();
        else {
            for (SongIdClass element : songs) {
                if (element.getName() == song.getName()) {
                    return element.getId();
                }
            }
        }
        return -1;
    }
    public int getName() {
        return songs[songInt].getName();
    }
    public int getName(int id) {
        return songs[id].getName();
    }
    public int getText() {
        return songs[songInt].getText();
    }
    public int getText(int id) {
        return songs[id].getText();
    }
    public int getImage() {
        return songs[songInt].getImage();
    }
    public int getImage(int id) {
        return songs[id].getImage();
    }
    public void setImageView(ImageView imageView) {
        songs[songInt].setImageView(imageView);
    }
    public ImageView getImageView() {
        return songs[songInt].getImageView();
    }
    public void setImageView(int id, ImageView imageView) {
        songs[id].setImageView(imageView);
    }
    public ImageView getImageView(int id) {
        return songs[id].getImageView();
    }
    public MediaPlayer getMediaPlayer() {
        return songs[songInt].getMediaPlayer();
    }
    public MediaPlayer getMediaPlayer(int id) {
        return songs[id].getMediaPlayer();
    }
    public SongClass song() {
        return songs[songInt];
    }
    public SongClass song(int id) {
        return songs[id];
    }
    public SongClass setSong(int id) {
        // Sets the current position used by every method that takes no id argument.
        songInt = id; return songs[id];
    }
    public SongClass setSong(SongClass song) {
        // Returns null and keeps the current position for a song that does not carry an index.
        if (song instanceof SongIdClass) return setSong(((SongIdClass) song).getId());
        return null;
    }

    /*
     * Methods specified as public for calling them outside the class
     * and working with data arrays.
     */

    public void start() {
        // Any exception, including one from an invalid position, is logged rather than thrown.
        try {
            songs[songInt].start();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.start() "+e.getMessage());
        }
    }
    public void stop() {
        try {
            songs[songInt].stop();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.stop() "+e.getMessage());
        }
    }
    public void pause() {
        try {
            songs[songInt].pause();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.pause() "+e.getMessage());
        }
    }
    public void reset() {
        try {
            songs[songInt].reset();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.reset() "+e.getMessage());
        }
    }
    public void release() {
        try {
            songs[songInt].release();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.release() "+e.getMessage());
        }
    }
    public boolean isPlaying() {
        try {
            return songs[songInt].isPlaying();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.isPlaying() "+e.getMessage());
        }
        return false;
    }
    public void start(int id) {
        try {
            songs[id].start();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.start(int id) "+e.getMessage());
        }
    }
    /**
     * Plays the raw resource start through the song's one-off player, replacing any player it had.
     */
    public void start(int id, int start) {
        try {
            songs[id].start(start);
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.start(int id) "+e.getMessage());
        }
    }
    public void stop(int id) {
        try {
            songs[id].stop();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.stop(int id) "+e.getMessage());
        }
    }
    public void pause(int id) {
        try {
            songs[id].pause();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.pause(int id) "+e.getMessage());
        }
    }
    public void reset(int id) {
        try {
            songs[id].reset();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.reset(int id) "+e.getMessage());
        }
    }
    public void release(int id) {
        try {
            songs[id].release();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.release(int id) "+e.getMessage());
        }
    }
    public boolean isPlaying(int id) {
        try {
            return songs[id].isPlaying();
        } catch (Exception e) {
            Log.e(LOG_TAG, "SongsArray.isPlaying(int id) "+e.getMessage());
        }
        return false;
    }
    public void stopAll() {
        for (SongClass element : songs) {
            // Each song gets its own try block, so one failure does not skip the rest.
            try {
                element.stop();
            } catch (Exception e) {
                Log.e(LOG_TAG, "SongsArray.stopAll() "+e.getMessage());
            }
        }
    }
    public void pauseAll() {
        for (SongClass element : songs) {
            try {
                element.pause();
            } catch (Exception e) {
                Log.e(LOG_TAG, "SongsArray.pauseAll() "+e.getMessage()+" "+element);
            }
        }
    }
    public void resetAll() {
        for (SongClass element : songs) {
            try {
                element.reset();
            } catch (Exception e) {
                Log.e(LOG_TAG, "SongsArray.resetAll() "+e.getMessage()+" "+element);
            }
        }
    }
    public void releaseAll() {
        for (SongClass element : songs) {
            try {
                element.release();
            } catch (Exception e) {
                Log.e(LOG_TAG, "SongsArray.releaseAll() "+e.getMessage()+" "+element);
            }
        }
    }
    public int isPlayingAll() {
        for (SongIdClass element : songs) {
            try {
                // Returns the id of the first playing song in array order, or -1 once the loop
                // finds none.
                if (element.isPlaying()) return element.getId();
            } catch (Exception e) {
                Log.e(LOG_TAG, "SongsArray.isPlayingAll() "+e.getMessage()+" "+element);
            }
        }
        return -1;
    }

    @Override
    public Iterator<SongClass> iterator() {
        // Iterates over a copy of the array, so removing through the iterator leaves the songs
        // array unchanged.
        List<SongClass> list = new ArrayList<>();
        for (SongIdClass songIdClass : songs) list.add(songIdClass);
        return list.iterator();
    }
}
