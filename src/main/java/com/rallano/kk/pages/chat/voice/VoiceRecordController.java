/*
 * Drives the press-to-talk flow between the touch listener, the VoiceEncoder and the record panel.
 * Encoder setup, stop and cancel are posted to a private QueueThread, while UI work comes back
 * through TaskRunner as small task objects. A press checks storage and the sending flag, mutes
 * music and queues setup, and a successful setup starts a 60-second countdown. A release either
 * discards an interrupted or short recording, or ends the encoder in the mode that keeps the file
 * and marks a send in progress. When the encode thread reports the file length, the controller
 * reads the duration, renames the file with its rounded seconds, hands the path to the listener
 * and clears the sending flag.
 */
package com.rallano.kk.pages.chat.voice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.concurrent.QueueThread;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter;
import com.rallano.kk.pages.chat.voice.ui.VoiceTouchListener;
import com.rallano.kk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 语音录制控制器
 *
 */
public class VoiceRecordController implements ProgressCallback, VoiceTouchListener {
    /** 最大时长, 60 秒 */
    protected final int maxDurationMs = 60 * 1000;
    /** 10秒提示 */
    protected final int warnDurationMs = 10 * 1000;
    /** 计数回调间隔, 1秒 */
    protected final int tickIntervalMs = 1000;
    /** 开始录音时间戳 */
    long recordStartTime = 0;
    /** 录音时长 */
    long recordDuration = 0;
    /** 上下文，用来获取资源等 */
    Context context;
    /** 录音编码工具类 */
    VoiceEncoder encoder;
    /** 录音浮窗 */
    VoiceRecordPresenter recordPanel;
    /** 文件路径 */
    private String recordPath;
    /** 录音计数器 */
    private RecordCountDownTimer countDownTimer;
    /** 录音结束，回传录音文件 */
    private VoiceFileListener fileListener;
    
    /**
     * Formats an elapsed millisecond count as mm:ss by wrapping it in a Date.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    
    /**
     * Set by stopAndSend and cleared in handleEncodeResult. While it is set, onRecordStart refuses
     * new recordings.
     */
    private boolean isSending = false;
    
    /**
     * The colour applied to the seconds in the last-ten-seconds hint.
     */
    private final int spanColor;
    
    private final int counterLimit = 10;
    /**
     * Counts amplitude callbacks between forwarded values and is reset on each forward.
     */
    int amplitudeCounter = 0;
    
    private AudioManager audioManager;
    private Vibrator vibrator;
    private QueueThread actionQueue;
    
