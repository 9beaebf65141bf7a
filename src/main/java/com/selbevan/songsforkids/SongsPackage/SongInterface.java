/*
 * Callbacks that SongClass sends to its linked context when a song loads, changes playback state,
 * or has its image clicked or long-clicked.
 */
package com.selbevan.songsforkids.SongsPackage;

public interface SongInterface {
    void onSongLoad(SongClass song);
    void onSongStart(SongClass song);
    void onSongStop(SongClass song);
    void onSongPause(SongClass song);
    void onSongReset(SongClass song);
    void onSongRelease(SongClass song);
    void onSongCompletion(SongClass song);
    void onSongClickListener(SongClass songClass);
    boolean onSongLongClickListener(SongClass songClass);
}
