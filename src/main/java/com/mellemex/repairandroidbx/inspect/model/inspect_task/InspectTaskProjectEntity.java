/*
 * Describes one inspection project under a task by name, state and content ID, all set in the only
 * constructor. Only getState guards against null, returning and storing "" in that case.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_task;

import com.mellemex.repairandroidbx.model.BaseEntity;

public class InspectTaskProjectEntity extends BaseEntity {

    private String name;
    private String state;
    private String contentID;

    public InspectTaskProjectEntity(String name, String state, String contentID) {
        super();
        this.name = name;
        this.state = state;
        this.contentID = contentID;
    }

    public String getContentID() {
        return contentID;
    }

    public String getName() {
        return name;
    }

    /**
     * A null state passed to the constructor or to setState is read back as "".
     */
    public String getState() {
        if (state == null) {
            state = "";
        }
        return state;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }
}