    public VoiceRecordController(Context context, VoiceRecordPresenter recordPanel) {
        this.context = context;
        this.recordPanel = recordPanel;
        encoder = new VoiceEncoder(this);
        spanColor = context.getResources().getColor(R.color.voice_record_panel_span_text);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        vibrator= (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        // Encoder setup, stop and cancel tasks are posted here instead of running on the caller's
        // thread, and they are processed from this started queue.
        actionQueue = new QueueThread("VoiceRecordActionQueue");
        actionQueue.start();
    }
    
    public void setFileListener(VoiceFileListener fileListener) {
        this.fileListener = fileListener;
    }
    
    /**
     * The constructor starts the queue thread, and this is the only place it is quit.
     */
    public void shutdown() {
        if (actionQueue != null) {
            actionQueue.quit();
        }
    }

    /**
     * 静音
     */
    private void muteAudio() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    
    /**
     * 撤销静音
     */
    private void unmuteAudio() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * 开始录音
     */
    final void startRecording() {
        // Runs after a successful setup. Because the start time is set here, onRecordEnd sees 0
        // until setup has finished and treats such a release as an interruption.
        recordPanel.setHint(context.getString(R.string.voice_recording));
        // 先停止之前的计时器
        cancelTimer();
        // 开始计时
        countDownTimer = new RecordCountDownTimer(this, maxDurationMs, tickIntervalMs);
        countDownTimer.start();
        recordStartTime = System.currentTimeMillis();
        // 显示录音时间
        updateRemainingTime(maxDurationMs - 1);
    }
    
    /**
     * 停止计时器
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // A zero start time marks that no recording is active, which onRecordEnd checks.
        recordStartTime = 0;
    }
    
    /**
     * 延迟200毫秒后结束录音并发送
     */
    final void scheduleStopRecording() {
        // This is called from the countdown's onFinish. FinishRecordTask dismisses the panel and
        // then sends.
        TaskRunner.postDelayed(200, new FinishRecordTask(this));
    }
    
    /**
     * 更新剩余录音时间
     * @param millisInterval 剩余毫秒数
     */
    void updateRemainingTime(long millisInterval) {
        // 四舍五入
        long roundTime = (millisInterval + 500) / 1000 * 1000;
        // 最后十秒给出提示
        if (roundTime <= warnDurationMs) {
            // Rounded to whole seconds: 9,400 ms becomes 9,000 and 9,500 becomes 10,000. At 10
            // seconds or below, the hint shows the count.
            int seconds = (int) (roundTime / 1000);
            String tips = context.getString(R.string.voice_record_remain_time, seconds);
            SpannableString str = new SpannableString(tips);
            ForegroundColorSpan span = new ForegroundColorSpan(spanColor);
            // The span covers characters 4 to 5 for one-digit counts and 4 to 6 for two digits,
            // for example 9 gives end 5 and 10 gives end 6.
            int end = 4 + (seconds / 10 > 0 ? 2 :1);
            str.setSpan(span, 4, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            recordPanel.setHint(str);
        }
        // Elapsed time is the maximum minus the rounded remaining time. For example, 43,200 ms
        // remaining rounds to 43,000 and shows 00:17.
        long temp = Math.abs(maxDurationMs - roundTime);
        recordPanel.setDuration(timeFormat.format(new Date(temp)));
    }

    @Override
    public void onRecordStart(View v) {
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(context, "检测不到SD卡, 进行录音", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isSending) {
            Toast.makeText(context, "上一条信息发送中", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Logger.verbose("starting voice record ... ");
        VoicePlayer.getInstance().stopPlayback();
        // Music stays muted while recording. Each stop, cancel and interrupt path in this class
        // unmutes it, and the early returns above happen before muting.
        muteAudio();
        vibrator.vibrate(100);
        recordPanel.display();
        // Setup runs on the action queue, and its result returns through onRecorderInitResult and
        // InitResultTask.
        initRecorderAsync();
    }

    @Override
    public void onRecordCancel(View v) {
        Logger.verbose("cancel voice record ... ");
        cleanupRecording();
        cancelRecording();
    }
    
    @Override
    public void onRecordEnd(View v) {
        // A zero start time means setup has not completed or cleanup already ran. The encoder is
        // stopped, and a too-short notice is posted after that.
        if (recordStartTime == 0) {
            Logger.verbose("interrupt voice record ... ");
            interruptRecording();
        } else {
            Logger.verbose("end voice record ... ");
            recordDuration =  System.currentTimeMillis() - recordStartTime;
            // Under one second with the panel still showing, the recording is discarded with a
            // notice. Otherwise it goes to stopAndSend.
            if (recordDuration < 1000 && recordPanel.isShowing()) {
                cancelRecording();
                Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
            } else {
                stopAndSend();
            }
            // Cleanup runs after either branch, so the timer stops and a later release sees a zero
            // start time.
            cleanupRecording();
        }
    }
    
    private void interruptRecording() {
        unmuteAudio();
        actionQueue.post(new StopRecordingAndNotifyTask(this));
    }
    
    /**
     * Queues encoder.stopRecording. The stopped state makes the encode thread delete the output.
     */
    private void cancelRecording() {
        unmuteAudio();
        actionQueue.post(new StopRecordingOnlyTask(this));
    }
    
    /**
     * Queues encoder.cancelRecording. The idle state lets the encode thread finish the file and
     * call onProgress with its length, which starts delivery.
     */
    private void cancelEncoding() {
        unmuteAudio();
        actionQueue.post(new CancelRecordingTask(this));
    }

    private void initRecorderAsync() {
        actionQueue.post(new InitRecorderTask(this));
    }
    
    void onRecorderInitResult(Pair<Boolean, String> result) {
        TaskRunner.post(new InitResultTask(this, result));
    }
    
    /**
     * Runs on the action queue. It returns (true, null) on success, or (false, message) for the
     * first failed step: permission, temp file or encoder start.
     */
    final Pair<Boolean, String> initRecorder() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return new Pair<Boolean, String>(false, "KK没有录音权限");
        } 
        
        recordPath = createVoiceFilePath();
        if (recordPath == null) {
            return new Pair<Boolean, String>(false, "创建录音缓存失败");
        } 
        
        // A true preference value selects startRecording with quality 1 and false selects
        // startLowRecording with quality 6. A missing value counts as true.
        boolean hq = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_use_low_record_mode", true);
        if (hq ? !encoder.startRecording(recordPath) : !encoder.startLowRecording(recordPath)) {
            return new Pair<Boolean, String>(false, "录音失败，请检查录音设备");
        } 
        
        Logger.verbose("init voice recorder ok ... ");
        return new Pair<Boolean, String>(true, null);
    }

    
    /**
     * 录音临时文件路径
     */
    protected String createVoiceFilePath() {
        // The file is named after the current millisecond in voice_tmp. An existing file of that
        // name is reused, and a false from createNewFile still returns the path.
        String path = FileUtils.getDirectory(context, "voice_tmp").getAbsolutePath();
        File file = new File(path  + File.separator + System.currentTimeMillis());
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    Logger.verbose("create voice tmp file ok ... ");
                }
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 清理录音状态，包括计时器
     */
    final void cleanupRecording() {
        cancelTimer();
        recordPanel.dismiss();
    }

    /**
     * 结束录音，准备发送
     */
    final void stopAndSend() {
        // isSending stays true until handleEncodeResult runs, which blocks new presses meanwhile.
        cancelEncoding();
        isSending = true;
    }

    /**
     * Called from the encode thread. A file of 100 bytes or less counts as failed (-1) without its
     * duration being read.
     */
    @Override
    public void onProgress(long fileLength) {
        Logger.verbose("voice encode complete ... >>> " + fileLength);
        postEncodeResult(fileLength > 100 ? getFileDuration() : -1);
    }
    
    private int getFileDuration() {
        return VoiceFilePlayer.getInstance().getFileDuration(recordPath);
    }
    
    private void postEncodeResult(int duration) {
        TaskRunner.post(new EncodeResultTask(this, duration));
    }
    
    /**
     * Runs once TaskRunner posts it. It resets the path, sending flag and duration for both
     * outcomes, so the next press is accepted.
     */
    void handleEncodeResult(int duration) {
        if (duration == -1) {
            // 处理编码失败或没有获得时长
            Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
        } else {
            deliverVoice(duration);
        }
        
        recordPath = null;
        isSending = false;
        recordDuration = 0;
    }
    
    /**
     * 按时长重命名录音文件并回传
     */
    private void deliverVoice(int duration) {
        // Without a listener, the file is neither renamed nor delivered.
        if (fileListener != null) {
            // Rounds milliseconds to whole seconds: 59,600 ms becomes 60, and 60,700 ms would
            // become 61, which the check below caps at 60.
            int newDuration = (int) Math.round(duration / 1000.00);
            if (newDuration * 1000 > maxDurationMs) {//如果时长四舍五入之后超过60秒，还是按60秒算
            	newDuration = 60;
            }
            // The renamed path replaces recordPath and is the path the listener receives.
            String rename = VoiceUtils.renameWithIndex(new File(recordPath), newDuration);
            recordPath = rename;
            fileListener.onVoiceFileReady(recordPath);
        }
    }

    @Override
    public void onProgress(final int amplitude) {
        // Forwards one value in every 11. The counter climbs from 0 to 10 over ten calls, and the
        // eleventh call posts the value and resets the counter.
        if (amplitudeCounter < counterLimit) {
            amplitudeCounter++;
        } else {
            amplitudeCounter = 0;
            TaskRunner.post(new AmplitudeTask(this, amplitude));
        }
    }

}
