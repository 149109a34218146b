/*
 * Stand-in for the outside danmaku library's view callback (not in the project), under its shipped
 * names: a() when the view is prepared, a(e) on each timer step.
 */
package a.a.a.a;

import a.a.a.b.a.e;

public interface w {
    void a();

    void a(e timer);
}
