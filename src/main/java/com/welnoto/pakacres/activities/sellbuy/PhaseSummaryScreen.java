package com.welnoto.pakacres.activities.sellbuy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.PhaseSummaryAdapter;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

/**
 * Lists the blocks of the phase summary that PropertySelectionScreen stored in TransferableData.
 * Tapping a block opens its plots in ListingBlocksSummaryScreen.
 */
public class PhaseSummaryScreen extends AppCompatActivity {
    private ListView lv;
    private PhaseSummaryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phase_summary_screen);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle(R.string.phase_summary_screen_title);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
            lv = (ListView) findViewById(R.id.phase_summary_listView);
            adapter = new PhaseSummaryAdapter(TransferableData.getInstance(getApplicationContext()).phaseSummaryData, this);
            lv.setAdapter(adapter);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(this).writeLog("[PhaseSummaryScreen] inside onCreate() Exception is : " + ex.toString());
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
}
