/*
 * Fills a ListView with one row per plot summary, showing the block and plot number, the plot's
 * feature flags, its area and its price. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag. It sets fonts only when a row is first inflated and rebinds the text and click
 * handler on every call. A row tap stores the row's position in TransferableData and opens
 * PlotOfferPriceScreen with the plot number as an extra.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.sellbuy.PlotOfferPriceScreen;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.model.PlotSummaryModel;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;

public class ListingBlockSummaryAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<PlotSummaryModel> plotSummaryModels;

    private LayoutInflater mLayoutInflater;

    public ListingBlockSummaryAdapter(ArrayList<PlotSummaryModel> plotSummaryModels, Context context) {
        this.plotSummaryModels = plotSummaryModels;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return plotSummaryModels.size();
    }

    /**
     * Returns the position boxed as an Integer, not the model; getItemId returns the same number.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;

        // Any exception while building or binding a row is logged. rowView is then returned as it
        // stands: the recycled view, the newly inflated one, or null if inflating threw.
        try {
            if (convertView == null) {
                rowView = mLayoutInflater.inflate(R.layout.listing_block_item, null);

                viewHolder = new ViewHolder();
                viewHolder.listing_block_plot_name = (TextView) rowView.findViewById(R.id.listing_block_plot_name);
                viewHolder.listing_plot_properties = (TextView) rowView.findViewById(R.id.listing_plot_properties);
                viewHolder.listing_plot_size = (TextView) rowView.findViewById(R.id.listing_plot_size);
                viewHolder.listing_plot_price = (TextView) rowView.findViewById(R.id.listing_plot_price);

                setLayoutFonts(rowView, R.id.listing_block_plot_name);
                setLayoutFonts(rowView, R.id.listing_plot_properties);
                setLayoutFonts(rowView, R.id.listing_plot_size);
                setLayoutFonts(rowView, R.id.listing_plot_price);

                // The holder travels with the view, so a recycled convertView skips the lookups
                // and the font setup.
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The title is the block, then " & ", then the plot number when there is one. Block
            // "A" with plot "12" gives "A & 12"; with no plot number it gives "A & ".
            String block_properties = "", rowTitle = plotSummaryModels.get(position).getBlock() + " & ";

            if (plotSummaryModels.get(position).getPlotNumber() != null) {
                rowTitle += plotSummaryModels.get(position).getPlotNumber();
            }

            // Each flag set to "Y" adds one line. Corner plus main boulevard gives
            // "Corner\nMainBoulevard".
            if ("Y".equals(plotSummaryModels.get(position).getCorner())) {
                block_properties += "Corner\n";
            }

            if ("Y".equals(plotSummaryModels.get(position).getFacingPark())) {
                block_properties += "Facing Park\n";
            }

            if ("Y".equals(plotSummaryModels.get(position).getMainBoulevard())) {
                block_properties += "MainBoulevard";
            }

            viewHolder.listing_block_plot_name.setText(rowTitle);
            viewHolder.listing_plot_properties.setText(block_properties);
            // Area and unit are joined with nothing between them, so any space must come from the
            // data itself.
            viewHolder.listing_plot_size.setText(plotSummaryModels.get(position).getArea() + plotSummaryModels.get(position).getAreaUnit());
            viewHolder.listing_plot_price.setText(plotSummaryModels.get(position).getPrice());

            // The listener is replaced on each call, so a recycled row always opens the entry at
            // its current position.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmailDebugLog.getInstance(context).writeLog("[ListingBlockSummaryAdapter] inside rowView.setOnClickListener() postion is : " + (position));

                    Intent intent = new Intent(context, PlotOfferPriceScreen.class);
                    String plotNumber = plotSummaryModels.get(position).getPlotNumber();
                    TransferableData.getInstance(context).setPlotSummaryModel(position);
                    intent.putExtra(Constants.PLOT_NUMBER__INTENT_KEY, plotNumber);
                    context.startActivity(intent);
                }
            });

            return rowView;
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[ListingBlockSummaryAdapter] inside getView() Exception is : " + e.toString());
        }

        return rowView;
    }

    public class ViewHolder {
        TextView listing_block_plot_name;
        TextView listing_plot_properties;
        TextView listing_plot_size;
        TextView listing_plot_price;
    }

    /**
     * Every listed view gets the same ultralight face; a failure is logged and leaves that view's
     * font unchanged.
     */
    private void setLayoutFonts(View rowView, int id) {
        try {
            FalcoFontChanger fontChanger = new FalcoFontChanger(context.getResources().getAssets(), Constants.sf_ui_display_ultralight);
            View myElement = rowView.findViewById(id);

            fontChanger.replaceFonts(myElement);
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[ListingBlockSummaryAdapter] inside setLayoutFonts() Exception : " + e.toString());
        }
    }
}
