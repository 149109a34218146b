/*
 * Declares an abstract comment data source: one lazily created shared instance, the page state for
 * paged loads, and abstract operations to load, submit, like and report comments. Each operation
 * reports through a DataCallback and returns the helper, so calls can be chained.
 */
package com.rallano.kk.pages.topic.biz;

import android.net.Uri;

import com.rallano.kk.lib.callback.DataCallback;

import java.io.Serializable;
import java.util.List;

public abstract class CommentDataHelper {
    public static CommentDataHelper instance;
    protected int pageSize = 20;
    /**
     * Pages count up from 0; nextPage adds one, so setPage(0).nextPage() leaves page at 1.
     */
    protected int page = 0;


    /**
     * Builds a DefaultCommentDataHelper on first call; the second null check under the lock stops
     * a thread that waited there from replacing the instance another thread just built.
     */
    public static CommentDataHelper getInstance() {
        if (instance == null) {
            synchronized (CommentDataHelper.class) {
                if (instance == null) {
                    instance = new DefaultCommentDataHelper();
                }
            }
        }
        return instance;
    }

    protected CommentDataHelper() {
    }

    /**
     * Page state lives on the one shared instance, so it is seen by every caller of getInstance.
     */
    public CommentDataHelper setPage(int page) {

        this.page = page;

        return this;
    }


    public CommentDataHelper nextPage() {

        this.page += 1;

        return this;
    }


    public abstract CommentDataHelper loadComments(long artId, int sort, DataCallback listener);

    public abstract CommentDataHelper loadReplies(long artId, long replyToID, DataCallback listener);

    public abstract CommentDataHelper loadCommentsWithRefresh(long artId, long replyToId, boolean isHotReply, DataCallback listener);

    public abstract CommentDataHelper submitComment(Comment comment, DataCallback listener);

    public abstract CommentDataHelper likeComment(long artId, long commentId, DataCallback listener);


    public abstract CommentDataHelper reportComment(long cmt_user_id, long reporter, DataCallback listener);

    /**
     * Plain public-field holder that submitComment takes.
     */
    public static class Comment implements Serializable {
        public long userId;
        public long commentId;
        public long replyToId;
        public String nickname;
        public String content;
        public List<String> textList;
        public int status;
        public long createTime;
        public int floor;


        public List<Uri> imageUris;
        public List<Uri> thumbnailUris;
    }
}
