/*
 * Shows the signed-in user's received offers on plots as an expandable list: one group per plot
 * and one child row per offer on it. Each onResume checks the stored user name and either shows a
 * sign-in panel or starts a GET request through AsyncHttpTask. The request's listener parses the
 * JSON into offersReceived, then builds the group headers and a map of child rows for
 * ExpandableListAdapter. showPriceOfferDialog reads offersReceived by group and child position and
 * posts a counter offer. progressDialog is shared by both requests and by onResume, which uses it
 * to avoid starting a second load while one is showing.
 */
package com.welnoto.pakacres.activities.pty_management;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.dialogues.SignInUpDialogueScreen;
import com.welnoto.pakacres.adapters.ExpandableListAdapter;
import com.welnoto.pakacres.handler.JsonHandler;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.model.ReceivedOffersDetailModel;
import com.welnoto.pakacres.model.ReceivedOffersModel;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.tempModel.PlotOffers;
import com.welnoto.pakacres.tempModel.PlotOffersReceived;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OffersReceivedScreen extends AppCompatActivity {

    /**
     * Replaced by a new adapter each time a load succeeds or setItems runs; it is not updated in
     * place.
     */
    private ExpandableListAdapter adapter;
    private ExpandableListView expandableListView;
    private RelativeLayout signInRequiredPanel;
    private Button offers_received_login_button;
    private String userName;
    private ProgressDialog progressDialog;
    private CardView cardView;
    /**
     * Holds the last parsed response. Group i of the list is built from element i, so
     * showPriceOfferDialog can index it directly with list positions.
     */
    private  ArrayList<PlotOffersReceived> offersReceived;

    /**
     * Only looks up views and configures the toolbar; data loading waits for onResume so it also
     * reruns when the user returns from signing in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_received_screen);

        // Any exception here is logged instead of crashing, but the view fields it was meant to
        // set may then stay null.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            // The sign-in panel and the card are alternatives: exactly one of them is made visible
            // in onResume.
            signInRequiredPanel = (RelativeLayout) findViewById(R.id.user_signin_required_rl);
            expandableListView = (ExpandableListView) findViewById(R.id.simple_expandable_listview);
            offers_received_login_button = (Button) findViewById(R.id.offers_received_login_button);
            cardView = (CardView) findViewById(R.id.card);

            //set indicator
            expandableListView.setGroupIndicator(null);

        }catch (Exception e){
            EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside onCreate() Exception is : "+e.toString());
        }
    }

    /**
     * Runs on first display and on every return to this screen, including after
     * SignInUpDialogueScreen closes, so a new sign-in is picked up without restarting the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            /*To get username*/
            userName = PreferenceManager.getUserName(OffersReceivedScreen.this);
            // No stored user name counts as signed out: the card is hidden and the sign-in panel
            // is shown.
            if (userName == null) {
                cardView.setVisibility(View.GONE);
                signInRequiredPanel.setVisibility(View.VISIBLE);
            }else{
                cardView.setVisibility(View.VISIBLE);
                signInRequiredPanel.setVisibility(View.GONE);
                /*If exists then do needful, unless a request is still loading*/
                if (progressDialog == null || !progressDialog.isShowing()) {
                    setupUI();
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside onResume() Exception is : "+e.toString());
        }
    }

    /**
     * Home (the toolbar back arrow) closes the activity. Returning true marks every menu item as
     * handled, including ones this switch does not match.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * The sign-in type is stored in the shared TransferableData instance before the activity
     * starts, so it is already set when the sign-in screen reads it.
     */
    public void loginProcess(View v) {
        try {
            Intent intent = new Intent(OffersReceivedScreen.this, SignInUpDialogueScreen.class);
            TransferableData.getInstance(OffersReceivedScreen.this).setRegisterUserType(Constants.LANDING_SCREEN_INTENT_EXTRA_SIGNIN);
            startActivity(intent);
        }catch (Exception e){
            EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside loginProcess() Exception is : "+e.toString());
        }
    }

    private void setupUI(){
        try {
            // The user name is URL-encoded so spaces or '&' cannot break the query string. For
            // example, "ali khan" becomes "ali+khan".
            String url = "https://api.example/offers/index.php?apikey=YOUR_API_KEY&action=/get/offer/received?userName=" + URLEncoder.encode(userName, "UTF-8");
            new AsyncHttpTask(this, new AsyncHttpTask.AsyncResponseListener() {
                @Override
                public void requestStart() {
                    // This is the field onResume checks. While this dialog is showing, a resume
                    // does not start another load.
                    progressDialog = ProgressDialog.show(OffersReceivedScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                }
                @Override
                public void requestComplete(JSONObject responseJOb) {
                    try {
                        // The parsed list replaces offersReceived before the groups are built, so
                        // later dialog clicks index the same data the adapter shows.
                        offersReceived = JsonHandler.parseOffersRecievedResponse(OffersReceivedScreen.this, responseJOb);
                        // An empty result reuses the sign-in panel as an empty-state message. The
                        // button's text is replaced and it is made unclickable, so it no longer
                        // opens sign-in.
                        if (offersReceived.size() > 0) {
                            HashMap<String, List<ReceivedOffersDetailModel>> hashMap = new HashMap<>();
                            ArrayList<ReceivedOffersModel> header = new ArrayList<>();
                            for (int i = 0; i < offersReceived.size(); i++) {
                                // Builds the group title from plot number, block, phase, society
                                // and city joined by '-'. For example, plot "12", block "A", phase
                                // "2", society "S", city "C" gives "12-A-2-S-C".
                                String plotInfo = "";
                                plotInfo += offersReceived.get(i).getPlotNumber() + "-";
                                plotInfo += offersReceived.get(i).getBlock() + "-";
                                plotInfo += offersReceived.get(i).getPhase() + "-";
                                plotInfo += offersReceived.get(i).getSociety() + "-";
                                plotInfo += offersReceived.get(i).getCity();
                                // Area and unit are joined with no separator; "10" and "kanal"
                                // give "10kanal".
                                String size = offersReceived.get(i).getArea() + offersReceived.get(i).getAreaUnit();
                                String price = offersReceived.get(i).getPrice();

                                header.add(new ReceivedOffersModel(plotInfo, size, price, ""));
                                List<PlotOffers> offersList = offersReceived.get(i).getPlotOffersList();
                                List<ReceivedOffersDetailModel> offers = new ArrayList<>();
                                // A plot with an empty offer list still gets a group, with no
                                // child rows.
                                for (int j = 0; j < offersList.size(); j++) {
                                    String userEmail = offersList.get(j).getEmail();
                                    String offerPrice = offersList.get(j).getOfferPrice();
                                    String phone = offersList.get(j).getPhone();
                                    // Every child gets the fixed third argument "Counter Offer".
                                    // The offer's email, price and phone come from the server.
                                    offers.add(new ReceivedOffersDetailModel(userEmail, offerPrice, "Counter Offer", phone));
                                }
                                // Children are keyed by the plot address string, not by index. If
                                // two plots produce the same string, the later put replaces the
                                // earlier plot's children.
                                hashMap.put(header.get(i).getPlot_address(), offers);
                            }

                            adapter = new ExpandableListAdapter(OffersReceivedScreen.this, header, hashMap);

                            expandableListView.setAdapter(adapter);
                        } else {
                            cardView.setVisibility(View.GONE);
                            signInRequiredPanel.setVisibility(View.VISIBLE);
                            offers_received_login_button.setText(getString(R.string.offers_received_no_record_found_text));
                            offers_received_login_button.setClickable(false);

                        }
                        // The dialog is dismissed whether the list was built or the empty state
                        // was shown. The catch and the check after it also dismiss it when parsing
                        // throws.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside setupUI()->requestComplete() Exception is : " + e.toString());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void requestEndWithError(String error) {
                    // A failed request is only logged; the screen keeps whatever it showed before.
                    EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside setupUI()->requestEndWithError() Exception is : " + error);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, "GET", null).execute(url);
        }catch (Exception e){
            EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside setupUI() Exception is : " + e.toString());
        }
    }

    //Show alert price window
    public void showPriceOfferDialog(final int groupPosition, final int itemPosition) {
        // groupPosition and itemPosition must be valid indexes into offersReceived and that plot's
        // offer list, as they are when taken from the list built in setupUI.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.offer_price_dialogue_layout, null);
        dialogBuilder.setView(dialogView);

        // The field is final so the Done listener can read its text when the button is pressed.
        final EditText edt = (EditText) dialogView.findViewById(R.id.offer_prie_et);

        dialogBuilder.setTitle("Offer Price");
        dialogBuilder.setMessage("Please enter price here");
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String url = "https://api.example/offers/index.php?apikey=YOUR_API_KEY&action=/save/counter/offer";
                // The entered text is sent as typed; an empty field is sent as an empty string.
                String offerPrice = edt.getText().toString();
                // The offer ID and property ID come from the stored response, not from the
                // adapter's row models, which do not carry them.
                PlotOffers plotDetail = offersReceived.get(groupPosition).getPlotOffersList().get(itemPosition);
                String offerID = plotDetail.getOfferId();
                String propertyId = offersReceived.get(groupPosition).getPropertyId();
                // The sender is read from preferences at click time, so it reflects the current
                // sign-in.
                String offerBy = PreferenceManager.getUserName(getApplicationContext());
                String plotNumber = offersReceived.get(groupPosition).getPlotNumber();

                HashMap<String, String> params = new HashMap<>();
                params.put("offerPrice", offerPrice);
                params.put("propertyId", propertyId);
                params.put("offerBy", offerBy);
                params.put("plotNumber", plotNumber);
                params.put("offerId", offerID);

                // Clears the shared static flag in Util before the request is sent.
                Util.OFFER_PRICE_DIALOG_FLAG = false;

                // Sent as POST with the params map. The same progressDialog field is reused, so a
                // resume during this request does not start a reload.
                new AsyncHttpTask(OffersReceivedScreen.this, new AsyncHttpTask.AsyncResponseListener() {

                    @Override
                    public void requestStart() {
                        progressDialog = ProgressDialog.show(OffersReceivedScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                    }

                    @Override
                    public void requestComplete(JSONObject responseJOb) {
                        try {
                            // The response is only logged; the list is not reloaded, so the shown
                            // offers stay as they were.
                            EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside showPriceOfferDialog() response : " + responseJOb);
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
                    public void requestEndWithError(String error) {
                        EmailDebugLog.getInstance(OffersReceivedScreen.this).writeLog("[OffersReceivedScreen] inside showPriceOfferDialog() Request Exception : " + error);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, "POST", params).execute(url);
            }
        });

        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        // The dialog's view is inflated fresh on each call, so no text carries over from a
        // previous offer.
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Builds fixed sample groups and children, with no network request, and binds them to the same
     * list view through a new adapter.
     */
    void setItems() {

        // Array list for header
        ArrayList<ReceivedOffersModel> header = new ArrayList<>();

        List<ReceivedOffersDetailModel> child1 = new ArrayList<>();
        List<ReceivedOffersDetailModel> child2 = new ArrayList<>();
        List<ReceivedOffersDetailModel> child3 = new ArrayList<>();
        List<ReceivedOffersDetailModel> child4 = new ArrayList<>();

        // Hash map for both header and child
        HashMap<String, List<ReceivedOffersDetailModel>> hashMap = new HashMap<>();

        // Loops starting at 1 with "< 5" run four times, so four headers are added; later loops
        // give child lists of four, four, five and six rows.
        for (int i = 1; i < 5; i++) {
            header.add(new ReceivedOffersModel("112", "12kanal", "70,0000", ""));
        }

        for (int i = 1; i < 5; i++) {
            child1.add(new ReceivedOffersDetailModel("Sample User", "50", "5", "+920000000000"));
        }

        for (int i = 1; i < 5; i++) {
            child2.add(new ReceivedOffersDetailModel("Sample User", "50", "5", "+920000000000"));
        }

        for (int i = 1; i < 6; i++) {
            child3.add(new ReceivedOffersDetailModel("Sample User", "50", "5", "+920000000000"));
        }

        for (int i = 1; i < 7; i++) {
            child4.add(new ReceivedOffersDetailModel("Sample User", "50", "5", "+920000000000"));
        }

        // Each child list is keyed by the plot address of the header at the same index.
        hashMap.put(header.get(0).getPlot_address(), child1);
        hashMap.put(header.get(1).getPlot_address(), child2);
        hashMap.put(header.get(2).getPlot_address(), child3);
        hashMap.put(header.get(3).getPlot_address(), child4);

        adapter = new ExpandableListAdapter(this, header, hashMap);

        expandableListView.setAdapter(adapter);

    }
}
