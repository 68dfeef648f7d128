/*
 * Shows the offers held in TransferableData.topThreeOffersListData in a list, with a close button
 * that finishes the activity. When that field is null an empty list is shown instead. Any
 * exception during setup is logged to EmailDebugLog rather than thrown.
 */
package com.welnoto.pakacres.activities.sellbuy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.TopThreeOffersAdapter;
import com.welnoto.pakacres.model.TopThreeOffersModel;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;

public class TopThreeOffersDialogueScreen extends AppCompatActivity {

    private TopThreeOffersAdapter topThreeOffersAdapter;
    private ListView lv;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_three_offers_dialogue_screen);
        appContext = getApplicationContext();
        try {
            findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ArrayList<TopThreeOffersModel> topThreeOffers = new ArrayList<TopThreeOffersModel>();

            // The singleton's own list object is passed to the adapter rather than a list built
            // here.
            if (TransferableData.getInstance(getApplicationContext()).topThreeOffersListData != null) {
                topThreeOffers = TransferableData.getInstance(getApplicationContext()).topThreeOffersListData;
            }

            lv = (ListView) findViewById(R.id.top_3_offers_lv);
            // The adapter receives the application context rather than this activity.
            topThreeOffersAdapter = new TopThreeOffersAdapter(topThreeOffers, appContext);

            lv.setAdapter(topThreeOffersAdapter);
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).
                    writeLog("[TopThreeOffersDialogueScreen] inside onCreate() Exception is : " + e.toString());
        }

    }
}
