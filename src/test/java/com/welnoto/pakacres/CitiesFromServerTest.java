/*
 * Checks that picking Buy on MainScreen leads to CitySelectionScreen, whose list fills with the
 * stub server's city names and then shrinks as a query is typed into its search box. The shown
 * helper reads the names straight from the list's adapter.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SearchView;

import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.sellbuy.CitySelectionScreen;
import com.welnoto.pakacres.adapters.CityCustomAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubApiServer;

public class CitiesFromServerTest extends AppTest {

    static List<String> shown(ListView list) {
        return ((CityCustomAdapter) list.getAdapter()).cityList;
    }

    @Test
    public void buyListsTheServersCitiesAndTheSearchBoxNarrowsThem() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(R.string.main_screen_buy));
        CitySelectionScreen cities = next(main, CitySelectionScreen.class);
        ListView list = cities.findViewById(R.id.city_listView);
        waitFor("the cities", () -> list.getAdapter().getCount() > 0);

        // The expected list keeps the iteration order of the server's cityTree keys, and
        // assertEquals compares order as well as content.
        List<String> expected = new ArrayList<>(StubApiServer.state().cityTree.keySet());
        // With more than one city, the search below has names it must drop.
        assertTrue(expected.size() > 1);
        assertEquals(expected, shown(list));

        ((SearchView) cities.findViewById(R.id.searchbox)).setQuery("isl", false);
        // The lower-case query "isl" must still match "Islamabad" and leave it alone in the list.
        assertEquals(List.of("Islamabad"), shown(list));
    }
}
