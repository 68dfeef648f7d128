/*
 * Feeds property cards to a RecyclerView, first as a fixed set of placeholder skeleton rows and
 * then as real listings once data arrives. The constructor hooks a scroll listener onto the given
 * list. When the last item comes into view, that listener asks an OnLoadMoreListener for more
 * rows, then blocks further requests until setLoaded is called. addMoreDataAndSkeletonFinish swaps
 * in the loaded list and turns the skeleton off, after which onBindViewHolder fills each card,
 * loads its first image with Picasso and wires the share and open actions. Tapping a card records
 * its position in TransferableData before PropertyViewScreen starts.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.screens.PropertyViewScreen;
import com.welnoto.pakacres.customfont.FalcoFontChanger;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.squareup.picasso.Picasso;

import de.cketti.shareintentbuilder.ShareIntentBuilder;

import io.rmiri.skeleton.Master.SkeletonConfig;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;
import java.util.List;

public class ListPropertyAdapter extends RecyclerView.Adapter<ListPropertyAdapter.ViewHolder> {
    /**
     * Set through setOnLoadMoreListener and may stay null; the scroll trigger then still sets
     * loading to true without asking anyone for data.
     */
    private OnLoadMoreListener onLoadMoreListener;
    RecyclerView recyclerView;
    private List<Property> dataObjects = new ArrayList<>();
    private Context context;
    /**
     * How many rows before the end count as reaching it; with 1, the trigger needs the last item
     * itself to be visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded runs, so repeated scroll events do
     * not request the same page again.
     */
    private boolean loading;
    private SkeletonConfig skeletonConfig;
    /**
     * The list is kept by reference, not copied, until addMoreDataAndSkeletonFinish replaces it. A
     * null skeletonConfig leaves the field null, and every check below treats that as skeleton
     * off.
     */
    public ListPropertyAdapter(Context context, List<Property> dataObjects, @Nullable SkeletonConfig skeletonConfig, RecyclerView recyclerView) {
        this.context = context;
        this.dataObjects = dataObjects;
        if (skeletonConfig != null) {
            this.skeletonConfig = skeletonConfig;
        }

        // The load-more trigger is attached only when the RecyclerView already has a
        // LinearLayoutManager, so the layout manager must be set before this adapter is built;
        // otherwise paging never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();

                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    DebugLog.console("[SMS_Adapter] inside onScrolled() totalItemCount : " + totalItemCount);
                    DebugLog.console("[SMS_Adapter] inside onScrolled() lastVisibleItem : " + lastVisibleItem);

                    // Fires only when no load is pending, the list holds more than 10 items and
                    // the last visible position has reached the end. With 20 items,
                    // lastVisibleItem 19 gives 20 <= 20 and fires; lastVisibleItem 18 gives 20 <=
                    // 19 and does not.
                    if (!loading
                            && totalItemCount > 10
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore(lastVisibleItem);
                        }
                        loading = true;
                        DebugLog.console("[SMS_Adapter] inside onScrolled() inside block : ");
                    }
                    else {
                        DebugLog.console("[SMS_Adapter] inside onScrolled() outside block : ");
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.cardView.setPreventCornerOverlap(false);
        // While the skeleton is on, getItemCount reports 4 rows and dataObjects is never read
        // here, so positions past the end of the real list cause no lookup.
        if (skeletonConfig != null && skeletonConfig.isSkeletonIsOn()) {
            holder.skeletonGroup.setAutoPlay(true);//Turn autoplay for SkeletonGroup
        } else {
            holder.skeletonGroup.setShowSkeleton(false);
            holder.skeletonGroup.finishAnimation();

                // Each bind sets new listeners below, so a recycled row's handlers always use this
                // cardObj and this position.
                final Property cardObj = dataObjects.get(position);
                holder.titleTv.setText(cardObj.getPost_title());
                holder.priceTv.setText(cardObj.getProperty_price());

                String bathCount = cardObj.getProperty_bathrooms();
                String bedCount = cardObj.getProperty_rooms();
                String prop_size = cardObj.getProperty_size();

                // Non-empty values are written with a suffix, for example "2" shows as "2 ba";
                // empty ones clear what a recycled row showed.
                if (bathCount != null && !bathCount.equals("")) {
                    holder.bath_count.setText(bathCount + " ba");
                } else {
                    holder.bath_count.setText("");
                }

                if (bedCount != null && !bedCount.equals("")) {
                    holder.bed_count.setText(bedCount + " bd");
                } else {
                    holder.bed_count.setText("");
                }

                if (prop_size != null && !prop_size.equals("")) {
                    holder.property_size.setText(prop_size);
                } else {
                    holder.property_size.setText("");
                }

                // Only the first image is used: the base path, middle path and listing-size file
                // name are joined as they are, with no separator added between them.
                if (cardObj.getImages() != null && cardObj.getImages().size() > 0) {
                    final String url = cardObj.getImagebasespath() + cardObj.getImages().get(0).getMiddlePath() + cardObj.getImages().get(0).getSizes().getProperty_listings().getFile();
                    Picasso.with(context).load(url).into(holder.photoACImgV);
                } else {
                    // A recycled row stops its load and shows the placeholder again.
                    Picasso.with(context).cancelRequest(holder.photoACImgV);
                    holder.photoACImgV.setImageResource(R.drawable.ic_photo_placeholder);
                }

                holder.shareImgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareIntent(cardObj.getPost_title(), cardObj.getPost_content() + "\n" + cardObj.getProperty_address(), null);
                    }
                });

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DebugLog.console("[ListPropertyAdapter] inside onClick() position : " + position);

                            //Set selected property in the singleton object here
                            TransferableData.getInstance(MyApplication.getAppContext()).setSelectedProperty(position, "ListPropertyAdapter");
                            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                            // Activity.
                            Intent i = new Intent(context, PropertyViewScreen.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // Four placeholder rows while the skeleton is on; otherwise one row per property.
        return skeletonConfig != null && skeletonConfig.isSkeletonIsOn() ? 4 : dataObjects.size();
    }

    /**
     * Replaces rather than appends: the adapter keeps a fresh copy of the given list, so later
     * changes to the caller's list are not seen. Turning the skeleton off here is what switches
     * getItemCount and onBindViewHolder to real data, and notifyDataSetChanged then redraws every
     * row. loading is not reset here; that takes a separate setLoaded call.
     */
    public void addMoreDataAndSkeletonFinish(List<Property> dataObjects){
        this.dataObjects = new ArrayList<>();
        this.dataObjects.addAll(dataObjects);
        if (skeletonConfig != null) {
            skeletonConfig.setSkeletonIsOn(false);
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private SkeletonGroup skeletonGroup;
        private AppCompatImageView photoACImgV;
        private TextView newFlagTv, titleTv, bed_count, bath_count, property_size, priceTv;
        private AppCompatImageButton addToParkingImgBtn, shareImgBtn;

        /**
         * Fonts are applied once, when the view is inflated, not on each bind, so recycled rows
         * keep them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            skeletonGroup = (SkeletonGroup) itemView.findViewById(R.id.skeletonGroup);
            photoACImgV = (AppCompatImageView) itemView.findViewById(R.id.photoACImgV);
            newFlagTv = (TextView) itemView.findViewById(R.id.newFlagTv);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            bed_count = (TextView) itemView.findViewById(R.id.bed_count);
            bath_count = (TextView) itemView.findViewById(R.id.bath_count);
            property_size = (TextView) itemView.findViewById(R.id.property_size);
            setFont(titleTv, Constants.sf_ui_text_regular);
            addToParkingImgBtn = (AppCompatImageButton) itemView.findViewById(R.id.addToParkingImgBtn);
            shareImgBtn = (AppCompatImageButton) itemView.findViewById(R.id.shareImgBtn);
            priceTv = (TextView) itemView.findViewById(R.id.priceTv);
            setFont(priceTv, Constants.sf_ui_text_bold);
        }
    }

    /**
     * Puts the title and body into one share text and uses the title as the subject; any failure
     * is written to EmailDebugLog instead of being thrown.
     */
    private void shareIntent(String title, String body, String email){
        try {
            ShareIntentBuilder.from(context)
                    .text(title + "\n" + body)
                    .subject(title)
                    .share();
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[ListPropertyAdapter] inside shareIntent() Exception is :" + e.toString());
        }
    }

    /**
     * If the font cannot be loaded, the view keeps its default font and the exception is only
     * logged.
     */
    private void setFont(View v, String fontName) {
        try {
            FalcoFontChanger fontChanger = new FalcoFontChanger(context.getResources().getAssets(), fontName);
            fontChanger.replaceFonts(v);
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[ListPropertyAdapter] inside setFont() Exception is :" + e.toString());
        }
    }

    /**
     * Must be called after a requested page has been added, because loading is cleared nowhere
     * else and the scroll trigger stays blocked until then.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
