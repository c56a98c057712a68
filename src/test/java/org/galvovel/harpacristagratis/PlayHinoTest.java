/*
 * Robolectric tests of the hymn screen Play_Hino, opened from a fresh launcher as a row tap does.
 * Streams come from Robolectric's shadow media player, which knows only the addresses stream
 * registered. idle moves the main looper's clock, so preparation delays, playback time and posted
 * work happen on demand. Tests read Play_Hino's fields directly and check the recents and
 * favourites databases and the log.
 */
package org.galvovel.harpacristagratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.RecentDbHelper;
import app.data.Song;

@RunWith(RobolectricTestRunner.class)
public class PlayHinoTest {

    static final String LINK = "https://audio.hymnal.example/luz-da-manha.mp3";

    /** Opens the hymn at this row of the launcher's list, as a tap does. */
    static Play_Hino open(Menu_Activity menu, int position) {
        MenuActivityTest.row(menu.lv, position).findViewById(R.id.ll).performClick();
        // Robolectric only records the started intent, so the activity is built here from it and
        // taken through setup.
        Play_Hino hymn = Robolectric.buildActivity(Play_Hino.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        idle(0);
        return hymn;
    }

    static Play_Hino open(int position) {
        return open(MenuActivityTest.launch(), position);
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; 0 runs only
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Registers a stream with the host's media player: the host's part. */
    static void stream(String url) {
        // 60000 is the stream's duration and 10 its preparation delay, both in ms. An address
        // never registered makes the shadow player fail, which aStreamThatCannotLoadShowsTheToast
        // relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    /** The first hymn, its stream loaded by the play button. */
    static Play_Hino loaded() {
        stream(LINK);
        Play_Hino hymn = open(0);
        click(hymn, R.id.fabplay);
        // 50 ms passes the 10 ms preparation delay, so the player is prepared when this returns.
        idle(50);
        return hymn;
    }

    static List<String> verses(Play_Hino hymn) {
        ListView list = hymn.findViewById(R.id.lv2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvtitulo))
                    .getText().toString());
        }
        return rows;
    }

    static CharSequence title(Play_Hino hymn) {
        return ((Toolbar) hymn.findViewById(R.id.toolbar)).getTitle();
    }

    static int favouriteIcon(Play_Hino hymn) {
        Drawable icon = ((Toolbar) hymn.findViewById(R.id.toolbar)).getMenu().getItem(0).getIcon();
        // The resource id the favourite action's icon was made from, so tests can tell ic_favorite
        // from ic_favorite_border.
        return shadowOf(icon).getCreatedFromResId();
    }

    static void click(Play_Hino hymn, int id) {
        hymn.findViewById(id).performClick();
    }

    @Test
    public void showsTheTitleAndOneRowAVerseWithChorusesMarked() {
        Play_Hino hymn = open(3);
        assertEquals("Canção do Peregrino", title(hymn));
        // A verse row is its number, a line break and its text. A chorus row sets Refrão off with
        // line breaks; the second chorus row has 2 on its own line first.
        assertEquals(List.of("1\nPeregrino nesta terra Vou seguindo para o lar",
                "\nRefrão\n\nLá no céu, lá no céu Um dia vou morar",
                "2\nCada passo da jornada O Senhor vem me guiar",
                "2\n° Refrão\n\nCanta, canta, peregrino O teu dia vai chegar"), verses(hymn));
        ListView list = hymn.findViewById(R.id.lv2);
        TextView verse = list.getAdapter().getView(0, null, list).findViewById(R.id.tvtitulo);
        View chorusRow = list.getAdapter().getView(3, null, list);
        TextView chorus = chorusRow.findViewById(R.id.tvtitulo);
        // Verses are bold in the default colour, choruses bold italic in colorPrimary.
        assertEquals(Typeface.BOLD, verse.getTypeface().getStyle());
        assertEquals(Typeface.BOLD_ITALIC, chorus.getTypeface().getStyle());
        assertEquals(hymn.getColor(R.color.colorPrimary), chorus.getCurrentTextColor());
        assertNotEquals(hymn.getColor(R.color.colorPrimary), verse.getCurrentTextColor());
        // the chorus row, recycled for a verse, takes the verse colour again
        list.getAdapter().getView(0, chorusRow, list);
        assertEquals(verse.getCurrentTextColor(), chorus.getCurrentTextColor());
    }

