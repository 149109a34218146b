/*
 * Groups three objects; equality compares each position with equals.
 */
package com.rallano.kk.cache;

public class Triple {
    public Object first;

    public Object second;

    public Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Triple) {
            Triple lp = (Triple) o;
            // Every field of this triple must be non-null, or this call throws
            // NullPointerException.
            return first.equals(lp.first) && second.equals(lp.second) && third.equals(lp.third);
        }
        return false;
    }

}
