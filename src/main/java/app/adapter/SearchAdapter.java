/*
 * Backs a ListView of filtered hymn search results: each row shows the song number and title,
 * opens Play_Hino on tap, and has a favorite toggle. A snapshot of every song taken at
 * construction is the source for filter, which rewrites the static visible list and calls
 * notifyDataSetChanged so getView rebinds rows from it. Favorites are looked up, removed and added
 * through FavoriteManager with the song title as key, and new ones are numbered from a counter
 * kept in preferences.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.galvovel.harpacristagratis.Play_Hino;
import org.galvovel.harpacristagratis.R;

import app.data.FavoriteManager;
import app.data.FavoritesDbHelper;
import app.data.Song;

/**
 * Adaptador de resultados de pesquisa (lista de hinos filtrados)
 */
public class SearchAdapter extends BaseAdapter {

    public int selected = 0;
    public Context context;
    public FavoritesDbHelper dbHelper;
    public FavoriteManager favorites;
    public String query;
    public int index;

    private LayoutInflater inflater = null;
    private SharedPreferences prefs;
    /**
     * Static and aliased to the list passed in, so filter changes the caller's list directly, and
     * all instances see whichever list was assigned last.
     */
    public static List<Song> visibleItems;
    /**
     * Filled once from the constructor argument; since visibleItems is that same list, this copy
     * is what lets filter bring back songs it cleared.
     */
    private ArrayList<Song> allItems;

    public SearchAdapter(Context c, List<Song> items)
    {
        context = c;
        visibleItems = items;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allItems = new ArrayList<>();
        allItems.clear();
        allItems.addAll(items);
        selected = 0;
    }

    /**
     * Example: "FÉ" lowercases to "fé" and keeps songs whose search title or search verse contains
     * "fé" in any case; an empty string brings back every song. Both sides are lowercased in the
     * default locale.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        visibleItems.clear();
        if (charText.length() == 0) {
            visibleItems.addAll(allItems);
        } else {
            for (Song item : allItems) {
                if (item.getSearchTitle().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || item.getSearchVerse().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    visibleItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class SearchViewHolder {
        public TextView text;
        public TextView number;
        public LinearLayout row;
        public FloatingActionButton favButton;
    }

    public SearchViewHolder holder;

    @Override
    public View getView (final int position, View convertView, ViewGroup parent)
    {
        final Song song;

        View view = convertView;
        if (convertView == null)
        {
            // New helper and manager objects replace the shared fields on each inflation, so every
            // row uses the latest pair.
            dbHelper = new FavoritesDbHelper(context);
            favorites = new FavoriteManager();

            view = inflater.inflate(R.layout.list_row_search, null);

            holder = new SearchViewHolder();
            holder.number = view.findViewById(R.id.tvnum);
            holder.text = view.findViewById(R.id.tvtexto);
            holder.favButton = view.findViewById(R.id.fabfav);
            holder.row = view.findViewById(R.id.ll);

            prefs = context.getApplicationContext().getSharedPreferences(
                    "biblia", Context.MODE_PRIVATE);
            view.setTag(holder);
        }
        else
        {
            holder = (SearchViewHolder) view.getTag();
        }

        final TextView number = holder.number;
        final TextView text = holder.text;
        final FloatingActionButton favButton = holder.favButton;
        final LinearLayout row = holder.row;

        try
        {
            song = visibleItems.get(position);
            final Typeface tf = Typeface.createFromAsset(context.getAssets(), "qs.otf");

            // Set on every bind so the click uses the song at this position now, not whatever the
            // recycled row held before.
            row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(context, Play_Hino.class);
                    intent.putExtra("nome", song.getTitle());
                    intent.putExtra("data", song.getHinos());
                    intent.putExtra("link", song.getLinkMp3());
                    intent.putExtra("posi", song.getSongId());
                    // Starting an activity from a context that is not an Activity requires this
                    // flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // Refreshing the icon each bind keeps a recycled row from showing another song's
            // favorite state.
            if (!favorites.existsInFavorites(context, dbHelper,
                    song.getTitle()))
            {
                favButton.setImageResource(R.drawable.ic_favorite_border);
            }
            else
            {
                favButton.setImageResource(R.drawable.ic_favorite);
            }

            favButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SharedPreferences pref;
                    SharedPreferences.Editor editor;
                    int idfav;

                    // The database is queried again when clicked, so a change made elsewhere since
                    // the bind is respected.
                    if (favorites.existsInFavorites(context, dbHelper, song.getTitle()))
                    {
                        favorites.removeFavorite(context, dbHelper, song.getTitle());
                        favButton.setImageResource(R.drawable.ic_favorite_border);
                    }
                    else
                    {
                        // The id comes from a counter in the "idfavaud" preferences starting at 0:
                        // the first add uses and saves 1, the second uses 2; removing a favorite
                        // never lowers it. apply writes the counter asynchronously.
                        pref = context.getSharedPreferences("idfavaud", Context.MODE_PRIVATE);
                        idfav = pref.getInt("id",0);
                        idfav = idfav + 1;
                        favorites.addFavorite(context, dbHelper,
                                idfav, song.getTitle(), song.getHinos(), song.getSearchTitle(), song.getSearchVerse(), song.getLinkMp3());
                        editor = context.getSharedPreferences("idfavaud", Context.MODE_PRIVATE).edit();
                        editor.putInt("id", idfav);
                        editor.apply();
                        favButton.setImageResource(R.drawable.ic_favorite);
                    }
                }
            });

            try
            {
                number.setTypeface(tf, Typeface.BOLD);
                number.setText(String.valueOf(song.getSongId()));
                text.setTypeface(tf, Typeface.BOLD);
                text.setText(song.getTitle());
            }
            catch (StringIndexOutOfBoundsException siobe)
            {
                siobe.printStackTrace();
            }
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            aioobe.printStackTrace();
        }
        catch (IndexOutOfBoundsException ioobe)
        {
            ioobe.printStackTrace();
        }

        return view;
    }
}
