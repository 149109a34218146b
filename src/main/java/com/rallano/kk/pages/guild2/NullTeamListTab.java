/*
 * Supplies an empty tab for GuildHomePage. It sets up no loaders, and createAdapter returns null
 * rather than an empty adapter. Refresh, clearData and item clicks do nothing.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.widget.ListAdapter;

import com.rallano.kk.lib.list.ListSectionManager;
import com.rallano.kk.lib.ui.OverScrollListView;

class NullTeamListTab
  extends GuildContentHelper
{
  NullTeamListTab(GuildHomePage guildHomePage)
  {
    super(guildHomePage);
  }
  
  @Override
  void setupLoaders(ListSectionManager sectionManager)
  {
    
  }

  @Override
  ListAdapter createAdapter()
  {
    return null;
  }

  @Override
  void refresh(boolean refresh) {}

  @Override
  void clearData() {}
  
  @Override
  void onItemClick(OverScrollListView listView, View view, int position, long id)
  {
    
  }
}
