package com.welnoto.pakacres.activities.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

/**
 * The Location tab of PropertyViewScreen: one marker at the selected property's position.
 */
public class PropertyLocationFragment extends Fragment implements OnMapReadyCallback {

    public PropertyLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_location, container, false);
        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.property_map_container);
            // The map fragment is kept by the child fragment manager when this view is rebuilt.
            if (mapFragment == null) {
                mapFragment = new SupportMapFragment();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.property_map_container, mapFragment).commit();
            }
            mapFragment.getMapAsync(this);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(getActivity()).writeLog("[PropertyLocationFragment] inside onCreateView() Exception is :" + ex.toString());
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            Property property = TransferableData.getInstance(MyApplication.getAppContext())
                    .getSelectedProperty();
            // Empty or non-numeric coordinates throw here and leave the map without a marker.
            LatLng latLng = new LatLng(Double.parseDouble(property.getProperty_latitude()),
                    Double.parseDouble(property.getProperty_longitude()));
            googleMap.addMarker(new MarkerOptions().position(latLng).title(property.getPost_title()));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        } catch (Exception ex) {
            EmailDebugLog.getInstance(getActivity()).writeLog("[PropertyLocationFragment] inside onMapReady() Exception is :" + ex.toString());
        }
    }
}
