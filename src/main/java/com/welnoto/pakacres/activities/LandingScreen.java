/*
 * Shows a landing screen that offers Facebook and Google Plus sign-in through the shared EasyLogin
 * instance, plus handlers that lead to the register or sign-in flow. onCreate makes this activity
 * the listener of both networks, first adding new network objects to EasyLogin when they are
 * absent, and then wires the two login buttons to onClick. A click asks the chosen network to log
 * in, and every activity result is forwarded to EasyLogin. The outcome comes back through
 * onLoginSuccess or onError. On success the token, email and user name are stored through
 * PreferenceManager and the screen finishes.
 */
package com.welnoto.pakacres.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obtalia.easylogin.AccessToken;
import com.obtalia.easylogin.EasyLogin;
import com.obtalia.easylogin.listener.OnLoginCompleteListener;
import com.obtalia.easylogin.networks.FacebookNetwork;
import com.obtalia.easylogin.networks.GooglePlusNetwork;
import com.obtalia.easylogin.networks.SocialNetwork;
import com.obtalia.easylogin.networks.TwitterNetwork;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LandingScreen extends AppCompatActivity implements View.OnClickListener, OnLoginCompleteListener {
    /**
     * Each network field is assigned from the EasyLogin instance in onCreate and is read by
     * onClick and onLoginSuccess.
     */
    private Button gplus_sign_in_button;
    private Button facebook_login_button;
    private Button twitter_login_button;
    private Intent intent;
    private Context appContext;
    private EasyLogin easyLogin;
    private FacebookNetwork facebook;
    private GooglePlusNetwork gPlusNetwork;
    private TwitterNetwork twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_screen);
        // A failure at any step skips the rest of the setup, so the buttons can be left without
        // click listeners while the screen still shows.
        try {
            initToolbar();
            setLayoutFonts();
            appContext = getApplicationContext();

            easyLogin = EasyLogin.getInstance();

            // The else branches below put the same object back under its key, so the map keeps its
            // entries and only their listener changes.
            Map<SocialNetwork.Network, SocialNetwork> socialNetworks = easyLogin.getSocialNetworks();

            // When the map is null, both branches are skipped and the lookups at the
            // getSocialNetwork calls below must still find the networks.
            if (socialNetworks != null) {
                // setup Facebook login if needed for update old objects with new LoginListener
                if (!socialNetworks.containsKey(SocialNetwork.Network.FACEBOOK)) {
                    // These are the Facebook permissions requested at login, and they are fixed in
                    // code.
                    List<String> fbScope = Arrays.asList("public_profile", "email");
                    easyLogin.addSocialNetwork(new FacebookNetwork(this, fbScope));
                } else {
                    // The EasyLogin instance is shared, so a network added by an earlier screen
                    // keeps its old listener until it is reset here.
                    SocialNetwork fb = socialNetworks.get(SocialNetwork.Network.FACEBOOK);
                    fb.setListener(this);
                    socialNetworks.put(SocialNetwork.Network.FACEBOOK, fb);
                }

                //setup Google Plus login if needed
                if (!socialNetworks.containsKey(SocialNetwork.Network.GOOGLE_PLUS)) {
                    easyLogin.addSocialNetwork(new GooglePlusNetwork(this));
                } else {
                    SocialNetwork gp = socialNetworks.get(SocialNetwork.Network.GOOGLE_PLUS);
                    gp.setListener(this);
                    socialNetworks.put(SocialNetwork.Network.GOOGLE_PLUS, gp);
                }
            }

            // The cast expects the FACEBOOK entry to be a FacebookNetwork, and the listener is set
            // again even for a newly created object.
            facebook = (FacebookNetwork) easyLogin.getSocialNetwork(SocialNetwork.Network.FACEBOOK);
            facebook.setListener(this);

            gPlusNetwork = (GooglePlusNetwork) easyLogin.getSocialNetwork(SocialNetwork.Network.GOOGLE_PLUS);
            gPlusNetwork.setListener(this);

            // Both ids must exist in activity_landing_screen. A missing view gives null and makes
            // setOnClickListener throw into the catch.
            gplus_sign_in_button = (Button) findViewById(R.id.gplus_sign_in_button);
            facebook_login_button = (Button) findViewById(R.id.facebook_login_button);

            gplus_sign_in_button.setOnClickListener(this);
            facebook_login_button.setOnClickListener(this);

        } catch (Exception e) {
            //writing Exception into email log
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside onCreate() Exception is : " + e.toString());
        }
    }

    /**
     * Initialize toolbar and setup its home icon to show first activity before LandingScreen
     */
    private void initToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // With no toolbar in the layout, the action bar is null and the configuration is
            // skipped.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                // This custom arrow replaces the default up icon, and its press reaches
                // onOptionsItemSelected as android.R.id.home.
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
        } catch (Exception e) {
            //writing Exception into email log
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside initToolbar() Exception is :" + e.toString());
        }
    }

    // Go to register Activity user
    public void RegisterActivityEvent(View v) {
        try {
            intent = new Intent(this, SignInUpScreen.class);
            // The user type goes into the shared TransferableData before startActivity, so it is
            // already set when SignInUpScreen is created.
            TransferableData.getInstance(MyApplication.getAppContext()).setRegisterUserType(Constants.LANDING_SCREEN_INTENT_EXTRA_AGENT);
            startActivity(intent);
            // Finishing removes this screen, so Back from SignInUpScreen does not return here.
            finish();
        } catch (Exception e) {
            //writing Exception into email log
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside RegisterActivityEvent() Exception is : " + e.toString());
        }
    }

    // for go to login screen user.
    public void goToLogInScreen(View v) {
        try {
            intent = new Intent(this, SignInUpScreen.class);
            // This is the same flow as RegisterActivityEvent, and only the user-type constant
            // differs.
            TransferableData.getInstance(MyApplication.getAppContext()).setRegisterUserType(Constants.LANDING_SCREEN_INTENT_EXTRA_SIGNIN);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            //writing Exception into email log
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside goToLogInScreen() Exception is : " + e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // True is returned for every item, handled or not, so no item is passed on for further
        // handling.
        return true;
    }

    /**
     * Set custom fonts on the login and register buttons of the LandingScreen layout
     */
    private void setLayoutFonts() {
        // The regular font is applied separately to the login view and to the register view.
        FalcoFontChanger mFalcoFontChangerSignBtn = new FalcoFontChanger(getResources().getAssets(), Constants.sf_ui_text_regular);
        mFalcoFontChangerSignBtn.replaceFonts(findViewById(R.id.login));
        FalcoFontChanger mFalcoFontChangerRegisterBtn = new FalcoFontChanger(getResources().getAssets(), Constants.sf_ui_text_regular);
        mFalcoFontChangerRegisterBtn.replaceFonts(findViewById(R.id.register));
    }


    @Override
    public void onClick(View view) {
        try {
            DebugLog.console("[LandingScreen] inside onClick() " + view.getId());

            // An id that matches no case falls through the switch without any action.
            switch (view.getId()) {
                case R.id.facebook_login_button:
                    DebugLog.console("[LandingScreen] inside onClick() Facebook Login Clicked");
                    // The activity is passed in so the network can start its login from it, and
                    // the result comes back through onActivityResult.
                    facebook.requestLogin(this);
                    break;
                case R.id.gplus_sign_in_button:
                    DebugLog.console("[LandingScreen] inside onClick() GPlus Sign Login Clicked");
                    gPlusNetwork.requestLogin(this);
                    break;
                case R.id.twitter_login_button:
                    DebugLog.console("[LandingScreen] inside onClick() Twitter Login Clicked");
                    twitter.requestLogin(this);
                    break;
            }
        } catch (Exception e) {
            //writing Exception into email log
            EmailDebugLog.getInstance(appContext).writeLog("[LandingScreen] inside onClick() Exception is :" + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded without checking requestCode, so every request reaches EasyLogin.
        easyLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess(SocialNetwork.Network network) {
        try {
            // Each branch reads the token from the network that reported success and stores the
            // same three values: the token, the email and the user name.
            if (network == SocialNetwork.Network.GOOGLE_PLUS) {
                AccessToken token = easyLogin.getSocialNetwork(SocialNetwork.Network.GOOGLE_PLUS).getAccessToken();

                DebugLog.console("G+ Login successful: " + token.getEmail());

                //saving token into preferences
                PreferenceManager.setAccessToken(this, token.getToken());
                PreferenceManager.setEmailAddress(this, token.getEmail());
                PreferenceManager.setUserName(this, token.getUserName());

                finish();

            } else if (network == SocialNetwork.Network.FACEBOOK) {
                AccessToken token = easyLogin.getSocialNetwork(SocialNetwork.Network.FACEBOOK).getAccessToken();
                DebugLog.console("FACEBOOK Login successful: " + token.getEmail());
                //saving token into preferences
                PreferenceManager.setAccessToken(this, token.getToken());
                PreferenceManager.setEmailAddress(this, token.getEmail());
                PreferenceManager.setUserName(this, token.getUserName());
                finish();

            } else if (network == SocialNetwork.Network.TWITTER) {
                AccessToken token = easyLogin.getSocialNetwork(SocialNetwork.Network.TWITTER).getAccessToken();
                DebugLog.console("TWITTER Login successful: " + token.getEmail());
                //saving token into preferences
                PreferenceManager.setAccessToken(this, token.getToken());
                PreferenceManager.setEmailAddress(this, token.getEmail());
                PreferenceManager.setUserName(this, token.getUserName());

            }
            // This call runs for any network, including one that matches none of the branches.
            finish();
        } catch (Exception e) {
            //writing Exception into email log
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onLoginSuccess() Exception is :" + e.toString());
        }
    }

    @Override
    public void onError(SocialNetwork.Network socialNetwork, String errorMessage) {
        DebugLog.console("ERROR!" + socialNetwork + "|||" + errorMessage);
        // The toast puts the enum name first, for example "FACEBOOK: " followed by the message.
        Toast.makeText(getApplicationContext(), socialNetwork.name() + ": " + errorMessage, Toast.LENGTH_SHORT).show();
    }

}
