/*
 * Opens the database file harpa.br at version 1 and creates a table named harpa with six columns.
 * An upgrade drops that table and builds it empty.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HarpaDbHelper extends SQLiteOpenHelper {

    public String lastResult;
    public static final String DATABASE_NAME = "harpa.br";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "songs";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TITLE = "titulo";
    private static final String COLUMN_HINOS = "hinos";

    private static final String COLUMN_SEARCH_TITLE = "busca_titulo";
    private static final String COLUMN_SEARCH_VERSE = "busca_estrofe";
    private static final String COLUMN_LINK_MP3 = "link_mp3";

    private static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_TITLE,
            COLUMN_HINOS, COLUMN_SEARCH_TITLE, COLUMN_SEARCH_VERSE,
            COLUMN_LINK_MP3};

    public HarpaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order is id, titulo, hinos, busca_titulo, busca_estrofe, link_mp3.
        // HymnDatabase.loadSongs reads SELECT * by positions 0 to 5, so reordering columns would
        // shift every field.
        String CREATE_HARPA_TABLE = "CREATE TABLE harpa ( "
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "titulo TEXT, "
                + "hinos TEXT, "
                + "busca_titulo TEXT, "
                + "busca_estrofe TEXT, "
                + "link_mp3 TEXT )";

        // create harpa table
        db.execSQL(CREATE_HARPA_TABLE);

    }

    /**
     * The framework calls this only when the stored version is below DATABASE_VERSION. No rows in
     * harpa survive it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older harpa table if existed
        db.execSQL("DROP TABLE IF EXISTS harpa");

        // create fresh harpa table
        this.onCreate(db);
    }
}
