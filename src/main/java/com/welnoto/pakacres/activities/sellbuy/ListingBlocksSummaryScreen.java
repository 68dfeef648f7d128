/*
 * Shows the plot summaries of one phase summary, chosen by a position from the intent, under a
 * breadcrumb subtitle of city, society and phase. onCreate configures the toolbar first, because
 * setToolBarSubtitleText looks up its subtitle view inside that toolbar. It then reads the
 * position before asking TransferableData for the matching phase summary, whose plot list feeds
 * the adapter. Any exception stops the remaining setup and is only logged.
 */
package com.welnoto.pakacres.activities.sellbuy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.ListingBlockSummaryAdapter;
import com.welnoto.pakacres.model.PhaseSummaryModel;
import com.welnoto.pakacres.model.PlotSummaryModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;

public class ListingBlocksSummaryScreen extends AppCompatActivity {
    private ListView lv;
    private ListingBlockSummaryAdapter adapter;
    private Context appContext;
    private ArrayList<PlotSummaryModel> listingBlockSummaryModels;
    /**
     * Index into TransferableData's phase summaries, read from the intent; it stays 0 when the
     * extra is absent.
     */
    private int selectedBlockPostion;
    private Toolbar toolbar;
    private TextView toolBarSubTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_block_summary_screen);
        appContext = this;
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
            // Must come after the toolbar is assigned above; called earlier, toolbar would be null
            // and the subtitle would not be set.
            setToolBarSubtitleText();
            // Must run before getPhaseSummary below, otherwise the default 0 would be used as the
            // position.
            getIntentExtras();
            listingBlockSummaryModels = new ArrayList<PlotSummaryModel>();
            PhaseSummaryModel listingBlock = TransferableData.getInstance(getApplicationContext()).getPhaseSummary(selectedBlockPostion);
            // The adapter shows the plot list of the selected phase summary. If getPhaseSummary
            // returned null, this throws and the list is never attached.
            listingBlockSummaryModels = listingBlock.getPlotSummaryList();
            lv = (ListView) findViewById(R.id.phase_summary_listView);
            adapter = new ListingBlockSummaryAdapter(listingBlockSummaryModels, appContext);
            lv.setAdapter(adapter);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(appContext).writeLog("[ListingBlocksSummaryScreen] inside onCreate() Exception is : " + ex.toString());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void getIntentExtras() {
        try {
            selectedBlockPostion = getIntent().getIntExtra(Constants.LISTING_PAGE_BLOCK_NUMBER_KEY, 0);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[ListingBlocksSummaryScreen] inside getIntentExtras() Exception is : " + ex.toString());
        }
    }

    public void setToolBarSubtitleText() {
        try {
            // society and phase stay null when their lists are empty, and only the first entry of
            // each list is used.
            String city = "", society = null, phase = null, text = "";
            toolBarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);
            city = TransferableData.getInstance(this).getSelectedCityName();
            if (TransferableData.getInstance(this).getSelectedSocietyName().size() > 0)
                society = TransferableData.getInstance(this).getSelectedSocietyName().get(0);
            if (TransferableData.getInstance(this).getSelectedPhaseName().size() > 0)
                phase = TransferableData.getInstance(this).getSelectedPhaseName().get(0);
            // The city always comes first, and each non-empty part adds ">" and its name. For
            // example, city "C", societies ["S"] and no phases give "C>S".
            text += city;
            if (society != null && !society.isEmpty()) {
                text += ">";
                text += society;
            }
            if (phase != null && !phase.isEmpty()) {
                text += ">";
                text += phase;
            }
            // The subtitle is set only if every step above succeeded; otherwise the error is
            // logged and the view keeps its layout text.
            toolBarSubTitle.setText(text);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(appContext).writeLog("[ListingBlocksSummaryScreen] inside setToolBarSubtitleText() Exception is : " + ex.toString());
        }
    }
}
