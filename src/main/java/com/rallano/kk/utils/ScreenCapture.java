package com.rallano.kk.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScreenCapture {

    /**
     * Runs synchronously on the calling thread. If either root command fails, only onCaptureFailed
     * is called. Otherwise onCaptureStart then onCaptureSuccess, whose bitmap may be null.
     */
    public static void captureScreen(String capturePath, ScreenCaptureCallback listener) {

        boolean success = RootShell.runAsRoot("/system/bin/screencap " + capturePath);
        if (!success) {
            listener.onCaptureFailed();
            return;
        }

        // The chmod makes the file written by the root process readable by this app.
        success = RootShell.runAsRoot("chmod 777 " + capturePath);
        if (!success) {
            listener.onCaptureFailed();
            return;
        }

        listener.onCaptureStart();

        Bitmap b = loadBitmap(capturePath);

        listener.onCaptureSuccess(b);
    }

    private static Bitmap loadBitmap(String capturePath) {

        Bitmap bitmap = null;
        RawImage image = parseRawImage(capturePath);

        if (image.pixels != null) {
            try {
                bitmap = Bitmap.createBitmap(image.pixels, 0, image.width, image.width, image.height, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The capture file is deleted in finally, whether parsing succeeded or not. On error the image
     * comes back with pixels null.
     */
    public static RawImage parseRawImage(String capturePath) {

        RawImage image = new RawImage();

        File capture = new File(capturePath);
        FileInputStream in = null;
        try {
            in = new FileInputStream(capture);
            readImageHeader(image, in);
            image.pixels = readPixels(in, (int) capture.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (capture.exists()) {
                capture.delete();
            }
        }
        return image;
    }

    private static int[] readPixels(FileInputStream in, int dataLength) throws IOException {
        int size = 8096;
        byte[] readBuffer = new byte[size];
        // The array is sized from the whole file length, header included. The count check keeps
        // writes inside it.
        int[] pixels = new int[dataLength / 4];
        int count = 0;
        while (in.read(readBuffer) > 0) {
            for (int j = 0; j < (readBuffer.length / 4); j++) {
                int a = ((int) readBuffer[j * 4]) & 0xFF;
                int b = ((int) readBuffer[j * 4 + 1]) & 0xFF;
                int c = ((int) readBuffer[j * 4 + 2]) & 0xFF;
                int d = ((int) readBuffer[j * 4 + 3]) & 0xFF;
                // Reorders each 4-byte RGBA group into an ARGB int: bytes 11 22 33 FF give
                // 0xFF112233.
                int r = (d << 24) + (a << 16) + (b << 8) + c;
                if (count < pixels.length) {
                    pixels[count] = r;
                    count++;
                }
            }
        }
        return pixels;
    }

    /**
     * Reads three 4-byte fields: width, height and depth. Only the two low bytes of each are used,
     * little-endian, so bytes 38 04 00 00 give 0x0438 = 1080.
     */
    private static void readImageHeader(RawImage image, FileInputStream in) throws IOException {
        int size = 4;
        byte[] buf = new byte[size];
        StringBuilder sb = new StringBuilder();
        in.read(buf);
        sb.append(toBinaryString(buf[1])).append(toBinaryString(buf[0]));
        image.width = Integer.parseInt(sb.toString(), 2);
        sb.delete(0, sb.length());
        in.read(buf);
        sb.append(toBinaryString(buf[1])).append(toBinaryString(buf[0]));
        image.height = Integer.parseInt(sb.toString(), 2);
        sb.delete(0, sb.length());
        in.read(buf);
        sb.append(toBinaryString(buf[1])).append(toBinaryString(buf[0]));
        image.depth = Integer.parseInt(sb.toString(), 2);
        sb.delete(0, sb.length());
    }

    /**
     * Builds an 8-character bit string, high bit first, e.g. 0x04 gives "00000100".
     */
    private static String toBinaryString(byte b) {
        StringBuilder sb = new StringBuilder();
        sb.append((byte) ((b >> 7) & 0x1)).append((byte) ((b >> 6) & 0x1)).append((byte) ((b >> 5) & 0x1))
                .append((byte) ((b >> 4) & 0x1)).append((byte) ((b >> 3) & 0x1)).append((byte) ((b >> 2) & 0x1))
                .append((byte) ((b >> 1) & 0x1)).append((byte) ((b >> 0) & 0x1));
        return sb.toString();
    }

}
