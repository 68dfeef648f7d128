/*
 * Lists the blocks for the city, society and phase the user picked on earlier screens, and passes
 * the ticked block names on to the property selection screen. onCreate reads the selected names
 * and list positions from the TransferableData singleton, looks up the matching block list and
 * shows it through SocietyCustomAdapter with a search box above it. onResume rebuilds the adapter
 * over the same rows and clears the search text. goToNextScreen collects the selected rows' names
 * into TransferableData and then starts PropertySelectionScreen.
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
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.SocietyCustomAdapter;
import com.welnoto.pakacres.model.SocietyModel;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;

public class BlockSelectionScreen extends AppCompatActivity {
    private ListView societylistView;
    private ArrayList<SocietyModel> blockModels;
    private SocietyCustomAdapter societyCustomAdapter;
    private SearchView searchView;
    private ProgressDialog progressDialog;
    private RelativeLayout rootView;
    ArrayList<String> listOfSocieties;
    ArrayList<String> listOfPhases;
    String url;
    private String cityName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_selection_screen);
        try {


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar can return null, hence the check before setting the back arrow
            // and hiding the title.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            rootView = (RelativeLayout) findViewById(R.id.activity_block_selection_screen);

            // Reads the selected city, society and phase names before the list is built.
            getIntentExtras();

            // Search box setup
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            searchView = (SearchView) findViewById(R.id.searchbox);
            // The field is focusable but not in touch mode, shown expanded, and then has its focus
            // cleared, so it opens without taking focus.
            searchView.setFocusable(true);
            searchView.setFocusableInTouchMode(false);
            searchView.onActionViewExpanded();
            searchView.clearFocus();
            searchView.setQueryHint(getResources().getString(R.string.blocks_search));
            // Links the search box to this activity's searchable configuration through the system
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            blockModels = new ArrayList<SocietyModel>();

            // Blocks are looked up by the city, society and phase positions chosen earlier, all
            // read from the same TransferableData instance.
            blockModels = TransferableData.getInstance(this).getBlocksList(TransferableData.getInstance(this).citySelectedPosition, TransferableData.getInstance(this).societySelectedPosition, TransferableData.getInstance(this).phaseSelectedPosition);
            societylistView = (ListView) findViewById(R.id.society_listView);
            societyCustomAdapter = new SocietyCustomAdapter(blockModels, BlockSelectionScreen.this);
            societylistView.setAdapter(societyCustomAdapter);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[BlockSelectionScreen] inside onCreate() Exception is : " + e.toString());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (societyCustomAdapter != null) {
                // The new adapter wraps the old adapter's societies list, so the rows and their
                // selected flags carry over. The null check skips this step when onCreate failed
                // before the adapter was created.
                societyCustomAdapter = new SocietyCustomAdapter(societyCustomAdapter.societies, BlockSelectionScreen.this);
                societylistView.setAdapter(societyCustomAdapter);
                societyCustomAdapter.notifyDataSetChanged();
                societylistView.invalidateViews();
            }
            // Empties the query without submitting it; the false argument means no search is
            // fired.
            searchView.setQuery("", false);
            // Moves focus to the root layout, so the search box does not hold focus when the
            // screen comes back.
            rootView.requestFocus();
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[BlockSelectionScreen] inside onResume() Exception is  : " + e.toString());
        }
    }

    public void goToNextScreen(View v) {

        try {
            ArrayList<String> listOfSelecetedCB = new ArrayList<String>();

            // Reads the adapter's own societies list, so the selections made in the list are the
            // ones collected.
            ArrayList<SocietyModel> shownRows = societyCustomAdapter.societies;

            for (int i = 0; i < shownRows.size(); i++) {
                SocietyModel row = shownRows.get(i);

                // Names are added in list order. If no row is selected, an empty list is stored
                // and the next screen still opens.
                if (row.isSelected()) {
                    EmailDebugLog.getInstance(this).writeLog("[BlockSelectionScreen] inside goToNextScreen() Name : " + row.getName());
                    listOfSelecetedCB.add(row.getName());
                }
            }

            Intent intent = new Intent(BlockSelectionScreen.this, PropertySelectionScreen.class);
            // Stored in TransferableData before startActivity, so the names are in place when
            // PropertySelectionScreen starts.
            TransferableData.getInstance(this).setSelectedBlockName(listOfSelecetedCB);
            startActivity(intent);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[BlockSelectionScreen] inside goToNextScreen() Exception is : " + e.toString());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    private void getIntentExtras() {
        try {
            // If any of these reads throws, for example a null list at size(), the method ends
            // early with the url only partly built, and the exception is logged.
            cityName = TransferableData.getInstance(this).getSelectedCityName();
            listOfSocieties = TransferableData.getInstance(this).getSelectedSocietyName();
            listOfPhases = TransferableData.getInstance(this).getSelectedPhaseName();

            // When no society or phase is selected, the keys are still added with empty values, so
            // the string ends in society=&phase=.
            url = "https://api.example/api/index.php?apikey=API_KEY&action=/get/blocks?city=" + cityName + "&society=";

            // only the first selected society and phase go into the url
            if (listOfSocieties.size() > 0) {
                url += listOfSocieties.get(0);
            }
            url += "&phase=";
            if (listOfPhases.size() > 0) {
                url += listOfPhases.get(0);
            }

        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[CitySelectionScreen] inside getIntentExtras() Exception is : " + e.toString());
        }
    }

}
