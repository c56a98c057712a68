/*
 * Displays the lines of one hymn, each stored as a raw verse fragment with markup, and turns each
 * into readable text as its row is bound. getView reuses rows through a VerseViewHolder, styles
 * chorus entries bold italic in the primary color and other entries bold in the row's original
 * colors, then strips the markup using the constants declared at the end of the class.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.galvovel.harpacristagratis.R;

/**
 * Adaptador de exibição dos versos do hino
 */
public class HymnVerseAdapter extends BaseAdapter {

    public int selected = 0;
    public int count = 0;
    public Context context;
    public String query;
    public int index;

    private LayoutInflater inflater = null;
    private SharedPreferences prefs;
    /**
     * Static, so every instance shares one list and each new adapter replaces the list that older
     * ones read.
     */
    public static List<String> verses;

    public HymnVerseAdapter(Context c, List<String> items)
    {
        context = c;
        verses = items;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selected = 0;
    }

    @Override
    public int getCount() {
        return verses.size();
    }

    @Override
    public Object getItem(int position) {
        return verses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class VerseViewHolder {
        public TextView text;
        /**
         * Text colors captured when the row is first inflated, used to restore a recycled row that
         * last showed a chorus in the primary color.
         */
        public ColorStateList colors;
    }

    public VerseViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if(convertView == null)
        {
            view = inflater.inflate(R.layout.list_row_play_hino, null);

            holder = new VerseViewHolder();
            holder.text = view.findViewById(R.id.tvtitulo);
            holder.colors = holder.text.getTextColors();
            view.setTag(holder);
        }
        else
        {
            holder = (VerseViewHolder) view.getTag();
        }

        final TextView text = holder.text;
        String t = verses.get(position);
        final Typeface tf = Typeface.createFromAsset(context.getAssets(), "qs.otf");

        try
        {
            try
            {
                if (t.contains(CHORUS_TAG))
                {
                    text.setTypeface(tf, Typeface.BOLD_ITALIC);
                    text.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                else
                {
                    text.setTypeface(tf, Typeface.BOLD);
                    text.setTextColor(holder.colors);
                }

                // Worked example: '<verse label="2" type="v"><![CDATA[Text]]>' loses the prefix,
                // the verse opener becomes a newline and ']]>' is removed, leaving "2", a newline
                // and "Text".
                if (t.contains(VERSE_LABEL_PREFIX))
                {
                    t = t.replace(VERSE_LABEL_PREFIX, "");
                }

                if (t.contains(VERSE_OPEN))
                {
                    t = t.replace(VERSE_OPEN, "\n");
                }

                // For a chorus labelled "1" the opener becomes a "Refrão" heading and substring(1)
                // drops the leading "1", so the row starts with a newline; any other label, such
                // as "2", stays in front and reads "2° Refrão".
                if (t.trim().contains(CHORUS_OPEN))
                {
                    CharSequence refr;
                    if (t.startsWith("1"))
                    {
                        refr = t.replace(CHORUS_OPEN, "\nRefrão\n\n");
                        t = refr.toString().substring(1);
                    }
                    else
                    {
                        refr = t.replace(CHORUS_OPEN, "\n° Refrão\n\n");
                        t = refr.toString();
                    }
                }

                if (t.contains(CDATA_END))
                {
                    t = t.replace(CDATA_END, "");
                }

                text.setText(t);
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

    public static String CHORUS_TAG = "type=\"c\"";
    public static String VERSE_LABEL_PREFIX = "<verse label=\"";
    public static String VERSE_OPEN = "\" type=\"v\"><![CDATA[";
    public static String CHORUS_OPEN = "\" type=\"c\"><![CDATA[";
    public static String CDATA_END = "]]>";
}
