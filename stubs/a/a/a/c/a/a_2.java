/*
 * Stand-in for the outside danmaku library's view (not in the project), under its shipped names. A
 * plain renderer: items added with a(c) scroll from right to left across the view, one row each in
 * turn, from the time they were given for 4 s (divided by the settings' speed factor).
 * f() shows, a(boolean) prepares and tells the callback, l() starts the clock, i() resumes,
 * h() stops, n() clears the items (the view stays prepared), d() hides; g() prepared, j() paused.
 */
package a.a.a.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import a.a.a.a.w;
import a.a.a.b.a.a.c.a_3;
import a.a.a.b.a.c;

public class a_2 extends View {

    /** The display facts the app reads: e() is the screen density. */
    public class Displayer {
        public float e() {
            return getResources().getDisplayMetrics().density;
        }
    }

    private static final long SHOW_MS = 4000L;

    private final List<c> items = new ArrayList<c>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Displayer displayer = new Displayer();
    private w callback;
    private boolean prepared;
    private boolean paused = true;
    private long startedAt;
    private long pausedTime;

    public a_2(Context context) {
        super(context);
    }

    public void setCallback(w callback) {
        this.callback = callback;
    }

    public Displayer getDisplayer() {
        return displayer;
    }

    public void f() {
        setVisibility(VISIBLE);
    }

    public void d() {
        setVisibility(GONE);
    }

    public void a(boolean drawingCache) {
        setDrawingCacheEnabled(drawingCache);
        prepared = true;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.a();
                    }
                }
            });
        }
    }

    public boolean g() {
        return prepared;
    }

    public boolean j() {
        return paused;
    }

    public void l() {
        startedAt = SystemClock.uptimeMillis();
        paused = false;
        invalidate();
    }

    public void i() {
        if (paused) {
            startedAt = SystemClock.uptimeMillis() - pausedTime;
            paused = false;
            invalidate();
        }
    }

    public void h() {
        pausedTime = getCurrentTime();
        paused = true;
    }

    public void n() {
        synchronized (items) {
            items.clear();
        }
        paused = true;
        invalidate();
    }

    public long getCurrentTime() {
        if (startedAt == 0) {
            return 0;
        }
        return paused ? pausedTime : SystemClock.uptimeMillis() - startedAt;
    }

    public void a(c item) {
        synchronized (items) {
            items.add(item);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        long showMs = (long) (SHOW_MS / Math.max(0.1f, a_3.get().speedFactor));
        int row = 0;
        boolean more = false;
        synchronized (items) {
            for (int k = items.size() - 1; k >= 0; k--) {
                c item = items.get(k);
                long age = now - item.a_3;
                if (age > showMs) {
                    items.remove(k);
                    continue;
                }
                more = true;
                if (age < 0 || item.b == null) {
                    continue;
                }
                paint.setTextSize(item.i_2 > 0 ? item.i_2 : 24f);
                paint.setColor(item.d);
                paint.setShadowLayer(2f, 1f, 1f, item.g);
                float textWidth = paint.measureText(item.b);
                float x = getWidth() - (getWidth() + textWidth) * age / showMs;
                float y = paint.getTextSize() * (row + 1) * 1.2f;
                if (y > getHeight()) {
                    row = 0;
                    y = paint.getTextSize() * 1.2f;
                }
                canvas.drawText(item.b, x, y, paint);
                row++;
            }
        }
        if (more && !paused) {
            postInvalidateOnAnimation();
        }
    }
}
