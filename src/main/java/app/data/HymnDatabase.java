/*
 * Keeps one shared instance that reads hymn rows from a SQLite file. getInstance builds it on the
 * first call only. loadSongs opens the file at the given path, copies every row of table harpa
 * into the static lists allSongs and songCache, and keeps the open handle in database for close.
 * openDatabase instead takes a writable handle from HarpaDbHelper, which exists only if the first
 * getInstance call passed a null path.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HymnDatabase {

    public static final String DATABASE_NAME = "music.jpg";

    private SQLiteOpenHelper dbHelper;
    private static HymnDatabase instance;
    private SQLiteDatabase database;

    public int position = 0, pageNumber;

    public static String encodedValue = "=IXZ6lWb552buFWM";

    public String hinosPath;
    public String lastResult;

    public String titleFilter;
    public String verseFilter;

    public String currentTitle;
    public String currentHymn;
    public String currentVerse;
    public String currentLink;
    public String searchText;
    public String message;
    public String label;
    public String caption;

    public String notes;

    public static ArrayList<Song> allSongs = new ArrayList<Song>();
    public static ArrayList<Song> songCache = new ArrayList<Song>();
    public static int songCount = 0;

    private HymnDatabase(final Context context, final String path) {
        if (path == null) {
            dbHelper = new HarpaDbHelper(context);
        }
    }

    /**
     * Removes the database named by DATABASE_NAME from the app's database directory. It does not
     * touch the handle held in database.
     */
    public static void deleteDatabase(final Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Later calls return the first instance and ignore both context and path.
     */
    public static HymnDatabase getInstance(final Context context, final String path) {
        if (instance == null) {
            instance = new HymnDatabase(context, path);
        }

        return instance;
    }

    public void close() {

        if (database != null) {
            database.close();
        }
    }

    /**
     * Both static lists are cleared first and then receive the same Song objects, so they share
     * rows. SQLiteException is caught before RuntimeException because it is a subclass. On either,
     * rows read so far stay in the lists. The returned list never receives entries.
     */
    public List<String> loadSongs(String path) {
        allSongs.clear();
        songCache.clear();

        final List<String> songs = new ArrayList<String>();
        final String sql = "SELECT * FROM harpa";
        try {
            database = SQLiteDatabase.openOrCreateDatabase(path, null);

            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            songs.clear();

            while (!cursor.isAfterLast()) {
                Song song = new Song();
                song.setSongId(cursor.getInt(0));
                song.setTitle(cursor.getString(1));
                song.setHinos(cursor.getString(2));
                song.setSearchTitle(cursor.getString(3));
                song.setSearchVerse(cursor.getString(4));
                song.setLinkMp3(cursor.getString(5));

                allSongs.add(song);
                songCache.add(song);

                cursor.moveToNext();
            }
            cursor.close();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return songs;
    }
    // open database

    public void openDatabase() {
        // Throws NullPointerException unless the first getInstance call had a null path.
        database = dbHelper.getWritableDatabase();
    }


}
