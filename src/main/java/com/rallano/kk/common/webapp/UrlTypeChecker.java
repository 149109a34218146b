package com.rallano.kk.common.webapp;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.config.ConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检测url是否属于白名单地址
 */
public class UrlTypeChecker {
    /**
     * 允许加载的域名
     */
    private static final String[] allowedDomains = {
            "uc.cn", "9game.cn", "voicechat.example"
    };

    private static final String urlPatternString;

    static {
        // 白名单域名
        StringBuilder sb = new StringBuilder();
        sb.append("(\\bhttps?://(.*\\.)*(");
        for (String domain : allowedDomains) {
            // Dots are escaped so each name matches literally. Each alternative is followed by a
            // '|', and the deleteCharAt after the last entry removes the trailing one.
            String regex = domain.replace(".", "\\.");
            sb.append('(').append(regex).append(')')
                    .append('|');
        }

        // 配置的服务器地址
        GongHuiApplication.getInstance().getResources();
        String localhost = ConfigManager.getInstance().getBizServerHost();

        // A configured host is added as host:(port|sslPort), and is skipped when it is null or
        // already contains the list's third domain.
        if (localhost != null && !localhost.contains("voicechat.example")) {
            StringBuilder regexBuilder = new StringBuilder();
            regexBuilder
                    .append(localhost)
                    .append(':').append('(')
                    .append(ConfigManager.getInstance().getBizServerPort())
                    .append('|')
                    .append(ConfigManager.getInstance().getBizServerSslPort()).append(')');
            String regex = regexBuilder.toString().replace(".", "\\.");
            sb.append('(').append(regex).append(')')
                    .append('|');
        }

        String bizTestUrl = ConfigManager.getInstance().getWebsiteHost();
        if (bizTestUrl != null && !bizTestUrl.contains("voicechat.example")) {
            StringBuilder regexBuilder = new StringBuilder();
            regexBuilder
                    .append(bizTestUrl)
                    .append(':').append('(')
                    .append(ConfigManager.getInstance().getWebsitePort())
                    .append(')');
            String regex = regexBuilder.toString().replace(".", "\\.");
            sb.append('(').append(regex).append(')')
                    .append('|');
        }

        sb.deleteCharAt(sb.length() - 1);
        sb.append(')');
        sb.append("(:\\d+)?(/.*)*)");
        sb.append('|'); // 本地asset路径


        sb.append("(\\bfile:///android_asset/.*)");

        urlPatternString = sb.toString();
    }

    /**
     * Declared after the static block, so the pattern string is already built when this
     * initializer runs.
     */
    private static final Pattern compiledPattern = Pattern.compile(urlPatternString);

    /**
     * 返回url类型: 1 允许, 2 非法, 3 交由外部处理, 4 空url
     */
    public int getUrlType(String url) {
        if (url != null && url.length() != 0) {
            if (isAllowedUrl(url)) {
                return 1;
            } else if (isSpecialUrl(url)) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 4;
        }
    }

    private boolean isAllowedUrl(String url) {
        if (url == null) {
            return false;
        }
        Matcher matcher = compiledPattern.matcher(url);

        return matcher != null && matcher.find() && matcher.start() == 0;
    }

    private boolean isSpecialUrl(String url) {
        // 如果需要支持系统默认浏览器，可以添加特定规则判断
        return false;
    }

}
