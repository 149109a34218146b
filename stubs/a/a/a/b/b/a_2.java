/*
 * Stand-in for the outside danmaku library's item factory (not in the project): a(type) makes an
 * item of that type (1, scrolling right to left, is the only one this stand-in draws), or null.
 */
package a.a.a.b.b;

import a.a.a.b.a.c;

public class a_2 {
    public static c a(int type) {
        return type == 1 ? new c() : null;
    }
}
