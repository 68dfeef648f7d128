/*
 * Tests the offer screens end to end against the stub server: a buyer's offer reaches the plot
 * owner's Offers Received list, counters from either side are stored on the server, and with
 * nothing to show both screens give their no-record text. newUser and newPlot add records to the
 * server's state with names and plot numbers made distinct by System.nanoTime, and post sends
 * offers as the app does. open starts a screen from MainScreen, signInFromThePrompt signs in
 * through its prompt, openPlot expands the plot's row, counter answers from that row, and offerOn
 * and counterOn find what the server then holds.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.dialogues.SignInUpDialogueScreen;
import com.welnoto.pakacres.activities.pty_management.OffersGivenScreen;
import com.welnoto.pakacres.activities.pty_management.OffersReceivedScreen;
import com.welnoto.pakacres.http.HttpClient;
import com.welnoto.pakacres.preferences.PreferenceManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubApiServer;

public class OffersTest extends AppTest {

    /** A user the server knows, with a fresh name and that phone. */
    static State.User newUser(String prefix, String phone) {
        State.User u = new State.User();
        u.userName = prefix + System.nanoTime();
        u.phone = phone;
        u.email = u.userName.replace(" ", ".") + "@mail.example";
        u.firstName = prefix.trim();
        u.userType = "USER";
        StubApiServer.state().users.add(u);
        return u;
    }

    /** A plot of the owner's on the server, with a fresh plot number. */
    static State.Plot newPlot(State.User owner) {
        State.Plot p = new State.Plot();
        // Holding the state's monitor makes reading the highest id and adding the plot one step
        // for anyone else taking that lock; with plots 3 and 7 the new id is 8, and with none it
        // is 1.
        synchronized (StubApiServer.state()) {
            p.propertyId = 1 + StubApiServer.state().plots.stream().mapToInt(x -> x.propertyId).max().orElse(0);
            p.city = "Lahore";
            p.society = "DHA";
            p.phase = "Phase 6";
            p.block = "Q";
            p.area = "1";
            p.areaUnit = "Kanal";
            p.price = "40000000";
            p.plotNumber = "T" + System.nanoTime();
            p.addedBy = owner.userName;
            p.latitude = "31.47";
            p.longitude = "74.45";
            p.createdOn = "2024-03-01 12:00:00";
            StubApiServer.state().plots.add(p);
        }
        return p;
    }

    /** Posts to the server as the app's offer screens post (form-encoded, the same fields). */
    static void post(String action, String... fields) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Fields go in name, value pairs: ("offerPrice", "38000000", "propertyId", "5") gives two
        // params, and an odd count makes fields[i + 1] throw.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        JSONObject answer = HttpClient.sendPostRequest(RuntimeEnvironment.getApplication(),
                "https://api.example/acresapi/index.php?apikey=YOUR_API_KEY&action=" + action, params);
        // Any answer whose code is not "100" fails the test at once, before any screen is opened.
        assertEquals("100", answer.getString("code"));
    }

    /** Opens an offers screen from MainScreen, keeping its controller so it can be resumed. */
    static <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(entry));
        // The entry must have started exactly this screen; the controller is then built from that
        // intent, so the screen gets the intent MainScreen sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Signed out, the screen shows only the prompt; its button signs in, and the screen shows the list. */
    static void signInFromThePrompt(ActivityController<? extends Activity> controller, State.User user) {
        Activity screen = controller.get();
        assertEquals(View.GONE, screen.findViewById(R.id.card).getVisibility());
        clickButton(screen, screen.getString(R.string.offers_sign_in_required));
        SignInUpDialogueScreen form = next(screen, SignInUpDialogueScreen.class);
        assertTrue(texts(form.getWindow().getDecorView()).contains(form.getString(R.string.sign_in_user_title_toolbar)));
        AccountsTest.signIn(form, user.userName, user.phone);
        // Pausing and resuming the same controller brings the screen back after the form, the
        // point where it must now show the card and hide the prompt.
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.user_signin_required_rl).getVisibility());
    }

    /** Waits for the list, taps the plot whose address starts with the plot number, and gives the rows under it. */
    static List<String> openPlot(Activity screen, String plotNumber) {
        ExpandableListView list = screen.findViewById(R.id.simple_expandable_listview);
        waitFor("the plots", () -> list.getExpandableListAdapter() != null && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The "-" after the plot number keeps plot T12 from matching a row that starts with
            // T123-.
            if (texts(row).get(0).startsWith(plotNumber + "-")) {
                // Position and row come from the same index i, so the click lands on the row that
                // matched.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                // Idling runs the queued expansion so the returned texts include the rows under
                // the plot.
                shadowOf(Looper.getMainLooper()).idle();
                return texts(list);
            }
        }
        throw new AssertionError("no plot " + plotNumber + " in " + texts(list));
    }

    /** Taps "Counter Offer" on the row, types the price and presses Done. */
    static void counter(Activity screen, String price) {
        click(screen, "Counter Offer");
        // The newest dialog is taken as the one the tap just opened, so no other dialog may appear
        // in between.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.offer_prie_et)).setText(price);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the Done handler's queued work run before the caller waits on the server.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the first counter-offer on that offer by that user, or null while the server has none,
     * which is what the tests poll for.
     */
    static State.CounterOffer counterOn(State.Offer offer, String by) {
        for (State.CounterOffer c : StubApiServer.state().counterOffers) {
            if (c.offerId == offer.offerId && c.counterOfferBy.equals(by)) return c;
        }
        return null;
    }

    /**
     * Gives the first offer on the plot; each test's plot is new, so it holds only the offer that
     * test posted.
     */
    static State.Offer offerOn(State.Plot plot) {
        for (State.Offer o : StubApiServer.state().offers) {
            if (o.propertyId == plot.propertyId) return o;
        }
        return null;
    }

    @Test
    public void ownerSignsInSeesTheOfferOnHisPlotAndCounters() throws Exception {
        // A name with a space, as a social sign-in keeps it.
        State.User owner = newUser("owner ", "03011111111");
        State.User buyer = newUser("buyer", "03022222222");
        State.Plot plot = newPlot(owner);
        // The offer is posted straight to the server as the buyer, so only the owner's side goes
        // through the screens.
        post("/save/offer", "offerPrice", "38000000", "propertyId", String.valueOf(plot.propertyId),
                "offerBy", buyer.userName, "plotNumber", plot.plotNumber);

        ActivityController<OffersReceivedScreen> controller = open(R.string.main_screen_offers_received, OffersReceivedScreen.class);
        signInFromThePrompt(controller, owner);
        List<String> rows = openPlot(controller.get(), plot.plotNumber);
        assertTrue(rows.toString(), rows.containsAll(List.of(buyer.email, "38000000", "Counter Offer", buyer.phone)));

        counter(controller.get(), "39500000");
        // The offer is looked up after the counter, by the plot it was posted on, to get the id
        // that counterOn matches.
        State.Offer offer = offerOn(plot);
        waitFor("the counter offer", () -> counterOn(offer, owner.userName) != null);
        assertEquals("39500000", counterOn(offer, owner.userName).price);
    }

    @Test
    public void buyerSignsInSeesTheCounterUnderTheOfferHeGave() throws Exception {
        State.User owner = newUser("seller", "03033333333");
        State.User buyer = newUser("bidder", "03044444444");
        State.Plot plot = newPlot(owner);
        post("/save/offer", "offerPrice", "36000000", "propertyId", String.valueOf(plot.propertyId),
                "offerBy", buyer.userName, "plotNumber", plot.plotNumber);
        State.Offer offer = offerOn(plot);
        // The owner's counter is posted with the offer's id, so the buyer's screen has a counter
        // to show beneath the offer.
        post("/save/counter/offer", "offerPrice", "39000000", "propertyId", String.valueOf(plot.propertyId),
                "offerBy", owner.userName, "plotNumber", plot.plotNumber, "offerId", String.valueOf(offer.offerId));

        ActivityController<OffersGivenScreen> controller = open(R.string.main_screen_offers_given, OffersGivenScreen.class);
        signInFromThePrompt(controller, buyer);
        List<String> rows = openPlot(controller.get(), plot.plotNumber);
        assertTrue(rows.toString(), rows.containsAll(List.of(owner.email, "39000000", "Counter Offer", owner.phone)));

        counter(controller.get(), "37000000");
        // The buyer's answer is found by his user name on the same offer the owner countered.
        waitFor("the buyer's answer", () -> counterOn(offer, buyer.userName) != null);
        assertEquals("37000000", counterOn(offer, buyer.userName).price);
    }

    @Test
    public void withNoOffersBothScreensShowTheNoRecordText() {
        State.User user = newUser("newcomer", "03055555555");
        // The user name is stored directly, in place of going through the sign-in prompt.
        PreferenceManager.setUserName(RuntimeEnvironment.getApplication(), user.userName);
        for (Class<? extends Activity> screen : List.of(OffersReceivedScreen.class, OffersGivenScreen.class)) {
            ActivityController<? extends Activity> controller;
            // Left and come back to while the list loads: no progress dialog stays up.
            synchronized (StubApiServer.state()) {
                controller = Robolectric.buildActivity(screen).setup();
                controller.pause().resume();
            }
            Activity shown = controller.get();
            // Both screens are checked against the received screen's no-record string resource.
            waitFor("the no-record text", () -> texts(shown.getWindow().getDecorView()).contains(shown.getString(R.string.offers_received_no_record_found_text)));
            assertEquals(View.GONE, shown.findViewById(R.id.card).getVisibility());
            assertFalse(shown.findViewById(R.id.offers_received_login_button).isClickable());
            // Every dialog shown so far, including those of earlier screens, must be closed by
            // now.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
        }
    }
}
