/*
 * Selection callback for starting a group chat. Once several conversations are picked, it opens a
 * GroupCreatePage holding them, the activity's game id and game name, and a GroupCreateCallback.
 */
package com.rallano.kk.activities;

import java.util.List;

import org.json.JSONObject;

import com.rallano.kk.pages.contacts.NamedSelectionCallback;
import com.rallano.kk.pages.group.GroupCreatePage;

class GroupChatCallback implements NamedSelectionCallback {
  final ChatCreatorActivity activity;

  public GroupChatCallback(ChatCreatorActivity activity) {
    this.activity = activity;
  }

  public String getTitle() {
    return "发起群聊";
  }

  public void onConversationSelected(JSONObject object) {
  }

  public void onConversationsSelected(List list) {
    GroupCreatePage groupCreatePage = new GroupCreatePage(activity);
    // The callback gets the same game id as the page's biz id, so the creation report matches the
    // game.
    groupCreatePage.setGroupListener(new GroupCreateCallback(activity, activity.gameId));
    groupCreatePage.setBizId(activity.gameId);
    groupCreatePage.setGameName(activity.gameName);
    // The selected list becomes the page's data.
    groupCreatePage.showWithData(list, true);
  }

  public void onCancelled() {
  }
}
