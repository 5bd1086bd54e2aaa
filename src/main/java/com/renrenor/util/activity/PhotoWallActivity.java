/*
 * Grid screen for picking photos. It shows the 100 newest images from MediaStore or the images in
 * one folder, and keeps the selected paths in PhotoWallAdapter. The back key and the title back
 * button open PhotoAlbumActivity, passing the current selection. A folder choice comes back
 * through onNewIntent, using code 100 with a folderPath or code 200 for recent photos, and
 * loadImages refills the shared images list in place. When the album screen finishes,
 * onActivityResult finishes this screen too.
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
import android.widget.GridView;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.util.adapter.PhotoWallAdapter;
import com.renrenor.util.common.StorageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片墙，一级界面
 */

public class PhotoWallActivity extends Activity {

    private GridView grid;
    private TextView titleView;

    private ArrayList<String> images;
    private PhotoWallAdapter adapter;

    private String folderPath = null;
    /**
     * True while the recent-photos list is shown; onNewIntent uses it to skip reloading the view
     * that is already on screen.
     */
    private boolean firstLoad = true;
    /**
     * Only the first openAlbums call sends the recent count and first image, which
     * PhotoAlbumActivity needs in onCreate to build its list.
     */
    private boolean showRecent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getResourceId(getApplication(), "layout", "layout_photo_wall"));
        titleView = (TextView) findViewById(R.id.title_text);
        grid = (GridView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "photo_wall_grid"));
        // 最近100张图片
        images = queryRecentImages(100);

        // This list becomes the adapter's selection and is changed in place as boxes are checked.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");

        adapter = new PhotoWallAdapter(this, paths);
        adapter.setItems(images);
        grid.setAdapter(adapter);

        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setText("完成");
        rightText.setOnClickListener(new PhotoWallDoneListener(this));

        findViewById(R.id.title_back).setOnClickListener(new PhotoWallOpenAlbumsListener(this));
    }

    /**
     * 打开相册
     */
    final void openAlbums() {
        Intent i = new Intent(this, PhotoAlbumActivity.class);
        // Brings an existing album activity to the front instead of creating another, so its
        // onNewIntent receives the new paths.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // 第一次加载 通过intent 传递最近图片张数及首个图片
        if (showRecent) {
            if (images != null && images.size() > 0) {
                i.putExtra("latest_count", images.size());
                i.putExtra("latest_first_img", images.get(0));
            }
            showRecent = false;
        }
        i.putExtra("paths", adapter.getSelectedPaths());
        // Request code 1 matches the check in onActivityResult.
        startActivityForResult(i, 1);
    }

    /**
     * 按后退返回时，打开相册
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openAlbums();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载图片
     * choice == 100 相册
     * choice == 200 最近
     */
    private void loadImages(int choice, String path) {
        // Clearing and notifying first makes the grid drop the old thumbnails before the list is
        // refilled.
        images.clear();
        adapter.notifyDataSetChanged();
        // load all images in folder imageFolder
        if (choice == 100) {
            // Takes the text after the last separator as the title, e.g. "/sdcard/DCIM/Camera"
            // gives "Camera".
            String folderName = path.substring(path.lastIndexOf(File.separator) + 1);
            titleView.setText(folderName);

            images.addAll(listImagesInFolder(path));
        } else if (choice == 200) {
            titleView.setText("最近照片");
            images.addAll(queryRecentImages(100));
        }

        adapter.notifyDataSetChanged();
        if (images.size() > 0)
            grid.smoothScrollToPosition(0);
    }

    /**
     * 遍历图片文件夹，加载文件夹下所有合法图片
     */
    private ArrayList<String> listImagesInFolder(String folderPath) {
        String[] files = (new File(folderPath)).list();
        ArrayList<String> images = new ArrayList<String>();
        if (files != null && files.length != 0) {
            // Walks names from last to first and keeps the full path of each image file.
            for (int i = files.length - 1; i >= 0; --i) {
                if (StorageUtil.isImageFile(files[i]))
                    images.add(folderPath + File.separator
                            + files[i]);
            }
        }
        // An empty list when the folder is empty or unreadable.
        return images;
    }

    /**
     * 遍历所有图片，加载最近count张
     *
     * @param count 个数
     */
    private ArrayList<String> queryRecentImages(int count) {
        //从数据库找出所有图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();

        // 只查询jpg和png的图片
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"image/jpg", "image/jpeg", "image/png"};

        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);

        ArrayList<String> paths = new ArrayList<String>();
        if (mCursor != null) {
            //读取图片
            if (mCursor.moveToLast()) {
                // The do-while adds a row before checking the limit; with 250 matching rows and
                // count 100 it stops after 100 paths, newest first.
                do {
                    String path = mCursor.getString(0);
                    paths.add(path);
                } while (paths.size() < count && mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return paths;
    }

    /**
     * 获取已选中的图片路径
     */
    final ArrayList<String> getSelectedPaths() {
        return adapter.getSelectedPaths();
    }

    /**
     * 当相册中选择一个文件夹回来时，刷新图库
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int code = intent.getIntExtra("code", -1);
        if (code == 100) {
            String selectedFolder = intent.getStringExtra("folderPath");
            // Loads a folder when recent photos are showing, or when a different non-null folder
            // is picked; picking the folder already shown does nothing.
            if (firstLoad
                    || (selectedFolder != null && !selectedFolder.equals(folderPath))) {
                folderPath = selectedFolder;
                loadImages(100, folderPath);
                firstLoad = false;
            }
        } else if (code == 200 && !firstLoad) {
            loadImages(200, null);
            firstLoad = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the album screen returns, whatever its result code, this screen finishes as well.
        if (requestCode == 1) {
            finish();
        }
    }
}
