/*
 * Checks that the main screen's scan button opens the QR scanner, and that the scanner reacts only
 * to preview frames that hold a code. frame builds synthetic NV21 preview data at the camera's own
 * preview size. The test first feeds a plain grey frame and expects no dialog and no finish. It
 * then feeds a frame encoding a URL and expects an alert showing exactly that text. Clicking the
 * alert's positive button finishes the scanner.
 */
package com.ixvino.local.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvino.local.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import localadmin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.startLocal();
	}

	/** An NV21 frame of the preview size: grey when text is null, else a QR code of text on white. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes. A
		// 640×480 preview gives 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// A value of 128 makes the whole frame mid grey with neutral chroma. The null-text case
		// returns this frame, which holds nothing a decoder could read.
		Arrays.fill(data, (byte) 128);
		if (text != null) {
			// Only the luma plane is whitened; chroma stays at the neutral 128, so the image
			// remains greyscale.
			Arrays.fill(data, 0, size.width * size.height, (byte) 255);
			// The code is three quarters of the shorter edge; with a 640×480 preview the side is
			// 360.
			int side = Math.min(size.width, size.height) * 3 / 4;
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			// Centres the code: for 640×480 with side 360, left is 140 and top is 60.
			int left = (size.width - side) / 2;
			int top = (size.height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (matrix.get(x, y)) {
						// Dark modules become luma 0, written row-major at (top + y) × width +
						// left + x.
						data[(top + y) * size.width + left + x] = 0;
					}
				}
			}
		}
		return data;
	}

	@Test
	public void scanButtonOpensScannerThatShowsQrText() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers a back-facing camera with the shadow so that a camera exists for the scanner
		// to open.
		ShadowCamera.addCameraInfo(0, back);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getActionBar().getCustomView().findViewById(R.id.scan_Layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// The scanner's private camera field is read by reflection so the test can drive its
		// preview callback directly.
		Camera camera = ReflectionHelpers.getField(capture, "camera");

		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		// Runs whatever the callback posted to the main thread, so that the absence of a dialog is
		// checked after the frame has been handled.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(capture.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame(camera, "http://www.ixvino.com/shop?id=7"));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("http://www.ixvino.com/shop?id=7", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(capture.isFinishing());
	}
}
