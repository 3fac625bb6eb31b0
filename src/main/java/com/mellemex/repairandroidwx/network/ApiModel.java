/*
 * Facade over the Retrofit service held in the inherited retrofitApiSerivce field. Each method
 * calls one service method and passes its result, with the caller's rx Subscriber, to the
 * inherited setModel, so callers get nothing back and depend on the Subscriber they pass.
 * Arguments come in several shapes: BaseRequestEntity or other typed bodies passed unchanged, maps
 * passed either raw or through the inherited getMap, String bodies converted by the inherited
 * getBody alongside a caller-supplied url, and bare url or id strings. The class declares no
 * fields of its own.
 */
package com.mellemex.repairandroidwx.network;

import com.mellemex.repairandroidwx.entity.device.StationMessageEntity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.order.UploadOrderMessage;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;

import rx.Subscriber;

public class ApiModel extends BaseApiModel {

    /**
     * Nothing needs initialising here; the service field and the setModel, getMap and getBody
     * helpers are inherited from BaseApiModel.
     */
    public ApiModel() {
    }

    //登录
    public void login_server(BaseRequestEntity entity, Subscriber l) {
        // No check is made on the entity here; it reaches the service exactly as given, null
        // included.
        setModel(retrofitApiSerivce.loginserver(entity), l);
    }

    //获取Oss文件信息
    public void getOSSMessage(Subscriber l) {
        // Takes no request data, so the service call's result goes straight to setModel.
        setModel(retrofitApiSerivce.getOSSMessage(), l);
    }

    //上传文件到Oss
    public void uploadOss(Map<String, RequestBody> map, Subscriber l) {
        // The map's values are already RequestBody objects, so it goes to the service unchanged
        // rather than through getMap, which the Object-valued maps use.
        setModel(retrofitApiSerivce.uploadOss(map), l);
    }

    //根据code获取用户信息
    public void getAppCodeMessage(BaseRequestEntity map, Subscriber l) {
        setModel(retrofitApiSerivce.getAppCodeMessage(map), l);
    }

    //获取用户信息
    public void getUserInfo(Subscriber l) {
        setModel(retrofitApiSerivce.getUserInfo(), l);
    }

    public void getBannerList(Map<String, Object> map, Subscriber l) {
        // The Object-valued map passes through getMap first; the device, screen-filter, message,
        // notice, station, user-detail and handover calls below follow the same pattern.
        setModel(retrofitApiSerivce.getBannerList(getMap(map)), l);
    }

    public void getWaitAgreeCount(Subscriber l) {
        setModel(retrofitApiSerivce.getWaitAgreeCount(), l);
    }

    public void getOrderRepairList(Subscriber l) {
        setModel(retrofitApiSerivce.getOrderRepairList(), l);
    }

    public void getSomeClassDeviceList(Map<String, Object> map, Subscriber l) {
        setModel(retrofitApiSerivce.getSomeClassDeviceList(getMap(map)), l);
    }

    public void getDeviceSortList(String url, String map, Subscriber l) {
        // The endpoint url comes from the caller and the String body goes through getBody; the
        // supplier, function-list and order list and detail calls pair url and getBody the same
        // way.
        setModel(retrofitApiSerivce.getDeviceSortList(url, getBody(map)), l);
    }

    public void getDeviceSupplierList(String url, String map, Subscriber l) {
        setModel(retrofitApiSerivce.getDeviceSupplierList(url, getBody(map)), l);
    }

    public void getGroupValue(Subscriber l) {
        setModel(retrofitApiSerivce.getGroupValue(), l);
    }

    public void getHomeFunctionsList(String url, String map, Subscriber l) {
        setModel(retrofitApiSerivce.getHomeFunctionsList(url, getBody(map)), l);
    }

    public void getFunctionsList(String url, String map, Subscriber l) {
        setModel(retrofitApiSerivce.getFunctionsList(url, getBody(map)), l);
    }

    public void getOrderScreenDeviceList(Map<String, Object> map, Subscriber l) {
        setModel(retrofitApiSerivce.getOrderScreenDeviceList(getMap(map)), l);
    }

    public void getOrderScreenFirmList(Subscriber l) {
        setModel(retrofitApiSerivce.getOrderScreenFirmList(), l);
    }

