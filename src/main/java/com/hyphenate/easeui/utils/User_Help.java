/*
 * Supplies display names for account ids.
 */
package com.hyphenate.easeui.utils;

public class User_Help {
    // Maps known account ids to display names; other ids are returned unchanged.
    public static String get_username(String username){
        // Each check compares the original id in turn; the ids are distinct, so at most one
        // replaces the default. A null username throws NullPointerException at the first equals
        // call.
        String name = username;
        name = username.equals("916924571") ?"赵甲":name;
        name = username.equals("916924572") ?"钱乙":name;
        name = username.equals("916924573") ?"孙丙":name;
        name = username.equals("916924574") ?"吴丁":name;
        name = username.equals("916924575") ?"郑戊":name;
        name = username.equals("916924576") ?"冯己":name;
        name = username.equals("916924577") ?"陈庚":name;
        name = username.equals("916924578") ?"褚辛":name;
        name = username.equals("1740427961") ?"卫壬":name;
        return  name;
    }
}
