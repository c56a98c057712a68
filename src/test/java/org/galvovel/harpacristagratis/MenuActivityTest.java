/*
 * Robolectric tests of the launcher, along with the helpers the other test classes share. launch
 * builds Menu_Activity and runs its pending main-looper work. row builds a fresh row view for a
 * position, and titles reads every row's title text.
 */
package org.galvovel.harpacristagratis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    static Menu_Activity launch() {
        Menu_Activity activity = Robolectric.buildActivity(Menu_Activity.class).setup().get();
        // Runs the tasks queued on the main looper during setup before a test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tvtexto)).getText().toString());
        }
        return titles;
    }

    @Test
    public void launchListsTheBundledHymns() {
        Menu_Activity activity = launch();
        assertEquals(List.of("Luz da Manhã", "Caminho de Paz", "Rio de Água Viva", "Canção do Peregrino",
                "Estrela Guia"), titles(activity.lv));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void searchByTitleOrVerseInAnyCase() {
        Menu_Activity activity = launch();
        activity.search.setText("CAMINHO");
        assertEquals(List.of("Caminho de Paz"), titles(activity.lv));
        // fonte is in no title, so the search also looks through the verse text.
        activity.search.setText("fonte");
        assertEquals(List.of("Rio de Água Viva"), titles(activity.lv));
        activity.search.setText("xyzzy");
        assertEquals(activity.getString(R.string.nenhumr), ShadowToast.getTextOfLatestToast());
        // With no match the toast shows and all five rows stay, rather than an empty list.
        assertEquals(5, activity.lv.getAdapter().getCount());
    }

    @Test
    public void tappingARowOpensTheHymn() {
        Menu_Activity activity = launch();
        row(activity.lv, 2).findViewById(R.id.ll).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Play_Hino.class.getName(), intent.getComponent().getClassName());
        assertEquals("Rio de Água Viva", intent.getStringExtra("nome"));
        // The third row carries position 3 and its database link unchanged; Play_Hino rewrites
        // that address later.
        assertEquals(3, intent.getIntExtra("posi", 0));
        assertEquals("https://mobile.tk/hinos/3.mp3", intent.getStringExtra("link"));
    }
}
