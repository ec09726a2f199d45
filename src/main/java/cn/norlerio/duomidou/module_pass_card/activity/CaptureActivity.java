/*
 * Reads the text of a QR code from a picture and opens CaptureActivityResult with it under
 * "result". A picture URI in the starting intent is decoded at once. Without one, the user picks
 * an image from the gallery and onActivityResult decodes it. Either way the activity finishes
 * after one attempt.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a card's QR code with zxing and hands its text to CaptureActivityResult as "result".
 * The camera is a device: the picture of the code is the intent's data when one is handed in, else it
 * is chosen from the media store.
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            decode(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled pick or a reply without a URI, just closes the
        // screen with nothing shown.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decode(data.getData());
        } else {
            finish();
        }
    }

    private void decode(Uri picture) {
        String result = null;
        try {
            InputStream in = getContentResolver().openInputStream(picture);
            // If the stream holds no decodable image, bitmap is null and the next line throws. The
            // catch below turns that, an unreadable URI, or a picture without a code into the
            // 未识别到二维码 toast.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // Pixels are filled row by row with stride width. For example, a 640x480 image gives
            // 307200 ints, with pixel (x, y) at y*640+x.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            // Bytes in the code are read as UTF-8, matching the hint EncodingHandler uses when it
            // writes codes.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, CaptureActivityResult.class).putExtra("result", result));
        }
        finish();
    }
}
