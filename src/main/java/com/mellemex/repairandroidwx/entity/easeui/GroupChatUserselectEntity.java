/*
 * One user on a group chat picker, with an image URL, a name, a number, a post name and an
 * initial, plus two flags that the picker reads and writes through the setters.
 */
package com.mellemex.repairandroidwx.entity.easeui;

/**
 * A user offered for a group chat. click is false for users that may not be picked.
 */
public class GroupChatUserselectEntity {
    private String url;
    private String name;
    private String number;
    private String postName;
    private String initial;
    /**
     * select starts false and click starts true, so a new user can be picked until setClick(false)
     * is called.
     */
    private boolean select;
    private boolean click = true;

    public GroupChatUserselectEntity() {
    }

    /**
     * The three-argument constructor leaves postName and initial null and keeps both flag
     * defaults.
     */
    public GroupChatUserselectEntity(String url, String name, String number) {
        this.url = url;
        this.name = name;
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
