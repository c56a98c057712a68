/*
 * Robolectric tests of the launcher's other lists, each on a fresh launch with empty databases.
 * The helpers act as a user does: choose picks a toolbar menu item and star taps a row's favourite
 * button. opened taps a row and returns the hymn name carried by the intent it started.
 */
package org.galvovel.harpacristagratis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.data.FavoritesDbHelper;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    static void choose(Menu_Activity menu, int item) {
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    static void star(Menu_Activity menu, int position) {
        // The row comes from a fresh getView call, not from the screen, yet its click still
        // reaches the adapter's listener.
        MenuActivityTest.row(menu.lv, position).findViewById(R.id.fabfav).performClick();
    }

    static String opened(Menu_Activity menu, int position) {
        MenuActivityTest.row(menu.lv, position).findViewById(R.id.ll).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a start is never
        // read twice.
        return shadowOf(menu).getNextStartedActivity().getStringExtra("nome");
    }

    @Test
    public void favouritesAreListedSearchedOpenedAndTakenOff() {
        Menu_Activity menu = MenuActivityTest.launch();
        star(menu, 0);
        assertEquals(menu.getString(R.string.favo_sucess), ShadowToast.getTextOfLatestToast());
        // Rows 0 and 2 of the hymn list are Luz da Manhã and Rio de Água Viva, the two titles the
        // favourites list then shows.
        star(menu, 2);
        choose(menu, R.id.action_favoritos);
        assertEquals(List.of("Luz da Manhã", "Rio de Água Viva"), MenuActivityTest.titles(menu.lv));
        // Upper-case ÁGUA still matches Água: the favourites search ignores case.
        menu.search.setText("ÁGUA");
        assertEquals(List.of("Rio de Água Viva"), MenuActivityTest.titles(menu.lv));
        assertEquals("Rio de Água Viva", opened(menu, 0));
        // Starring a row that is already a favourite removes it, leaving one of the two.
        star(menu, 0);
        assertEquals(menu.getString(R.string.item_del), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavoritesDbHelper(menu).getAllSongs().size());

        choose(menu, R.id.action_hinos);
        // Choosing the hymns clears the search, so all five hymns return rather than only the ÁGUA
        // match.
        assertEquals("", menu.search.getText().toString());
        assertEquals(5, menu.lv.getAdapter().getCount());
    }

    @Test
    public void recentsListTheHymnsShownNewestFirst() {
        Menu_Activity menu = MenuActivityTest.launch();
        PlayHinoTest.open(menu, 0);
        PlayHinoTest.open(menu, 2);
        choose(menu, R.id.action_recentes);
        // The hymn at row 2 was opened last, so it leads.
        assertEquals(List.of("Rio de Água Viva", "Luz da Manhã"), MenuActivityTest.titles(menu.lv));
        menu.search.setText("luz");
        assertEquals(List.of("Luz da Manhã"), MenuActivityTest.titles(menu.lv));
        assertEquals("Luz da Manhã", opened(menu, 0));
        star(menu, 0);
        // A star in the recents list adds the hymn to the favourites as well.
        assertEquals("Luz da Manhã", new FavoritesDbHelper(menu).getAllSongs().get(0).getTitle());
    }

    @Test
    public void appsShowNameTextAndThumbnail() throws InterruptedException {
        Menu_Activity menu = MenuActivityTest.launch();
        choose(menu, R.id.action_apps);
        assertEquals(3, menu.lv.getAdapter().getCount());
        View row = MenuActivityTest.row(menu.lv, 0);
        assertEquals("Bíblia Sagrada", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Leia a Bíblia todos os dias", ((TextView) row.findViewById(R.id.txtsubt)).getText().toString());
        assertEquals(menu.getString(R.string.inst), ((TextView) row.findViewById(R.id.fabinst)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.thumbnail);
        // the loader shows ic_launcher until the thumbnail asset is decoded on its own threads
        for (int i = 0; i < 100 && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher; i++) {
            // Polls at most 100 times, 50 ms apart, so about 5 s in all, idling the main looper so
            // the loader's posted result is applied.
            Thread.sleep(50);
            PlayHinoTest.idle(0);
        }
        // -1 means the drawable was not made from a resource, so the decoded thumbnail has
        // replaced the launcher icon.
        assertEquals(-1, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        assertEquals(48, thumbnail.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void installOpensTheMarketOrElseTheWebStore() {
        Menu_Activity menu = MenuActivityTest.launch();
        choose(menu, R.id.action_apps);
        MenuActivityTest.row(menu.lv, 1).findViewById(R.id.fabinst).performClick();
        assertEquals(menu.getString(R.string.instale) + " Devocional Diário", ShadowToast.getTextOfLatestToast());
        // By default Robolectric records any started intent, so the market address is taken as it
        // is.
        assertEquals(Uri.parse("market://details?id=org.example.devocional"),
                shadowOf(menu).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=org.example.devocional"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here, starting an intent that no activity resolves throws. Only the web address has
        // a resolver, so the market intent fails and the click falls back to the store page.
        shadowOf(menu.getApplication()).checkActivities(true);
        MenuActivityTest.row(menu.lv, 1).findViewById(R.id.fabinst).performClick();
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }
}
