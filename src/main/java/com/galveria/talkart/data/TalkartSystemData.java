package com.galveria.talkart.data;

import android.text.TextUtils;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.greendao.entity.TalkartMessageBean;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.retrofitclient.BaseObserver;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartSystemData {

	private static TalkartSystemData instance;
	private ArrayList<TalkartMessageBean> systemData;    //系统通知
	private ArrayList<TalkartMessageBean> talkartData;   //官方消息
	private ArrayList<TalkartMessageBean> orderData;     //订单消息
	private TalkartSystemNewMsgListener listener;

	private int systemNum;
	private int talkartNum;
	private int orderNum;

	private TalkartMessageBean systemLast;
	private TalkartMessageBean talkartLast;
	private TalkartMessageBean orderLast;

    public static TalkartSystemData getInstance() {
        if(instance==null)
            instance = new TalkartSystemData();
        return instance;
    }

	/**
	 * Building the instance already starts an unread-count request for the current user.
	 */
	public TalkartSystemData() {
		systemData = new ArrayList<TalkartMessageBean>();
		talkartData = new ArrayList<TalkartMessageBean>();
		orderData = new ArrayList<TalkartMessageBean>();
		loadMsgNumber();
	}

	/**
	 * 登陆初始化数据
	 */
	public void loginInitData(){
		loadMsgNumber();
		loadData("");
	}

	/**
	 * 首次加载,下拉加载
	 * @param type
	 */
	public void loadData(String type){
		// An empty type means a full reload: all three lists are emptied before the three
		// first-page requests so old items are not mixed with the new ones.
		if(TextUtils.isEmpty(type)) {
			systemData.clear();
			talkartData.clear();
			orderData.clear();
			getMsgData("","","1");
			getMsgData("","","2");
			getMsgData("","","3");
		}else{

			// The first item is the one from the latest pull-down, so its id anchors the "next"
			// request for newer messages. An empty list falls back to a first-page load.
			TalkartMessageBean bean = getFirstData(type);

			if(bean==null) {
				getMsgData("","",type);
			}else {
				getMsgData("next", "" + bean.getMsgId(), type);
			}
		}
	}

	/**
	 * This returns the live list, so any change a caller makes is shared with this holder.
	 */
	public ArrayList<TalkartMessageBean> getSystemData() {
		return systemData;
	}

	public ArrayList<TalkartMessageBean> getTalkartData() {
		return talkartData;
	}

	public ArrayList<TalkartMessageBean> getOrderData() {
		return orderData;
	}

	/**
	 * 获取某一个列表最后一条数据
	 * @return
	 */
	public TalkartMessageBean getLastData(String type){
		try {
			if (type.equals(TalkartMessageBean.SYS_TYPE_SYSTEM)) {
				if (systemData.size()==0)
					return null;
				return systemData.get(systemData.size() - 1);
			} else if (type.equals(TalkartMessageBean.SYS_TYPE_TALKART)) {
				if (talkartData.size()==0)
					return null;
				return talkartData.get(talkartData.size() - 1);
			} else if (type.equals(TalkartMessageBean.SYS_TYPE_ORDER)) {
				if (orderData.size()==0)
					return null;
				return orderData.get(orderData.size() - 1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取某一个列表第一条数据
	 * @return
	 */
	public TalkartMessageBean getFirstData(String type){
		try {
			if (type.equals(TalkartMessageBean.SYS_TYPE_SYSTEM)) {
				if (systemData.size()==0)
					return null;
				return systemData.get(0);
			} else if (type.equals(TalkartMessageBean.SYS_TYPE_TALKART)) {
				if (talkartData.size()==0)
					return null;
				return talkartData.get(0);
			} else if (type.equals(TalkartMessageBean.SYS_TYPE_ORDER)) {
				if (orderData.size()==0)
					return null;
				return orderData.get(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取消息数据,实际上是获取某一种的消息列表下拉刷新,上拉加载
	 * @param type
	 */
	public void getMsgData(final String type, String id, final String position){
		String uid = UserInfoBean.getUserInfo(MyApplication.instance).getUid();
		String token = UserInfoBean.getUserInfo(MyApplication.instance).getToken();

		API.get().unsplashApi().loadSystemMsg(uid,token,type,id,position)
				.compose(API.schedulersTransformer)
                .compose(API.errorTransformer)
                .subscribe(new BaseObserver<String>() {
					@Override
					public void onNext(String response) {
						try {
							ArrayList<TalkartMessageBean> lList = ResponseFactory.parseSystemData(response);
							addMsg(lList,type,position);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(ExceptionHandle.ResponeThrowable e) {

					}

					@Override
					protected void showDialog() {

					}

					@Override
					protected void hideDialog() {

					}
				});
	}

	/**
	 * When a listener is set, the results go only to it and none of the three lists change.
	 * Otherwise position "1" goes to talkartData, "2" to systemData and any other value to
	 * orderData. A "next" page is inserted at the front and any other page is appended at the end.
	 */
	private void addMsg(ArrayList<TalkartMessageBean> lList, String type, String position){
		if (listener==null){
			if (position.equals("1")) {                  //如果是官方消息
				if (type.equals("next"))             //如果是下拉
					talkartData.addAll(0, lList);    //向官方消息前部添加
				else                                 //如果是上拉
					talkartData.addAll(lList);       //向官方消息尾部添加
			}else if (position.equals("2")){
				if (type.equals("next"))
					systemData.addAll(0, lList);
				else
					systemData.addAll(lList);
			}else{
				if (type.equals("next"))
					orderData.addAll(0, lList);
				else
					orderData.addAll(lList);
			}
		}else{
			listener.systemNewMsg(lList, type, position);
		}
	}

	/**
	 * 存入一页消息：按每条消息的 sysType 放进官方、系统或订单消息；type 为 "next"（下拉）时加在前部，否则加在尾部。
	 */
	public void saveData(ArrayList<TalkartMessageBean> lList, String type) {
		for (int i = lList.size() - 1; i >= 0 && "next".equals(type); i--) {
			listOf(lList.get(i)).add(0, lList.get(i));
		}
		for (int i = 0; i < lList.size() && !"next".equals(type); i++) {
			listOf(lList.get(i)).add(lList.get(i));
		}
	}

	private ArrayList<TalkartMessageBean> listOf(TalkartMessageBean bean) {
		if (TalkartMessageBean.SYS_TYPE_TALKART.equals(bean.getSysType())) {
			return talkartData;
		} else if (TalkartMessageBean.SYS_TYPE_SYSTEM.equals(bean.getSysType())) {
			return systemData;
		}
		return orderData;
	}

	/**
	 * 获取消息数量
	 */
	public void loadMsgNumber(){
		HashMap hashMap = new HashMap();
		hashMap.put("r", "default/inform/leastmessage");
		hashMap.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
		hashMap.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());

		VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String response) {
				// Counts and last items change only when state is 1. A missing "info", "order" or
				// "common" block resets that count to 0 and its last item to null. The home
				// refresh event is posted only after all three are set.
				try {
					JSONObject obj = new JSONObject(response);
					int flag = obj.getInt("state");
					if (flag == 1) {
						JSONObject info = obj.optJSONObject("info");

						if (info!=null) {
							systemNum = info.optInt("num");
							JSONObject lastData = info.optJSONObject("data");
							if (lastData==null || lastData.length()==0) {
								systemLast = null;
							}else {
								systemLast = new TalkartMessageBean();
								jsonToBen(lastData, systemLast);
							}
						}else{
							systemNum = 0;
							systemLast = null;
						}

						info = obj.optJSONObject("order");
						if (info!=null) {
							orderNum = info.optInt("num");

							JSONObject lastData = info.optJSONObject("data");

							if (lastData==null || lastData.length()==0){
								orderLast = null;
							}else {
								orderLast = new TalkartMessageBean();
								jsonToBen(lastData, orderLast);
							}
						}else{
							orderNum = 0;
							orderLast = null;
						}

						info = obj.optJSONObject("common");
						if (info!=null) {
							talkartNum = info.optInt("num");

							JSONObject lastData = info.optJSONObject("data");

							if (lastData==null || lastData.length()==0) {
								talkartLast = null;
							}else {
								talkartLast = new TalkartMessageBean();
								jsonToBen(lastData, talkartLast);
							}
						}else{
							talkartNum = 0;
							talkartLast = null;
						}

						//通知首页刷新系统消息
						Bus.get().post(new HomeRefreshEvent(7012));

					}
				} catch (JSONException e) {
                    e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {

			}
		});
	}

	private void jsonToBen(JSONObject obj, TalkartMessageBean bean){
		// If msg_id is not a number, the id is left unset and parsing continues with the other
		// fields.
		try {
            bean.setMsgId(Integer.valueOf(obj.optString("msg_id")));
        }catch (NumberFormatException e){
			e.printStackTrace();
		}
		bean.setMsgType(Integer.valueOf(obj.optString("msg_type")));
		bean.setSend(obj.optString("send"));
		bean.setAddTime(obj.optString("add_time"));
		bean.setSysType(obj.optString("sys_type"));
		bean.setIsRead(obj.optInt("is_read"));
		bean.setMsgBody(obj.optJSONObject("msg_body").toString());
	}

	/**
	 * 消息标记为已读/删除
	 * @param position 1官方消息(图文咖)
	 *              2系统通知
	 *              3订单通知
	 * @param type read/delete
	 */
	private void msgAllPosition(String position, String type) {
		HashMap hashMap = new HashMap();
		hashMap.put("r", "default/inform/massTreatment");
		hashMap.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
		hashMap.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
		hashMap.put("position", position);
		hashMap.put("type", type);
		VolleyBaseHttp.getInstance().sendGetString(hashMap, null);
	}

	/**
	 * 将单条消息标记为已读
	 * @param id
	 */
	public void updateRead(String id) {
		HashMap hashMap = new HashMap();
		hashMap.put("r", "default/inform/messageUpdateAndDelete");
		hashMap.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
		hashMap.put("operate", "read");
		hashMap.put("msg_id", id);
		hashMap.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
		VolleyBaseHttp.getInstance().sendGetString(hashMap, null);
	}


	/**
	 * 删除单条消息
	 *
	 * @param id
	 */
	public void deleteMsg(String id) {
		HashMap hashMap = new HashMap();
		hashMap.put("r", "default/inform/messageUpdateAndDelete");
		hashMap.put("uid", UserInfoBean.getUserInfo(MyApplication.instance).getUid());
		hashMap.put("operate", "delete");
		hashMap.put("token", UserInfoBean.getUserInfo(MyApplication.instance).getToken());
		hashMap.put("msg_id", id);
		VolleyBaseHttp.getInstance().sendGetString(hashMap, null);
	}

	public void setTalkartSystemNewMsgListener(TalkartSystemNewMsgListener listener) {
		this.listener = listener;
	}

	/**
	 * The counts are decremented locally by messageRead and messageDel, so they can drop below
	 * zero before the next server refresh. Reading them clamps them back to 0.
	 */
	public int getSystemNum(){
		if (systemNum<0)
			systemNum=0;
		return systemNum;
	}

	public int getTalkartNum(){
		if (talkartNum<0)
			talkartNum=0;
		return talkartNum;
	}

	public int getOrderNum(){
		if (orderNum<0)
			orderNum=0;
		return orderNum;
	}

	/**
	 * 清除未读消息
	 * @param position
	 */
	public void messageAllRead(int position) {
		switch (position) {
			case 1:/**官方消息*/
				talkartNum = 0;
				break;
			case 2:/**系统消息*/
				systemNum = 0;
				// Only system messages get their beans flagged read here. The other two lists only
				// have their counts reset.
				for (TalkartMessageBean bean : systemData){
					bean.setIsRead(1);
				}
				break;
			case 3:/**订单消息*/
				orderNum = 0;
				break;
		}
		msgAllPosition(""+position, "read");
	}

	/**
	 * 清空消息
	 * @param position
	 */
	public void messageAllDel(int position) {
		switch (position) {
			case 1:/**官方消息*/
				talkartData.clear();
				break;
			case 2:/**系统消息*/
				systemData.clear();
				break;
			case 3:/**订单消息*/
				orderData.clear();
				break;
		}
		// The delete request is sent even when the position matches no case and no list was
		// cleared.
		msgAllPosition(""+position, "delete");
	}

	/**
	 * 单条消息标为已读
	 * @param messageBean
	 */
	public void messageRead(TalkartMessageBean messageBean){
		// Only an unread message changes the count and sends a request, so calling this again on
		// the same bean does nothing.
		if(messageBean.getIsRead()==0) {
			String sys_type = messageBean.getSysType();
			messageBean.setIsRead(1);
			// The sys_type values map to lists the same way as position in addMsg: "1" official,
			// "2" system, anything else order.
			if (sys_type.equals("1")) {
				talkartNum--;
			} else if (sys_type.equals("2")) {
				systemNum--;
			}else {
				orderNum--;
			}
			updateRead(""+messageBean.getMsgId());
		}
	}

	/**
	 * 单条消息删除
	 * @param messageBean
	 */
	public void messageDel(TalkartMessageBean messageBean){
		int is_read = messageBean.getIsRead();
		String type = messageBean.getSysType();
		if(type.equals("1")) {
			// Marking the bean read after decrementing keeps a later messageRead on the same
			// object from decrementing the count a second time.
			if(is_read==0) {
				talkartNum--;
				messageBean.setIsRead(1);
			}
			talkartData.remove(messageBean);
		}
		else if(type.equals("2")) {
			if(is_read==0) {
				systemNum--;
				messageBean.setIsRead(1);
			}
			systemData.remove(messageBean);
		}
		else{
			if(is_read==0) {
				orderNum--;
				messageBean.setIsRead(1);
			}
			orderData.remove(messageBean);
		}
		deleteMsg(""+messageBean.getMsgId());
	}

	public TalkartMessageBean getSystemLast() {
		return systemLast;
	}

	public TalkartMessageBean getTalkartLast() {
		return talkartLast;
	}

	public TalkartMessageBean getOrderLast() {
		return orderLast;
	}

	public interface TalkartSystemNewMsgListener {
		void systemNewMsg(ArrayList<TalkartMessageBean> list, String type, String position);
	}

}
