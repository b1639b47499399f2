/*
 * Shows a choice dialog that launches either the gallery picker with request code 2 or the camera
 * with request code 1000. Helpers load an image downscaled by a power of two and save a bitmap as
 * JPEG in the cache directory. The caller's onActivityResult must handle both codes. For the
 * camera, the photo is written to the Constants.PICTURE_FILE path on external storage rather than
 * returned in the intent.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择图片（相册 2 / 拍照 1000），压缩与保存
 */
public class FileUtil {

    public static void getPicture(final Activity activity) {
        final MymessageDialog dialog = new MymessageDialog(activity);
        dialog.show();
        dialog.setOnDialogClickRight(new MymessageDialog.OnDialogClickRight() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(pickIntent, 2);
                dialog.dismiss();
            }
        });
        dialog.setOnDialogClickLeft(new MymessageDialog.OnDialogClickLeft() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Environment.getExternalStorageDirectory(), Constants.PICTURE_FILE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, "com.evmerex.huozhu.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(i, 1000);
                dialog.dismiss();
            }
        });
    }

    //按比例缩小读取图片，长边不超过 1280
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits. For a 4000x3000 image the long side
        // goes 4000, 2000, 1000, stopping at sample size 4 and decoding to about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    //保存为 jpg，返回文件路径
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getCacheDir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Saves at quality 80 of 100. An existing file with the same name is overwritten, and
            // the path is returned even if writing failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
