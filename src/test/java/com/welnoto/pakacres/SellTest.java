/*
 * Robolectric tests of the seller's side. A plot entered through the sell flow must reach the stub
 * server with the entered values and then be found, with its price, through the buy flow. The map
 * screen that flags a plot must hand back a dragged position and refuse to save when no position
 * was chosen. Navigation to a phase's blocks reuses BuyTest's choose and rows helpers, and stored
 * plots are read from StubApiServer.state().
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.welnoto.pakacres.activities.maps.FlagPlotOnMapScren;
import com.welnoto.pakacres.activities.sellbuy.BlockSelectionScreen;
import com.welnoto.pakacres.activities.sellbuy.ListingBlocksSummaryScreen;
import com.welnoto.pakacres.activities.sellbuy.PhaseSummaryScreen;
import com.welnoto.pakacres.activities.sellbuy.PlotOfferPriceScreen;
import com.welnoto.pakacres.activities.sellbuy.PropertySelectionScreen;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubApiServer;
import stubserver.State;

public class SellTest extends AppTest {

    static BlockSelectionScreen blocks(String city, String society, String phase) {
        // Follows the same city, society and phase path as buying, started from the Sell entry,
        // and ends on the block list.
        return next(BuyTest.choose(R.string.main_screen_sell, city, society, phase), BlockSelectionScreen.class);
    }

    static List<String> names(BlockSelectionScreen screen) {
        return BuyTest.rows(screen.findViewById(R.id.society_listView));
    }

    @Test
    public void aPlotAddedThroughTheSellFlowIsStoredAndFoundByTheBuyFlow() {
        BlockSelectionScreen blocks = blocks("Lahore", "Bahria Town", "Sector C");
        assertEquals(List.of("Jasmine", "Tulip"), names(blocks));
        clickRow(blocks.findViewById(R.id.society_listView), "Tulip");
        click(blocks, blocks.getString(R.string.next));
        PropertySelectionScreen form = next(blocks, PropertySelectionScreen.class);

        ((EditText) form.findViewById(R.id.property_area_number_picker)).setText("5");
        ((EditText) form.findViewById(R.id.property_selection_price)).setText("14500250");
        // The price is spelt out in crore and lakh: 14500250 is 1 crore (10,000,000) plus 45 lakh
        // (4,500,000) plus 250.
        assertEquals("1 crore and 45 lakh and 250", ((TextView) form.findViewById(R.id.price_in_words_et)).getText().toString().trim());
        ((EditText) form.findViewById(R.id.property_selection_price)).setText("14500000");
        click(form, form.getString(R.string.submit));
        // Submitting with no plot number must be refused with this toast.
        assertEquals("Please enter plot number!", ShadowToast.getTextOfLatestToast());

        // The nanoTime remainder, below 100000, makes the plot number differ between runs, so the
        // stored plot can be picked out.
        String plotNumber = "T " + System.nanoTime() % 100000;
        ((EditText) form.findViewById(R.id.property_plot_number)).setText(plotNumber);
        ((Spinner) form.findViewById(R.id.property_type_spinner)).setSelection(1);
        // Spinner position 1 is stored as Commercial and the Facing Park choice as Y, while corner
        // stays N, as the asserted list shows.
        click(form, form.getString(R.string.label_facing_park));
        click(form, form.getString(R.string.submit));
        // The upload shows a progress dialog first; the wait ends when the latest alert is
        // something else, which is the success alert.
        waitFor("the success alert", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        State.Plot stored = StubApiServer.state().plots.stream().filter(p -> p.plotNumber.equals(plotNumber)).findFirst().get();
        assertEquals(List.of("Lahore", "Bahria Town", "Sector C", "Tulip", "5", "Marla", "14500000", "Commercial", "N", "Y"),
                List.of(stored.city, stored.society, stored.phase, stored.block, stored.area, stored.areaUnit, stored.price,
                        stored.type, stored.corner, stored.facingPark));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The success text ends with the id the server assigned, and accepting it opens the
        // flag-on-map screen for that id.
        assertEquals(form.getString(R.string.add_property_success_message) + stored.propertyId, shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals(FlagPlotOnMapScren.class.getName(), map.getComponent().getClassName());
        assertEquals(String.valueOf(stored.propertyId), map.getStringExtra("property_id_key"));

        // Runs the buy flow over the same phase with empty filters, so the new plot is not
        // filtered out.
        PropertySelectionScreen search = next(BuyTest.choose(R.string.main_screen_buy, "Lahore", "Bahria Town", "Sector C"), PropertySelectionScreen.class);
        PhaseSummaryScreen summary = BuyTest.search(search, "", "");
        clickRow(summary.findViewById(R.id.phase_summary_listView), "Tulip");
        ListingBlocksSummaryScreen plots = next(summary, ListingBlocksSummaryScreen.class);
        // Plot rows are labelled with the block, ' & ', then the plot number.
        assertTrue(BuyTest.rows(plots.findViewById(R.id.phase_summary_listView)).contains("Tulip & " + plotNumber));
        clickRow(plots.findViewById(R.id.phase_summary_listView), "Tulip & " + plotNumber);
        ListView sellers = next(plots, PlotOfferPriceScreen.class).findViewById(R.id.phase_summary_listView);
        // Sellers load in the background, so the list is polled before its rows are read.
        waitFor("the seller", () -> sellers.getAdapter().getCount() > 0);
        assertTrue(BuyTest.rows(sellers).contains("14500000"));
    }

    /** A geocoder that cannot reach its server, as on a device without network. */
    @Implements(Geocoder.class)
    public static class OfflineGeocoder {
        /**
         * Robolectric runs this in place of Geocoder.getFromLocation, so every reverse geocode
         * fails with an IOException.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            throw new IOException("no network");
        }
    }

    @Test
    @Config(shadows = OfflineGeocoder.class)
    public void theFlagScreenReturnsTheDraggedPositionAndRefusesToReturnNone() {
        // Fine location is granted before the screen is built; the test then waits for its single
        // marker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FlagPlotOnMapScren flag = Robolectric.buildActivity(FlagPlotOnMapScren.class,
                new Intent(RuntimeEnvironment.getApplication(), FlagPlotOnMapScren.class).putExtra("property_id_key", "1")).setup().get();
        GoogleMap map = ((SupportMapFragment) flag.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        waitFor("the marker", () -> map.getMarkers().size() == 1);

        // Saving before the marker is dragged is refused: a toast appears and the screen stays
        // open.
        click(flag, flag.getString(R.string.save_location));
        assertEquals("Please select your location", ShadowToast.getTextOfLatestToast());
        assertFalse(flag.isFinishing());

        assertTrue(map.dragMarker(map.getMarkers().get(0), new LatLng(31.37, 74.18)));
        click(flag, flag.getString(R.string.save_location));
        assertTrue(flag.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(flag).getResultCode());
        // The result joins latitude and longitude with a colon, as the dragged 31.37, 74.18 shows.
        assertEquals("31.37:74.18", shadowOf(flag).getResultIntent().getStringExtra("latlng"));
    }

    @Test
    public void aChoiceMadeInASearchedListOpensThatEntry() {
        // Each path must land on its own phase's block list, checked by the names shown.
        assertEquals(List.of("H1", "H2"), names(blocks("Islamabad", "Bahria Enclave", "Sector H")));
        assertEquals(List.of("D", "E"), names(blocks("Lahore", "DHA", "Phase 6")));
    }
}
