/*
 * Robolectric tests of the ad submission form. A full ad with gallery and camera photos, features,
 * a flagged location and a texted confirmation code is uploaded to the stub server and then found
 * by search, while an incomplete form is refused before any text is sent. Gallery picks are served
 * by a small ContentProvider registered under the media authority, which maps each content Uri to
 * a PNG written to the cache directory; camera shots arrive as a bitmap extra. Activity results,
 * permission answers and the flag screen's reply are fed back by hand through the shadow activity,
 * in the order the form asks for them.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.maps.FlagPlotOnMapScren;
import com.welnoto.pakacres.activities.screens.ListPropertyScreen;
import com.welnoto.pakacres.activities.screens.NewSearchScreen;
import com.welnoto.pakacres.activities.screens.SubmitAddScreen;
import com.welnoto.pakacres.views.SpinnerEditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubApiServer;

public class SubmitAdTest extends AppTest {

    /** The media store as the gallery's picks reach the app: a content Uri whose DATA is the file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and never cleared, so it is shared by every test in the JVM; maps a content Uri
         * string to the file path its query returns.
         */
        static final Map<String, String> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with only the DATA column holding the path; a Uri that was never registered
            // gets a row holding null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{files.get(uri.toString())});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports itself as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Uri galleryPhoto(String name, int width) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // ImageIO writes a real PNG of the given width and 40 px high, so the width later
        // identifies which photo the server kept.
        ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        // The id is one more than the number of files registered so far, e.g. 1 then 2 for the
        // first two photos, so each call gets a fresh Uri.
        Uri uri = Uri.parse("content://media/external/images/media/" + (Gallery.files.size() + 1));
        Gallery.files.put(uri.toString(), file.getAbsolutePath());
        return uri;
    }

    static SubmitAddScreen openForm() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(R.string.main_screen_submit_ad));
        // Builds a new MainScreen for each form, so every ad starts from its own screen.
        return next(main, SubmitAddScreen.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void pickPhoto(SubmitAddScreen ad, Uri photo) {
        // Expects the storage permission to be granted already, so the click goes straight to the
        // pick intent, which is answered here with the photo Uri.
        click(ad, ad.getString(R.string.pick_from_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(ad).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(ad).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    static AlertDialog dialog() {
        // Null when there is no latest dialog or it is not a support AlertDialog, so waits can
        // poll it.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void anAdWithTwoPhotosAndAFlaggedLocationIsUploadedAndFoundBySearch() throws Exception {
        // Registers the provider under the media authority that galleryPhoto's Uris use.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // A form left with a box ticked: its tick must not reach the next ad.
        SubmitAddScreen left = openForm();
        ((View) left.findViewById(R.id.featur_up_down_img).getParent()).performClick();
        click(left, left.getString(R.string.feature_balcony));
        SubmitAddScreen ad = openForm();
        click(ad, ad.getString(R.string.purpose_rent));
        pick((SpinnerEditText<?>) ad.findViewById(R.id.select_prop_type), "House");
        pick((SpinnerEditText<?>) ad.findViewById(R.id.select_city), "Rawalpindi");
        pick((SpinnerEditText<?>) ad.findViewById(R.id.select_neightbourhood), "Saddar");
        String title = "House near Saddar " + System.nanoTime();
        type(ad, R.id.submit_ad_title_et, title);
        type(ad, R.id.submit_ad_description_et, "Two storeys, new kitchen.");
        type(ad, R.id.submit_ad_price_et, "85000");
        type(ad, R.id.submit_ad_area_et, "5");
        ((View) ad.findViewById(R.id.featur_up_down_img).getParent()).performClick();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.features_table_layout).getVisibility());
        click(ad, ad.getString(R.string.feature_pool));
        click(ad, ad.getString(R.string.feature_gym));
        type(ad, R.id.submit_ad_username, "Usman");
        // nanoTime modulo 10,000,000 plus 10,000,000 always has 8 digits (10000000 to 19999999),
        // so the number is 0345 plus 8 digits and differs between runs, which lets the texted code
        // be found by its recipient.
        String phone = "0345" + (System.nanoTime() % 10000000 + 10000000);
        type(ad, R.id.submit_ad_phone_et, phone);

        // Photos: the gallery behind the storage permission, then the camera; the first is deleted.
        click(ad, ad.getString(R.string.pick_from_gallery));
        // The first gallery tap asks for read permission instead of picking; the grant is answered
        // with the recorded request code, and only then is the pick started.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(ad).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ad.onRequestPermissionsResult(shadowOf(ad).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult first = shadowOf(ad).getNextStartedActivityForResult();
        // first.png is 30 px wide and second.png 64 px; the first is deleted below, leaving
        // second.png and the camera shot.
        shadowOf(ad).receiveResult(first.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto("first.png", 30)));
        pickPhoto(ad, galleryPhoto("second.png", 64));
        click(ad, ad.getString(R.string.take_photo));
        // The camera's photo is written to storage: it asks for the write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(ad).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ad.onRequestPermissionsResult(shadowOf(ad).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(ad).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries its bitmap in the data extra, here 48 by 32.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888));
        shadowOf(ad).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        click(ad, ad.getString(R.string.view_photos));
        ListView photos = dialog().findViewById(R.id.show_save_img_lv);
        // Idles so the dialog's list lays out its rows before getChildAt(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, photos.getAdapter().getCount());
        // Deletes the first photo, leaving two for the upload.
        photos.getChildAt(0).findViewById(R.id.show_save_img_lv_item_delete).performClick();
        assertEquals(2, photos.getAdapter().getCount());
        dialog().dismiss();

        // The location: the address, then the plot flagged on the map and handed back.
        ((View) ad.findViewById(R.id.location_up_down_img).getParent()).performClick();
        type(ad, R.id.submit_add_complete_address, "House 9, Saddar, Rawalpindi");
        click(ad, ad.getString(R.string.flag_location_on_map));
        ShadowActivity.IntentForResult flagging = shadowOf(ad).getNextStartedActivityForResult();
        // A first-time user: the map asks for the location permission, and the marker still drags.
        FlagPlotOnMapScren flag = Robolectric.buildActivity(FlagPlotOnMapScren.class, flagging.intent).setup().get();
        GoogleMap map = ((SupportMapFragment) flag.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        waitFor("the marker", () -> !map.getMarkers().isEmpty());
        map.dragMarker(map.getMarkers().get(0), new LatLng(33.5973, 73.0479));
        click(flag, flag.getString(R.string.save_location));
        // The flag screen's result code and intent are handed to the form as if that screen had
        // returned.
        shadowOf(ad).receiveResult(flagging.intent, shadowOf(flag).getResultCode(), shadowOf(flag).getResultIntent());

        // Upload: the server texts a code of its own; an empty code is refused, a wrong one by the server.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.upload_prop).getVisibility());
        click(ad, ad.getString(R.string.upload_property));
        waitFor("the code dialog", () -> dialog() != null && dialog().isShowing());
        State.SentText text = StubApiServer.state().sentTexts.stream().filter(t -> phone.equals(t.to)).findFirst().get();
        // Strips every non-digit, so the code is whatever digits the text holds.
        String code = text.text.replaceAll("\\D", "");
        AlertDialog codeDialog = dialog();
        codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Field is empty", ShadowToast.getTextOfLatestToast());
        EditText codeField = codeDialog.findViewById(R.id.offer_prie_et);
        // Appending a digit makes the code wrong; the server rejects it, and a new code dialog
        // replaces the old one.
        codeField.setText(code + "1");
        codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the code asked again", () -> dialog() != null && dialog() != codeDialog && dialog().isShowing());
        assertEquals("Please enter a valid code", ShadowToast.getTextOfLatestToast());
        AlertDialog again = dialog();
        ((EditText) again.findViewById(R.id.offer_prie_et)).setText(code);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the right code the upload runs and a further dialog appears; accepting it finishes
        // the form.
        waitFor("the upload", () -> dialog() != null && dialog() != again && dialog().isShowing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());

        JsonObject stored = StubApiServer.state().listings.stream()
                .filter(l -> title.equals(l.get("post_title").getAsString())).findFirst().get();
        assertEquals(2, stored.getAsJsonArray("images").size());
        assertEquals("33.5973", stored.get("property_latitude").getAsString());
        assertEquals("1", stored.get("pool").getAsString());
        // The balcony ticked on the abandoned form must not be stored with this ad.
        assertFalse(stored.has("balcony"));
        assertEquals("Rent", stored.get("property_action").getAsString());
        assertEquals("House", stored.get("property_category").getAsString());

        // The search finds it among Rawalpindi's rentals, its first photo from the server.
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(R.string.main_screen_search));
        NewSearchScreen search = next(main, NewSearchScreen.class);
        pick((SpinnerEditText<?>) search.findViewById(R.id.select_city), "Rawalpindi");
        // The search is limited to rentals, matching the purpose chosen for the ad.
        click(search, search.getString(R.string.purpose_rent));
        click(search, search.getString(R.string.search));
        ListPropertyScreen list = next(search, ListPropertyScreen.class);
        waitFor("the listing", () -> SearchTest.shown() != null
                && SearchTest.shown().stream().anyMatch(p -> title.equals(p.getPost_title())));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A 64 px wide photo in the top row is second.png, the first photo left after the delete.
        SearchTest.waitForImage("its photo", SearchTest.row(rows, 0).findViewById(R.id.photoACImgV), 64);
    }

    @Test
    public void theFormIsRefusedWithoutATypeOrAValidPhoneNumber() {
        SubmitAddScreen ad = openForm();
        click(ad, ad.getString(R.string.upload_property));
        // With no property type, the upload is refused with this toast first.
        assertEquals("Please select property type", ShadowToast.getTextOfLatestToast());

        pick((SpinnerEditText<?>) ad.findViewById(R.id.select_prop_type), "Land");
        type(ad, R.id.submit_ad_title_et, "Plot on GT Road");
        type(ad, R.id.submit_ad_price_et, "2500000");
        type(ad, R.id.submit_ad_area_et, "10");
        type(ad, R.id.submit_ad_phone_et, "0300-12");
        // Counts the recorded texts before the attempt, so an invalid number must lead to no code
        // being sent.
        int texts = StubApiServer.state().sentTexts.size();
        click(ad, ad.getString(R.string.upload_property));
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
        // Idles the main looper before recounting, so queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(texts, StubApiServer.state().sentTexts.size());
    }
}
