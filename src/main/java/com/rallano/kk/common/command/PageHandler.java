/*
 * JavaScript bridge handler registered under the name "page". Its tagged methods let web content
 * open dialogs and share or gallery screens, close the top page, and navigate to native pages by
 * target name. Dialog buttons carry action strings that the listener classes later feed back into
 * executeAction, which dispatches them by prefix. Native navigation in gotoPage is a long chain of
 * target comparisons, with a lazily built lookup table as the final fallback.
 */
package com.rallano.kk.common.command;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.rallano.kk.account.SenderRole;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.webapp.AppWebView;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.jsbridge.JsBridgeHandler;
import com.rallano.kk.lib.d.annotation.MethodTags;
import com.rallano.kk.lib.d.annotation.Named;
import com.rallano.kk.lib.d.annotation.ParamValue;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageManager;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage2;
import com.rallano.kk.pages.guildgift.GuildGiftPackPage;
import com.rallano.kk.pages.giftlist.GiftTabPage;
import com.rallano.kk.pages.gift.GiftTabsPage;
import com.rallano.kk.pages.group.GroupInfoPage;
import com.rallano.kk.pages.group.SearchGroupPage;
import com.rallano.kk.pages.guild.GuildInfoPage;
import com.rallano.kk.pages.guild.GuildMemberPage;
import com.rallano.kk.pages.guild.InviteGuildPage;
import com.rallano.kk.pages.giftpack2.ShareAreaPage;
import com.rallano.kk.pages.guild2.GuildHomePage;
import com.rallano.kk.pages.contacts.FindFriendPage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.miuihelp.MiuiPermissionGuide;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.personal.EarnCoinPage;
import com.rallano.kk.pages.personal.GroupListPage;
import com.rallano.kk.pages.personal.InstalledGameListPage;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.personal.PersonalAttentionPage;
import com.rallano.kk.pages.personal.PersonalInfoPage;
import com.rallano.kk.pages.personal.PersonalSettingPage;
import com.rallano.kk.pages.search.SearchHomePage;
import com.rallano.kk.pages.share.SharePage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Named(value = "page")
public class PageHandler extends JsBridgeHandler {

    /**
     * Lazily built map from simple target names to page classes that are opened with no arguments.
     * It stays null until a gotoPage call first falls through to the final branch.
     */
    private Map mSimplePageClassMap;

    /**
     * Shows a one-button alert whose action string is attached as the dialog's cancel listener and
     * run through executeAction when that listener fires. cancel_on_touch counts as enabled only
     * when it is exactly "true"; the back-press flag is passed on raw to CancelOnBackDialog.
     */
    @MethodTags(values = "alertDialog")
    public void showAlertDialog(PageContextProvider webContext,
            @ParamValue(name = "text") String text,
            @ParamValue(name = "button", defaultValue = "确定") String buttonText,
            @ParamValue(name = "cancel_on_touch", defaultValue = "true") String cancelable,
            @ParamValue(name = "cancel_on_back_press", defaultValue = "true") String cancelOnBack,
            @ParamValue(name = "action") String action) {
        new CancelOnBackDialog(this, webContext.getPageContext(), cancelOnBack)
        .setButtonText(buttonText)
        .setCancelListener(new ActionClickListener(this, webContext, action))
        .setAlertText(text)
        .setCancelable("true".equals(cancelable))
        .show();
    }

    /**
     * Shows a two-button question dialog. ActionDialogListener gives confirm and cancel their own
     * action strings, and either may be omitted so that executeAction skips it.
     */
    @MethodTags(values = "questionDialog")
    public void showQuestionDialog(PageContextProvider webContext,
            @ParamValue(name = "text") String text,
            @ParamValue(name = "confirmButton", defaultValue = "确定") String positiveText,
            @ParamValue(name = "confirmAction") String confirmAction,
            @ParamValue(name = "cancelButton", defaultValue = "取消") String negativeText,
            @ParamValue(name = "cancelAction") String cancelAction) {
        new QuestionAlertDialog(webContext.getPageContext(),
                new ActionDialogListener(this, webContext, confirmAction, cancelAction))
                .setAlertText(text)
                .setConfirmText(positiveText)
                .setCancelText(negativeText)
                .show();
    }

