/*
 * Stand-in for the outside video player SDK's statistics hook (not in the project): the player hands
 * its collected play statistics to upload(), which says whether they were taken.
 */
package com.UCMobile.Apollo;

import java.util.HashMap;

public interface IVideoStatistic {
    boolean upload(HashMap cache);
}
