/*
 * Common view of a gift's state: its button label, a category code and whether the user can act on
 * it.
 */
package com.rallano.kk.pages.gift.status;

public interface GiftStatus {

    public String getLabel();

    public int getCategory();

    public boolean isActionable();

}
