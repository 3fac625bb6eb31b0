package com.mellemex.repairandroidwx.util;

import android.text.TextUtils;

import com.szy.lib.network.log.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单验证工具
 */

public class FormValidator {
    /**
     * An optional prefix, then 7 to 14 digits. The prefix is either a plus sign with two digits or
     * up to four digits, each followed by at most one space. For example "+12 1234567" and "0123
     * 12345678" match, while "123456" does not.
     */
    private static final String CELL_REGEX = "(\\+\\d{2}\\s{0,1}|\\d{0,4}\\s{0,1})\\d{7,14}";

    /**
     * 验证数据格式
     *
     * @param regex 正则
     * @param data  数据
     * @return 是否一致
     */
    public static boolean checkDataFormat(String regex, String data) {
        if (regex == null || data == null) { //正则或数据为空，则验证正确
            return true;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        // matches() needs the entire data to fit the regex, so "\\d+" rejects "12a" even though it
        // starts with digits.
        return matcher.matches();
    }

    /**
     * 验证手机号码
     *
     * @param mobileNo 手机号码
     */
    public static boolean checkPhoneCode(String mobileNo) {
        Pattern p = Pattern.compile(CELL_REGEX);

        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtil.show_toast( "请输入手机号");
            return false;
        }
        if (mobileNo.length() < 7 || !p.matcher(mobileNo).matches()) {
            ToastUtil.show_toast( "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 验证密码
     *
     * @param pwd 密码
     */
    public static boolean checkPwd(String pwd) {

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show_toast("请输入您的密码");
            return false;
        }
        // The accepted length is 6 to 20 characters inclusive, so "12345" fails and a 20-character
        // password passes. checkPwdold and checkPwdnew apply the same bounds and differ only in
        // the empty-input message.
        if (pwd.length() < 6) {
            ToastUtil.show_toast("密码位数不能少于6位，请您重新输入");
            return false;
        }
        if (pwd.length() > 20) {
            ToastUtil.show_toast("密码位数不能多于20位，请您重新输入");
            return false;
        }

        return true;
    }

    /**
     * 验证旧密码
     *
     * @param pwd 密码
     */
    public static boolean checkPwdold(String pwd) {

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show_toast("原密码不能为空");
            return false;
        }
        if (pwd.length() < 6) {
            ToastUtil.show_toast("密码位数不能少于6位，请您重新输入");
            return false;
        }
        if (pwd.length() > 20) {
            ToastUtil.show_toast("密码位数不能多于20位，请您重新输入");
            return false;
        }

        return true;
    }

    /**
     * 验证新密码
     *
     * @param pwd 密码
     */
    public static boolean checkPwdnew(String pwd) {

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show_toast("新密码不能为空");
            return false;
        }
        if (pwd.length() < 6) {
            ToastUtil.show_toast("密码位数不能少于6位，请您重新输入");
            return false;
        }
        if (pwd.length() > 20) {
            ToastUtil.show_toast("密码位数不能多于20位，请您重新输入");
            return false;
        }

        return true;
    }

