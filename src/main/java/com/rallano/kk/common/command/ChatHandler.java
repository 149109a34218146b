/*
 * Handles the "enter" command of the "chat" handler by first calling AppUtils.openPage, then
 * asking CacheManager for the person's info by id. The request carries a callback that holds this
 * handler, the provider and the id. The package-private overload opens a ChatPage for one user, or
 * goes back when that user's session is already the secondary session.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.jsbridge.JsBridgeHandler;
import com.rallano.kk.lib.d.annotation.MethodTags;
import com.rallano.kk.lib.d.annotation.Named;
import com.rallano.kk.lib.d.annotation.ParamValue;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.utils.AppUtils;

@Named(value = "chat")
public class ChatHandler extends JsBridgeHandler {


    @MethodTags(values = "enter")
    public void enterChatRoom(PageContextProvider provider,
                              @ParamValue(name = "id") int id) {
        PageActivity pageContext = provider.getPageContext();
        AppUtils.openPage(pageContext, "");
        EnterChatRoomCallback callback = new EnterChatRoomCallback(this, provider, id);
        CacheManager.getInstance().fetchPersonInfo(id, callback, false);
    }


    final void enterChatRoom(PageActivity pageActivity, int userId,
                             String userName, String avatarUrl) {
        KeyPair keyPair = GongHuiApplication.getInstance().getSecondarySession();
        // The key (2, userId) is the same key the new ChatPage gets below, so a match means this
        // user's chat is already showing and going back avoids stacking a second copy.
        if (keyPair != null && keyPair.first == 2
                && keyPair.second == userId) {
            //已经打开这个界面
            pageActivity.getPageManager().goBack(true, true);
            return;
        }
        ChatPage page = new ChatPage(pageActivity,
                KeyPair.of(2, userId), userName, avatarUrl);
        page.showWithData(null, true);
    }

}
