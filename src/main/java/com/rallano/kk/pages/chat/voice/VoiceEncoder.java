/*
 * Captures 16-bit PCM at 8000 Hz from the microphone and encodes it to a file through AmrEncode,
 * using a RecorderThread and an EncodeThread that share this object's state, dataQueue and
 * outputPath. startRecordingWithMode resets any earlier session, opens and test-reads an
 * AudioRecord, then sets the recording state and starts both threads. The encode thread keeps
 * consuming dataQueue until the state leaves recording and the queue is empty. stopRecording marks
 * the session stopped, so the encode thread deletes the output, while cancelRecording returns to
 * idle, so it reports the file length through the callback; both release the AudioRecord.
 */
package com.rallano.kk.pages.chat.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.AmrEncode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VoiceEncoder {

    /**
     * This is null after a failed init or a release, so every use must check it first.
     */
    AudioRecord audioRecord = null;
    private RecorderThread recordThread = null;
    private EncodeThread encodeThread = null;

    /**
     * The encode loop continues only in STATE_RECORDING, and STATE_STOPPED is the state whose
     * output gets deleted, whether set by stopRecording or by an encoder error.
     */
    final int STATE_IDLE = 0;
    final int STATE_RECORDING = 1;
    final int STATE_STOPPED = 2;
    /** 当前的状态 */
    int state = STATE_IDLE;
    
    /** 编码方式 */
    private int encodeMode = 0;
    /**
     * This is passed to AmrInitEnc. It is 1 through startRecording and 6 through
     * startLowRecording.
     */
    private int encodeQuality = 1;
    /** 采样频率, 默认声道, 16位 */
    int sampleRate = 8000; 
    int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /** 生成PCM文件的后缀名 */
    final String pcmSuffix = "pcm";
    /** 生成编码文件的后缀名 */
    final String encSuffix = "enc";
    /** 10ms压缩 */
    final int shortFrameSize = 160;
    /** 20ms压缩 */
    final int frameSize = 320;
    
    /** 输出路径 */
    String outputPath;
    /** 编码队列 */
    BlockingQueue dataQueue;
    /** 给出录音进度 */
    ProgressCallback callback;
    
    private final boolean pausedFlag = false;
    private final boolean releasedFlag = false;

    /**
     * 录音初始化
     */
    public VoiceEncoder(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始录音
     * @param wavPath 录音文件
     */
    public boolean startRecording(String wavPath) {
        return startRecordingWithFormat(wavPath, 1);
    }
    
    /**
     * 以编码质量6开始录音
     */
    public boolean startLowRecording(String wavPath) {
        return startRecordingWithFormat(wavPath, 6);
    }
   
    /**
     * 按照指定编码质量录音
     * @param wavPath 录音路径
     * @param encodeQuality 编码质量
     */
    public boolean startRecordingWithFormat(String wavPath, int encodeQuality) {
        return startRecordingWithMode(wavPath, encodeQuality, 0);
    }
    
    /**
     * Returns false only when the AudioRecord cannot be opened or read. Earlier thread references
     * are dropped without joining, so a previous encode thread may still be finishing.
     */
    public boolean startRecordingWithMode(String wavPath, int encodeQuality, int encodeMode) {
        outputPath = wavPath;
        this.encodeQuality = encodeQuality;
        this.encodeMode = encodeMode;
        
        if (recordThread != null) {
            recordThread = null;
        }
        if (encodeThread != null) {
            encodeThread = null;
        }
        
        // This puts the state to idle and releases any AudioRecord left from a previous session
        // before a new one is opened.
        cancelRecording();
        
        if (!initAudioRecorder()) {
            return false;
        }
        // The queue object is kept across sessions and cleared, so frames from an earlier session
        // are not encoded into the new file.
        if (dataQueue != null) {
            dataQueue.clear();
        } else {
            dataQueue = new LinkedBlockingQueue(); 
        }
        
        // The state must be set before the threads start, because the encode loop exits at once
        // when the state is not recording and the queue is empty.
        state = STATE_RECORDING;
        recordThread = new RecorderThread(this);
        recordThread.start();
        
        encodeThread = new EncodeThread(this); 
        encodeThread.start();
        return true;
    }

    /**
     * Opens the microphone with the platform's minimum buffer size and reads one 320-byte test
     * frame. A read error code, an IllegalArgumentException, or an uninitialised recorder each
     * leave audioRecord null and make the finally block return false. The final true is reached
     * only when the recorder survives.
     */
    private boolean initAudioRecorder() {
        Logger.verbose("init --> audio recorder");
        try {
            // 获得缓冲区字节大小
            int audioBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, audioBufSize);
            audioRecord.startRecording();
            byte[] testbuf = new byte[frameSize];
            int readBufSize = audioRecord.read(testbuf, 0, testbuf.length);
            // A negative error code here means the recorder was built but cannot deliver data, so
            // it is released before the finally check.
            if (readBufSize == AudioRecord.ERROR_INVALID_OPERATION || readBufSize == AudioRecord.ERROR_BAD_VALUE){
                Logger.error("release --> audio recorder return wrong data !!!");
                audioRecord.release();
                audioRecord = null;
            }
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
            Logger.error("run exception on init audio recorder" + e.getMessage());
        } finally {
            if (audioRecord == null) {
                return false;
            } else if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                Logger.error("release --> audio recorder on init fail !!!");
                audioRecord.release();
                audioRecord = null;
                return false;
            }
        }
        return true;
    }
    
    /**
     * The stopped state makes the encode thread delete the output after it drains.
     */
    public void stopRecording() {
        state = STATE_STOPPED;
        releaseAudioRecord();
    }

    /**
     * The idle state lets the encode thread finish the file and report its length.
     */
    public void cancelRecording() {
        state = STATE_IDLE;
        releaseAudioRecord();
    }

    /**
     * Checked again under the class lock, so overlapping stop and cancel calls release the
     * recorder only once. A failed stop is logged and release still runs in finally.
     */
    private void releaseAudioRecord() {
        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            synchronized (VoiceEncoder.class) {
                if (audioRecord != null) {
                    Logger.verbose("stop --> audio recorder");
                    try {
                        audioRecord.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("run exception on stop audio recorder" + e.getMessage());
                    } finally {
                        Logger.verbose("release --> audio recorder");
                        audioRecord.release();
                    }
                    audioRecord = null;
                }
            }
        }
    }
    
    /**
     * Takes two bytes per little-endian sample and folds raw values from 32768 up to 65535 minus
     * the value. It returns 20·log10(sum/len), with len the byte count, scaled so 80 dB maps to
     * 100. For example, 4 bytes holding 1000 and 1000 give 2000/4 = 500, about 54 dB, and
     * 54/80*100 gives 67. A len of 0 gives 0.
     */
    public int getVolumeLevel(byte[] buffer, int len) {
        double sum = 0.0D;
        double amplitude = 0.0D;
        for (int index = 0; index < len; ++index) {
            // The pre-increment consumes the high byte, so each loop pass advances two bytes.
            int curSample = (buffer[index] & 0xFF) + ((buffer[++index]&0xFF)<< 8);
            // 将负的采样值折算为正值
            curSample = curSample < 32768 ? curSample : 65535 - curSample;
            sum += Math.abs(curSample);
        }
        
        if (len > 0) {
            amplitude = 20 * Math.log10(sum / len);
        }
        return (int) (Math.round(amplitude) / 80.0f * 100);
    }
    
    /**
     * Only mode 0 has an encoder. Any other mode returns -1, which the encode thread treats as an
     * init failure.
     */
    public int initEncoder() {
        if(encodeMode == 0) {
            // amr encode
            return AmrEncode.AmrInitEnc(outputPath, encodeQuality);
        } else if(encodeMode == 1) {
            return -1;
        }
        return -1;
    }

    /**
     * A null frame, such as a timed-out poll returns, yields -1 and ends the encode loop.
     */
    public int encodeFrame(byte[] data) {
        if (data == null) {
            Logger.error("encodeFromBytes data is null !!!");
            return -1;
        }
        if(encodeMode == 0)
            // amr encode
            return AmrEncode.AmrEncodeFromeByte(data);
        else if (encodeMode == 1)
            return -1;
        else
            return -1;
    }
    
    /**
     * The encode thread calls this after its loop in every case, including after an init failure.
     */
    public void closeEncoder() {
        if (encodeMode == 0) {
            // amr encode
            AmrEncode.AmrCloseEnc();
        } else if (encodeMode == 1){
        }
    }
}
