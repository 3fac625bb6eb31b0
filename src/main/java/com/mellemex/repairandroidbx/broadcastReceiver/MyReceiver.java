/*
 * Broadcast receiver for JPush actions that logs every intent and acts on two of them. A custom
 * message runs handlePushMessage. That method makes sure the background service and push setup are
 * running, counts the message as unread, signals several screens through Myapplication handlers
 * and reports receipt to the server. It then routes by the type and node fields of the extra JSON
 * in dispatchPushType. A tapped notification opens the welcome or home screen with the push
 * extras, and registration and plain notification intents are only logged.
 */
package com.mellemex.repairandroidbx.broadcastReceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.WelcomeActivity;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.util.AppInitializer;
import com.mellemex.repairandroidbx.utils.AppState;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.model.apiservice.ObserverResetLoginCallBack;
import com.mellemex.repairandroidbx.ui.activity.activity_home.BxHomeActivity;
import com.allevel.service.helper.ServiceHelper;
import com.allevel.util.PushUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.mellemex.repairandroidbx.utils.AppPrefs;

/**
 * 自定义接收器,接收极光发送的消息
 */
public class MyReceiver extends BroadcastReceiver {
	private NotificationManager notificationManager;
	/**
	 * Overwritten with the latest context on every onReceive.
	 */
	private Context context;
	/**
	 * Created on the first report and reused by later reports from this instance.
	 */
	private HttpModel httpModel;
	/**
	 * Builds log text for an extras bundle, reading each key with the type it actually holds.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is stored as an int and the connection flag as a boolean, so
			// they are read with getInt and getBoolean.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra gets one log line and is not parsed.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i("repairpush", "This message has no Extra data");
					continue;
				}

				// The extra is a JSON object expanded into one line per field; for example
				// {"a":"1","b":"2"} adds two lines under the extra key. Bad JSON is logged, and
				// the remaining keys still print.
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e("repairpush", "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 处理推送下来的自定义消息
	 */
	private void handlePushMessage(Context context,Bundle bundle) {
		// The service and push setup are started on demand before anything else in this method.
		if(!ServiceHelper.isServiceRunning()) {
			ServiceHelper.startService(context);
		}
		if(!PushUtil.isReady()){
			AppInitializer.init(context);
		}
		// The unread count grows by one for each custom message before the extra is parsed, so a
		// message with bad extra JSON is still counted.
		UserSession.unreadCount.set(UserSession.unreadCount.get() + 1);
		DeviceUtils.updateBadge(context, "0");
		AppPrefs.hasNewMessage.set(true);
		Myapplication.sendMessageToHandler(CacheKeys.KEY_HOME);
		Myapplication.sendMessageToHandler(CacheKeys.KEY_CONTENT);
		// 上报已经收到信息
		reportReceivedPush(bundle.getString(JPushInterface.EXTRA_MSG_ID));
		String msgTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Only the message text goes to the message handler, in a data bundle under message; if
		// that handler is not registered, the text is dropped.
		Bundle bundle1 = new Bundle();
		bundle1.putString("message", message);
		Message msg= new Message();
		msg.setData(bundle1);
		if(Myapplication.getHandler(CacheKeys.KEY_MESSAGE)!=null) {
			Myapplication.getHandler(CacheKeys.KEY_MESSAGE).sendMessage(msg);
		}

		try {
			// Parsing throws if the extra is null, is not JSON, or lacks the type or node key; the
			// catch logs it and skips the sound and dispatch steps. Exceptions raised inside
			// dispatchPushType land in the same catch.
			JSONObject json = new JSONObject(extra);
			String type = json.getString(CacheKeys.KEY_PUSH_TYPE);
			String node = json.getString(CacheKeys.KEY_PUSH_NODE);
			Log.i("repairpush", "极光推送扩展消息，消息类型type: " + type + " 消息节点node:" + node);
			// PushUtil.show runs only while soundFlag is true.
			if (AppPrefs.soundFlag.get()) {
				PushUtil.show(json.getString(CacheKeys.KEY_PUSH_EXTRA));
			}
			dispatchPushType(node, type);
		}catch (Exception e){
			Log.i("repairpush","解析数据失败："+e);
		}
	}

