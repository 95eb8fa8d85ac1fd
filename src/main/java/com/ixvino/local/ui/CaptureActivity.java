/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause, while the surface arrives through callbacks. startPreview therefore runs from whichever
 * of onResume or surfaceCreated finds the other ready. A failed frame is dropped and the next one
 * tried. The first success stops the preview and shows the text in a dialog whose dismissal closes
 * the activity.
 */
package com.ixvino.local.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvino.local.R;
import com.ixvino.local.app.BaseActivity;
import com.ixvino.local.helper.LogHelper;

import java.io.IOException;

/**
 * 扫描二维码
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceHolder holder;
	private boolean hasSurface;
	private Camera camera;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so no frame reaches a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// A failure is only logged; the preview still starts.
			LogHelper.e(TAG, e.toString());
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Reads the whole frame; the first width*height bytes of the preview data are its
		// luminance plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return;
		} finally {
			// Runs after both failure and success so the reader keeps no state between frames.
			reader.reset();
		}
		// Stopping here means only one result is shown; the camera stays open until onPause
		// releases it.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		showResult(result.getText());
	}

	private void showResult(String text) {
		AlertDialog resultDialog = new AlertDialog.Builder(self)
				.setTitle("扫描结果")
				.setMessage(text)
				.setPositiveButton("确定", null)
				.create();
		resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		resultDialog.show();
	}

}
