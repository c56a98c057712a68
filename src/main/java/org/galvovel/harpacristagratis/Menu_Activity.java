/*
 * Builds the hymn launcher: onCreate copies the bundled database, loads its songs, keeps them in
 * hymnAdapter and shows it, then hooks the search field. The shown field ties the rest together.
 * show swaps the list's adapter and clears the search text, and every text change goes through
 * filter to whichever adapter is shown. The options menu picks which adapter that is.
 */
package org.galvovel.harpacristagratis;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.adapter.AppListAdapter;
import app.adapter.ListSearchAdapter;
import app.adapter.MenuSearchAdapter;
import app.adapter.SearchAdapter;
import app.ads.AdBanner;
import app.analytics.FeedItem;
import app.data.FavoritesDbHelper;
import app.data.HymnDatabase;
import app.data.RecentDbHelper;

/**
 * Launcher: lists the hymns of the bundled database under a search field. Its menu puts the
 * hymns, the favourites, the recents or the recommended apps into the list.
 */
public class Menu_Activity extends AppCompatActivity {

    /**
     * Reset to 0 by MenuSearchAdapter.filter on every path that leaves rows visible.
     */
    public static int searchInputMode = 0;

    /**
     * The recommended apps, one object each with the store package id, name, text and thumbnail
     * address.
     */
    public static final String APPS_FILE = "apps.json";

    public ListView lv;
    public EditText search;
    public MenuSearchAdapter hymnAdapter;
    /**
     * The adapter the list shows now; the search field filters it.
     */
    public BaseAdapter shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setSupportActionBar(findViewById(R.id.toolbar));
        lv = findViewById(R.id.lv);
        search = findViewById(R.id.search);
        // Must run before hymnAdapter is built, since the adapter is handed the allSongs list this
        // call fills.
        loadHymns();
        hymnAdapter = new MenuSearchAdapter(this, HymnDatabase.allSongs);
        show(hymnAdapter);
        // Added after the first show, so that call's setText("") does not reach filter; the
        // clearing done by every later show does.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        AdBanner.loadBannerInto(this, findViewById(R.id.banner), "ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * Copies the bundled database from the assets over the one in the databases folder, so each
     * start reads a fresh copy, and reads its hymns into HymnDatabase.allSongs and songCache.
     */
    private void loadHymns() {
        // Order matters: the instance is taken, the old file deleted, the asset copied in its
        // place, and only then are songs read from that path.
        HymnDatabase database = HymnDatabase.getInstance(this, null);
        HymnDatabase.deleteDatabase(this);
        File file = getDatabasePath(HymnDatabase.DATABASE_NAME);
        // On a first start the databases folder may be missing, and FileOutputStream could not
        // create the file.
        file.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(HymnDatabase.DATABASE_NAME);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            // Only the stack trace is printed; loadSongs below still runs on whatever the path
            // holds.
            e.printStackTrace();
        }
        database.loadSongs(file.getPath());
        database.close();
    }

    /**
     * Reads the whole asset into memory, decodes it as UTF-8 and parses it as one JSON array. A
     * missing key throws JSONException out of the loop, so the apps parsed before it are kept and
     * the rest dropped. A missing or unreadable file gives an empty list.
     */
    private List<FeedItem> loadApps() {
        List<FeedItem> apps = new ArrayList<>();
        try (InputStream in = getAssets().open(APPS_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                apps.add(new FeedItem(app.getString("package"), app.getString("name"),
                        app.getString("thumbnail"), app.getString("text")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * Copies in 8192-byte chunks until read gives -1 at end of stream; the callers close both
     * streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    private void show(BaseAdapter adapter) {
        // Set before the text is cleared, because setText("") fires the watcher and filter must
        // clear the new adapter, not the one being replaced.
        shown = adapter;
        search.setText("");
        lv.setAdapter(adapter);
    }

    private void filter(String text) {
        // Adapters of other types, AppListAdapter among them, ignore the search text.
        if (shown instanceof MenuSearchAdapter) {
            ((MenuSearchAdapter) shown).filter(text);
        } else if (shown instanceof SearchAdapter) {
            ((SearchAdapter) shown).filter(text);
        } else if (shown instanceof ListSearchAdapter) {
            ((ListSearchAdapter) shown).filter(text);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The hymn adapter is reused, while favourites, recents and apps are read afresh on every
        // pick, so rows added since then show up. Returning true tells the framework the item was
        // handled.
        if (id == R.id.action_hinos) {
            show(hymnAdapter);
        } else if (id == R.id.action_favoritos) {
            show(new SearchAdapter(this, new FavoritesDbHelper(this).getAllSongs()));
        } else if (id == R.id.action_recentes) {
            show(new ListSearchAdapter(this, new RecentDbHelper(this).getAllSongs()));
        } else if (id == R.id.action_apps) {
            show(new AppListAdapter(this, loadApps()));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
