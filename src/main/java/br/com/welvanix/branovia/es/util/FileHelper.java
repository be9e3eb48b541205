package br.com.welvanix.branovia.es.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Static file helpers for app-private storage, reached through Context, and for absolute paths.
 * They write bytes, read files as a Bitmap or bytes, and delete files. Errors are printed and
 * swallowed; readers return null on failure, and streams are released through closeQuietly.
 */
public class FileHelper
{
    /**
     * MODE_PRIVATE replaces any existing file of that name in app-private storage. Errors are
     * printed and swallowed.
     */
    public static void savePrivate(Context context, String file, byte[] buffer)
    {
        FileOutputStream outputStream = null;

        try
        {
            outputStream = context.openFileOutput(file, Context.MODE_PRIVATE);
            outputStream.write(buffer);
            outputStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(outputStream);
        }

    }

    public static void savePublic(String file, byte[] buffer)
    {
        try
        {
            File outFile = new File(file);

            IOUtil.writeToFile(outFile, buffer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Bitmap getFile(Context context, String file)
    {
        FileInputStream fis = null;
        try
        {
            fis = context.openFileInput(file);
            // Returns null when the content cannot be decoded as an image; a missing file also
            // ends in null.
            return BitmapFactory.decodeStream(fis);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(fis);
        }

        return null;
    }

    public static Bitmap getFile(String file)
    {
        try
        {
            return BitmapFactory.decodeFile(file);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] getByte(File file)
    {
        // The array is sized from file.length() cast to int. The first read may return fewer
        // bytes; the loop then reads the rest into buf and copies it at offset bytes.length -
        // bytesLeft. For example, a 10-byte file read as 6 then 4 bytes has the second part copied
        // at offset 6. After an exception, the partly filled array is still returned.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fin = null;

        try
        {
            byte[] buf = new byte[bytes.length];

            fin = new FileInputStream(file);
            int bytesAvail = fin.read(bytes, 0, bytes.length);
            if (bytesAvail < bytes.length)
            {
                int bytesLeft = bytes.length - bytesAvail;
                while (bytesLeft > 0)
                {
                    int read = fin.read(buf, 0, bytesLeft);
                    System.arraycopy(buf, 0, bytes, (bytes.length - bytesLeft), read);
                    bytesLeft -= read;
                }
            }
            fin.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(fin);
        }
        return bytes;
    }

    public static byte[] getByte(Context context, String file)
    {
        FileInputStream fis = null;
        try
        {
            fis = context.openFileInput(file);

            // Returns null when the file is missing or cannot be read.
            byte[] bytes = IOUtil.toByteArray(fis);

            fis.close();

            return bytes;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(fis);
        }

        return null;
    }

    public static void deleteFile(Context context, String fileName)
    {
        try
        {
            File fileToDelete = new File(fileName);

            // The name is first deleted as a path. If the file still exists, only its last name
            // segment is deleted from private storage, so "/dir/a.jpg" becomes "a.jpg".
            fileToDelete.delete();

            if (fileToDelete.exists())
                context.deleteFile(fileToDelete.getName());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void deleteFiles(Context context, List<String> fileNames)
    {
        for (String fileName : fileNames)
        {
            // Each name has its own try block, so one failed deletion does not stop the rest.
            try
            {
                File file = new File(fileName);
                file.delete();

                if(file.exists())
                    context.deleteFile(file.getName());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null argument is ignored, and close errors are printed rather than thrown.
     */
    private static void closeQuietly(Closeable closeable)
    {
        if (closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
