/*
 * Exercises the avatar picker from the side menu through to the upload. Setup writes small PNGs to
 * external storage and registers each in a test media store. The tests then walk the photo wall
 * grid, the album list, folder switching, checked state kept across folders, and the image
 * viewer's delete. The wall is built with an ActivityController so that a folder picked in the
 * album list can be handed to the running wall as a new intent. The main test feeds the wall's
 * result back into the self screen and checks that the server stores, and serves back, the bytes
 * of the chosen file.
 */
package com.renrenor.week.self;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenor.util.activity.PhotoAlbumActivity;
import com.renrenor.util.activity.PhotoWallActivity;
import com.renrenor.util.activity.ProImagePagerActivity;
import com.renrenor.util.adapter.PhotoWallAdapter;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SelfActivity;
import com.renrenor.week.util.LoginPrefs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.WeekServer;

/**
 * J18: the avatar from the side menu: the photo wall (recent pictures), the albums (folders), the image
 * viewer, and the upload to the login's clientDomain whose original becomes the user's icon.
 */
public class AvatarTest extends WeekTestCase {

	/**
	 * The Camera folder holding a.png and b.png. Several tests build paths or folder intents from
	 * it.
	 */
	private File camera;
	/**
	 * Registered under the media store authority, so the app's content resolver calls reach it. It
	 * is shut down after each test.
	 */
	private DeviceMediaStore mediaStore;

