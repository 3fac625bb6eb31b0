package com.mellemex.repairandroidbx.model.apiservice;

import com.mellemex.repairandroidbx.inspect.model.inspect_error.InspectErrorDataEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_network.RoundCheckContentNetworkEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_network.RoundCheckRecordMarkEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_network.RoundCheckTimeNetworkEntity;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderDataFilter;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderMessageUserEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderStatusEntity;
import com.mellemex.repairandroidbx.model.enitity_order_filter.OrderUserAddressEntity;
import com.mellemex.repairandroidbx.model.entity_account.AccountEntity;
import com.mellemex.repairandroidbx.model.entity_address.AddressEntity;
import com.mellemex.repairandroidbx.model.entity_approval.StationApprovalEntity;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.Bind_Record_MessageEntity;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.Bind_unbind_record_entity;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.Firm_entity;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.PositionEntity;
import com.mellemex.repairandroidbx.model.entity_bind_orgnization.RoleEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.BxOrgInfoEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.InviteNewsEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.OrgTreeEntity;
import com.mellemex.repairandroidbx.model.entity_easeui.PartnerOrgUserEntity;
import com.mellemex.repairandroidbx.model.entity_home.CornerEntity;
import com.mellemex.repairandroidbx.model.entity_home.HomeEntity;
import com.mellemex.repairandroidbx.model.entity_home.HomeFunctionEntity;
import com.mellemex.repairandroidbx.model.entity_home.SystemNoticeDetailEntity;
import com.mellemex.repairandroidbx.model.entity_login.GuideImageListEntity;
import com.mellemex.repairandroidbx.model.entity_login.Login_entity;
import com.mellemex.repairandroidbx.model.entity_login.ProductInfoEntity;
import com.mellemex.repairandroidbx.model.entity_notice.NoticeDetail;
import com.mellemex.repairandroidbx.model.entity_notice.NoticeOrgReceiverEntity;
import com.mellemex.repairandroidbx.model.entity_notice.Notice_entity;
import com.mellemex.repairandroidbx.model.entity_register.EpRegisterEntity;
import com.mellemex.repairandroidbx.model.entity_register.RegisterEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.DeviceProviderEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.DevicetypeEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.OrderMessageEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.OrderMessageOperateEntity;
import com.mellemex.repairandroidbx.model.entity_repairs.Order_Entity;
import com.mellemex.repairandroidbx.model.entity_repairs.RepairNewSelectDeviceEntity;
import com.mellemex.repairandroidbx.model.entity_setup.DomainEntity;
import com.mellemex.repairandroidbx.model.entity_setup.VersionEntity;
import com.mellemex.repairandroidbx.model.entity_signature.SignatureEntitiy;
import com.mellemex.repairandroidbx.model.entity_user.ApprovalEntity;
import com.mellemex.repairandroidbx.model.entity_user.BxReturnUserEntity;
import com.mellemex.repairandroidbx.model.entity_user.MessageEntity;
import com.mellemex.repairandroidbx.model.entity_user.UserDetailEntity;

import java.util.Map;

import okhttp3.ab;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.d_2;

/**
 * 网络请求api接口
 */

public interface BxApiSerivce {

    /**
     * 登录
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/login")
    d_2<Login_entity> loginserver(@FieldMap() Map<String, String> params);

    /**
     * 获取设备分类列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/device/getDeviceSortList")
    d_2<RepairNewSelectDeviceEntity> getDeviceSortList(@FieldMap() Map<String, String> params);

    /**
     * 获取认证令牌
     * @return
     */
    @FormUrlEncoded
    @POST("/cnpcmms/api/login/xiuxiuid")
    d_2<String> getAuthToken(@FieldMap() Map<String, String> params);

    /**
     * 获取企业信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getEnterpriseInfo")
    d_2<Firm_entity> get_firm_message(@FieldMap()Map<String,String> params);

    /**
     * 获取域名
     * @return
     */
    @FormUrlEncoded
    @POST("https://api.example/repairapi/api/system/getDomainName")
    d_2<DomainEntity> getDomainName(@FieldMap() Map<String, String> params);

    /**
     * 修改企业信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/modifyEnterpriseInfo")
    d_2<BaseEntity> set_firm_message(@FieldMap()Map<String,String> params);

    /**
     * 获取首页消息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/home/initHome")
    d_2<HomeEntity> get_home_data(@FieldMap()Map<String,String> params);

    /**
     * 发送短信验证码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/message/sendShortMessage")
    d_2<BaseEntity> sendCode(@FieldMap()Map<String,String> params);

    /**
     * 保存签名图片
     * @return
     */
    @Multipart
    @POST("/repairapi/api/signature/saveSignature")
    d_2<BaseEntity> saveSignature(@Part("signatureID") String signatureID, @PartMap()Map<String, ab> partMap);

