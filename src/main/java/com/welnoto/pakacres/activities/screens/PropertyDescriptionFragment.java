package com.welnoto.pakacres.activities.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

/**
 * The Description tab of PropertyViewScreen: the text fields of the selected property. A field
 * the property leaves empty is hidden.
 */
public class PropertyDescriptionFragment extends Fragment {

    public PropertyDescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_description, container, false);
        try {
            NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedscroll);
            nestedScrollView.setNestedScrollingEnabled(true);

            Property property = TransferableData.getInstance(MyApplication.getAppContext())
                    .getSelectedProperty();

            setField(view, R.id.property_desc_title_tv, property.getPost_title(), 0);
            setField(view, R.id.property_desc_price_tv, property.getProperty_price(), R.string.property_desc_price);
            setField(view, R.id.property_desc_address_tv, property.getProperty_address(), R.string.property_desc_address);
            setField(view, R.id.property_desc_city_tv, property.getProperty_city(), R.string.property_desc_city);
            setField(view, R.id.property_desc_size_tv, property.getProperty_size(), R.string.property_desc_size);
            setField(view, R.id.property_desc_lot_size_tv, property.getProperty_lot_size(), R.string.property_desc_lot_size);
            setField(view, R.id.property_desc_rooms_tv, property.getProperty_rooms(), R.string.property_desc_rooms);
            setField(view, R.id.property_desc_bedrooms_tv, property.getProperty_bedrooms(), R.string.property_desc_bedrooms);
            setField(view, R.id.property_desc_bathrooms_tv, property.getProperty_bathrooms(), R.string.property_desc_bathrooms);
            setField(view, R.id.property_desc_garage_tv, property.getProperty_garage(), R.string.property_desc_garage);
            setField(view, R.id.property_desc_date_tv, property.getPost_date(), R.string.property_desc_date);
            setField(view, R.id.property_desc_content_tv, property.getPost_content(), 0);
        } catch (Exception ex) {
            EmailDebugLog.getInstance(getActivity()).writeLog("[PropertyDescriptionFragment] inside onCreateView() Exception is :" + ex.toString());
        }
        return view;
    }

    /**
     * Shows the value, through the format string when one is given, or hides the view when the
     * value is empty.
     */
    private void setField(View view, int id, String value, int formatRes) {
        TextView textView = (TextView) view.findViewById(id);
        if (Util.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(formatRes == 0 ? value : getString(formatRes, value));
        }
    }
}
