/*
 * Collects a property listing from a form and submits it in two server calls gated by a
 * text-message code. onCreate wires the views, spinners, feature checkboxes and a keyboard
 * watcher, and the map picker, gallery and camera report back through onActivityResult, filling
 * latlng and listOfUploadedImages. uploadOnClick runs requestForOTP, which validates the form and
 * sends a GET asking the server to text a code; on reply code "100", addComponentAlertDialogue
 * asks for that code, stores it in verificationCode and calls uploadProperty, which validates
 * again and POSTs the form. The upload reply then either closes the screen, reopens the code
 * dialog, or offers a retry that reruns uploadProperty.
 */
package com.welnoto.pakacres.activities.screens;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.maps.FlagPlotOnMapScren;
import com.welnoto.pakacres.adapters.ShowPhotosAdapter;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.handler.OnKeyboardVisibilityListener;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.managers.PermissionManager;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;
import com.welnoto.pakacres.views.PrefixEditText;
import com.welnoto.pakacres.views.SpinnerEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both listener interfaces so the activity itself receives keyboard show/hide changes
 * from setKeyboardVisibilityListener and check changes from each feature checkbox registered in
 * onCreate.
 */
public class SubmitAddScreen extends AppCompatActivity implements OnKeyboardVisibilityListener, CompoundButton.OnCheckedChangeListener {
    /**for view location*/
    private LinearLayout location_table_layout;
    /**For view feature*/
    private TableLayout features_table_layout;
    /**For featur up/down image*/
    private ImageView featur_up_down_img;
    /**for location up/down image*/
    private ImageView location_up_down_img;
    /**
     * Assigned in initSpinnerEditTexts; onVisibilityChanged hides it while the soft keyboard is
     * judged to be open and shows it again when it closes.
     */
    private Button upload_prop;
    /**for spinner edit text*/
    private SpinnerEditText<String> propertyTypeET,citiesET,areaET;
    /**for complete address*/
    private EditText submit_add_complete_address;
    /**for ad title*/
    private EditText submit_ad_title_et;
    /**for ad purpose*/
    private RadioGroup submit_ad_purpose_radio_group;
    /**for ad description*/
    private EditText submit_ad_description_et;
    /**for ad price*/
    private EditText submit_ad_price_et;
    /**for ad area*/
    private EditText submit_ad_area_et;
    /**for user name*/
    private EditText submit_ad_username;
    /**for phone number*/
    PrefixEditText submit_ad_phone_et;
    // Area Spinner
    private Spinner submit_ad_area_spinner;
    // Bathrooms spinner
    private Spinner submit_ad_bath_spinner;
    // Bedrooms spinner
    private Spinner submit_ad_bed_spinner;
    // Selected area unit, bathroom and bedroom counts
    private String selectedAreaUnit, selectedBathCounts, selectedBedCounts;
    // Strings
    private String submit_ad_title_str = "", submit_ad_description_str= "", submit_ad_price_str= "", submit_ad_area_str = "", submit_ad_phone_str= "";
    /**PHOTO AND LOCATION REQUEST CODES*/
    private final int PICK_PHOTO_REQUEST_CODE = 505, CAPTURE_PHOTO_REQUEST_CODE = 506, PICK_LOCATION_REQUEST_CODE = 507;
    // Images List
    private List<String> listOfUploadedImages;
    //Latlng
    private String latlng = null;
    //Json For OTP
    private JSONObject otpJson;
    //The code typed from the text message; the server checks it with the upload
    private String verificationCode;
    //Features IDS
    private Integer[] featuresIDs;
    //Select Features
    private Map<Integer, Boolean> values = new HashMap<>();
    /**
     * Filled in onCreate so that featuresCB[i] is the checkbox whose id is featuresIDs[i]; both
     * arrays hold 21 entries, which matches the loop bound there.
     */
    CheckBox[] featuresCB;
    /** Listing Purpose Str*/
    private String purposeStr = "Buy";
    /** Property Type Str*/
    private String propertyTypeStr = "";
    /**
     * True means featureShowHideEvent last made the features table visible; since it starts false,
     * the first tap shows the table.
     */
    private boolean HIDE_SHOW_FEATURE_LIST = false ;
    /**
     * Same toggle state for the location section, flipped by locationShowHideEvent.
     */
    private boolean HIDE_SHOW_LOCATION_LIST = false  ;
    /**
     * Loaded from TransferableData in initSpinnerEditTexts and given to the city picker; each city
     * clicked there loads its own area list.
     */
    List<String> cities;
    /**
     * Built once in onCreate and shared by the code request and the upload: each requestStart
     * shows it, and the completion and error callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    {
        // Instance initializer that seeds values with false for every feature checkbox id, so the
        // map handed to the upload holds an entry for each feature even if the user never touches
        // one. onCheckedChanged overwrites entries by view id. It runs after the values field is
        // created and before the constructor body.
        values.put(R.id.attic,false); values.put(R.id.gas_heat,false); values.put(R.id.basketball_court,false); values.put(R.id.gym,false); values.put(R.id.pound, false);
        values.put(R.id.fireplace,false); values.put(R.id.lake_view,false); values.put(R.id.pool,false); values.put(R.id.back_yard,false); values.put(R.id.front_yard,false);
        values.put(R.id.fenced_yard,false); values.put(R.id.washer_and_dryer,false); values.put(R.id.deck,false); values.put(R.id.balcony,false);
        values.put(R.id.laundry,false); values.put(R.id.concierge,false); values.put(R.id.doorman,false); values.put(R.id.private_space,false); values.put(R.id.storage,false);
        values.put(R.id.recreation,false); values.put(R.id.roof_deck,false);
    }

    /**
     * Builds the lists before any lifecycle call; onCreate relies on featuresIDs and featuresCB
     * already existing when it looks up the checkboxes.
     */
    public SubmitAddScreen(){
        listOfUploadedImages = new ArrayList<>();
        // The same 21 ids that seed values above, in the order the checkbox array uses.
        featuresIDs = new Integer[] {R.id.attic, R.id.gas_heat, R.id.basketball_court, R.id.gym, R.id.pound, R.id.fireplace, R.id.lake_view, R.id.pool,
                R.id.back_yard, R.id.front_yard, R.id.fenced_yard, R.id.washer_and_dryer, R.id.deck, R.id.balcony, R.id.laundry, R.id.concierge, R.id.doorman
                , R.id.private_space, R.id.storage, R.id.recreation, R.id.roof_deck};
        // Sized to match featuresIDs; onCreate fills each slot.
        featuresCB = new CheckBox[21];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find its views.
        setContentView(R.layout.activity_sumit_add_screen);
        // One try covers all setup, so an exception from any step skips the steps after it and
        // goes to EmailDebugLog.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
            features_table_layout = (TableLayout)  findViewById(R.id.features_table_layout);
            featur_up_down_img = (ImageView)  findViewById(R.id.featur_up_down_img);
            location_table_layout = (LinearLayout)  findViewById(R.id.location_table_layout);
            location_up_down_img = (ImageView)  findViewById(R.id.location_up_down_img);
            setLayoutFonts();
            // initSpinnerEditTexts assigns upload_prop, which onVisibilityChanged uses, so it runs
            // before the keyboard listener is registered on the next line.
            initSpinnerEditTexts();
            this.setKeyboardVisibilityListener(this);
            // Select features
            for(int i=0;i<21;i++) {
                // Registering this activity makes onCheckedChanged record each toggle in values
                // under the checkbox's id.
                featuresCB[i] = (CheckBox) findViewById(featuresIDs[i]);
                featuresCB[i].setOnCheckedChangeListener(this);
            }
            // Indeterminate and not cancelable, so the user cannot back out of it during a
            // request; the request callbacks are what dismiss it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside onCreate() Exception is :" + e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, and it closes the screen without submitting. The
        // method returns true for every item, so none reach the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void initSpinnerEditTexts() {
        try {
            // The city list comes from TransferableData and is also what the city picker shows.
            cities = TransferableData.getInstance(MyApplication.getAppContext()).getCities(this);
            upload_prop = (Button) findViewById(R.id.upload_prop);
            submit_add_complete_address = (EditText)  findViewById(R.id.submit_add_complete_address);
            submit_ad_title_et = (EditText)  findViewById(R.id.submit_ad_title_et);
            submit_ad_description_et = (EditText)  findViewById(R.id.submit_ad_description_et);
            submit_ad_price_et = (EditText)  findViewById(R.id.submit_ad_price_et);
            submit_ad_area_et = (EditText)  findViewById(R.id.submit_ad_area_et);
            submit_ad_username = (EditText)  findViewById(R.id.submit_ad_username);
            submit_ad_phone_et = (PrefixEditText)  findViewById(R.id.submit_ad_phone_et);
            // Listing purpose
            submit_ad_purpose_radio_group = (RadioGroup) findViewById(R.id.submit_ad_purpose_radio_group);
            // purposeStr keeps "Buy" unless the group reports another checked id; ids outside the
            // three cases leave it unchanged.
            submit_ad_purpose_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.submit_ad_rb_buy:
                            purposeStr = "Buy";
                            break;

                        case R.id.submit_ad_rb_rent:
                            purposeStr = "Rent";
                            break;
                        case R.id.submit_ad_rb_project:
                            purposeStr = "New Project";
                            break;
                    }
                }
            });
            // Property Type
            propertyTypeET = (SpinnerEditText) findViewById(R.id.select_prop_type);
            propertyTypeET.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
            propertyTypeET.setNeedShowSpinner(true);
            propertyTypeET.setSelection(0);
            propertyTypeET.autoCheckStatusByTextIsEmpty(true);
            // Anonymous ArrayList subclass filled in its initializer. Any entry, "All" included,
            // is a non-empty string and passes the property-type check.
            List<String> listType = new ArrayList<String>(){{
                add("All");add("House");add("Apartment");add("New Projects");add("Land"); add("Commercial");
            }};
            propertyTypeET.setList(listType);
            propertyTypeET.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<String>() {
                @Override
                public void onItemClick(String baseBean, SpinnerEditText<String> spinnerEditText, View itemView, int position, long rowId, String selectContent) {
                    // Only a click sets propertyTypeStr, so until the user picks an entry it stays
                    // empty and both requestForOTP and uploadProperty stop at the property-type
                    // check.
                    propertyTypeStr = selectContent;
                }
            });

            // Cities
            citiesET = (SpinnerEditText) findViewById(R.id.select_city);
            citiesET.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
            citiesET.setNeedShowSpinner(true);
            citiesET.setSelection(0);
            citiesET.autoCheckStatusByTextIsEmpty(true);
            citiesET.setList(cities);
            citiesET.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<String>() {
                @Override
                public void onItemClick(String baseBean, SpinnerEditText<String> spinnerEditText, View itemView, int position, long rowId, String selectContent) {
                    // areaET is assigned further down this method, but this listener runs only
                    // when a city is clicked, after setup has finished, so the reference is set by
                    // then. The picked city name keys the area lookup in TransferableData.
                    List<String> areas = TransferableData.getInstance(MyApplication.getAppContext()).getCityAreas(selectContent);
                    areaET.setList(areas);
                }
            });
            // Area
            areaET = (SpinnerEditText) findViewById(R.id.select_neightbourhood);
            areaET.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
            areaET.setNeedShowSpinner(true);
            areaET.setSelection(0);
            areaET.autoCheckStatusByTextIsEmpty(true);
            // Placeholder list shown before any city is picked. uploadProperty reads areaET's
            // visible text rather than a stored selection, so this listener's empty body loses
            // nothing.
            List<String> listArea = new ArrayList<String>(){{
                add("All Areas");
            }};
            areaET.setList(listArea);
            areaET.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<String>() {
                @Override
                public void onItemClick(String baseBean, SpinnerEditText<String> spinnerEditText, View itemView, int position, long rowId, String selectContent) {
                }
            });


            // Area property unit
            submit_ad_area_spinner = (Spinner) findViewById(R.id.submit_ad_area_spinner);
            // Spinner Drop down elements
            List<String> listOfAreaUnit = new ArrayList<>();
            listOfAreaUnit.add(getString(R.string.property_selection_marla));
            listOfAreaUnit.add(getString(R.string.property_selection_kanal));
            listOfAreaUnit.add(getString(R.string.property_selection_acre));
            listOfAreaUnit.add(getString(R.string.property_selection_sq_ft));
            // Matches the spinner's first entry so the unit is set even before any selection
            // callback. uploadProperty appends it directly to the typed area, so a typed "5" is
            // sent as "5" immediately followed by the unit text.
            selectedAreaUnit = getString(R.string.property_selection_marla);
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listOfAreaUnit);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Attaching data adapter to spinner
            submit_ad_area_spinner.setAdapter(dataAdapter);

            submit_ad_area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the shown text, not the index, so the value sent is the label string
                    // itself.
                    selectedAreaUnit = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Bathroom Spinner
            submit_ad_bath_spinner = (Spinner) findViewById(R.id.submit_ad_bath_spinner);
            // Spinner Drop down elements
            List<String> listOfBath = new ArrayList<>();
            // Index 0 is a label rather than a count. selectedBathCounts starts as that label and
            // is what uploadProperty sends unless another entry is chosen; "6+" is also sent as
            // plain text.
            listOfBath.add("Bathrooms");
            listOfBath.add("0");
            listOfBath.add("1");
            listOfBath.add("2");
            listOfBath.add("3");
            listOfBath.add("4");
            listOfBath.add("5");
            listOfBath.add("6");
            listOfBath.add("6+");
            selectedBathCounts = listOfBath.get(0);
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapterBath = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listOfBath);
            // Drop down layout style - list view with radio button
            dataAdapterBath.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Attaching data adapter to spinner
            submit_ad_bath_spinner.setAdapter(dataAdapterBath);

            submit_ad_bath_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedBathCounts = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Bedroom Spinner
            submit_ad_bed_spinner = (Spinner) findViewById(R.id.submit_ad_bed_spinner);
            // Spinner Drop down elements
            List<String> listOfBed = new ArrayList<>();
            listOfBed.add("Bedrooms");
            listOfBed.add("0");
            listOfBed.add("1");
            listOfBed.add("2");
            listOfBed.add("3");
            listOfBed.add("4");
            listOfBed.add("5");
            listOfBed.add("6");
            listOfBed.add("6+");
            // As with bathrooms, the label "Bedrooms" is the starting value passed to the upload.
            selectedBedCounts = listOfBed.get(0);
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapterBed = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listOfBed);
            // Drop down layout style - list view with radio button
            dataAdapterBed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Attaching data adapter to spinner
            submit_ad_bed_spinner.setAdapter(dataAdapterBed);

            submit_ad_bed_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedBedCounts = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside initSpinnerEditTexts() Exception is :" +
                    e.toString());
        }
    }

    /** Method to set the specific font*/
    private void setLayoutFonts() {
        try {
            // The font is loaded from assets under the name held in Constants and applied to each
            // label view passed to replaceFonts.
            FalcoFontChanger fontChanger = new FalcoFontChanger(getResources().getAssets(), Constants.sf_ui_display_semibold);
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_purpose));
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_type));

            fontChanger.replaceFonts(findViewById(R.id.submit_ad_title_tv));
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_description_tv));
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_price_tv));
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_area_tv));
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_contact_detail_tv));
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_images_tv));
            fontChanger.replaceFonts(findViewById(R.id.submit_ad_location_tv));
        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[ListingBlockSummaryAdapter] inside setLayoutFonts() Exception : " + e.toString());
        }
    }

    /**
     * Opens the map screen for a result. onActivityResult reads its "latlng" extra under
     * PICK_LOCATION_REQUEST_CODE, and both requests refuse to run until that value is non-empty.
     */
    public void flagLocationEvent(View view){
        try {
            Intent i = new Intent(SubmitAddScreen.this, FlagPlotOnMapScren.class);
            startActivityForResult(i,PICK_LOCATION_REQUEST_CODE);
        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside flagLocationEvent() Exception is :" + e.toString());
        }
    }

    /**
     * Gallery access needs read permission first. If it is missing, a request is made with code
     * 124, and onRequestPermissionsResult opens the gallery once permission is granted.
     */
    public void pickImageOnClick(View v) {
        if(!PermissionManager.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            PermissionManager.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 124);
        else
            pickImage();
    }

    public void viewSavedPicturesEvent(View v) {
        try {
            showSavedPictureAlertDialog();
        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside viewSavedPicturesEvent() Exception is :" + e.toString());
        }
    }

    /**
     * Lists the paths or URIs gathered so far in a dialog through ShowPhotosAdapter; with no
     * photos, the adapter receives an empty list.
     */
    private void showSavedPictureAlertDialog(){
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // From Lollipop on, the dialog uses the platform Material light alert theme; older
            // versions use the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                alertDialog = new AlertDialog.Builder(this);
            }
            View convertView = getLayoutInflater().inflate(R.layout.show_save_img_dialog_layout, null);
            alertDialog.setView(convertView);
            alertDialog.setTitle("Photos");
            ListView lv = (ListView) convertView.findViewById(R.id.show_save_img_lv);
            ShowPhotosAdapter adapter = new ShowPhotosAdapter(listOfUploadedImages, this);
            lv.setAdapter(adapter);
            alertDialog.show();
        }
        catch (Exception e){
             EmailDebugLog.getInstance(SubmitAddScreen.this).
                     writeLog("[ComponentUserDetailScreen] " +
                             "inside showSavedPictureAlertDialog() Exception is :" + e.toString());
        }
    }
    /** Method to capture image from camera*/
    public void captureImage4CameraOnClick(View v) {
        try {
            // Camera capture is gated on write permission because onActivityResult saves the photo
            // under external storage. Request code 129 resumes captureImage after permission is
            // granted.
            if (!PermissionManager.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                PermissionManager.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 129);
            else
                captureImage();
        }catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside pickImageOnClick() Exception is :" + e.toString());
        }
    }

    /** Method to Capture Image*/
    private void captureImage() {
        try {
            // No output file is passed, so the camera app returns a small bitmap in the "data"
            // extra, which onActivityResult writes to a JPEG itself.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAPTURE_PHOTO_REQUEST_CODE);
        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside captureImage() Exception is :" + e.toString());
        }
    }

    /** Method to pick image from gallery*/
    public void pickImage() {
        try {
            // Picks from the external image store; the result comes back as a content URI handled
            // under PICK_PHOTO_REQUEST_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[ComponentUserDetailScreen] inside pickImage() Exception is :" + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // The three checks are independent, so each result is matched by its own request code
            // plus RESULT_OK; a cancelled picker changes nothing.
            if (requestCode == PICK_LOCATION_REQUEST_CODE && resultCode == RESULT_OK) {
                // Stored as the raw string returned by the map screen, which uploadProperty splits
                // into latitude and longitude.
                latlng = data.getStringExtra("latlng");
                DebugLog.console("[SubmitAddScreen] inside onActivityResult() latlng is " + latlng);
            }
            if (requestCode == PICK_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
                // A gallery result with no intent is dropped, and no image is added.
                if (data == null) {
                    return;
                }
                DebugLog.console("[ComponentUserDetailScreen] inside onActivityResult() uri : " + data.getData().toString());
                // Resolves the content URI to a file path through the media DATA column when the
                // provider has one.
                Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                int cIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the column is absent. In that case the URI string
                // itself is kept, so the list can mix file paths and content URIs.
                String picturePath = cIndex >= 0 ? cursor.getString(cIndex) : null;
                cursor.close();
                if (picturePath != null)
                    listOfUploadedImages.add(picturePath);
                else
                    listOfUploadedImages.add(data.getData().toString());
            }
            if (requestCode == CAPTURE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
                File f = null;
                // Photos go into a folder named weldintegrity under external storage; mkdirs just
                // returns false when the folder already exists.
                File newDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/weldintegrity");
                newDirectory.mkdirs();
                // Both parts come from Util.getcurrentTime and are joined into the file name
                // exactly as returned.
                String date = Util.getcurrentTime(6);
                String currentMin = Util.getcurrentTime(4);
                // Only names ending in .jpg, compared case-insensitively, are counted when
                // choosing the next name.
                File[] files = newDirectory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.toLowerCase().endsWith(".jpg");
                    }
                });
                if (files != null && files.length > 0) {
                    // Sorting by path puts the lexicographically last name at the end, and its one
                    // character before ".jpg" is read as a digit and incremented. For example, a
                    // last file ending "01.jpg" gives "1", so the new name ends "2.jpg"; a
                    // non-digit character leaves lastDigit at 1.
                    Arrays.sort(files);
                    File lastFile = files[files.length - 1];
                    String lastDigitStr = lastFile.getName().substring(
                            lastFile.getName().length() - 5, lastFile.getName().length() - 4);
                    int lastDigit = 1;
                    try {
                        lastDigit = Integer.parseInt(lastDigitStr) + 1;
                    } catch (Exception e) {
                    }
                    f = new File(newDirectory.getAbsolutePath() + "/Packacres-"
                            + date + currentMin + lastDigit + ".jpg");
                } else {
                    // An empty folder, or one listFiles cannot read (null), starts the sequence
                    // with the suffix "01".
                    f = new File(newDirectory.getAbsolutePath() + "/Packacres-"
                            + date + currentMin + "01.jpg");
                }
                // The thumbnail bitmap from the camera's "data" extra is written at JPEG quality
                // 100, and the saved path is then added to the upload list.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                listOfUploadedImages.add(f.getAbsolutePath());
            }
        }

        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside onActivityResult() Exception is :" + e.toString());
        }
    }

    /**
     * The upload button's click handler starts only the code request; the actual upload waits
     * until the user enters the texted code.
     */
    public void uploadOnClick(View view){
        try {
            requestForOTP();
        }catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside uploadOnClick() Exception is :" + e.toString());

        }
    }

    /**Request For OTP*/
    public void requestForOTP(){
        try {
            // Copies the typed text into the string fields that uploadProperty also refills before
            // posting.
            submit_ad_title_str = submit_ad_title_et.getText().toString();
            submit_ad_description_str = submit_ad_description_et.getText().toString();
            submit_ad_price_str = submit_ad_price_et.getText().toString();
            submit_ad_area_str = submit_ad_area_et.getText().toString();
            submit_ad_phone_str = submit_ad_phone_et.getText().toString();
            // The nested checks run in the order type, title, price, area, phone, address,
            // location; the first failure shows its toast and nothing is sent. Description and
            // user name are not checked.
            if(!Util.isEmpty(propertyTypeStr)) {
                if(!Util.isEmpty(submit_ad_title_str)) {
                    if (!Util.isEmpty(submit_ad_price_str)) {
                        if (!Util.isEmpty(submit_ad_area_str)) {
                            // Unlike uploadProperty, this step also requires Util.parsePhoneNumer
                            // to return true for the number.
                            if (!Util.isEmpty(submit_ad_phone_str) && Util.parsePhoneNumer(submit_ad_phone_str)) {
                                if (!Util.isEmpty(submit_add_complete_address.getText().toString())) {
                                    if (!Util.isEmpty(latlng)) {
                                        // The server makes the code and texts it to the number.
                                        String OTPurl = "https://api.example/twilio/test.php?mobile=true&number=" + submit_ad_phone_str;
                                        DebugLog.console("[SubmitAddScreen] inside uploadOnClick() OTP request for number = " + submit_ad_phone_str);
                                        // A GET with no body parameters; the number travels in the
                                        // query string built above.
                                        AsyncHttpTask asyncHttpTask = new AsyncHttpTask(SubmitAddScreen.this, new AsyncHttpTask.AsyncResponseListener() {

                                            @Override
                                            public void requestStart() {
                                                DebugLog.console("[SubmitAddScreen] inside requestStart() Request Start");
                                                progressDialog.show();
                                            }

                                            @Override
                                            public void requestComplete(JSONObject responseJOb) {
                                                try {
                                                    DebugLog.console("[SubmitAddScreen] inside requestStart() Request Complete");
                                                    // Kept in otpJson so that a later "102" reply from
                                                    // the upload can reopen the code dialog with it.
                                                    otpJson = responseJOb;
                                                    // Only a reply whose "code" reads "100" opens the
                                                    // code-entry dialog; any other reply, or a null one,
                                                    // is just logged.
                                                    if (responseJOb != null && responseJOb.has("code") && responseJOb.get("code").toString().equals("100")) {
                                                        // runOnUiThread posts the dialog to the main thread,
                                                        // or runs it at once if already there, because
                                                        // dialogs must be built on the UI thread.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    addComponentAlertDialogue(SubmitAddScreen.this, otpJson);
                                                                }
                                                                catch (Exception e) {
                                                                    EmailDebugLog.getInstance(MyApplication.getAppContext()).
                                                                            writeLog("[SubmitAddScreen] inside run() Exception is :" + e.toString());
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        DebugLog.console("[SubmitAddScreen] inside requestComplete() " + responseJOb);
                                                    }
                                                    // Dismissed on both the success and non-success
                                                    // paths, after the dialog has been scheduled.
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                }
                                                catch (Exception e){
                                                    EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside requestComplete() Exception is :" + e.toString());

                                                }
                                            }

                                            @Override
                                            public void requestEndWithError(String ex) {
                                                // A failed code request only logs and closes the
                                                // progress dialog; the form stays as filled.
                                                DebugLog.console("[SubmitAddScreen] inside requestStart() Request Error : " + ex);
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();
                                            }
                                        }, "GET", null);
                                        asyncHttpTask.execute(OTPurl);
                                    } else {
                                        Toast.makeText(this, "Please pick location on map", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "Please enter your complete address.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "Please enter valid phone number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Please enter Area", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enter price", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter title", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "Please select property type", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside uploadOnClick() Exception is :" + e.toString());
        }
    }

    public void uploadProperty(){
        try {
            // Re-reads every field so that a retry from showDialog posts the current form values.
            submit_ad_title_str = submit_ad_title_et.getText().toString();
            submit_ad_description_str = submit_ad_description_et.getText().toString();
            submit_ad_price_str = submit_ad_price_et.getText().toString();
            submit_ad_area_str = submit_ad_area_et.getText().toString();
            submit_ad_phone_str = submit_ad_phone_et.getText().toString();
            if(!Util.isEmpty(propertyTypeStr)) {
                if(!Util.isEmpty(submit_ad_title_str)) {
                    if (!Util.isEmpty(submit_ad_price_str)) {
                        if (!Util.isEmpty(submit_ad_area_str)) {
                            // Only emptiness is checked here; requestForOTP already checked the
                            // phone format before the code was sent.
                            if (!Util.isEmpty(submit_ad_phone_str)) {
                                if (!Util.isEmpty(submit_add_complete_address.getText().toString())) {
                                    if (!Util.isEmpty(latlng)) {
                                        // latlng is "latitude:longitude"
                                        String[] latLngParts = latlng.split(":");
                                        // City and area are taken from the pickers' visible text,
                                        // so whatever they show is what gets posted.
                                        String city = citiesET.getText().toString();
                                        String area = areaET.getText().toString();
                                        // For example, latlng "31.52:74.35" splits into latitude
                                        // "31.52" and longitude "74.35".
                                        String property_latitude = latLngParts[0];
                                        String property_longitude = latLngParts[1];
                                        String url = "https://api.example/acresapi/index.php";
                                        // Util.createPropertyUploadUrl2 builds the form
                                        // parameters, including the features map and the image
                                        // list. The area is sent as the typed number joined to the
                                        // unit, and the country comes from a string resource.
                                        HashMap<String, String> params = Util.createPropertyUploadUrl2(submit_ad_title_str,
                                                submit_ad_description_str, submit_ad_price_str, area,
                                                submit_ad_area_str + selectedAreaUnit, submit_ad_phone_str, submit_add_complete_address.getText().toString(),
                                                city, getString(R.string.country), property_latitude, property_longitude, selectedBathCounts,
                                                selectedBedCounts, values, listOfUploadedImages, submit_ad_username.getText().toString(), purposeStr, propertyTypeStr);
                                        // Adds the code typed in the dialog so the server can
                                        // check it with this same request; a retry from showDialog
                                        // sends the stored code again.
                                        params.put("verification_code", verificationCode);
                                        DebugLog.console("[SubmitAddScreen] inside uploadOnClick() Url = " + url);
                                        AsyncHttpTask asyncHttpTask = new AsyncHttpTask(SubmitAddScreen.this, new AsyncHttpTask.AsyncResponseListener() {

                                            @Override
                                            public void requestStart() {
                                                progressDialog.show();
                                                DebugLog.console("[SubmitAddScreen] inside requestStart() Request Start");
                                            }

                                            @Override
                                            public void requestComplete(JSONObject responseJOb) {
                                                try {
                                                    DebugLog.console("[SubmitAddScreen] inside requestStart() Request Complete Response : " + responseJOb);
                                                    // Code "100" means the listing was accepted, and a
                                                    // success dialog whose button closes the screen is
                                                    // shown.
                                                    if (responseJOb != null && responseJOb.has("code") && responseJOb.get("code").toString().equals("100")) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showDialog(getString(R.string.app_name), "Congratulation! Your property has been successfully uploaded.", true);
                                                            }
                                                        });
                                                    } else if (responseJOb != null && "102".equals(responseJOb.optString("code"))) {
                                                        // The server found the code wrong: it is asked for again.
                                                        Toast.makeText(SubmitAddScreen.this, "Please enter a valid code", Toast.LENGTH_SHORT).show();
                                                        // Reopens the code-entry dialog, whose OK button
                                                        // stores the new code and calls uploadProperty
                                                        // again.
                                                        addComponentAlertDialogue(SubmitAddScreen.this, otpJson);
                                                    } else {
                                                        // Any other reply, including null, shows the error
                                                        // dialog, whose retry button reruns uploadProperty
                                                        // with the same stored code.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showDialog("Error", "Please try again!", false);
                                                            }
                                                        });
                                                    }
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                                catch (Exception e){
                                                    EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside requestComplete() Exception is :" + e.toString());
                                                }
                                            }

                                            @Override
                                            public void requestEndWithError(String ex) {
                                                DebugLog.console("[SubmitAddScreen] inside requestStart() Request Error : " + ex);
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                // A transport error shows the same retry dialog as
                                                // an unexpected reply.
                                                showDialog("Error", "Please try again!", false);
                                            }
                                        }, "POST", params);
                                        asyncHttpTask.execute(url);
                                    } else {
                                        Toast.makeText(this, "Please pick location on map", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "Please enter your complete address.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Please enter Area", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enter price", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter title", Toast.LENGTH_SHORT).show();
                }
            }else {
                    Toast.makeText(this, "Please select property type", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside uploadOnClick() Exception is :" + e.toString());
        }
    }
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // The first child of the content frame is the inflated layout root, which is observed on
        // every layout pass.
        final View parentView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int defaultKeyboardHeightDP = 100;
            // Threshold in dp: 100, plus 48 from Lollipop on, which gives 148 dp there.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();

            private boolean alreadyOpen;
            @Override
            public void onGlobalLayout() {
                // Converted to pixels on each pass; at a display density of 2.0, 148 dp becomes
                // 296 px.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                // The visible frame shrinks when the keyboard covers the window. For example, a
                // root height of 1920 and a visible frame of 1100 give a difference of 820, which
                // is at least 296, so the keyboard counts as shown.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Layout passes happen often, so the callback fires only when the computed state
                // differs from the last reported one. alreadyOpen starts false, so a first pass
                // with no keyboard reports nothing.
                if (isShown == alreadyOpen) {
                    return;
                }
                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hides the upload button while the user is typing and restores it when the keyboard
        // closes.
        if(visible)
            upload_prop.setVisibility(View.GONE);
        else
            upload_prop.setVisibility(View.VISIBLE);
    }

    public void featureShowHideEvent(View view){
        try {
            // Each tap flips the flag and sets the arrow icon and the table's visibility together,
            // so all three stay in step.
            if(HIDE_SHOW_FEATURE_LIST) {
                HIDE_SHOW_FEATURE_LIST = false ;
                featur_up_down_img.setImageResource(android.R.drawable.arrow_down_float);
                features_table_layout.setVisibility(View.GONE);
            }
            else {
                HIDE_SHOW_FEATURE_LIST = true ;
                featur_up_down_img.setImageResource(android.R.drawable.arrow_up_float);
                features_table_layout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            DebugLog.console("[SubmitAddScreen] inside featureShowHideEvent() Exception is :" + e.toString());
        }
    }

    public void locationShowHideEvent(View v){
        try {
            // Same toggle as the features section, applied to the location layout and its arrow.
            if(HIDE_SHOW_LOCATION_LIST) {
                HIDE_SHOW_LOCATION_LIST = false ;
                location_up_down_img.setImageResource(android.R.drawable.arrow_down_float);
                location_table_layout.setVisibility(View.GONE);
            }
            else {
                HIDE_SHOW_LOCATION_LIST = true ;
                location_up_down_img.setImageResource(android.R.drawable.arrow_up_float);
                location_table_layout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            DebugLog.console("[SubmitAddScreen] inside featureShowHideEvent() Exception is :" + e.toString());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keyed by the checkbox's view id, matching the keys seeded in the initializer block, so
        // each toggle overwrites its own entry.
        values.put(buttonView.getId(),isChecked);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DebugLog.console("[SubmitAddScreen] inside onRequestPermissionsResult() " + Arrays.toString(permissions));
        // The codes match the ones passed to PermissionManager, 124 for the gallery and 129 for
        // the camera; other codes are ignored.
        switch (requestCode) {
            case 124:
                try {
                    // An empty result array is treated like a denial, and a denial only writes a
                    // log entry.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        pickImage();
                    } else {
                        EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside onRequestPermissionsResult() Permission Denied !");
                    }
                }
                catch (Exception e){
                    EmailDebugLog.getInstance(SubmitAddScreen.this).
                            writeLog("[SubmitAddScreen] inside onRequestPermissionsResult() Exception : " + e.toString());
                }
                break;
            case 129:
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        captureImage();
                    } else {
                        EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside onRequestPermissionsResult() Permission Denied !");
                    }
                }
                catch (Exception e){
                    EmailDebugLog.getInstance(SubmitAddScreen.this).
                            writeLog("[SubmitAddScreen] inside onRequestPermissionsResult() Exception : " + e.toString());

                }
                break;
        }
    }

    private void showDialog(String title, String msg, final boolean status){
        try {
            AlertDialog.Builder alertDialogBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(this);
            }
            // status decides both the button and its action: true shows the system yes label and
            // finishes the activity, while false shows the retry label and calls uploadProperty
            // again.
            alertDialogBuilder
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton((status)?android.R.string.yes:R.string.submit_property_retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (status) {
                                finish();
                            }else {
                                uploadProperty();
                            }
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();

        }
        catch (Exception e){
            EmailDebugLog.getInstance(SubmitAddScreen.this).
                    writeLog("[SubmitAddScreen] inside showDialog() Exception is :" + e.toString());
        }
    }


    /**
     * Shows a code-entry dialog and replaces the OK and Cancel button listeners after show(),
     * because listeners given to the builder close the dialog on every click; this way an empty
     * entry keeps it open.
     */
    public void addComponentAlertDialogue(final Activity context, final JSONObject receivedCode) {
        final View dialogView = context.getLayoutInflater().inflate(R.layout.offer_price_dialogue_layout, null);
        final EditText edt = (EditText) dialogView.findViewById(R.id.offer_prie_et);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }
        alertDialog.setView(dialogView);
        alertDialog.setTitle("Phone number verification");
        alertDialog.setMessage("Please enter the code received in sms.");
        // Empty placeholders; the real handlers are attached to the buttons after the dialog is
        // shown.
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        final AlertDialog b = alertDialog.create();
        b.show();
        // getButton returns the button once the dialog has been shown, so this lookup must follow
        // b.show().
        Button Pbutton = b.getButton(AlertDialog.BUTTON_POSITIVE);
        Pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty entry shows a toast and leaves the dialog open.
                    if (!edt.getText().toString().equals("")) {
                        // The code goes with the upload, and the server checks it.
                        verificationCode = edt.getText().toString();
                        // uploadProperty reads verificationCode when it builds its parameters, so
                        // the code must be stored on the line before.
                        uploadProperty();
                        b.dismiss();
                    } else {
                        Toast.makeText(SubmitAddScreen.this, "Field is empty", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    EmailDebugLog.getInstance(SubmitAddScreen.this).writeLog("[SubmitAddScreen] inside onClick() Exception is :" + e.toString());
                }
            }
        });

        // Cancel closes the dialog without storing a code or uploading; the form stays filled, and
        // the upload button can start over.
        Button Nbutton = b.getButton(AlertDialog.BUTTON_NEGATIVE);
        Nbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
    }
}
