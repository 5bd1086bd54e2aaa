/*
 * Two screens share the album list: PhotoWallActivity opens this activity, and it lists a "recent
 * photos" entry first, then one row per directory that holds images found through MediaStore. The
 * recent count and first image come from the caller's extras, and the directory rows come from
 * loadAlbums. The caller's selected paths are passed to PhotoAlbumAdapter so each row can show how
 * many of its images are selected. When the wall screen reopens this activity, onNewIntent
 * refreshes that selection.
 */
package com.renrenor.util.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.util.adapter.PhotoAlbumAdapter;
import com.renrenor.util.bean.PhotoAlbumLVItem;
import com.renrenor.util.common.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 相册二级界面
 */
public class PhotoAlbumActivity extends Activity {

    /**
     * Holds the most recently created instance; onCreate sets it and nothing here clears it.
     */
    public static PhotoAlbumActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getResourceId(getApplication(), "layout", "layout_photo_album"));
        instance = this;

        // Without external storage the method returns before the title bar, list and adapter are
        // set up, so albumAdapter stays null.
        if (!StorageUtil.isSdCardAvailable()) {
            StorageUtil.showMessage(PhotoAlbumActivity.this, "SD卡不可用。");
            return;
        }
        Intent incoming = getIntent();
        // The list is built only when the caller supplied the recent-photo count; otherwise only
        // the bare layout is shown.
        if (incoming.hasExtra("latest_count")) {

            findViewById(R.id.title_back).setOnClickListener(new PhotoAlbumBackListener(this));

            TextView title = (TextView) findViewById(R.id.title_text);
            title.setText("相册");
            findViewById(R.id.title_right_text).setVisibility(View.GONE);

            ListView lvAlbums = (ListView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "select_img_listView"));
            // Setup Photo Album ListView
            ArrayList<PhotoAlbumLVItem> albums = new ArrayList<PhotoAlbumLVItem>();
            // A missing count becomes -1 and a missing first image null. The label holds no path
            // separator, so PhotoAlbumAdapter shows only a total for this row.
            PhotoAlbumLVItem latestAlbum = new PhotoAlbumLVItem("最近照片", incoming.getIntExtra("latest_count", -1), incoming.getStringExtra("latest_first_img"));
            albums.add(latestAlbum);
            // loadAlbums gives an empty list when there is no cursor or no images.
            albums.addAll(loadAlbums());

            // Paths already selected on the wall screen; the adapter counts them per album row.
            paths = incoming.getStringArrayListExtra("paths");

            albumAdapter = new PhotoAlbumAdapter(this);
            albumAdapter.setSelectedPaths(paths);// 显示每个相册被选中的图片size/总共有图片
            albumAdapter.setItems(albums);
            lvAlbums.setAdapter(albumAdapter);
            // Album Item click event
            lvAlbums.setOnItemClickListener(new PhotoAlbumItemClickListener(this,albums));
        }
    }

    private PhotoAlbumAdapter albumAdapter;
    private ArrayList<String> paths;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the per-album selected counts when the wall screen brings this activity back
        // with a new selection; relies on albumAdapter having been built in onCreate.
        paths = intent.getStringArrayListExtra("paths");
        albumAdapter.setSelectedPaths(paths);
        albumAdapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        Intent result = new Intent();

        // Back always reports RESULT_OK with an empty intent; PhotoWallActivity finishes itself
        // when request 1 returns.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Counts the directory entries whose names StorageUtil accepts as images; a null listing
     * (unreadable directory) gives 0.
     */
    private int countImages(File imageDir) {
        int c = 0;
        File[] imageFile = imageDir.listFiles();
        if (imageFile != null) {
            for (File f : imageFile) {
                if (StorageUtil.isImageFile(f.getName())) {
                    c++;
                }
            }
        }
        return c;
    }

    /**
     * Walks the listing from its end and returns the absolute path of the first image found, or
     * null if there is none.
     */
    private String findFirstImage(File imageDir) {
        String path = null;
        File[] imageFile = imageDir.listFiles();
        if (imageFile != null) {
            for (int i = imageFile.length - 1; i >= 0; i--) {
                File f = imageFile[i];
                if (StorageUtil.isImageFile(f.getName())) {
                    path = f.getAbsolutePath();
                    break;
                }
            }
        }
        return path;
    }

    /**
     * Returns an empty list if there is no cursor or no rows.
     */
    private ArrayList<PhotoAlbumLVItem> loadAlbums() {

        //从数据库找出所有图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        // 只查询jpg和png的图片
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"image/jpg", "image/jpeg", "image/png"};

        // Fetches only the file path column, sorted by modification time ascending, so stepping
        // back from the last row visits the newest images first.
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);

        ArrayList<PhotoAlbumLVItem> items = new ArrayList<PhotoAlbumLVItem>();

        if (mCursor != null) {
            //读取图片
            if (mCursor.moveToLast()) {
                // Directories already turned into rows, so each directory appears once and rows
                // are ordered by each directory's newest image.
                HashSet<String> dirs = new HashSet<String>();
                do {
                    String path = mCursor.getString(0);

                    File parentFile = new File(path).getParentFile();
                    String parentDir = parentFile.getAbsolutePath();
                    // A continue inside do-while still runs moveToPrevious, so the cursor keeps
                    // moving.
                    if (dirs.contains(parentDir))
                        continue;
                    int count = countImages(parentFile);
                    // A directory with no recognised image on disk gets no row and is not
                    // recorded, so a later row from it is checked again.
                    if (count <= 0)
                        dirs.remove(parentDir);
                    else {
                        items.add(new PhotoAlbumLVItem(parentDir, count, findFirstImage(parentFile)));
                        dirs.add(parentDir);
                    }
                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return items;
    }
}
