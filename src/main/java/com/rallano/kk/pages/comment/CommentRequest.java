/*
 * Serializable holder for a comment or reply request. postComment reads content, objId, objType,
 * objAuthorId, parentId and imageUrls from it.
 */
package com.rallano.kk.pages.comment;

import java.io.Serializable;
import java.util.List;

public class CommentRequest implements Serializable {

    public long commentId;
    //存在则回复
    public long parentId;
    //对象类型
    public int objType;
    //对象ID
    public long objId;
    public String title;
    //评论内容
    public String content;
    public long updateTime;
    //评论图片
    public List imageUrls;
    //评论的对象作者ID
    public int objAuthorId;
    public List replies;
    public List attachments;
}
