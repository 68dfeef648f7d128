/*
 * Robolectric tests of the property search: choosing a city and area from MainScreen, paging and
 * sorting the result list, and opening a listing's images, tabs, map and contact form. They also
 * check the Property comparators and the row adapters on their own. Each flow starts from a
 * freshly built activity and moves screen to screen through the inherited click, next and pick
 * helpers, polling with waitFor while the stub server answers in the background. The listings the
 * app shows are read back from the TransferableData singleton, and what the server holds or
 * received is read from StubApiServer.state(), so many assertions compare the screen with the
 * server's own data.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.screens.ImageViewFullScreen;
import com.welnoto.pakacres.activities.screens.ListPropertyScreen;
import com.welnoto.pakacres.activities.screens.NewSearchScreen;
import com.welnoto.pakacres.activities.screens.PropertyLocationFragment;
import com.welnoto.pakacres.activities.screens.PropertyViewScreen;
import com.welnoto.pakacres.adapters.ListPropertyAdapter;
import com.welnoto.pakacres.adapters.PropertyFeaturesAdapter;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.model.PropertyFeature;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;
import com.welnoto.pakacres.views.SpinnerEditText;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubApiServer;

public class SearchTest extends AppTest {

    /** The shipped cities file, as the app reads it. */
    static JSONObject citiesAsset() throws Exception {
        // Reads the whole asset as one token: the \A delimiter matches only at the start of input,
        // so next() returns the entire stream, and try-with-resources closes it.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("cities.json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Drains the iterator into a list in its own order, so JSONObject keys can be compared with a
     * spinner's choices as an ordered list.
     */
    static List<String> strings(Iterator<String> keys) {
        List<String> out = new ArrayList<>();
        keys.forEachRemaining(out::add);
        return out;
    }

    /** From MainScreen's Search: picks the city (and area, when given) and searches. */
    static ListPropertyScreen search(String city, String area) {
        // Rows are 4 placeholders until the answer comes: a list left by an earlier search must not pass for it.
        TransferableData.getInstance(RuntimeEnvironment.getApplication()).setPropertyList(null);
        // Each call builds a new MainScreen, so successive searches in one test do not share
        // screen state.
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(R.string.main_screen_search));
        NewSearchScreen search = next(main, NewSearchScreen.class);
        pick((SpinnerEditText<?>) search.findViewById(R.id.select_city), city);
        // A null area skips the neighbourhood pick and searches the whole city.
        if (area != null) {
            pick((SpinnerEditText<?>) search.findViewById(R.id.select_neightbourhood), area);
        }
        click(search, search.getString(R.string.search));
        return next(search, ListPropertyScreen.class);
    }

    /**
     * The list the result screen stores in the shared TransferableData; search() sets it to null
     * first, so callers can poll until it is set again.
     */
    static List<Property> shown() {
        return TransferableData.getInstance(RuntimeEnvironment.getApplication()).getPropertyList();
    }

    static List<Long> prices() {
        List<Long> out = new ArrayList<>();
        // Assumes each shown price parses as a plain whole number; Long.parseLong throws on
        // anything else, which fails the test.
        for (Property p : shown()) out.add(Long.parseLong(p.getProperty_price()));
        return out;
    }

    static View row(RecyclerView list, int position) {
        // Idles the main looper so the RecyclerView lays out after a scroll or sort;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll the position into view first.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchListsTheCitysListingsPageByPageAndSortsThem() throws Exception {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(R.string.main_screen_search));
        NewSearchScreen search = next(main, NewSearchScreen.class);
        click(search, search.getString(R.string.search));
        // Searching before a city is chosen must show this toast.
        assertEquals("Please Select city", ShadowToast.getTextOfLatestToast());

        SpinnerEditText<?> city = search.findViewById(R.id.select_city);
        // The city choices must be the asset's keys in the order the JSONObject yields them; the
        // latest dialog is dismissed afterwards, before a city is picked.
        assertEquals(strings(citiesAsset().keys()), choices(city));
        ShadowDialog.getLatestDialog().dismiss();
        pick(city, "Karachi");
        List<String> areas = choices((SpinnerEditText<?>) search.findViewById(R.id.select_neightbourhood));
        JSONArray karachiAreas = citiesAsset().getJSONArray("Karachi");
        // The area list follows the chosen city: its size and first entry must match Karachi's
        // array in the asset.
        assertEquals(karachiAreas.length(), areas.size());
        assertEquals(karachiAreas.getString(0), areas.get(0));
        ShadowDialog.getLatestDialog().dismiss();

        click(search, search.getString(R.string.search));
        ListPropertyScreen list = next(search, ListPropertyScreen.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds 12 rows, fewer than the server's Karachi listings (checked below),
        // so a second page is needed to see them all.
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 12);

        Set<String> karachi = new HashSet<>();
        for (JsonObject l : StubApiServer.state().listings) {
            if (l.get("property_city").getAsString().equals("Karachi")) karachi.add(l.get("post_title").getAsString());
        }
        // Guards the paging check: with 12 or fewer Karachi listings, the wait below would pass
        // without any further page being loaded.
        assertTrue(karachi.size() > 12);
        // Scrolling to position 11, the last row of the first page, is what should bring the next
        // page; the wait then requires the count to reach every Karachi listing.
        rows.scrollToPosition(11);
        waitFor("the next page", () -> rows.getAdapter().getItemCount() == karachi.size());
        Set<String> titles = new HashSet<>();
        for (Property p : shown()) titles.add(p.getPost_title());
        // Compared as sets of titles, so order and page boundaries do not matter, but a missing or
        // extra listing fails.
        assertEquals(karachi, titles);

        View price = list.findViewById(R.id.menu_price);
        // The first click sorts low to high and relabels the button; the second click, below,
        // flips the order to high to low.
        price.performClick();
        assertEquals(list.getString(R.string.bottom_bar_price_low2hi), texts(price).get(0));
        List<Long> ascending = prices();
        // sort(null) uses natural Long order, giving the expected ascending list to compare with
        // what the screen stored.
        ascending.sort(null);
        assertEquals(ascending, prices());
        rows.scrollToPosition(0);
        // The top row's price text must be the smallest price exactly as String.valueOf prints it,
        // with no grouping or currency.
        assertEquals(String.valueOf(ascending.get(0)), ((TextView) row(rows, 0).findViewById(R.id.priceTv)).getText().toString());
        price.performClick();
        assertEquals(list.getString(R.string.bottom_bar_price_hi2low), texts(price).get(0));
        Collections.reverse(ascending);
        assertEquals(ascending, prices());

        // Sharing the top row opens a chooser whose wrapped intent's text starts with that
        // listing's title.
        row(rows, 0).findViewById(R.id.shareImgBtn).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(shown().get(0).getPost_title()));

        // Filter reopens the search form as a filter, with the current city already filled in.
        click(list, list.getString(R.string.filter));
        NewSearchScreen filter = next(list, NewSearchScreen.class);
        assertEquals("Karachi", ((TextView) filter.findViewById(R.id.select_city)).getText().toString());
        assertEquals("FILTER", ((TextView) filter.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void searchByAreaShowsThatAreasListingsOrNoResult() {
        search("Lahore", "DHA Phase 5");
        // search() cleared the stored list, so this wait ends only on this search's answer.
        waitFor("the area's listings", () -> shown() != null);
        assertEquals(List.of("10 Marla house in DHA Phase 5"), shown().stream().map(Property::getPost_title).collect(Collectors.toList()));

        ListPropertyScreen list = search("Lahore", "Johar Town");
        // The test expects no Lahore listing in Johar Town: the no-result view must show and the
        // list must be gone.
        waitFor("no result", () -> list.findViewById(R.id.no_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Picasso hands its results over in batches after a delay: lets the clock run while waiting. */
    static void waitForImage(String what, ImageView image, int width) {
        waitFor(what, () -> {
            // Advances the clock 100 ms per poll so Picasso's delayed delivery can run; a
            // placeholder or a different image fails the width check, so the wait ends only on a
            // bitmap of exactly that width.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
        });
    }

    @Test
    public void aListingOpensWithItsImagesTabsAndContactForm() {
        ListPropertyScreen list = search("Lahore", null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for more than one row and for a stored list, so the date sort below has data to
        // order.
        waitFor("the listings", () -> rows.getAdapter().getItemCount() > 1 && shown() != null);
        // After the date sort, index 0 is taken as the oldest listing, and the test expects it to
        // carry exactly two images.
        list.findViewById(R.id.menu_date).performClick();
        Property oldest = shown().get(0);
        assertEquals(2, oldest.getImages().size());
        row(rows, 0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent started by tapping the row is replayed into a controller that is kept, so the
        // screen can be torn down at the end.
        ActivityController<PropertyViewScreen> controller = Robolectric.buildActivity(PropertyViewScreen.class, open).setup();
        PropertyViewScreen view = controller.get();

        ImageView header = view.findViewById(R.id.property_header_img);
        
        waitForImage("the header image", header, 300);
        // With two images, each arrow moves the position and the header tap opens full screen at
        // it: right from 0 gives 1, right again wraps to 0, and left from 0 wraps to 1.
        int[] expected = {1, 0, 1};
        int[] arrows = {R.id.image_slider_right, R.id.image_slider_right, R.id.image_slider_left};
        ImageViewFullScreen full = null;
        for (int i = 0; i < arrows.length; i++) {
            view.findViewById(arrows[i]).performClick();
            header.performClick();
            assertEquals(expected[i], Util.SELECTED_IMAGE_POSITION);
            // Each tap opens a new full-screen activity; only the last one is kept for the image
            // check.
            full = next(view, ImageViewFullScreen.class);
        }
        waitForImage("the full image", full.findViewById(R.id.full_screen_img), 835);

        TabLayout tabs = view.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(List.of("Description", "Features", "Location", "Contact"), titles);
        // Idles so the tab fragments create their views before their fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(oldest.getPost_title(), ((TextView) view.findViewById(R.id.property_desc_title_tv)).getText().toString());
        ListView features = view.findViewById(R.id.property_features_listView);
        List<String> available = new ArrayList<>();
        View reused = null;
        // The same row view is passed back as convertView for every position, so a value left over
        // from an earlier row would show up in the collected texts.
        for (int i = 0; i < features.getAdapter().getCount(); i++) {
            reused = features.getAdapter().getView(i, reused, features);
            available.addAll(texts(reused));
        }
        // Only the listing's available features are expected, in this order.
        assertEquals(List.of("Gas Heat", "Back Yard", "Front Yard", "Laundry"), available);

        tabs.getTabAt(2).select();
        // locationMap returns null until the tab's fragment has a view, so the wait covers both
        // the map and its first marker.
        waitFor("the map", () -> locationMap(view) != null && !locationMap(view).getMarkers().isEmpty());
        assertEquals(new LatLng(Double.parseDouble(oldest.getProperty_latitude()), Double.parseDouble(oldest.getProperty_longitude())),
                locationMap(view).getMarkers().get(0).getPosition());

        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Call and message must use the listing's phone number, as a tel: and an smsto: Uri.
        view.findViewById(R.id.property_holder_call).performClick();
        Intent dial = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + oldest.getPhone_no(), dial.getData().toString());
        view.findViewById(R.id.property_holder_msg).performClick();
        Intent sms = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + oldest.getPhone_no(), sms.getData().toString());

        // nanoTime makes the text unique, so it can be found among every text the stub server has
        // recorded.
        String message = "Is it still available? " + System.nanoTime();
        ((EditText) view.findViewById(R.id.url_et1)).setText("Hina");
        ((EditText) view.findViewById(R.id.url_et3)).setText("hina@mail.example");
        ((EditText) view.findViewById(R.id.url_et4)).setText(message);
        view.findViewById(R.id.contact_btn).performClick();
        // Sending without a phone number sets this error on the phone field's layout.
        assertEquals("Please enter your Phone Number.", ((TextInputLayout) view.findViewById(R.id.text_input_layout2)).getError());
        ((EditText) view.findViewById(R.id.url_et2)).setText("03451112222");
        view.findViewById(R.id.contact_btn).performClick();
        // The name field emptying is taken as the sign that the send finished, since the form is
        // cleared on success.
        waitFor("the message", () -> ((EditText) view.findViewById(R.id.url_et1)).getText().length() == 0);
        State.SentText sent = StubApiServer.state().sentTexts.stream().filter(t -> t.text.contains(message)).findFirst().get();
        assertEquals(oldest.getPhone_no(), sent.to);
        assertEquals("hina@mail.example", sent.fromEmail);
        assertEquals("", ((EditText) view.findViewById(R.id.url_et2)).getText().toString());
        assertEquals("", ((EditText) view.findViewById(R.id.url_et3)).getText().toString());
        // The phone number is appended to the message after a newline and a space.
        assertTrue(sent.text, sent.text.endsWith("\n 03451112222"));

        // A message sent as the user leaves: its answer comes to no screen, and nothing breaks.
        String late = "Leaving now " + System.nanoTime();
        ((EditText) view.findViewById(R.id.url_et1)).setText("Hina");
        ((EditText) view.findViewById(R.id.url_et2)).setText("03451112222");
        ((EditText) view.findViewById(R.id.url_et3)).setText("hina@mail.example");
        ((EditText) view.findViewById(R.id.url_et4)).setText(late);
        // The click and the teardown run while this thread holds the state object's monitor, so
        // any code that locks the same object waits until the screen is destroyed.
        synchronized (StubApiServer.state()) {
            view.findViewById(R.id.contact_btn).performClick();
            controller.pause().stop().destroy();
        }
        // Waits until the text is recorded and no AsyncTask is still running, then idles the main
        // looper so any result posted back runs against the destroyed screen; a throw there would
        // fail the test.
        waitFor("the late answer", () -> StubApiServer.state().sentTexts.stream().anyMatch(t -> t.text.contains(late))
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Property listing(String id, String price, String rooms, String size, String date) {
        // Builds a bare Property holding only the fields the comparators read.
        Property p = new Property();
        p.setID(id);
        p.setProperty_price(price);
        p.setProperty_rooms(rooms);
        p.setProperty_size(size);
        p.setPost_date(date);
        return p;
    }

    /** The ids in the order the comparator sorts them, once it is seen to answer each pair both ways alike. */
    static String sorted(Comparator<Property> order, List<Property> listings) {
        for (Property a : listings) {
            for (Property b : listings) {
                // Antisymmetry check over every ordered pair, a listing paired with itself
                // included, so compare(a, a) must be 0; for example, if compare(a, b) is 1,
                // compare(b, a) must be negative. The message names the pair that failed.
                assertEquals(a.getID() + " " + b.getID(), -Integer.signum(order.compare(b, a)), Integer.signum(order.compare(a, b)));
            }
        }
        List<Property> out = new ArrayList<>(listings);
        // Sorts a copy, because List.of is immutable and sorting it in place would throw.
        out.sort(order);
        return out.stream().map(Property::getID).collect(Collectors.joining());
    }

    @Test
    public void everySortPutsUnreadableThenEmptyValuesLastInBothOrders() {
        // For each field the five listings mix readable, unreadable and empty values; for price, b
        // is 99.5, e is 1200000, a is 2,500,000,000 with grouping commas, c is 'on call' and d is
        // empty.
        List<Property> all = List.of(
                listing("a", "2,500,000,000", "3", "1 Kanal", "2024-03-05 09:00:00"),
                listing("b", "99.5", "x", "5 Marla", "2024-03-01 09:00:00"),
                listing("c", "on call", "", "5Marla", "yesterday"),
                listing("d", "", "1", "", ""),
                listing("e", "1200000", "2", "1200 Sq Ft Apartment", "2024-03-03 09:00:00"));
        // Ascending price gives b, e, a, then unreadable c and empty d; descending reverses only
        // the readable part, giving a, e, b, c, d.
        assertEquals("beacd", sorted(new Property.CompPrice(0), all));
        assertEquals("aebcd", sorted(new Property.CompPrice(1), all));
        // Rooms ascending give d 1, e 2, a 3, then b 'x' as unreadable and c empty last;
        // descending gives a, e, d, b, c.
        assertEquals("deabc", sorted(new Property.CompBed(0), all));
        assertEquals("aedbc", sorted(new Property.CompBed(1), all));
        // Sizes in different units are ranked together, 1200 Sq Ft below 5 Marla below 1 Kanal,
        // while '5Marla' with no space counts as unreadable and sorts after them.
        assertEquals("ebacd", sorted(new Property.CompSize(0), all));
        assertEquals("abecd", sorted(new Property.CompSize(1), all));
        // By post date b is earliest, then e, then a; 'yesterday' is not read as a date and sorts
        // after them, and the empty date comes last.
        assertEquals("beacd", sorted(new Property.CompDate(0), all));
        assertEquals("aebcd", sorted(new Property.CompDate(1), all));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aReusedRowShowsOnlyItsOwnListingsValues() {
        // The first stub listing supplies every field and its images, while bare has only a price,
        // so rebinding one holder to bare shows whether old values linger.
        Property full = new Gson().fromJson(StubApiServer.state().listings.get(0), Property.class);
        Property bare = listing("0", "100", "", "", "");
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        // Without a skeleton config, as the adapter allows.
        RecyclerView.Adapter adapter = new ListPropertyAdapter(screen, List.of(full, bare), null, list);
        assertEquals(2, adapter.getItemCount());
        // Creating and binding directly, without laying out the RecyclerView, reuses one holder
        // for two positions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        ImageView photo = holder.itemView.findViewById(R.id.photoACImgV);
        // Waits until the first listing's photo loads at its known width, so a bitmap left over
        // after the rebind would be detectable.
        waitForImage("the first listing's photo", photo, 525);
        assertEquals(full.getProperty_size(), ((TextView) holder.itemView.findViewById(R.id.property_size)).getText().toString());
        adapter.bindViewHolder(holder, 1);
        for (int id : new int[]{R.id.bath_count, R.id.bed_count, R.id.property_size}) {
            assertEquals("", ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        // After the rebind the photo view must not keep the first listing's bitmap.
        assertFalse(photo.getDrawable() instanceof BitmapDrawable);

        PropertyFeaturesAdapter features = new PropertyFeaturesAdapter(
                List.of(new PropertyFeature("Pool", true), new PropertyFeature("Gym", false)), screen);
        // Row 0's view is reused for row 1: only Gym's text must show, and because Gym is not
        // available its image must be cleared.
        View row = features.getView(1, features.getView(0, null, null), null);
        assertEquals(List.of("Gym"), texts(row));
        assertNull(((ImageView) row.findViewById(R.id.feature_img)).getDrawable());
    }

    static GoogleMap locationMap(PropertyViewScreen view) {
        for (Fragment f : view.getSupportFragmentManager().getFragments()) {
            if (f instanceof PropertyLocationFragment && f.getView() != null) {
                // Returns the map of the first location fragment that has a view; it stays null
                // until that tab is created, which the caller's wait allows for.
                return ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.property_map_container)).getMap();
            }
        }
        return null;
    }
}
