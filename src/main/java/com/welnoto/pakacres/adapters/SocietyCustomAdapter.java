/*
 * Shows a filterable single-choice list of societies as checkboxes. It keeps two lists: societies,
 * the caller's list that the adapter displays and filter() rewrites in place, and allSocieties, a
 * copy of the starting items that filter() reads from. Tapping a checkbox marks its society as the
 * only selected one across allSocieties, and each bind sets the checkbox from the model's selected
 * flag, so selection lives in the models and survives filtering and row recycling. filter() keeps
 * names containing the query case-insensitively and then calls notifyDataSetChanged.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.model.SocietyModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.ArrayList;
import java.util.Locale;

public class SocietyCustomAdapter extends BaseAdapter {

    public Context context;
    Integer selected_position = -1;
    public ArrayList<SocietyModel> allSocieties;
    /**
     * The caller's list; filter() clears and refills it, so the caller sees its contents change
     * too.
     */
    public ArrayList<SocietyModel> societies;
    private LayoutInflater mLayoutInflater;
    public SocietyCustomAdapter( ArrayList<SocietyModel> societies, Context context){

        this.societies=societies;
        this.context=context;

        // allSocieties is a snapshot of the starting societies. filter() always rebuilds the visible
        // list from it, so anything added to societies afterwards is dropped on the next filter.
        this.allSocieties = new ArrayList<SocietyModel>();
        this.allSocieties.addAll(societies);

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {
        CheckBox societyCB;
    }

    public int getCount() {
        return societies.size();
    }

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

            if (rowView == null) {
                rowView = mLayoutInflater.inflate(R.layout.single_societylist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.societyCB = (CheckBox) rowView.findViewById(R.id.society_cb);
                setLayoutFonts(rowView, R.id.society_cb);

                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Single selection: only the clicked society stays selected
            viewHolder.societyCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View a) {

                    // position indexes the filtered list. Items hidden by the filter are cleared
                    // too, so only the clicked society stays selected.
                    SocietyModel clicked = societies.get(position);
                    for(int i=0; i<allSocieties.size(); i++){
                        // Compared by reference, so only the exact clicked object is marked; two
                        // societies with the same name stay distinct.
                        allSocieties.get(i).setSelected(allSocieties.get(i) == clicked);
                    }
                    // Redraws visible rows so the box that was checked before clears.
                    notifyDataSetChanged();
                }
            });

            // Check state is set from the model on every bind, after the listener, so a recycled
            // checkbox shows its own society's state rather than the previous row's.
            viewHolder.societyCB.setChecked(societies.get(position).isSelected());
            viewHolder.societyCB.setText(societies.get(position).getName());

        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[SocietyCustomAdapter] inside getView() Exception is : " + e.toString());
        }
        return rowView;
    }

    /**
     * Lower-cases the query with the default locale; an empty query restores every item, and
     * otherwise a name must contain it, so "val" keeps "Green Valley" and "Valley Park" but drops
     * "Hill View".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first rebuilds the visible list from scratch on each call, in the order of
        // allSocieties.
        societies.clear();

        if (charText.length() == 0) {
            societies.addAll(allSocieties);
        }
        else
        {
            for (SocietyModel searchObject : allSocieties) {
                if (charText.length() != 0 && searchObject.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    societies.add(searchObject);
                }

            }
        }
        notifyDataSetChanged();
    }
    /**
     * Applies the regular text font to the checkbox at inflation only; failures are logged.
     */
    private void setLayoutFonts(View rowView, int id){
        try {
            FalcoFontChanger fontChanger = new FalcoFontChanger(
                    context.getResources().getAssets(),
                    Constants.sf_ui_text_regular);
            fontChanger
                    .replaceFonts(rowView.findViewById(id));
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog(
                    "[MainScreen] inside setLayoutFonts() Exception : "
                            + e.toString());
        }

    }
}
