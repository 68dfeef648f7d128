/*
 * Robolectric tests of the account flows against the stub API server. They cover registration and
 * sign-in through the dialogue screens, refusal alerts, and registration and sign-in through the
 * full screens reached from MainScreen. They also cover a social sign-in through
 * ProviderSignInActivity. The static helpers type into fields, detect and check alerts, and open a
 * dialogue in a chosen mode. They also read a user's record from the server's state. That state
 * stays in place between tests, so each new user name gets a System.nanoTime() suffix, and tests
 * reset Util.OFFER_PRICE_DIALOG_FLAG before checking that a flow sets it.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obtalia.easylogin.networks.ProviderSignInActivity;
import com.welnoto.pakacres.activities.LandingScreen;
import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.SignInUpScreen;
import com.welnoto.pakacres.activities.dialogues.LandingDialogueScreen;
import com.welnoto.pakacres.activities.dialogues.SignInUpDialogueScreen;
import com.welnoto.pakacres.preferences.PreferenceManager;
import com.welnoto.pakacres.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubApiServer;

public class AccountsTest extends AppTest {

    /**
     * Sets the text directly rather than sending key events; the cast fails if the id is not an
     * EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** An alert shows (the progress dialogs are alerts too). */
    static boolean alertShown() {
        // The latest alert may already be dismissed or may be a progress spinner; excluding both
        // keeps waitFor from returning while a request is still running.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && alert.isShowing() && !(alert instanceof ProgressDialog);
    }

    /**
     * Compares title and message exactly, then dismisses the alert so that a later alertShown()
     * waits for a new alert and does not match this one.
     */
    static void assertAlert(String title, String message) {
        assertTrue("no alert", alertShown());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(alert).getTitle().toString());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }

    /** LandingDialogueScreen's choice opens SignInUpDialogueScreen in that mode. */
    static SignInUpDialogueScreen dialogue(int choice) {
        // setup() drives the activity through create, start and resume so its buttons exist before
        // the click.
        LandingDialogueScreen landing = Robolectric.buildActivity(LandingDialogueScreen.class).setup().get();
        clickButton(landing, landing.getString(choice));
        // The landing dialogue is expected to finish itself once it has started the chosen form.
        assertTrue(landing.isFinishing());
        return next(landing, SignInUpDialogueScreen.class);
    }

    /** Signs in through the dialogue's sign-in mode already open: user name, and the phone as password. */
    static void signIn(SignInUpDialogueScreen form, String userName, String phone) {
        type(form, R.id.login_username, userName);
        type(form, R.id.login_phone_number, phone);
        clickButton(form, form.getString(R.string.sign_in));
        // The tests treat finishing as success. On a refusal the form stays open, and waitFor
        // fails after 400 rounds of 25 ms, about ten seconds.
        waitFor("the sign-in", form::isFinishing);
    }

    static State.User user(String userName) {
        // Reads the record the stub server stored, whose userType, agency and password fields the
        // tests check.
        return StubApiServer.state().user(userName);
    }

    @Test
    public void dialogueRegistersAnAgentAndAnIndividualAndSignsIn() {
        // Cleared first so the check after registration proves that this flow set the flag.
        Util.OFFER_PRICE_DIALOG_FLAG = false;
        // The time suffix keeps the name new even though earlier runs' users are still in the
        // server state.
        String agent = "agent" + System.nanoTime();
        SignInUpDialogueScreen form = dialogue(R.string.register_agent);
        // Checks that the agent-registration title shows, which confirms the dialogue opened in
        // agent mode.
        assertTrue(texts(form.getWindow().getDecorView()).contains(form.getString(R.string.dialogue_register_agent_actionbar_title)));
        type(form, R.id.login_username, agent);
        type(form, R.id.login_phone_number, "0300 1112223");
        clickButton(form, form.getString(R.string.register));
        // The first attempt leaves the agency empty, so the form must show the empty-field alert
        // and stay open.
        assertAlert(form.getString(R.string.sign_in_up_empty_fields_title), form.getString(R.string.sign_in_up_agencyname_empty_msg));
        assertFalse(form.isFinishing());

        // The same open form is resubmitted once the agency is filled in.
        type(form, R.id.login_agent_company, "Khan Estates");
        clickButton(form, form.getString(R.string.register));
        waitFor("the agent's registration", form::isFinishing);
        assertEquals(agent, PreferenceManager.getUserName(form));
        assertEquals("Khan Estates", PreferenceManager.getAgencyName(form));
        assertTrue(Util.OFFER_PRICE_DIALOG_FLAG);
        assertEquals("AGENT", user(agent).userType);
        assertEquals("Khan Estates", user(agent).agency);
        // The server stores the phone, space included, as the password.
        assertEquals("0300 1112223", user(agent).password);

        String individual = "individual" + System.nanoTime();
        form = dialogue(R.string.register_individual);
        type(form, R.id.login_username, individual);
        type(form, R.id.login_phone_number, "03214445556");
        clickButton(form, form.getString(R.string.register));
        waitFor("the individual's registration", form::isFinishing);
        assertEquals(individual, PreferenceManager.getUserName(form));
        assertEquals("USER", user(individual).userType);

        // Cleared again so that the sign-in below must set the flag itself.
        Util.OFFER_PRICE_DIALOG_FLAG = false;
        form = dialogue(R.string.sign_in);
        assertTrue(texts(form.getWindow().getDecorView()).contains(form.getString(R.string.sign_in_user_title_toolbar)));
        // Signs in with the phone digits and no space, while the agent registered with "0300
        // 1112223".
        signIn(form, agent, "03001112223");
        assertEquals(agent, PreferenceManager.getUserName(form));
        // Expects the stored phone number to be the registered form with the space, not the digits
        // typed at sign-in.
        assertEquals("0300 1112223", PreferenceManager.getPhoneNumber(form));
        assertTrue(Util.OFFER_PRICE_DIALOG_FLAG);
    }

    @Test
    public void dialogueShowsTheVerifiersAlertForATakenNameOrAWrongPhone() {
        // A first, successful individual registration takes the name, so the agent registration
        // below collides with it.
        String name = "taken" + System.nanoTime();
        SignInUpDialogueScreen form = dialogue(R.string.register_individual);
        type(form, R.id.login_username, name);
        type(form, R.id.login_phone_number, "03005556667");
        clickButton(form, form.getString(R.string.register));
        waitFor("the registration", form::isFinishing);

        form = dialogue(R.string.register_agent);
        type(form, R.id.login_username, name);
        type(form, R.id.login_agent_company, "Other Estates");
        type(form, R.id.login_phone_number, "03009998887");
        clickButton(form, form.getString(R.string.register));
        // The refusal arrives after background work, so the test waits for the alert before
        // checking it.
        waitFor("the refusal", AccountsTest::alertShown);
        assertAlert(form.getString(R.string.response_error_title), form.getString(R.string.response_error_default));
        assertFalse(form.isFinishing());
        // Confirms that the refused registration left the existing record as a USER.
        assertEquals("USER", user(name).userType);

        form = dialogue(R.string.sign_in);
        type(form, R.id.login_username, name);
        type(form, R.id.login_phone_number, "03009998887");
        clickButton(form, form.getString(R.string.sign_in));
        waitFor("the refusal", AccountsTest::alertShown);
        assertAlert(form.getString(R.string.response_error_title), form.getString(R.string.response_error_default));
        assertFalse(form.isFinishing());
        // The failed sign-in did not overwrite the phone number saved by the earlier registration.
        assertEquals("03005556667", PreferenceManager.getPhoneNumber(form));
    }

    @Test
    public void signInScreenRegistersAndSignsInFromMainScreen() {
        String name = "member" + System.nanoTime();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Buttons are found by their shown text, so changing a string resource changes what these
        // tests tap.
        click(main, main.getString(R.string.main_screen_sign_in));
        LandingScreen landing = next(main, LandingScreen.class);
        clickButton(landing, landing.getString(R.string.register));
        SignInUpScreen register = next(landing, SignInUpScreen.class);
        type(register, R.id.login_username, name);
        type(register, R.id.login_emailadress, name + "@mail.example");
        type(register, R.id.acccount_password, "secret-1");
        // Tapping the agent label marks the account as an agent, which the check on userType
        // confirms.
        click(register, register.getString(R.string.is_agent_label));
        clickButton(register, register.getString(R.string.register));
        waitFor("the registration", register::isFinishing);
        // Asserts that finishing registration started MainScreen.
        next(register, MainScreen.class);
        assertEquals(name, PreferenceManager.getUserName(register));
        assertEquals(name + "@mail.example", PreferenceManager.getEmailAddress(register));
        assertEquals("AGENT", user(name).userType);

        // Reuses the first MainScreen instance to start the sign-in path a second time.
        click(main, main.getString(R.string.main_screen_sign_in));
        landing = next(main, LandingScreen.class);
        clickButton(landing, landing.getString(R.string.sign_in));
        SignInUpScreen signIn = next(landing, SignInUpScreen.class);
        type(signIn, R.id.login_username, name);
        type(signIn, R.id.acccount_password, "secret-2");
        clickButton(signIn, signIn.getString(R.string.sign_in));
        waitFor("the refusal", AccountsTest::alertShown);
        // These alert texts are literals rather than resources, so they must match the app's text
        // exactly.
        assertAlert("Login Error", "The user name or password is not correct.");
        assertFalse(signIn.isFinishing());

        type(signIn, R.id.acccount_password, "secret-1");
        clickButton(signIn, signIn.getString(R.string.sign_in));
        waitFor("the sign-in", signIn::isFinishing);
        next(signIn, MainScreen.class);
        assertEquals(name, PreferenceManager.getUserName(signIn));
        // A successful sign-in saves the typed password in preferences.
        assertEquals("secret-1", PreferenceManager.getPassword(signIn));
    }

    @Test
    public void socialSignInKeepsTheAccountAndACancelShowsTheError() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Set beforehand so the last check can show that a social sign-in keeps an existing
        // password.
        PreferenceManager.setPassword(main, "secret-1");
        click(main, main.getString(R.string.main_screen_sign_in));
        LandingScreen landing = next(main, LandingScreen.class);

        click(landing, landing.getString(R.string.login_with_facebook));
        ShadowActivity.IntentForResult facebook = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(ProviderSignInActivity.REQUEST_FACEBOOK, facebook.requestCode);
        // Returns a cancelled result with no data intent; the landing screen must show the error
        // toast and stay open.
        shadowOf(landing).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        assertEquals("FACEBOOK: Sign-in was cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(landing.isFinishing());

        click(landing, landing.getString(R.string.login_with_google));
        ShadowActivity.IntentForResult google = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(ProviderSignInActivity.REQUEST_GOOGLE_PLUS, google.requestCode);
        // Runs the provider activity from the intent the landing screen started, fills its tagged
        // fields and taps its sign-in view.
        ProviderSignInActivity provider = Robolectric.buildActivity(ProviderSignInActivity.class, google.intent).setup().get();
        View root = provider.getWindow().getDecorView();
        ((EditText) root.findViewWithTag(ProviderSignInActivity.TAG_EMAIL)).setText("nadia@mail.example");
        ((EditText) root.findViewWithTag(ProviderSignInActivity.TAG_NAME)).setText("Nadia Aslam");
        root.findViewWithTag(ProviderSignInActivity.TAG_SIGN_IN).performClick();
        assertTrue(provider.isFinishing());
        Intent account = shadowOf(provider).getResultIntent();
        // Passes the provider's result code and intent back to the landing screen, keyed by the
        // original request intent.
        shadowOf(landing).receiveResult(google.intent, shadowOf(provider).getResultCode(), account);

        assertTrue(landing.isFinishing());
        // The saved access token must equal the token the provider put in its result intent.
        assertEquals(account.getStringExtra(ProviderSignInActivity.EXTRA_TOKEN), PreferenceManager.getAccessToken(landing));
        assertEquals("nadia@mail.example", PreferenceManager.getEmailAddress(landing));
        assertEquals("Nadia Aslam", PreferenceManager.getUserName(landing));
        assertEquals("secret-1", PreferenceManager.getPassword(landing));
    }
}
