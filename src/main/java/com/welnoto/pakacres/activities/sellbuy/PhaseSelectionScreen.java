/*
 * Lets the user tick phases of the chosen society in a searchable list, then moves to the next
 * step of the sell or buy flow. onCreate reads the user type, city and selected societies from
 * TransferableData. It then loads the phase models for the stored city and society positions into
 * a SocietyCustomAdapter. goToNextScreen collects the ticked rows, writes their names and a
 * position back to TransferableData, and opens BlockSelectionScreen for the sell type or
 * PropertySelectionScreen for the buy type. onResume rebuilds the adapter from its societies list.
 */
package com.welnoto.pakacres.activities.sellbuy;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.SocietyCustomAdapter;
import com.welnoto.pakacres.model.SocietyModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;

public class PhaseSelectionScreen extends AppCompatActivity {

    ArrayList<String> listOfSocieties;
    String url;
    private SearchView searchView;
    private ListView societylistView;
    private SocietyCustomAdapter societyCustomAdapter;
    private String cityName = "";
    private ProgressDialog progressDialog;
    /**
     * User type from TransferableData; goToNextScreen compares it with the sell and buy values to
     * choose the next screen.
     */
    String sellOrBuy;

    private ArrayList<SocietyModel> phaseModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phase_selection_screen);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
            // Fills sellOrBuy for goToNextScreen. If this fails, sellOrBuy stays null and the
            // equals call there throws into that method's catch.
            getIntentExtras();
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) findViewById(R.id.searchbox);
            searchView.setFocusable(true);
            searchView.setFocusableInTouchMode(false);
            searchView.onActionViewExpanded();
            searchView.clearFocus();
            searchView.setQueryHint(getResources().getString(R.string.phases_search));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            phaseModels = new ArrayList<SocietyModel>();
            // The phase list is chosen by the city and society positions held in TransferableData,
            // not by the names read in getIntentExtras.
            phaseModels = TransferableData.getInstance(this)
                    .getPhasesList(TransferableData.getInstance(this).citySelectedPosition
                            , TransferableData.getInstance(this).societySelectedPosition);
            societylistView = (ListView) findViewById(R.id.society_listView);

            societyCustomAdapter = new SocietyCustomAdapter(phaseModels, this);

            // Assign adapter to ListView
            societylistView.setAdapter(societyCustomAdapter);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on the trimmed query, so leading and trailing spaces do not change
                    // the rows shown.
                    societyCustomAdapter.filter(newText.toString().trim());
                    societylistView.invalidate();
                    return true;
                }
            });

        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[PhaseSelectionScreen] inside onCreate() Exception is : " + ex.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The adapter is null when onCreate threw before creating it; then resuming does
            // nothing.
            if (societyCustomAdapter != null) {
                // The new adapter is built over the current adapter's societies list, which is the
                // same list goToNextScreen reads.
                societyCustomAdapter = new SocietyCustomAdapter(societyCustomAdapter.societies, this);
                societylistView.setAdapter(societyCustomAdapter);
                societyCustomAdapter.notifyDataSetChanged();
                societylistView.invalidateViews();
            }
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[PhaseSelectionScreen] inside onResume() Exception is  : " + ex.toString());
        }
    }

    public void goToNextScreen(View v) {
        try {
            ArrayList<String> listOfSelecetedCB = new ArrayList<String>();
            // Only rows in the adapter's societies list are checked here; each selected row's
            // position is then looked up in allSocieties.
            ArrayList<SocietyModel> shownRows = societyCustomAdapter.societies;


            for (int i = 0; i < shownRows.size(); i++) {
                SocietyModel row = shownRows.get(i);
                if (row.isSelected()) {
                    EmailDebugLog.getInstance(this).writeLog("[PhaseSelectionScreen] inside goToNextScreen() Name : " + row.getName());
                    listOfSelecetedCB.add(row.getName());
                    // Each selected row overwrites this, so the last selected row wins. For
                    // example, with rows P1 (ticked), P2 and P3 (ticked), the names are [P1, P3]
                    // and the position is P3's index in allSocieties, or -1 if P3 is not in it.
                    TransferableData.getInstance(this).phaseSelectedPosition = societyCustomAdapter.allSocieties.indexOf(row);
                }

            }
            Intent it = null;
            // The names are stored before the next screen starts. A user type matching neither
            // value stores nothing and stays on this screen.
            if (sellOrBuy.equals(Constants.SELL_INTENT_EXTRA_VALUE)) {
                it = new Intent(this, BlockSelectionScreen.class);
                TransferableData.getInstance(this).setSelectedPhaseName(listOfSelecetedCB);
                startActivity(it);
            } else if (sellOrBuy.equals(Constants.BUY_INTENT_EXTRA_VALUE)) {
                it = new Intent(this, PropertySelectionScreen.class);
                TransferableData.getInstance(this).setSelectedPhaseName(listOfSelecetedCB);
                startActivity(it);
            }
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[PhaseSelectionScreen] inside goToNextScreen() Exception is : " + ex.toString());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;
        }
        return true;
    }

    private void getIntentExtras() {
        try {
            sellOrBuy = TransferableData.getInstance(this).getUserType();
            cityName = TransferableData.getInstance(this).getSelectedCityName();
            listOfSocieties = TransferableData.getInstance(this).getSelectedSocietyName();
            url = "https://listings.example/api/index.php?apikey=YOUR_API_KEY&action=/get/phases?city=";
            // Builds the query from the city and the first society. For example, city "C" with
            // societies ["S1", "S2"] ends in "city=C&society=S1", and with no societies it ends in
            // "society=".
            url+=cityName+"&society=";

            // Only the first selected society goes into the query
            if (listOfSocieties.size() > 0) {
                url+=listOfSocieties.get(0);
            }
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[CitySelectionScreen] inside getIntentExtras() Exception is : " + ex.toString());
        }
    }
}
