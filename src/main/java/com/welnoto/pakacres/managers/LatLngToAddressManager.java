/*
 * Turns a map coordinate into a multi-line address string using the platform Geocoder, asking it
 * for a single result and joining that result's address lines. Any failure is written to
 * EmailDebugLog and swallowed, so callers get null instead of an exception.
 */
package com.welnoto.pakacres.managers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.List;

public class LatLngToAddressManager {

    /**
     * Returns null when the lookup throws or finds nothing, because an empty result list makes
     * get(0) throw and the catch runs; otherwise every line, the last included, ends with a
     * newline.
     */
    public static String getAddress(Context context, LatLng latLng) {
        String selectedPlaceAddress = null;
        try {
            StringBuilder stringBuilderForAddressText = new StringBuilder();
            Geocoder geoCoder = new Geocoder(context);
            List<Address> addressesList = geoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            //Collect every address line of the first result, one per line
            for (int i = 0; i <= addressesList.get(0).getMaxAddressLineIndex(); i++) {
                // The loop bound uses <= because getMaxAddressLineIndex is the last valid index,
                // not a count.
                stringBuilderForAddressText.append(addressesList.get(0).getAddressLine(i)).append("\n");
            }

            EmailDebugLog.getInstance(context).writeLog("[LatLngToAddressManager] inside getAddress() Address is : " + stringBuilderForAddressText.toString());
            // Assigned after the log call, so if writeLog throws, the method still returns null.
            selectedPlaceAddress = stringBuilderForAddressText.toString();

        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[LatLngToAddressManager] inside getAddress() Exception is : " + e.toString());
        }
        return selectedPlaceAddress;
    }
}
