/*
 * Base for the comment API. It holds a lazily created process-wide instance and the paging state
 * that listing calls read. setPage and nextPage change page on that one shared instance, so a
 * value set by one caller carries over to every later listComments or listReplies call. Each
 * method returns a CommentService so calls can be chained.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.lib.callback.ResultCallback2;

public abstract class CommentService {
    public static CommentService instance;

    public static CommentService getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CommentService.class) {
                if (instance == null) {
                    instance = new CommentServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Sent as page_size with every listing request.
     */
    protected int pageSize = 20;
    /**
     * Starts at 0. nextPage adds one per call, for example 0 to 1, with no upper bound and no
     * reset between different objects.
     */
    protected int page = 0;

    protected CommentService() {
    }

    public CommentService setPage(int page) {
        this.page = page;
        return this;
    }

    public CommentService nextPage() {
        this.page++;
        return this;
    }


    /**
     * 获取评论列表
     */
    public abstract CommentService listComments(long objId, int objType, ResultCallback2 callback);

    /**
     * 删除评论
     */
    public abstract CommentService deleteComment(long commentId, long objId, ResultCallback2 callback);

    /**
     * 评论置顶
     */
    public abstract CommentService setCommentTop(long commentId, long objId, boolean top, ResultCallback2 callback);

    /**
     * 发表评论或者回复
     */
    public abstract CommentService postComment(CommentRequest comment, ResultCallback2 callback);

    /**
     * 获取回复列表
     */
    public abstract CommentService listReplies(long commentId, long objId, ResultCallback2 callback);

    /**
     * 获取一条评论
     */
    public abstract CommentService getComment(long commentId, long objId, ResultCallback2 callback);

}