	/**
	 * Reports arrival to the server, keyed by the message id; the outcome is only logged.
	 */
	private void reportReceivedPush(String jpushMsgId) {
		Map<String, String> map = new HashMap<>();
		map.put("jpushMsgID", jpushMsgId);
		if(httpModel==null){
			httpModel=new HttpModel();
		}
		httpModel.tipReceiveNetPush(map, new ObserverResetLoginCallBack() {
			public void handleResult(BaseEntity baseEntity) {
				// Result code "0000" is logged as success; any other code is logged as failure
				// with its description and code.
				if(baseEntity.getResCode().equals("0000")){
					Log.i("repairpush","调用tipReceiveNetPush接口，成功："+baseEntity.getResDesc());
				}else {
					Log.i("repairpush","调用tipReceiveNetPush接口，失败："+baseEntity.getResDesc()+baseEntity.getResCode());
				}
			}

			@Override
			public void onFailure(String error) {
				Log.i("repairpush","调用tipReceiveNetPush接口，错误："+error);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(Object o) {
				handleResult((BaseEntity) o);
			}
		});
	}
	private void dispatchPushType(String node, String type)
	{
		// A missing node or type returns before even the sync message is sent.
		if (node == null || type == null)
			return;
		// Every dispatched push sends the sync key first, whatever its type.
		Myapplication.sendMessageToHandler(CacheKeys.KEY_SYNC);
		// Type "0" with node W, X, Y or Z refreshes order list and detail; for example, type "0"
		// with NODE_Y sends KEY_SYNC, then KEY_ORDER_LIST and KEY_ORDER_DETAIL.
		if(type.equals("0")){
			if(CacheKeys.NODE_W.equals(node)||CacheKeys.NODE_X.equals(node)){
				Myapplication.sendMessageToHandler(CacheKeys.KEY_ORDER_LIST);
				Myapplication.sendMessageToHandler(CacheKeys.KEY_ORDER_DETAIL);
			}
			if(CacheKeys.NODE_Y.equals(node)){
				Myapplication.sendMessageToHandler(CacheKeys.KEY_ORDER_LIST);
				Myapplication.sendMessageToHandler(CacheKeys.KEY_ORDER_DETAIL);
			}
			if(CacheKeys.NODE_Z.equals(node)){
				Myapplication.sendMessageToHandler(CacheKeys.KEY_ORDER_LIST);
				Myapplication.sendMessageToHandler(CacheKeys.KEY_ORDER_DETAIL);
			}
		}
		// Type "1" with node A or B refreshes the notice list and sends empty message 400 to the
		// notice handler.
		if(type.equals("1")){
			if(CacheKeys.NODE_A.equals(node)||CacheKeys.NODE_B.equals(node)){
				Myapplication.sendMessageToHandler(CacheKeys.KEY_NOTICE_LIST);
				Myapplication.getHandler(CacheKeys.KEY_NOTICE_HANDLER).sendEmptyMessage(400);
			}
		}
		// Type "2": node C refreshes repair list and detail, and node D sends empty message 400 to
		// the home handler. Any other pairing sends only the sync key.
		if(type.equals("2")){
			if(CacheKeys.NODE_C.equals(node)){
				Myapplication.sendMessageToHandler(CacheKeys.KEY_REPAIR_LIST);
				Myapplication.sendMessageToHandler(CacheKeys.KEY_REPAIR_DETAIL);
			}
			if(CacheKeys.NODE_D.equals(node)){
				Myapplication.getHandler(CacheKeys.KEY_HOME).sendEmptyMessage(400);
			}
		}
	}
	/**
	 * 打开APP首页
	 */
	private void launchApp(Context context,Bundle t) {
		// Login state picks the target: the welcome screen when logged out, otherwise the home
		// screen; both get the push extras.
		if(!AppState.isLoggedIn()){
			Intent i = new Intent(context, WelcomeActivity.class);
			i.putExtras(t);
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}else {
			Intent i = new Intent(context, BxHomeActivity.class);
			i.putExtras(t);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		if (null == notificationManager) {
			notificationManager = (NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		// Every broadcast is logged with its full extras before the action is checked.
		Log.i("repairpush", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.i("repairpush", "JPush用户注册成功，用户的REGISTRATION_ID："+bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.i("repairpush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE)
					+"  消息的ID："+bundle.getString(JPushInterface.EXTRA_MSG_ID));
			handlePushMessage(context,bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// Notification arrival is only logged; the unread count and badge stay unchanged here.
			Log.i("repairpush", "接受到推送下来的通知");
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.i("repairpush", "用户点击打开了通知");

			// 打开自定义的Activity
			launchApp(context, bundle);
		}
		else {
			Log.i("repairpush", "Unhandled intent - " + intent.getAction());
		}
	}
}
