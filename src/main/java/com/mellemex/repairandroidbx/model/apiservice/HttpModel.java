/*
 * Turns requests from screens into subscribed calls on the shared API service. Each public method
 * picks the matching bxApiSerivce method and hands it a parameter map. It then passes the
 * resulting Observable and the caller's Subscriber to setModel from HttpModelBase, which does the
 * I/O on Schedulers.io() and delivers callbacks on the Android main thread. String parameter maps
 * go through getMap, which swaps a null map for an empty HashMap; the RequestBody maps used for
 * uploads are forwarded as given. While AppState reports no login, setModel only shows a toast and
 * closes loading dialogs, so the Subscriber gets no callback at all.
 */
package com.mellemex.repairandroidbx.model.apiservice;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * Holds no fields of its own. Constructing one runs the HttpModelBase constructor, which resets
 * ApiConfig's base URL from UserSession.DOMAIN_NAME. The service object every method uses is the
 * static bxApiSerivce, though, which was built earlier and is replaced only through
 * removeVirtualService.
 */
public class HttpModel extends HttpModelBase {


    /**
     * A non-null m is passed on as the same object, so the keys the caller put into it are exactly
     * the request parameters; no common keys are added here.
     */
    public void login_server(Map<String, String> m, Subscriber s) {
        // For a null m, getMap returns a new empty HashMap. For example, login_server(null, s)
        // sends a request with no parameters instead of failing with a NullPointerException at
        // this point.
        Map<String, String> map = getMap(m);
        // bxApiSerivce is read at call time, so a call made after removeVirtualService goes to the
        // rebuilt service.
        setModel(bxApiSerivce.loginserver(map), s);
    }

