/*
 * Stand-in for the outside danmaku library's global settings (not in the project). a(style, value)
 * gives the one settings object; its setters chain: a(boolean) duplicate merging, a(int) the scroll
 * limit, a(map) the most lines per type, b(map) overlapping per type, a(float) the scroll speed factor.
 */
package a.a.a.b.a.a.c;

import java.util.HashMap;

public class a_3 {

    private static final a_3 settings = new a_3();

    public int style;
    public float styleValue;
    public boolean mergeDuplicates;
    public int limit;
    public HashMap<Integer, Integer> maxLines;
    public HashMap<Integer, Boolean> overlapping;
    public float speedFactor = 1.0f;

    public static a_3 a(int style, float value) {
        settings.style = style;
        settings.styleValue = value;
        return settings;
    }

    public static a_3 get() {
        return settings;
    }

    public a_3 a(boolean merge) {
        mergeDuplicates = merge;
        return this;
    }

    public a_3 a(int limit) {
        this.limit = limit;
        return this;
    }

    public a_3 a(HashMap<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public a_3 b(HashMap<Integer, Boolean> overlapping) {
        this.overlapping = overlapping;
        return this;
    }

    public a_3 a(float speedFactor) {
        this.speedFactor = speedFactor;
        return this;
    }
}
