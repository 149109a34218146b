package com.rallano.kk.cache;

import java.io.Serializable;

/**
 * <p>KeyPair class.</p>
 *
 */
public class KeyPair implements Serializable {
    public int first;

    public int second;

    /**
     * <p>Constructor for KeyPair.</p>
     *
     * @param first a int.
     * @param second a int.
     */
    private KeyPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * <p>of.</p>
     *
     * @param first a int.
     * @param second a int.
     * @return a {@link KeyPair} object.
     */
    public static final KeyPair of(int first, int second) {
        return new KeyPair(first, second);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        // Keys match when both ints match.
        KeyPair other = (KeyPair) o;
        return first == other.first && second == other.second;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // The two ints are joined with no separator, so of(1, 23) prints "123".
        return String.valueOf(first) + second;
    }


    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Equal keys always hash alike, and swapped pairs also collide: (3, 5) and (5, 3) both
        // give 6.
        return first ^ second;
    }
}
