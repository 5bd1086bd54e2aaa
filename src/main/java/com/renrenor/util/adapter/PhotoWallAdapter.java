/*
 * Grid adapter for the photo wall: each cell shows a thumbnail loaded with ImageLoader and a
 * checkbox. Checking and unchecking go through PhotoCheckListener into selectedPaths, the list
 * passed in by PhotoWallActivity, which getSelectedPaths hands back by reference.
 */
package com.renrenor.util.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.renrenor.util.activity.ResourceUtil;
import com.renrenor.week.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 照片墙 GridView Image Adapter
 */
public class PhotoWallAdapter extends BaseListAdapter<String> {

    /**
     * Shared with the activity; listeners add and remove paths in it directly, so it must not be
     * null.
     */
    ArrayList<String> selectedPaths;
    Activity activity;

    public PhotoWallAdapter(Activity activity, ArrayList<String> paths) {
        super(activity);
        this.activity = activity;
        this.selectedPaths = paths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = getItem(position);
        PhotoWallViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getResourceId(activity.getApplication(), "layout", "item_photo_wall"), null);

            holder = new PhotoWallViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(activity.getApplication(), "id", "photo_wall_item_photo"));
            holder.checkBox = (CheckBox) convertView.findViewById(ResourceUtil.getResourceId(activity.getApplication(), "id", "photo_wall_item_cb"));
            convertView.setTag(holder);
        } else {
            holder = (PhotoWallViewHolder) convertView.getTag();
        }
        // The new listener is attached before setChecked, so the state change for this bind
        // updates the current path rather than the path the recycled view last showed.
        holder.checkBox.setOnCheckedChangeListener(new PhotoCheckListener(this, path, holder));
        convertView.setOnClickListener(new PhotoItemClickListener(holder));

        // Restores the checked state and the tint from the selection each time a cell is bound.
        holder.checkBox.setChecked(selectedPaths.contains(path));
        holder.thumbnail.setTag(path);

        ImageLoader.getInstance().displayImage("file://" + items.get(position), holder.thumbnail,
                getDisplayOptions(R.drawable.ic_launcher), null);
        return convertView;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }
}
