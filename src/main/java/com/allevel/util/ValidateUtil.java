/*
 * Checks form fields against fixed patterns after trimming surrounding spaces. It also checks
 * password length and shows a toast explaining any failure. The phone aliases all call
 * isPhoneNumber.
 */
package com.allevel.util;

import java.util.regex.Pattern;

/**
 * 表单校验
 */
public class ValidateUtil {

    /**
     * A 1, then a digit from 3 to 9, then nine digits: 11 digits in all, such as 13812345678.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Either 17 digits followed by a digit or X/x, or 15 digits.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");
    /**
     * 1 to 30 characters of letters, digits, underscore, at sign or dot.
     */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_@.]{1,30}$");
    /**
     * 1 to 20 letters or digits.
     */
    private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9]{1,20}$");
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNumber(String phone) {
        // Trimming lets " 13812345678 " pass.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isMobilePhone(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobileValid(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * 身份证号：18 位（末位可为 X）或 15 位
     */
    public static boolean isIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard.trim()).matches();
    }

    public static boolean isNotEmpty(String text) {
        // Text made only of whitespace counts as empty.
        return text != null && text.trim().length() > 0;
    }

    /**
     * 账号（咻咻号或手机号）：字母、数字和 _ @ .
     */
    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account.trim()).matches();
    }

    /**
     * 企业码、员工码：字母和数字
     */
    public static boolean isValidCode(String code) {
        return code != null && CODE.matcher(code.trim()).matches();
    }

    /**
     * 原密码不能为空，长度 6-20 位；不合格时提示
     */
    public static boolean isOldPasswordValid(String password) {
        return checkPassword(password, "原密码");
    }

    /**
     * 新密码不能为空，长度 6-20 位；不合格时提示
     */
    public static boolean isNewPasswordValid(String password) {
        return checkPassword(password, "新密码");
    }

    /**
     * The password is not trimmed, so spaces count toward its length. A 5-character entry fails
     * the 6-20 range and shows the length hint with the given field name. The toasts appear only
     * once ToastUtil is initialized.
     */
    private static boolean checkPassword(String password, String name) {
        if (password == null || password.length() == 0) {
            ToastUtil.show("请输入" + name);
            return false;
        }
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            ToastUtil.show(name + "长度为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位");
            return false;
        }
        return true;
    }
}
