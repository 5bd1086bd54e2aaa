package com.renrenor.util.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 相册 Item View Holder
 */
class AlbumViewHolder {
    ImageView thumbnail;
    TextView label;
}
