/*
 * Robolectric tests of the buying path: city, society, phase, property search, phase summary, the
 * plots of a block, a plot's sellers, and its top three offers. The helpers chain these screens:
 * choose walks from MainScreen to the phase screen, and pick types into the search box and then
 * taps the matching row. await waits for a screen that is started after background work, and rows
 * collects every text in a list. Selections travel between screens through the TransferableData
 * singleton, and the stored offers live in the stub server's state.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.dialogues.LandingDialogueScreen;
import com.welnoto.pakacres.activities.dialogues.SignInUpDialogueScreen;
import com.welnoto.pakacres.activities.sellbuy.CitySelectionScreen;
import com.welnoto.pakacres.activities.sellbuy.ListingBlocksSummaryScreen;
import com.welnoto.pakacres.activities.sellbuy.PhaseSelectionScreen;
import com.welnoto.pakacres.activities.sellbuy.PhaseSummaryScreen;
import com.welnoto.pakacres.activities.sellbuy.PlotOfferPriceScreen;
import com.welnoto.pakacres.activities.sellbuy.PropertySelectionScreen;
import com.welnoto.pakacres.activities.sellbuy.SocietySelectionScreen;
import com.welnoto.pakacres.activities.sellbuy.TopThreeOffersDialogueScreen;
import com.welnoto.pakacres.handler.JsonHandler;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubApiServer;

public class BuyTest extends AppTest {

    /** From MainScreen's Buy or Sell, searching each list for the name and tapping it, then Next. */
    static PhaseSelectionScreen choose(int startButton, String city, String society, String phase) {
        // Builds a new MainScreen for each call, so every walk starts from a fresh screen.
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(startButton));
        CitySelectionScreen cities = next(main, CitySelectionScreen.class);
        ListView cityList = cities.findViewById(R.id.city_listView);
        // The city list fills after background work, so the test waits for it before searching it.
        waitFor("the cities", () -> cityList.getAdapter().getCount() > 0);
        pick(cities, R.id.city_listView, city);
        SocietySelectionScreen societies = next(cities, SocietySelectionScreen.class);
        pick(societies, R.id.society_listView, society);
        click(societies, societies.getString(R.string.next));
        PhaseSelectionScreen phases = next(societies, PhaseSelectionScreen.class);
        pick(phases, R.id.society_listView, phase);
        // Tapping Next here starts the property screen, which the caller takes with next().
        click(phases, phases.getString(R.string.next));
        return phases;
    }

    static void pick(Activity screen, int list, String name) {
        ((SearchView) screen.findViewById(R.id.searchbox)).setQuery(name, false);
        clickRow(screen.findViewById(list), name);
    }

    static <T extends Activity> T await(Activity from, Class<T> expected) {
        // peekNextStartedActivity leaves the intent in place, so next() can still consume it after
        // the wait.
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /**
     * Empty strings for area and price are also accepted, as the offer test does.
     */
    static PhaseSummaryScreen search(PropertySelectionScreen form, String area, String price) {
        ((EditText) form.findViewById(R.id.property_area_number_picker)).setText(area);
        ((EditText) form.findViewById(R.id.property_selection_price)).setText(price);
        click(form, form.getString(R.string.property_selection_search_btn));
        return await(form, PhaseSummaryScreen.class);
    }

    /** The texts of every row of the list, as its adapter shows them. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView, so rows off screen count too. The texts are
            // flattened, so an index into the result depends on how many texts each row shows.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void matchingCriteriaReachThePlotsSellersAndOthersGiveAnEmptySummary() {
        PropertySelectionScreen form = next(choose(R.string.main_screen_buy, "Lahore", "DHA", "Phase 5"), PropertySelectionScreen.class);
        // Toggles the corner option, which shows up later in the matching plot's row as "Corner".
        click(form, form.getString(R.string.label_corner));
        PhaseSummaryScreen summary = search(form, "10", "30000000");
        // 30,000,000 equals 3 × 10,000,000, one crore being ten million, so the price field reads
        // "3 crore".
        assertEquals("3 crore", ((TextView) form.findViewById(R.id.price_in_words_et)).getText().toString().trim());

        // The first four texts belong to block A's row; the second one is parsed as the number of
        // plots the next screen must list.
        List<String> blockA = rows(summary.findViewById(R.id.phase_summary_listView)).subList(0, 4);
        assertEquals("A", blockA.get(0));
        clickRow(summary.findViewById(R.id.phase_summary_listView), "A");
        ListingBlocksSummaryScreen plots = next(summary, ListingBlocksSummaryScreen.class);
        assertEquals(Integer.parseInt(blockA.get(1)), ((ListView) plots.findViewById(R.id.phase_summary_listView)).getCount());
        assertEquals("Lahore>DHA>Phase 5", ((TextView) plots.findViewById(R.id.toolbar_subtitle)).getText().toString());
        // Joining the texts with "|" checks that block and number, "Corner", and the size appear
        // as consecutive texts in one row.
        assertTrue(String.join("|", rows(plots.findViewById(R.id.phase_summary_listView))).contains("A & 12|Corner\n|10Marla"));
        clickRow(plots.findViewById(R.id.phase_summary_listView), "A & 12");
        PlotOfferPriceScreen sellers = next(plots, PlotOfferPriceScreen.class);
        ListView sellerList = sellers.findViewById(R.id.phase_summary_listView);
        waitFor("the sellers", () -> sellerList.getAdapter().getCount() > 0);
        assertTrue(rows(sellerList).containsAll(List.of("ahmed.khan", "25000000", "sara.malik", "24500000")));

        // The same property form is searched again; a price of 1000 matches nothing, so the
        // summary list is empty.
        PhaseSummaryScreen none = search(form, "10", "1000");
        assertEquals(0, ((ListView) none.findViewById(R.id.phase_summary_listView)).getAdapter().getCount());
    }

    @Test
    public void aSocietyHiddenByTheSearchIsNoLongerChosenOnceAnotherIs() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(R.string.main_screen_buy));
        CitySelectionScreen cities = next(main, CitySelectionScreen.class);
        waitFor("the cities", () -> ((ListView) cities.findViewById(R.id.city_listView)).getAdapter().getCount() > 0);
        pick(cities, R.id.city_listView, "Lahore");
        SocietySelectionScreen societies = next(cities, SocietySelectionScreen.class);
        pick(societies, R.id.society_listView, "DHA");
        // Picks a second society, then clears the query so DHA is visible again before tapping
        // Next. Only the society chosen last may remain selected.
        pick(societies, R.id.society_listView, "Bahria Town");
        ((SearchView) societies.findViewById(R.id.searchbox)).setQuery("", false);
        click(societies, societies.getString(R.string.next));
        assertEquals(List.of("Bahria Town"), TransferableData.getInstance(societies).getSelectedSocietyName());
    }

    @Test
    public void aSellersAnswerWithoutOffersShowsNoneOfAnEarlierPlot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Calls the parser directly without any screen, first with a response that carries one
        // offer.
        JsonHandler.parsePlotSellerResponse(app, new JSONObject(
                "{\"code\":\"100\",\"sellers\":[],\"offers\":[{\"dated\":\"2024-03-01\",\"offerBy\":\"bilal\",\"price\":\"25000000\"}]}"));
        assertEquals(1, TransferableData.getInstance(app).topThreeOffersListData.size());
        // A second response with no offers key must empty the list rather than keep the earlier
        // plot's offer.
        JsonHandler.parsePlotSellerResponse(app, new JSONObject("{\"code\":\"100\",\"sellers\":[]}"));
        assertEquals(0, TransferableData.getInstance(app).topThreeOffersListData.size());
    }

    @Test
    public void anOfferMadeAfterSigningInIsStoredAndShowsAmongTheTopThree() {
        PropertySelectionScreen form = next(choose(R.string.main_screen_buy, "Lahore", "DHA", "Phase 5"), PropertySelectionScreen.class);
        PhaseSummaryScreen summary = search(form, "", "");
        clickRow(summary.findViewById(R.id.phase_summary_listView), "B");
        ListingBlocksSummaryScreen plots = next(summary, ListingBlocksSummaryScreen.class);
        ListView plotList = plots.findViewById(R.id.phase_summary_listView);
        clickRow(plotList, "B & 101");
        // Keeps the controller so the sellers screen can be paused and resumed after the sign-in.
        ActivityController<PlotOfferPriceScreen> screen = Robolectric.buildActivity(PlotOfferPriceScreen.class,
                shadowOf(plots).getNextStartedActivity()).setup();
        PlotOfferPriceScreen sellers = screen.get();
        ListView sellerList = sellers.findViewById(R.id.phase_summary_listView);
        waitFor("the sellers", () -> sellerList.getAdapter().getCount() > 0);

        // Tapping Make offer starts the landing dialogue, and the test signs in from there.
        clickRow(sellerList, "Make offer");
        LandingDialogueScreen landing = next(sellers, LandingDialogueScreen.class);
        click(landing, landing.getString(R.string.sign_in));
        SignInUpDialogueScreen signIn = next(landing, SignInUpDialogueScreen.class);
        ((EditText) signIn.findViewById(R.id.login_username)).setText("bilal");
        ((EditText) signIn.findViewById(R.id.login_phone_number)).setText("03335550000");
        // The header shows "Sign In" too: the button is the last view of the form.
        ViewGroup fields = (ViewGroup) signIn.findViewById(R.id.login_phone_number).getParent();
        fields.getChildAt(fields.getChildCount() - 1).performClick();
        waitFor("the sign-in", signIn::isFinishing);

        // Resumes the sellers screen once the sign-in form has finished; an offer dialog is then
        // expected as the latest dialog.
        screen.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // For example, if nanoTime ends in 437, the price is "900000437", an amount that earlier
        // runs' stored offers are unlikely to share.
        String price = String.valueOf(900000000L + System.nanoTime() % 1000);
        ((EditText) dialog.findViewById(R.id.offer_prie_et)).setText(price);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server holds an offer for property id 3 from bilal with exactly this
        // price.
        waitFor("the stored offer", () -> StubApiServer.state().offers.stream()
                .anyMatch(o -> o.propertyId == 3 && "bilal".equals(o.offerBy) && price.equals(o.price)));

        // Taps the same plot again on the plots screen, which is still open, to load a new sellers
        // screen.
        clickRow(plotList, "B & 101");
        PlotOfferPriceScreen again = next(plots, PlotOfferPriceScreen.class);
        waitFor("the sellers", () -> ((ListView) again.findViewById(R.id.phase_summary_listView)).getAdapter().getCount() > 0);
        again.findViewById(R.id.top_3_oppers_imgview).performClick();
        TopThreeOffersDialogueScreen top = next(again, TopThreeOffersDialogueScreen.class);
        ListView offers = top.findViewById(R.id.top_3_offers_lv);
        // The new price must be the second text of the first offer row.
        assertEquals(price, texts(offers.getAdapter().getView(0, null, offers)).get(1));
    }
}