    public void getOrderScreenOrderStatuList(Map<String, Object> map, Subscriber l) {
        setModel(retrofitApiSerivce.getOrderScreenOrderStatuList(getMap(map)), l);
    }

    public void getPositionList(BaseRequestEntity map, Subscriber l) {
        // A BaseRequestEntity body is forwarded unchanged, as in the other entity-taking calls
        // such as resetPassword and the order user and status lists.
        setModel(retrofitApiSerivce.getPositionList(map), l);
    }

    public void getOrgStationList(Subscriber l) {
        setModel(retrofitApiSerivce.getOrgStationList(), l);
    }

    public void getOrgSupplierList(Subscriber l) {
        setModel(retrofitApiSerivce.getOrgSupplierList(), l);
    }

    public void getOrgUserList(Map<String, Object> map, Subscriber l) {
        // Unlike getBannerList, this map reaches the service without getMap, as do the
        // friend-list, duty-list, number-lookup, user-search and partner maps.
        setModel(retrofitApiSerivce.getOrgUserList(map), l);
    }

    public void getUerFriendList(Map<String, Object> map, Subscriber l) {
        setModel(retrofitApiSerivce.getUerFriendList(map), l);
    }

    public void getMessageList(Map<String, Object> map, Subscriber l) {
        setModel(retrofitApiSerivce.getMessageList(getMap(map)), l);
    }

    public void deleteMessage(Map<String, Object> map, Subscriber l) {
        setModel(retrofitApiSerivce.deleteMessage(getMap(map)), l);
    }

    public void resetPassword(BaseRequestEntity map, Subscriber l) {
        setModel(retrofitApiSerivce.resetPassword(map), l);
    }

    public void getOrderUserList(BaseRequestEntity map, Subscriber l) {
        setModel(retrofitApiSerivce.getOrderUserList(map), l);
    }

    public void getOrderStatusList(BaseRequestEntity map, Subscriber l) {
        setModel(retrofitApiSerivce.getOrderStatusList(map), l);
    }

    public void getOrderList(String url, String map, Subscriber l) {
        setModel(retrofitApiSerivce.getOrderList(url, getBody(map)), l);
    }

    public void getOrderMessage(String url, String map, Subscriber l) {
        setModel(retrofitApiSerivce.getOrderMessage(url, getBody(map)), l);
    }

    public void getDeviceMessage(String url, Subscriber l) {
        // Only a url is passed, with no body; the notice detail and both read-message calls have
        // the same shape.
        setModel(retrofitApiSerivce.getDeviceMessage(url), l);
    }

    public void getNoticeList(Map<String, Object> map, Subscriber l) {
        setModel(retrofitApiSerivce.getNoticeList(getMap(map)), l);
    }

    public void getNoticeMessage(String url, Subscriber l) {
        setModel(retrofitApiSerivce.getNoticeMessage(url), l);
    }

    //设置消息提示音
    public void setSoundFlag(BaseRequestEntity entity, Subscriber l) {
        setModel(retrofitApiSerivce.setSoundFlag(entity), l);
    }

    //阅读消息
    public void readMessage(String url, Subscriber l) {
        setModel(retrofitApiSerivce.readMessage(url), l);
    }

    //阅读通知消息
    public void readNoticeMessage(String url, Subscriber l) {
        setModel(retrofitApiSerivce.readNoticeMessage(url), l);
    }

    //添加用户
    public void addAppUser(BaseRequestEntity entity, Subscriber l) {
        setModel(retrofitApiSerivce.addAppUser(entity), l);
    }

    //保存签名
    public void saveSignature(BaseRequestEntity entity, Subscriber l) {
        setModel(retrofitApiSerivce.saveSignature(entity), l);
    }

    //获取单位信息
    public void getFirmMessage(String id, Subscriber l) {
        // The id string is the service call's sole argument and is passed through as given.
        setModel(retrofitApiSerivce.getFirmMessage(id), l);
    }

    //保存单位信息
    public void setFirmMessage(BaseRequestEntity entity, Subscriber l) {
        setModel(retrofitApiSerivce.setFirmMessage(entity), l);
    }

    /** 绑定单位 */
    public void bindFirm(BaseRequestEntity entity, Subscriber l) {
        setModel(retrofitApiSerivce.bindFirm(entity), l);
    }

