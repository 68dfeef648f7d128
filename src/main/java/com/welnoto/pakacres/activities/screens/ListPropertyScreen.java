/*
 * Shows a paged, sortable list of properties for the city in Util.SELECTED_CITY. onCreate builds
 * the toolbar, the bottom bar and a RecyclerView whose adapter starts from an empty Properties
 * object, then sends a GET for the page number held in Util.SCROLL_COUNTER. Each response is
 * parsed with Gson into the properties field, stored through TransferableData and handed to the
 * adapter on the UI thread. The adapter's load-more callback raises the counter and merges the
 * next page into that same field, and the bottom-bar handlers sort that field's list. Any request
 * or parsing failure hides the list and shows the no_search view instead.
 */
package com.welnoto.pakacres.activities.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.ListPropertyAdapter;
import com.welnoto.pakacres.adapters.OnLoadMoreListener;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.handler.BottomNavigationViewHelper;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.model.Properties;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import io.rmiri.skeleton.Master.SkeletonConfig;

import java.util.Collections;

import org.json.JSONObject;

public class ListPropertyScreen extends AppCompatActivity {
    private TextView toolbar_title, filter;
    private ProgressBar spinner;
    private RecyclerView recyclerView;
    private ListPropertyAdapter listPropertyAdapter;
    /**
     * Shared by the first request, every load-more merge and the bottom-bar sorting. It is
     * replaced by the first response and by the result of addProperties on each later page.
     * Starting with an empty instance lets the adapter be built before any response has arrived.
     */
    private Properties properties = new Properties();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_property_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The guard skips the up-arrow setup when no action bar is attached. The built-in title is
        // hidden because the custom toolbar_title view shows the city name instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        }
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        filter = toolbar.findViewById(R.id.filter);

        spinner = findViewById(R.id.progressBar1);

