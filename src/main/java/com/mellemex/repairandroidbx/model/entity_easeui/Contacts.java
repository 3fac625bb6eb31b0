/*
 * Holds a contact's name, icon URL, initial and three check flags in public fields; the first
 * constructor leaves initial null and type empty, the second leaves xxh null.
 */
package com.mellemex.repairandroidbx.model.entity_easeui;

public class Contacts {
    public String name;
    public String xxh;
    public String iconurl;
    public String initial;
    public boolean show_ck = true;
    public String type = "";
    public boolean click_ck = false;
    public boolean click_ck_no = false;


    public Contacts(String name, String iconurl, String xxh) {
        this.name = name;
        this.iconurl = iconurl;
        this.xxh = xxh;
        show_ck = true;
    }

    public Contacts(String name, String initial, boolean show_ck, String iconurl, String type) {
        this.name = name;
        this.initial = initial;
        this.show_ck = show_ck;
        this.iconurl = iconurl;
        this.type = type;
    }

}
