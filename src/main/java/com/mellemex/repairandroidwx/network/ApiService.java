/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method pairs a verb and path
 * with request parts, and returns an RxJava 1 Observable that performs the request only once
 * subscribed and emits the parsed response entity. The endpoints cover login, registration,
 * contacts and groups, organization binding, stations and devices, work orders, messages, notices
 * and file upload. Request data enters in three ways: a BaseRequestEntity or other object as the
 * JSON body, a map turned into query parameters, or a path segment. Some order and function calls
 * instead take a full URL and a prebuilt RequestBody at call time.
 */
package com.mellemex.repairandroidwx.network;

import com.mellemex.repairandroidwx.entity.bindOrg.DutyEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.FirmMessageentity;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.WorkHandoverEntity;
import com.mellemex.repairandroidwx.entity.device.DeviceMessageEntity;
import com.mellemex.repairandroidwx.entity.device.DeviceSomeClassListEntity;
import com.mellemex.repairandroidwx.entity.device.StationMessageEntity;
import com.mellemex.repairandroidwx.entity.easeui.FriendListEntity;
import com.mellemex.repairandroidwx.entity.easeui.GroupUserListEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgStationListEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgSupplierListEntity;
import com.mellemex.repairandroidwx.entity.easeui.OrgUserListEntity;
import com.mellemex.repairandroidwx.entity.easeui.SearchFriendListEntity;
import com.mellemex.repairandroidwx.entity.easeui.UnAgreeFriendSizeEntity;
import com.mellemex.repairandroidwx.entity.home.AppMessageEntity;
import com.mellemex.repairandroidwx.entity.home.BannerListEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.home.FileUploadEntity;
import com.mellemex.repairandroidwx.entity.home.FunctionEntity;
import com.mellemex.repairandroidwx.entity.home.HomeFunctionEntity;
import com.mellemex.repairandroidwx.entity.home.MessageListEntity;
import com.mellemex.repairandroidwx.entity.home.OSSMessageEntity;
import com.mellemex.repairandroidwx.entity.notice.NoticeListEntity;
import com.mellemex.repairandroidwx.entity.notice.NoticeMessageEntity;
import com.mellemex.repairandroidwx.entity.order.DeviceProviderEntity;
import com.mellemex.repairandroidwx.entity.order.OrderListEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageResultEntity;
import com.mellemex.repairandroidwx.entity.order.OrderMessageUserListEntity;
import com.mellemex.repairandroidwx.entity.order.OrderScreenFirmEntity;
import com.mellemex.repairandroidwx.entity.order.OrderScreenOrderStatuEntity;
import com.mellemex.repairandroidwx.entity.order.OrderStatusListEntity;
import com.mellemex.repairandroidwx.entity.order.RepairSelectDeviceEntity;
import com.mellemex.repairandroidwx.entity.order.UploadOrderMessage;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.entity.register.ProvinceEntity;
import com.mellemex.repairandroidwx.entity.register.RegisterEntity;
import com.mellemex.repairandroidwx.entity.user_message.FriendMessageEntity;
import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths that begin with a slash resolve against the host root of the Retrofit base URL, dropping
 * any path the base URL has; findByTypeName and getDutyList have no leading slash, so they resolve
 * under the base URL's path. Each QueryMap entry becomes one query parameter whose value is its
 * toString, and Retrofit rejects a null key or value. POST methods that take only a QueryMap
 * (deleteWorkHandover, deleteMessage) send their parameters in the URL. The dict list path serves
 * two methods, and the declared return type alone decides how that response is parsed.
 */
public interface ApiService {

