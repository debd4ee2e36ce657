/*
 * Wraps one list of forum post list records in a public field with a getter and setter.
 */
package com.eltatro.oa.util.doman.shequ;

import java.util.List;

public class ForumPostForListListModel {
    public List<ForumPostForListModel> Posts;

    public List<ForumPostForListModel> getPosts() {
        return Posts;
    }

    public void setPosts(List<ForumPostForListModel> Posts) {
        this.Posts = Posts;
    }
}
