/*
 * Stand-in for EaseUI's com.hyphenate.easeui.domain.EaseUser (EaseUI is an outside library module
 * that is not served), with this project's fields: a chat user's nickname, organisation, post,
 * avatar and phone, as cached by db.UserHelper. Unset fields are empty strings.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname = "";
    private String orgname = "";
    private String postname = "";
    private String avatar = "";
    private String phone = "";

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The SDK's name for the nickname.
     */
    public String getNick() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
