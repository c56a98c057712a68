/*
 * Lists Song entries as search result rows with a number, a title and a favorite button, and
 * narrows them with filter. The adapter keeps a private snapshot of all songs and a static visible
 * list; filter rebuilds the visible list from the snapshot and notifies the ListView. In getView
 * each row opens Play_Hino for its song when tapped, and the favorite button reads and toggles
 * that song's entry in the favorites database, keyed by title.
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
 * Adaptador de resultados da busca de lista de hinos
 */
public class ListSearchAdapter extends BaseAdapter {

    public int selected = 0;
    public Context context;
    public FavoritesDbHelper dbHelper;
    public FavoriteManager favorites;
    public String query;
    public int index;

    private LayoutInflater inflater = null;
    private SharedPreferences prefs;
    /**
     * Static and set to the caller's own list, so filter clears and refills that same list, and
     * every instance shares whichever list was assigned last.
     */
    public static List<Song> visibleItems;
    /**
     * Copied once in the constructor; because visibleItems is the caller's list, this copy is what
     * filter rebuilds from, so it searches only songs present at construction.
     */
    private ArrayList<Song> allItems;

    public ListSearchAdapter(Context c, List<Song> items)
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
     * Matching is a case-insensitive substring test on the search title or search verse in the
     * default locale. Example: "Graça" becomes "graça" and keeps each song whose lowercased search
     * title or verse contains it; an empty string restores every song. Results keep snapshot
     * order.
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

    public static class ListViewHolder {
        public TextView text;
        public TextView number;
        public LinearLayout row;
        public FloatingActionButton favButton;
    }

    public ListViewHolder holder;

    @Override
    public View getView (final int position, View convertView, ViewGroup parent)
    {
        final Song song;

        View view = convertView;
        if (convertView == null)
        {
            // The helper and manager are recreated on each inflation and stored in shared fields,
            // so all rows use the most recently created pair.
            dbHelper = new FavoritesDbHelper(context);
            favorites = new FavoriteManager();

            view = inflater.inflate(R.layout.list_row_search, null);

            holder = new ListViewHolder();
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
            holder = (ListViewHolder) view.getTag();
        }

        final TextView number = holder.number;
        final TextView text = holder.text;
        final FloatingActionButton favButton = holder.favButton;
        final LinearLayout row = holder.row;

        try
        {
            song = visibleItems.get(position);
            final Typeface tf = Typeface.createFromAsset(context.getAssets(), "qs.otf");

            // Listeners are reassigned on every bind so they capture the song now at this
            // position, not one shown earlier in a recycled row.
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
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // The icon is set on every bind because a recycled row may still show the state of a
            // different song.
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

                    // Existence is checked again at click time rather than read from the icon, so
                    // the toggle follows the database.
                    if (favorites.existsInFavorites(context, dbHelper, song.getTitle()))
                    {
                        favorites.removeFavorite(context, dbHelper, song.getTitle());
                        favButton.setImageResource(R.drawable.ic_favorite_border);
                    }
                    else
                    {
                        // New favorites take ids from a counter in the "idfavaud" preferences:
                        // read with default 0, incremented, used, then stored. Example: with
                        // nothing stored the first favorite gets id 1 and the next id 2; removals
                        // never lower the counter.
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
