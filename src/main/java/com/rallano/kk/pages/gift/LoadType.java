/*
 * Tells GiftListCallback whether to append a page (INIT, LOAD_MORE) or replace the whole list
 * (REFRESH).
 */
package com.rallano.kk.pages.gift;

public enum LoadType
{
  INIT, 

  REFRESH,  LOAD_MORE;
}
