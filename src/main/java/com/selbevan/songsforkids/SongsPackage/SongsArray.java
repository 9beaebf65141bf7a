/*
 * Fills the song collection with eighteen built-in songs, each given resource ids for its name
 * string, raw track, image and text string, and numbers each song by its array position.
 * SongsClass supplies all navigation and playback over this array. Adding a song needs only one
 * more entry here, since length and ids are derived from the array.
 */
package com.selbevan.songsforkids.SongsPackage;

import com.selbevan.songsforkids.R;

public final class SongsArray extends SongsClass {
    /*
     * An array with all the songs of the app.
     * Each song is created with the resource id of its name, the resource id of the track,
     * the resource id of the image and the resource id of the text.
     */
    public SongsArray() {
        // The array is assigned here because the SongsClass constructor has already run against
        // the empty default array by this point.
        songs = new SongIdClass[] {
                new SongIdClass(R.string.cheburashka, R.raw.cheburashka, R.drawable.cheburashka, R.string.cheburashka_text),
                new SongIdClass(R.string.kogdamoidruzyasomnoy, R.raw.kogdamoidruzyasomnoy, R.drawable.kogdamoidruzyasomnoy, R.string.kogdamoidruzyasomnoy_text),
                new SongIdClass(R.string.spyatustalyyeigrushki, R.raw.spyatustalyyeigrushki, R.drawable.spyatustalyyeigrushki, R.string.spyatustalyyeigrushki_text),
                new SongIdClass(R.string.otulybki, R.raw.otulybki, R.drawable.otulybki, R.string.otulybki_text),
                new SongIdClass(R.string.vtravesidelkuznechik, R.raw.vtravesidelkuznechik, R.drawable.vtravesidelkuznechik, R.string.vtravesidelkuznechik_text),
                new SongIdClass(R.string.antoshka, R.raw.antoshka, R.drawable.antoshka, R.string.antoshka_text),
                new SongIdClass(R.string.chungachanga, R.raw.chungachanga, R.drawable.chungachanga, R.string.chungachanga_text),
                new SongIdClass(R.string.bremenskiyemuzykanty, R.raw.bremenskiyemuzykanty, R.drawable.bremenskiyemuzykanty, R.string.bremenskiyemuzykanty_text),
                new SongIdClass(R.string.pesenkalvenkaicherepakhi, R.raw.pesenkalvenkaicherepakhi, R.drawable.pesenkalvenkaicherepakhi, R.string.pesenkalvenkaicherepakhi_text),
                new SongIdClass(R.string.vospipipipitaniye, R.raw.vospipipipitaniye, R.drawable.vospipipipitaniye, R.string.vospipipipitaniye_text),
                new SongIdClass(R.string.pesenkabarmaleya, R.raw.pesenkabarmaleya, R.drawable.pesenkabarmaleya, R.string.pesenkabarmaleya_text),
                new SongIdClass(R.string.pesenkakrokodilageny, R.raw.pesenkakrokodilageny, R.drawable.pesenkakrokodilageny, R.string.pesenkakrokodilageny_text),
                new SongIdClass(R.string.pesnyabazilioialisy, R.raw.pesnyabazilioialisy, R.drawable.pesnyabazilioialisy, R.string.pesnyabazilioialisy_text),
                new SongIdClass(R.string.mozhetbytvorona, R.raw.mozhetbytvorona, R.drawable.mozhetbytvorona, R.string.mozhetbytvorona_text),
                new SongIdClass(R.string.tochkatochkazapyataya, R.raw.tochkatochkazapyataya, R.drawable.tochkatochkazapyataya, R.string.tochkatochkazapyataya_text),
                new SongIdClass(R.string.kolybelnayamedveditsy, R.raw.kolybelnayamedveditsy, R.drawable.kolybelnayamedveditsy, R.string.kolybelnayamedveditsy_text),
                new SongIdClass(R.string.dvazhdydvachetyre, R.raw.dvazhdydvachetyre, R.drawable.dvazhdydvachetyre, R.string.dvazhdydvachetyre_text),
                new SongIdClass(R.string.cheloveksobakedrug, R.raw.cheloveksobakedrug, R.drawable.cheloveksobakedrug, R.string.cheloveksobakedrug_text),
        };
        // Repeated from the SongsClass constructor, which saw only the empty array and so set
        // length to 0.
        length = songs.length;
        // Ids must equal indexes, for example entry 0 gets id 0, so that getId(song) and
        // setSong(song) resolve to the same slot.
        for (int i = 0; i < songs.length; i++) songs[i].setId(i);
    }

}
