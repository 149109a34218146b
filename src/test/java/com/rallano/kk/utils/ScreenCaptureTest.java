package com.rallano.kk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScreenCaptureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rawCaptureHeaderAndPixelsAreDecodedAndTheFileRemoved() throws Exception {
        File f = new File(tmp.getRoot(), "cap.raw");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] {0x38, 0x04, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0,
                0x11, 0x22, 0x33, (byte) 0xFF, 1, 2, 3, 4});
        out.close();

        RawImage image = ScreenCapture.parseRawImage(f.getPath());
        assertEquals(1080, image.width);
        assertEquals(2, image.height);
        assertEquals(1, image.depth);
        assertEquals(0xFF112233, image.pixels[0]);
        assertEquals(0x04010203, image.pixels[1]);
        assertFalse(f.exists());

        assertNull(ScreenCapture.parseRawImage(f.getPath()).pixels);
    }
}
