/*
 * Holds a user's profile, role and two sets of address fields as strings, and is Serializable so
 * an instance can be passed whole. Many getters return a default in place of a missing value and
 * write it back into the field. ID fields (cityID, countyID, provinceID, townID, positionID)
 * become "0" when null or empty, and name fields such as city or pcity become "" only when null.
 * positionName and pushAlias borrow roleName and pShootCode instead. Because these defaults are
 * stored, reading a getter changes what is later serialized or returned, and a fallback copied
 * once does not follow later changes to its source.
 */
package com.mellemex.repairandroidbx.model.entity_user;

import java.io.Serializable;

/**
 * 报修用户对象
 */
public class BxUserEntity implements Serializable {

    /**
     * userID : 用户ID
     * orgID : 站点ID
     * orgName : 站点名称
     * orgAddress : 站点地址
     * userName : 用户名称
     * mobilePhone : 电话
     * iconHead : 头像
     * positionID : 职位ID
     * positionName : 职位名称(当职位名称为空时，使用角色名称)
     * pShootCode : 所属拍必修ID
     * roleID : 角色ID
     * roleName : 角色名称
     * roleType : 角色类型
     * tokenValue : token
     * adminFlag : 管理员标识
     * bindFlag : 绑定标识
     * signatureFlag : 签名标识
     */

    private String userID;
    private String orgID;
    private String orgName;
    private String orgAddress;
    private String userName;
    private String mobilePhone;
    private String iconHead;
    private String positionID;
    private String positionName;
    /**
     * Also read by getPushAlias as the fallback when pushAlias is unset. It has two getter names
     * and two setter names (getPShootCode/getpShootCode, setPShootCode/setpShootCode), and all
     * four act on this one field.
     */
    private String pShootCode;
    private String roleID;
    private String roleName;
    private String roleType;
    private String tokenValue;
    private String adminFlag;
    private String bindFlag;
    private String signatureFlag;
    /**
     * idCardCode : 身份证
     * detailAddress : 地址
     * provinceID : 省id
     * province : 省
     * cityID : 市id
     * city : 市
     * countyID : 区县ID
     * county : 区县
     * townID : 街道ID
     * town : 街道
     */

    private String idCardCode;
    private String detailAddress;
    private String provinceID;
    private String province;
    private String cityID;
    private String city;
    private String countyID;
    private String county;
    private String townID;
    private String town;
    private String sex;
    /**
     * eShootCode likewise has paired accessors, getEShootCode/geteShootCode and
     * setEShootCode/seteShootCode, which share this field.
     */
    private String eShootCode;

    private String porgID;
    private String porgName;
    private String porgAddress;
    private String pcity;
    private String pcounty;
    private String ptown;
    private String pdetailAddress;
    private String pprovince;
    private String epShootCode;
    /**
     * When left unset, this is filled from pShootCode on the first getPushAlias call.
     */
    private String pushAlias;
    private String soundFlag;

    /**
     * adminFlag, bindFlag and signatureFlag are returned as stored, null included; unlike
     * soundFlag, they get no default.
     */
    public String getAdminFlag() {
        return adminFlag;
    }

    public String getBindFlag() {
        return bindFlag;
    }

    public String getCity() {
        // Only null is replaced; an empty city stays empty, unlike getCityID, which also treats ""
        // as missing.
        if(city==null){
            city = "";
        }
        return city;
    }

    public String getCityID() {
        // Null and empty both become "0", so callers can parse or compare the ID without a null
        // check. For example, cityID "" returns "0", and the field then holds "0".
        if(cityID==null||cityID.length()==0){
            cityID="0";
        }
        return cityID;
    }

    public String getCounty() {
        if(county==null){
            county = "";
        }
        return county;
    }

    public String getCountyID() {
        if(countyID==null||countyID.length()==0){
            countyID="0";
        }
        return countyID;
    }

    public String getDetailAddress() {
        // detailAddress and pdetailAddress have no default and may return null, unlike the other
        // address parts.
        return detailAddress;
    }

    public String getEShootCode() {
        return eShootCode;
    }

    public String getEpShootCode() {
        return epShootCode;
    }

    public String getIconHead() {
        return iconHead;
    }