    /**
     * 登录
     *
     * @return
     */
    @POST("/basic/token")
    Observable<LoginEntity> loginserver(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 第一次登录，获取用户信息
     *
     * @return
     */
    @GET("/basic/me")
    Observable<LoginEntity> getUserInfo();

    /**
     * 发送验证码
     *
     * @param baseRequestEntity
     * @return
     */
    @POST("/basic/user/sendCheckCode")
    Observable<BaseResponse> sendCode(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 校验验证码
     *
     * @param baseRequestEntity
     * @return
     */
    @POST("/basic/user/examineCheckCode")
    Observable<PhoneNullEntity> verificateCode(@Body BaseRequestEntity baseRequestEntity);


    /**
     * 判断手机号是否被注册
     *
     * @param phone
     * @return
     */
    @POST("/basic/user/phone/{phone}")
    Observable<PhoneNullEntity> isPhoneNull(@Path("phone") String phone);

    /**
     * 获取省列表
     *
     * @return
     */
    @GET("/basic/xiuxiu/getProvinces")
    Observable<ProvinceEntity> getProvinces();

    /**
     * 注册
     *
     * @param baseRequestEntity
     * @return
     */
    @POST("/basic/user/addAppUser")
    Observable<RegisterEntity> addAppUser(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 获取上传图片的id或者群头像的id
     *
     * @return
     */
    @GET("/id/next")
    Observable<FileUploadEntity> getGroupValue();

    /**
     * 上传文件
     *
     * @param map
     * @return
     */
    @Multipart
    @POST("/basic/file/uploadOss")
    Observable<FileUploadEntity> uploadOss(@PartMap Map<String, RequestBody> map);

    /**
     * 更改头像
     *
     * @param baseRequestEntity
     * @return
     */
    @POST("/basic/user/updateAvatar")
    Observable<BaseResponse> modifyIconHead(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 添加好友
     *
     * @param map
     * @return
     */
    @GET("/basic/linkMan/addXxnumPartner")
    Observable<FileUploadEntity> addXxnumPartner(@QueryMap Map<String, Object> map);

    /**
     * 获取app的code
     *
     * @return
     */
    @POST("/basic/user/getVersion")
    Observable<AppMessageEntity> getAppCodeMessage(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 通过局向号或手机号获取用户信息
     *
     * @return
     */
    @GET("/basic/user/findUser/findUserByXxOrPhone")
    Observable<FriendMessageEntity> getUserDetail(@QueryMap Map<String, Object> map);

    /**
     * 删除好友
     *
     * @param map
     * @return
     */
    @GET("/basic/linkMan/deleteXxnumPartner")
    Observable<FileUploadEntity> deleteXxnumPartner(@QueryMap Map<String, Object> map);

    /**
     * 重置密码
     *
     * @param baseRequestEntity
     * @return
     */
    @POST("/basic/user/updataAppPassword")
    Observable<BaseResponse> resetPassword(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 改密码
     *
     * @param baseRequestEntity
     * @return
     */
    @POST("/basic/user/updatePassword")
    Observable<FileUploadEntity> updatePassword(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 改手机号
     *
     * @param baseRequestEntity
     * @return
     */
    @POST("/basic/user/updatePhone")
    Observable<BaseResponse> updatePhone(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 获取好友列表
     *
     * @param map
     * @return
     */
    @GET("/basic/linkMan/list")
    Observable<FriendListEntity> getUerFriendList(@QueryMap Map<String, Object> map);

    /**
     * 搜索用户列表
     *
     * @param map
     * @return
     */
    @GET("/basic/user/list")
    Observable<SearchFriendListEntity> searchUserList(@QueryMap Map<String, Object> map);

    /**
     * 获取未同意的好友数量
     *
     * @return
     */
    @GET("/basic/linkMan/waitAgreeCount")
    Observable<UnAgreeFriendSizeEntity> getWaitAgreeCount();
    /**
     *声音开关
     *
     * @return
     */
    @POST("/basic/user/soundSwitch")
    Observable<BaseResponse> setSoundFlag(@Body BaseRequestEntity baseRequestEntity);
    /**
     *通过xxh高级查询群用户列表
     *
     * @return
     */
    @GET("/basic/user/findUser/findUsersByXxNums")
    Observable<GroupUserListEntity> findUsersByXxNums(@QueryMap Map<String,Object> map);
    /**
     *添加工作交接
     *
     * @return
     */
    @POST("/basic/user/addAuthorize")
    Observable<FileUploadEntity> addWorkHandover(@Body BaseRequestEntity baseRequestEntity);
    /**
     *删除工作交接
     *
     * @return
     */
    @POST("/basic/user/delAuthorize")
    Observable<FileUploadEntity> deleteWorkHandover(@QueryMap Map<String,Object> map);
    /**
     *获取工作交接列表
     *
     * @return
     */
    @POST("/basic/user/getAuthorizeList")
    Observable<WorkHandoverEntity> getWorkHandoverList();
    /**
     * 保存个签
     *
     * @return
     */
    @POST("/basic/user/updateAutograph")
    Observable<BaseResponse> saveSignature(@Body BaseRequestEntity baseRequestEntity);
    /**
     * 获取首页banner列表
     *
     * @return
     */
    @GET("/basic/dict/getDictList")
    Observable<BannerListEntity> getBannerList(@QueryMap Map<String,Object> map);
    /**
     * 获取基站信息列表
     *
     * @return
     */
    @GET("/basic/stationInfo/list")
    Observable<StationMessageEntity> getStationMessgae(@QueryMap Map<String,Object> map);
    /**
     * 添加修改基站信息
     *
     * @return
     */
    @POST("/basic/stationInfo/add")
    Observable<BaseResponse> addStationMessage(@Body StationMessageEntity.DataBean dataBean);
    /**
     * 获取单位详情
     *
     * @return
     */
    @POST("/basic/org/app/getOrgByXX/{xxh}")
    Observable<FirmMessageentity> getFirmMessage(@Path("xxh") String xxh);
    /**
     * 单位详情设置保存
     *
     * @return
     */
    @POST("/basic/org/app/updateOrg")
    Observable<BaseResponse> setFirmMessage(@Body BaseRequestEntity baseRequestEntity);
    /**
     * 解绑
     *
     * @return
     */
    @POST("/basic/user/unbindOrg")
    Observable<BaseResponse> unBindFirm(@Body BaseRequestEntity baseRequestEntity);
    /**
     * 扫码绑定单位
     *
     * @return
     */
    @POST("/basic/user/bindByShootCode")
    Observable<BaseResponse> bindFirm(@Body BaseRequestEntity baseRequestEntity);
    /**
     * 获取机构列表
     *
     * @return
     */
    @GET("/basic/org/findByUserType")
    Observable<OrgStationListEntity> getOrgStationList();
    /**
     * 获取供应商分类列表
     *
     * @return
     */
    @GET("/supplier/supplierCategory/findByUserType")
    Observable<OrgSupplierListEntity> getOrgSupplierList();
    /**
     * 获取下级单位列表
     *
     * @return
     */
    @GET("/basic/org/getSubOrg")
    Observable<OrderScreenFirmEntity> getOrderScreenFirmList();
    /**
     * 获取联系人列表
     *
     * @return
     */
    @GET("/basic/user/page/linkMan")
    Observable<OrgUserListEntity> getOrgUserList(@QueryMap Map<String,Object> map);
    /**
     * 查询字典信息
     *
     * @return
     */
    @GET("/basic/dict/getDictList")
    Observable<OrderScreenOrderStatuEntity> getOrderScreenOrderStatuList(@QueryMap Map<String,Object> map);
    /**
     * 查询字典信息
     *
     * @return
     */
    @GET("basic/dict/findByTypeName")
    Observable<OrderScreenOrderStatuEntity> getOrderScreenDeviceList(@QueryMap Map<String,Object> map);
    /**
     * 获取维修部门的功能数据
     *
     * @return
     */
    @GET("/basic/getResourceBySupplier")
    Observable<HomeFunctionEntity> getOrderRepairList();
    /**
     * 获取报修可选设备列表
     *
     * @return
     */
    @POST
    Observable<RepairSelectDeviceEntity> getDeviceSortList(@Url String url,@Body RequestBody body);
    /**
     * 获取默认部分工单列表
     *
     * @return
     */
    @POST
    Observable<OrderListEntity> getOrderList(@Url String url,@Body RequestBody body);
    /**
     * 获取设备供应商列表
     *
     * @return
     */
    @POST
    Observable<DeviceProviderEntity> getDeviceSupplierList(@Url String url,@Body RequestBody body);
    /**
     * 获取工单消息详情信息列表
     *
     * @return
     */
    @POST
    Observable<OrderMessageResultEntity> getOrderMessage(@Url String url,@Body RequestBody body);
    /**
     * 保存工单信息
     *
     * @return
     */
    @POST
    Observable<FileUploadEntity> saveUploadOrderMessage(@Url String url,@Body UploadOrderMessage uploadOrderMessage);
    /**
     * 获取单位设备器械列表
     *
     * @return
     */
    @GET("/basic/device/page")
    Observable<DeviceSomeClassListEntity> getSomeClassDeviceList(@QueryMap Map<String,Object> map);
    /**
     * 反馈建议
     *
     * @return
     */
    @POST("/basic/feedBackMsg")
    Observable<BaseResponse> feedback(@Body BaseRequestEntity baseRequestEntity);
    /**
     * 获取设备详情
     *
     * @return
     */
    @GET("/basic/device/{id}")
    Observable<DeviceMessageEntity> getDeviceMessage(@Path("id") String id);
    /**
     * 获取工单流程信息
     *
     * @return
     */
    @POST("/workflow/bpmExecuteLog/app/list")
    Observable<OrderStatusListEntity> getOrderStatusList(@Body BaseRequestEntity baseRequestEntity);
    /**
     * 导航栏信息
     *
     * @return
     */
    @POST
    Observable<HomeFunctionEntity> getFunctionsList(@Url String url,@Body RequestBody body);
    /**
     * 导航栏信息
     *
     * @return
     */
    @POST
    Observable<FunctionEntity> getHomeFunctionsList(@Url String url, @Body RequestBody body);
    /**
     * 获取工单流程节点用户列表
     *
     * @return
     */
    @POST("/workflow/activitiNodeBase/users")
    Observable<OrderMessageUserListEntity> getOrderUserList(@Body BaseRequestEntity baseRequestEntity);
    /**
     * 获取消息列表
     *
     * @return
     */
    @GET("/basic/message/page")
    Observable<MessageListEntity> getMessageList(@QueryMap Map<String,Object> map);
    /**
     * 消息标记已读
     *
     * @return
     */
    @PUT("/basic/message/readMessage/{id}")
    Observable<BaseResponse> readMessage(@Path("id") String id);
    /**
     * 获取通知列表
     *
     * @return
     */
    @GET("/basic/noticeSendRecord/page")
    Observable<NoticeListEntity> getNoticeList(@QueryMap Map<String,Object> map);
    /**
     * 获取通知详情
     *
     * @return
     */
    @GET("/basic/noticeSendRecord/{id}")
    Observable<NoticeMessageEntity> getNoticeMessage(@Path("id") String id);
    /**
     * 获取岗位列表
     *
     * @return
     */
    @POST("/basic/post/getPostList")
    Observable<PositionEntity> getPositionList(@Body BaseRequestEntity baseRequestEntity);

    /**
     * 删除通知消息
     *
     * @return
     */
    @POST("/basic/message/deleteMessage")
    Observable<BaseResponse> deleteMessage(@QueryMap Map<String,Object> map);

    /**
     * 获取阿里oss的token
     *
     * @return
     */
    @GET("/comm/oss/tempToken")
    Observable<OSSMessageEntity> getOSSMessage();

    /**
     * 通知标记已读
     *
     * @return
     */
    @GET("/basic/noticeSendRecord/read/{id}")
    Observable<BaseResponse>readNoticeMessage(@Path("id") String id);
    /**
     * 获取单位科室职位列表
     *
     * @return
     */
    @GET("basic/dict")
    Observable<DutyEntity> getDutyList(@QueryMap Map<String,Object> map);
    /**
     * 同意好友申请
     *
     * @return
     */
    @GET("/basic/linkMan/agreeXxnumPartner")
    Observable<FileUploadEntity> agreeXxnumPartner(@QueryMap Map<String,Object> map);
}
