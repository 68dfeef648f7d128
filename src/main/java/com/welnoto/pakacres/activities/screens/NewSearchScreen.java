/*
 * Collects search criteria (city, area, property type, bedrooms, a min/max range from the slider,
 * and a buy, rent or new project mode). On submit it builds a search URL into the static Util
 * fields and opens ListPropertyScreen. When launched with the "FILTER" extra, the screen hides its
 * intro message, retitles the toolbar, prefills the city from Util.SELECTED_CITY and closes itself
 * after launching the list. Choosing a city loads that city's areas from TransferableData. The
 * radio group switches the mode, shows or hides the other fields and swaps the city list.
 */
package com.welnoto.pakacres.activities.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;
import com.welnoto.pakacres.views.RangeSliderWithNumber;
import com.welnoto.pakacres.views.SpinnerEditText;

import java.util.ArrayList;
import java.util.List;

public class NewSearchScreen extends AppCompatActivity {
    private SpinnerEditText<String> areaET, propertyTypeET, bedroomsET;
    RangeSliderWithNumber rsnNumber;
    List<String> cities;
    /**
     * Holds the "FILTER" extra, or null when the intent lacks it; onCreate, initSpinnerEditTexts
     * and listPropertyEvent each check it before calling equals.
     */
    String data;
    private SpinnerEditText<String> citiesET;
    /**
     * Passed as the first argument to Util.createSearchPropertyUrl; it stays "buy" until the radio
     * group reports a different checked button.
     */
    private String searchType = "buy";
    private RadioGroup search_radio_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so every action bar call is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when no "FILTER" extra was put, which leaves the screen
            // in its plain search form.
            data = intent.getStringExtra("FILTER");
            if (data != null) {
                if (data.equals("FILTER")) {
                    findViewById(R.id.find_porperty_msg_l).setVisibility(View.GONE);
                    ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("FILTER");
                }
            }

        }
        // The listener only logs; the slider's values are read directly in listPropertyEvent
        // rather than tracked here.
        rsnNumber = (RangeSliderWithNumber) findViewById(R.id.rsn_number);
        rsnNumber.setRangeSliderListener(new RangeSliderWithNumber.RangeSliderListener() {
            @Override
            public void onMaxChanged(int value) {
                DebugLog.console("[NewSearchScreen] inside onMaxChanged() " + rsnNumber.getSelectedMin() + "     " + rsnNumber.getSelectedMax());
            }

            @Override
            public void onMinChanged(int value) {
                DebugLog.console("[NewSearchScreen] inside onMaxChanged() " + rsnNumber.getSelectedMin() + "     " + rsnNumber.getSelectedMax());
            }
        });
        // Must run after data is read above, because it prefills the city field when data is
        // "FILTER".
        initSpinnerEditTexts();
    }

    private void initSpinnerEditTexts() {
        // Cached in the cities field so the buy and rent radio buttons can restore this list after
        // new project mode has replaced it.
        cities = TransferableData.getInstance(MyApplication.getAppContext()).getCities(this);
        citiesET = (SpinnerEditText<String>) findViewById(R.id.select_city);
        citiesET.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
        citiesET.setNeedShowSpinner(true);
        citiesET.setSelection(0);
        citiesET.autoCheckStatusByTextIsEmpty(true);

        if (cities != null) {
            citiesET.setList(cities);
        }
        if (data != null) {
            if (data.equals("FILTER")) {
                // Util.SELECTED_CITY is written by listPropertyEvent, so a filter screen opens on
                // the city of the last search.
                citiesET.setText(Util.SELECTED_CITY);
            }
        }
        // load the areas of the selected city
        citiesET.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String baseBean, SpinnerEditText<String> textView, View view,
                                    int position, long id, String selectContent) {
                // Areas are looked up by the chosen city's text and replace the single "All Areas"
                // placeholder set below.
                List<String> areas = TransferableData.getInstance(MyApplication.getAppContext()).getCityAreas(selectContent);
                // areaET is assigned further down, but this runs only on a user click after
                // initSpinnerEditTexts has finished, so it is set by then.
                areaET.setList(areas);
            }
        });


        areaET = (SpinnerEditText<String>) findViewById(R.id.select_neightbourhood);
        areaET.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
        areaET.setNeedShowSpinner(true);
        areaET.setSelection(0);
        areaET.autoCheckStatusByTextIsEmpty(true);
        // Until a city is picked, the area list holds only this entry.
        areaET.setList(new ArrayList<String>() {{
            add("All Areas");
        }});

        // Selections here and in the property type and bedroom fields need no handling, because
        // listPropertyEvent reads each field's text when the search is submitted.
        areaET.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String baseBean, SpinnerEditText<String> textView, View view,
                                    int position, long id, String selectContent) {
            }
        });


        propertyTypeET = (SpinnerEditText<String>) findViewById(R.id.select_prop_type);
        propertyTypeET.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
        propertyTypeET.setNeedShowSpinner(true);
        propertyTypeET.setSelection(0);
        propertyTypeET.autoCheckStatusByTextIsEmpty(true);
        propertyTypeET.setList(new ArrayList<String>(){{
            add("All");
            add("House");
            add("Commercial");
            add("Land");
            add("New Projects");
            add("Apartment");
        }});

        propertyTypeET.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String baseBean, SpinnerEditText<String> textView, View view,
                                    int position, long id, String selectContent) {
            }
        });


        bedroomsET = (SpinnerEditText<String>) findViewById(R.id.select_bedrooms);
        bedroomsET.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
        bedroomsET.setNeedShowSpinner(true);
        bedroomsET.setSelection(0);
        bedroomsET.autoCheckStatusByTextIsEmpty(true);
        // The chosen entry is passed to the URL builder as text, so "6+" goes through as it
        // stands.
        bedroomsET.setList(new ArrayList<String>(){{
            add("1");
            add("2");
            add("3");
            add("4");
            add("5");
            add("6");
            add("6+");
        }});

        bedroomsET.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String baseBean, SpinnerEditText<String> textView, View view,
                                    int position, long id, String selectContent) {
            }
        });

        search_radio_group = (RadioGroup) findViewById(R.id.search_radio_group);
        search_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Rent and buy differ only in searchType, and both restore the cached city list.
                // New project mode hides the slider and three fields, and limits cities to four
                // fixed names. listPropertyEvent still reads the hidden fields' text.
                switch (id) {
                    case R.id.search_rb_rent:
                        searchType = "rent";
                        rsnNumber.setVisibility(View.VISIBLE);
                        areaET.setVisibility(View.VISIBLE);
                        propertyTypeET.setVisibility(View.VISIBLE);
                        bedroomsET.setVisibility(View.VISIBLE);
                        citiesET.setList(cities);
                        break;
                    case R.id.search_rb_buy:
                        searchType = "buy";
                        rsnNumber.setVisibility(View.VISIBLE);
                        areaET.setVisibility(View.VISIBLE);
                        propertyTypeET.setVisibility(View.VISIBLE);
                        bedroomsET.setVisibility(View.VISIBLE);
                        citiesET.setList(cities);

                        break;
                    case R.id.search_rb_project:
                        searchType = "new project";
                        // INVISIBLE keeps the hidden views' space in the layout, so the form does
                        // not shift when switching modes.
                        rsnNumber.setVisibility(View.INVISIBLE);
                        areaET.setVisibility(View.INVISIBLE);
                        propertyTypeET.setVisibility(View.INVISIBLE);
                        bedroomsET.setVisibility(View.INVISIBLE);
                        citiesET.setList(new ArrayList<String>(){{
                            add("Lahore");
                            add("Karachi");
                            add("Islamabad");
                            add("Faisalabad");
                        }});

                        break;

                }
            }
        });

    }


    /**
     * Reads every field and the slider range, then builds the search URL. It opens the property
     * list only when a city is chosen; otherwise it shows a toast.
     */
    public void listPropertyEvent(View view) {
        try {
            String city = citiesET.getText().toString();
            String location = areaET.getText().toString();
            String propertyType = propertyTypeET.getText().toString();
            String bedrooms = bedroomsET.getText().toString();
            int minValue = rsnNumber.getSelectedMin();
            int maxValue = rsnNumber.getSelectedMax();
            // Both static fields are written before the city check. With an empty city,
            // Util.SELECTED_CITY becomes "" even though no list is opened.
            Util.GET_PROPERTY_URL = Util.createSearchPropertyUrl(searchType, city, location, propertyType, bedrooms, minValue, maxValue);
            Util.SELECTED_CITY = city;
            if (!city.isEmpty()) {
                Intent listPropertyIntent = new Intent(this, ListPropertyScreen.class);
                startActivity(listPropertyIntent);
                // Reset to 1 each time a new list is launched from here.
                Util.SCROLL_COUNTER = 1;
                if (data != null) {
                    if (data.equals("FILTER")) {
                        // In filter mode this screen closes, so going back from the new list skips
                        // the filter form.
                        finish();
                    }
                }
            } else Toast.makeText(this, "Please Select city", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // Any failure is only written to the email debug log; the user sees no message.
            EmailDebugLog.getInstance(MyApplication.getAppContext()).writeLog("[NewSearchScreen] inside listPropertyEvent() Exception is :" + ex.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including unknown ones, so all menu selections are treated
        // as handled.
        return true;
    }

}