	/** Pictures on the device: two in DCIM/Camera, a newer one in Pictures/Screenshots, all in the media store. */
	@Before
	public void pictures() throws Exception {
		// Storage is reported as mounted because the pictures are written under the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mediaStore = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
		camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The last argument becomes date_modified. c.png, at 3000, is the newest, so it heads the
		// recent list and its Screenshots folder comes before Camera.
		picture(camera, "a.png", 1000);
		picture(camera, "b.png", 2000);
		picture(new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots"), "c.png", 3000);
	}

	@After
	public void closeMediaStore() {
		mediaStore.shutdown();
	}

	@Test
	public void pickedPictureBecomesAvatar() throws Exception {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		MainActivity main = launch(MainActivity.class, new Intent());
		waitFor(() -> true);
		main.findViewById(R.id.left_headIv).performClick();
		Intent open;
		// Clicking the head image can start more than one activity. The condition drains started
		// intents until the SelfActivity one, so the loop body is empty.
		while ((open = nextStarted()) != null && !open.getComponent().getClassName().equals(SelfActivity.class.getName())) {
		}
		SelfActivity self = launch(SelfActivity.class, open);
		assertEquals("张小明", ((TextView) self.findViewById(R.id.self_name)).getText().toString());

		// The request code kept here is what later delivers the wall's result to the self screen.
		ShadowActivity.IntentForResult wallOpen = openPhotoWall(self);
		ActivityController<PhotoWallActivity> wallController = Robolectric.buildActivity(PhotoWallActivity.class, wallOpen.intent).setup();
		PhotoWallActivity wall = wallController.get();
		GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
		// The wall first shows all three recent pictures, newest first, which puts c.png at
		// position 0.
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("Screenshots/c.png"));

		// the albums: the recent ones first, then each folder with its count, newest folder first
		wall.findViewById(R.id.title_back).performClick();
		// The wall's back button starts the album list for a result.
		PhotoAlbumActivity album = launch(PhotoAlbumActivity.class, shadowOf(wall).getNextStartedActivityForResult().intent);
		ListView albums = (ListView) album.findViewById(R.id.select_img_listView);
		waitFor(() -> true);
		// Folder rows follow the recent row in order of their newest picture: Screenshots, at
		// 3000, comes before Camera, at 2000.
		assertEquals(Arrays.asList("最近照片(3)", "Screenshots(0/1)", "Camera(0/2)"),
				Arrays.asList(label(albums, 0), label(albums, 1), label(albums, 2)));
		// Row 2 is Camera. The album click starts the wall again, and newIntent hands that intent
		// to the existing wall so its title and grid switch to the folder.
		albums.performItemClick(albums.getChildAt(2), 2, 2);
		wallController.newIntent(nextStarted());
		waitFor(() -> true);
		assertEquals("Camera", ((TextView) wall.findViewById(R.id.title_text)).getText().toString());
		assertEquals(2, grid.getAdapter().getCount());

		// The first Camera item is kept so the uploaded bytes can be compared with the file on
		// disk.
		String chosen = (String) grid.getAdapter().getItem(0);
		grid.getChildAt(0).performClick();
		wall.findViewById(R.id.title_right_text).performClick();
		// (by request code: the album's own start of the wall looks the same to Robolectric's record of started intents)
		shadowOf(self).callOnActivityResult(wallOpen.requestCode, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());

		String before = LoginPrefs.getInstance(app).getLoginInfo().getUserIcon();
		// The upload finishes asynchronously, so the test waits until the stored icon differs from
		// its value before the pick.
		waitFor(() -> !before.equals(LoginPrefs.getInstance(app).getLoginInfo().getUserIcon()));
		String icon = LoginPrefs.getInstance(app).getLoginInfo().getUserIcon();
		assertEquals(server.getUser(WeekServer.STUDENT_ID).get("userIcon").getAsString(), icon);
		// The icon URL ends under /avatar/ with the user id as its name, and fetching it must
		// return the picked file byte for byte.
		assertTrue(icon, icon.endsWith("/avatar/" + WeekServer.STUDENT_ID + ".jpg"));
		try (InputStream in = new URL(icon).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File(chosen).toPath()), in.readAllBytes());
		}
	}

	/** Mistake: "完成" with no picture checked uploads nothing and keeps the icon. */
	@Test
	public void doneWithoutPictureKeepsIcon() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Captured before any action so that both the local login info and the server record can
		// be compared with it.
		String icon = LoginPrefs.getInstance(app).getLoginInfo().getUserIcon();
		SelfActivity self = launch(SelfActivity.class, new Intent());
		ShadowActivity.IntentForResult wallOpen = openPhotoWall(self);
		PhotoWallActivity wall = launch(PhotoWallActivity.class, wallOpen.intent);
		wall.findViewById(R.id.title_right_text).performClick();
		// receiveResult finds the request by its start intent, which is unambiguous here because
		// the wall was started only once in this test.
		shadowOf(self).receiveResult(wallOpen.intent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		// A fixed settle is used instead of a condition, because the expected outcome is that
		// nothing changes.
		settle(1000);
		assertEquals(icon, LoginPrefs.getInstance(app).getLoginInfo().getUserIcon());
		assertEquals(icon, server.getUser(WeekServer.STUDENT_ID).get("userIcon").getAsString());
	}

	/** Pictures that leave the media store after the wall opened: the albums still open, with the recent row. */
	@Test
	public void albumsOpenWhenMediaStoreEmptied() {
		PhotoWallActivity wall = launch(PhotoWallActivity.class, new Intent().putStringArrayListExtra("paths", new ArrayList<String>()));
		// A null selection deletes every row, emptying the store after the wall has loaded.
		app.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
		wall.findViewById(R.id.title_back).performClick();
		PhotoAlbumActivity album = launch(PhotoAlbumActivity.class, shadowOf(wall).getNextStartedActivityForResult().intent);
		ListView albums = (ListView) album.findViewById(R.id.select_img_listView);
		waitFor(() -> true);
		// Only the recent row remains, still counting the three pictures. No folder rows come from
		// the emptied store.
		assertEquals(1, albums.getAdapter().getCount());
		assertEquals("最近照片(3)", label(albums, 0));
	}

	/** A media store with no pictures: the wall opens empty, and a folder picked in the albums shows its pictures. */
	@Test
	public void folderShownWhenMediaStoreEmpty() {
		// The store is emptied before the wall is created, so its first query finds nothing.
		app.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
		ActivityController<PhotoWallActivity> wallController = Robolectric.buildActivity(PhotoWallActivity.class,
				new Intent().putStringArrayListExtra("paths", new ArrayList<String>())).setup();
		GridView grid = (GridView) wallController.get().findViewById(R.id.photo_wall_grid);
		assertEquals(0, grid.getAdapter().getCount());
		// A new intent with code 100 and a folder path switches the wall to that folder. With the
		// store empty, the two pictures it shows can only come from the folder's files on disk.
		wallController.newIntent(new Intent().putExtra("code", 100).putExtra("folderPath", camera.getAbsolutePath()));
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** Eight checked, then a folder of checked pictures: its cells show checked and all eight stay chosen. */
	@Test
	public void eightCheckedStayCheckedInFolder() throws Exception {
		// s4 to s9 get dates 4000 to 9000, making nine pictures in all. By date the order is s9,
		// s8, s7, s6, s5, s4, c, b, a.
		for (int i = 4; i <= 9; i++) {
			picture(new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots"), "s" + i + ".png", i * 1000);
		}
		ActivityController<PhotoWallActivity> wallController = Robolectric.buildActivity(PhotoWallActivity.class,
				new Intent().putStringArrayListExtra("paths", new ArrayList<String>())).setup();
		PhotoWallActivity wall = wallController.get();
		GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
		waitFor(() -> true);
		// Cells 1 to 8 are checked and cell 0, s9, is skipped. The eight include b and a at cells
		// 7 and 8, the two Camera pictures.
		for (int i = 1; i <= 8; i++) {
			grid.getChildAt(i).performClick();
		}
		wall.findViewById(R.id.title_back).performClick();
		PhotoAlbumActivity album = launch(PhotoAlbumActivity.class, shadowOf(wall).getNextStartedActivityForResult().intent);
		ListView albums = (ListView) album.findViewById(R.id.select_img_listView);
		waitFor(() -> true);
		// Row 2 is still Camera, since Screenshots holds the newest picture.
		albums.performItemClick(albums.getChildAt(2), 2, 2);
		wallController.newIntent(nextStarted());
		waitFor(() -> true);
		assertEquals("Camera", ((TextView) wall.findViewById(R.id.title_text)).getText().toString());
		// Camera's first cell shows as checked because both Camera pictures were among the eight.
		// The selection still holds all eight, not only this folder's two.
		assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.photo_wall_item_cb)).isChecked());
		assertEquals(8, ((PhotoWallAdapter) grid.getAdapter()).getSelectedPaths().size());
	}

	/** The viewer shows one of a list; deleting it after the confirmation hands back the rest. */
	@Test
	public void viewerShowsAndDeletesOne() {
		String a = new File(camera, "a.png").getAbsolutePath();
		String b = new File(camera, "b.png").getAbsolutePath();
		Intent intent = new Intent(app, ProImagePagerActivity.class);
		// "isdelet" turns on the delete action. currentNum 1 opens the second of two images,
		// giving the 2/2 title.
		intent.putExtra("code", "isdelet");
		intent.putExtra("currentNum", 1);
		intent.putExtra("imagelist", new ArrayList<String>(Arrays.asList(a, b)));
		ProImagePagerActivity viewer = launch(ProImagePagerActivity.class, intent);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());

		viewer.findViewById(R.id.title_right_text).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming removes the current image, b. That leaves one image, so the title becomes 1/1
		// and the list returned on back holds only a.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
		viewer.findViewById(R.id.title_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		assertEquals(Arrays.asList(a), shadowOf(viewer).getResultIntent().getSerializableExtra("piclist"));
	}

	/**
	 * Opens the picture-source popup on the self screen and takes its album entry. It returns the
	 * recorded start-for-result after checking that it targets PhotoWallActivity.
	 */
	private ShadowActivity.IntentForResult openPhotoWall(SelfActivity self) {
		self.findViewById(R.id.self_pick).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.self_pop_album).performClick();
		ShadowActivity.IntentForResult wallOpen = shadowOf(self).getNextStartedActivityForResult();
		assertEquals(PhotoWallActivity.class.getName(), wallOpen.intent.getComponent().getClassName());
		return wallOpen;
	}

	/**
	 * Reads the label from the row's built child view, so the row must already be laid out.
	 */
	private static String label(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.select_img_gridView_path)).getText().toString();
	}

	/**
	 * Writes an 8x8 PNG whose first pixel is set from the date value, so pictures with different
	 * dates differ in bytes. It then inserts the picture's path, type and date into the media
	 * store.
	 */
	private void picture(File dir, String name, long modified) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, (int) modified);
		javax.imageio.ImageIO.write(image, "png", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
