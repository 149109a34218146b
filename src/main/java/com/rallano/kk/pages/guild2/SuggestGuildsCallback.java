/*
 * Handles the reply to TeamListPage's guild suggestion request and, when suggestions come back,
 * opens a TeamRecommendPage over them.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.main.guild2.GuildListItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SuggestGuildsCallback extends ActionRequest
{
  final TeamListPage owner;

  SuggestGuildsCallback(TeamListPage teamListPage, int type, JSONObject request)
  {
    super(type, request);
    this.owner = teamListPage;
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    JSONObject result = response.optJSONObject("result");
    if (result != null)
    {
      // A missing err_code reads as -1 and counts as failure; only 0 goes on. The list is read
      // from the top-level response and parsed as listType 3 rows.
      int errCode = result.optInt("err_code", -1);
      if (errCode == 0)
      {
        JSONArray jsonArr = response.optJSONArray("list");
        List guildList = GuildListItem.parseList(jsonArr, 3);
        // Nothing opens once the owner page is no longer showing, or when the list is empty.
        if ((this.owner.isShowing()) && (guildList.size() > 0))
        {
          TeamRecommendPage recommendPage = new TeamRecommendPage(this.owner.getActivity(), guildList);
          recommendPage.show();
        }
      }
    }
  }
  
  @Override
  public void onError(int code, String message)
  {
    super.onError(code, message);
  }
}
