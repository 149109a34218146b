/*
 * Callback receiving the index and text of a clicked emotion.
 */
package com.rallano.kk.lib.ui;

public interface OnEmotionClickListener {
   boolean onEmotionClick(int index, String emotion);
}
