/*
 * Turns a press on the button into record start, end and cancel events for a VoiceTouchListener. A
 * press must last 200 ms before run() fires onRecordStart. Releasing after that fires onRecordEnd,
 * while dragging too far up, a cancel or an outside touch fires onRecordCancel instead.
 */
package com.rallano.kk.pages.chat.voice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.rallano.kk.R;

public class ContinuousButton extends Button implements Runnable {
    private VoiceTouchListener listener;
    private boolean cancelled = false;
    private boolean longPressPending = false;
    /**
     * Negated pixel size of input_bar_recorder_audio_outside_y, cast to int before negating. With
     * a 60.7 px dimension it becomes -60, so moves more than 60 px above the top edge cancel.
     */
    private final int outsideY;

    public ContinuousButton(Context context) {
        super(context);
        outsideY = (int) context.getResources().getDimension(R.dimen.input_bar_recorder_audio_outside_y) *-1;

    }

    public ContinuousButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        outsideY = (int) context.getResources().getDimension(R.dimen.input_bar_recorder_audio_outside_y) *-1;
    }

    public ContinuousButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outsideY = (int) context.getResources().getDimension(R.dimen.input_bar_recorder_audio_outside_y) *-1;

    }

    public void setTouchListener(VoiceTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean passToSuper = true;
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                // Stays true until the 200 ms callback runs; a release while it is still true
                // counts as a tap and sends no end event.
                longPressPending = true;
                // Drops any earlier pending start, so only one delayed run() is queued.
                removeCallbacks(this);
                postDelayed(this, 200);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // dragged above the record area: cancel and swallow the event
                if (y < outsideY) {
                    // Each further move past the line calls this again, so the listener can
                    // receive several cancels in one press.
                    cancelRecording();
                    passToSuper = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(this);
                if (!cancelled && !longPressPending && listener != null) {
                    listener.onRecordEnd(this);
                }
                longPressPending = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                longPressPending = false;
                cancelRecording();
                break;
            default:
                break;
        }

        return passToSuper ? super.onTouchEvent(event) : consumed;
    }

    private void cancelRecording() {
        cancelled = true;
        removeCallbacks(this);
        if (listener != null)
            listener.onRecordCancel(this);
    }

    @Override
    public void run() {
        longPressPending = false;
        if (listener != null) listener.onRecordStart(this);
    }
}