    /**
     * 验证重复密码
     *
     * @param pwd    密码1
     * @param pwdnew 密码2
     */
    public static boolean checkIsRepeat(String pwd, String pwdnew) {
        // Both values must be non-empty and equal; an empty value also gets the mismatch toast
        // rather than its own message.
        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdnew) && pwd.equals(pwdnew)) {
            return true;
        }
        ToastUtil.show_toast("您输入的密码不样，请您重新输入");
        return false;
    }

    /**
     * 验证验证码
     *
     * @param verifyCode 验证码
     */
    public static boolean checkVerifyCode(String verifyCode) {
        // Exactly four ASCII digits, since Java's \d matches only 0-9 by default; "0123" passes,
        // while "123" and "12345" fail.
        Pattern p = Pattern.compile("^\\d{4}$");

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show_toast("请输入验证码");
            return false;
        }
        if (p.matcher(verifyCode).matches()) {
            return true;
        } else {
            ToastUtil.show_toast("请输入4位数字验证码");
            return false;
        }
    }

    /**
     * 身份证号码验证　　入参为字符串　　②截取　前17位
     * 　　③用17位数字　分别乘以7.9.10.5.8.4.2.1.6.3.7.9.10.5.8.4.2
     * 然后相加得到SUM 　④用SUM计算MOD=SUM%11 　　⑤对应关系如下：
     * MOD= 0.1.2.3.4.5.6.7.8.9.10
     * 验证号= 1.0.X.9.8.7.6.5.4.3.2
     * @param ID
     * @return True 正确  False 错误
     */
    public  static  boolean   verify_identification( String ID ){
       int  SUM = 0;
        int[] decide1= {7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2};
        char[] decide2={'1','0','X','9','8','7','6','5','4','3','2'};
       char[] ID1 = ID.toCharArray();                                 //先将18位数存到ID1中
       int  i = 0;
       if(ID.length()!=18) return  false;                             //验证18位

       //先算出前17位的加权和
       for(i=0;i<17;i++) {
           // Any non-digit among the first 17 characters rejects the ID before the sum is
           // finished.
           if (ID1[i] < '0' || ID1[i] > '9') return false;
           SUM+=decide1[i]*((int) ID1[i]-(int)'0');                   //ID1[i]-(int)'0' 字符转成数字
       }

       // Worked example: a weighted sum of 100 gives MOD 1, so the 18th character must be '0'; a
       // sum of 101 gives MOD 2, which expects 'X'.
       int MOD = SUM%11;
       char LAN = decide2[MOD];//校验码为
        char Char18 = ID1[17]; //获取ID号中的第18位
         if( Char18=='x') Char18='X';     //x转换成X进行比较
       if (LAN == Char18  ) return  true;        //判断两校验码是否一致

       return false;                                     //判断为假
    }

    /**
     * 验证数据是否符合正则格式
     *
     * @param issuerStringRegex 用于验证verification
     * @param verification  被验证的字符串
     */
    public static boolean isDataMessageFormat(String issuerStringRegex, String verification) {
        // Unlike checkDataFormat, a null value is tested as an empty string and an empty regex
        // counts as a pass, so "\\d+" rejects a missing value here.
        if (verification == null) {
            verification = "";
        }
        if (issuerStringRegex == null || issuerStringRegex.length() == 0) {
            return true;
        }
        Pattern p = Pattern.compile(issuerStringRegex);
        Matcher m = p.matcher(verification);
        return m.matches();
    }
    /**
     * 功能：判断字符串是否为手机号码(此方法只会校验11位手机号)
     * @param str
     * @return 是手机号码 true 不是false
     */
    public static boolean isMobileNO( String str) {
        // Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. "15012345678" matches,
        // "16012345678" does not.
        Pattern p = Pattern.compile("[1][34578]\\d{9}");
        Matcher m = p.matcher( str);
        return m.matches();
    }

    /**
      * 功能：判断企业账号是否为7位数字
     * @param str
     * @return 7位数字 true 不是false
     */
    public static boolean IsEnterpriseNumberNO( String str) {
        // Two single-digit classes plus five digits give exactly seven digits, so "1234567"
        // matches and "123456" does not. The user-number check below uses six trailing digits, for
        // eight in total.
        Pattern p = Pattern.compile("[0123456789][0123456789]\\d{5}");
        Matcher m = p.matcher( str);
        return m.matches();
    }
    /**
     * 功能：判断用户账号是否为8位数字
     * @param str
     * @return 8位数字 true 不是false
     */
    public static boolean IsUserNumberNO( String str) {
        Pattern p = Pattern.compile("[0123456789][0123456789]\\d{6}");
        Matcher m = p.matcher( str);
        return m.matches();
    }


 }
