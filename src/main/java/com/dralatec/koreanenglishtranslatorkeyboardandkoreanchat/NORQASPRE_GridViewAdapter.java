/*
 * Feeds a GridView one ImageView per theme file name, where position n is the n-th name in the
 * list and also serves as the item id. getView reuses the recycled view and decodes the asset
 * again on every call, with no cache.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** The theme grid: each cell shows the picture assets/themes/name. */
public class NORQASPRE_GridViewAdapter extends BaseAdapter {

    Context context;
    /**
     * The list order fixes the positions the grid reports when a cell is clicked.
     */
    ArrayList<String> names;

    public NORQASPRE_GridViewAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view can only be an ImageView, because this adapter creates no other kind.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream in = context.getAssets().open("themes/" + names.get(position))) {
            imageView.setImageDrawable(Drawable.createFromStream(in, names.get(position)));
        } catch (IOException e) {
            // A missing asset clears the picture, so a recycled cell does not keep the picture of
            // the cell it showed before.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