    /** 获取省份列表 */
    public void getProvinces(Subscriber l) {
        setModel(retrofitApiSerivce.getProvinces(), l);
    }

    //获取任务信息列表
    public void getDutyList(Map<String, Object> model, Subscriber l) {
        // This task-list map is passed raw, while the station query just below wraps its map with
        // getMap, so the two neighbouring calls are not interchangeable.
        setModel(retrofitApiSerivce.getDutyList(model), l);
    }

    //查询站点信息
    public void getStationMessgae(Map<String, Object> model, Subscriber l) {
        setModel(retrofitApiSerivce.getStationMessgae(getMap(model)), l);
    }

    //添加站点信息
    public void addStationMessage(StationMessageEntity.DataBean entity, Subscriber l) {
        // Takes a StationMessageEntity.DataBean rather than a BaseRequestEntity, and forwards it
        // unchanged.
        setModel(retrofitApiSerivce.addStationMessage(entity), l);
    }

    //解除绑定单位
    public void unBindFirm(BaseRequestEntity entity, Subscriber l) {
        setModel(retrofitApiSerivce.unBindFirm(entity), l);
     }

     public void findUsersByXxNums(Map<String, Object> model, Subscriber l) {
         setModel(retrofitApiSerivce.findUsersByXxNums(model), l);
     }

     public void sendCode(BaseRequestEntity entity, Subscriber l) {
         setModel(retrofitApiSerivce.sendCode(entity), l);
     }

     /**
      * The entity is forwarded unchanged, like the other BaseRequestEntity calls.
      */
     public void verificateCode(@Body BaseRequestEntity entity, Subscriber l) {
         setModel(retrofitApiSerivce.verificateCode(entity), l);
     }

     public void isPhoneNull(String map, Subscriber l) {
         // The String here is passed straight to the service, not through getBody as the
         // url-taking calls do with their String bodies.
         setModel(retrofitApiSerivce.isPhoneNull(map), l);
     }

     public void updatePhone(BaseRequestEntity entity, Subscriber l) {
         setModel(retrofitApiSerivce.updatePhone(entity), l);
     }

     public void updatePassword(BaseRequestEntity entity, Subscriber l) {
         setModel(retrofitApiSerivce.updatePassword(entity), l);
     }
     public void modifyIconHead(BaseRequestEntity entity, Subscriber l) {
         setModel(retrofitApiSerivce.modifyIconHead(entity), l);
     }
     public void getUserDetail(Map<String, Object> map, Subscriber l) {
         setModel(retrofitApiSerivce.getUserDetail(getMap(map)), l);
     }
     public void addWorkHandover(BaseRequestEntity entity, Subscriber l) {
         setModel(retrofitApiSerivce.addWorkHandover(entity), l);
     }
     public void getWorkHandoverList(Subscriber l) {
         setModel(retrofitApiSerivce.getWorkHandoverList(), l);
     }
     public void deleteWorkHandover(Map<String, Object> map, Subscriber l) {
         setModel(retrofitApiSerivce.deleteWorkHandover(getMap(map)), l);
     }
     public void feedback(BaseRequestEntity entity, Subscriber l) {
         setModel(retrofitApiSerivce.feedback(entity), l);
     }
     public void saveUploadOrderMessage(String url, UploadOrderMessage entity, Subscriber l) {
         // This is the one call that takes both a caller url and a typed UploadOrderMessage body;
         // neither is changed before reaching the service.
         setModel(retrofitApiSerivce.saveUploadOrderMessage(url, entity), l);
     }
     public void searchUserList(Map<String, Object> map, Subscriber l) {
         setModel(retrofitApiSerivce.searchUserList(map), l);
     }
     public void addXxnumPartner(Map<String, Object> map, Subscriber l) {
         // The add, delete and agree partner calls each pass their map to the service raw.
         setModel(retrofitApiSerivce.addXxnumPartner(map), l);
     }
     public void deleteXxnumPartner(Map<String, Object> map, Subscriber l) {
         setModel(retrofitApiSerivce.deleteXxnumPartner(map), l);
     }
     public void agreeXxnumPartner(Map<String, Object> map, Subscriber l) {
         setModel(retrofitApiSerivce.agreeXxnumPartner(map), l);
     }
}
