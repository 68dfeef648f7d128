/*
 * Lists the sellers of one plot and lets the user send a price offer on one of them. onCreate
 * reads the plot number from the launching intent and builds the toolbar subtitle from the
 * TransferableData selections. It then attaches an empty adapter and sends a GET whose response is
 * parsed into seller models and shown through a new adapter. A static flag in Util is cleared in
 * onCreate and checked in onResume; when set, showPriceOfferDialog opens for
 * Util.PLOT_SELECTED_POSITION and posts the typed price. This class only ever clears the flag, so
 * the dialog appears only if the flag was set before the screen resumes.
 */
package com.welnoto.pakacres.activities.sellbuy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.PlotOfferPriceAdapter;
import com.welnoto.pakacres.handler.JsonHandler;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.model.PlotSellersModel;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PlotOfferPriceScreen extends AppCompatActivity {

    /**
     * Set to the activity itself at the start of onCreate and used as the context for the adapter
     * and for logging.
     */
    private Context appContext;
    /**
     * Shared by the load request and the offer request: each requestStart replaces it, and
     * completion or error dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Read from the intent extra; when the extra is absent it stays null, and String.valueOf then
     * puts the text "null" into the request URL.
     */
    private String plotNumber;
    private PlotOfferPriceAdapter adapter;
    private ListView lv;
    /**
     * Starts empty and is replaced by the parsed list when the GET completes; showPriceOfferDialog
     * indexes into whichever list this field holds when Done is pressed.
     */
    private ArrayList<PlotSellersModel> PlotSellersSummaryModels;
    private ImageView topThreeOffersView;
    private Toolbar toolbar;
    private TextView toolBarSubTitle;


    /**
     * Setup order matters here: the toolbar must be assigned before setToolBarSubtitleText and the
     * image lookup search inside it, and the plot number must be read before the URL is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_offer_price_screen);
        appContext = this;
        // Cleared here so a stale value left in the static flag does not open the offer dialog on
        // the first onResume after creation.
        Util.OFFER_PRICE_DIALOG_FLAG = false;
        // Any exception in setup is logged and ends setup at that point, so later steps such as
        // sending the request or attaching the image click listener are skipped.
        try{
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            getIntentExtras();
            setToolBarSubtitleText();
            topThreeOffersView = (ImageView)toolbar.findViewById(R.id.top_3_oppers_imgview);
            PlotSellersSummaryModels = new ArrayList<PlotSellersModel>();
            lv = (ListView) findViewById(R.id.phase_summary_listView);
            // Gives the list an adapter before any data arrives, so it shows empty until the
            // response is handled.
            adapter = new PlotOfferPriceAdapter(PlotSellersSummaryModels, appContext);
            lv.setAdapter(adapter);
            // Only the plot number is URL-encoded with UTF-8; the rest of the query is fixed text.
            String url = "https://api.example/acresapi/index.php?apikey=YOUR_API_KEY&action=/get/plot/sellers?plotNumber=" + URLEncoder.encode(String.valueOf(plotNumber), "UTF-8");
            new AsyncHttpTask(PlotOfferPriceScreen.this, new AsyncHttpTask.AsyncResponseListener() {

                @Override
                public void requestStart() {
                    EmailDebugLog.getInstance(PlotOfferPriceScreen.this).writeLog("[CitySelection] inside onCreate Request Start");
                    // Indeterminate progress dialog whose title and message come from string
                    // resources; it stays up until one of the callbacks dismisses it.
                    progressDialog = ProgressDialog.show(PlotOfferPriceScreen.this, PlotOfferPriceScreen.this.getResources().getString(R.string.forgot_password_request_message), PlotOfferPriceScreen.this.getResources().getString(R.string.updating), true);
                }

                @Override
                public void requestComplete(JSONObject responseJOb) {
                    EmailDebugLog.getInstance(PlotOfferPriceScreen.this).writeLog("[CitySelection] inside onCreate Request Complete response : " + responseJOb.toString());
                    try {
                        PlotSellersSummaryModels.clear();
                        // The field now points to a new list, so the old adapter, still bound to
                        // the previous list, is replaced instead of only being notified.
                        PlotSellersSummaryModels = JsonHandler.parsePlotSellerResponse(PlotOfferPriceScreen.this, responseJOb);
                        adapter = new PlotOfferPriceAdapter(PlotSellersSummaryModels, PlotOfferPriceScreen.this);
                        adapter.notifyDataSetChanged();
                        lv.setAdapter(adapter);
                        lv.invalidateViews();
                        // Dismissed on success and again in the catch, so a parse failure does not
                        // leave the progress dialog showing.
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }catch (Exception e){
                        EmailDebugLog.getInstance(PlotOfferPriceScreen.this).writeLog("[PlotOfferPriceScreen] inside onCreate() requestComplete() Exception is : " + e.toString());
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void requestEndWithError(String ex) {
                    // On a request error the list keeps whatever adapter it already had, which is
                    // the empty one on first load.
                    EmailDebugLog.getInstance(PlotOfferPriceScreen.this).writeLog("[CitySelection] inside onCreate Request Exception : " + ex);
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            },"GET", null).execute(url);

            topThreeOffersView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EmailDebugLog.getInstance(appContext).writeLog("[PlotOfferPriceScreen] inside topThreeOffersView.setOnClickListener() Toolbar Image clicked!");
                    // Opens the top-offers screen with no extras; it gets no data from this
                    // activity through the intent.
                    startActivity(new Intent(PlotOfferPriceScreen.this, TopThreeOffersDialogueScreen.class));
                }
            });

        } catch(Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[PlotOfferPriceScreen] inside onCreate() Exception is : " + e.toString());
        }

    }

    /**
     * Home closes the screen; every item, handled or not, is reported as consumed by returning
     * true.
     */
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
            // getStringExtra yields null when the key is missing, so plotNumber may stay null
            // without any exception.
            plotNumber = getIntent().getStringExtra(Constants.PLOT_NUMBER__INTENT_KEY);
        } catch (Exception e) {
            EmailDebugLog.getInstance(PlotOfferPriceScreen.this).writeLog("[PlotOfferPriceScreen] inside getIntentExtras() Exception is : " + e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the flag is set, the dialog opens for the position stored in the static Util
            // field, not for a value passed to this activity.
            if (Util.OFFER_PRICE_DIALOG_FLAG) {
                showPriceOfferDialog(Util.PLOT_SELECTED_POSITION);
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[PlotOfferPriceScreen] inside onResume() Exception is : " + e.toString());
        }

    }

    /**
     * Precondition: position must be a valid index into PlotSellersSummaryModels when Done is
     * pressed, because the property id is read from that entry at that time.
     */
    public void showPriceOfferDialog(final int position) {
        // custom dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container once setView is
        // applied.
        View dialogView = inflater.inflate(R.layout.offer_price_dialogue_layout, null);
        dialogBuilder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.offer_prie_et);
        dialogBuilder.setTitle("Offer Price");
        dialogBuilder.setMessage("Please enter price here");
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String url = "https://api.example/acresapi/index.php?apikey=YOUR_API_KEY&action=/save/offer";
                // The price is sent as the raw typed text, so an empty field posts an empty
                // offerPrice.
                String offerPrice = edt.getText().toString();
                String propertyId = PlotSellersSummaryModels.get(position).getPropertyId();
                // The offer is attributed to the user name stored in preferences; the plot number
                // comes from the intent extra read in onCreate.
                String offerBy = PreferenceManager.getUserName(getApplicationContext());
                HashMap<String, String> params = new HashMap<>();
                params.put("offerPrice", offerPrice);
                params.put("propertyId", propertyId);
                params.put("offerBy", offerBy);
                params.put("plotNumber", plotNumber);
                // The flag is cleared on Done and on Cancel, so the next onResume does not open the
                // dialog again.
                Util.OFFER_PRICE_DIALOG_FLAG = false;
                new AsyncHttpTask(PlotOfferPriceScreen.this, new AsyncHttpTask.AsyncResponseListener() {

                    @Override
                    public void requestStart() {
                        progressDialog = ProgressDialog.show(PlotOfferPriceScreen.this, PlotOfferPriceScreen.this.getResources().getString(R.string.forgot_password_request_message), PlotOfferPriceScreen.this.getResources().getString(R.string.updating), true);
                    }

                    @Override
                    public void requestComplete(JSONObject responseJOb) {
                        // The save response is only logged; the seller list is not reloaded after
                        // an offer.
                        try{
                            EmailDebugLog.getInstance(PlotOfferPriceScreen.this).writeLog("[PlotOfferPriceScreen] inside showPriceOfferDialog() response : " + responseJOb);
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }catch (Exception e){
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void requestEndWithError(String ex) {
                        EmailDebugLog.getInstance(PlotOfferPriceScreen.this).writeLog("[PlotOfferPriceScreen] inside showPriceOfferDialog() Request Exception : " + ex);
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }, "POST",params).execute(url);

            }
        });
        // Cancel only clears the flag; the builder's buttons close the dialog by default.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Util.OFFER_PRICE_DIALOG_FLAG = false;
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Builds plot-block[-phase][-society]-city; e.g. plot "12", block "B", empty phase, society
     * "S1", city "C1" gives "12-B-S1-C1".
     */
    public void setToolBarSubtitleText(){
        try {
            toolBarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);
            // Phase and society start null so that an empty selection list drops that part; plot,
            // block and city have no such check, and a null one appears as "null" through string
            // concatenation.
            String plotNum, block, society = null, phase = null, city;
            String text = "";
            city = TransferableData.getInstance(this).getSelectedCityName();
            if (TransferableData.getInstance(this).getSelectedSocietyName().size() > 0) {
                // Only the first selected society, and below the first selected phase, is used
                // even if several are selected.
                society = TransferableData.getInstance(this).getSelectedSocietyName().get(0);
            }
            if (TransferableData.getInstance(this).getSelectedPhaseName().size() > 0) {
                phase = TransferableData.getInstance(this).getSelectedPhaseName().get(0);
            }
            block = TransferableData.getInstance(this).getPlotSummary().getBlock();
            plotNum = TransferableData.getInstance(this).getPlotSummary().getPlotNumber();
            text += plotNum;
            text += "-";
            text += block;
            if (phase != null && !phase.isEmpty()) {
                text += "-";
                text += phase;
            }
            if (society != null && !society.isEmpty()) {
                text += "-";
                text += society;
            }
            text += "-";
            text += city;
            toolBarSubTitle.setText(text);
        } catch (Exception e) {
            // A failure here, such as a missing plot summary, leaves the subtitle view with its
            // layout text.
            EmailDebugLog.getInstance(appContext).writeLog("[ListingBlocksSummaryScreen] inside setToolBarSubtitleText() Exception is : " + e.toString());
        }
    }
}
