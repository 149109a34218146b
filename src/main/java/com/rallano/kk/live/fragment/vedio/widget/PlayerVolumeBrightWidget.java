/*
 * Turns vertical swipes on the video into volume or screen-brightness changes. onGestureDown marks
 * a new touch and caches the screen size. The first scroll after it, if vertical, chooses volume
 * on the right two-fifths of the screen or brightness on the left two-fifths. Later scrolls keep
 * adjusting that mode until hideDelayed or hideImmediately clears it. Each scroll past 2 dp moves
 * the music volume by one step or the window brightness by 0.02, and the level is shown as a
 * percent.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DeviceInfo;

public class PlayerVolumeBrightWidget extends LinearLayout {

    private Context context;
    WidgetCommandListener listener;

    private ImageView volumeIcon, brightIcon;
    private TextView volumePercentText, brightPercentText;
    LinearLayout volumeLayout, brightLayout;

    private AudioManager audioManager;

    /**
     * 最大声音
     */
    private int maxVolume;
    /**
     * 当前声音
     */
    private int currentVolume;

    /**
     * Cast from the constructor context, so the widget must be created with an Activity context or
     * initViews throws ClassCastException.
     */
    private Activity activity;

    private int screenWidth;
    private int screenHeight;
    /**
     * gestureVolume and gestureBright are the values stored in gestureMode; 0 means no mode.
     */
    private final int gestureVolume = 1;
    private final int gestureBright = 2;

    /**
     * Both thresholds are 2 dp, converted to pixels on every scroll and compared against
     * distanceY; thresholdX gates volume and thresholdY gates brightness.
     */
    private final float thresholdX = 2;
    private final float thresholdY = 2;
    /**
     * Stays set across scrolls, and even across a new touch, until one of the hide methods resets
     * it to 0.
     */
    private int gestureMode = 0;
    /**
     * 亮度
     */
    private float brightness = -1;

    /**
     * True from onGestureDown until the next scroll, so only that first scroll can choose a mode.
     */
    private boolean gestureStarted = false;

    public PlayerVolumeBrightWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PlayerVolumeBrightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public PlayerVolumeBrightWidget(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(
                R.layout.video_player_volumebright_widget, this);
        volumeLayout = (LinearLayout) findViewById(R.id.gesture_volume_layout);
        brightLayout = (LinearLayout) findViewById(R.id.gesture_bright_layout);

        volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        brightPercentText = (TextView) findViewById(R.id.geture_tv_bright_percentage);

        volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        brightIcon = (ImageView) findViewById(R.id.gesture_iv_player_bright);

        activity = (Activity) context;

        audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setListener(WidgetCommandListener l) {
        listener = l;
    }

    /**
     * Clears the mode and posts VolumeBrightHideRunnable to run 500 ms later; it returns true only
     * when a mode was active.
     */
    public boolean hideDelayed() {
        if (gestureMode != 0) {
            gestureMode = 0;
            postDelayed(new VolumeBrightHideRunnable(this), 500);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like hideDelayed, but hides both overlays right away.
     */
    public boolean hideImmediately() {
        if (gestureMode != 0) {
            gestureMode = 0;
            volumeLayout.setVisibility(View.GONE);
            brightLayout.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The screen size is reread on every touch, so a rotation between gestures is picked up.
     */
    public boolean onGestureDown(MotionEvent e) {
        gestureStarted = true;
        screenWidth = DeviceInfo.getScreenWidth(context);
        screenHeight = DeviceInfo.getScreenHeight(context);
        return true;
    }

    public boolean onGestureScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        float mOldX = e1.getX(), mOldY = e1.getY();// mOldx:e1点击屏幕的x轴坐标
                                                   // mOldy:点击屏幕的y轴坐标
        int y = (int) e2.getRawY();// y:在整体布局里 滑动坐标y
        // 只处理纵向滑动
        if (Math.abs(distanceY) <= Math.abs(distanceX)) {
            // Reached when |distanceY| is not greater than |distanceX|, for example dx 5 and dy 5;
            // this ends the chance to pick a mode for this touch but keeps any existing mode.
            gestureStarted = false;
            return true;
        }
        if (gestureStarted) {
            // With screenWidth 1000, a start x above 600 picks volume, below 400 picks brightness,
            // and 400 to 600 picks neither.
            if (mOldX > screenWidth * 3.0 / 5) {// 右边滑动
                volumeLayout.setVisibility(View.VISIBLE);
                brightLayout.setVisibility(View.GONE);
                gestureMode = gestureVolume;// 滑动时为调节音量模式
            } else if (mOldX < screenWidth * 2.0 / 5) {// 左边滑动
                brightLayout.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.GONE);
                gestureMode = gestureBright;// 滑动时为调节亮度模式
            }
        }
        // 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量进度，
        // 直到离开屏幕执行下一次操作
        if (gestureMode == gestureVolume) {
            // Rereading the volume picks up changes made outside this widget before stepping.
            currentVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // A scroll under the threshold in either direction changes nothing, but the percent
            // and volume are still written.
            if (distanceY >= CommonUtils.dpToPx(context,
                    thresholdX)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动时distanceY为正
                if (currentVolume < maxVolume) {
                    currentVolume++;
                }
                // Any upward scroll restores the normal icon, even when the volume is already at
                // maximum.
                volumeIcon.setImageResource(R.drawable.img_sound);
            } else if (distanceY <= -CommonUtils.dpToPx(
                    context, thresholdX)) {// 音量调小
                if (currentVolume > 0) {
                    currentVolume--;
                    if (currentVolume == 0) {// 静音，设定静音独有的图片
                        volumeIcon
                                .setImageResource(R.drawable.img_sound_close);
                    }
                }
            }
            // Integer math rounds down; for example, 7 of a maximum of 15 gives 46%.
            int percentage = currentVolume * 100 / maxVolume;
            volumePercentText.setText(percentage + "%");
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);

        } else if (gestureMode == gestureBright) {
            // screenBrightness is negative while the window follows the system setting; for
            // example, -1 plus 0.02 gives -0.98, which the clamp below raises to 0.01.
            brightness = activity.getWindow().getAttributes().screenBrightness;
            if (distanceY >= CommonUtils.dpToPx(context,
                    thresholdY)) {// 亮度调高
                if (brightness < 1.0f) {
                    brightness += 0.02f;
                }
            } else if (distanceY <= -CommonUtils.dpToPx(
                    context, thresholdY)) {// 亮度调低
                if (brightness > 0.0f) {
                    brightness -= 0.02f;
                }
            }
            // Keeps the value within 0.01 to 1.0; for example, 0.995 plus 0.02 gives 1.015, which
            // becomes 1.0.
            if (brightness > 1.0f) {
                brightness = 1.0f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }

            // The cast truncates, so 0.579 shows 57%.
            int percentage = (int) (brightness * 100);
            brightPercentText.setText(percentage + "%");
            brightIcon
                    .setImageResource(R.drawable.img_brightness);

            // Sets brightness for this window only; the system brightness setting is left
            // unchanged.
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.screenBrightness = brightness;
            activity.getWindow().setAttributes(params);
        }
        // Cleared after every scroll, so the mode choice above happens only on the first scroll
        // after onGestureDown.
        gestureStarted = false;
        return true;
    }
}
