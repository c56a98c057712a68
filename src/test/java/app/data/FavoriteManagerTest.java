/*
 * Robolectric tests on the app's database helpers, each against the fresh application a test gets.
 * The first drives FavoriteManager through add, repeated add and remove and reads its toasts; the
 * second checks RecentDbHelper.updateSong.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.galvovel.harpacristagratis.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    @Test
    public void addAlreadyThereAndRemove() {
        Context context = RuntimeEnvironment.getApplication();
        FavoritesDbHelper db = new FavoritesDbHelper(context);
        FavoriteManager favorites = new FavoriteManager();

        favorites.addFavorite(context, db, 3, "Rio de Água Viva", "", "", "", "");
        assertEquals(context.getString(R.string.favo_sucess), ShadowToast.getTextOfLatestToast());
        // The same title under another id is still refused, so duplicates are found by title, not
        // by id.
        favorites.addFavorite(context, db, 4, "Rio de Água Viva", "", "", "", "");
        assertEquals(context.getString(R.string.ja_add_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllSongs().size());
        assertTrue(favorites.existsInFavorites(context, db, "Rio de Água Viva"));
        // a part of a stored title is not that title
        assertFalse(favorites.existsInFavorites(context, db, "Rio"));

        favorites.removeFavorite(context, db, "Rio de Água Viva");
        assertEquals(context.getString(R.string.item_del), ShadowToast.getTextOfLatestToast());
        assertFalse(favorites.existsInFavorites(context, db, "Rio de Água Viva"));
        assertEquals(0, db.getAllSongs().size());
    }

    @Test
    public void updateChangesEveryRowWithTheLinkAndKeepsTheirIds() {
        RecentDbHelper db = new RecentDbHelper(RuntimeEnvironment.getApplication());
        db.addSong(new Song(2, "Caminho de Paz", "", "", "001", ""));
        db.addSong(new Song(5, "Estrela Guia", "", "", "002", ""));
        // Only id 5 is named, yet row 2 changes too. The two rows differ in id, title and fifth
        // field and share only the empty fourth and sixth fields, so the update matches on those.
        // getSong still finds both rows by their ids.
        assertTrue(db.updateSong(5, "Caminho de Paz", "letra", "", "003", ""));
        assertEquals("letra", db.getSong(2).getHinos());
        assertEquals("letra", db.getSong(5).getHinos());
    }
}
