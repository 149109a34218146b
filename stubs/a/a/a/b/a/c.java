/*
 * Stand-in for the outside danmaku library's item (not in the project), with the fields the app sets:
 * b the text, k the priority, s live, a_3 the time (ms) it shows at, i_2 the text size, d the text
 * colour, g the shadow colour.
 */
package a.a.a.b.a;

public class c {
    public String b;
    public int k;
    public boolean s;
    public long a_3;
    public float i_2;
    public int d;
    public int g;
}
