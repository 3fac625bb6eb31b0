/*
 * Collects the parameters of many different POST calls in one object: a caller creates it, sets
 * only the fields that call needs and passes it on to be serialized as the body. Fields never set
 * stay null and are left out, so one class can carry a login, a password change, a location or a
 * workflow step without the other keys appearing.
 */
package com.mellemex.repairandroidwx.entity.home;

/**
 * Body of the POST calls. Only the fields a caller sets are sent: Gson leaves out nulls.
 */
public class BaseRequestEntity {
    /**
     * Gson writes each field under its own name, so renaming a field changes the key the server
     * receives.
     */
    private String username;
    private String password;
    private String oldPassword;
    private String phone;
    private String checkCode;
    private String idCard;
    private String name;
    private String provinceId;
    /**
     * Boxed rather than boolean, so an unset flag stays null and is left out like the strings; a
     * primitive would always be sent, as false when never set.
     */
    private Boolean soundFlag;
    private String avatar;
    private String autograph;
    private String userId;
    private String toUserId;
    private String orgId;
    /**
     * orgIdEQ, businessIdEQ and datakeyEQ are separate keys from orgId, businessId and dataKey;
     * setting one of a pair leaves the other unset, and datakeyEQ also differs from dataKey in
     * case.
     */
    private String orgIdEQ;
    private String orgName;
    private String address;
    /**
     * Coordinates travel as strings, so the caller decides their formatting before setting them.
     */
    private String latitude;
    private String longitude;
    private String postId;
    private String titelId;
    private String parentId;
    private String advice;
    private String businessId;
    private String businessIdEQ;
    private String businessModelId;
    private String activitiModelId;
    private String nodeId;
    private String processInstanceId;
    private String dataKey;
    private String datakeyEQ;
    private String formType;
    private String buttonId;

    /**
     * Each setter only assigns, so passing null clears a field again and a reused object keeps
     * earlier values until they are overwritten.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSoundFlag(Boolean soundFlag) {
        this.soundFlag = soundFlag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgIdEQ(String orgIdEQ) {
        this.orgIdEQ = orgIdEQ;
    }

    /**
     * orgName, address, latitude and longitude are the only fields that can be read back; the rest
     * can only be written.
     */
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTitelId(String titelId) {
        this.titelId = titelId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessIdEQ(String businessIdEQ) {
        this.businessIdEQ = businessIdEQ;
    }

    public void setBusinessModelId(String businessModelId) {
        this.businessModelId = businessModelId;
    }

    public void setActivitiModelId(String activitiModelId) {
        this.activitiModelId = activitiModelId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDatakeyEQ(String datakeyEQ) {
        this.datakeyEQ = datakeyEQ;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }
}
