package com.renrenor.util.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.activity.ResourceUtil;
import com.renrenor.week.activity.R;
import com.renrenor.util.bean.PhotoAlbumLVItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo Album ListView Adapter
 */
public class PhotoAlbumAdapter extends BaseListAdapter<PhotoAlbumLVItem> {

    /**
     * Selected image paths set by PhotoAlbumActivity; directory rows need it non-null to build
     * their labels.
     */
    ArrayList<String> selectedPaths;

    public PhotoAlbumAdapter(Activity activity) {
        super(activity);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        selectedPaths = paths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getResourceId(((Activity) context).getApplication(), "layout", "item_photo_album_lv"), null);

            holder = new AlbumViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(((Activity) context).getApplication(), "id", "select_img_gridView_img"));
            holder.label = (TextView) convertView.findViewById(ResourceUtil.getResourceId(((Activity) context).getApplication(), "id", "select_img_gridView_path"));
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        String firstImagePath = items.get(position).getFirstImagePath();
        // Tags the thumbnail with the path it is meant to show.
        holder.thumbnail.setTag(firstImagePath);
        holder.label.setText(formatAlbumLabel(items.get(position)));
        ImageLoader.getInstance().displayImage("file://" + items.get(position).getFirstImagePath(), holder.thumbnail,
                getDisplayOptions(R.drawable.ic_launcher), null);
        return convertView;
    }

    private String formatAlbumLabel(PhotoAlbumLVItem albumItem) {
        String pathName = albumItem.getPathName();
        int indexOfLastSeparator = pathName.lastIndexOf(File.separator);
        // A name without a separator is the recent-photos row, labelled with its total only, e.g.
        // "最近照片(100)".
        if (!pathName.contains(File.separator)) {
            return pathName.substring(indexOfLastSeparator + 1) + "(" + albumItem.getFileCount() + ")";
        }
        int cnt = 0;
        // Counts selections whose parent directory equals this row's path:
        // "/sdcard/DCIM/Camera/a.jpg" matches "/sdcard/DCIM/Camera", giving a label like
        // "Camera(1/12)".
        for (String p : selectedPaths) {
            String dir = p.substring(0, p.lastIndexOf(File.separator));
            if (dir.equals(pathName)) {
                cnt++;
            }
        }
        return pathName.substring(indexOfLastSeparator + 1) + "(" + cnt + "/" + albumItem.getFileCount() + ")";
    }

}
