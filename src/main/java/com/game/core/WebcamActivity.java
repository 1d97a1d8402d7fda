/*
 * startService packs action, path, callback and format into extras, and onCreate reads them back
 * and launches the camera or gallery picker with request code 1. onActivityResult decodes the
 * returned image, compresses it to the path, reports to Lua and finishes, so each result ends in
 * one callback. saveToPhoto is separate: it inserts a gallery row and copies the file's bytes into
 * it.
 */
package com.game.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the camera or the gallery for a picture, writes it to the given path as png or jpg, and
 * tells Lua's callback 0 and the path, or -1 and "" on a cancel or a failure.
 */
public class WebcamActivity extends Activity {
    private String path;
    private String callback;
    private String format;

    public static void startService(Activity activity, String action, String path, String callback, String format) {
        Intent intent = new Intent(activity, WebcamActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("path", path);
        intent.putExtra("callback", callback);
        intent.putExtra("format", format);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        this.path = intent.getStringExtra("path");
        this.callback = intent.getStringExtra("callback");
        this.format = intent.getStringExtra("format");
        // Launches only on a fresh start; a recreated activity has a saved bundle and is still
        // waiting for the picker it launched before.
        if (bundle == null) {
            if ("TakePhoto".equals(intent.getStringExtra("action"))) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Stays -1 unless decoding and writing both succeed; an image that won't decode leaves
        // bitmap null, and the failure that follows is caught below like any other.
        int code = -1;
        if (resultCode == RESULT_OK && intent != null) {
            try {
                Bitmap bitmap;
                if (intent.getData() != null) {
                    try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    // A camera started without an output URI returns a small bitmap in the data
                    // extra instead of a content URI.
                    bitmap = (Bitmap) intent.getParcelableExtra("data");
                }
                try (FileOutputStream out = new FileOutputStream(this.path)) {
                    // Any format but "jpg" gives PNG, which ignores the quality of 100.
                    bitmap.compress("jpg".equals(this.format) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
                }
                code = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also reached on a cancel, so Lua always hears back before the activity closes.
        GameHelper.callLuaFunction(this.callback, code, code == 0 ? this.path : "");
        finish();
    }

    /**
     * Adds the image file at path to the device's photo gallery.
     */
    public static void saveToPhoto(Activity activity, String path, int i) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        // Only a .png ending gives image/png; any other extension is labeled JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = new FileInputStream(path); OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the file; errors reach the
            // caller through throws.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}
