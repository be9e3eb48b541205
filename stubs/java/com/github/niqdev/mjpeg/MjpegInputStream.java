// Stand-in for com.github.niqdev.mjpeg.MjpegInputStream (ipcam-view / mjpeg-view, not served):
// reads one JPEG part at a time from an mjpg-streamer style multipart stream, by the part's
// Content-Length header, or by the JPEG start/end markers when the header is absent.
package com.github.niqdev.mjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class MjpegInputStream extends DataInputStream {

    public MjpegInputStream(InputStream in) {
        super(new BufferedInputStream(in, 64 * 1024));
    }

    /** The next frame, or null when it does not decode; EOFException at the end of the stream. */
    public Bitmap readMjpegFrame() throws IOException {
        byte[] jpeg = readJpeg();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    byte[] readJpeg() throws IOException {
        // Header lines up to the first JPEG marker: boundary, Content-Type, Content-Length, blank.
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        int prev = -1;
        while (true) {
            int c = read();
            if (c < 0) throw new EOFException();
            if (prev == 0xFF && c == 0xD8) break;
            header.write(c);
            prev = c;
        }
        int length = contentLength(new String(header.toByteArray(), StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream(length > 0 ? length : 64 * 1024);
        jpeg.write(0xFF);
        jpeg.write(0xD8);
        if (length > 2) {
            byte[] rest = new byte[length - 2];
            readFully(rest);
            jpeg.write(rest);
        } else {
            prev = -1;
            while (true) {
                int c = read();
                if (c < 0) throw new EOFException();
                jpeg.write(c);
                if (prev == 0xFF && c == 0xD9) break;
                prev = c;
            }
        }
        return jpeg.toByteArray();
    }

    private static int contentLength(String header) {
        for (String line : header.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("content-length")) {
                try {
                    return Integer.parseInt(line.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