    /**
     * 提交设备报修
     * @return
     */
    @Multipart
    @POST("/repairapi/api/repair/repairDevice")
    d_2<BaseEntity> set_devicerepair(@PartMap()Map<String, ab> partMap);

    /**
     * 验证码校验
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/message/validateCheckCode")
    d_2<BaseEntity> verificateCode(@FieldMap()Map<String,String> params);

    /**
     * 服务商查询
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/device/getDeviceProviderInfo")
    d_2<DeviceProviderEntity> getDeviceProviderInfo(@FieldMap() Map<String, String> params);

    /**
     * 设备类型查询
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/device/getDeviceInfo")
    d_2<DevicetypeEntity> getDeviceInfo(@FieldMap() Map<String, String> params);


    /**
     * 获取角色列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/role/getRoleList")
    d_2<RoleEntity> get_role_data(@FieldMap()Map<String,String> params);


    /**
     * 解绑
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bind/unbindEShootCode")
    d_2<BaseEntity> unbind_firm(@FieldMap()Map<String,String> params);

    /**
     * 邀请绑定部门
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bind/bindEShootCode")
    d_2<BaseEntity> bind_firm(@FieldMap()Map<String,String> params);

    /**
     * 获取绑定信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bindRecord/getBindUnbindList")
    d_2<Bind_unbind_record_entity> get_bindunbindlist(@FieldMap()Map<String,String> params);


    /**
     * 获取绑定解绑消息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bindRecord/getBindUnbindDetail")
    d_2<Bind_Record_MessageEntity> getBindUnbindDetail(@FieldMap()Map<String,String> params);

    /**
     * 获取地址区域信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getRegionInfo")
    d_2<AddressEntity> getRegionInfo(@FieldMap()Map<String,String> params);

    /**
     * 获取职位信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getPositionList")
    d_2<PositionEntity> getPositionList(@FieldMap()Map<String,String> params);

    /**
     * 更新职位
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/updateUserPosition")
    d_2<BaseEntity> updateUserPosition(@FieldMap()Map<String,String> params);

    /**
     * 修改手机号码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/modifyMobilePhone")
    d_2<BaseEntity> modifyMobilePhone(@FieldMap()Map<String,String> params);

    /**
     * 修改密码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/modifyPassword")
    d_2<BaseEntity> modifyPassword(@FieldMap()Map<String,String> params);

    /**
     * 修改头像
     * @return
     */
    @Multipart
    @POST("/repairapi/api/user/modifyIconHead")
    d_2<BaseEntity> modifyIconHead(@PartMap() Map<String, ab> partMap);

