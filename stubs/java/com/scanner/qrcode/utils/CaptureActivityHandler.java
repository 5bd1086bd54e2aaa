/*
 * A small stand-in for the QR scanner's CaptureActivityHandler (after zxing's Barcode Scanner),
 * with the members this app calls. It takes frames from the CameraManager and decodes them with
 * zxing core; the first code found goes to activity.handleDecode. A frame with no code is retried
 * every RETRY_DELAY ms until quitSynchronously().
 */
package com.scanner.qrcode.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renrenor.week.activity.CaptureActivity;
import com.scanner.qrcode.camera.CameraManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CaptureActivityHandler extends Handler
{
	/** decodeMode bits: one-dimensional bar codes, QR codes (768 asks for both). */
	public static final int BARCODE_MODE = 0x100;
	public static final int QRCODE_MODE = 0x200;
	static final int DECODE = 1;
	static final long RETRY_DELAY = 500L;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader;
	private boolean running;

	/**
	 * Starts decoding; the first frame is taken once the caller's current work is done.
	 */
	public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode)
	{
		this.activity = activity;
		this.cameraManager = cameraManager;
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		if ((decodeMode & BARCODE_MODE) != 0)
		{
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.CODE_93);
			formats.add(BarcodeFormat.CODE_128);
			formats.add(BarcodeFormat.ITF);
			formats.add(BarcodeFormat.CODABAR);
		}
		if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty())
			formats.add(BarcodeFormat.QR_CODE);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader = new MultiFormatReader();
		reader.setHints(hints);
		running = true;
		sendEmptyMessage(DECODE);
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.what != DECODE || !running)
			return;
		Result result = decodeFrame(cameraManager.takeFrame());
		if (result == null)
		{
			sendEmptyMessageDelayed(DECODE, RETRY_DELAY);
			return;
		}
		running = false;
		activity.handleDecode(result, new Bundle());
	}

	private Result decodeFrame(Bitmap frame)
	{
		if (frame == null)
			return null;
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		frame.recycle();
		try
		{
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		}
		catch (ReaderException e)
		{
			return null;
		}
		finally
		{
			reader.reset();
		}
	}

	/**
	 * Stops decoding; no handleDecode comes after this returns.
	 */
	public void quitSynchronously()
	{
		running = false;
		removeMessages(DECODE);
	}
}
