/*
 * Drains the encoder's shared dataQueue into the AMR encoder on its own thread, then settles the
 * output file. It initialises the encoder, then loops while the state is recording or frames
 * remain, polling up to 500 ms per frame. After closing the encoder, a stopped state deletes the
 * output, while any other end state, such as idle set by cancelRecording, reports the file length
 * through the progress callback.
 */
package com.rallano.kk.pages.chat.voice;

import com.rallano.kk.lib.log.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

class EncodeThread extends Thread {

    final VoiceEncoder encoder;
    
    EncodeThread(VoiceEncoder encoder) {
        super();
        this.encoder = encoder;
        setName("EncoderThread");
    }

    @Override
    public void run() {
        super.run();
        int res = this.encoder.initEncoder();
        
        // An init failure marks the session stopped and empties the queue, so the loop below is
        // skipped and the file is deleted.
        if (-1 == res) {
            // error occur in init enc
            encoder.dataQueue.clear();
            encoder.state = encoder.STATE_STOPPED;
            Logger.error("enc encoder has error in initial ...");
        }
        
        // Frames left in the queue are still encoded after the state leaves recording, unless a
        // stop or an error cleared the queue first.
        while (encoder.state == encoder.STATE_RECORDING || !encoder.dataQueue.isEmpty()) {
            try {
                // A poll that times out returns null, and encodeFrame answers null with -1, so 500
                // ms without a frame ends the loop as a failure.
                byte[] temData = (byte[]) encoder.dataQueue.poll(500, TimeUnit.MILLISECONDS);
                res = this.encoder.encodeFrame(temData);
                if (-1 == res) {
                    // error occur in enc frame
                    encoder.dataQueue.clear();
                    encoder.state = encoder.STATE_STOPPED;
                    Logger.error("enc encoder has error in encode from byte ...");
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 关闭编码器
        this.encoder.closeEncoder();
        
        if (encoder.state != encoder.STATE_STOPPED) {
            // encoder success
            Logger.verbose("enc encoder encode complete");
            File file = new File(encoder.outputPath);
            if (file.exists()) {
                long fileLength = file.length();
                encoder.callback.onProgress(fileLength);
            }
        } else {
            // encoder cancel
            Logger.verbose("enc encoder cancel, delete file");
            new File(encoder.outputPath).delete();
        }
    }
}
