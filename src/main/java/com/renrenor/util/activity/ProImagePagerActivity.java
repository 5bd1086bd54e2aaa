/*
 * Full-screen pager over the image paths passed in the "imagelist" extra, starting at "currentNum"
 * and showing "index/total" in the title. The right title button reads 删除 or 取消, depending on the
 * "code" extra. A popup offers saving, which copies the Universal Image Loader disk-cache file for
 * imageUrl into WeekApplication.imageDir. deleteCurrentImage removes the current path and moves
 * the pager. On back, the possibly shortened list is returned as "piclist" with RESULT_OK.
 */
package com.renrenor.util.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.util.photoview.ViewPagerFixed;
import com.renrenor.util.common.DisplayOptions;
import com.renrenor.util.utils.FileUtil;
import com.renrenor.util.common.StorageUtil;
import com.renrenor.util.common.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ProImagePagerActivity extends Activity {
    /**
     * 在页面的适配器
     */
    private PhotoPagerAdapter pagerAdapter;
    /**
     * 点击保存图片时，弹出一个选择框
     */
    PopupWindow popupWindow;
    /**
     * 加载进度
     */
    View progressLayout;
    /**
     * Universal Image Loader's disk cache; saveImage copies the cached file from it.
     */
    private DiskCache diskCache;
    /**
     * 用来显示是那一个
     */
    TextView titleText;
    /**
     * 右上角的删除，就是取消
     */
    private TextView rightText;
    private ViewPagerFixed pager;
    /**
     * Key into the disk cache for saveImage; its last "/" segment names the saved file.
     */
    String imageUrl;
    DisplayImageOptions displayOptions;
    /**
     * 当前图片的编号
     */
    private int currentIndex = 0;
    /**
     * 用来标识是否可以删除
     */
    String code = "isdelet";
    /**
     * 当前页集合，用来返回结过时使用
     */
    ArrayList<String> imageList = new ArrayList<String>();
    /**
     * 大图查看中显示当前图片的属性
     */
    int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = DisplayOptions.build(R.drawable.ic_launcher);
        diskCache = ImageLoader.getInstance().getDiskCache();
        setContentView(ResourceUtil.getResourceId(getApplication(), "layout", "act_pageview"));
        initViews();
        initPopupWindow();
    }

    private void initViews() {
        //得到code 判断是否可以删除
        code = getIntent().getStringExtra("code");
        //得到当前index
        currentIndex = getIntent().getIntExtra("currentNum", 0);
        pager = (ViewPagerFixed) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "pager"));
        progressLayout = findViewById(ResourceUtil.getResourceId(getApplication(), "id", "layout_progress"));
        rightText = (TextView) findViewById(R.id.title_right_text);
        findViewById(R.id.title_back).setOnClickListener(new ImagePagerDoneListener(this));
        titleText = (TextView) findViewById(R.id.title_text);
        // Calling equals on code throws if the "code" extra is missing; "isdelet" labels the right
        // button 删除, and any other value 取消.
        if (code.equals("isdelet")) {
            rightText.setText("删除");
        } else {
            rightText.setText("取消");
        }
        // Replaces the initial empty list; it must not be null, because its size is read next.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("imagelist");
        // With currentNum 2 and 5 images the title reads "3/5".
        titleText.setText((currentIndex + 1) + "/" + String.valueOf(imageList.size()));
        rightText.setOnClickListener(new ImagePagerCloseListener(this));
        pagerAdapter = new PhotoPagerAdapter(this);
        //视图显示
        pager.setAdapter(pagerAdapter);
        //当前的图片编号
        pager.setCurrentItem(currentIndex);
        // currentPosition starts at the opening index; deleteCurrentImage removes the item at this
        // position.
        currentPosition = currentIndex;
        pagerAdapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(new ImagePagerPageListener(this));
    }

    private void initPopupWindow() {

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(ResourceUtil.getResourceId(getApplication(), "layout", "proimage_popup_window"),
                null);

        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(ResourceUtil.getResourceId(getApplication(), "style", "anim_pop"));
        Button save = (Button) view.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "btn_pop_save"));
        View linerLayout = view.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "job_pop_ly"));
        linerLayout.setOnClickListener(new ImagePagerPopupHideListener(this));
        Button cancle = (Button) view.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "btn_pop_cancle"));
        save.setOnClickListener(new ImagePagerSaveListener(this));
        cancle.setOnClickListener(new ImagePagerDismissListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the popup if it is open; only a second back returns the list and
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            } else {
                Intent intent = new Intent();
                // Returns the list with any deletions made here, so the caller can update its own
                // copy.
                intent.putExtra("piclist", imageList);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    final void saveImage() {
        if (!StorageUtil.isSdCardAvailable()) {
            ToastUtil.show(this, "存储卡错误，保存失败");
            return;
        }
        File cachedFile = diskCache.get(imageUrl);
        String imageName = imageUrl;
        // Keeps the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; a key with no slash
        // is used whole.
        if (imageUrl.contains("/")) {
            String[] segments = imageUrl.split("/");
            imageName = segments[segments.length - 1];
        }
        File savedFile = new File(WeekApplication.imageDir + imageName);
        // An existing non-empty file is left untouched; an empty one is overwritten by the copy
        // below.
        if (savedFile.exists()) {
            if (savedFile.length() > 0) {
                ToastUtil.show(this, "图片已存在" + WeekApplication.imageDir + imageName);
                return;
            }
        }
        String msg = FileUtil.copyFile(cachedFile, savedFile, true) ? "保存成功" : "保存失败";
        ToastUtil.show(this, msg);
        // The media-scan broadcast makes the saved file visible to gallery apps.
        if (savedFile.exists()) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile)));
        }
    }

    final void deleteCurrentImage() {
        // Removing the only image returns an empty list and closes the pager.
        if (imageList.size() == 1) {
            imageList.remove(currentPosition);
            Intent intent = new Intent();
            intent.putExtra("piclist", imageList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With 5 images, deleting index 3 leaves 4, shows index 2 and titles it "3/4";
            // deleting index 0 stays at 0 with "1/4".
            int num = currentPosition;
            imageList.remove(num);
            pagerAdapter.notifyDataSetChanged();
            if (num == 0) {
                titleText.setText("1/" + String.valueOf(imageList.size()));
                pager.setCurrentItem(0);
            } else {
                titleText.setText(num + "/" + String.valueOf(imageList.size()));
                pager.setCurrentItem(num - 1);
            }
        }

    }
}
