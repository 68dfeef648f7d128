/*
 * Backs the city list: each row shows one name, tapping a row opens SocietySelectionScreen, and
 * filter narrows the rows by search text. cityList is the caller's own list and is cleared and
 * refilled in place. allCities is a private copy made in the constructor that keeps every city for
 * filtering and for position lookups. A tap records the city's index in allCities and its name in
 * TransferableData before starting the society screen, which reads both.
 */
package com.welnoto.pakacres.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.sellbuy.SocietySelectionScreen;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;
import java.util.Locale;

public class CityCustomAdapter extends BaseAdapter {
    /**
     * This is the same object the caller passed in, so filter changes the caller's list as well.
     */
    public ArrayList<String> cityList;
    public Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Copied once in the constructor and never changed afterwards, so it stays the full list
     * whatever filter does.
     */
    ArrayList<String> allCities;

    public CityCustomAdapter(ArrayList<String> cities, Context context) {
        this.cityList = cities;
        this.context = context;
        this.allCities = new ArrayList<String>();
        this.allCities.addAll(cityList);
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the city name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        try {
            // Only a newly inflated row gets a new ViewHolder and the font. A recycled row reuses
            // both through its tag.
            if (convertView == null) {

                convertView = mLayoutInflater.inflate(
                        R.layout.single_citylist_item, null);

                viewHolder = new ViewHolder();
                viewHolder.cityName = (TextView) convertView.findViewById(R.id.city_name);
                setLayoutFonts(convertView, R.id.city_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.cityName.setText(cityList.get(position));
            // A new listener is set on every bind, so the captured position always matches the
            // city the row currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailDebugLog.getInstance(context).
                            writeLog("[CityCustomAdapter] inside getView() clicked item text = " + cityList.get(position));
                    // The context must be an Activity. This cast and the rest of onClick run at
                    // tap time, outside getView's try block.
                    Activity activity = (Activity) context;
                    Intent intent = activity.getIntent();
                    final Intent intent1 = new Intent(context,
                            SocietySelectionScreen.class);
                    // Stored as an index into the unfiltered list so it stays valid after
                    // filtering. With cities [Lahore, Karachi] filtered by "kar", Karachi is row 0
                    // but index 1 is stored. With duplicate names, indexOf returns the first
                    // match.
                    TransferableData.getInstance(context).citySelectedPosition = allCities.indexOf(cityList.get(position));
                    TransferableData.getInstance(context).setSelectedCityName(cityList.get(position));
                    context.startActivity(intent1);
                }
            });
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).
                    writeLog("[CityCustomAdapter] inside getView() Exception is : " + e.toString());
        }
        return convertView;
    }

    public class ViewHolder {

        TextView cityName;
    }

    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so matching is a case-insensitive
        // substring test: "LA" becomes "la" and keeps "Lahore". An empty text restores every city.
        charText = charText.toLowerCase(Locale.getDefault());
        cityList.clear();
        if (charText.length() == 0) {
            cityList.addAll(allCities);
        } else {
            for (String wp : allCities) {
                if (charText.length() == 0
                        || wp.toLowerCase(Locale.getDefault()).contains(
                        charText)) {
                    cityList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Applies the font named by Constants.sf_ui_text_regular from the app's assets to the single
     * child view with viewId. Failures are only logged.
     */
    private void setLayoutFonts(View v, int viewId) {
        try {

            //Setting the Force Fonts
            FalcoFontChanger fontChanger = new FalcoFontChanger(
                    context.getResources().getAssets(), Constants.sf_ui_text_regular);
            View V = v.findViewById(viewId);

            fontChanger.replaceFonts(V);
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).
                    writeLog("[MainScreen] inside setLayoutFonts() Exception : " + e.toString());
        }
    }
}
