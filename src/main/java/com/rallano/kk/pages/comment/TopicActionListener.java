/*
 * Receives the session id after a topic delete, essence or top change succeeds.
 */
package com.rallano.kk.pages.comment;

public interface TopicActionListener {
    void onRefresh();
    void onDelete(long id);
    void onEssence(long id);
    void onTop(long id);

}
