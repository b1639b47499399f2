/*
 * Converts between strings, Base64 text and bitmaps, and loads a bitmap from a file path. The two
 * bitmap encoders compress to PNG or JPEG and encode with line breaks, and base64ToBitmap decodes
 * that text back into a bitmap. base and basedecode encode and decode plain strings using the
 * platform default charset. getImageBitmap reads the whole file into memory and passes the bytes
 * to Bitmap_process for decoding.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class ImageDealUtil extends Activity{
    private  Bitmap bitmap;
    public String base(String str){
        // NO_WRAP keeps the result on one line, unlike the DEFAULT flag used by the bitmap
        // encoders, which breaks lines every 76 characters.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    public String Bitmap2StrByBase64(Bitmap bit){

        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 75 has no effect here; only the JPEG variant below
        // uses it.
        bit.compress(Bitmap.CompressFormat.PNG, 75, bos);
        byte[] bytes=bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public String Bitmap2StrByBase64Jpg(Bitmap bit){

        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        byte[] bytes=bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    public String basedecode(String str){
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }

    public static Bitmap getImageBitmap(String path) throws IOException {
        File file = new File(path);
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            FileChannel channel = in.getChannel();
            // The size is cast to int, and the whole file is held in memory at once.
            int fileSize = (int) channel.size();
            byte[] testBytes = new byte[fileSize];
            ByteBuffer buff = ByteBuffer.allocate(fileSize);
            byte[] buffArray = buff.array();
            buff.arrayOffset();
            channel.position(0);
            channel.read(buff);
            buff.flip();
            buff.get(testBytes);
            // buffArray is the backing array of buff, so it already holds the bytes read into the
            // buffer.
            return Bitmap_process(buffArray);
        } finally {
            // Closing the file closes its channel too.
            in.close();
        }
    }


    private static Bitmap Bitmap_process(byte[] buffArray) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 32 KB scratch buffer for decoding; inSampleSize 1 decodes at full resolution.
        options.inTempStorage = new byte[32 * 1024];
        options.inSampleSize = 1;
        return BitmapFactory.decodeByteArray(buffArray,
                0, buffArray.length, options);
    }

}
