/*
 * A small stand-in for the QR scanner's CameraManager (after zxing's Barcode Scanner), with the
 * members this app calls. The "camera" is a device stand-in: it opens when the system property
 * week.scan.image names a readable image file, and each frame it takes is that file as it is now.
 */
package com.scanner.qrcode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CameraManager
{
	/** The system property naming the image file the camera sees. */
	public static final String IMAGE_PROPERTY = "week.scan.image";

	private final Context context;
	private File imageFile;
	private Point cameraResolution;
	private SurfaceHolder previewHolder;

	public CameraManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Opens the camera: the image file must be set and readable. The resolution is its size.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException
	{
		String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null || path.length() == 0)
			throw new IOException("no camera: " + IMAGE_PROPERTY + " is not set");
		File file = new File(path);
		if (!file.canRead())
			throw new IOException("no camera: cannot read " + file);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(file, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new IOException("no camera: " + file + " is not an image");
		imageFile = file;
		previewHolder = holder;
		cameraResolution = new Point(options.outWidth, options.outHeight);
	}

	public synchronized void closeDriver()
	{
		imageFile = null;
		previewHolder = null;
	}

	public synchronized boolean isOpen()
	{
		return imageFile != null;
	}

	public synchronized Point getCameraResolution()
	{
		return cameraResolution;
	}

	/**
	 * The current frame, or null when the camera is closed or the file cannot be read now.
	 */
	public synchronized Bitmap takeFrame()
	{
		if (imageFile == null)
			return null;
		return decode(imageFile, null);
	}

	/**
	 * Reads the file through a stream of its own (decodeFile's own closing of the file fails on a
	 * desktop JVM's FileDescriptor).
	 */
	private static Bitmap decode(File file, BitmapFactory.Options options)
	{
		try
		{
			FileInputStream in = new FileInputStream(file);
			try
			{
				return BitmapFactory.decodeStream(in, null, options);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
