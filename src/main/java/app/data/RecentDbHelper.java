package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

/** Memorized last songs. */
public class RecentDbHelper extends SQLiteOpenHelper {

/**
 * Holds the result of the latest findTitle or searchTitle call on the songsR table. It is shared
 * by everyone using this helper instance.
 */
public String lastResult;

    // database version
    private static final int DATABASE_VERSION = 1;

    // database name
    public static final String DATABASE_NAME = "rec";

    private static final String TABLE_NAME = "songsR";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TITLE = "titulo";
    private static final String COLUMN_HINOS = "hinos";

    private static final String COLUMN_SEARCH_TITLE = "busca_titulo";
    private static final String COLUMN_SEARCH_VERSE = "busca_estrofe";
    private static final String COLUMN_LINK_MP3 = "link_mp3";

    private static final String[] ALL_COLUMNS = { COLUMN_ID, COLUMN_TITLE, COLUMN_HINOS, COLUMN_SEARCH_TITLE, COLUMN_SEARCH_VERSE, COLUMN_LINK_MP3 };

    public RecentDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Column order here fixes cursor indices 0 to 5 in getSong and getAllSongs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_SONGS_TABLE = "CREATE TABLE songsR ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "titulo TEXT, "
                + "hinos TEXT, "
                + "busca_titulo TEXT, "
                + "busca_estrofe TEXT, "
                + "link_mp3 TEXT )";

        // create songsR table
        db.execSQL(CREATE_SONGS_TABLE);

    }

    /**
     * FavoriteManager also calls this directly when the recent list is empty. It deletes every
     * row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older songsR table if existed
        db.execSQL("DROP TABLE IF EXISTS songsR");

        // create fresh songsR table
        this.onCreate(db);
    }
    //---------------------------------------------------------------------

    /**
     * CRUD operations (create "add", read "get", update, delete) song + get all songs
     */

    public void addSong(Song song) {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // The caller's id is written explicitly. A duplicate id makes insert return -1 and add
        // nothing, without throwing. Closing afterwards means the next call reopens the database.
        values.put(COLUMN_ID, song.getSongId()); // get id
        values.put(COLUMN_TITLE, song.getTitle()); // get title
        values.put(COLUMN_HINOS, song.getHinos()); // get hinos

        values.put(COLUMN_SEARCH_TITLE, song.getSearchTitle());
        values.put(COLUMN_SEARCH_VERSE, song.getSearchVerse());
        values.put(COLUMN_LINK_MP3, song.getLinkMp3());

        // 3. insert
        db.insert(TABLE_NAME, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();

    }

    /**
     * Callers must pass an existing id. With no matching row, the columns are read before the
     * cursor's first row.
     */
    public Song getSong(int id) {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_NAME, // a. table
                        ALL_COLUMNS, // b. column names
                        " id = ?", // c. selections
                        new String[] { String.valueOf(id) }, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor.getCount() > 0)
            cursor.moveToFirst();

        // 4. build song object
        Song song = new Song();
        song.setSongId(cursor.getInt(0));
        song.setTitle(cursor.getString(1));
        song.setHinos(cursor.getString(2));

        song.setSearchTitle(cursor.getString(3));
        song.setSearchVerse(cursor.getString(4));
        song.setLinkMp3(cursor.getString(5));

        cursor.close();
        // 5. return song
        return song;
    }


    /**
     * Substring search that is case-insensitive for ASCII letters. A % or _ inside the title acts
     * as a wildcard. Returns the first match, or "!@#$%%" when nothing matches.
     */
    public String findTitle(String songTitle, Context context) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_NAME, // a. table
                        new String[]{COLUMN_TITLE}, // b. column names
                        "titulo LIKE ?",
                        new String[]{'%' + songTitle + '%'},
                        null,
                        null,
                        null);
        if (cursor.moveToFirst()) {
            lastResult = cursor.getString(0);
        } else {
            lastResult = "!@#$%%";
        }
        cursor.close();
        return lastResult;
    }

    /**
     * Same rule as findTitle. addRecent inserts only when this result differs from the title it
     * passed.
     */
    public String searchTitle(String musica, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.query(TABLE_NAME, // a. table
                new String[]{COLUMN_TITLE}, // b. column names
                "titulo LIKE ?",
                new String[]{'%' + musica + '%'},
                null,
                null,
                null);
        if (c.moveToFirst()) {
            lastResult = c.getString(0);
        } else {
            lastResult = "!@#$%%";
        }
        c.close();
        return lastResult;
    }


    //udtade de registro
    public boolean updateSong(int id, String titulo, String hinos, String busca_titulo, String busca_estrofe, String link_mp3) {
        // Matches rows by link_mp3 rather than id, so all rows sharing the link change; their ids
        // stay as they are. Always returns true.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, titulo);
        values.put(COLUMN_HINOS, hinos);

        values.put(COLUMN_SEARCH_TITLE, busca_titulo);
        values.put(COLUMN_SEARCH_VERSE, busca_estrofe);
        values.put(COLUMN_LINK_MP3, link_mp3);

        db.update(TABLE_NAME, values, "link_mp3 = ? ", new String[]{link_mp3});
        db.close();
        return true;
    }

    // delete song by title
    public int deleteSongByTitle(String title) {
        // Exact, case-sensitive title match. Returns the number of rows deleted, 0 when none.
        return getWritableDatabase().delete(TABLE_NAME, COLUMN_TITLE + " = ?",new String[]{title});
    }

    /**
     * Deletes by title alone, so every row with that title goes.
     */
    public void deleteSong(Song song) {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. delete
        db.delete(TABLE_NAME, COLUMN_TITLE + " = ?", new String[] { String.valueOf(song.getTitle()) });

        // 3. close
        db.close();

    }

    /**
     * get all songs
     */
    public List<Song> getAllSongs() {
        // Ordered by busca_estrofe descending, compared as text. Numeric strings therefore sort as
        // text: "9" lists before "10". An empty table gives an empty list.
        List<Song> songs = new LinkedList<Song>();

        // 1. build the query

        String query = "SELECT  * FROM " + TABLE_NAME + " ORDER BY +" + COLUMN_SEARCH_VERSE + " DESC";


        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build song and add it to list
        Song song = null;
        if (cursor.moveToFirst()) {
            do {
                song = new Song();
                song.setSongId(cursor.getInt(0));
                song.setTitle(cursor.getString(1));
                song.setHinos(cursor.getString(2));

                song.setSearchTitle(cursor.getString(3));
                song.setSearchVerse(cursor.getString(4));
                song.setLinkMp3(cursor.getString(5));
                // add song to songs
                songs.add(song);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return songs
        return songs;
    }
}
