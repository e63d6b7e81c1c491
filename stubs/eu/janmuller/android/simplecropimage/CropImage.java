// Stand-in for the simple-crop-image library's crop screen: it crops the picture at the
// "image-path" extra to the largest centred area of the aspectX:aspectY ratio, saves it back to
// that path as JPEG and returns RESULT_OK with the path; a picture it can't read or write
// returns RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	/**
	 * Nothing is shown here; the library lets the user move the crop box first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		Bitmap picture = null;
		if (path != null) {
			try (FileInputStream in = new FileInputStream(path)) {
				picture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				picture = null;
			}
		}
		if (picture == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int width = picture.getWidth(), height = picture.getHeight();
		// With a ratio missing, the whole picture is kept here; the library allows a free crop.
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
				(picture.getHeight() - height) / 2, width, height);
		try (FileOutputStream out = new FileOutputStream(path)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		finish();
	}
}