    /**
     * Opens the share page for a title and URL, with a fixed "biz_type" of 10 and external sharing
     * turned off.
     */
    @MethodTags(values = "share")
    public void showSharePage(PageContextProvider webContext,
            @ParamValue(name = "title") String title,
            @ParamValue(name = "url") String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("biz_type", 10);
        bundle.putBoolean("support_external_share", false);
        (new SharePage(webContext.getPageContext())).showWithData(bundle, true);
    }

    final void executeAction(PageContextProvider pcp, String action) {
        if (action == null || action.length() == 0) return;
        if (action.startsWith("kk://")) {
            GongHuiApplication.getInstance().getRouter().route(pcp, action);
        } else if (action.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", action);
            pcp.getPageContext().showPage(WebBrowserPage.class, true, bundle);
        } else if (action.startsWith("javascript:")) {
            if (pcp instanceof AppWebView) {
                ((AppWebView) pcp).loadUrl(action);
            }
        } else {
            Logger.warn("Wrong action? " + action);
        }
    }

    /**
     * Tagged both "close" and "hide". It pops the top page, with the animation flag defaulting to
     * true.
     */
    @MethodTags(values = {"close", "hide"})
    public void hideTopPage(PageContextProvider webContext, @ParamValue(name = "anim", defaultValue = "true") boolean anim) {
        webContext.getPageContext().getPageManager().popPage(true, anim);
    }

    /**
     * Synchronized, with the null check inside, so concurrent callers build the map once. The map
     * is fully filled before it is assigned to the field.
     */
    private synchronized void buildSimplePageClassMap() {
        if (mSimplePageClassMap == null) {
            HashMap map = new HashMap();

            map.put("myGift", GiftTabsPage.class);
            map.put("myAttention", PersonalAttentionPage.class);
            map.put("groupList", GroupListPage.class);
            map.put("gameInstalledList", InstalledGameListPage.class);
            map.put("personalInfo", PersonalInfoPage.class);
            map.put("setting", PersonalSettingPage.class);
            map.put("promoteGuild", InviteGuildPage.class);
            map.put("guildMember", GuildMemberPage.class);
            map.put("friendSearch", FindFriendPage.class);
            map.put("gameSearch", SearchHomePage.class);
            map.put("earnCoin", EarnCoinPage.class);

            mSimplePageClassMap = map;
        }
    }

