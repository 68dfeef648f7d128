/*
 * Shows a property's feature list, one row per PropertyFeature with its name and a check icon when
 * its status is true. getView inflates single_feature_item only when no recycled view is supplied,
 * keeps the name TextView and icon ImageView in a ViewHolder tag, and rebinds both on every call.
 * Exceptions while binding are logged to EmailDebugLog and the row is returned as it stands.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.model.PropertyFeature;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.List;

public class PropertyFeaturesAdapter extends BaseAdapter {

    public Context context;
    /**
     * Held by reference from the caller; getCount is simply its size.
     */
    public List<PropertyFeature> propertyFeatures;
    private LayoutInflater mLayoutInflater;

    public PropertyFeaturesAdapter(List<PropertyFeature> propertyFeatures, Context context) {
        this.propertyFeatures = propertyFeatures;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {
        TextView featureName;
        ImageView featureStatus;
    }

    public int getCount() {
        return propertyFeatures.size();
    }

    /**
     * Returns the position, not the PropertyFeature.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        try {

            ViewHolder viewHolder;

            // New rows are built once; the tag set below is what lets recycled rows skip
            // findViewById.
            if (rowView == null) {
                rowView = mLayoutInflater.inflate(R.layout.single_feature_item, null);
                viewHolder = new ViewHolder();
                viewHolder.featureName = (TextView) rowView.findViewById(R.id.feature_name_tv);
                viewHolder.featureStatus = (ImageView) rowView.findViewById(R.id.feature_img);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The name is always set; the check icon only when the feature's status is true, and a
            // recycled row loses it otherwise.
            viewHolder.featureName.setText(propertyFeatures.get(position).getFeature());
            viewHolder.featureStatus.setImageResource(propertyFeatures.get(position).isStatus() ? R.drawable.ic_check_circle : 0);


        } catch (Exception e) {
            // Binding errors are logged rather than thrown, and the possibly half-filled row is
            // still returned.
            EmailDebugLog.getInstance(context).writeLog("[PropertyFeaturesAdapter] inside getView() Exception is : " + e.toString());
        }
        return rowView;
    }

    /**
     * Builds a FalcoFontChanger for the regular text font and applies it to the view with the
     * given id, logging any failure.
     */
    private void setLayoutFonts(View rowView, int id) {
        try {
            FalcoFontChanger fontChanger = new FalcoFontChanger(context.getResources().getAssets(), Constants.sf_ui_text_regular);
            fontChanger.replaceFonts(rowView.findViewById(id));
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[PropertyFeaturesAdapter] inside setLayoutFonts() Exception : " + e.toString());
        }

    }
}
