/*
 * Lists image files by path, loading each with Picasso into a row's image view and offering a
 * delete icon that removes the entry. getView inflates show_save_img_lv_item for new rows, caches
 * both ImageViews in a ViewHolder tag, and on each bind starts a Picasso load from the File at
 * that path and sets a delete listener. Deleting removes the path from the list passed in by the
 * caller and calls notifyDataSetChanged so the list redraws with one row fewer.
 */
package com.welnoto.pakacres.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ShowPhotosAdapter extends BaseAdapter {

    public Context context;
    /**
     * The caller's list, not a copy.
     */
    public List<String> imagePaths;
    private LayoutInflater mLayoutInflater;

    /**
     * Failures while storing the fields or obtaining the inflater are logged rather than thrown.
     */
    public ShowPhotosAdapter(List<String> imagePaths, Context context){
        try{
            this.imagePaths = imagePaths;
            this.context=context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
            EmailDebugLog.getInstance(context).writeLog("[ShowInspectionPhotosAdapter] inside ShowInspectionPhotosAdapter() Exception is :" + e.toString());
        }
    }

    public class ViewHolder {
        ImageView show_save_img_lv_item_title;
        ImageView show_save_img_lv_item_delete;

    }

    public int getCount() {
        return imagePaths.size();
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
                rowView = mLayoutInflater.inflate(R.layout.show_save_img_lv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.show_save_img_lv_item_title = (ImageView) rowView.findViewById(R.id.show_save_img_lv_item_title);
                viewHolder.show_save_img_lv_item_delete = (ImageView) rowView.findViewById(R.id.show_save_img_lv_item_delete);

                rowView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String imagePath = imagePaths.get(position);

            // Picasso decodes the file asynchronously and places the image in the row's ImageView
            // when it is ready.
            File image=new File(imagePath);
            Picasso.with(context)
                    .load(image)
                    .into(viewHolder.show_save_img_lv_item_title);


            // Removes by the position captured at bind time, then notifyDataSetChanged rebinds
            // visible rows with fresh positions; with paths [a, b, c], deleting row 1 leaves [a,
            // c] and row 1 now shows c.
            viewHolder.show_save_img_lv_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imagePaths.remove(position);
                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {
            // Binding errors are logged and the row is returned anyway.
            EmailDebugLog.getInstance(context).writeLog("[PlotOfferPriceAdapter] inside getView() Exception is : " + e.toString());
        }
        return rowView;
    }

}
