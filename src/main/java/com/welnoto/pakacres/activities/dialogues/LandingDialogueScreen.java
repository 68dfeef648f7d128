/*
 * Landing dialog with three choices. Each choice stores a user type in the shared TransferableData
 * instance, opens SignInUpDialogueScreen and closes this screen. onCreate sets the title, wires
 * the close button and applies fonts before it builds the one intent that all three handlers
 * reuse. The next screen reads the stored type in its own onCreate to pick its layout and its
 * request.
 */
package com.welnoto.pakacres.activities.dialogues;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

public class LandingDialogueScreen extends AppCompatActivity {

    /**
     * Built once in onCreate and reused by all three handlers. It always targets
     * SignInUpDialogueScreen and carries no extras, because the chosen mode travels through
     * TransferableData instead.
     */
    private Intent intent;
    /**
     * Application context used for logging; it is assigned partway through onCreate's try block,
     * after the title, close button and fonts are set up.
     */
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_dialogue_screen);

        try {
            TextView HeaderTtitleTextView = (TextView) findViewById(R.id.title);
            HeaderTtitleTextView.setText(getString(R.string.dialogue_landing_screen_actionbar_title));
            // The close button only finishes this screen and opens nothing else.
            findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setLayoutFonts();

            appContext = getApplicationContext();
            intent = new Intent(this, SignInUpDialogueScreen.class);
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside onCreate() Exception is : " + e.toString());
        }

    }

    public void RegisterIndividualActivity(View v) {
        try {
            // Start the Next Activity
            TransferableData.getInstance(this).setRegisterUserType(Constants.LANDING_SCREEN_INTENT_EXTRA_INDIVIDUAL);
            startActivity(intent);
            // Finishing removes the landing screen; the next screen starts a fresh one itself when
            // the user goes back.
            finish();
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside RegisterIndividualActivity() Exception is : " + e.toString());
        }
    }

    public void goToLogInScreen(View v) {
        try {
            // Start the Log in Activity
            TransferableData.getInstance(appContext).setRegisterUserType(Constants.LANDING_SCREEN_INTENT_EXTRA_SIGNIN);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside goToLogInScreen() Exception is : " + e.toString());
        }
    }

    public void RegisterAgentActivity(View v) {
        try {
            // Start the Next Activity
            TransferableData.getInstance(this).setRegisterUserType(Constants.LANDING_SCREEN_INTENT_EXTRA_AGENT);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside RegisterAgentActivity() Exception is : " + e.toString());
        }
    }

    /**
     * Applies the same regular font from the app's assets to the login and register views,
     * building a separate changer for each view.
     */
    private void setLayoutFonts() {
        FalcoFontChanger mFalcoFontChangerSignBtn = new FalcoFontChanger(getResources().getAssets(), Constants.sf_ui_text_regular);
        mFalcoFontChangerSignBtn.replaceFonts(findViewById(R.id.login));

        FalcoFontChanger mFalcoFontChangerRegisterBtn = new FalcoFontChanger(getResources().getAssets(), Constants.sf_ui_text_regular);
        mFalcoFontChangerRegisterBtn.replaceFonts(findViewById(R.id.register));
    }
}