    public void getAccountInfo(Map<String, String> m, Subscriber s)
    {
        Map<String, String> map = getMap(m);
        // The service method is called, and its Observable created, before setModel checks the
        // login state; when setModel then returns early, that Observable is simply never
        // subscribed.
        setModel(bxApiSerivce.getAccountInfo(map),s);
    }
    public void getUserInfo(Map<String, String> m, Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getUserInfo(map),s);
    }
    /**
     * Multipart upload: the RequestBody map skips getMap, so a null map reaches the service
     * unchanged instead of becoming an empty one.
     */
    public void modifyIconHead(Map<String, RequestBody> map, Subscriber s)
    {
        setModel(bxApiSerivce.modifyIconHead(map),s);
    }
    public void set_firm_message(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.set_firm_message(map),s);
    }
    public void get_firm_message(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.get_firm_message(map),s);
    }

    public void set_devicerepair(Map<String, RequestBody> m,Subscriber s)
    {
        // Same multipart path as modifyIconHead; m is the set of RequestBody parts built by the
        // caller and is not normalised or inspected here.
        setModel(bxApiSerivce.set_devicerepair(m),s);
    }
    public void get_bindunbindlist(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.get_bindunbindlist(map),s);
    }
    public void getBindUnbindDetail(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getBindUnbindDetail(map),s);
    }
    public void get_home_data(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.get_home_data(map),s);
    }
    public void get_role_data(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.get_role_data(map),s);
    }
    public void getMobileDeviceInfo(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getMobileDeviceInfo(map),s);
    }
    public void unbind_firm(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.unbind_firm(map),s);
    }
    public void bind_firm(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.bind_firm(map),s);
    }
    public void getBxOrgAllInfo(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getBxOrgAllInfo(map),s);
    }
    public void feedback(Map<String, String> m,Subscriber s) {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.feedback(map),s);
    }
    public void getGuideImage(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getGuideImage(map),s);
    }
    /**
     * Takes no parameters from the caller. It starts from the fresh map of getMap(), so the only
     * key sent is appCode. RefreshUtils.getVersionInfo reads the result as a VersionEntity.
     */
    public void getVersionInfo(Subscriber s)
    {
        Map<String, String> map = getMap();
        // Fixed literal, not taken from the caller or from UserSession.
        map.put("appCode", "flyoil_1");
        setModel(bxApiSerivce.getVersionInfo(map),s);
    }
    public void getDeviceProviderInfo(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getDeviceProviderInfo(map),s);
    }
    public void getDeviceInfo(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getDeviceInfo(map),s);
    }

    public void getmessagelist(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        // The public name getmessagelist differs in case from the service method getMessageList
        // that it calls.
        setModel(bxApiSerivce.getMessageList(map),s);
    }
    public void readMessage(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.readMessage(map),s);
    }
    public void deleteMessage(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.deleteMessage(map),s);
    }
    public void tipReceiveNetPush(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.tipReceiveNetPush(map),s);
    }

    //获取首页功能列表
    public void getHomeFunctionsList(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getHomeFunctionsList(map),s);
    }
    public void getCornerMark(Map<String, String> m, Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getCornerMark(map),s);
    }
    //获取用户详细信息
    public void getUserDetail(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getUserDetail(map),s);
    }
    //修改用户手机号码
    public void modifyMobilePhone(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.modifyMobilePhone(map),s);
    }
    //发送验证码
    public void sendCode(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.sendCode(map),s);
    }

    public void modifyPassword(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.modifyPassword(map),s);
    }

    public void resetPassword(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.resetPassword(map),s);
    }

    //获取账户详情
    public void getAccountDetail(Map<String, String> m,Subscriber s) {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getAccountDetail(map),s);
    }
    //新增用户
    public void getUserRegister(Map<String, String> m,Subscriber s) {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getUserRegister(map),s);
    }
    //验证码验证
    public void verificateCode(String mobilePhone,String  checkCode,Subscriber s) {
        // Builds the map directly instead of through getMap, with exactly the two keys mobilePhone
        // and checkCode. Because HashMap accepts null values, a null argument is stored as a null
        // value rather than leaving the key out.
        Map<String,String> map=new HashMap<>();
        map.put("mobilePhone",mobilePhone);
        map.put("checkCode",checkCode);
        setModel(bxApiSerivce.verificateCode(map),s);
    }

    //账号注册
    public void getEnterpriseRegister(Map<String, String> m,Subscriber s) {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getEnterpriseRegister(map),s);
    }

    //获取行政区域数据
    public void getRegionInfo(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getRegionInfo(map),s);
    }
    //获取单位产品
    public void getProductInfo(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getProductInfo(map),s);
    }
    //获取域名地址
    public void getDomainName(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getDomainName(map),s);
    }
    //获取单位下用户列表
    public void getOrgUserList(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getOrgUserList(map),s);
    }
    //获取用户职位列表
    public void getPositionList(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getPositionList(map),s);
    }
    //更新用户职位
    public void updateUserPosition(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.updateUserPosition(map),s);
    }
    //获得加油站列表
    public void getStationList(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getStationList(map),s);
    }
    //更新用户坐标
    public void updateUserLocation(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.updateUserLocation(map),s);
    }
    //获取巡检列表
    public void getRoundCheckAdviceList(Subscriber s)
    {
        // Sends a new empty HashMap on each call, so no parameters are sent and no map is shared
        // between calls; getMap() would give the same result.
        setModel(bxApiSerivce.getRoundCheckAdviceList(new HashMap<>()),s);
    }
    //巡检获取加油站最近巡检记录
    public void getRoundCheckRecordMark(Map<String, String> m,Subscriber s)
    {
        // The round-check methods from here through deleteRoundCheckThrowAdvice all use String
        // maps. saveRoundCheckData and saveRoundCheckForm send their content as key-value pairs,
        // not through the RequestBody multipart path.
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getRoundCheckRecordMark(map),s);
    }
    //巡检获取巡检项目
    public void getRoundCheckContent(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getRoundCheckContent(map),s);
    }
    //巡检上传巡检内容
    public void saveRoundCheckData(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.saveRoundCheckData(map),s);
    }
    //巡检获取巡检次数
    public void getRoundCheckTimes(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getRoundCheckTimes(map),s);
    }
    //巡检保存巡检表单
    public void saveRoundCheckForm(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.saveRoundCheckForm(map),s);
    }
    //巡检删除巡检表单
    public void deleteRoundCheckThrowAdvice(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.deleteRoundCheckThrowAdvice(map),s);
    }
    //获取签名
    public void getSignature(Subscriber s)
    {
        // Same empty-map request as getRoundCheckAdviceList. RefreshUtils.refreshSignature calls
        // this and reads the answer as a SignatureEntitiy.
        setModel(bxApiSerivce.getSignature(new HashMap<>()),s);
    }
    //保存签名
    public void saveSignature(String base64Stream,Map<String, RequestBody> map, Subscriber s)
    {
        // base64Stream goes to the service as its own first argument, next to the RequestBody map;
        // neither is checked or normalised here.
        setModel(bxApiSerivce.saveSignature(base64Stream,map),s);
    }
    //获取商家用户列表
    public void getUserListByShootCode(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getUserListByShootCode(map),s);
    }
    //返回分享关联群及打码关联群用户
    public void getUserByShootCodeList(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getUserByShootCodeList(map),s);
    }

    //请求分享打码好友群列表
    public void getShootPartnerList(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getShootPartnerList(map),s);
    }
    //请求已经添加好友的群
    public void getAddedShootPartnerList(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.getAddedShootPartnerList(map),s);
    }
    //同意打码好友
    public void agreeShootPartner(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.agreeShootPartner(map),s);
    }
    //删除接收打码人员
    public void deleteShootCodePartner(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.deleteShootCodePartner(map),s);
    }
    public void addShootCodePartner(Map<String, String> m,Subscriber s)
    {
        Map<String, String> map = getMap(m);
        setModel(bxApiSerivce.addShootCodePartner(map),s);
    }

    /*************************====================请求公告===================*************************/
    //请求公告列表
    public void getNoticeList(Map<String,String> m,Subscriber s)
    {
        // The notice methods keep no state between calls: list, detail, read, modify and delete
        // requests are independent, and any order the server needs between them is left to the
        // caller.
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getNoticeList(map),s);
    }
    //已读公告
    public void readNotice(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.readNotice(map),s);
    }
    //修改公告
    public void modifyNotice(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.modifyNotice(map),s);
    }
    //催促未读人员
    public void tipSingleUnreadNoticeUser(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.tipSingleUnreadNoticeUser(map),s);
    }
    //请求公告详情
    public void getNoticeDetail(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getNoticeDetail(map),s);
    }
    //请求公告已读列表
    public void getNoticeReadList(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getNoticeReadList(map),s);
    }
    //催促全部未读公告用户
    public void tipAllUnreadNoticeUser(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.tipAllUnreadNoticeUser(map),s);
    }
    //创建或发送公告
        public void createOrSendNotice(Map<String, RequestBody> map, Subscriber s)
    {
        // Multipart: the RequestBody map is forwarded without the null replacement that the
        // String-map notice methods get from getMap.
        setModel(bxApiSerivce.createOrSendNotice(map),s);
    }
    public void deleteNotice(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.deleteNotice(map),s);
    }
    public void cancelNotice(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.cancelNotice(map),s);
    }
    //发送公告
    public void sendNotice(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.sendNotice(map),s);
    }

    /*************************=============请求系统公告相关================*******************/
    //获取系统公告详情
    public void getSystemNoticeDetail(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getSystemNoticeDetail(map),s);
    }

    /*************************========================请求工单相关===================  *************************/
    //请求工单地址列表
    public void getWorkOrderAddressList(Map<String,String> m,Subscriber s)
    {
        // The work-order methods from here to getStationApprovalAmountList share the same
        // String-map path. This class checks no order between them, so for example
        // approveWorkOrder can be sent without a prior getWorkOrderDetail.
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getWorkOrderAddressList(map),s);
    }
    //请求工单列表
    public void getWorkOrderList(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getWorkOrderList(map),s);
    }
    //请求搜索工单分类选项
    public void getWorkOrderSearchOption(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getWorkOrderSearchOption(map),s);
    }
    //工单搜索列表
    public void searchWorkOrderList(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.searchWorkOrderList(map),s);
    }
    //请求工单用户列表
    public void getWorkOrderUserList(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getWorkOrderUserList(map),s);
    }
    //请求通知上级审核
    public void upApproveWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.upApproveWorkOrder(map),s);
    }
    //退回工单
    public void backoutWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.backoutWorkOrder(map),s);
    }
    //关闭工单
    public void closeWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.closeWorkOrder(map),s);
    }
    //拒绝申请
    public void rejectApply(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.rejectApply(map),s);
    }
    //通过审核
    public void approveWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.approveWorkOrder(map),s);
    }
    //获取工单操作历史和状态
    public void getWorkOrderHistoryStatus(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getWorkOrderHistoryStatus(map),s);
    }
    //删除工单
    public void deleteWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.deleteWorkOrder(map),s);
    }
    //取消工单
    public void cancelWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.cancelWorkOrder(map),s);
    }
    //提交工单
    public void submitWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.submitWorkOrder(map),s);
    }
    //提交工单评语
    public void remarkWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.remarkWorkOrder(map),s);
    }
    //请求工单详情和工单操作
    public void getWorkOrderDetailAndAction(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getWorkOrderDetailAndAction(map),s);
    }
    //请求工单详情
    public void getWorkOrderDetail(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getWorkOrderDetail(map),s);
    }
    //催单
    public void tipUndistributeWorkOrder(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.tipUndistributeWorkOrder(map),s);
    }
    //请求修改审批台账金额
    public void setApprovalAmount(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.setApprovalAmount(map),s);
    }
    //请求台账审批金额
    public void getApprovalAmount(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getApprovalAmount(map),s);
    }
    //请求台账审核列表
    public void getStationApprovalAmountList(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getStationApprovalAmountList(map),s);
    }
    public void setSoundFlag(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.setSoundFlag(map),s);
    }
    //请求维保单位详细信息
    public void getBxOrgInfo(Map<String,String> m,Subscriber s)
    {
        Map<String,String> map=getMap(m);
        setModel(bxApiSerivce.getBxOrgInfo(map),s);
    }
    public void getDeviceSortList(Map<String, String> map, Subscriber s) {
        // Here the parameter is named map and the normalised result map1, the reverse of the other
        // methods; both refer to the same object when map is non-null.
        Map<String, String> map1 = getMap(map);
        setModel(bxApiSerivce.getDeviceSortList(map1), s);
    }
}
