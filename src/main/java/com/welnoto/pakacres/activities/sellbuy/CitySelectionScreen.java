/*
 * Lets the user pick a city from a searchable list loaded over HTTP, and offers a jump to a map of
 * the current position. onCreate sets up the toolbar and search box and shows an empty list. It
 * then starts a GET request whose listener parses the response, stores it in the TransferableData
 * singleton and swaps in an adapter built from its cities list. goToMapsScreen is a view click
 * handler that runs a location lookup; on an OK status it stores the position in TransferableData
 * and opens the map screen. Both requests share the one progressDialog field, shown on start and
 * dismissed on every outcome.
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
import com.welnoto.pakacres.activities.maps.CurrentLocationOnMapScreen;
import com.welnoto.pakacres.adapters.CityCustomAdapter;
import com.welnoto.pakacres.handler.JsonHandler;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.http.ConnectivityUtil;
import com.welnoto.pakacres.managers.wLanManager;
import com.welnoto.pakacres.model.CityMapModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CitySelectionScreen extends AppCompatActivity {
    /**
     * Backs only the first adapter. It starts empty and is cleared again when the response
     * arrives, so the list shows nothing until the request completes.
     */
    private ArrayList<String> listOfCities;
    private SearchView searchView;
    private ListView lv;
    private CityCustomAdapter adapter;
    private ProgressDialog progressDialog;
    private RelativeLayout locationView;

    /**
     * Parsed result of the cities request, which is also put into TransferableData.listOfMapData.
     */
    private ArrayList<CityMapModel> citiesMapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection_screen);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
            locationView = (RelativeLayout) findViewById(R.id.next_btn_rl_parent);
            // For the sell user type this view is hidden; any other user type keeps the layout's
            // visibility. A null user type throws here, and the outer catch skips the rest of
            // setup, including the request.
            if (TransferableData.getInstance(this).getUserType().equals(Constants.SELL_INTENT_EXTRA_VALUE)) {
                locationView.setVisibility(View.GONE);
            }
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) findViewById(R.id.searchbox);
            searchView.setFocusable(false);
            searchView.setFocusableInTouchMode(false);
            // Expanding keeps the search field open on screen, and clearing focus right after
            // stops it from taking focus as soon as the screen opens.
            searchView.onActionViewExpanded();
            searchView.clearFocus();
            searchView.setQueryHint(getResources().getString(R.string.city_search));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            String url = "https://listings.example/api/index.php?apikey=YOUR_API_KEY&action=/get/cities/map";
            listOfCities = new ArrayList<String>();
            lv = (ListView) findViewById(R.id.city_listView);

            // An adapter over the still-empty list is attached first, so typing before the
            // response arrives filters a valid adapter; requestComplete later replaces it.
            adapter = new CityCustomAdapter(listOfCities, CitySelectionScreen.this);
            lv.setAdapter(adapter);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // The listener reads the adapter field each time it is called, so after the
                    // swap in requestComplete it filters the new adapter. Trimming makes " abc "
                    // and "abc" give the same rows, and returning true marks the change as
                    // handled.
                    adapter.filter(newText.toString().trim());
                    lv.invalidate();
                    return true;
                }
            });

            AsyncHttpTask task = new AsyncHttpTask(this, new AsyncHttpTask.AsyncResponseListener() {
                @Override
                public void requestStart() {
                    EmailDebugLog.getInstance(CitySelectionScreen.this).writeLog("[CitySelection] inside onCreate Request Start");
                    // Indeterminate dialog; it stays up until one of the completion callbacks
                    // dismisses it.
                    progressDialog = ProgressDialog.show(CitySelectionScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                }

                @Override
                public void requestComplete(JSONObject responseJOb) {
                    EmailDebugLog.getInstance(CitySelectionScreen.this).writeLog("[CitySelection] inside onCreate Request Complete response : " + responseJOb.toString());
                    try {
                        listOfCities.clear();
                        citiesMapList = JsonHandler.parseCitiesMapJson(CitySelectionScreen.this, responseJOb);
                        // The parsed list is stored before getCitiesList() is read on the next
                        // line, and the new adapter is built from that list rather than from
                        // listOfCities.
                        TransferableData.getInstance(CitySelectionScreen.this).listOfMapData = citiesMapList;

                        adapter = new CityCustomAdapter(TransferableData.getInstance(CitySelectionScreen.this).getCitiesList(), CitySelectionScreen.this);
                        adapter.notifyDataSetChanged();
                        lv.setAdapter(adapter);
                        lv.invalidateViews();

                        // Registers the same trimmed-query filtering again, now after the adapter
                        // swap.
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                adapter.filter(newText.toString().trim());
                                lv.invalidate();
                                return true;
                            }
                        });
                        // The null check covers the case where requestStart never ran, so no
                        // dialog exists.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } catch (Exception ex) {
                        // A parse failure leaves the list empty, because listOfCities was already
                        // cleared and the adapter swap did not happen.
                        EmailDebugLog.getInstance(CitySelectionScreen.this).writeLog("[CitySelection] inside onCreate Request Complete Exception is : " + ex.toString());
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }

                @Override
                public void requestEndWithError(String ex) {
                    EmailDebugLog.getInstance(CitySelectionScreen.this).writeLog("[CitySelection] inside onCreate Request Exception : " + ex);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }, "GET", null);
            task.execute(url);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[CitySelectionScreen] inside onCreate() Exception is : " + ex.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item; only the home arrow acts, and it closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    public void goToMapsScreen(View v) {
        try {
            // Nearby Wi-Fi networks are only used for the location lookup when connected over Wi-Fi
            wLanManager preyPhone = new wLanManager(this);
            List<wLanManager.Wifi> listWifi = null;
            if (ConnectivityUtil.isConnectedWifi(this)) {
                listWifi = preyPhone.getListWifi();
            }

            // listWifi stays null when the device is not on Wi-Fi, and it is passed to the lookup
            // builder either way.
            String gLookupUrl = ConnectivityUtil.googleLookup(listWifi);

            AsyncHttpTask myTask = new AsyncHttpTask(this, new AsyncHttpTask.AsyncResponseListener() {
                @Override
                public void requestStart() {
                    progressDialog = ProgressDialog.show(CitySelectionScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                }

                @Override
                public void requestComplete(JSONObject jOb) {
                    try {
                        EmailDebugLog.getInstance(CitySelectionScreen.this).writeLog("[CitySelectionScreen] inside goToMapsScreen() response is : " + jOb.toString());
                        // Navigation happens only when status equals "OK". Any other status just
                        // dismisses the dialog, and a missing "status" key throws JSONException
                        // into the catch below.
                        if (jOb.getString("status").equals("OK")) {

                            double lat = jOb.getJSONObject("location").getDouble("lat");
                            double lng = jOb.getJSONObject("location").getDouble("lng");
                            Intent it = new Intent(CitySelectionScreen.this, CurrentLocationOnMapScreen.class);
                            // The position is stored as "lat|lng", so lat 31.5 and lng 74.3 become
                            // "31.5|74.3". It is stored before startActivity.
                            TransferableData.getInstance(CitySelectionScreen.this).setCurrentLocation(lat + "|" + lng);
                            startActivity(it);

                        }
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                }

                @Override
                public void requestEndWithError(String ex) {
                    if (progressDialog != null) progressDialog.dismiss();
                }
            }, "GET-LOC", null);
            myTask.execute(gLookupUrl);

        } catch (Exception ex) {
            // Failures while building the lookup or starting the task are only logged, and the
            // screen stays as it was.
            EmailDebugLog.getInstance(this).writeLog("[CitySelectionScreen] inside goToMapsScreen() Exception is : " + ex.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
