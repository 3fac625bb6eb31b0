package com.mellemex.repairandroidbx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.model.entity_user.BxUserEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The stored session of the request side: login data, server address, flags and counters, each a
 * value kept in SharedPreferences under its own key, plus the current user (instance), kept as
 * the user record of the last login or user-info answer.
 */
public class UserSession {
    private static final String PREFS_NAME = "bx_session";

    /** 登录账号 (咻咻号) */
    public static final Value<String> ACCOUNT = new Value<>("account", "");
    public static final Value<String> PASSWORD = new Value<>("password", "");
    public static final Value<ArrayList<String>> ACCOUNT_HISTORY = new Value<>("account_history", null,
            new TypeToken<ArrayList<String>>() {
            }.getType());
    /** Logged in and not logged out since: the password is filled in on the login screen. */
    public static final Value<Boolean> loggedIn = new Value<>("logged_in", false);
    public static final Value<String> TOKEN = new Value<>("token", "");
    /** Server address reported by getDomainName, "" until then. */
    public static final Value<String> DOMAIN_NAME = new Value<>("domain_name", "");
    public static final Value<String> PRODUCT_NAME = new Value<>("product_name", "");
    public static final Value<String> PRODUCT_TYPE = new Value<>("product_type", "");
    public static final Value<String> LOGO_URL = new Value<>("logo_url", "");
    public static final Value<String> LOGIN_BG_URL = new Value<>("login_bg_url", "");
    /** Enterprise (administrator) account. */
    public static final Value<Boolean> IS_ADMIN = new Value<>("is_admin", false);
    public static final Value<Boolean> HAS_SIGNATURE = new Value<>("has_signature", false);
    /** The user is bound to an organisation. */
    public static final Value<Boolean> ORG_BOUND = new Value<>("org_bound", false);
    /** The user's organisation is bound to a parent enterprise. */
    public static final Value<Boolean> PARENT_ORG_BOUND = new Value<>("parent_org_bound", false);
    public static final Value<Integer> ORG_LEVEL = new Value<>("org_level", 0);
    public static final Value<Integer> ORG_ROLE = new Value<>("org_role", 0);
    public static final Value<Boolean> SHOW_NOTICE = new Value<>("show_notice", false);
    /** The chat server ended the session because the account logged in on another device. */
    public static final Value<Boolean> LOGGED_IN_ELSEWHERE = new Value<>("logged_in_elsewhere", false);

    public static final Value<Boolean> guideShown = new Value<>("guide_shown", false);
    /** Push alias of the current user. */
    public static final Value<String> alias = new Value<>("alias", "");
    public static final Value<Integer> selectedRole = new Value<>("selected_role", 0);
    public static final Value<Integer> userType = new Value<>("user_type", 0);
    public static final Value<Boolean> loginBlocked = new Value<>("login_blocked", false);
    public static final Value<Boolean> updateAvailable = new Value<>("update_available", false);
    /** Unread system messages. */
    public static final Value<Integer> unreadCount = new Value<>("unread_count", 0);
    public static final Value<Integer> workOrderBadge = new Value<>("work_order_badge", 0);
    public static final Value<Integer> noticeBadge = new Value<>("notice_badge", 0);
    public static final Value<Integer> approveBadge = new Value<>("approve_badge", 0);
    public static final Value<Integer> contactBadge = new Value<>("contact_badge", 0);
    public static final Value<Integer> functionBadge = new Value<>("function_badge", 0);
    /** Signature in use: 0 none, 1 electronic seal, 2 hand signature. */
    public static final Value<Integer> signStatus = new Value<>("sign_status", 0);
    public static final Value<String> signatureId = new Value<>("signature_id", "");
    public static final Value<String> signatureUrl = new Value<>("signature_url", "");

    public static final CurrentUser instance = new CurrentUser();

    private static SharedPreferences prefs() {
        return Myapplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One stored value. It is kept as JSON text, so any Gson type works; a missing key reads as
     * the default.
     */
    public static class Value<T> {
        private static final Gson GSON = new Gson();
        private final String key;
        private final T defaultValue;
        private final Type type;

        public Value(String key, T defaultValue) {
            this(key, defaultValue, defaultValue.getClass());
        }

        public Value(String key, T defaultValue, Type type) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.type = type;
        }

        public T get() {
            String json = prefs().getString(key, null);
            if (json == null) {
                return defaultValue;
            }
            T value = GSON.fromJson(json, type);
            return value == null ? defaultValue : value;
        }

        /**
         * null removes the value, so it reads as the default again.
         */
        public void set(T value) {
            if (value == null) {
                prefs().edit().remove(key).apply();
            } else {
                prefs().edit().putString(key, GSON.toJson(value, type)).apply();
            }
        }
    }

    /**
     * The logged-in user. getUser never returns null: without a stored record it is an empty one.
     * The string getters return "" for a missing field.
     */
    public static class CurrentUser {
        private final Value<BxUserEntity> stored = new Value<>("user", null, BxUserEntity.class);
        private BxUserEntity user;

        public synchronized BxUserEntity getUser() {
            if (user == null) {
                user = stored.get();
                if (user == null) {
                    user = new BxUserEntity();
                }
            }
            return user;
        }

        public synchronized void saveUser(BxUserEntity bxUserEntity) {
            user = bxUserEntity;
            stored.set(bxUserEntity);
        }

        public synchronized void clear() {
            user = null;
            stored.set(null);
        }

        public String getUserName() {
            return text(getUser().getUserName());
        }

        /** 咻咻号, also the user's chat id. */
        public String getShootCode() {
            return text(getUser().getPShootCode());
        }

        public String getOrgId() {
            return text(getUser().getOrgID());
        }

        public String getRoleId() {
            return text(getUser().getRoleID());
        }

        public String getPhone() {
            return text(getUser().getMobilePhone());
        }

        public void setPhone(String phone) {
            BxUserEntity bxUserEntity = getUser();
            bxUserEntity.setMobilePhone(phone);
            saveUser(bxUserEntity);
        }

        public String getIconPath() {
            return text(getUser().getIconHead());
        }

        /** The user's own organisation. */
        public String getFirmName() {
            return text(getUser().getOrgName());
        }

        public String getFirmCode() {
            return text(getUser().getEShootCode());
        }

        /** The enterprise a person is bound to: the user's organisation. */
        public String getBoundFirmName() {
            return getFirmName();
        }

        public String getBoundFirmCode() {
            return getFirmCode();
        }

        private static String text(String s) {
            return s == null ? "" : s;
        }
    }
}