    /**
     * 下载签名
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/signature/getSignature")
    d_2<SignatureEntitiy> getSignature(@FieldMap()Map<String,String> params);

    /**
     * 重置密码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/resetPassword")
    d_2<BaseEntity> resetPassword(@FieldMap()Map<String,String> params);

    /**
     * 查询组织架构
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/org/getBxOrgAllInfo")
    d_2<OrgTreeEntity> getBxOrgAllInfo(@FieldMap() Map<String, String> params);

    /**
     * 查询用户详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/getUserInfo")
    d_2<BxReturnUserEntity> getUserInfo(@FieldMap() Map<String, String> params);

    /**
     * 查询企业详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getBxOrgInfo")
    d_2<BxOrgInfoEntity> getBxOrgInfo(@FieldMap() Map<String, String> params);

    /**
     * 注册用户
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/registerUser")
    d_2<RegisterEntity> getUserRegister(@FieldMap() Map<String, String> params);

    /**
     * 注册企业
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/registerEnterprise")
    d_2<EpRegisterEntity> getEnterpriseRegister(@FieldMap() Map<String, String> params);

    /**
     * 查询用户列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getOrgUserList")
    d_2<PartnerOrgUserEntity> getOrgUserList(@FieldMap() Map<String, String> params);
    /**
     * 获取工单筛选项
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderSearchOption")
    d_2<OrderDataFilter> getWorkOrderSearchOption(@FieldMap() Map<String, String> params);

    /**
     * 获取工单列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderList")
    d_2<Order_Entity> getWorkOrderList(@FieldMap() Map<String, String> params);

    /**
     * 获取工单地址列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderAddressList")
    d_2<OrderUserAddressEntity> getWorkOrderAddressList(@FieldMap() Map<String, String> params);

    /**
     * 获取工单用户列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderUserList")
    d_2<OrderMessageUserEntity> getWorkOrderUserList(@FieldMap() Map<String, String> params);

    /**
     * 搜索工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/searchWorkOrderList")
    d_2<Order_Entity> searchWorkOrderList(@FieldMap() Map<String, String> params);

    /**
     * 查询状态详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderHistoryStatus")
    d_2<OrderStatusEntity> getWorkOrderHistoryStatus(@FieldMap() Map<String, String> params);

    /**
     * 提交工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/submitWorkOrder")
    d_2<BaseEntity> submitWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 获取工单详情与订单流水
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderDetailAndAction")
    d_2<OrderMessageOperateEntity> getWorkOrderDetailAndAction(@FieldMap() Map<String, String> params);

    /**
     * 获取工单详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderDetail")
    d_2<OrderMessageEntity> getWorkOrderDetail(@FieldMap() Map<String, String> params);

    /**
     * 审核工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/approveWorkOrder")
    d_2<BaseEntity> approveWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 审核驳回
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/rejectApply")
    d_2<BaseEntity> rejectApply(@FieldMap() Map<String, String> params);

    /**
     * 更新用户坐标
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/updateUserLocation")
    d_2<BaseEntity> updateUserLocation(@FieldMap() Map<String, String> params);

    /**
     * 取消订单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/cancelWorkOrder")
    d_2<BaseEntity> cancelWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 删除订单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/deleteWorkOrder")
    d_2<BaseEntity> deleteWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 工单备注
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/remarkWorkOrder")
    d_2<BaseEntity> remarkWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 工单回退
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/backoutWorkOrder")
    d_2<BaseEntity> backoutWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 提醒未分配工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/tipUndistributeWorkOrder")
    d_2<BaseEntity> tipUndistributeWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 关闭工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/closeWorkOrder")
    d_2<BaseEntity> closeWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 工单通过
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/upApproveWorkOrder")
    d_2<BaseEntity> upApproveWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 获取审批额度
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getApprovalAmount")
    d_2<ApprovalEntity> getApprovalAmount(@FieldMap() Map<String, String> params);

    /**
     * 获取主页的 默认显示功能
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/home/getHomeFunctionsList")
    d_2<HomeFunctionEntity> getHomeFunctionsList(@FieldMap() Map<String, String> params);

    /**
     * 查询导览图
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getGuideImage")
    d_2<GuideImageListEntity> getGuideImage(@FieldMap() Map<String, String> params);

    /**
     * 查询版本
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getVersionInfo")
    d_2<VersionEntity> getVersionInfo(@FieldMap() Map<String, String> params);

    /**
     * 获取消息列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getMessageList")
    d_2<MessageEntity> getMessageList(@FieldMap() Map<String, String> params);

    /**
     *获取角标
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/home/getCornerMark")
    d_2<CornerEntity> getCornerMark(@FieldMap() Map<String, String> params);

    /**
     *消息已读
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/readMessage")
    d_2<BaseEntity> readMessage(@FieldMap() Map<String, String> params);

    /**
     *删除消息列表项
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/deleteMessage")
    d_2<BaseEntity> deleteMessage(@FieldMap() Map<String, String> params);

    /**
     *消息反馈
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/feedback")
    d_2<BaseEntity> feedback(@FieldMap() Map<String, String> params);

    /**
     * 查询移动设备信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getMobileDeviceInfo")
    d_2<BaseEntity> getMobileDeviceInfo(@FieldMap() Map<String, String> params);

    /**
     * 设置声音提示
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/setSoundFlag")
    d_2<BaseEntity> setSoundFlag(@FieldMap() Map<String, String> params);

    /**
     * 提醒接收网络推送
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/message/tipReceiveNetPush")
    d_2<BaseEntity> tipReceiveNetPush(@FieldMap() Map<String, String> params);

    /**
     * 设置审批额度
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/setApprovalAmount")
    d_2<BaseEntity> setApprovalAmount(@FieldMap() Map<String, String> params);

    /**
     *获取产品信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getProductInfo")
    d_2<ProductInfoEntity> getProductInfo(@FieldMap() Map<String, String> params);

    /**
     *查询指定账户
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/account/getAccountDetail")
    d_2<AccountEntity> getAccountDetail(@FieldMap() Map<String, String> params);

    /**
     *查询账户信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/account/getAccountInfo")
    d_2<AccountEntity> getAccountInfo(@FieldMap() Map<String, String> params);

    /**
     *获取岗位列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/station/getStationList")
    d_2<AccountEntity> getStationList(@FieldMap() Map<String, String> params);

    /**
     *获取岗位审批额度列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/station/getStationApprovalAmountList")
    d_2<StationApprovalEntity> getStationApprovalAmountList(@FieldMap() Map<String, String> params);

    /**
     *获取合作伙伴列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getUserListByShootCode")
    d_2<PartnerOrgUserEntity> getUserListByShootCode(@FieldMap() Map<String, String> params);

    /**
     *获取通过邀请码查询列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getUserByShootCodeList")
    d_2<PartnerOrgUserEntity> getUserByShootCodeList(@FieldMap() Map<String, String> params);

    /**
     *获取已添加的合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getAddedShootPartnerList")
    d_2<PartnerOrgUserEntity> getAddedShootPartnerList(@FieldMap() Map<String, String> params);

    /**
     *添加合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/addShootCodePartner")
    d_2<BaseEntity> addShootCodePartner(@FieldMap() Map<String, String> params);

    /**
     *同意添加合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/agreeShootPartner")
    d_2<BaseEntity> agreeShootPartner(@FieldMap() Map<String, String> params);

    /**
     *获取合作伙伴邀请列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getShootPartnerList")
    d_2<InviteNewsEntity> getShootPartnerList(@FieldMap() Map<String, String> params);

    /**
     *删除合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/deleteShootCodePartner")
    d_2<BaseEntity> deleteShootCodePartner(@FieldMap() Map<String, String> params);

    /**
     * 查询联系人详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getUserDetail")
    d_2<UserDetailEntity> getUserDetail(@FieldMap() Map<String, String> params);

    /**
     * 新建公告
     * @return
     */
    @Multipart
    @POST("/repairapi/api/notice/createOrSendNotice")
    d_2<BaseEntity> createOrSendNotice(@PartMap() Map<String, ab> partMap);

