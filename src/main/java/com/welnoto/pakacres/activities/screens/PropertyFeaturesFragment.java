package com.welnoto.pakacres.activities.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.adapters.PropertyFeaturesAdapter;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.model.PropertyFeature;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;
import java.util.List;

/**
 * The Features tab of PropertyViewScreen: the amenities of the selected property.
 */
public class PropertyFeaturesFragment extends Fragment {

    public PropertyFeaturesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_features, container, false);
        try {
            ListView listView = (ListView) view.findViewById(R.id.property_features_listView);
            // Lets the list scroll the collapsing app bar of PropertyViewScreen.
            listView.setNestedScrollingEnabled(true);

            Property property = TransferableData.getInstance(MyApplication.getAppContext())
                    .getSelectedProperty();
            // The adapter writes only the features that the property has: it gets only those.
            List<PropertyFeature> features = new ArrayList<>();
            for (PropertyFeature feature : property.getFeaturesList()) {
                if (feature.isStatus()) features.add(feature);
            }
            listView.setAdapter(new PropertyFeaturesAdapter(features, getActivity()));
        } catch (Exception ex) {
            EmailDebugLog.getInstance(getActivity()).writeLog("[PropertyFeaturesFragment] inside onCreateView() Exception is :" + ex.toString());
        }
        return view;
    }
}