    /**
     * Opens a native page chosen by target. How id and extra are read depends on the target: id is
     * narrowed to int for most pages, and extra may be a number, a tab name, a URL part or a
     * title. Some branches ignore anim and always animate. An unknown target that is also absent
     * from the simple map does nothing.
     */
    @MethodTags(values = {"goto"})
    public void gotoPage(PageContextProvider webContext,
            @ParamValue(name = "target") String target,
            @ParamValue(name = "id") long id,
            @ParamValue(name = "extra") String extra,
            @ParamValue(name = "anim", defaultValue = "true") boolean anim) {
        // A missing target is treated as a caller error and thrown, not ignored.
        if (target == null || target.length() == 0) {
            throw new IllegalArgumentException("Argument 'target' not found");
        }
        PageActivity activity = webContext.getPageContext();
        // Both targets open the same detail page with a Pair of id and type. The type is extra
        // parsed as an int, or else the campaign sender role's code. A non-numeric extra throws
        // NumberFormatException.
        if (target.equals("activityDetail") || target.equals("topicDetail")) {
            int activityType;
            if (extra != null && extra.length() != 0) {
                activityType = Integer.parseInt(extra);
            } else {
                activityType = SenderRole.CAMPAIGN.getCode();
            }
            activity.showPage(OperateActivityDetailPage.class, anim, new Pair(id, activityType));
        } else if (target.equals("gameDetail")) {
            activity.showPage(GameDetailPage.class, anim, (int) id);
            // After the page is opened, a fixed report string is recorded quietly through the
            // database helper.
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_game_bar`13``");
        } else if (target.equals("giftDetail")) {
            activity.showPage(GiftDetailPage2.class, anim, id);
        } else if (target.equals("gameGift")) {
            // Constructed directly and always shown animated. extra is passed through as the
            // page's string argument.
            new GiftTabPage(webContext.getPageContext(), (int) id, extra).showWithData(null, true);
        } else if (target.equals("memberHome")) {
            // the current user's own id does not open a member page
            if (id != GongHuiApplication.getInstance().getCurrentUser().userId) {
                activity.showPage(MemberInfoPage.class, true, (int) id);
            }
        } else if (target.equals("guildHome")) {
            activity.showPage(GuildInfoPage.class, anim, (int) id);
        } else if (target.equals("imageViewer")) {
            ImageViewerActivity.startViewer(activity, extra);
        } else if (target.equals("main") && extra != null) {
            int index;
            // Tab names map to positions 0 to 4, so "activity" gives 2. Any other name gives -1,
            // which is still passed to selectTab or stored.
            if (extra.equals("recent")) {
                index = 0;
            } else if (extra.equals("guild")) {
                index = 1;
            } else if (extra.equals("activity")) {
                index = 2;
            } else if (extra.equals("contact")) {
                index = 3;
            } else if (extra.equals("personal")) {
                index = 4;
            } else {
                index = -1;
            }
            PageManager manager = activity.getPageManager();
            AnimatedPage page = (AnimatedPage) manager.getRootPage();
            // If the bottom page is already MainPage, the tab is switched in place. Otherwise the
            // index is stored as the pending tab, and every page above it is popped. With 4 pages, 3 are
            // popped.
            if (page instanceof MainPage) {
                ((MainPage) page).selectTab(index);
            } else {
                GongHuiApplication.getInstance().setTabIndex(index);
                manager.popPages(manager.getPageCount() - 1, true, false);
            }
        } else if (target.equals("gameSearch")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", extra);
            bundle.putInt("search_type", (int) id);
            activity.showPage(SearchHomePage.class, true, bundle);
        } else if (target.equals("systemAppDetail")) {
            MiuiPermissionGuide.openAppSettings(activity);
        } else if (target.equals("shareSpace")) {
            activity.showPage(ShareAreaPage.class, anim);
        } else if (target.equals("groupDetail")) {
            // If put throws, extraObj is already an empty JSONObject, so the group page still
            // opens, only without group_id.
            JSONObject extraObj = null;
            try {
                extraObj = new JSONObject();
                extraObj.put("group_id", (int)id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.showPage(GroupInfoPage.class, anim, extraObj);
        } else if (target.equals("groupMemberHome")) {
            // This is the group package's MemberInfoPage, not the imported one. extra is parsed to
            // an int, defaulting to 0, and paired with the id.
            new com.rallano.kk.pages.group.MemberInfoPage(webContext.getPageContext()).showWithData(new Pair((int) id, CommonUtils.parseIntOrDefault(extra, 0)), anim);
        } else if (target.equals("SearchGroupPage")) {
            new SearchGroupPage(webContext.getPageContext()).showWithData(extra, anim);
        } else if ("teamHomePage".equals(target)) {
            activity.showPage(GuildHomePage.class, anim, (int) id);
        } else if (target.equals("matchDetailPage")) {
            // extra is turned into a full API URL, which is opened as a web page.
            AppUtils.openWebPageNoCacheNoControls(activity,
                    AppUtils.buildApiUrl(extra));
        } else if (target.equals("guildGift")) {
            new GuildGiftPackPage(activity, (int) id).showWithData(null, true);
        } else if (target.equals("livePage")) {
            AppUtils.openLiveRoom((int) id);
        } else {
            // Fallback for pages that take no arguments. The map is built on first use, and an
            // unknown name yields null, which is ignored.
            buildSimplePageClassMap();
            Class clazz = (Class) mSimplePageClassMap.get(target);
            if (clazz != null) activity.showPage(clazz, anim);
        }
    }

    /**
     * Opens the image viewer on a backtick-separated URL list, starting at pos. For example,
     * "a.jpg`b.jpg" with pos 1 passes a two-item list and position 1.
     */
    @MethodTags(values = "gallery")
    public void showGalleryPage(PageContextProvider webContext, @ParamValue(name = "urls") String urls,
            @ParamValue(name = "pos", defaultValue = "0") int position) {
        if (TextUtils.isEmpty(urls)) {
            throw new IllegalArgumentException("Argument 'urls' not found");
        }
        // Backtick is not special in a regex, so it splits literally. split drops trailing empty
        // parts, so "a`b`" gives two items, while "`a" keeps a leading empty string.
        String[] split = urls.split("`");
        ArrayList list = new ArrayList(split.length);

        for (int i = 0; i < split.length; i++) {
            list.add(split[i]);
        }
        ImageViewerActivity.startViewer(webContext.getPageContext(), list, position);
    }
}