    /**
     * 修改公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/modifyNotice")
    d_2<BaseEntity> modifyNotice(@FieldMap() Map<String, String> params);

    /**
     * 获取公告列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getNoticeList")
    d_2<Notice_entity> getNoticeList(@FieldMap() Map<String, String> params);

    /**
     * 获取指定公告详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getNoticeDetail")
    d_2<NoticeDetail> getNoticeDetail(@FieldMap() Map<String, String> params);

    /**
     * 指定公告已读
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/readNotice")
    d_2<BaseEntity> readNotice(@FieldMap() Map<String, String> params);

    /**
     * 指定已读用户列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getNoticeReadList")
    d_2<NoticeOrgReceiverEntity> getNoticeReadList(@FieldMap() Map<String, String> params);

    /**
     * 删除公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/deleteNotice")
    d_2<BaseEntity> deleteNotice(@FieldMap() Map<String, String> params);

    /**
     * 取消已发送公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/cancelNotice")
    d_2<BaseEntity> cancelNotice(@FieldMap() Map<String, String> params);

    /**
     * 发送已有公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/sendNotice")
    d_2<BaseEntity> sendNotice(@FieldMap() Map<String, String> params);

    /**
     * 提醒全部未读公告人
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/tipAllUnreadNoticeUser")
    d_2<BaseEntity> tipAllUnreadNoticeUser(@FieldMap() Map<String, String> params);

    /**
     * 提醒单个未读公告人
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/tipSingleUnreadNoticeUser")
    d_2<BaseEntity> tipSingleUnreadNoticeUser(@FieldMap() Map<String, String> params);

    /**
     * 查询系统公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getSystemNoticeDetail")
    d_2<SystemNoticeDetailEntity> getSystemNoticeDetail(@FieldMap() Map<String, String> params);

    /**
     * 查询指定时间节点
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckTimes")
    d_2<RoundCheckTimeNetworkEntity> getRoundCheckTimes(@FieldMap() Map<String, String> params);

    /**
     * 查询巡检错误
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckAdviceList")
    d_2<InspectErrorDataEntity> getRoundCheckAdviceList(@FieldMap() Map<String, String> params);

    /**
     * 查询巡检点
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckContent")
    d_2<RoundCheckContentNetworkEntity> getRoundCheckContent(@FieldMap() Map<String, String> params);

    /**
     * 查询标记
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckRecordMark")
    d_2<RoundCheckRecordMarkEntity> getRoundCheckRecordMark(@FieldMap() Map<String, String> params);

    /**
     * 保存巡检单
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/saveRoundCheckData")
    d_2<BaseEntity> saveRoundCheckData(@FieldMap() Map<String, String> params);

    /**
     * 保存巡检单标记
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/saveRoundCheckForm")
    d_2<BaseEntity> saveRoundCheckForm(@FieldMap() Map<String, String> params);

    /**
     * 删除错误记录
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/deleteRoundCheckThrowAdvice")
    d_2<BaseEntity> deleteRoundCheckThrowAdvice(@FieldMap() Map<String, String> params);
}