    @Test
    public void playStreamsTheLinkWithItsControls() {
        Play_Hino hymn = loaded();
        assertEquals(DataSource.toDataSource(LINK), shadowOf(hymn.mediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.mp3Image).getVisibility());
        assertEquals(View.GONE, hymn.pb.getVisibility());
        assertEquals(60000, hymn.seekBar.getMax());

        click(hymn, R.id.media_play);
        idle(5000);
        assertTrue(hymn.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.media_pause).getVisibility());
        // The stream is 60000 ms long and 5000 ms have played, so 55 s remain, the time shown.
        assertEquals("0 min, 55 seg", hymn.durationText.getText().toString());
        int seen = hymn.seekBar.getProgress();
        hymn.forward(null);
        idle(0);
        // forward moves 2000 ms past the position the seek bar showed.
        assertEquals(seen + 2000, hymn.mediaPlayer.getCurrentPosition());
        hymn.rewind(null);
        hymn.rewind(null);
        idle(0);
        // Two rewinds take 4000 ms off seen + 2000, landing 2000 before seen.
        assertEquals(seen - 2000, hymn.mediaPlayer.getCurrentPosition());

        click(hymn, R.id.media_pause);
        assertFalse(hymn.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.media_play).getVisibility());
    }

    @Test
    public void streamAddressRewritesMobileTkAndFallsBackToTheNumber() {
        Menu_Activity menu = MenuActivityTest.launch();
        // Row 2's mobile.tk link becomes mobile.xyz; row 1's address is built from its hymn
        // number, 2.
        assertEquals("https://mobile.xyz/hinos/3.mp3", open(menu, 2).url);
        assertEquals("https://audio.hymnal.example/2.mp3", open(menu, 1).url);
    }

    @Test
    public void aStreamThatCannotLoadShowsTheToast() {
        Play_Hino hymn = open(1);
        // Row 1's address was never registered with stream, so loading fails: the toast shows and
        // the progress bar is hidden.
        click(hymn, R.id.fabplay);
        assertEquals("Não foi possível se conectar com o Servidor!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, hymn.pb.getVisibility());
    }

    @Test
    public void previousAndNextStepThroughTheListToItsEnds() {
        stream("https://audio.hymnal.example/2.mp3");
        Play_Hino hymn = open(0);
        // At the first hymn, previous only shows the first toast.
        click(hymn, R.id.fableft);
        assertEquals(hymn.getString(R.string.first), ShadowToast.getTextOfLatestToast());
        ((Toolbar) hymn.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_fav, 0);

        // The first hymn was just made a favourite. The border icon on hymn 2 and the filled icon
        // back on hymn 1 show that the icon follows each hymn shown.
        click(hymn, R.id.fabright);
        assertEquals("Caminho de Paz", title(hymn));
        assertEquals("2\nNas horas de luta e de dor Descanso no teu amor", verses(hymn).get(2));
        assertEquals(R.drawable.ic_favorite_border, favouriteIcon(hymn));
        // Play after stepping loads the new hymn's stream, registered at the start of the test.
        click(hymn, R.id.fabplay);
        idle(50);
        assertEquals(DataSource.toDataSource("https://audio.hymnal.example/2.mp3"),
                shadowOf(hymn.mediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.mp3Image).getVisibility());

        click(hymn, R.id.fableft);
        assertEquals("Luz da Manhã", title(hymn));
        assertEquals(R.drawable.ic_favorite, favouriteIcon(hymn));
        for (int i = 0; i < 4; i++) {
            // Four steps from the first hymn reach the fifth and last.
            click(hymn, R.id.fabright);
        }
        assertEquals("Estrela Guia", title(hymn));
        click(hymn, R.id.fabright);
        assertEquals(hymn.getString(R.string.last), ShadowToast.getTextOfLatestToast());
        // One more step only shows the toast and stays on the last hymn.
        assertEquals("Estrela Guia", title(hymn));
    }

    @Test
    public void theFavouriteActionAddsAndRemoves() {
        Play_Hino hymn = open(0);
        Toolbar toolbar = hymn.findViewById(R.id.toolbar);
        assertEquals(R.drawable.ic_favorite_border, favouriteIcon(hymn));
        toolbar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        assertEquals(hymn.getString(R.string.favo_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, favouriteIcon(hymn));
        assertEquals("Luz da Manhã", hymn.favoriteStore.getAllSongs().get(0).getTitle());
        toolbar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        assertEquals(hymn.getString(R.string.item_del), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border, favouriteIcon(hymn));
        assertEquals(0, hymn.favoriteStore.getAllSongs().size());
    }

    static List<String> recents(Context context) {
        List<String> rows = new ArrayList<>();
        for (Song song : new RecentDbHelper(context).getAllSongs()) {
            // One line per recents row: the hymn id, a space, then the padded counter.
            rows.add(song.getSongId() + " " + song.getSearchVerse());
        }
        return rows;
    }

    @Test
    public void eachHymnShownIsRecordedNewestFirst() {
        Play_Hino hymn = open(0);
        click(hymn, R.id.fabright);
        assertEquals(List.of("2 002", "1 001"), recents(hymn));
        click(hymn, R.id.fableft);
        // Showing hymn 1 again drops its 001 row and adds it anew with 003 at the top, so each
        // hymn appears once.
        assertEquals(List.of("1 003", "2 002"), recents(hymn));
    }

    @Test
    public void recentIdsArePaddedToThreeDigits() {
        Menu_Activity menu = MenuActivityTest.launch();
        menu.getSharedPreferences("idrecente", 0).edit().putInt("id", 8).commit();
        Play_Hino hymn = open(menu, 0);
        click(hymn, R.id.fabright);
        menu.getSharedPreferences("idrecente", 0).edit().putInt("id", 99).commit();
        click(hymn, R.id.fabright);
        // The stored counter is incremented, then padded to three digits. 8 gives 009 for hymn 1
        // and then 010 for hymn 2; after 99 is set, hymn 3 gets 100.
        assertEquals(List.of("3 100", "2 010", "1 009"), recents(hymn));
    }

    @Test
    public void theBannerFallsBackAndEachHymnShownIsTracked() {
        Play_Hino hymn = open(0);
        click(hymn, R.id.fabright);
        ViewGroup banner = hymn.findViewById(R.id.lad);
        assertEquals(2, banner.getChildCount());
        // With the ad stub serving no ad, the lad container ends up hidden with two children.
        assertEquals(View.GONE, banner.getVisibility());
        List<String> views = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScreenTracker")) {
            views.add(item.msg);
        }
        // One log line per hymn shown, written by ScreenTracker.trackView with the tracking id,
        // the activity name, and Hino plus the title.
        assertEquals(List.of("UA-00000000-0 Play_Hino: Hino Luz da Manhã",
                "UA-00000000-0 Play_Hino: Hino Caminho de Paz"), views);
    }

    @Test
    public void audioFocusPausesAndResumesAndLeavingReleasesThePlayer() {
        Play_Hino hymn = loaded();
        click(hymn, R.id.media_play);
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) hymn.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(hymn.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(hymn.mediaPlayer.isPlaying());

        MediaPlayer player = hymn.mediaPlayer;
        // Navigating up finishes the screen and releases the player; END is the state release
        // leaves it in.
        assertTrue(hymn.onSupportNavigateUp());
        assertTrue(hymn.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void recreatingTheScreenReleasesThePlayingPlayer() {
        Play_Hino hymn = loaded();
        click(hymn, R.id.media_play);
        MediaPlayer player = hymn.mediaPlayer;
        // recreate destroys this instance, and the player it held, kept in player, must end up
        // released.
        hymn.recreate();
        idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
