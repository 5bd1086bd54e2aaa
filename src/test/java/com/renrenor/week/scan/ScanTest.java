/*
 * Tests the QR scanner and its result screen. scan points the camera at an image file through a
 * system property, launches CaptureActivity and fires surfaceCreated on the preview's fake holder,
 * which starts decoding. Images are built with ZXing's QRCodeWriter and written as PNG temp files.
 * A decoded URL goes to ResultActivity, which loads it in a WebView and hands an apk download to
 * an ACTION_VIEW intent. A picture with no code starts nothing until the same file is overwritten
 * with a code.
 */
package com.renrenor.week.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.CaptureActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.ResultActivity;
import com.scanner.qrcode.camera.CameraManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * J19: the scanner reads a QR code from the camera (the image file the stand-in camera sees) and the result
 * screen shows its text, opens a URL in its WebView and hands a download on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends WeekTestCase {

	@After
	public void noCamera() {
		// The image property is global to the JVM, so it is cleared after each test.
		System.clearProperty(CameraManager.IMAGE_PROPERTY);
	}

	@Test
	public void scannedUrlOpensInResultScreen() throws Exception {
		String url = server.getBaseUrl() + "web/h5/fraction.html";
		CaptureActivity capture = scan(qrImage(url));
		Intent[] next = new Intent[1];
		// The lambda cannot assign a local variable, so the started intent is kept in a
		// one-element array.
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(ResultActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(url, next[0].getStringExtra("result"));
		// The scanner finishes once it has handed the text on.
		assertTrue(capture.isFinishing());

		ResultActivity result = launch(ResultActivity.class, next[0]);
		assertEquals(url, ((TextView) result.findViewById(R.id.result_text)).getText().toString());
		WebView web = (WebView) result.findViewById(R.id.result_webview);
		assertTrue(shown(web));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		String apk = server.getBaseUrl() + "files/week.apk";
		// A download from the page becomes an ACTION_VIEW of the apk URL, and the result screen
		// finishes.
		shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1024);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk, view.getDataString());
		assertTrue(result.isFinishing());
	}

	/** Mistake: a picture with no code in it opens nothing; the scanner goes on looking until a code comes into view. */
	@Test
	public void pictureWithoutCodeKeepsScanning() throws Exception {
		// An all-white 300 by 300 picture, with no code in it.
		BufferedImage blank = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				blank.setRGB(x, y, 0xFFFFFF);
			}
		}
		File seen = write(blank);
		CaptureActivity capture = scan(seen);
		// After 1.5 seconds of scanning nothing is started and the scanner stays open.
		settle(1500);
		assertNull(nextStarted());
		assertFalse(capture.isFinishing());

		// The same file is overwritten with a QR image, so the camera now reads a code from the
		// path it already has.
		ImageIO.write(ImageIO.read(qrImage("微课")), "png", seen);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals("微课", next[0].getStringExtra("result"));
	}

	/** Points the camera at the image and opens the scanner; the preview surface comes up as on a device. */
	private CaptureActivity scan(File image) {
		// Set before launch, so the camera reads this file as soon as the preview is created.
		System.setProperty(CameraManager.IMAGE_PROPERTY, image.getAbsolutePath());
		CaptureActivity capture = launch(CaptureActivity.class, new Intent());
		waitFor(() -> true);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
		// The preview's fake surface holder comes from its Robolectric shadow.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
		// The callbacks are copied into an array before they are called, so a callback that
		// changes the holder's list does not disturb the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		return capture;
	}

	private static File qrImage(String text) throws Exception {
		// The UTF-8 hint lets non-ASCII text, such as the second test's payload, decode unchanged.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				java.util.Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				// Set modules are painted black and the rest white, one pixel per module cell of
				// the 300 by 300 matrix.
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		return write(image);
	}

	private static File write(BufferedImage image) throws Exception {
		File file = File.createTempFile("scan", ".png");
		// The temp file is removed when the JVM exits.
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file;
	}
}
