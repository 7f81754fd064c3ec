/*
 * Shows how many complaints an item has in each of four categories and lets the current user file
 * one. onCreate reads the item id, the publisher's userId and the sort value from the intent, and
 * init wires the views before queryComplaints fetches the counts. On success, initData fills the
 * numbers, animates one bar per category and, if the user has already complained, locks the
 * checkboxes. Clicking a checkbox opens a confirm dialog, or a text dialog for the other category.
 * On confirmation, loadData posts the complaint, setComplaint bumps the counts on screen, and the
 * data is queried again.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkArtDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ComplaintReasonActivity extends BaseActivity implements View.OnClickListener{
	private Button confirm;
	private EditText et_content;                //提示语内容编辑框
	private TextView complaint_number;          //投诉的总人数
	private TextView fake_number;               //假画赝品投诉的人数
	private TextView s_number;                  //色情淫秽投诉的人数
	private TextView no_number;                 //书画无关投诉的人数
	private TextView other_number;              //其他投诉的人数
	private TalkArtDialog selectDialog;  		//dialog
	private TextView send; 						//发送
	private CheckBox cb_fake;					//假画赝品复选框
	private CheckBox cb_s;						//色情淫秽复选框
	private CheckBox cb_no;						//书画无关复选框
	private CheckBox cb_other;					//其他复选框
	private ProgressBar pb_fake;                //假画赝品高度
	private ProgressBar pbs;                    //色情淫秽高度
	private ProgressBar pbother;                //其他高度
	private ProgressBar pbno;                   //书画无关高度
	
	//type:'投诉类型 1：色情淫秽 2：书画无关 3：假画赝品 4：其他'
	private String type; 	//请求参数:type 
	/**
	 * Sent as the content parameter. The text dialog fills it for the other category; the three
	 * confirm-dialog categories send null instead.
	 */
	private String content; //请求参数:内容
	private String id;		//请求参数:ID
	private String userId;		//作品发布者的userId
	
	private boolean isFirstChecked = false;
	
	/**
	 * Set in onClick together with type, but on its own numbering. For example, cb_s sends type
	 * ONE but sets complaint_type TWO. setComplaint reads it to choose which count and bar receive
	 * the +1.
	 */
	private String complaint_type; 								//投诉的类型 1：假画赝品 2：色情淫秽 3：书画无关 4：其他
	private int mRequestId_complaint;							//投诉请求
	private int mRequestId_query_complaint;						//投诉详情信息请求
	
	private String fake;										//假画投诉数
	private String sex; 										//色情投诉数
	private String other; 										//其他投诉数
	private String nopaint; 									//书画无关投诉数
	private String infoType;									//请求参数:sort
	
	private ArrayList<Map<String, Object>> list;  				//投诉详细内容的集合
	private boolean ishas = true;								//以否有投诉的状态判断
	/**
	 * Read from a list entry in initData. A value of 1 makes initData restore and lock that
	 * entry's category.
	 */
	private int isgrade=0;										//isgrade有没有投诉过
	private LinearLayout ll_sum;								//投诉的总人数	
	private LinearLayout ll_fake;								//假画赝品投诉的人数
	private LinearLayout ll_no;									//书画无关投诉的人数
	private LinearLayout ll_other;								//其他投诉的人数
	private LinearLayout ll_s;									//色情淫秽投诉的人数
	/**
	 * Comes from the query response. setComplaint displays sum+1 without storing it, and the
	 * follow-up query refreshes it.
	 */
	private int sum=0;						 					//投诉人数总数
	AlertDialog comentDialog;
	public final String ONE = "1";
	public final String TWO = "2";
	public final String THREE = "3"; 
	public final String FOUR = "4";
	/**
	 * Both the progress value and the bar height in dp are oneHeight times the count. For example,
	 * 4 complaints give progress 20 and a 20dp bar.
	 */
	private double oneHeight = 5.0;								//每个投诉对应的高度(dp)
	/**
	 * Filled in init in the order fake, s, no, other. setCheckBoxBg relies on it holding all four
	 * boxes.
	 */
	List<CheckBox> checkBoxList = new ArrayList<CheckBox>();	//选择框集合
	/**
	 * Reused buffer that popupWindowMenu fills with the anchor's screen x and y.
	 */
	int[] location = new int[2]; 				 				// 弹出+1的控件坐标
	/**
	 * Becomes true after a successful submission. Both back paths then return RESULT_OK with the
	 * id, so the caller can refresh.
	 */
	boolean isComplaint =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reason_of_complaint_layout);
		setTitle(R.string.complaint_reason, true,R.string.back,false,R.string.send);
		Intent intent = getIntent();
		// The extras must be read before init, because init ends by calling queryComplaints, which
		// sends id and infoType.
		id = intent.getStringExtra("id");
		userId = intent.getStringExtra("userId");
		infoType = intent.getStringExtra("infoType");
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		findViewById(R.id.ll_title_back).setOnClickListener(this);
		selectDialog = new TalkArtDialog(this, R.layout.dialog_add_complaint);
		selectDialog.setParameter(Gravity.BOTTOM | Gravity.RIGHT, 0);
		// The input field and button come from the dialog's own view, not the activity layout.
		et_content = (EditText) selectDialog.assitantView.findViewById(R.id.et_content);
		confirm = (Button) selectDialog.assitantView.findViewById(R.id.confirm);
		complaint_number = (TextView) findViewById(R.id.complaint_number);
		
		ll_sum = (LinearLayout) findViewById(R.id.ll_sum);
		ll_sum.setOnClickListener(this);
		
		ll_fake = (LinearLayout) findViewById(R.id.ll_fake);
		ll_fake.setOnClickListener(this);
		fake_number = (TextView) findViewById(R.id.fake_number);
		pb_fake = (ProgressBar) findViewById(R.id.pb_fake);  
		cb_fake = (CheckBox) findViewById(R.id.cb_fake);
		cb_fake.setOnClickListener(this);
		checkBoxList.add(cb_fake);
		
		ll_s = (LinearLayout) findViewById(R.id.ll_s);
		ll_s.setOnClickListener(this);
		s_number = (TextView) findViewById(R.id.s_number);
		pbs = (ProgressBar) findViewById(R.id.pbs);
		cb_s = (CheckBox) findViewById(R.id.cb_s);
		cb_s.setOnClickListener(this);
		checkBoxList.add(cb_s);
		
		ll_no = (LinearLayout) findViewById(R.id.ll_no);
		ll_no.setOnClickListener(this);
		no_number = (TextView) findViewById(R.id.no_number);
		pbno = (ProgressBar) findViewById(R.id.pbno);
		cb_no = (CheckBox) findViewById(R.id.cb_no);
		cb_no.setOnClickListener(this);
		checkBoxList.add(cb_no);
		
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		ll_other.setOnClickListener(this);
		other_number = (TextView) findViewById(R.id.other_number);
		pbother = (ProgressBar) findViewById(R.id.pbother);
		cb_other = (CheckBox) findViewById(R.id.cb_other);
		cb_other.setOnClickListener(this);
		checkBoxList.add(cb_other);
		
		send = (TextView) findViewById(R.id.tv_title_right);
		// Issued last, after every view is found, because the success callback writes straight
		// into these views.
		queryComplaints(id);
	}
	
	/**
	 * 加载数据设置数量
	 */
	private void initData() {
		//投诉总数
		complaint_number.setText(sum+"");
		
		//各投诉类型的人数
		fake_number.setText(fake);
		no_number.setText(nopaint);
		s_number.setText(sex);
		other_number.setText(other);
		
		//按投诉数设置进度条高度
		new Thread(new ProgressThread(pb_fake,Integer.valueOf((fake==null?"0":fake)))).start();
		new Thread(new ProgressThread(pbs,Integer.valueOf((sex==null?"0":sex)))).start();
		new Thread(new ProgressThread(pbother,Integer.valueOf((other==null?"0":other)))).start();
		new Thread(new ProgressThread(pbno,Integer.valueOf((nopaint==null?"0":nopaint)))).start();
		//有投诉初始化状态
		if(list==null) return;
		// Entries without an isgrade key are skipped. type is overwritten by each entry that has
		// the key, and the first entry with isgrade 1 ends the loop, so its type is the one
		// restored. The cast requires isgrade to be stored as an Integer.
		for(int sum_size = 0; sum_size < list.size(); sum_size++){
			Map<String, Object> map = list.get(sum_size);
			if(map.containsKey("isgrade")){
				isgrade = (Integer) map.get("isgrade");
				type = (String)map.get("type");
				if(isgrade==1){
					initCheckBox();
					break;
				}
			}
		}
	}
	
	
	/**
	 * 初始化投诉数据
	 */
	private void initCheckBox(){
		// Uses the request numbering (ONE is cb_s, THREE is cb_fake). The end state is only the
		// matching box checked and all four disabled, so a second complaint cannot be made. type
		// must not be null here.
		ishas = false;
		if(type.equals(ONE)){
			cb_s.setChecked(true);
			cb_s.setTextColor(getResources().getColor(R.color.zise));
			updateCBState(cb_no,cb_other,cb_fake);
		}else if(type.equals(TWO)){
			cb_no.setChecked(true);
			cb_no.setTextColor(getResources().getColor(R.color.zise));
			updateCBState(cb_s,cb_other,cb_fake);
		}else if(type.equals(THREE)){
			cb_fake.setChecked(true);
			cb_fake.setTextColor(getResources().getColor(R.color.zise));
			updateCBState(cb_s,cb_no,cb_other);
		}else if(type.equals(FOUR)){
			cb_other.setChecked(true);
			cb_other.setTextColor(getResources().getColor(R.color.zise));
			updateCBState(cb_s,cb_no,cb_fake);
		}
		cb_s.setEnabled(false);
		cb_no.setEnabled(false);
		cb_fake.setEnabled(false);
		cb_other.setEnabled(false);		
	}
	/**
	 * 投诉详细信息
	 */
	private void queryComplaints(String id){
		// GET request with the user's uid and token plus the item id and sort. A JSONException is
		// only logged, and a failure is ignored, so the screen keeps its earlier values.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("r", "default/android/complainInfo");
		params.put("uid",UserInfoBean.getUserInfo(this).getUid());
		params.put("token",UserInfoBean.getUserInfo(this).getToken());
		params.put("id", id);
		params.put("sort", infoType);
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String result) {
				try {
					Bundle bundle = ResponseFactory.parseComplaintions(result);
					// The list is returned as a Serializable extra; the cast is unchecked.
					list = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
					sum = bundle.getInt("sum");
					sex = bundle.getString("sex");
					other = bundle.getString("other");
					fake = bundle.getString("fake");
					nopaint = bundle.getString("nopaint");
					initData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailure() {
			}
		});
	}

	/**
	 * 提交投诉
	 */
	private void loadData(String id1,String type,String content) {
		// POST carrying the request-numbered type. content is null for the confirm-dialog
		// categories. Any exception while parsing, including one thrown in setComplaint, is logged
		// and skips the rest of the success branch.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("r", "default/picture/complain");
		params.put("uid",UserInfoBean.getUserInfo(this).getUid());
		params.put("token",UserInfoBean.getUserInfo(this).getToken());
		params.put("id", id1);
		params.put("type", type);
		params.put("sort", infoType);
		params.put("content", content);
		VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			
			@Override
			public void requestSuccessful(String result) {
				try {
					// A state of 1 means success: flag the result, bump the counts on screen, show
					// a toast, then query again so list, sum and the bars match the server.
					if (ResponseFactory.parseComplaint(result).getInt("state") == 1) {
						isComplaint= true;
						setComplaint();
						ToastUtil.makeTextSuccess(ComplaintReasonActivity.this,getTString(R.string.complain_success));
						//投诉成功后请求详细信息
						queryComplaints(id);
					}else{
						ToastUtil.makeTextError(ComplaintReasonActivity.this,getTString(R.string.complain_fail));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Row clicks open the details screen filtered by the row's request code. Checkbox clicks
		// first refuse a complaint against one's own work by unchecking the box and returning
		// before any dialog.
		switch (v.getId()) {
		case R.id.ll_title_back:
			if(isComplaint){
				Intent intent = new Intent();
				intent.putExtra("id", id);
				
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else{
				finish();
			}
			break;
		case R.id.ll_sum: //总投诉
			// Passes the whole list. It is still null if the query has not returned yet.
			startActivity(new Intent(this,ComplaintDetailsActivity.class).putExtra("list", list));
			break;
		case R.id.ll_fake: //假画赝品
			sendData(THREE);
			break;
		case R.id.ll_no: //书画无关
			sendData(TWO);
			break;
		case R.id.ll_other: //其他
			sendData(FOUR);
			break;
		case R.id.ll_s: //色情淫秽
			sendData(ONE);
			break;
		case R.id.cb_s: //色情淫秽
			//自己不能投诉自己 
			if(UserInfoBean.getUserInfo(this).getUid().equals(userId)){
				cb_s.setChecked(false);
				return;
			}
			// type ONE goes to the server, while complaint_type TWO makes setComplaint bump
			// s_number.
			type = ONE;
			complaint_type = TWO;
			//弹出确认投诉对话框
			myOnClick("色情淫秽",cb_s);
			break;
		case R.id.cb_no: //书画无关
			//自己不能投诉自己 
			if(UserInfoBean.getUserInfo(this).getUid().equals(userId)){
				cb_no.setChecked(false);
				return;
			}
			type = TWO;
			complaint_type = THREE;
			//弹出确认投诉对话框
			myOnClick("书画无关",cb_no);
			break;
		case R.id.cb_fake: //假画赝品
			//自己不能投诉自己 
			if(UserInfoBean.getUserInfo(this).getUid().equals(userId)){
				cb_fake.setChecked(false);
				return;
			}
			complaint_type = ONE;
			type = THREE;
			//弹出确认投诉对话框
			myOnClick("假画赝品",cb_fake);
			break;
		case R.id.cb_other: //其他
			//自己不能投诉自己 
			if(UserInfoBean.getUserInfo(this).getUid().equals(userId)){
				cb_other.setChecked(false);
				return;
			}
			complaint_type = FOUR;
			type = FOUR;
			// The other category asks for written text instead of a plain confirmation.
			showDialog();
			break;
		case R.id.confirm: //确定
			// Stores the text from selectDialog's field and closes that dialog.
			content = et_content.getText().toString();
			selectDialog.dismiss();
			break;
		}
		
	}
	
	/**
	 * 选中后 复选框的背景
	 * @param cb
	 */
	private void setCheckBoxBg(CheckBox cb){
		// Compares by identity, so exactly the given box ends up checked and the other three
		// unchecked.
		for(CheckBox mCb : checkBoxList){
			if(cb == mCb){
				mCb.setChecked(true);
			}else{
				mCb.setChecked(false);
			}
		}
	}
	
	/**
	 * 弹出确认投诉对话框
	 * @param title 投诉类型
	 * @param cb 对应的复选框
	 */
	private void myOnClick(String title, final CheckBox cb){
		// The span covers the title at the end of the message. For a four-character title on a
		// message of length n, that is the range n-4 to n. The ClickableSpan is used only to
		// recolour that part and drop the underline; its onClick does nothing.
		String str = "您是否确定投诉该作品："+title;
		SpannableString spString = new SpannableString(str);
		ClickableSpan clickableSpan = new ClickableSpan() {
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.title_bg));
				ds.setUnderlineText(false);
			}
			
			@Override
			public void onClick(View widget) {
				
			}
		};
		//投诉类型文字设置为标题颜色
		spString.setSpan(clickableSpan, str.length()-title.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		final TalkartAlertButton btn_positive = new TalkartAlertButton();
		btn_positive.setText("确定");
		
		final TalkartAlertButton btn_negative = new TalkartAlertButton();
		btn_negative.setText("取消");
		
		
		final TalkartAlertDialog dialogUtil = new TalkartAlertDialog(ComplaintReasonActivity.this);
		dialogUtil.setContent(spString);
		dialogUtil.setButtons(btn_positive,
				btn_negative);
		dialogUtil.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
			@Override
			public void onAlertDialogClick(int which) {
				// which 0 is treated as confirmation. Any other value only closes the dialog.
				if (which == 0) {
					// 请求投诉
					loadData(id, type, null);
					setCheckBoxBg(cb);
				}
				dialogUtil.dismiss();
			}
		});
		dialogUtil.show();
	}
	
	/**
	 * 发送数据
	 * @param type 投诉的类型 1：色情淫秽 2：书画无关 3：假画赝品 4：其他
	 */
	private void sendData(String type) {
		// Does nothing until the query has filled list. It keeps only the entries whose "type"
		// value equals the given request code, e.g. "3" for the fake row.
		if(list==null) return;
		
		ArrayList<Map<String,Object>> arrayList = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < list.size(); i++) {
			if(type.equals(list.get(i).get("type")))
				arrayList.add(list.get(i));
		}
		startActivity(new Intent(this,ComplaintDetailsActivity.class).putExtra("list", arrayList));
	}
	
	/**
	 *      投诉成功后 改变投诉总人数
	 */
	private void setComplaint(){
		// Maps complaint_type to a count view and bar. A value outside ONE to FOUR leaves both
		// null and throws at the parse below. Example: fake_number showing "3" becomes "4", a "+1"
		// popup floats above it, and the bar is set to progress 20 and a 20dp height.
		TextView fakeOrNoPaint =null;
		ProgressBar fakeOrNoPaint_pb = null;
		//投诉类型
		if(complaint_type.equals(ONE)){
			fakeOrNoPaint = fake_number;
			fakeOrNoPaint_pb = pb_fake;
		}else if(complaint_type.equals(TWO)){
			fakeOrNoPaint = s_number;
			fakeOrNoPaint_pb = pbs;
		}else if(complaint_type.equals(THREE)){
			fakeOrNoPaint = no_number;
			fakeOrNoPaint_pb = pbno;
		}else if(complaint_type.equals(FOUR)){
			fakeOrNoPaint = other_number;
			fakeOrNoPaint_pb = pbother;
		}
	
		//设置投诉类型
		int temp_number = Integer.valueOf(fakeOrNoPaint.getText().toString());
		fakeOrNoPaint.setText(temp_number+1+"");
		popupWindowMenu(fakeOrNoPaint, R.color.trans,"+1", true);
		//设置投诉总数
		complaint_number.setText(sum+1+"");
		//更新视图
		setProgressHeight(fakeOrNoPaint_pb, Integer.valueOf(fakeOrNoPaint.getText().toString()));
	}
	
	/**
	 * 设置曲线的高度
	 * @param pb
	 * @param number
	 */
	private void setProgressHeight(ProgressBar pb,int number){
		// The cast truncates. For example, 6 complaints give 30 progress and a 30dp height, with
		// the width fixed at 39dp. The bar's layout params must be LinearLayout.LayoutParams, or
		// the cast throws.
		int i=(int) (oneHeight*number);
		pb.setProgress(i);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pb.getLayoutParams();
		params.height = DensityUtils.dp2px(this, i);
		params.width = DensityUtils.dp2px(this, 39); 
		pb.setLayoutParams(params);
	}
	
	/**
	 * Steps a bar from 1 up to max, each step set on the UI thread. A max of 0 or less leaves the
	 * bar untouched.
	 */
	protected class ProgressThread implements Runnable{   
	       private ProgressBar progress;  
	       private int max; 
	       
	       public ProgressThread(ProgressBar progress,int max){   
	    	   
	              this.progress = progress;  
	              this.max = max;

	       }
	       @Override
	       public void run(){     
	    	   // Each step is posted to the bar's UI queue because layout changes must run on the
	    	   // main thread. Sleeping 30 ms between steps makes a count of 10 take about 300 ms.
	    	   for (int i = 0; i < max; i ++) {
	    		   // Copied into a final local so the posted Runnable sees this step's value and
	    		   // not the loop counter.
	    		   final int step = i + 1;
	    		   progress.post(new Runnable() {
	    			   @Override
	    			   public void run() {
	    				   setProgressHeight(progress, step);
	    			   }
	    		   });
	    		   try {     
	    			   Thread.sleep(30);     
	    		   } catch (InterruptedException e) {     
	    			   e.printStackTrace();     
	    		   }
	    		   
	    	   }
	       }
	       
	}	

	/**
	 * 设置+1
	 */
	@SuppressWarnings("deprecation")
	private void popupWindowMenu(View v,int id,String number,boolean isCenter){
		// Shows text v in a small 30x20dp popup above v, then fades it out and dismisses it.
		v.getLocationOnScreen(location);
		
		TextView tv = new TextView(this);
		tv.setTextSize(12);
		tv.setTextColor(getResources().getColor(R.color.red));
		tv.setGravity(Gravity.RIGHT);
		int width=DensityUtils.dp2px(this, 30);
		tv.setWidth(width);

		int height=DensityUtils.dp2px(this, 20);
		tv.setHeight(height);
		tv.setBackgroundResource(id);
		tv.setText(number);
		
		final PopupWindow pop = new PopupWindow(tv,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, false);
		//设置框外部可以点击
		pop.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		// When centred, x is v's centre minus half the popup width: with v at 100px, v 60px wide
		// and the popup 90px wide, x is 100+30-45=85. Otherwise the popup's right edge lines up
		// with v's right edge. y puts the popup its height plus 2px above v's top.
		pop.showAtLocation(v, Gravity.NO_GRAVITY,isCenter?(location[0]+v.getWidth()/2-width/2):(location[0]-width+v.getWidth()), location[1]-height-2);
		
		// Fades from opaque to clear over 1.2 s; when the fade ends, the popup is dismissed.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1200);// 设置动画显示时间
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				pop.dismiss();
				
			}
		});
		tv.setAnimation(anim);
		anim.start();
	}
	
	/**
	 * 更改投诉按钮状态
	 */
	private void updateCBState(CheckBox... cbs){
		// Unchecks each given box and re-enables it.
		for(int i = 0;i < cbs.length; i++){
			cbs[i].setChecked(false);
			cbs[i].setEnabled(true);
		}
	}
	
	/**
	 * 显示输入对话框
	 */
	private void showDialog() {
		// The text is trimmed first. Empty text shows a hint and returns before dismiss, so the
		// dialog stays open. On confirmation, cb_other is checked before the request is sent.
		final TalkartEdittextDialog edittextDialog = new TalkartEdittextDialog(this);
		final EditText et = edittextDialog.getEdittext();
		edittextDialog.setTitle("请输入投诉意见");
		edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {
			@Override
			public void onAlertDialogClick(int which) {
				if (which == 0) {
					content = et.getText().toString().trim();
					if (StringUtil.isEmpty(content)) {
						ToastUtil.makeText(ComplaintReasonActivity.this, getTString(R.string.input_complain_suggestion));
						return;
					}
					// 请求投诉
					setCheckBoxBg(cb_other);
					loadData(id, type,content);
				} 
				edittextDialog.dismiss();
			}
		});
		edittextDialog.show();
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Mirrors the title back button: it returns RESULT_OK only after a successful complaint,
        // and returns true so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	if(isComplaint){
        		Intent intent = new Intent();
        		intent.putExtra("id", id);
        		
        		setResult(Activity.RESULT_OK, intent);
        		finish();
        	}else{
        		finish();
        	}
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
