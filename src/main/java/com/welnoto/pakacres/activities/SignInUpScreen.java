/*
 * Shows either a registration form or a sign-in form, chosen in onCreate from the user type held
 * by TransferableData, and sends the form to a remote API. The button handler goToMainScreen uses
 * screenMode to pick processRegisterRequest or processSignInRequest. Each one checks for empty
 * fields, builds POST parameters and runs an AsyncHttpTask whose listener shows and dismisses the
 * shared progressDialog. On success the account details are written to PreferenceManager and
 * MainScreen opens; otherwise showAlert reports the outcome. Both the toolbar's up arrow and the
 * back key return to LandingScreen.
 */
package com.welnoto.pakacres.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.ResponceVerifier;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class SignInUpScreen extends AppCompatActivity {
    private EditText userNameET, passwordET;
    private CheckBox isAgentCheckBox;
    /**
     * Copied from the edit fields on each submit and read again later by the asynchronous
     * listeners, so the values saved on success are those of the latest submit.
     */
    private String userName, password, login_emailadress;
    /**
     * Looked up only in register mode, so it stays null on the sign-in screen.
     */
    private EditText login_emailadressET;
    /**
     * Follows the checkbox through its listener and goes out as "1" or "0" in register requests;
     * false until the box is toggled.
     */
    private boolean isAgent = false;
    /**
     * 1 selects the registration layout and request, 3 the sign-in ones. It is set once in
     * onCreate and read by initializeUIObjects and goToMainScreen.
     */
    private int screenMode;
    /**
     * Created in requestStart and dismissed on completion or error; both request listeners assign
     * the same field.
     */
    private ProgressDialog progressDialog;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        try {
            String userType = TransferableData.getInstance(this).getRegisterUserType();
            // Any user type other than the agent constant leads to the sign-in screen. A null type
            // throws here, and the catch below only logs it.
            if (userType.equals(Constants.LANDING_SCREEN_INTENT_EXTRA_AGENT)) {
                screenMode = 1;
                setContentView(R.layout.activity_register_agent_screen);
            } else {
                screenMode = 3;
                setContentView(R.layout.activity_sign_in_screen);
            }
            // Both layouts must contain a view with this toolbar id.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // enable the back button on action bar
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }
            // Must run after setContentView, because findViewById searches the layout just chosen,
            // and after screenMode is set, because screenMode decides which extra views are looked
            // up.
            initializeUIObjects();
        } catch (Exception e) {
            // Setup failures are only logged; the activity stays open with whatever was
            // initialised before the throw.
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate() " + "Exception is : " + e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, but true is returned for every item, so all selections are
        // reported as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Starts a fresh LandingScreen and then finishes this screen, instead of relying
                // on the back stack.
                Intent returnBackIntent = new Intent(this, LandingScreen.class);
                startActivity(returnBackIntent);
                finish();
                break;
        }
        return true;
    }


    public void goToMainScreen(View v) {
        try {
            // The View argument is unused; only screenMode decides which request is sent.
            if (screenMode == 1) {
                processRegisterRequest();
            } else {
                processSignInRequest();
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside goToMainScreen() " + "Exception is : " + e.toString());
        }

    }

    /**
     * Fields are checked in the order username, email, password, and only the first empty one
     * raises an alert; no request is sent in that case. Example: username "a", email "", password
     * "x" gives the alert for an empty agency name.
     */
    private void processRegisterRequest() {
        try {
            userName = userNameET.getText().toString();
            password = passwordET.getText().toString();
            login_emailadress = login_emailadressET.getText().toString();

            if (!userName.isEmpty()) {
                if (!login_emailadress.isEmpty()) {
                    if (!password.isEmpty()) {
                        final String requestMethod = "POST";
                        String url = "https://api.example/api/index.php?apikey=YOUR_API_KEY&action=";
                        // The apikey goes both in the URL query and in these body parameters, and
                        // the body names the action.
                        HashMap<String, String> httpParams = new HashMap<String, String>();
                        httpParams.put("apikey", "YOUR_API_KEY");
                        httpParams.put("action", Util.ACTIONTYPE.REGISTER_USER.getName());
                        httpParams.put("username", userName);
                        httpParams.put("email", login_emailadress);
                        httpParams.put("password", password);
                        if (isAgent) {
                            httpParams.put("isagent", "1");
                        } else {
                            httpParams.put("isagent", "0");
                        }
                        // requestStart opens the progress dialog; requestComplete and
                        // requestEndWithError each close it before doing anything else.
                        AsyncHttpTask task = new AsyncHttpTask(this, new AsyncHttpTask.AsyncResponseListener() {
                            @Override
                            public void requestStart() {
                                EmailDebugLog.getInstance(SignInUpScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Start");
                                // The dialog is indeterminate (true) and is kept in the field so
                                // the later callbacks can dismiss it.
                                progressDialog = ProgressDialog.show(SignInUpScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                            }

                            @Override
                            public void requestComplete(JSONObject responseJOb) {
                                EmailDebugLog.getInstance(SignInUpScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Complete " + "response : " + responseJOb.toString());
                                try {
                                    // Success depends on the integer "code" member as judged by
                                    // ResponceVerifier. A missing or non-numeric code throws,
                                    // which falls to the catch and shows the default response
                                    // error.
                                    boolean success = ResponceVerifier.verifyReceievedResponce(SignInUpScreen.this, Integer.parseInt(responseJOb.getString("code")));
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    if (success) {
                                        // Even with a good code, a "data" member is only shown as
                                        // an alert and the user stays here. Only a response
                                        // without "data" saves the details and opens MainScreen.
                                        if (responseJOb != null && responseJOb.has("data")) {
                                            showAlert(getString(R.string.app_name),responseJOb.get("data").toString());
                                        } else {
                                            // The values saved are exactly those typed into the
                                            // form.
                                            PreferenceManager.setUserName(appContext,userName);
                                            PreferenceManager.setPassword(appContext,password);
                                            PreferenceManager.setEmailAddress(appContext,login_emailadress);
                                            startActivity(new Intent(SignInUpScreen.this, MainScreen.class));
                                            finish();
                                        }
                                    } else {
                                        // The alert text is read from ResponceVerifier's static
                                        // fields right after the verify call.
                                        showAlert(ResponceVerifier.TitleToShow, ResponceVerifier.messageToShow);
                                    }
                                } catch (Exception e) {
                                    EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside requestComplete() " + e.toString());
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    showAlert(getString(R.string.response_error_title), getString(R.string.response_error_default));
                                }
                            }

                            @Override
                            public void requestEndWithError(String ex) {
                                // Transport errors are logged and the dialog is closed, but no
                                // alert is shown to the user.
                                EmailDebugLog.getInstance(SignInUpScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Exception : " + ex);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }, requestMethod, httpParams);
                        // Runs asynchronously, so this method returns before any listener callback
                        // fires.
                        task.execute(url);
                    } else {
                        showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_phone_empty_msg));
                    }
                } else {
                    showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_agencyname_empty_msg));
                }
            } else {
                showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_username_empty_msg));
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside process() " + "Exception is : " + e.toString());

        }
    }

    /**
     * Checks username, then password, and alerts on the first empty one. Unlike registration, no
     * email is sent.
     */
    private void processSignInRequest() {
        try {
            userName = userNameET.getText().toString();
            password = passwordET.getText().toString();

            if (!userName.isEmpty()) {
                if (!password.isEmpty()) {
                    final String requestMethod = "POST";

                    String url = "https://api.example/api/index.php?apikey=YOUR_API_KEY&action=";
                    HashMap<String, String> httpParams = new HashMap<String, String>();
                    httpParams.put("apikey", "YOUR_API_KEY");
                    httpParams.put("action", Util.ACTIONTYPE.SIGNIN_USER.getName());
                    httpParams.put("username", userName);
                    httpParams.put("password", password);
                    AsyncHttpTask task = new AsyncHttpTask(this, new AsyncHttpTask.AsyncResponseListener() {
                        @Override
                        public void requestStart() {
                            EmailDebugLog.getInstance(SignInUpScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Start");
                            progressDialog = ProgressDialog.show(SignInUpScreen.this, getResources().getString(R.string.forgot_password_request_message), getResources().getString(R.string.updating), true);
                        }

                        @Override
                        public void requestComplete(JSONObject responseJOb) {
                            EmailDebugLog.getInstance(SignInUpScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Complete " + "response : " + responseJOb.toString());
                            try {
                                // Success is not taken from a code here: any response that
                                // contains a "message" member counts as a failed login.
                                boolean success = true;
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                if(responseJOb!=null && responseJOb.has("message")){
                                    success = false;
                                }
                                if (success) {
                                    if (responseJOb != null && responseJOb.has("data")) {
                                        showAlert(getString(R.string.app_name),responseJOb.get("data").toString());
                                    } else {
                                        // The stored user name comes from the server's
                                        // "user_nicename", not from the typed name. If that member
                                        // is absent, no user name is written.
                                        if(responseJOb.has("user_nicename")){
                                            PreferenceManager.setUserName(appContext,responseJOb.getString("user_nicename"));
                                        }
                                        if(responseJOb.has("user_email")){
                                            PreferenceManager.setEmailAddress(appContext,responseJOb.get("user_email").toString());
                                        }
                                        // The typed password is the only password source, because
                                        // the response is not read for one.
                                        PreferenceManager.setPassword(appContext,password);
                                        startActivity(new Intent(SignInUpScreen.this, MainScreen.class));
                                        finish();
                                    }
                                } else {
                                    // Example: {"message":"Invalid"} shows an alert titled "Login
                                    // Error" with the text "Invalid".
                                    showAlert("Login Error", responseJOb.get("message").toString());
                                }
                            } catch (Exception e) {
                                // Parse failures here are only logged and the dialog closed;
                                // unlike registration, no alert is shown.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside requestComplete() " + e.toString());
                            }
                        }

                        @Override
                        public void requestEndWithError(String ex) {
                            EmailDebugLog.getInstance(SignInUpScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Exception : " + ex);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }, requestMethod, httpParams);
                    task.execute(url);
                } else {
                    showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_phone_empty_msg));
                }
            } else {
                showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_username_empty_msg));
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside processSignInRequest() " + "Exception is : " + e.toString());

        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, LandingScreen is started explicitly, so it appears even
        // when it is not on the back stack.
        super.onBackPressed();
        Intent toLandingScreen = new Intent(this, LandingScreen.class);
        startActivity(toLandingScreen);
        finish();
    }

    private void initializeUIObjects() {
        try {
            // Both layouts must contain these two ids.
            userNameET = (EditText) findViewById(R.id.login_username);
            passwordET = (EditText) findViewById(R.id.acccount_password);

            // The email field and agent checkbox exist only in the registration layout, so they
            // are looked up only in mode 1.
            if (screenMode == 1) {
                login_emailadressET = (EditText) findViewById(R.id.login_emailadress);
                isAgentCheckBox = (CheckBox) findViewById(R.id.is_agent_cb);
                isAgentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Updated on every toggle; the flag is only read when the register request
                        // is built.
                        isAgent = isChecked;
                    }
                });
            }

        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside initializeUIObjects() " + "Exception is : " + e.toString());

        }
    }

    public void showAlert(final String title, final String message) {
        // Posts the dialog to the UI thread, so the request callbacks can call this method
        // whatever thread they run on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OK button's listener is empty, so pressing it only closes the dialog through
                // the default button behaviour.
                new AlertDialog.Builder(SignInUpScreen.this).setTitle(title).setMessage(message).setPositiveButton(getResources().getString(R.string.registration_screen_alert_box_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
