/*
 * Shows the societies of the city chosen earlier as a searchable list, then moves on to the phase
 * screen with the ticked ones. onCreate reads the city position and name from the TransferableData
 * singleton, builds a SocietyCustomAdapter over that city's society list and wires the search box
 * to the adapter's filter. goToNextScreen reads the adapter's shown rows, writes the chosen names
 * and a position back to TransferableData, and starts PhaseSelectionScreen. Every lifecycle and
 * click method catches any exception and only writes it to EmailDebugLog, so a failure leaves the
 * screen partly built instead of crashing.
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
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;

public class SocietySelectionScreen extends AppCompatActivity {

    private SearchView searchView;
    private ProgressDialog progressDialog;
    private SocietyCustomAdapter societyCustomAdapter;
    private ArrayList<SocietyModel> listOfsocieties;
    private ListView societylistView;
    private String cityName ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_selection_screen);

        // All setup runs inside one try block, so if a step throws, later fields such as
        // societyCustomAdapter stay null; onResume checks for that.
        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            getIntentExtras();

            // The search field is made not focusable, expanded, then cleared of focus, so it shows
            // open but does not take focus when the screen appears. Its searchable configuration
            // is looked up for this activity's component.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) findViewById(R.id.searchbox);
            searchView.setFocusable(false);
            searchView.setFocusableInTouchMode(false);
            searchView.onActionViewExpanded();
            searchView.clearFocus();
            searchView.setQueryHint(getResources().getString(R.string.society_search));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            listOfsocieties = new ArrayList<SocietyModel>();

            // CityCustomAdapter sets citySelectedPosition when a city row is tapped. It is an
            // index into the full, unfiltered city list, so it picks this city's societies even if
            // the city list was filtered at the time.
            listOfsocieties = TransferableData.getInstance(this).getSocitiesList(TransferableData.getInstance(this).citySelectedPosition);

            societylistView = (ListView) findViewById(R.id.society_listView);

            societyCustomAdapter = new SocietyCustomAdapter(listOfsocieties, this);
            societylistView.setAdapter(societyCustomAdapter);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    String text = newText;
                    societyCustomAdapter.filter(text.toString().trim());
                    societylistView.invalidate();
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView's default
                    // behaviour.
                    return false;
                }
            });
            String url = "https://backend.example/api/index.php?apikey=API_KEY_PLACEHOLDER&action=/get/propertyFeatures?city=" + cityName;
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).
                    writeLog("[SocietySelectionScreen] inside onCreate() Exception is : " + e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The adapter is null when onCreate failed before creating it, and then nothing is
            // rebuilt. Otherwise a fresh adapter is built over the list the old one was showing,
            // and the rows are redrawn whenever the screen resumes.
            if (societyCustomAdapter != null) {
                societyCustomAdapter = new SocietyCustomAdapter(
                        societyCustomAdapter.societies, this);
                societylistView.setAdapter(societyCustomAdapter);
                societyCustomAdapter.notifyDataSetChanged();
                societylistView.invalidateViews();
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).
                    writeLog("[SocietySelectionScreen] inside onResume() Exception is  : " + e.toString());
        }
    }

    /**
     * Only rows in the adapter's current, possibly filtered, list are scanned.
     * societySelectedPosition is overwritten for each ticked row, so with several ticked it ends
     * as the full-list index of the last one, found by indexOf and therefore SocietyModel.equals.
     * With none ticked it keeps its old value, an empty name list is stored and the next screen
     * still opens.
     */
    public void goToNextScreen(View v) {

        try {
            ArrayList<String> listOfSelecetedCB = new ArrayList<String>();
            ArrayList<SocietyModel> shownRows = societyCustomAdapter
                    .societies;
            for (int i = 0; i < shownRows.size(); i++) {
                SocietyModel row = shownRows.get(i);
                if (row.isSelected()) {
                    EmailDebugLog.getInstance(this).
                            writeLog("[SocietySelectionScreen] inside goToNextScreen() Name : " + row.getName());
                    listOfSelecetedCB.add(row.getName());
                    TransferableData.getInstance(this).societySelectedPosition = societyCustomAdapter.allSocieties.indexOf(row);
                }
            }

            Intent intent = new Intent(SocietySelectionScreen.this,
                    PhaseSelectionScreen.class);
            TransferableData.getInstance(this).setSelectedSocietyName(listOfSelecetedCB);
            startActivity(intent);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).
                    writeLog("[SocietySelectionScreen] inside goToNextScreen() Exception is : " + e.toString());
        }
    }

    /**
     * The city name comes from TransferableData, not from the Intent. If the read throws, cityName
     * keeps its empty default.
     */
    private void getIntentExtras() {
        try {
            cityName = TransferableData.getInstance(this).getSelectedCityName();
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).
                    writeLog("[CitySelectionScreen] inside getIntentExtras() Exception is : " + e.toString());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, marking it as handled, but only the toolbar's up arrow does
        // anything: it finishes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

}
