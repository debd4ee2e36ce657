/*
 * Wraps one list of forum message list records. The getter hands back the stored list itself, or
 * null if it was never set.
 */
package com.eltatro.oa.util.doman.shequ;

import java.util.List;

public class ForumMessageForListListModel {
    public List<ForumMessageForListModel> Messages;

    public List<ForumMessageForListModel> getMessages() {
        return Messages;
    }

    public void setMessages(List<ForumMessageForListModel> Messages) {
        this.Messages = Messages;
    }
}
