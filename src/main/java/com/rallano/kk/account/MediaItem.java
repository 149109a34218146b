/*
 * Describes one media entry by label, url and size, with value equality over all three fields.
 */
package com.rallano.kk.account;

import java.io.Serializable;

/**
 * <p>
 * MediaItem class.
 * </p>
 *
 */
public class MediaItem implements Serializable {
    public String label;

    public String url;

    /**
     * 媒体大小
     */
    public long size;

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaItem mediaItem = (MediaItem) o;

        if (size != mediaItem.size) return false;
        if (label != null ? !label.equals(mediaItem.label) : mediaItem.label != null) return false;
        return !(url != null ? !url.equals(mediaItem.url) : mediaItem.url != null);

    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        // Folds the 64-bit size into an int. Size 4294967297 XOR its upper half 1 gives
        // 4294967296, whose low 32 bits are 0.
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }
}
