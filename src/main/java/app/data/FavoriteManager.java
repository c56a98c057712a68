/*
 * Thin wrappers over FavoritesDbHelper and RecentDbHelper that test whether a title is present,
 * add a Song only when its title is not found, and delete by title. Every method catches any
 * exception and prints its stack trace. After an exception the exists methods answer false and the
 * add methods skip the insert and any toast. The favorite variants report outcomes with short
 * toasts while the recent variants stay silent.
 */
package app.data;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.galvovel.harpacristagratis.R;

public class FavoriteManager {

    public final Handler handler = new Handler();
    public Timer timer = new Timer();
    public int retryCount = 0;
    public TimerTask timerTask;
    public TextView verseView, titleView;
    public Dialog dialog;
    public String query;

    public FavoriteManager() {
    }

    /**
     * Asks searchTitle for the first title containing musica and answers true only when that title
     * equals musica exactly. Example: with rows "Luz Eterna" and "Luz", asking for "Luz" answers
     * false if "Luz Eterna" comes back first. A miss returns a fixed sentinel string, so the
     * answer is false.
     */
    public boolean existsInFavorites(Context context, FavoritesDbHelper db, String musica) {
        try {
            if (!db.searchTitle(musica, context).equals(musica)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean existsInRecent(Context context, RecentDbHelper db, String musica) {
        try {
            if (!db.searchTitle(musica, context).equals(musica)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * The item_del toast shows even when no row had that exact title, since the deleted-row count
     * is not checked.
     */
    public void removeFavorite(Context context, FavoritesDbHelper db, String musica) {
        try {
            db.deleteSongByTitle(musica);
            Toast.makeText(context, R.string.item_del, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeRecent(Context context, RecentDbHelper db, String musica) {
        try {
            db.deleteSongByTitle(musica);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts only when the same exact-title test as existsInFavorites fails. On an empty table,
     * onUpgrade first drops and recreates it, then both branches insert the same Song and show
     * favo_sucess. A found title shows ja_add_fav instead.
     */
    public void addFavorite(Context context, FavoritesDbHelper db, int id, String musica, String hinos,
                            String busca_titulo, String busca_estrofe, String link_mp3) {
        try {
            Toast toast;
            if (!db.searchTitle(musica, context).equals(musica)) {
                if (db.getAllSongs().size() == 0) {
                    db.onUpgrade(db.getWritableDatabase(), 1, 1);
                    db.addSong(new Song(id, musica, hinos,
                            busca_titulo, busca_estrofe, link_mp3));
                    toast = Toast.makeText(context, R.string.favo_sucess, Toast.LENGTH_SHORT);
                } else {
                    db.addSong(new Song(id, musica, hinos,
                            busca_titulo, busca_estrofe, link_mp3));
                    toast = Toast.makeText(context, R.string.favo_sucess, Toast.LENGTH_SHORT);
                }
            } else {
                toast = Toast.makeText(context, R.string.ja_add_fav, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRecent(Context context, RecentDbHelper db, int id, String musica, String hinos,
                           String busca_titulo, String busca_estrofe, String link_mp3) {
        try {
            if (!db.searchTitle(musica, context).equals(musica)) {
                if (db.getAllSongs().size() == 0) {
                    db.onUpgrade(db.getWritableDatabase(), 1, 1);
                    db.addSong(new Song(id, musica, hinos,
                            busca_titulo, busca_estrofe, link_mp3));
                } else {
                    db.addSong(new Song(id, musica, hinos,
                            busca_titulo, busca_estrofe, link_mp3));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
