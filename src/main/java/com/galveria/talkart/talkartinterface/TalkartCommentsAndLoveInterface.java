/*
 * Contract for a screen that shows a work with its comments and likes. The subject map is the data
 * to submit, while comments and likes are string maps that can be set, appended or removed.
 * getCommentsLastId supplies the cursor for fetching the next page of comments.
 */
package com.galveria.talkart.talkartinterface;

import java.util.ArrayList;
import java.util.HashMap;

public interface TalkartCommentsAndLoveInterface {
    /**
     * 获取作品数据，需是有可以提交的数据的数据源
     */
    HashMap<String, Object> getSubjectData();

    void setSubjectData(HashMap<String, Object> map);

    void setCommentsList(ArrayList<HashMap<String, String>> list);

    //添加评论数据
    void addComments(HashMap<String, String> map);

    //添加评论列表数据
    void addCommentsList(ArrayList<HashMap<String, String>> list);

    void removeComments(HashMap<String, String> map, int position);

    //添加回复数据
    void replyComment(String uid, String commentId, String content);

    //获取点赞列表
    ArrayList<HashMap<String, String>> getLoveList();

    //设置点赞列表数据
    void setLoveList(ArrayList<HashMap<String, String>> list);

    //添加点赞数据
    void addLove(HashMap<String, String> map);

    //移除点赞数据
    void removeLove();

    //获取评论列表最后一条评论的Id，获取下一页数据
    String getCommentsLastId();

    void reportComment(String commentId);
}
