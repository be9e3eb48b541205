/*
 * Moves bytes between files, streams and bitmaps. It reads whole files into one array, encodes a
 * bitmap to JPEG bytes, writes an array to a file and drains an InputStream into memory.
 */
package br.welvanix.branovia.es.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class IOUtil {

    public static byte[] readFile(String path) throws IOException {
        return readFile(new File(path));
    }

    /**
     * Encodes at JPEG quality 80. A bitmap already recycled skips encoding and yields an empty
     * array. Either way, the bitmap is then passed to BitmapHelper.recycle.
     */
    public static byte[] readBitmap(Bitmap image) throws IOException {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();

        if (!image.isRecycled())
            image.compress(Bitmap.CompressFormat.JPEG, 80, blob);

        byte[] imageInBytes = blob.toByteArray();
        blob.close();
        BitmapHelper.recycle(image);

        return imageInBytes;
    }

    /**
     * Same as the quality-80 version with a caller-chosen quality, which Bitmap.compress accepts
     * from 0 to 100.
     */
    public static byte[] readBitmap(Bitmap image, int qualidade) throws IOException {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();

        if (!image.isRecycled())
            image.compress(Bitmap.CompressFormat.JPEG, qualidade, blob);

        byte[] imageInBytes = blob.toByteArray();
        blob.close();
        BitmapHelper.recycle(image);

        return imageInBytes;
    }

    public static byte[] readFile(File file) throws IOException {

        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {

            long longlength = f.length();
            // Arrays are indexed by int, so the long length is narrowed. A 3,000,000,000-byte file
            // narrows to a different value and is rejected.
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    /**
     * An IOException from opening or writing is only printed, so the caller cannot tell whether
     * the file was written.
     */
    public static void writeToFile(File src, byte[] bytes) {

        try {
            BufferedOutputStream objOut = new BufferedOutputStream(new FileOutputStream(src));
            try {
                objOut.write(bytes);
                objOut.flush();
            } finally {
                objOut.close();
            }
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads in 16 KiB chunks until read returns -1. Returns null if a read fails, and leaves the
     * stream open for the caller to close.
     */
    public static byte[] toByteArray(InputStream stream) {

        byte[] bytes = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 16];
        int len = 0;
        try {
            while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            bytes = baos.toByteArray();
            baos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

}
