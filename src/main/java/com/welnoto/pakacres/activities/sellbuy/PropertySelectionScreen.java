/*
 * Gathers a property's details and then, depending on whether the user is selling or buying,
 * either posts a new listing or fetches a phase summary. onCreate first loads the user type and
 * the city, society, phase and block choices from the shared TransferableData instance. It then
 * fills the two spinners, links the three checkboxes to boolean fields, and reformats the price as
 * it is typed. goToNextScreen picks the request path, and both paths read the field values those
 * listeners keep current. A successful listing leads to the map screen through showAlertWithEvent,
 * and a successful search leads to PhaseSummaryScreen.
 */
package com.welnoto.pakacres.activities.sellbuy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.maps.FlagPlotOnMapScren;
import com.welnoto.pakacres.handler.JsonHandler;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.model.PhaseSummaryModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.NumToWordsHandler;
import com.welnoto.pakacres.util.TransferableData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PropertySelectionScreen extends AppCompatActivity {

    private EditText property_plot_number;
    private CheckBox property_area_corner_cb, property_area_fp_cb, property_area_mb_cb;
    /**
     * These mirror the three checkboxes and are updated only by their change listeners. They stay
     * false until a box is checked, and both requests send them to JsonHandler unchanged.
     */
    private boolean property_area_corner, property_area_fp, property_area_mb;
    private int property_area_applicable_status = 0, selectedArea;
    private Spinner areaUnitSpinner;
    private Spinner property_type_spinner;
    private EditText areaPicker;
    private ProgressDialog progressDialog;
    private static final int DEFAULT_SELECTED_AREA = 10;
    /**
     * Holds the user type from TransferableData. It is compared with the Constants sell and buy
     * values to choose the button label and which request goToNextScreen sends.
     */
    String sellOrBuy;
    private String selectedAreaUnit;
    /**
     * The society, phase and block names are the first entries of the TransferableData lists, and
     * the block is filled only for sellers. propertyID is set from a successful add response and
     * later read by the dialog button in showAlertWithEvent.
     */
    private String selectedSocietyName, selectedPhaseName, selectedBlockName, propertyID;
    private String cityName;
    ArrayList<String> listOfSocieties;
    ArrayList<String> listOfPhases;
    ArrayList<String> listOfBlocks;
    private TextView price_in_words_et;
    private EditText property_selection_price_et;
    private Button property_search_or_submit_btn;
    /**
     * Holds the price with grouping commas removed, rewritten on every price edit. It starts
     * empty, so processAddProperty rejects the form until a price is typed.
     */
    private String priceInDigits = "";
    private Context appContext;
    private String selectedPropertyType;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_selection_screen);
        appContext = getApplicationContext();
        // All setup runs in one try, so an exception is logged and every later step is skipped,
        // which leaves the remaining widgets and listeners unset.
        try{
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
            getIntentExtras();

            areaUnitSpinner = (Spinner) findViewById(R.id.property_area_spinner);
            property_type_spinner = (Spinner) findViewById(R.id.property_type_spinner);
            areaPicker = (EditText) findViewById(R.id.property_area_number_picker);
            property_area_corner_cb = (CheckBox) findViewById(R.id.property_area_corner);
            property_area_fp_cb = (CheckBox) findViewById(R.id.property_area_fp);
            property_area_mb_cb = (CheckBox) findViewById(R.id.property_area_mb);
            property_selection_price_et = (EditText) findViewById(R.id.property_selection_price);
            property_search_or_submit_btn = (Button) findViewById(R.id.property_search_submit_btn);
            price_in_words_et = (TextView) findViewById(R.id.price_in_words_et) ;
            property_plot_number = (EditText) findViewById(R.id.property_plot_number);
            // Only buyers get the search label; any other user type keeps the label set in the
            // layout.
            if(sellOrBuy.equals(Constants.BUY_INTENT_EXTRA_VALUE)){
                property_search_or_submit_btn.setText(getString(R.string.property_selection_search_btn));
            }

            // The list order fixes the spinner positions, and position 0 (marla) matches the
            // default assigned just below.
            List<String> listOfAreaUnit = new ArrayList<String>();
            listOfAreaUnit.add(getString(R.string.property_selection_marla));
            listOfAreaUnit.add(getString(R.string.property_selection_kanal));
            listOfAreaUnit.add(getString(R.string.property_selection_acre));
            listOfAreaUnit.add(getString(R.string.property_selection_sq_ft));

            // Preset so selectedAreaUnit holds a value even if onItemSelected has not fired by the
            // time the form is submitted.
            selectedAreaUnit = getString(R.string.property_selection_marla);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, listOfAreaUnit);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            areaUnitSpinner.setAdapter(dataAdapter);

            areaUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the displayed resource string itself, so the unit sent to the server
                    // is this label text rather than a position index.
                    selectedAreaUnit = parent.getItemAtPosition(position).toString();
                    EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside Spinner Value : "+selectedAreaUnit);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            List<String> listOfPropertyType = new ArrayList<String>();
            listOfPropertyType.add(getString(R.string.type_btn1));
            listOfPropertyType.add(getString(R.string.type_btn2));
            listOfPropertyType.add(getString(R.string.type_btn3));
            listOfPropertyType.add(getString(R.string.type_btn4));
            // Defaults to the first type, which matches spinner position 0, and is sent only with
            // the add-property request.
            selectedPropertyType = getString(R.string.type_btn1);

            ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, listOfPropertyType);

            propertyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            property_type_spinner.setAdapter(propertyTypeAdapter);

            property_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedPropertyType = parent.getItemAtPosition(position).toString();
                    EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside Spinner Value : "+selectedPropertyType);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            // Each checkbox listener copies the checked state into its matching boolean field, so
            // the request methods read fields rather than querying the widgets.
            property_area_corner_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    property_area_corner = isChecked;
                }
            });

            property_area_fp_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    property_area_fp = isChecked;
                }
            });

            property_area_mb_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    property_area_mb = isChecked;
                }
            });

            property_selection_price_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // start is the offset where the edit begins, so typing a fifteenth character
                    // (start 14) shows the error. The commas added by formatting count toward that
                    // offset.
                    if (start > 13) {
                        property_selection_price_et.setError("You are reached Max limit!");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    property_selection_price_et.removeTextChangedListener(this);
                    try {
                        priceInDigits = s.toString();
                        if(!priceInDigits.isEmpty()) {
                            // Strips the commas added by the previous formatting pass so parseLong
                            // gets plain digits, for example "12,345" becomes "12345".
                            if (priceInDigits.contains(",")) {
                                priceInDigits = priceInDigits.replaceAll(",", "");
                            }
                            // Text that is not a number or is outside the long range throws here
                            // and is logged by the catch. priceInDigits has already been assigned
                            // the stripped text by then.
                            Long longval = Long.parseLong(priceInDigits);
                            // Values above 999 are regrouped, for example 1234567 becomes
                            // "1,234,567", and their words come from NumToWordsHandler. Values of
                            // 999 or less are copied as typed into the words view.
                            if(longval > 999) {
                                DecimalFormat formatter = new DecimalFormat("#,###,###");
                                String formattedString = formatter.format(longval);
                                property_selection_price_et.setText(formattedString);
                                // setText moves the cursor back to the start, so it is placed at
                                // the end again to let typing continue naturally.
                                property_selection_price_et.setSelection(property_selection_price_et.getText().length());
                                String words = NumToWordsHandler.convert(longval);
                                price_in_words_et.setText(words);
                            }else{
                                price_in_words_et.setText(s.toString());
                            }
                        }else{
                            price_in_words_et.setText(s.toString());
                        }
                    } catch (Exception nfe) {
                        EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate()->afterTextChanged() Exception is : "+nfe.toString());
                    }
                    property_selection_price_et.addTextChangedListener(this);
                }
            });
        }catch (Exception e){
            EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate() Exception is : "+e.toString());
        }
    }

    /**
     * Takes a View so it can act as a layout click handler. The sell value adds a property, and
     * any other user type runs the summary search.
     */
    public void goToNextScreen(View v) {
        try {
            if (sellOrBuy.equals(Constants.SELL_INTENT_EXTRA_VALUE)) {
                processAddProperty();
            } else {
                processGetPropertySummary();
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside goToNextScreen() Exception is : "+e.toString());
        }
    }

    /**
     * Validates plot number, then area, then price, and shows a toast for the first empty one.
     * Only when all three are filled does it build the JSON and POST it.
     */
    private void processAddProperty() {
        try{
            if(!property_plot_number.getText().toString().isEmpty()){
                if(!areaPicker.getText().toString().isEmpty()){
                    if(!priceInDigits.isEmpty()){
                        String url = "https://property-api.example/api/index.php?apikey=API_KEY_PLACEHOLDER&action=/add/property";
                        // Calls AsyncTask
                        JSONObject propertyJson = JsonHandler.createAddPropertyJsonObject(PropertySelectionScreen.this, cityName, selectedSocietyName, selectedPhaseName, selectedBlockName, areaPicker.getText().toString(), selectedAreaUnit, priceInDigits,property_area_corner, property_area_fp, property_area_mb, property_plot_number.getText().toString(), selectedPropertyType,"");
                        HashMap<String, String> params = new HashMap<String, String>();
                        // The whole listing travels as one JSON string under the formData form
                        // key.
                        params.put("formData", propertyJson.toString());
                        new AsyncHttpTask(PropertySelectionScreen.this, new AsyncHttpTask.AsyncResponseListener() {
                            @Override
                            public void requestStart() {
                                EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate Request Start");
                                // The blocking progress dialog is kept in a field so each
                                // completion and error callback can dismiss it.
                                progressDialog = ProgressDialog.show(PropertySelectionScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                            }

                            @Override
                            public void requestComplete(JSONObject responseJOb) {
                                EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate Request Complete response : " + responseJOb.toString());
                                try {
                                    // A code of "100" means success; any other code is added to
                                    // the end of the error message so the user sees it.
                                    if (responseJOb.getString("code").equals("100")) {
                                        // Saved before the alert is shown because the alert's
                                        // button handler reads propertyID to pass it to the map
                                        // screen.
                                        propertyID = responseJOb.get("propertyId").toString();
                                        showAlertWithEvent(getString(R.string.add_property_success_title), getString(R.string.add_property_success_message)+propertyID);
                                    } else {
                                        showAlert(getString(R.string.add_property_error_title), getString(R.string.add_property_error_message) + responseJOb.getString("code"));
                                    }
                                    // The dialog is dismissed after the alert is shown. The catch
                                    // also dismisses it when the response has no code or
                                    // propertyId entry, and in that case no alert appears.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void requestEndWithError(String ex) {
                                EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate Request Exception : " +ex);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // Transport failures reuse the add-error alert, with the error
                                // text added to the end instead of a response code.
                                showAlert(getString(R.string.add_property_error_title), getString(R.string.add_property_error_message) + ex);
                            }
                        }, "POST", params).execute(url);
                    }
                    else{
                        Toast.makeText(this,"Please enter price!",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this,"Please enter Area!",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"Please enter plot number!",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(appContext).writeLog("[PropertySelectionScreen] inside processAddProperty() Exception is : " +e.toString());
        }
    }

    /**
     * Builds a GET URL from the location, area, unit, price and checkbox flags; the plot number
     * and property type are not included. For buyers selectedBlockName was never assigned by
     * getIntentExtras.
     */
    private void processGetPropertySummary() {
        try{
            String propertySummaryURL = JsonHandler.createGetPropertySummaryURL(this, cityName,
                    selectedSocietyName, selectedPhaseName, selectedBlockName,
                    areaPicker.getText().toString(), selectedAreaUnit, priceInDigits,
                    property_area_corner, property_area_fp, property_area_mb
            ,"");
            new AsyncHttpTask(PropertySelectionScreen.this, new AsyncHttpTask.AsyncResponseListener() {
                @Override
                public void requestStart() {
                    EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate Request Start");
                    progressDialog = ProgressDialog.show(PropertySelectionScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                }

                @Override
                public void requestComplete(JSONObject responseJOb) {
                    EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate Request Complete response : " + responseJOb.toString());
                    try {
                        if (responseJOb.getString("code").equals("100")) {
                            // The parsed summaries are passed on through the shared
                            // TransferableData instance, not as intent extras, before
                            // PhaseSummaryScreen starts.
                            ArrayList<PhaseSummaryModel> blockslist = JsonHandler.parsePhaseSummaryJson(appContext, responseJOb);
                            TransferableData.getInstance(getApplicationContext()).phaseSummaryData = blockslist;
                            Intent phaseSummaryIntent = new Intent(PropertySelectionScreen.this, PhaseSummaryScreen.class);
                            startActivity(phaseSummaryIntent);
                        }
                        // Codes other than "100" only close the dialog, so the user stays on this
                        // form with no message shown.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void requestEndWithError(String ex) {
                    // Unlike the add path, a failed search is logged and the dialog closed, but no
                    // alert is shown.
                    EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside onCreate Request Exception : " +ex);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, "GET", null).execute(propertySummaryURL);
        }catch (Exception e){
            EmailDebugLog.getInstance(appContext).writeLog("[PropertySelectionScreen] inside processAddProperty() Exception is : " +e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the touch listeners are set again over the whole layout rooted
        // at the activity's container.
        try {
            setupUI(findViewById(R.id.activity_property_selection_screen));
        } catch (Exception e) {
            EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside goToNextScreen() Exception is : "+e.toString());
        }
    }

    /**
     * Walks the view tree recursively. Each view that is not an EditText, containers included,
     * gets a touch listener that clears focus from the price field.
     */
    public void setupUI(View view) {
        try {
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        property_selection_price_et.clearFocus();
                        // Returning false leaves the touch unconsumed, so buttons, spinners and
                        // checkboxes still handle it normally.
                        return false;
                    }
                });
            }
            //If a layout container, iterate over children
            if (view instanceof ViewGroup) {
                // Recursing into each child reaches nested layouts, so views at any depth get the
                // listener while EditTexts are skipped.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    setupUI(innerView);
                }
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside setupUI() Exception is : " +e.toString());
        }
    }

    /**
     * The empty button handler only closes the dialog, leaving the form as it was.
     */
    public void showAlert(String title, String message){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.registration_screen_alert_box_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Used only after a successful add. Its button leads the user on with the new property ID.
     */
    public void showAlertWithEvent(String title, String message){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.registration_screen_alert_box_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PropertySelectionScreen.this, FlagPlotOnMapScren.class);
                        intent.putExtra(Constants.PROPERTY_ID_EXTRA_KEY, propertyID);
                        startActivity(intent);
                        // Finishing stops Back from returning to the already submitted form.
                        finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes this screen. Every menu item returns true, so none is
        // passed on for further handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reads all selections from the TransferableData singleton and takes the first element of each
     * list. An empty list leaves that name null, and any exception is logged, leaving the fields
     * not yet set as null.
     */
    private void getIntentExtras() {
        try{
            sellOrBuy = TransferableData.getInstance(PropertySelectionScreen.this).getUserType();
            cityName = TransferableData.getInstance(PropertySelectionScreen.this).getSelectedCityName();
            listOfSocieties = TransferableData.getInstance(PropertySelectionScreen.this).getSelectedSocietyName();
            listOfPhases = TransferableData.getInstance(PropertySelectionScreen.this).getSelectedPhaseName();
            url =  "https://property-api.example/api/index.php?apikey=API_KEY_PLACEHOLDER&action=/get/blocks" + "?city=" + cityName+"&society=";
            // The size checks avoid an out-of-range get when nothing was selected; a null list
            // instead throws and is caught below.
            if (listOfSocieties.size() > 0) {
                selectedSocietyName = listOfSocieties.get(0);
            }
            if (listOfPhases.size() > 0) {
                selectedPhaseName = listOfPhases.get(0);
            }
            // Only sellers choose a block, so the block list is read and selectedBlockName set
            // only on the sell path.
            if (sellOrBuy.equals(Constants.SELL_INTENT_EXTRA_VALUE)) {
                listOfBlocks = TransferableData.getInstance(PropertySelectionScreen.this).getSelectedBlockName();
                if (listOfBlocks.size() > 0) {
                    selectedBlockName = listOfBlocks.get(0);
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(PropertySelectionScreen.this).writeLog("[PropertySelectionScreen] inside getIntentExtras() Exception is : "+e.toString());
        }
    }
}
