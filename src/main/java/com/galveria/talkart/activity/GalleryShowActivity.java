/*
 * Shows one gallery's details. onCreate binds the views and starts a description request for the
 * gallery id passed in the intent. setGalleryDesc fills shared fields (name, coordinates, logo,
 * phone) and, depending on the "action" extra, inflates one included layout into ll_container_for_
 * and wires its call, navigate, claim and SMS controls. onClick and those listeners read the
 * shared fields, so they only act usefully after a successful load. Claiming either sends a direct
 * claim request, which reloads the description on success, or opens a confirmation screen.
 */
package com.galveria.talkart.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class GalleryShowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key used to read the gallery id; it is an instance field, not a constant.
	 */
	public String ID = "id";
	private SimpleDraweeView ivPic;
	
	private ScrollView svView;
	/**
	 * Holds the variant layout that is currently inflated, so a later reload can remove it before
	 * adding a new one.
	 */
	private View layout_gallery_include;
	private LinearLayout ll_container_for_, ll_tv_master_name;
	/** 展览地址 */
	private TextView tvGalleryAddress;
	/** 主理人头像 */
	private ImageView ivMasterHeader_1;
	/** 主理人 */
	private TextView tvMasterName;
	/** 认领展览馆 */
	private LinearLayout tvClaimGallery;
	private LinearLayout llMaster_1;
	private RelativeLayout llClaimed;
	private LinearLayout llUnclaimed;
	/**推荐下载应用*/
	private LinearLayout tvRecommend;
	private View line;
	private TextView tv_titile, tv_gallery_where;
	private RelativeLayout ll_title_back;
	private LayoutInflater inflate;
	
	//补充信息
	private String longitude,latitude,logo;
	/**
	 * Value of the "action" extra for screens opened from the gallery list; it selects
	 * layout_gallery_include_3 or layout_gallery_include_4.
	 */
	public static final String ACTION_KEY_GALLERY_DATIALS ="action_key_gallery_datails";//通过展览馆列表获得的展览馆信息页面
	/**
	 * Value of the "action" extra for screens opened from the nearby list; it selects
	 * layout_gallery_include with the claim and SMS controls.
	 */
	public static final String ACTION_KEY_GALLERY_NEARBY ="action_key_gallery_nearby";//通过附近列表获得的展览馆信息页面
	
	/**
	 * Set by setGalleryDesc and read later by the navigation extras and the SMS text.
	 */
	private String galleryName;
	/**
	 * Stays null when there is no "action" extra; setGalleryDesc then skips all variant layouts
	 * and their call and navigate buttons.
	 */
	private String actionKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gallery_show);

		setTitle(R.string.wubiaoti, true, R.string.back, true, R.string.ditu);
		
		// Read before init and initData because setGalleryDesc branches on it once the response
		// arrives.
		if(getIntent().hasExtra("action")){
			actionKey = getIntent().getStringExtra("action");
		}
		
		init();
		initData();
	}

	private void init() {
		
		inflate = LayoutInflater.from(this);
		svView = (ScrollView) findViewById(R.id.sv_view);
		// Kept hidden until a successful description load, so empty fields are never shown.
		svView.setVisibility(View.GONE);
		line = findViewById(R.id.line);
		ll_container_for_ = (LinearLayout) findViewById(R.id.ll_container_for_);
		ll_tv_master_name = (LinearLayout) findViewById(R.id.ll_tv_master_name);
		tv_titile = (TextView) findViewById(R.id.tv_titile);
		tv_gallery_where = (TextView) findViewById(R.id.tv_gallery_where);
		
		ll_title_back = (RelativeLayout) findViewById(R.id.ll_title_back);
		ll_title_back.setOnClickListener(this);
		
		ivPic = (SimpleDraweeView) findViewById(R.id.iv_gallery_pic);
		ivPic.setOnClickListener(this);
		tvGalleryAddress = (TextView) findViewById(R.id.tv_gallery_address);
		tvClaimGallery = (LinearLayout) findViewById(R.id.tv_claim_gallery);
		
		llUnclaimed = (LinearLayout) findViewById(R.id.layout_unclaimed);
		
		
		tvMasterName = (TextView) findViewById(R.id.tv_master_name);

		tvRecommend = (LinearLayout)findViewById(R.id.tv_recommend_download);
	}

	/**
	 * Requests data only when the id extra is present and non-empty; otherwise the content stays
	 * hidden. It also runs again after a successful claim to refresh the screen.
	 */
	private void initData() {

		if (getIntent().hasExtra(ID)) {
			// Stored in the field because the claim dialog and the claim request reuse it.
			id = getIntent().getStringExtra(ID);
			if (id != null && !id.equals("")) {
				loadData(REQUEST_ID_GALLERY_INFO, id, "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		// This view is found on the included layout, and setGalleryDesc registers this activity as
		// its listener. Both coordinates must be non-empty, or an error toast is shown instead of
		// navigation.
		case R.id.ll_title_right://导航
			if(TextUtils.isEmpty(longitude)||TextUtils.isEmpty(latitude)){
				ToastUtil.makeTextError(GalleryShowActivity.this, getTString(R.string.nvai_to_gallery));
				return;
			}
			// Taken from the displayed text, so it reflects the last loaded description.
			String address = tvGalleryAddress.getText().toString().trim();
			intent = new Intent(GalleryShowActivity.this, SimpleNaviRouteActivity.class);
			intent.putExtra("action_value_coord_longitude", longitude);
			intent.putExtra("action_value_coord_latitude", latitude);
			intent.putExtra("gallery_name",galleryName);
			intent.putExtra("gallery_address",address);
			startActivity(intent);
			break;
		case R.id.tv_claim_gallery:
			//认领展览馆,弹出对话框,是否认领
			claimGalleryDialog();
			break;
		case R.id.iv_gallery_pic:
		      // The image viewer gets a one-element list holding the logo, and position is
		      // list.size(), which is 1.
		      ArrayList<String> list = new ArrayList<String>();
		      list.add(logo);
		      intent = new Intent(GalleryShowActivity.this, ShowBigImageActivity.class);
		      intent.putExtra("list", list);
		      int position = list.size();
		      intent.putExtra("position", position);
		      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		      // onActivityResult only reacts to request code 105, so this result is ignored.
		      startActivityForResult(intent, 273);
		      break;
		default:
			break;
		}
	}

	private String id;
	// 附加参数
	private final String TYPE_1 = "1";

	protected final int REQUEST_ID_GALLERY_INFO = 1;
	protected final int REQUEST_ID_CLAIM_GALLERY = 2;

	/**
	 * Builds GET parameters from the stored user's uid and token, and "r" selects the endpoint.
	 * params is used only by the claim request. Both failure callbacks are empty, so a network
	 * failure leaves the screen as it is, hidden on the first load.
	 */
	private void loadData(int requestId, String galleryId, String params) {

		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		if (requestId == REQUEST_ID_GALLERY_INFO) {//展览馆简略信息请求
			map.put("r", "default/person/galleryDesc");
			map.put("id", galleryId);
			VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {

				@Override
				public void requestSuccessful(String result) {
					try {
						setGalleryDesc(result);
					} catch (JSONException e) {
						// A parse error is only printed, and the content stays hidden if this was
						// the first load.
						e.printStackTrace();
					}
				}

				@Override
				public void requestFailure() {

				}
			});
		} else if (requestId == REQUEST_ID_CLAIM_GALLERY) {//认领展览馆的请求
			map.put("r", "default/set/claimGallery");
			map.put("id", galleryId);
			map.put("type", params);
			
			VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {

				@Override
				public void requestSuccessful(String result) {
					try {
						// The claim response is parsed with the same parser as the description;
						// only "state" and "message" are read.
						Bundle bundle = ResponseFactory.parseGalleryDescResult(result);
						int state = bundle.getInt("state");
						if (state == 1) {
							ToastUtil.makeTextSuccess(GalleryShowActivity.this, getTString(R.string.claim_success));
							// Reloads the description so the screen shows the new claim state.
							initData();
						} else {
							String message = bundle.getString("message");
							ToastUtil.makeText(GalleryShowActivity.this, message);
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

	}

	/**
	 * Filled from the description only when actionKey is non-null; the call button, the SMS
	 * invitation and the claim dialog's account comparison all read it.
	 */
	private String phone;
	/**
	 * A state of 1 means success; any other value hides the content and toasts the server message.
	 */
	private void setGalleryDesc(String result) throws JSONException {
		Bundle bundle = ResponseFactory.parseGalleryDescResult(result.toString());
		int state = bundle.getInt("state");
		if (state == 1) {
			// Removes the previous variant before a new one is inflated; a reload after claiming
			// would otherwise stack two copies.
			if (layout_gallery_include != null) {
				ll_container_for_.removeView(layout_gallery_include);
			}
			galleryName = bundle.getString("name");
			tv_titile.setText(galleryName);
			longitude = bundle.getString("longitude");
			latitude = bundle.getString("latitude");
			logo = bundle.getString("logo");
			String type = bundle.getString("type");
			String address = bundle.getString("address");
			String distance = bundle.getString("distance");
			String shopkeeper = bundle.getString("shopkeeper");
			
			tvGalleryAddress.setText(address);
			
			//展览馆的一些公共部分
			if(actionKey!=null){//首页的展览馆信息的子项
				String telephone = bundle.getString("telephone");
				phone = bundle.getString("phone");
				String is_user = bundle.getString("is_user");
				// The distance line uses the intent's "distance" extra, not the response. A value
				// of 0.01 or less shows fixed text; anything larger is formatted with the
				// DecimalFormat pattern from a string resource and wrapped between two strings.
				if(getIntent().getBooleanExtra("isNearBy",false)){
					tv_gallery_where.setVisibility(View.VISIBLE);
					double distance_ = getIntent().getDoubleExtra("distance",0);
					if(distance_<=0.01){
						tv_gallery_where.setText(getTString(R.string.away_from_you_of_));
					}else{
						String dis = new DecimalFormat(getTString(R.string.hold_two_decimal)).format(distance_);
						tv_gallery_where.setText(getTString(R.string.away_from_you_)+dis+getTString(R.string.routeinfo_2));
					}
				}else{
					tv_gallery_where.setVisibility(View.GONE);
				}
				if(actionKey.equals(ACTION_KEY_GALLERY_DATIALS)){//如果是从展览馆列表打开的展览馆的详情
					ll_tv_master_name.setVisibility(View.GONE);
					String fid = bundle.getString("signature");
					String sname = bundle.getString("sname");
					String upic = bundle.getString("upic");
					
					String uid = bundle.getString("user_id");
					String uname = bundle.getString("uname");
					String pic = bundle.getString("pic");
					// Manager info counts as present if any of uid, uname or pic is non-empty. The
					// include_4 layout then shows the avatar and name, and tapping layout_master_1
					// opens PersonalDetailsActivity with uid as "fid".
					if(!TextUtils.isEmpty(uid)||
							!TextUtils.isEmpty(uname)||
							!TextUtils.isEmpty(pic)){//有管理员信息
						layout_gallery_include =inflate.inflate(R.layout.layout_gallery_include_4, null);
						SimpleDraweeView iv_master_header = (SimpleDraweeView) layout_gallery_include.findViewById(R.id.iv_master_header_2);
						iv_master_header.setImageURI(Uri.parse(pic));
						ll_container_for_.addView(layout_gallery_include);
						TextView tv_master_name_2=(TextView)layout_gallery_include.findViewById(R.id.tv_master_name_2);
						tv_master_name_2.setText(uname);
						
						layout_gallery_include.findViewById(R.id.layout_master_1).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//跳转个人详情
								Intent intent_ = new Intent(GalleryShowActivity.this,PersonalDetailsActivity.class);
								intent_.putExtra("fid",uid);
								startActivity(intent_);
							}
						});
						
					}else{
						layout_gallery_include =inflate.inflate(R.layout.layout_gallery_include_3, null);
						ll_container_for_.addView(layout_gallery_include);
					}
					
					// Both include_3 and include_4 must contain tv_master_name_1, tv_claim_gallery
					// and iv_master_header_1, because they are looked up on whichever one was
					// inflated.
					TextView tv_master_name_1=(TextView)layout_gallery_include.findViewById(R.id.tv_master_name_1);
					tv_master_name_1.setText(sname);
					// In this mode the tv_claim_gallery view opens the profile for the "signature"
					// value rather than the claim dialog.
					layout_gallery_include.findViewById(R.id.tv_claim_gallery).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//跳转个人详情
							Intent intent = new Intent(GalleryShowActivity.this,PersonalDetailsActivity.class);
							intent.putExtra("fid",fid);
							startActivity(intent);
						}
					});
					
					SimpleDraweeView iv_master_header = (SimpleDraweeView) layout_gallery_include.findViewById(R.id.iv_master_header_1);
					iv_master_header.setImageURI(Uri.parse(upic));
					
					tvMasterName.setVisibility(View.GONE);
				}else if(actionKey.equals(ACTION_KEY_GALLERY_NEARBY)){//如果是从附近列表打开展览馆的详情
					ll_tv_master_name.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					layout_gallery_include =inflate.inflate(R.layout.layout_gallery_include, null);
					ll_container_for_.addView(layout_gallery_include);
					layout_gallery_include.findViewById(R.id.tv_claim_gallery).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//认领展览馆,弹出对话框,是否认领
							claimGalleryDialog();
						}
					});
					
					// A value of exactly "1" hides the download recommendation. Otherwise tapping
					// it sends an SMS invitation to the gallery phone.
					if(is_user!=null&&is_user.equals("1")){
						tvRecommend.setVisibility(View.GONE);
					}else{
						tvRecommend.setVisibility(View.VISIBLE);
						tvRecommend.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//发送短信
								sendMsgToNumber(phone, shopkeeper,galleryName);
							}
						});
					}
				}
				
				// Call and navigate are wired on whichever variant was inflated. Passing this
				// sends ll_title_right taps to the navigation case in onClick.
				if(layout_gallery_include!=null){
					layout_gallery_include.findViewById(R.id.tv_call_phone).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							callNumber(phone);
						}
					});
					layout_gallery_include.findViewById(R.id.ll_title_right).setOnClickListener(this);
				}
				
			}
			// The shopkeeper name is set whatever actionKey is.
			tvMasterName.setText(shopkeeper);

			ivPic.setImageURI(Uri.parse(logo));
			svView.setVisibility(View.VISIBLE);
		} else {
			svView.setVisibility(View.GONE);
			String message = bundle.getString("message");
			ToastUtil.makeText(this, message);
		}

	}
	/**
	 * 发送短信 send
	 */
	protected void sendMsgToNumber(final String number,String shopkeeper,String name){
		if (StringUtil.isEmpty(number)) {
			ToastUtil.makeTextError(this, getTString(R.string.boss_hasno_contacts));
			return;
		}
		final String sms_content = getTString(R.string.hello)
				+ shopkeeper
				+ getTString(R.string.your)
				+ name
				+ getTString(R.string.gallery_related_info);
		
		new AlertDialog.Builder(this)
		.setMessage(number)
		.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityCompatUtil.getInstance().sendSms(GalleryShowActivity.this, number, sms_content);
			}
		}).setNegativeButton(getTString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 打电话
	 * @param number_
	 */
	protected void callNumber(final String number_){
	    String  	number	= number_;
	    if (!TextUtils.isEmpty(number_) && number_.contains("-")) {
	            number = number_.replace("-","");
	    }
	
	    if (!TextUtils.isEmpty(number) && StringUtil.isNumeric(number)) {
	            final String num = number;
	            new AlertDialog.Builder(this).setMessage(number).setPositiveButton(getTString(R.string.ring), new DialogInterface.OnClickListener() {
	            	
	            	@Override
	            	public void onClick(DialogInterface dialog, int which) {
	            		ActivityCompatUtil.getInstance().callPhone(GalleryShowActivity.this, num);
	            	}
	            }).setNegativeButton(getTString(R.string.cancel), new DialogInterface.OnClickListener() {
	            	
	            	@Override
	            	public void onClick(DialogInterface dialog, int which) {
	            		dialog.dismiss();
	            	}
	            }).create().show();
	            return;
	    }
	    ToastUtil.makeTextError(this, getTString(R.string.boss_hasno_contacts));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only request code 105 is handled; it calls ActivityCompatUtil's sendSms with no
		 // arguments.
		 if(requestCode == 105) {
			 ActivityCompatUtil.getInstance().sendSms();
		 }
	}
	/**
	 * 认领展览馆弹框
	 */
	private void claimGalleryDialog(){
		new AlertDialog.Builder(this)
			.setMessage(getTString(R.string.isclaim_gallery))
			.setPositiveButton(getTString(R.string.toclaim), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferenceUtil sp = SharedPreferenceUtil.init(GalleryShowActivity.this, "login_sp", 32768);
					String mobile = sp.getString("account");
					if(mobile.equals(phone)){
						loadData(REQUEST_ID_CLAIM_GALLERY, id, TYPE_1);
					}else{
						Intent intent = new Intent(GalleryShowActivity.this,ClaimGalleryInfoConfirmActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				}
			}).setNegativeButton(getTString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
	}
}
