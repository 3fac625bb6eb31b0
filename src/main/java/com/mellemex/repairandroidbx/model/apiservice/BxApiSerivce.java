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

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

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
    Observable<Login_entity> loginserver(@FieldMap() Map<String, String> params);

    /**
     * 获取设备分类列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/device/getDeviceSortList")
    Observable<RepairNewSelectDeviceEntity> getDeviceSortList(@FieldMap() Map<String, String> params);

    /**
     * 获取认证令牌
     * @return
     */
    @FormUrlEncoded
    @POST("/cnpcmms/api/login/xiuxiuid")
    Observable<String> getAuthToken(@FieldMap() Map<String, String> params);

    /**
     * 获取企业信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getEnterpriseInfo")
    Observable<Firm_entity> get_firm_message(@FieldMap()Map<String,String> params);

    /**
     * 获取域名
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/system/getDomainName")
    Observable<DomainEntity> getDomainName(@FieldMap() Map<String, String> params);

    /**
     * 修改企业信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/modifyEnterpriseInfo")
    Observable<BaseEntity> set_firm_message(@FieldMap()Map<String,String> params);

    /**
     * 获取首页消息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/home/initHome")
    Observable<HomeEntity> get_home_data(@FieldMap()Map<String,String> params);

    /**
     * 发送短信验证码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/message/sendShortMessage")
    Observable<BaseEntity> sendCode(@FieldMap()Map<String,String> params);

    /**
     * 保存签名图片
     * @return
     */
    @Multipart
    @POST("/repairapi/api/signature/saveSignature")
    Observable<BaseEntity> saveSignature(@Part("signatureID") String signatureID, @PartMap()Map<String, RequestBody> partMap);

    /**
     * 提交设备报修
     * @return
     */
    @Multipart
    @POST("/repairapi/api/repair/repairDevice")
    Observable<BaseEntity> set_devicerepair(@PartMap()Map<String, RequestBody> partMap);

    /**
     * 验证码校验
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/message/validateCheckCode")
    Observable<BaseEntity> verificateCode(@FieldMap()Map<String,String> params);

    /**
     * 服务商查询
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/device/getDeviceProviderInfo")
    Observable<DeviceProviderEntity> getDeviceProviderInfo(@FieldMap() Map<String, String> params);

    /**
     * 设备类型查询
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/device/getDeviceInfo")
    Observable<DevicetypeEntity> getDeviceInfo(@FieldMap() Map<String, String> params);


    /**
     * 获取角色列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/role/getRoleList")
    Observable<RoleEntity> get_role_data(@FieldMap()Map<String,String> params);


    /**
     * 解绑
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bind/unbindEShootCode")
    Observable<BaseEntity> unbind_firm(@FieldMap()Map<String,String> params);

    /**
     * 邀请绑定部门
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bind/bindEShootCode")
    Observable<BaseEntity> bind_firm(@FieldMap()Map<String,String> params);

    /**
     * 获取绑定信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bindRecord/getBindUnbindList")
    Observable<Bind_unbind_record_entity> get_bindunbindlist(@FieldMap()Map<String,String> params);


    /**
     * 获取绑定解绑消息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/bindRecord/getBindUnbindDetail")
    Observable<Bind_Record_MessageEntity> getBindUnbindDetail(@FieldMap()Map<String,String> params);

    /**
     * 获取地址区域信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getRegionInfo")
    Observable<AddressEntity> getRegionInfo(@FieldMap()Map<String,String> params);

    /**
     * 获取职位信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getPositionList")
    Observable<PositionEntity> getPositionList(@FieldMap()Map<String,String> params);

    /**
     * 更新职位
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/updateUserPosition")
    Observable<BaseEntity> updateUserPosition(@FieldMap()Map<String,String> params);

    /**
     * 修改手机号码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/modifyMobilePhone")
    Observable<BaseEntity> modifyMobilePhone(@FieldMap()Map<String,String> params);

    /**
     * 修改密码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/modifyPassword")
    Observable<BaseEntity> modifyPassword(@FieldMap()Map<String,String> params);

    /**
     * 修改头像
     * @return
     */
    @Multipart
    @POST("/repairapi/api/user/modifyIconHead")
    Observable<BaseEntity> modifyIconHead(@PartMap() Map<String, RequestBody> partMap);

    /**
     * 下载签名
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/signature/getSignature")
    Observable<SignatureEntitiy> getSignature(@FieldMap()Map<String,String> params);

    /**
     * 重置密码
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/resetPassword")
    Observable<BaseEntity> resetPassword(@FieldMap()Map<String,String> params);

    /**
     * 查询组织架构
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/org/getBxOrgAllInfo")
    Observable<OrgTreeEntity> getBxOrgAllInfo(@FieldMap() Map<String, String> params);

    /**
     * 查询用户详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/getUserInfo")
    Observable<BxReturnUserEntity> getUserInfo(@FieldMap() Map<String, String> params);

    /**
     * 查询企业详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getBxOrgInfo")
    Observable<BxOrgInfoEntity> getBxOrgInfo(@FieldMap() Map<String, String> params);

    /**
     * 注册用户
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/user/registerUser")
    Observable<RegisterEntity> getUserRegister(@FieldMap() Map<String, String> params);

    /**
     * 注册企业
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/registerEnterprise")
    Observable<EpRegisterEntity> getEnterpriseRegister(@FieldMap() Map<String, String> params);

    /**
     * 查询用户列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/org/getOrgUserList")
    Observable<PartnerOrgUserEntity> getOrgUserList(@FieldMap() Map<String, String> params);
    /**
     * 获取工单筛选项
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderSearchOption")
    Observable<OrderDataFilter> getWorkOrderSearchOption(@FieldMap() Map<String, String> params);

    /**
     * 获取工单列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderList")
    Observable<Order_Entity> getWorkOrderList(@FieldMap() Map<String, String> params);

    /**
     * 获取工单地址列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderAddressList")
    Observable<OrderUserAddressEntity> getWorkOrderAddressList(@FieldMap() Map<String, String> params);

    /**
     * 获取工单用户列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderUserList")
    Observable<OrderMessageUserEntity> getWorkOrderUserList(@FieldMap() Map<String, String> params);

    /**
     * 搜索工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/searchWorkOrderList")
    Observable<Order_Entity> searchWorkOrderList(@FieldMap() Map<String, String> params);

    /**
     * 查询状态详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderHistoryStatus")
    Observable<OrderStatusEntity> getWorkOrderHistoryStatus(@FieldMap() Map<String, String> params);

    /**
     * 提交工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/submitWorkOrder")
    Observable<BaseEntity> submitWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 获取工单详情与订单流水
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderDetailAndAction")
    Observable<OrderMessageOperateEntity> getWorkOrderDetailAndAction(@FieldMap() Map<String, String> params);

    /**
     * 获取工单详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/getWorkOrderDetail")
    Observable<OrderMessageEntity> getWorkOrderDetail(@FieldMap() Map<String, String> params);

    /**
     * 审核工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/approveWorkOrder")
    Observable<BaseEntity> approveWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 审核驳回
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/rejectApply")
    Observable<BaseEntity> rejectApply(@FieldMap() Map<String, String> params);

    /**
     * 更新用户坐标
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/updateUserLocation")
    Observable<BaseEntity> updateUserLocation(@FieldMap() Map<String, String> params);

    /**
     * 取消订单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/cancelWorkOrder")
    Observable<BaseEntity> cancelWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 删除订单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/deleteWorkOrder")
    Observable<BaseEntity> deleteWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 工单备注
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/remarkWorkOrder")
    Observable<BaseEntity> remarkWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 工单回退
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/backoutWorkOrder")
    Observable<BaseEntity> backoutWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 提醒未分配工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/tipUndistributeWorkOrder")
    Observable<BaseEntity> tipUndistributeWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 关闭工单
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/closeWorkOrder")
    Observable<BaseEntity> closeWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 工单通过
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/workorder/upApproveWorkOrder")
    Observable<BaseEntity> upApproveWorkOrder(@FieldMap() Map<String, String> params);

    /**
     * 获取审批额度
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getApprovalAmount")
    Observable<ApprovalEntity> getApprovalAmount(@FieldMap() Map<String, String> params);

    /**
     * 获取主页的 默认显示功能
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/home/getHomeFunctionsList")
    Observable<HomeFunctionEntity> getHomeFunctionsList(@FieldMap() Map<String, String> params);

    /**
     * 查询导览图
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getGuideImage")
    Observable<GuideImageListEntity> getGuideImage(@FieldMap() Map<String, String> params);

    /**
     * 查询版本
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getVersionInfo")
    Observable<VersionEntity> getVersionInfo(@FieldMap() Map<String, String> params);

    /**
     * 获取消息列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getMessageList")
    Observable<MessageEntity> getMessageList(@FieldMap() Map<String, String> params);

    /**
     *获取角标
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/home/getCornerMark")
    Observable<CornerEntity> getCornerMark(@FieldMap() Map<String, String> params);

    /**
     *消息已读
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/readMessage")
    Observable<BaseEntity> readMessage(@FieldMap() Map<String, String> params);

    /**
     *删除消息列表项
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/deleteMessage")
    Observable<BaseEntity> deleteMessage(@FieldMap() Map<String, String> params);

    /**
     *消息反馈
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/feedback")
    Observable<BaseEntity> feedback(@FieldMap() Map<String, String> params);

    /**
     * 查询移动设备信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getMobileDeviceInfo")
    Observable<BaseEntity> getMobileDeviceInfo(@FieldMap() Map<String, String> params);

    /**
     * 设置声音提示
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/setSoundFlag")
    Observable<BaseEntity> setSoundFlag(@FieldMap() Map<String, String> params);

    /**
     * 提醒接收网络推送
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/message/tipReceiveNetPush")
    Observable<BaseEntity> tipReceiveNetPush(@FieldMap() Map<String, String> params);

    /**
     * 设置审批额度
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/setApprovalAmount")
    Observable<BaseEntity> setApprovalAmount(@FieldMap() Map<String, String> params);

    /**
     *获取产品信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/setup/getProductInfo")
    Observable<ProductInfoEntity> getProductInfo(@FieldMap() Map<String, String> params);

    /**
     *查询指定账户
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/account/getAccountDetail")
    Observable<AccountEntity> getAccountDetail(@FieldMap() Map<String, String> params);

    /**
     *查询账户信息
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/account/getAccountInfo")
    Observable<AccountEntity> getAccountInfo(@FieldMap() Map<String, String> params);

    /**
     *获取岗位列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/station/getStationList")
    Observable<AccountEntity> getStationList(@FieldMap() Map<String, String> params);

    /**
     *获取岗位审批额度列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/station/getStationApprovalAmountList")
    Observable<StationApprovalEntity> getStationApprovalAmountList(@FieldMap() Map<String, String> params);

    /**
     *获取合作伙伴列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getUserListByShootCode")
    Observable<PartnerOrgUserEntity> getUserListByShootCode(@FieldMap() Map<String, String> params);

    /**
     *获取通过邀请码查询列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getUserByShootCodeList")
    Observable<PartnerOrgUserEntity> getUserByShootCodeList(@FieldMap() Map<String, String> params);

    /**
     *获取已添加的合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getAddedShootPartnerList")
    Observable<PartnerOrgUserEntity> getAddedShootPartnerList(@FieldMap() Map<String, String> params);

    /**
     *添加合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/addShootCodePartner")
    Observable<BaseEntity> addShootCodePartner(@FieldMap() Map<String, String> params);

    /**
     *同意添加合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/agreeShootPartner")
    Observable<BaseEntity> agreeShootPartner(@FieldMap() Map<String, String> params);

    /**
     *获取合作伙伴邀请列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getShootPartnerList")
    Observable<InviteNewsEntity> getShootPartnerList(@FieldMap() Map<String, String> params);

    /**
     *删除合作伙伴
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/deleteShootCodePartner")
    Observable<BaseEntity> deleteShootCodePartner(@FieldMap() Map<String, String> params);

    /**
     * 查询联系人详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/linkman/getUserDetail")
    Observable<UserDetailEntity> getUserDetail(@FieldMap() Map<String, String> params);

    /**
     * 新建公告
     * @return
     */
    @Multipart
    @POST("/repairapi/api/notice/createOrSendNotice")
    Observable<BaseEntity> createOrSendNotice(@PartMap() Map<String, RequestBody> partMap);

    /**
     * 修改公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/modifyNotice")
    Observable<BaseEntity> modifyNotice(@FieldMap() Map<String, String> params);

    /**
     * 获取公告列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getNoticeList")
    Observable<Notice_entity> getNoticeList(@FieldMap() Map<String, String> params);

    /**
     * 获取指定公告详情
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getNoticeDetail")
    Observable<NoticeDetail> getNoticeDetail(@FieldMap() Map<String, String> params);

    /**
     * 指定公告已读
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/readNotice")
    Observable<BaseEntity> readNotice(@FieldMap() Map<String, String> params);

    /**
     * 指定已读用户列表
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getNoticeReadList")
    Observable<NoticeOrgReceiverEntity> getNoticeReadList(@FieldMap() Map<String, String> params);

    /**
     * 删除公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/deleteNotice")
    Observable<BaseEntity> deleteNotice(@FieldMap() Map<String, String> params);

    /**
     * 取消已发送公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/cancelNotice")
    Observable<BaseEntity> cancelNotice(@FieldMap() Map<String, String> params);

    /**
     * 发送已有公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/sendNotice")
    Observable<BaseEntity> sendNotice(@FieldMap() Map<String, String> params);

    /**
     * 提醒全部未读公告人
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/tipAllUnreadNoticeUser")
    Observable<BaseEntity> tipAllUnreadNoticeUser(@FieldMap() Map<String, String> params);

    /**
     * 提醒单个未读公告人
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/tipSingleUnreadNoticeUser")
    Observable<BaseEntity> tipSingleUnreadNoticeUser(@FieldMap() Map<String, String> params);

    /**
     * 查询系统公告
     * @return
     */
    @FormUrlEncoded
    @POST("/repairapi/api/notice/getSystemNoticeDetail")
    Observable<SystemNoticeDetailEntity> getSystemNoticeDetail(@FieldMap() Map<String, String> params);

    /**
     * 查询指定时间节点
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckTimes")
    Observable<RoundCheckTimeNetworkEntity> getRoundCheckTimes(@FieldMap() Map<String, String> params);

    /**
     * 查询巡检错误
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckAdviceList")
    Observable<InspectErrorDataEntity> getRoundCheckAdviceList(@FieldMap() Map<String, String> params);

    /**
     * 查询巡检点
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckContent")
    Observable<RoundCheckContentNetworkEntity> getRoundCheckContent(@FieldMap() Map<String, String> params);

    /**
     * 查询标记
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/getRoundCheckRecordMark")
    Observable<RoundCheckRecordMarkEntity> getRoundCheckRecordMark(@FieldMap() Map<String, String> params);

    /**
     * 保存巡检单
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/saveRoundCheckData")
    Observable<BaseEntity> saveRoundCheckData(@FieldMap() Map<String, String> params);

    /**
     * 保存巡检单标记
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/saveRoundCheckForm")
    Observable<BaseEntity> saveRoundCheckForm(@FieldMap() Map<String, String> params);

    /**
     * 删除错误记录
     * @return
     */
    @FormUrlEncoded
    @POST("repairapi/api/roundCheck/deleteRoundCheckThrowAdvice")
    Observable<BaseEntity> deleteRoundCheckThrowAdvice(@FieldMap() Map<String, String> params);
}
