/*
 * Robolectric tests of app start: the manifest's launcher activity is the splash, which moves on
 * to MainScreen after a second unless it is paused first, and each MainScreen entry starts its own
 * screen. Launching goes through the package manager as the system would, so the manifest must
 * declare exactly one launcher activity.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.welnoto.pakacres.activities.LandingScreen;
import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.SplashScreen;
import com.welnoto.pakacres.activities.maps.ListingPageMapScreen;
import com.welnoto.pakacres.activities.pty_management.OffersGivenScreen;
import com.welnoto.pakacres.activities.pty_management.OffersReceivedScreen;
import com.welnoto.pakacres.activities.screens.NewSearchScreen;
import com.welnoto.pakacres.activities.screens.SubmitAddScreen;
import com.welnoto.pakacres.activities.sellbuy.CitySelectionScreen;
import com.welnoto.pakacres.util.TransferableData;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    /** The launcher activity named by the manifest, started as Android would. */
    public static Activity launch() throws Exception {
        // Restricting the intent to this package keeps the query to this app's activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity is required; its class is then loaded by the name the
        // manifest gives.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void leavingTheSplashWithinASecondOpensNothing() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Pausing before the delay ends must cancel the move on: after a full second of clock, no
        // activity has been started.
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashGivesWayToMainScreenWhoseEntriesOpenTheirScreens() throws Exception {
        Activity splash = launch();
        assertEquals("SplashScreen", splash.getClass().getSimpleName());
        // One second of looper time is enough for the splash to start MainScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainScreen main = next(splash, MainScreen.class);

        click(main, main.getString(R.string.main_screen_buy));
        next(main, CitySelectionScreen.class);
        // Buy and Sell open the same city screen and are told apart by the user type each stores
        // in TransferableData.
        assertEquals("user_type_buy", TransferableData.getInstance(main).getUserType());
        click(main, main.getString(R.string.main_screen_sell));
        next(main, CitySelectionScreen.class);
        assertEquals("user_type_sell", TransferableData.getInstance(main).getUserType());
        click(main, main.getString(R.string.main_screen_search));
        next(main, NewSearchScreen.class);
        click(main, main.getString(R.string.main_screen_submit_ad));
        next(main, SubmitAddScreen.class);
        click(main, main.getString(R.string.main_screen_offers_received));
        next(main, OffersReceivedScreen.class);
        click(main, main.getString(R.string.main_screen_offers_given));
        next(main, OffersGivenScreen.class);
        click(main, main.getString(R.string.main_screen_sign_in));
        next(main, LandingScreen.class);

        ((EditText) main.findViewById(R.id.main_screen_radius_et)).setText("5");
        // The typed radius 5 must reach the map screen as the int extra KM.
        click(main, main.getString(R.string.main_screen_near_me));
        Intent near = shadowOf(main).getNextStartedActivity();
        assertEquals(ListingPageMapScreen.class.getName(), near.getComponent().getClassName());
        assertEquals(5, near.getIntExtra("KM", 0));
    }
}