        // Opens the search screen with the FILTER extra set. This activity is not finished here,
        // so it stays on the back stack underneath.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListPropertyScreen.this, NewSearchScreen.class);
                intent.putExtra("FILTER", "FILTER");
                startActivity(intent);
            }
        });

        // Util.SELECTED_CITY is read once here, so a later change to it does not update this title
        // while the screen is open.
        toolbar_title.setText(Util.SELECTED_CITY);

        initNavigationMenu();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Declares that item changes do not resize the RecyclerView itself, so the layout can skip
        // a full re-measure when the adapter's data changes.
        recyclerView.setHasFixedSize(true);

        // A default skeleton config goes to the adapter together with the RecyclerView it is
        // attached to. addMoreDataAndSkeletonFinish is what later supplies the adapter with real
        // rows.
        SkeletonConfig staggeredSkeleton = new SkeletonConfig().build();

        listPropertyAdapter = new ListPropertyAdapter(getApplicationContext(), properties.getProperties(), staggeredSkeleton, recyclerView);
        recyclerView.setAdapter(listPropertyAdapter);

        // Listener for the first page only. Its requestStart just logs and does not show the
        // spinner, which is used only for later pages.
        AsyncHttpTask asyncHttpTask = new AsyncHttpTask(this, new AsyncHttpTask.AsyncResponseListener() {
            @Override
            public void requestStart() {
                DebugLog.console("[ListPropertyScreen] inside requestStart() ");
            }

            @Override
            public void requestComplete(JSONObject responseJOb) {
                try {
                    Gson gson = new Gson();
                    // Replaces the empty starting instance, so the list the adapter received at
                    // construction is no longer the one held in this field.
                    properties = gson.fromJson(responseJOb.toString(), Properties.class);
                    TransferableData.getInstance(MyApplication.getAppContext()).setPropertyList(properties.getProperties());

                    // The adapter is updated through runOnUiThread, so the view change happens on
                    // the main thread whatever thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                        }
                    });
                } catch (Exception ee) {
                    // Any exception in parsing, storing or posting the data, for example a body
                    // Gson cannot map onto Properties, is logged through EmailDebugLog and swaps
                    // the list for the no_search view.
                    EmailDebugLog.getInstance(ListPropertyScreen.this).
                            writeLog("[ListPropertyScreen] inside requestComplete() Exception is :" + ee.toString());
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.no_search).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestEndWithError(String ex) {
                DebugLog.console("[ListPropertyScreen] inside requestEndWithError() Exception " + ex.toLowerCase());
                recyclerView.setVisibility(View.GONE);
                findViewById(R.id.no_search).setVisibility(View.VISIBLE);
            }
        }, "GET", null);
        // The first request uses the counter's current value without changing it. For example, if
        // the counter holds 1, this asks for page=1.
        asyncHttpTask.execute(Util.GET_PROPERTY_URL + "&page=" + Util.SCROLL_COUNTER);

        // Runs when the adapter asks for more rows. The position it passes is reused after the
        // merge so the list can be returned to where the user was.
        listPropertyAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int position) {
                DebugLog.console("[SMS_Data] inside onLoadMore() called position : " + position);
                AsyncHttpTask asyncHttpTask = new AsyncHttpTask(ListPropertyScreen.this, new AsyncHttpTask.AsyncResponseListener() {
                    @Override
                    public void requestStart() {
                        DebugLog.console("[ListPropertyScreen] inside requestStart() ");
                        // The spinner appears only while a later page loads. Every exit path below
                        // hides it again: success, parse failure and request error.
                        if (spinner != null) {
                            spinner.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void requestComplete(JSONObject responseJOb) {
                        try {
                            Gson gson = new Gson();
                            Properties nextPage = gson.fromJson(responseJOb.toString(), Properties.class);

                            // Merges the new page into the current properties through
                            // addProperties and keeps the result. The merged list is then stored
                            // again so TransferableData holds everything loaded so far.
                            properties = properties.addProperties(nextPage);
                            TransferableData.getInstance(MyApplication.getAppContext()).setPropertyList(properties.getProperties());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The order matters here. The merged list goes to the adapter
                                    // first, then setLoaded is called, then the view scrolls back
                                    // to the position reported by onLoadMore so it does not jump
                                    // after the data change.
                                    listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                                    listPropertyAdapter.setLoaded();
                                    recyclerView.scrollToPosition(position);

                                    if (spinner != null) {
                                        spinner.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } catch (Exception ee) {
                            EmailDebugLog.getInstance(ListPropertyScreen.this).
                                    writeLog("[ListPropertyScreen] inside requestComplete() Exception is :" + ee.toString());
                            // A failure on any later page hides the whole list, including the rows
                            // from pages that had already loaded.
                            recyclerView.setVisibility(View.GONE);
                            findViewById(R.id.no_search).setVisibility(View.VISIBLE);

                            if (spinner != null) {
                                spinner.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void requestEndWithError(String ex) {
                        DebugLog.console("[ListPropertyScreen] inside requestEndWithError() Exception " + ex.toLowerCase());
                        recyclerView.setVisibility(View.GONE);
                        findViewById(R.id.no_search).setVisibility(View.VISIBLE);

                        if (spinner != null) {
                            spinner.setVisibility(View.GONE);
                        }
                    }
                }, "GET", null);
                // Pre-increment raises the counter before the URL is built. If the first request
                // used page=1, the first load-more sets the counter to 2 and asks for page=2.
                // Because it is a static field of Util, the value is shared by every instance of
                // this screen.
                asyncHttpTask.execute(Util.GET_PROPERTY_URL + "&page=" + ++Util.SCROLL_COUNTER);
            }
        });
    }

    /**
     * Only the home (up) item does anything, and it closes this screen. The method returns true
     * for every item, including ones it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets up the bottom bar as four sort buttons. BottomNavigationViewHelper.disableShiftMode is
     * applied before the listener is set. Each button keeps its sort state only in its own title
     * text.
     */
    private void initNavigationMenu() {
        final BottomNavigationView view = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
        BottomNavigationViewHelper.disableShiftMode(view);
        view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case reads the tapped item's current title to pick a comparator mode, sorts
                // the properties list in place, gives the sorted list back to the adapter, and
                // then changes the title so the next tap takes another branch.
                switch (item.getItemId()) {
                    case R.id.menu_price:
                        // Trace for price: the first tap on the default title sorts with
                        // CompPrice(0) and sets the title to low2hi. The next tap sorts with
                        // CompPrice(1) and sets it to hi2low. The tap after that uses CompPrice(0)
                        // again and sets low2hi, so the modes then alternate.
                        if (item.getTitle().equals(getString(R.string.bottom_bar_price))) {
                            Collections.sort(properties.getProperties(), new Property.CompPrice(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() " + getString(R.string.bottom_bar_price));
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_price_low2hi));
                            break;
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_price_hi2low))) {
                            Collections.sort(properties.getProperties(), new Property.CompPrice(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() " + getString(R.string.bottom_bar_price_hi2low));
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_price_low2hi));
                            break;
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_price_low2hi))) {
                            Collections.sort(properties.getProperties(), new Property.CompPrice(1));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() " + getString(R.string.bottom_bar_price_low2hi));
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_price_hi2low));
                            break;
                        }
                    // Same title-driven cycle as price, using CompDate. The default title and
                    // new2old both sort with mode 0 and lead to old2new; old2new sorts with mode 1
                    // and leads to new2old.
                    case R.id.menu_date:
                        if (item.getTitle().equals(getString(R.string.bottom_bar_date))) {
                            Collections.sort(properties.getProperties(), new Property.CompDate(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_date_old2new));
                            break;
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_date_new2old))) {
                            Collections.sort(properties.getProperties(), new Property.CompDate(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_date_old2new));
                            break;
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_date_old2new))) {
                            Collections.sort(properties.getProperties(), new Property.CompDate(1));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_date_new2old));
                            break;
                        }
                    // Same cycle using CompBed. Mode 0 comes from the default or new2old titles,
                    // and mode 1 from old2new; the title strings come from the bed-count
                    // resources.
                    case R.id.menu_bed_count:
                        if (item.getTitle().equals(getString(R.string.bottom_bar_bed_count))) {
                            Collections.sort(properties.getProperties(), new Property.CompBed(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_bed_count_old2new));
                            break;
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_bed_count_new2old))) {
                            Collections.sort(properties.getProperties(), new Property.CompBed(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_bed_count_old2new));
                            break;
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_bed_count_old2new))) {
                            Collections.sort(properties.getProperties(), new Property.CompBed(1));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_bed_count_new2old));
                            break;
                        }
                    // Same cycle using CompSize. Mode 0 comes from the default or new2old titles,
                    // and mode 1 from old2new; each branch ends at the end of the switch.
                    case R.id.menu_size:
                        if (item.getTitle().equals(getString(R.string.bottom_bar_size))) {
                            Collections.sort(properties.getProperties(), new Property.CompSize(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_size_old2new));
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_size_new2old))) {
                            Collections.sort(properties.getProperties(), new Property.CompSize(0));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_size_old2new));
                        } else if (item.getTitle().equals(getString(R.string.bottom_bar_size_old2new))) {
                            Collections.sort(properties.getProperties(), new Property.CompSize(1));
                            DebugLog.console("[ListPropertyScreen] inside onNavigationItemSelected() ");
                            listPropertyAdapter.addMoreDataAndSkeletonFinish(properties.getProperties());
                            item.setTitle(getString(R.string.bottom_bar_size_new2old));
                        }
                }
                // Returning false tells BottomNavigationView not to show the tapped item as
                // selected, so the changed title is the only visible sign of the current sort.
                return false;
            }
        });
    }

    /**
     * Applies the regular UI font from the app's assets to the toolbar title view, using
     * FalcoFontChanger with the asset name in Constants.sf_ui_text_regular.
     */
    private void updateFonts() {
        FalcoFontChanger mFalcoFontChanger = new FalcoFontChanger(getAssets(), Constants.sf_ui_text_regular);
        mFalcoFontChanger.replaceFonts(findViewById(R.id.toolbar_title));
    }
}