    public String getIdCardCode() {
        return idCardCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPShootCode() {
        return pShootCode;
    }

    public String getPcity() {
        // The p-prefixed address names follow the same rule as city: null becomes "" and is
        // stored, while an empty string is kept.
        if(pcity==null){
            pcity = "";
        }
        return pcity;
    }

    public String getPcounty() {
        if(pcounty==null){
            pcounty = "";
        }
        return pcounty;
    }

    public String getPdetailAddress() {
        return pdetailAddress;
    }

    public String getPorgAddress() {
        return porgAddress;
    }

    public String getPorgID() {
        return porgID;
    }

    public String getPorgName() {
        return porgName;
    }

    public String getPositionID() {
        // Same rule as getCityID: null or empty becomes "0" and is stored.
        if(positionID==null||positionID.length()==0){
            positionID="0";
        }
        return positionID;
    }

    public String getPositionName() {
        // Falls back to roleName when the position name is null or empty, and keeps that value.
        // With positionName "" and roleName "Admin", this returns "Admin" and stores it, so a
        // later setRoleName("Worker") does not change positionName. If roleName is also null, null
        // is stored and returned, and the next call looks up roleName again.
        if(positionName==null||positionName.length()==0){
            positionName=getRoleName();
        }
        return positionName;
    }

    public String getPprovince() {
        if(pprovince==null){
            pprovince = "";
        }
        return pprovince;
    }

    public String getProvince() {
        if(province==null){
            province = "";
        }
        return province;
    }

    public String getProvinceID() {
        // Same null-or-empty to "0" rule as the other ID getters.
        if(provinceID==null||provinceID.length()==0){
            provinceID="0";
        }
        return provinceID;
    }

    public String getPtown() {
        if(ptown==null){
            ptown = "";
        }
        return ptown;
    }

    public String getPushAlias() {
        // Copies pShootCode into pushAlias when the alias is null or empty. The copy is kept, so
        // changing pShootCode afterwards leaves the alias as it was. If pShootCode is also null,
        // null is returned and the fallback is retried on the next call.
        if(pushAlias==null||pushAlias.length()==0){
            pushAlias=pShootCode;
        }
        return pushAlias;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getSex() {
        return sex;
    }

    public String getSignatureFlag() {
        return signatureFlag;
    }

    public String getSoundFlag() {
        // Only null becomes "0" and is stored; an empty string is not checked and is returned as
        // is.
        if(soundFlag==null){
            soundFlag="0";
        }
        return soundFlag;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public String getTown() {
        if(town==null){
            town = "";
        }
        return town;
    }

    public String getTownID() {
        // Like the other IDs, null or empty gives "0", whereas getTown above gives "" for a
        // missing name.
        if(townID==null||townID.length()==0){
            townID="0";
        }
        return townID;
    }

    public String getUserID() {
        // Unlike the other IDs, a null userID becomes "" rather than "0", and an empty one is kept
        // as is.
        if(userID==null){
            userID="";
        }
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String geteShootCode() {
        return eShootCode;
    }

    public String getpShootCode() {
        return pShootCode;
    }

    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }

    public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyID(String countyID) {
        this.countyID = countyID;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setEShootCode(String eShootCode) {
        this.eShootCode = eShootCode;
    }

    public void setEpShootCode(String epShootCode) {
        this.epShootCode = epShootCode;
    }

    public void setIconHead(String iconHead) {
        this.iconHead = iconHead;
    }

    public void setIdCardCode(String idCardCode) {
        this.idCardCode = idCardCode;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPShootCode(String pShootCode) {
        this.pShootCode = pShootCode;
    }

    public void setPcity(String pcity) {
        this.pcity = pcity;
    }

    public void setPcounty(String pcounty) {
        this.pcounty = pcounty;
    }

    public void setPdetailAddress(String pdetailAddress) {
        this.pdetailAddress = pdetailAddress;
    }

    public void setPorgAddress(String porgAddress) {
        this.porgAddress = porgAddress;
    }

    public void setPorgID(String porgID) {
        this.porgID = porgID;
    }

    public void setPorgName(String porgName) {
        this.porgName = porgName;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPprovince(String pprovince) {
        this.pprovince = pprovince;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setPtown(String ptown) {
        this.ptown = ptown;
    }

    public void setPushAlias(String pushAlias) {
        this.pushAlias = pushAlias;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignatureFlag(String signatureFlag) {
        this.signatureFlag = signatureFlag;
    }

    public void setSoundFlag(String soundFlag) {
        this.soundFlag = soundFlag;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTownID(String townID) {
        this.townID = townID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void seteShootCode(String eShootCode) {
        this.eShootCode = eShootCode;
    }

    public void setpShootCode(String pShootCode) {
        this.pShootCode = pShootCode;
    }
}
