package com.renrenor.util.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 照片墙 Item View Holder
 */
class PhotoWallViewHolder {
    ImageView thumbnail;
    CheckBox checkBox;
}
