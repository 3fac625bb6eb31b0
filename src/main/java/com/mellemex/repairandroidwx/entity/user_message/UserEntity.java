/*
 * Carries the user's identity, token, org, company, level, push alias, location, picDomain,
 * upFileDomain and bucketName. Only phone, orgName, orgAddress, latitude, longitude and autograph
 * have setters. These are the fields the app can change locally before storing the user again, as
 * MySignatureActivity does with autograph.
 */
package com.mellemex.repairandroidwx.entity.user_message;

import java.util.List;

/**
 * The signed-in user, as the server sends it and as PreferenceStore keeps it.
 */
public class UserEntity {
    /**
     * Has a getter but no setter, so code cannot change the token on an existing object.
     */
    private String tokenId;
    private String id;
    private String xxId;
    private String name;
    private String avatar;
    private String phone;
    /**
     * Has no initialiser, so getPostNames can return null.
     */
    private List<String> postNames;
    private String orgId;
    private String orgName;
    private String orgSimpleName;
    private String orgAddress;
    private String orgXxNum;
    private String companyId;
    private String userLevel;
    private String pushAlias;
    /**
     * Latitude and longitude are kept as strings, so any numeric parsing is up to the caller.
     */
    private String latitude;
    private String longitude;
    private String picDomain;
    private String upFileDomain;
    private String bucketName;
    /** The address of the user's signature picture. */
    private String autograph;

    public String getTokenId() {
        return tokenId;
    }

    public String getId() {
        return id;
    }

    public String getXxId() {
        return xxId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getPostNames() {
        return postNames;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgSimpleName() {
        return orgSimpleName;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public String getOrgXxNum() {
        return orgXxNum;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getPushAlias() {
        return pushAlias;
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

    public String getPicDomain() {
        return picDomain;
    }

    public String getUpFileDomain() {
        return upFileDomain;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }
}
