/*
 * Static helpers that save, read and delete image files, either in app-private storage by file
 * name or by filesystem path. Failures are printed instead of thrown; the reading helpers then
 * return null, except getByte(File), which returns its buffer.
 */
package br.welvanix.branovia.es.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.List;

public class FileHelper {

    public static void savePrivate(Context context, String nameFile, byte[] foto) {
        // MODE_PRIVATE replaces any existing private file with the same name.
        try (FileOutputStream fos = context.openFileOutput(nameFile, Context.MODE_PRIVATE)) {
            fos.write(foto);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void savePublic(String nameFile, byte[] foto) {
        try {
            IOUtil.writeToFile(new File(nameFile), foto);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static Bitmap getFile(Context context, String nameFile) {
        try (FileInputStream fis = context.openFileInput(nameFile)) {
            // decodeStream returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getFile(String nome) {
        try {
            return BitmapFactory.decodeFile(nome);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getByte(File f) {
        // The buffer is sized from the file length cast to int; if reading fails partway, its
        // unread tail stays zero.
        int len = (int) f.length();
        byte[] sendBuf = new byte[len];
        try (FileInputStream inFile = new FileInputStream(f)) {
            byte[] rawbytes = new byte[len];

            int read = inFile.read(sendBuf, 0, len);
            if (read < len) {
                // keep reading the remaining bytes until the buffer is filled
                int more;
                // offset is the count of bytes still missing. Example: len 100 and a first read of
                // 60 give offset 40, so the next chunk is copied starting at position 60.
                for (int offset = len - read; offset > 0; offset -= more) {
                    more = inFile.read(rawbytes, 0, offset);
                    System.arraycopy(rawbytes, 0, sendBuf, len - offset, more);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendBuf;
    }

    public static byte[] getByte(Context context, String nome) {
        try {
            // Reads the whole private file into memory through IOUtil.toByteArray.
            FileInputStream fis = context.openFileInput(nome);
            byte[] image = IOUtil.toByteArray(fis);
            fis.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the name as a path first; if that delete fails, it deletes the app-private file
     * with the same base name.
     */
    public static void deleteFile(Context context, String nome) {
        try {
            File file = new File(nome);
            if (!file.delete()) {
                context.deleteFile(file.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same path-then-private rule as deleteFile to each name; a failure on one name
     * does not stop the rest.
     */
    public static void deleteFiles(Context context, List<String> nomes) {

        for (String nome : nomes) {
            try {
                File file = new File(nome);
                if (!file.delete()) {
                    context.deleteFile(file.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
