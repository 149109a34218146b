/*
 * Stand-in for the outside danmaku library's timer (not in the project): a is the current time in ms.
 */
package a.a.a.b.a;

public class e {
    public long a;

    public e(long time) {
        a = time;
    }
}
