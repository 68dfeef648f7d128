/*
 * Shows the signed-in user's given offers as an expandable list and lets them post a counter offer
 * on a chosen entry. onCreate binds the views. Every onResume reads the stored user name and
 * either shows the sign-in panel or calls setupUI, which fetches the offers with a GET request.
 * The response fills the offersGiven field and builds the adapter's group rows and child lists.
 * showPriceOfferDialog reads offersGiven by position to build a POST. Both requests share the
 * progressDialog field: their start callback shows it, and their completion and error callbacks
 * dismiss it.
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
import com.welnoto.pakacres.tempModel.PlotOffersGiven;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OffersGivenScreen extends AppCompatActivity {

    /**
     * Refreshed from preferences on every resume; null here means no signed-in user.
     */
    private String userName;
    private ExpandableListAdapter adapter;
    private ExpandableListView expandableListView;
    private ProgressDialog progressDialog;
    /**
     * Parsed response of the last successful fetch. Its order matches the adapter's group order,
     * which lets showPriceOfferDialog index it with a group position.
     */
    private ArrayList<PlotOffersGiven> offersGiven;
    private CardView cardView;
    /**
     * Shown instead of the card when there is no user, and reused as the empty-result message
     * panel.
     */
    private RelativeLayout signInRequiredPanel;
    /**
     * Holds the sign-in label and click handler until a fetch returns no records; setupUI then
     * turns it into an unclickable message.
     */
    private Button offers_received_login_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_given_screen);

        // A failure here is only logged, leaving later views null. onResume's visibility calls
        // then throw, and its own catch logs that.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            signInRequiredPanel = findViewById(R.id.user_signin_required_rl);
            offers_received_login_button = findViewById(R.id.offers_received_login_button);
            cardView = findViewById(R.id.card);
            expandableListView = findViewById(R.id.simple_expandable_listview);
            // Passing null removes the default expand arrow from the group rows.
            expandableListView.setGroupIndicator(null);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[OffersGivenScreen] inside onCreate() Exception is : " + ex.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Read here rather than in onCreate so that signing in and coming back switches the
            // panels without recreating the activity.
            userName = PreferenceManager.getUserName(this);

            // Only a null name counts as signed out; an empty string takes the signed-in branch
            // and is sent to the server.
            if (userName == null) {
                cardView.setVisibility(View.GONE);
                signInRequiredPanel.setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                signInRequiredPanel.setVisibility(View.GONE);

                // The list is fetched again on every resume, so returning from the sign-in screen
                // loads the offers without recreating the activity; not while a request is still
                // loading, whose dialog would be left up.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    setupUI();
                }
            }
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[OffersReceivedScreen] inside onResume() Exception is : " + ex.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes the screen and returns to whatever activity is
                // beneath it.
                finish();
                break;
        }
        // Returns true for every item, so any menu item counts as handled, not just the home
        // arrow.
        return true;
    }

    /**
     * Takes a View so that it can serve as a layout onClick handler. It records the sign-in mode
     * in the shared TransferableData singleton before opening the sign-in dialog screen.
     */
    public void loginProcess(View v) {
        try {
            Intent intent = new Intent(this, SignInUpDialogueScreen.class);
            // Set before startActivity so that the sign-in screen can read the mode once it
            // starts.
            TransferableData.getInstance(this).setRegisterUserType(Constants.LANDING_SCREEN_INTENT_EXTRA_SIGNIN);
            this.startActivity(intent);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[OffersGivenScreen] inside loginProcess() Exception is : " + ex.toString());
        }
    }

    private void setupUI() {

        try {
            // Reads the name again instead of using the field, which holds the same value because
            // onResume read it just before calling here.
            String userName = PreferenceManager.getUserName(OffersGivenScreen.this);
            String url = "https://acres.example/acresapi/index.php?apikey=YOUR_API_KEY&action=/get/offer/given?userName="
                    + URLEncoder.encode(String.valueOf(userName), "UTF-8");

            AsyncHttpTask request = new AsyncHttpTask(this, new AsyncHttpTask.AsyncResponseListener() {
                @Override
                public void requestStart() {
                    // The four-argument show gives an indeterminate dialog that the user cannot
                    // cancel. It is stored in the field that onResume checks, so a resume during
                    // loading does not start a second fetch.
                    progressDialog = ProgressDialog.show(OffersGivenScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating),
                            true);
                }

                @Override
                public void requestComplete(JSONObject responseJOb) {

                    try {
                        // Replaces the whole list. showPriceOfferDialog's positions therefore
                        // refer to the newest response.
                        offersGiven = JsonHandler.parseOffersGivenResponse(OffersGivenScreen.this, responseJOb);

                        // An empty result swaps the card for the message panel. A non-empty result
                        // builds one group row per plot, keeping response order.
                        if(offersGiven.size() > 0) {
                            HashMap<String, List<ReceivedOffersDetailModel>> hashMap = new HashMap<>();
                            ArrayList<ReceivedOffersModel> header = new ArrayList<>();

                            for(int i = 0; i < offersGiven.size(); i++) {
                                // Joins the plot fields with dashes. Plot 12, block C, phase 2,
                                // society S and city L give "12-C-2-S-L".
                                String plotInfo = "";
                                plotInfo += offersGiven.get(i).getPlotNumber() + "-";
                                plotInfo += offersGiven.get(i).getBlock() + "-";
                                plotInfo += offersGiven.get(i).getPhase() + "-";
                                plotInfo += offersGiven.get(i).getSociety() + "-";
                                plotInfo += offersGiven.get(i).getCity();

                                // Joined with no separator, so area "10" and unit "marla" become
                                // "10marla".
                                String size = offersGiven.get(i).getArea() + offersGiven.get(i).getAreaUnit();
                                String price = offersGiven.get(i).getPrice();
                                // The last constructor argument is left empty for these rows.
                                header.add(new ReceivedOffersModel(plotInfo, size, price, ""));
                                List<PlotOffers> offersList = offersGiven.get(i).getPlotOffersList();
                                List<ReceivedOffersDetailModel> offers = new ArrayList<>();

                                for(int j = 0; j < offersList.size(); j++) {
                                    String userEmail = offersList.get(j).getEmail();
                                    String offerPrice = offersList.get(j).getOfferPrice();
                                    String phone = offersList.get(j).getPhone();
                                    // Every child row gets the fixed label "Counter Offer" in the
                                    // third slot, whatever the response held.
                                    offers.add(new ReceivedOffersDetailModel(userEmail, offerPrice, "Counter Offer", phone));
                                }

                                // Children are keyed by the group's plot address string, not by
                                // position. The adapter presumably looks them up with that same
                                // string.
                                hashMap.put(header.get(i).getPlot_address(), offers);
                            }
                            // A new adapter is built on each fetch rather than updating the old
                            // one, so list expansion state resets after every resume.
                            adapter = new ExpandableListAdapter(OffersGivenScreen.this, header, hashMap);
                            expandableListView.setAdapter(adapter);
                        } else {
                            cardView.setVisibility(View.GONE);
                            signInRequiredPanel.setVisibility(View.VISIBLE);
                            // Shown on the sign-in panel's button. Making it unclickable keeps a
                            // tap from opening sign-in for a user who is already signed in.
                            offers_received_login_button.setText(getString(R.string.offers_received_no_record_found_text));
                            offers_received_login_button.setClickable(false);
                        }

                        // The dialog is also dismissed on the error path and again after the try.
                        // Calling dismiss on a dialog that is no longer showing does nothing
                        // harmful here.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        EmailDebugLog.getInstance(OffersGivenScreen.this).writeLog("[OffersGivenScreen] inside setupUI()->requestComplete() Exception is : " + ex.toString());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void requestEndWithError(String ex) {
                    EmailDebugLog.getInstance(OffersGivenScreen.this).writeLog("[OffersGivenScreen] inside setupUI()->requestEndWithError() Exception is : " + ex);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, "GET", null);

            // Runs asynchronously. setupUI returns at once, and the list fills in later through
            // requestComplete.
            request.execute(url);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(OffersGivenScreen.this).writeLog("[OffersGivenScreen] inside setupUI() Exception is : " + ex.toString());
        }
    }

    /**
     * groupPosition indexes offersGiven and itemPosition indexes that plot's offer list. Both
     * lists must already hold the loaded response, or the lookups throw.
     */
    public void showPriceOfferDialog(final int groupPosition, final int itemPosition) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.offer_price_dialogue_layout, null);
        dialogBuilder.setView(dialogView);

        // The field inside the inflated custom layout that holds the price typed by the user.
        final EditText edt = (EditText) dialogView.findViewById(R.id.offer_prie_et);

        dialogBuilder.setTitle("Offer Price");
        dialogBuilder.setMessage("Please enter price here");
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String url = "https://acres.example/acresapi/index.php?apikey=YOUR_API_KEY&action=/save/counter/offer";
                // Sent as typed, with no check for empty or non-numeric input.
                String offerPrice = edt.getText().toString();
                // Looked up before building params, so a stale or out-of-range position throws
                // here inside the click handler.
                PlotOffers plotOffers = offersGiven.get(groupPosition).getPlotOffersList().get(itemPosition);

                // The offer ID, property ID and plot number come from the group entry, not from
                // the selected child's PlotOffers.
                String offerID = offersGiven.get(groupPosition).getOfferId();
                String propertyId = offersGiven.get(groupPosition).getPropertyId();
                String offerBy = PreferenceManager.getUserName(OffersGivenScreen.this.getApplicationContext());
                String plotNumber = offersGiven.get(groupPosition).getPlotNumber();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("offerPrice", offerPrice);
                params.put("propertyId", propertyId);
                params.put("offerBy", offerBy);
                params.put("plotNumber", plotNumber);
                params.put("offerId", offerID);

                // A static flag shared through Util. It is cleared as soon as the user confirms,
                // before the request is sent.
                Util.OFFER_PRICE_DIALOG_FLAG = false;

                AsyncHttpTask request = new AsyncHttpTask(OffersGivenScreen.this, new AsyncHttpTask.AsyncResponseListener() {
                    @Override
                    public void requestStart() {
                        progressDialog = ProgressDialog.show(OffersGivenScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating),
                                true);
                    }

                    @Override
                    public void requestComplete(JSONObject responseJOb) {

                        try {
                            // The server response is only logged. The list is not refreshed here,
                            // so the new counter offer appears after the next resume fetch.
                            EmailDebugLog.getInstance(OffersGivenScreen.this).writeLog("[OffersGivenScreen] inside showPriceOfferDialog() response : " + responseJOb);

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void requestEndWithError(String ex) {
                        EmailDebugLog.getInstance(OffersGivenScreen.this).writeLog("[OffersGivenScreen] inside showPriceOfferDialog() Request Exception : " + ex);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, "POST", params);

                // The POST runs in the background. The alert has already closed because its button
                // was pressed, so the progress dialog is the only feedback.
                request.execute(url);
            }
        });

        // An empty handler: the builder closes the dialog by itself on either button, and Cancel
        // sends nothing.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Builds a fixed sample list with the same adapter and map shape that setupUI uses, without
     * contacting the server.
     */
    void setItems() {

        ArrayList<ReceivedOffersModel> header = new ArrayList<>();
        List<ReceivedOffersDetailModel> child1 = new ArrayList<>();

        List<ReceivedOffersDetailModel> child2 = new ArrayList<>();
        List<ReceivedOffersDetailModel> child3 = new ArrayList<>();
        List<ReceivedOffersDetailModel> child4 = new ArrayList<>();

        HashMap<String, List<ReceivedOffersDetailModel>> hashMap = new HashMap<>();

        // Loops from 1 to 4, giving four identical header rows. The later loops give four, four,
        // five and six child rows.
        for (int i = 1; i < 5; i++) {
            header.add(new ReceivedOffersModel("112", "12kanal", "70,0000", "OK"));
        }

        for (int i = 1; i < 5; i++) {
            child1.add(new ReceivedOffersDetailModel("Test User", "50", "5", "+920000000000"));
        }

        for (int i = 1; i < 5; i++) {
            child2.add(new ReceivedOffersDetailModel("Test User", "50", "5", "+920000000000"));
        }

        for (int i = 1; i < 6; i++) {
            child3.add(new ReceivedOffersDetailModel("Test User", "50", "5", "+920000000000"));
        }

        for (int i = 1; i < 7; i++) {
            child4.add(new ReceivedOffersDetailModel("Test User", "50", "5", "+920000000000"));
        }

        // Each child list is keyed by its header's plot address. When headers share an address, a
        // later put replaces an earlier one in the map.
        hashMap.put(header.get(0).getPlot_address(), child1);
        hashMap.put(header.get(1).getPlot_address(), child2);
        hashMap.put(header.get(2).getPlot_address(), child3);
        hashMap.put(header.get(3).getPlot_address(), child4);

        adapter = new ExpandableListAdapter(this, header, hashMap);
        expandableListView.setAdapter(adapter);
    }
}
