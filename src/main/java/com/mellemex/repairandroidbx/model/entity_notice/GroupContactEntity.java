package com.mellemex.repairandroidbx.model.entity_notice;

/**
 * A receiver shown on the notice editor: a contact (with avatar) or an organisation (without).
 * id is the user ID or the org ID.
 */
public class GroupContactEntity {

    private String icon;
    private String name;
    private String id;

    public GroupContactEntity(String icon, String name, String id) {
        this.icon = icon;
        this.name = name;
        this.id = id;
    }

    public GroupContactEntity(String name, String id) {
        this(null, name, id);
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
