/*
 * Collects a user name, a phone number and, for agents, an agency name, then posts them to the
 * server to register or sign in. onCreate reads the user type stored by LandingDialogueScreen,
 * sets screenMode and loads the matching layout; initializeUIObjects then looks up the inputs in
 * that layout. goToMainScreen dispatches on screenMode to one of three request methods. Each one
 * checks the fields, wraps JsonHandler's parameters under "formData" and sends them through
 * AsyncHttpTask. The listener shows a progress dialog and checks the response code with
 * ResponceVerifier. On success it saves values in PreferenceManager, sets
 * Util.OFFER_PRICE_DIALOG_FLAG and closes the screen; on a rejected code it shows an alert.
 */
package com.welnoto.pakacres.activities.dialogues;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.handler.JsonHandler;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.ResponceVerifier;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class SignInUpDialogueScreen extends AppCompatActivity {

    /**
     * The mode: 1 is agent registration, 2 is individual registration, 3 is sign-in. It picks
     * the request goToMainScreen sends and is passed to createRegistrationParams.
     */
    private int screenMode;
    /**
     * Created in requestStart and dismissed in every completion and error path. The null checks
     * guard the case where requestStart has not assigned it.
     */
    private ProgressDialog progressDialog;
    /**
     * agencyNameET is looked up only in mode 1, so it stays null in the other modes; only
     * processAgentRegisterRequest reads it.
     */
    private EditText userNameET, agencyNameET, phoneNumberET;
    /**
     * userName, phoneNumber and agencyName are copied from the inputs before sending, and the
     * callbacks read them again to save what was submitted.
     */
    private String userName, agencyName, phoneNumber, intentExtra;
    private Context appContext;
    private TextView HeaderTtitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the try block so that the catch below always has a context to log with.
        appContext = getApplicationContext();
        try {
            // If the stored type is null, equals throws here. The catch then logs it and no layout
            // is loaded.
            String registedUserType = TransferableData.getInstance(this).getRegisterUserType();
            if (registedUserType.equals(Constants.LANDING_SCREEN_INTENT_EXTRA_AGENT)) {
                screenMode = 1;
                setContentView(R.layout.dialogue_register_agent_screen);
                HeaderTtitleTextView = (TextView) findViewById(R.id.title_tv);
                HeaderTtitleTextView.setText(getString(R.string.dialogue_register_agent_actionbar_title));
            } else if (registedUserType.equals(Constants.LANDING_SCREEN_INTENT_EXTRA_INDIVIDUAL)) {
                screenMode = 2;
                setContentView(R.layout.dialogue_register_individual_screen);
                HeaderTtitleTextView = (TextView) findViewById(R.id.title_tv);
                HeaderTtitleTextView.setText(getString(R.string.dialogue_register_individual_actionbar_title));
            } else {
                // Any value other than the agent and individual types, including the sign-in type,
                // ends up here.
                screenMode = 3;
                setContentView(R.layout.dialogue_signin_screen);
                HeaderTtitleTextView = (TextView) findViewById(R.id.title_tv);
                HeaderTtitleTextView.setText(getString(R.string.sign_in_user_title_toolbar));
            }

            // Going back from the dialog opens a fresh landing screen instead of only closing this
            // one, so the user can pick another mode.
            findViewById(R.id.dialog_back_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SignInUpDialogueScreen.this, LandingDialogueScreen.class));
                    finish();
                }
            });

            // Must run after setContentView, because it looks up the inputs in whichever layout
            // was just loaded.
            initializeUIObjects();
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate() Exception is : " + e.toString());
        }
    }

    /**
     * Shared entry point for the confirm action; screenMode alone decides which request is built
     * and which URL it goes to.
     */
    public void goToMainScreen(View v) {
        try {
            if (screenMode == 1) {
                processAgentRegisterRequest();
            } else if (screenMode == 2) {
                processIndividualRegisterRequest();
            } else {
                processSignInRequest();
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside goToMainScreen() Exception is : " + e.toString());
        }
    }

    /**
     * Checks the user name, then the agency name, then the phone number. The first empty field
     * gets its own alert and no request is sent.
     */
    private void processAgentRegisterRequest() {
        try {
            userName = userNameET.getText().toString();
            phoneNumber = phoneNumberET.getText().toString();
            agencyName = agencyNameET.getText().toString();
            if (!userName.isEmpty()) {
                if (!agencyName.isEmpty()) {
                    if (!phoneNumber.isEmpty()) {
                        // Only agent registration passes a real agency name; the individual and
                        // sign-in requests pass "".
                        JSONObject paramsJson = JsonHandler.createRegistrationParams(appContext, userName, phoneNumber, agencyName, screenMode);
                        // Agent and individual registration both post to the signup action;
                        // sign-in uses signin.
                        String url = "https://api.example/api/index.php?apikey=YOUR_API_KEY&action=/secure/user/signup.php";
                        HashMap<String, String> params = new HashMap<>();
                        // The whole JSON object goes out as one string under the single "formData"
                        // form field.
                        params.put("formData", paramsJson.toString());

                        // The task takes this activity, a listener and the POST method with the
                        // form map; execute is given the URL.
                        new AsyncHttpTask(SignInUpDialogueScreen.this, new AsyncHttpTask.AsyncResponseListener()
                        {
                            @Override
                            public void requestStart() {
                                EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate Request Start");

                                // The last argument makes the progress dialog indeterminate, with
                                // no numeric progress.
                                progressDialog = ProgressDialog.show(
                                        SignInUpDialogueScreen.this,
                                        getResources().getString(R.string.forgot_password_request_message),
                                        getResources().getString(R.string.updating),
                                        true
                                );
                            }

                            @Override
                            public void requestComplete(JSONObject responseJOb) {
                                EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate Request Complete response : " + responseJOb.toString());
                                try {
                                    // A missing or non-numeric "code" throws. The catch below then
                                    // logs it, dismisses the dialog and shows the error alert.
                                    boolean success = ResponceVerifier.verifyReceievedResponce(SignInUpDialogueScreen.this, Integer.parseInt(responseJOb.getString("code")));
                                    // Dismissed before the branch, so neither the success path nor
                                    // the alert path leaves the dialog on screen.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // On success the submitted values are saved and the static
                                    // flag in Util is set. finish then closes this screen without
                                    // reopening the landing screen.
                                    if (success) {
                                        PreferenceManager.setUserName(appContext, userName);
                                        PreferenceManager.setPhoneNumber(appContext, phoneNumber);
                                        PreferenceManager.setAgencyName(appContext, agencyName);
                                        Util.OFFER_PRICE_DIALOG_FLAG = true;
                                        finish();//finishing activity
                                    } else {
                                        // The title and message come from static fields of
                                        // ResponceVerifier, read right after
                                        // verifyReceievedResponce returns.
                                        showAlert(ResponceVerifier.TitleToShow, ResponceVerifier.messageToShow);
                                    }
                                } catch (Exception e) {
                                    EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside requestComplete() Exception is : " + e.toString());
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    showAlert(getString(R.string.response_error_title), getString(R.string.response_error_default));
                                }
                            }

                            @Override
                            public void requestEndWithError(String ex) {
                                EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate Request Exception : " + ex);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }, "POST", params).execute(url);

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
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside process() Exception is : " + e.toString());
        }
    }

    /**
     * Same flow as agent registration without the agency field: the user name is checked first,
     * then the phone number.
     */
    private void processIndividualRegisterRequest() {
        try {
            userName = userNameET.getText().toString();
            phoneNumber = phoneNumberET.getText().toString();

            if (!userName.isEmpty()) {
                if (!phoneNumber.isEmpty()) {
                    // Registration mode 2 is passed through screenMode, with an empty agency name.
                    JSONObject paramsJson = JsonHandler.createRegistrationParams(appContext, userName, phoneNumber, "", screenMode);
                    String url = "https://api.example/api/index.php?apikey=YOUR_API_KEY&action=/secure/user/signup.php";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("formData", paramsJson.toString());

                    new AsyncHttpTask(SignInUpDialogueScreen.this, new AsyncHttpTask.AsyncResponseListener() {
                        @Override
                        public void requestStart() {
                            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate Request Start");

                            progressDialog = ProgressDialog.show(
                                    SignInUpDialogueScreen.this,
                                    getResources().getString(R.string.forgot_password_request_message),
                                    getResources().getString(R.string.updating),
                                    true
                            );
                        }

                        @Override
                        public void requestComplete(JSONObject responseJOb) {
                            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate Request Complete response : " + responseJOb.toString());
                            try {
                                boolean success = ResponceVerifier.verifyReceievedResponce(SignInUpDialogueScreen.this, Integer.parseInt(responseJOb.getString("code")));
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // On success only the user name and phone number are saved; no
                                // agency name is stored in this mode.
                                if (success) {
                                    PreferenceManager.setUserName(appContext, userName);
                                    PreferenceManager.setPhoneNumber(appContext, phoneNumber);
                                    Util.OFFER_PRICE_DIALOG_FLAG = true;
                                    finish();//finishing activity
                                } else {
                                    showAlert(ResponceVerifier.TitleToShow, ResponceVerifier.messageToShow);
                                }
                            } catch (Exception e) {
                                EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside requestComplete() Exception is : " + e.toString());
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                showAlert(getString(R.string.response_error_title), getString(R.string.response_error_default));
                            }
                        }

                        @Override
                        public void requestEndWithError(String ex) {
                            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside onCreate Request Exception : " + ex);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }, "POST", params).execute(url);
                } else {
                    showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_phone_empty_msg));
                }
            } else {
                showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_username_empty_msg));
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside process() Exception is : " + e.toString());
        }
    }

    /**
     * Sign-in uses the same two inputs and checks as individual registration, but posts to the
     * signin action and handles the response differently on success.
     */
    private void processSignInRequest() {
        try {
            userName = userNameET.getText().toString();
            phoneNumber = phoneNumberET.getText().toString();

            if (!userName.isEmpty()) {
                if (!phoneNumber.isEmpty()) {
                    JSONObject paramsJson = JsonHandler.createRegistrationParams(appContext, userName, phoneNumber, "", screenMode);
                    // Only the action differs from the registration URL; the form body is built
                    // the same way.
                    String url = "https://api.example/api/index.php?apikey=YOUR_API_KEY&action=/secure/user/signin.php";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("formData", paramsJson.toString());

                    new AsyncHttpTask(SignInUpDialogueScreen.this, new AsyncHttpTask.AsyncResponseListener() {
                        @Override
                        public void requestStart() {

                            // Logging here uses the activity as context, while the other request
                            // methods use appContext.
                            EmailDebugLog.getInstance(SignInUpDialogueScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Start");

                            progressDialog = ProgressDialog.show(
                                    SignInUpDialogueScreen.this,
                                    getResources().getString(R.string.forgot_password_request_message),
                                    getResources().getString(R.string.updating),
                                    true
                            );
                        }

                        @Override
                        public void requestComplete(JSONObject responseJOb) {

                            EmailDebugLog.getInstance(SignInUpDialogueScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Complete response : " + responseJOb.toString());
                            try {
                                boolean success = ResponceVerifier.verifyReceievedResponce(SignInUpDialogueScreen.this, Integer.parseInt(responseJOb.getString("code")));
                                // Dismissed before the branch, as in the registration callbacks.
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                if (success) {
                                    PreferenceManager.setUserName(appContext, userName);
                                    // Here the stored phone comes from the response's "phone"
                                    // field, and the phone-field input is stored as the password.
                                    // If "phone" is missing, the user name is already saved, the
                                    // rest is skipped, the error alert shows and the screen stays
                                    // open.
                                    PreferenceManager.setPhoneNumber(appContext, responseJOb.get("phone").toString());
                                    PreferenceManager.setPassword(appContext, phoneNumber);
                                    Util.OFFER_PRICE_DIALOG_FLAG = true;
                                    finish();//finishing activity
                                } else {
                                    showAlert(ResponceVerifier.TitleToShow, ResponceVerifier.messageToShow);
                                }
                            } catch (Exception e) {
                                // Covers a missing or non-numeric "code" as well as a missing
                                // "phone" field; both end in the default error alert.
                                EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside requestComplete() Exception is : " + e.toString());
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                showAlert(getString(R.string.response_error_title), getString(R.string.response_error_default));
                            }
                        }

                        @Override
                        public void requestEndWithError(String ex) {
                            EmailDebugLog.getInstance(SignInUpDialogueScreen.this).writeLog("[SignInUpScreen] inside onCreate Request Exception : " + ex);
                            // As with registration, a transport failure closes the dialog and
                            // shows no alert.
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }, "POST", params).execute(url);
                } else {
                    showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_phone_empty_msg));
                }
            } else {
                showAlert(getString(R.string.sign_in_up_empty_fields_title), getString(R.string.sign_in_up_username_empty_msg));
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside processSignInRequest() Exception is : " + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and then the landing screen is
        // started, matching the dialog's own back control.
        super.onBackPressed();
        startActivity(new Intent(this, LandingDialogueScreen.class));
        finish();
    }
    //----------------------------- Initializing UI Objects -----------------------------
    private void initializeUIObjects() {
        try {
            userNameET = (EditText) findViewById(R.id.login_username);
            phoneNumberET = (EditText) findViewById(R.id.login_phone_number);

            if (screenMode == 1) {
                agencyNameET = (EditText) findViewById(R.id.login_agent_company);
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[SignInUpScreen] inside initializeUIObjects() Exception is : " + e.toString());
        }
    }

    //----------------------------- ShowAlert -----------------------------
    public void showAlert(String title, String message) {
        // Shows a modal alert with a single button. Its empty listener relies on the dialog
        // closing itself when the button is pressed, and the screen stays as it was.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.registration_screen_alert_box_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
