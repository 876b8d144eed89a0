/*
 * Both buttons start external activities for a result. onActivityResult turns the returned image
 * into a Bitmap, and read() decodes it with ZXing. The result text shows either the decoded text
 * or the not-found message.
 */
package com.dalvonex.lib_nativeemail.activities.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvonex.lib_nativeemail.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * Reads the QR code of a picture, taken with the camera or chosen with the picker, and shows its
 * text.
 */
public class QRScanActivity extends AppCompatActivity {

    /**
     * The request codes tell onActivityResult which button started the returned result.
     */
    private static final int PICK_IMAGE = 1;
    private static final int TAKE_PICTURE = 2;
    private TextView txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        txtResult = findViewById(R.id.txtResult);
        findViewById(R.id.btnGallery).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        findViewById(R.id.btnCamera).setOnClickListener(v -> startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the previous result text untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // A gallery result without a Uri, or a camera result without extras, leaves bitmap null,
        // so "not found" is shown.
        if (requestCode == PICK_IMAGE && data.getData() != null) {
            bitmap = load(data.getData());
        } else if (requestCode == TAKE_PICTURE && data.getExtras() != null) {
            // Without an output Uri the camera hands back its picture as a small bitmap.
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        txtResult.setText(bitmap == null ? getString(R.string.qr_not_found) : read(bitmap));
    }

    private Bitmap load(Uri uri) {
        // Try-with-resources closes the stream. Any exception while opening or decoding yields
        // null, and decodeStream itself returns null for data it cannot decode.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private String read(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel is allocated. A 4000×3000 gallery image needs 12,000,000 ints, about
        // 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // The pixels become luminance values, and HybridBinarizer turns them into black and
            // white for QRCodeReader. Any decode failure falls back to the not-found string, so
            // the caller always gets text.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return getString(R.string.qr_not_found);
        }
    }
}
