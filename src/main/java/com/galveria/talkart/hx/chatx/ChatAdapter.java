/*
 * Renders a chat conversation's messages as list rows, with one layout per message direction and
 * kind, and wires each row's taps to viewers, profiles and share targets. Callers ask for a
 * refresh through the public refresh methods, which post to an internal Handler; the handler
 * snapshots the conversation into the messages array and rebuilds the image path lists before
 * notifying the list. getView then inflates a row through setView, collects the row's views into a
 * ViewHolder and fills them in setData. messageState shows send and receive status and, for
 * messages still in progress, starts a 500 ms poller stored in timers per message id until the
 * message settles.
 */
package com.galveria.talkart.hx.chatx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewListActivity;
import com.galveria.talkart.activity.AuctionPreviewOrgActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoActivity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionMainActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionSceneInfoActivity;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.hx.http.RequsetUser;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.galveria.talkart.works.view.activity.TalkartPhotoAlbumActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * List adapter backed by the messages array; the whole conversation is re-read on each list
 * refresh, not updated item by item.
 */
public class ChatAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Snapshot of the conversation taken by refreshList; it stays null until the first refresh,
	 * and getCount reports zero rows until then.
	 */
	EMMessage messages[] = null;
	private String userId;
	private EMConversation conversation;
	private Context context;
	private TalkartRedEnvelopePop talkartRedEnvelopePop;
	/**
	 * Holds the raw type passed to the constructor; later code tests 1 for one-to-one chat and 2
	 * for group chat.
	 */
	private int chatType;
	private Activity activity;
	private ListView lv;

	/**
	 * Display paths of every image message in conversation order, used to find the tapped image's
	 * index for the big-image viewer.
	 */
	private ArrayList<String> pics = new ArrayList<String>();
	/**
	 * Parallel to pics: the entry at index i belongs to the same image, holding the remote URL for
	 * received images and the local path for sent ones.
	 */
	private ArrayList<String> picsFine = new ArrayList<String>();

	/**
	 * Whether sender names appear above received rows; only consulted for group chats.
	 */
	private boolean showName = true;

	/**
	 * Inverts the stored group-show-name setting for this conversation id, so a true stored value
	 * hides names; if reading the setting throws, names are shown. Redraws the list so the change
	 * takes effect at once.
	 */
	public void setShowName() {
		try {
			showName = !MyApplication.instance.getModel().getGroupShowName(
					userId);
		} catch (Exception e) {
			e.printStackTrace();
			showName = true;
		}
		notifyDataSetChanged();
	}

	/**
	 * Posts a list refresh unless one is already queued, so a burst of calls collapses into a
	 * single rebuild.
	 */
	public void refresh() {
		if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
			return;
		}
		Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
		handler.sendMessage(msg);
	}

	/**
	 * Queues a refresh and then a jump to the last row; the handler processes them in order, so
	 * the jump uses the array length after the rebuild.
	 */
	public void refreshSelectLast() {
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
	}

	/**
	 * Queues a refresh and then a jump to the given row index, carried in arg1 of the second
	 * message.
	 */
	public void refreshSeekTo(int position) {
		handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
		Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	/**
	 * The type argument selects the conversation kind and the ll_ground argument is not used by
	 * the constructor.
	 */
	public ChatAdapter(Activity context, String userId, ListView lv, int type, LinearLayout ll_ground) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = context;
		this.userId = userId;
		// A type of 1 opens a one-to-one conversation; any other value opens a group conversation.
		EMConversationType chatType = (type == 1 ? EMConversationType.Chat : EMConversationType.GroupChat);
		talkartRedEnvelopePop = new TalkartRedEnvelopePop(context);
		// The final true asks the SDK to create the conversation if it does not exist yet, so
		// conversation is expected to be non-null afterwards.
		conversation = EMClient.getInstance().chatManager()
				.getConversation(userId, chatType, true);

		this.lv = lv;
		this.chatType = type;
		// Runs last so userId is already set when the show-name setting is read.
		setShowName();
	}

	private final int HANDLER_MESSAGE_REFRESH_LIST = 0;
	private final int HANDLER_MESSAGE_SELECT_LAST = 1;
	private final int HANDLER_MESSAGE_SEEK_TO = 2;

	private List<Map<String, Object>> itemList = new ArrayList<>();

	/**
	 * Bound to the looper of the thread that builds the adapter, so list rebuilds and selection
	 * changes happen on that thread, normally the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Rebuilds the message snapshot and the two image lists together so that image indexes
		// match the current messages before the list is notified.
		private void refreshList() {
			// getAllMessages is called twice: once to size the array and once to fill it.
			messages = conversation.getAllMessages().toArray(
					new EMMessage[conversation.getAllMessages().size()]);
			pics.clear();
			picsFine.clear();
			itemList.clear();
			for (int i = 0; i < messages.length; i++) {
				EMMessage message = messages[i];
				if (message == null)
					continue;
				if (message.getType() == Type.IMAGE) {
					EMImageMessageBody imgBody = (EMImageMessageBody) message
							.getBody();
					// For sent images both the display path and the fine path start as the local
					// URL; received images replace both below.
					String local = imgBody.getLocalUrl();
					String remote = imgBody.getLocalUrl();
					if (message.direct() == EMMessage.Direct.RECEIVE) {
						// A received image shows its SDK thumbnail; if that file is missing, the
						// path is rebuilt from the local URL's file name with
						// getThumbnailImagePath.
						local = imgBody.thumbnailLocalPath();
						File file = new File(local);
						if (!file.exists()) {
							local = getThumbnailImagePath(imgBody.getLocalUrl());
						}
						remote = imgBody.getRemoteUrl();
					}
					// Both lists grow only for image messages, so their index counts images, not
					// list rows.
					pics.add(local);
					picsFine.add(remote);
				}

			}
			notifyDataSetChanged();
		}

		public void handleMessage(Message msg) {
			int arg1;
			switch (msg.what) {
			case HANDLER_MESSAGE_REFRESH_LIST:
				refreshList();
				break;

			// Selection changes apply only when the hosting activity is a ChatActivity and a
			// ListView was supplied.
			case HANDLER_MESSAGE_SELECT_LAST:
				if (activity instanceof ChatActivity) {
					if (lv != null) {
						// With five messages this selects row 4, the newest message.
						lv.setSelection(messages.length - 1);
					}
				}
				break;
			// The row index comes from arg1 as set by refreshSeekTo.
			case HANDLER_MESSAGE_SEEK_TO:
				arg1 = msg.arg1;
				if (activity instanceof ChatActivity) {
					if (lv != null) {
						lv.setSelection(arg1);
					}
				}
				break;
			}
		}

	};

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	@Override
	public Object getItem(int position) {
		// Indexes past the end return null rather than throwing; negative indexes are not checked.
		if (messages == null || position >= messages.length) {
			return null;
		}
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter provides no stable ids.
		return 0;
	}

	/**
	 * Row view references; only the fields relevant to a row's message kind are looked up, and the
	 * rest stay null.
	 */
	class ViewHolder {
		TextView tv_chat_author, tv_chat_size, tv_card_name, tv_share_person_title, tv_share_person_content, tv_share_person_remark;
		TextView chat_message, chat_date, chat_name, chat_voice_text;
		ImageView chat_pic, chat_voice_icon, chat_voice_read, iv_call_pic;
		SimpleDraweeView chat_usericon,iv_card_logo;
		SimpleDraweeView iv_share_pic, iv_share_person_img;
		ProgressBar pb_sending;
		TextView iconView, tv_chat_desc;
		RelativeLayout fl_chat, rl_content_card, rl_share, rl_chat_red_item_top;
		LinearLayout ll_chat_other;
		TextView tv_chat_other_msg;
		// position
		LinearLayout ll_chat_position;
		TextView tv_position;
		// voice
		LinearLayout ll_chat_voice;
		TextView bt_auction_take, tv_share_title, tv_share_text;
		TextView tv_chat_group_operation;
		TextView tv_chat_red_item_leave, tv_chat_red_item_remark, tv_chat_red_operation;
		TextView tv_chat_video_size;
		ImageView iv_publish_object_user_real;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled convertView is not reused: setView inflates a new row for every call, so
		// mixed layouts never clash.
		EMMessage message = (EMMessage) getItem(position);
		// 取得现在显示的内容项
		convertView = setView(convertView, message);
		// A fresh holder is filled on every call, matching the freshly inflated row.
		ViewHolder holder = new ViewHolder();
		Type msgType = message.getType();

		holder.fl_chat = (RelativeLayout) convertView.findViewById(R.id.fl_chat);
		holder.chat_date = (TextView) convertView.findViewById(R.id.chat_date);
		holder.chat_name = (TextView) convertView.findViewById(R.id.chat_name);
		holder.chat_message = (TextView) convertView.findViewById(R.id.chat_message);
		holder.chat_usericon = (SimpleDraweeView) convertView.findViewById(R.id.chat_usericon);
		holder.iconView = (TextView) convertView.findViewById(R.id.iconView);
		holder.pb_sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
		holder.ll_chat_other = (LinearLayout) convertView.findViewById(R.id.ll_chat_other);
		holder.tv_chat_other_msg = (TextView) convertView.findViewById(R.id.tv_chat_other_msg);
		holder.iv_publish_object_user_real = (ImageView) convertView.findViewById(R.id.iv_publish_object_user_real);

		// Looks up only the views that the chosen layout contains for this message kind; setData
		// later fills exactly these.
		if (msgType == Type.IMAGE) {
			holder.chat_pic = (ImageView) convertView.findViewById(R.id.chat_pic);
		} else if (msgType == EMMessage.Type.TXT) {
			String callType = "";
			try {
				// This overload throws HyphenateException when the message has no type attribute,
				// so plain text, call and red envelope messages are handled in the catch block.
				callType = message.getStringAttribute("type");
				if ("card".equals(callType)) {
					holder.rl_content_card = (RelativeLayout) convertView.findViewById(R.id.rl_content_card);
					holder.iv_card_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_card_logo);
					holder.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
				} else if ("share".equals(callType)) {
					if (chatType == 1) {
						holder.rl_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
						holder.iv_share_person_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_share_person_img);
						holder.tv_share_person_title = (TextView) convertView.findViewById(R.id.tv_share_person_title);
						holder.tv_share_person_content = (TextView) convertView.findViewById(R.id.tv_share_person_content);
						holder.tv_share_person_remark = (TextView) convertView.findViewById(R.id.tv_share_person_remark);
					} else {
						holder.rl_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
						holder.tv_share_title = (TextView) convertView.findViewById(R.id.tv_share_title);
						holder.iv_share_pic = (SimpleDraweeView) convertView.findViewById(R.id.iv_share_pic);
						holder.tv_chat_desc = (TextView) convertView.findViewById(R.id.tv_chat_desc);
					}
				} else if ("operation".equals(callType)) {
					holder.tv_chat_group_operation = (TextView) convertView.findViewById(R.id.tv_chat_group_operation);
				}
			} catch (HyphenateException e) {
				// Messages without a type attribute are calls, red envelope messages or plain
				// text; plain text needs only the chat_message view already looked up.
				if (message.getBooleanAttribute("is_video_call", false)
						|| message.getBooleanAttribute("is_voice_call", false)) {
					holder.iv_call_pic = (ImageView) convertView.findViewById(R.id.iv_call_pic);
				} else {
					String redType = message.getStringAttribute("red_type", "");
					if (redType.equals("red_operation")) {
						holder.tv_chat_red_operation = (TextView) convertView.findViewById(R.id.tv_chat_red_operation);
					} else if (redType.equals("red_envelope")) {
						holder.tv_chat_red_item_leave = (TextView) convertView.findViewById(R.id.tv_chat_red_item_leave);
						holder.tv_chat_red_item_remark = (TextView) convertView.findViewById(R.id.tv_chat_red_item_remark);
						holder.rl_chat_red_item_top = (RelativeLayout) convertView.findViewById(R.id.rl_chat_red_item_top);
					}
				}
			}
		} else if (msgType == EMMessage.Type.LOCATION) {
			holder.ll_chat_position = (LinearLayout) convertView.findViewById(R.id.ll_chat_position);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			// The position container is shown explicitly for location rows.
			holder.ll_chat_position.setVisibility(View.VISIBLE);

		} else if (msgType == Type.FILE) {
		} else if (msgType == Type.VOICE) {
			holder.ll_chat_voice = (LinearLayout) convertView.findViewById(R.id.ll_chat_voice);
			holder.ll_chat_voice.setVisibility(View.VISIBLE);
			holder.chat_voice_icon = (ImageView) convertView.findViewById(R.id.chat_voice_icon);
			holder.chat_voice_text = (TextView) convertView.findViewById(R.id.chat_voice_text);
			holder.chat_voice_read = (ImageView) convertView.findViewById(R.id.chat_voice_read);

		} else if (msgType == Type.VIDEO) {
			holder.chat_pic = (ImageView) convertView.findViewById(R.id.chat_pic);
			holder.tv_chat_video_size = (TextView) convertView.findViewById(R.id.tv_chat_video_size);
		}
		// Applies the app font setting to the whole row before it is filled.
		DensityUtils.applyFont(context, convertView);
		convertView.setTag(holder);
		setData(position, message, holder, msgType);
		return convertView;
	}

	/**
	 * Fills a row in three steps: sender name and avatar, status and date, then content by message
	 * kind, which may also attach click handlers.
	 */
	private void setData(int position, EMMessage message, ViewHolder viewHolder, Type msgType) {
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			// Users.getUsers looks the sender up by id; if nothing is found the row falls back to
			// the raw sender id as the name.
			Users info = Users.getUsers(message.getFrom());
			String name = message.getFrom();
			if (viewHolder.chat_name != null && viewHolder.chat_usericon != null) {
				if (info != null) {
					name = info.getNickName();
					String remark = info.getRemark();
					// A non-empty remark overrides the nickname.
					if (!TextUtils.isEmpty(remark)) {
						name = remark;
					}
					viewHolder.chat_usericon.setImageURI(Uri.parse(info.getLogo()));
					if (info.getReal().equals("1")) {
						viewHolder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
					}else {
						viewHolder.iv_publish_object_user_real.setVisibility(View.GONE);
					}

				} else {
					// For an unknown sender the avatar is cleared and RequsetUser is asked to
					// request that user; the row is not redrawn here when the request finishes.
					viewHolder.chat_usericon.setImageURI(Uri.parse(""));
					RequsetUser
							.instance()
							.requestUser(message.getFrom(), "user");
					viewHolder.iv_publish_object_user_real.setVisibility(View.GONE);
				}
				viewHolder.chat_name.setText(name);
				// Names of received messages are shown only in group chats, and only when showName
				// allows it.
				if (chatType == 2 && showName) {
					viewHolder.chat_name.setVisibility(View.VISIBLE);
				} else {
					viewHolder.chat_name.setVisibility(View.GONE);
				}
				viewHolder.chat_usericon.setOnClickListener(new logoOnclick(
						message.getFrom()));
			}
		} else {
			if (viewHolder.chat_name != null && viewHolder.chat_usericon != null) {
				viewHolder.chat_name.setVisibility(View.GONE);
				// Sent rows show the current user's logo and the real-name mark from the wallet's
				// certification flag.
				viewHolder.chat_usericon.setImageURI(Uri.parse(UserInfoBean.getUserInfo(context).getLogo()));
				if (TalkartWalletBean.instance().isCertified()) {
					viewHolder.iv_publish_object_user_real.setVisibility(View.VISIBLE);
				}else {
					viewHolder.iv_publish_object_user_real.setVisibility(View.GONE);
				}
			}
		}

		// Call records carry no send state, so their progress bar and status label are hidden
		// rather than passed to messageState.
		if (message.getBooleanAttribute("is_voice_call", false) || message.getBooleanAttribute("is_video_call", false)) {
			viewHolder.pb_sending.setVisibility(View.GONE);
			viewHolder.iconView.setVisibility(View.GONE);
		} else {
			messageState(message, viewHolder);
		}

		// The first row always shows its time; later rows hide it when DateUtils.isCloseEnough
		// finds the previous message close in time, so messages in one burst share a single
		// timestamp.
		if (position == 0) {
			viewHolder.chat_date.setText(TimeUtils.showTime(message.getMsgTime()));
		} else {
			EMMessage prevMessage = (EMMessage) getItem(position - 1);
			viewHolder.chat_date.setText(TimeUtils.showTime(message.getMsgTime()));
			if (prevMessage != null
					&& DateUtils.isCloseEnough(message.getMsgTime(),
							prevMessage.getMsgTime())) {
				viewHolder.chat_date.setVisibility(View.GONE);
			} else {
				viewHolder.chat_date.setVisibility(View.VISIBLE);
			}
		}

		// Display path rule matches refreshList, so the path handed to imageOnClick can be found
		// in pics.
		if (msgType == EMMessage.Type.IMAGE) {
			EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
			String l = "";
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				// While a received image is still in progress, no path is resolved for it.
				if (message.status() == EMMessage.Status.INPROGRESS) {
				} else {
					l = imgBody.thumbnailLocalPath();
					File file = new File(l);
					if (!file.exists()) {
						l = getThumbnailImagePath(imgBody.getLocalUrl());
					}
				}
			} else {
				l = imgBody.getLocalUrl();
			}
			RequestOptions options = new RequestOptions();
			options.centerCrop();
			Glide.with(context).load(l).apply(options).into(viewHolder.chat_pic);
			// The listener keeps the display path and looks up its index in pics only when tapped.
			viewHolder.chat_pic.setOnClickListener(new imageOnClick(l));
		} else if (msgType == EMMessage.Type.TXT) {
			// Any NullPointerException while rendering text rows is caught and logged, leaving the
			// row partly filled.
			try {
				// The defaulting overload returns an empty string when the attribute is absent, so
				// messages without a type fall through to the red envelope and plain text branch.
				String callType = message.getStringAttribute("type", "");
				// Business card: name and logo from attributes, and a tap opens the card owner's
				// profile by uid.
				if ("card".equals(callType)) {
					String name = message.getStringAttribute("nickName", "");
					viewHolder.tv_card_name.setText(name);
					String logo = message.getStringAttribute("pic", "");
					if (!TextUtils.isEmpty(logo)) {
						viewHolder.iv_card_logo.setImageURI(Uri.parse(logo));
					}
					String uid = message.getStringAttribute("uid", "");
					viewHolder.rl_content_card.setOnClickListener(new cardOnclick(uid));
				} else if ("share".equals(callType)) {
					String title = message.getStringAttribute("share_title", "");
					String pic = message.getStringAttribute("share_pic", "");
					String desc = message.getStringAttribute("share_desc", "");
					String id = message.getStringAttribute("share_id", "");
					String type = message.getStringAttribute("share_type", "");

					// One-to-one chats use the person share layout, which strips line breaks so
					// the description fits one block and hides it when empty.
					if (chatType == 1) {
						viewHolder.iv_share_person_img.setImageURI(Uri.parse(pic));
						viewHolder.tv_share_person_title.setText(title);
						if (desc.contains("<br>")) {
							desc = desc.replaceAll("<br>", "");
						}
						if (desc.contains("\n")) {
							desc = desc.replaceAll("\n", "");
						}
						if (TextUtils.isEmpty(desc)) {
							viewHolder.tv_share_person_content.setVisibility(View.GONE);
						} else {
							viewHolder.tv_share_person_content.setVisibility(View.VISIBLE);
							viewHolder.tv_share_person_content.setText(desc);
						}
						// The share_type string maps to a code: florilegia becomes 5, numbers
						// parse directly, and anything else stays 0, which matches no case below
						// and leaves the layout's label text.
						int sharetype = 0;
						try {
							if (type.equals("florilegia")) {
								sharetype = 5;
							} else {
								sharetype = Integer.valueOf(type);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Picks the action label by share code; for example share_type 11 gives
						// code 11 and the bid label, and 116 gives the look label.
						switch (sharetype) {
							case 10:
							case 2:
								// Codes 2 and 10 show the negotiate label when the description
								// mentions price negotiation, and the buy-now label otherwise.
								if (desc.contains("价格协商"))
									viewHolder.tv_share_person_remark.setText("协商购买");
								else
									viewHolder.tv_share_person_remark.setText("立即购买");
								break;
							case 11:
							case 1:
								viewHolder.tv_share_person_remark.setText("去出价");
								break;
							case 110:
							case 111:
							case 116:
							case 117:
								viewHolder.tv_share_person_remark.setText("去看看");
								break;
							case 3:
							case 5:
								viewHolder.tv_share_person_remark.setText("查看详情");
								break;
							case 4:
								viewHolder.tv_share_person_remark.setText("发表观点");
								break;
							case 6:
								viewHolder.tv_share_person_remark.setText("去掌眼");
								break;
							case 7:
								viewHolder.tv_share_person_remark.setText("去点赞");
								break;
							case 21:
							case 22:
							case 23:
							case 24:
								viewHolder.tv_share_person_remark.setText("查看预展");
								break;
						}
					} else {
						// Group share rows hide the picture when none is given and turn each
						// line-break tag into a real newline.
						viewHolder.tv_share_title.setText(title);
						if (TextUtils.isEmpty(pic)) {
							viewHolder.iv_share_pic.setVisibility(View.GONE);
						} else {
							viewHolder.iv_share_pic.setVisibility(View.VISIBLE);
							viewHolder.iv_share_pic.setImageURI(Uri.parse(pic));
						}
						// The contains check only skips the regex replacement when the tag is
						// absent; the result is the same either way.
						if (desc.contains("<br>")) {
							desc = desc.replaceAll("<br>", "\n");
						}
						viewHolder.tv_chat_desc.setText(desc);
					}
					// shareOnClick re-parses the share type itself, so label and target are chosen
					// by the same string.
					viewHolder.rl_share.setOnClickListener(new shareOnClick(id,type));
				} else if ("operation".equals(callType)) {
					// Operation notices start from the body text, which holds a comma-separated
					// name list for invites.
					EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
					String opreration = txtBody.getMessage();

					// When the groupChange attribute is non-empty, the body is shown as sent,
					// without rewriting.
					String gameChange = message.getStringAttribute("groupChange", "");
					if (TextUtils.isEmpty(gameChange)) {
						//邀请好友
						if (chatType == 2) {
							// Group invite: the current user's nickname in the list is replaced
							// with the word for you, and the sentence is assembled around the
							// inviter name and the sort attribute.
							String name = "";
							String batchName = "";
							try {
								// The sort overload without a default throws when the attribute is
								// missing; the catch below then leaves the body as it was last
								// rewritten.
								String sort = message.getStringAttribute("sort");
								UserInfoBean infoBean = UserInfoBean.getUserInfo(context);
								String curName = infoBean.getNickname();
								if (message.direct() == EMMessage.Direct.RECEIVE) {
									// The first entry is the inviter. Example with nickname Me:
									// body Ann,Bob,Me,Cy gives name Ann and batchName built as
									// Bob, then you,Bob, then you,Bob,Cy, before trimming.
									if (opreration.contains(",")) {
										String[] useridarray = opreration.split(",");
										name = useridarray[0];
										boolean first = true;
										// Only the first match of the current nickname is moved to
										// the front; a second match is appended like any other
										// name.
										for (int i = 1; i < useridarray.length; i++) {
											String useridName = useridarray[i];
											if (useridName.equals(curName) && first) {
												batchName = "你," + batchName;
												first = false;
												continue;
											} else {
												batchName += useridName + ",";
											}
										}
										// shown as is when the name list cannot be trimmed
										opreration = batchName;
										// Drops the trailing comma, so the example becomes Ann
										// invited you,Bob,Cy followed by sort; an empty batchName
										// makes substring throw.
										batchName = batchName.substring(0, batchName.length() - 1);
										opreration = name + "邀请" + batchName + sort;
									} else {
										opreration = opreration + sort;
									}
								} else {
									// Sent invites remove the current user's own entry with its
									// comma and prefix the text for you invited.
									opreration = opreration.replace(curName + ",", "");
									opreration = "你邀请" + opreration + sort;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// One-to-one operation notices fill the add-friend string resource
							// with the word for you and the remaining names.
							String addFriend = context.getString(R.string.add_freind_chat);
							UserInfoBean infoBean = UserInfoBean.getUserInfo(context);
							String curName = infoBean.getNickname();
							// If the nickname leads the list its trailing comma goes with it;
							// otherwise its leading comma does, so Me,Bob and Bob,Me both become
							// Bob.
							int index = opreration.indexOf(curName);
							if (index == 0) {
								opreration = opreration.replace(curName + ",", "");
							} else {
								opreration = opreration.replace("," + curName, "");
							}
							opreration = String.format(addFriend, "你", opreration);
						}
					}

					viewHolder.tv_chat_group_operation.setText(opreration);
				} else {
					// Red envelope messages are recognised by red_type; other values fall through
					// to call and plain text rendering.
					String redType = message.getStringAttribute("red_type", "");
					// Builds one sentence saying who claimed whose red envelope, using local user
					// records for names when available and the attribute names otherwise.
					if (redType.equals("red_operation")) {
						String curUser = UserInfoBean.getUserInfo(context).getUid();
						String enveloper = message.getStringAttribute("enveloper", "");
						String snatchuser = message.getStringAttribute("snatchuser", "");
						String enveloper_name = message.getStringAttribute("enveloper_name", "");
						String snatchuser_name = message.getStringAttribute("snatchuser_name", "");
						StringBuffer msgStr = new StringBuffer();
						// Example: if the current user is both claimer and sender, the text reads
						// you claimed your own red envelope.
						if (curUser.equals(snatchuser)) {
							msgStr.append("你领取了");
						} else {
							Users user = Users.getUsers(snatchuser);
							if (user != null) {
								msgStr.append(user.getNickName() + "领取了");
							} else {
								msgStr.append(snatchuser_name + "领取了");
							}
						}
						// The sender part distinguishes own envelope claimed by oneself, the
						// current user's envelope claimed by another, and another user's envelope.
						if (enveloper.equals(curUser)) {
							if (enveloper.equals(snatchuser)) {
								msgStr.append("自己发的");
							} else {
								msgStr.append("你的");
							}
						} else {
							Users user = Users.getUsers(enveloper);
							if (user != null) {
								msgStr.append(user.getNickName() + "的");
							} else {
								msgStr.append(enveloper_name + "的");
							}
						}
						msgStr.append("红包");
						viewHolder.tv_chat_red_operation.setText(msgStr.toString());
					} else if (redType.equals("red_envelope")) {
						String red_id = message.getStringAttribute("red_id", "");
						String red_title = message.getStringAttribute("red_title", "");
						String red_remark = message.getStringAttribute("red_remark", "");
						viewHolder.tv_chat_red_item_leave.setText(red_title);
						// Tapping the envelope header passes the whole message to the pop-up's
						// redOpen; red_id and red_remark are read but not shown.
						viewHolder.rl_chat_red_item_top.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								talkartRedEnvelopePop.redOpen(message);
							}
						});
					} else if (message.getBooleanAttribute("is_voice_call", false)) {
						// Call records show their body text with emoji spans and a fixed icon for
						// voice or video calls.
						EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
						Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
						viewHolder.chat_message.setText(span);
						viewHolder.iv_call_pic.setImageResource(R.drawable.chat_voice_call_receive);
					} else if (message.getBooleanAttribute("is_video_call", false)) {
						EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
						Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
						viewHolder.chat_message.setText(span);
						viewHolder.iv_call_pic.setImageResource(R.drawable.chat_video_call_receive);
					} else {
						EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
						Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
						viewHolder.chat_message.setText(span);
					}
				}
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		} else if (msgType == EMMessage.Type.VOICE) {
			// Voice rows show the length in seconds, for example 12 becomes 12 followed by a
			// double quote.
			EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
			int len = voiceBody.getLength();
			viewHolder.chat_voice_text.setText(String.format("%d\"", len));
			// Bubble width grows with length: 10 seconds gives 10*3+15 = 45 dp converted to
			// pixels.
			viewHolder.chat_voice_text.setWidth(DensityUtils.dip2px(context, len * 3 + 15));
			// id is 0 for received and 1 for sent; the listener gets the sent flag as id != 0.
			int id = (message.direct() == EMMessage.Direct.RECEIVE) ? 0 : 1;
			String path = voiceBody.getLocalUrl();
			// The unread dot is hidden once the message is acknowledged.
			if (message.isAcked() && viewHolder.chat_voice_read != null) {
				viewHolder.chat_voice_read.setVisibility(View.GONE);
			}
			ChatPlayVoiceOnClickListener oc = new ChatPlayVoiceOnClickListener(context, viewHolder.chat_voice_icon, id != 0, path);
			viewHolder.ll_chat_voice.setOnClickListener(oc);
			// Only unacknowledged received clips get a playVoiceListener, which marks the message
			// read when playback starts.
			if (id == 0 && !message.isAcked()) {
				oc.setPlayListener(new playVoiceListener(message, viewHolder.chat_voice_read));
			}
		} else if (msgType == EMMessage.Type.LOCATION) {
			// Latitude and longitude are passed on as strings built by concatenation.
			EMLocationMessageBody lBody = (EMLocationMessageBody) message.getBody();
			viewHolder.tv_position.setText(lBody.getAddress());
			// Tapping the address opens the route screen in show-other-position mode.
			viewHolder.tv_position.setOnClickListener(new locationOnclick(lBody.getAddress(), lBody.getLatitude() + "", lBody.getLongitude() + ""));

		} else if (msgType == EMMessage.Type.VIDEO) {
			// Thumbnails load from the local thumb path when one is present.
			EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
			String thumbUrl = videoBody.getLocalThumb();
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				// Received videos show the videoTimes attribute only once the SDK reports a file
				// length above zero.
				if (videoBody.getVideoFileLength() > 0) {
					viewHolder.tv_chat_video_size.setText(message.getStringAttribute("videoTimes", ""));
				}
				if (!TextUtils.isEmpty(thumbUrl))
					Glide.with(context).load(thumbUrl).into(viewHolder.chat_pic);
			} else {
				if (!TextUtils.isEmpty(thumbUrl))
					Glide.with(context).load(thumbUrl).into(viewHolder.chat_pic);
				// Sent videos show the duration only while the local file still exists.
				if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
					viewHolder.tv_chat_video_size.setText(message.getStringAttribute("videoTimes", ""));
				}
			}
			// The click reads the body again at tap time and passes local path, secret and remote
			// URL to ShowVideoActivity.
			viewHolder.chat_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EMVideoMessageBody videoBody = (EMVideoMessageBody) message
							.getBody();
					Intent intent = new Intent(activity,
							ShowVideoActivity.class);
					String localPath = videoBody.getLocalUrl();
					String secretKey = videoBody.getSecret();
					String remotepath = videoBody.getRemoteUrl();
					intent.putExtra("localpath", localPath);
					intent.putExtra("secret", secretKey);
					intent.putExtra("remotepath", remotepath);
					activity.startActivity(intent);
				}
			});

		}
	}

	/**
	 * Builds a thumbnail path under the SDK image folder from the URL's last path segment with th
	 * prepended; /a/b/photo.jpg becomes the image folder plus /thphoto.jpg, and a value with no
	 * slash is used whole.
	 */
	public String getThumbnailImagePath(String thumbRemoteUrl) {
		String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl
				.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + "th"
				+ thumbImageName;
		return path;
	}

	/**
	 * Shows sending progress, read state or failure on the row's status views, and polls messages
	 * still in progress until they settle.
	 */
	private void messageState(final EMMessage message, final ViewHolder holder) {

		if (message.getType() == EMMessage.Type.TXT) {
			EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
		}

		// Layouts without a status label or progress bar get no state shown and no poller.
		if (holder.iconView == null || holder.pb_sending == null) {
			return;
		}
		// Sent messages show progress and read receipts; received ones only need their spinner
		// cleared and may be acknowledged.
		if (message.direct() == EMMessage.Direct.SEND) {

			// Each settled state sets the label text and background together so a state change
			// leaves no stale styling.
			switch (message.status()) {
				case SUCCESS:
					holder.pb_sending.setVisibility(View.GONE);
					// The read and unread labels are set in every case but only become visible
					// outside group chats.
					if (message.isAcked()) {
						if (chatType == 2) {
							holder.iconView.setVisibility(View.GONE);
						} else {
							holder.iconView.setVisibility(View.VISIBLE);
						}

						holder.iconView.setText("已读");
						holder.iconView.setBackgroundResource(R.drawable.back_chat_static_read);
					} else {
						if (chatType == 2) {
							holder.iconView.setVisibility(View.GONE);
						} else {
							holder.iconView.setVisibility(View.VISIBLE);
						}
						holder.iconView.setText("未读");
						holder.iconView.setBackgroundResource(R.drawable.back_chat_static_send);
					}
					break;
				// A failed send shows the failed label, and tapping it resends.
				case FAIL:
					holder.pb_sending.setVisibility(View.GONE);
					holder.iconView.setVisibility(View.VISIBLE);
					holder.iconView.setText("失败");
					holder.iconView.setBackgroundResource(R.drawable.back_chat_static_error);
					holder.iconView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(final View v) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									// The listener removes itself before resending so repeated
									// taps do not send the message again.
									v.setOnClickListener(null);
									resendMessage(message, holder);
								}
							});

						}

					});
					break;
				// A message still in CREATE state is resent as soon as its row is bound.
				case CREATE:
					resendMessage(message, holder);
					break;
				// In progress: show the spinner and poll every 500 ms from now on until SUCCESS or
				// FAIL.
				case INPROGRESS:
					holder.pb_sending.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.GONE);
					// Only one poller per message id. Rows are rebuilt on every getView, so a
					// rebind cancels the previous poller, which holds the old row's views, and
					// starts a new one for the row now on screen.
					if (timers.containsKey(message.getMsgId()))
						timers.get(message.getMsgId()).cancel();
					// The timer runs on its own thread, so each tick hops to the UI thread before
					// touching views.
					final Timer timer = new Timer();
					timers.put(message.getMsgId(), timer);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// On success the label is set as in the SUCCESS case
											// above, plus the read text appearance, and the poller
											// stops.
											if (message.status() == EMMessage.Status.SUCCESS) {
												holder.pb_sending.setVisibility(View.GONE);
												if (message.isAcked()) {
													if (chatType == 2) {
														holder.iconView.setVisibility(View.GONE);
													} else {
														holder.iconView.setVisibility(View.VISIBLE);
													}
													holder.iconView.setTextAppearance(context, R.style.chat_read_state);
													holder.iconView.setText("已读");
													holder.iconView.setBackgroundResource(R.drawable.back_chat_static_read);
												} else {
													if (chatType == 2) {
														holder.iconView.setVisibility(View.GONE);
													} else {
														holder.iconView.setVisibility(View.VISIBLE);
													}
													holder.iconView.setText("未读");
													holder.iconView.setBackgroundResource(R.drawable.back_chat_static_send);
												}
												timer.cancel();
											} else if (message.status() == EMMessage.Status.FAIL) {
												holder.pb_sending.setVisibility(View.GONE);
												holder.iconView.setVisibility(View.VISIBLE);
												holder.iconView.setText("失败");
												holder.iconView.setBackgroundResource(R.drawable.back_chat_static_error);
												holder.iconView.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(final View v) {
														activity.runOnUiThread(new Runnable() {
															public void run() {
																v.setOnClickListener(null);
																resendMessage(message, holder);
															}
														});

													}

												});
												timer.cancel();
											} else if (message.status() == EMMessage.Status.INPROGRESS) {
												// While still sending, images and videos show
												// percent progress on the label, for example 40%,
												// and other kinds hide it.
												if ((message.getType() == EMMessage.Type.VIDEO) || (message.getType() == EMMessage.Type.IMAGE)) {
													holder.iconView.setVisibility(View.VISIBLE);
													holder.iconView.setText(message.progress() + "%");
													holder.iconView.setBackgroundResource(R.drawable.back_chat_static_send);
												} else {
													holder.iconView.setVisibility(View.GONE);
												}
											}
										}
									});
								}
							});

						}

					}, 0, 500);
					break;
				default:
					break;
			}
		} else {
			// This local chatType is the SDK chat type of the message and hides the adapter's int
			// field inside this block.
			final EMMessage.ChatType chatType = message.getChatType();
			// Showing a received one-to-one message acknowledges it as read, except voice messages
			// and voice calls, which wait for playback or are not acknowledged here.
			if (message.getType() != EMMessage.Type.VOICE && chatType != EMMessage.ChatType.GroupChat && !message.getBooleanAttribute("is_voice_call", false)) {
				try {
					EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Received rows only toggle spinner and label; there is no label text for incoming
			// messages.
			switch (message.status()) {
				case SUCCESS:
					holder.pb_sending.setVisibility(View.GONE);
					holder.iconView.setVisibility(View.VISIBLE);
					break;
				case FAIL:
					holder.pb_sending.setVisibility(View.GONE);
					holder.iconView.setVisibility(View.VISIBLE);
					break;
				case CREATE:
					holder.pb_sending.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.GONE);
					break;
				case INPROGRESS:
					holder.pb_sending.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.GONE);
					// Once a poller has been registered for this message id, later rebinds return
					// here and start none, since entries are not removed from timers.
					if (timers.containsKey(message.getMsgId()))
						return;

					final Timer timer = new Timer();
					timers.put(message.getMsgId(), timer);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (message.status() == EMMessage.Status.SUCCESS) {
												holder.pb_sending.setVisibility(View.GONE);
												holder.iconView.setVisibility(View.VISIBLE);
												// Redraws the whole list once the download settles,
												// so the row is rebuilt with its final state.
												notifyDataSetChanged();
												timer.cancel();
											} else if (message.status() == EMMessage.Status.FAIL) {
												holder.pb_sending.setVisibility(View.GONE);
												holder.iconView.setVisibility(View.VISIBLE);
												notifyDataSetChanged();
												timer.cancel();
											}
										}
									});
								}
							});
						}
					}, 0, 500);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Resends through the SDK chat manager; the holder is not used, and the row updates on a later
	 * bind.
	 */
	private void resendMessage(EMMessage message, ViewHolder holder) {
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/**
	 * Pollers keyed by message id; Hashtable's methods are synchronized, and entries are added by
	 * messageState.
	 */
	private Map<String, Timer> timers = new Hashtable<String, Timer>();

	/***
	 * 根据消息方向设置，取得的view
	 *
	 * @param message
	 * @return
	 */
	private View setView(View view, EMMessage message) {
		// Picks the row layout from direction, message kind and the type, share_type and red_type
		// attributes; getView's view lookups assume these layouts.
		View v;
		// Received messages use left-side layouts and sent ones right-side layouts, except group
		// operation and red operation rows, which share one layout for both directions.
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			switch (message.getType()) {
				case VIDEO:
					v = inflater.inflate(R.layout.lv_chat_left_video, null);
					break;
				case TXT:
					try {
						// As in getView, a missing type attribute throws and routes to the red
						// envelope or plain text layouts in the catch block.
						String type = message.getStringAttribute("type");
						if ("card".equals(type)) {
							v = inflater.inflate(R.layout.lv_chat_left_card, null);
						} else if ("share".equals(type)) {
							String share_type = message.getStringAttribute("share_type", "");
							// One-to-one shares always use the person layout; in groups share_type
							// 1 picks the auction layout and every other value the sell layout.
							if (chatType == 1)
								v = inflater.inflate(R.layout.lv_chat_left_share_person, null);
							else
								v = share_type.equals("1") ? inflater.inflate(R.layout.lv_chat_left_share_auction, null) : inflater.inflate(R.layout.lv_chat_left_share_sell, null);
						} else if ("operation".equals(type)) {
							v = inflater.inflate(R.layout.lv_chat_group_operation, null);
						} else {
							v = inflater.inflate(R.layout.lv_chat_left, null);
						}
					} catch (HyphenateException e) {
						// red_type chooses between the centred claim notice, a red envelope bubble
						// and a plain text bubble.
						String redType = message.getStringAttribute("red_type", "");
						if (redType.equals("red_operation")) {
							v = inflater.inflate(R.layout.lv_chat_red_operation, null);
						} else if (redType.equals("red_envelope")) {
							v = inflater.inflate(R.layout.lv_chat_left_red, null);
						} else {
							v = inflater.inflate(R.layout.lv_chat_left, null);
						}
					}

					break;
				case LOCATION:
					v = inflater.inflate(R.layout.lv_chat_left_position, null);
					break;
				case IMAGE:
					v = inflater.inflate(R.layout.lv_chat_left_image, null);
					break;
				case VOICE:
					v = inflater.inflate(R.layout.lv_chat_left_voice, null);
					break;
				default:
					v = inflater.inflate(R.layout.lv_chat_left, null);
			}
		} else {
			// Same decisions as above, with right-side layouts for sent messages.
			switch (message.getType()) {
				case VIDEO:
					v = inflater.inflate(R.layout.lv_chat_right_video, null);
					break;
				case TXT:
					try {
						String type = message.getStringAttribute("type");
						if ("card".equals(type)) {
							v = inflater.inflate(R.layout.lv_chat_right_card, null);
						} else if ("share".equals(type)) {
							String share_type = message.getStringAttribute("share_type", "");
							if (chatType == 1)
								v = inflater.inflate(R.layout.lv_chat_right_share_person, null);
							else
								v = share_type.equals("1") ? inflater.inflate(R.layout.lv_chat_right_share_auction, null) : inflater.inflate(R.layout.lv_chat_right_share_sell, null);
						} else if ("operation".equals(type)) {
							v = inflater.inflate(R.layout.lv_chat_group_operation, null);
						} else {
							v = inflater.inflate(R.layout.lv_chat_right, null);
						}
					} catch (HyphenateException e) {
						String redType = message.getStringAttribute("red_type", "");
						if (redType.equals("red_operation")) {
							v = inflater.inflate(R.layout.lv_chat_red_operation, null);
						} else if (redType.equals("red_envelope")) {
							v = inflater.inflate(R.layout.lv_chat_right_red, null);
						} else {
							v = inflater.inflate(R.layout.lv_chat_right, null);
						}
					}

					break;
				case LOCATION:
					v = inflater.inflate(R.layout.lv_chat_right_position, null);
					break;
				case IMAGE:
					v = inflater.inflate(R.layout.lv_chat_right_image, null);
					break;
				case VOICE:
					v = inflater.inflate(R.layout.lv_chat_right_voice, null);
					break;
				default:
					v = inflater.inflate(R.layout.lv_chat_right, null);
			}
		}
		return v;
	}

	/**
	 * Forwards teardown to ChatPlayVoiceOnClickListener's static onDestroy; the host screen is
	 * expected to call this when it is destroyed.
	 */
	public void onDestroy() {
		ChatPlayVoiceOnClickListener
				.onDestroy();
	}

	/**
	 * Marks a received voice message as read once its playback starts and hides the unread dot
	 * view passed in.
	 */
	class playVoiceListener implements ChatPlayVoiceOnClickListener.PlayVoiceListener {
		EMMessage message;
		View view;

		public playVoiceListener(EMMessage message, View view) {
			this.message = message;
			this.view = view;
		}

		@Override
		public void playStart() {
			// Only received, not yet acknowledged messages are handled, so a repeated play does
			// nothing.
			if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()) {
				EMMessage.ChatType chatType = message.getChatType();
				// One-to-one voice messages send a read ack to the sender; group ones are only
				// flagged as acked locally.
				if (chatType == EMMessage.ChatType.Chat) {
					try {
						EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					message.setAcked(true);
				}

				// The dot is hidden right away instead of waiting for a list refresh.
				if (view != null && view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void playEnd() {
			//do nothing
		}
	}

	/**
	 * Opens the profile of the user on a business card, passing the card's uid as fid.
	 */
	class cardOnclick implements OnClickListener {

		private String fid;

		public cardOnclick(String fid) {
			this.fid = fid;
		}

		@Override
		public void onClick(View v) {
			Intent i_user = new Intent(context,
					PersonalDetailsActivity.class);
			i_user.putExtra("fid",
					fid);
			context.startActivity(i_user);
		}

	}

	/**
	 * Opens the profile of a received message's sender, passing the sender id as fid.
	 */
	class logoOnclick implements OnClickListener {

		String fid;

		public logoOnclick(String fid) {
			this.fid = fid;
		}

		@Override
		public void onClick(View v) {
			Intent i_user = new Intent(context,
					PersonalDetailsActivity.class);
			i_user.putExtra("fid",
					fid);
			context.startActivity(i_user);
		}

	}

	/**
	 * Holds the address and coordinates of a location message and opens the route screen for them
	 * on tap.
	 */
	class locationOnclick implements OnClickListener {

		String address;
		String lat;
		String lon;

		public locationOnclick(String address, String lat, String lon) {
			this.address = address;
			this.lat = lat;
			this.lon = lon;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
			intent.putExtra("action_value_coord_latitude", lat);
			intent.putExtra("action_value_coord_longitude", lon);
			intent.putExtra("gallery_name", address);
			intent.putExtra("action_key", "action_key_show_other_position");
			intent.putExtra("action_value_position_name", address);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the big-image viewer over every image in the conversation, starting at the tapped one.
	 */
	class imageOnClick implements OnClickListener {

		String path;

		public imageOnClick(String path) {
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			// Finds the first pics entry equal to the path; with pics a, b, c and path b the
			// viewer starts at 1, and an unmatched path starts at 0.
			int item = 0;
			for (int i = 0; i < pics.size(); i++) {
				if (pics.get(i).equals(path)) {
					item = i;
					break;
				}
			}
			Intent intent = new Intent(context, ShowChatBigImageActivity.class);
			intent.putExtra("position", item);
			// Both lists are passed whole, so the viewer can page across all conversation images.
			intent.putExtra("list", pics);
			intent.putExtra("picsFine", picsFine);
			// CLEAR_TOP removes any activities above an existing viewer instance in the task
			// instead of stacking another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * Maps a share's type code to the detail screen for the shared id.
	 */
	class shareOnClick implements OnClickListener {

		public static final String SHARE_TYPE_AUCTION = "1";
		public static final String SHARE_TYPE_SELL = "2";
		public static final String SHARE_TYPE_TEXT = "3";
		public static final String SHARE_TYPE_NEWS = "4";

		private String shareId;

		/**
		 * Uses the same parsing as setData, except that an unparsable value becomes -1, which
		 * reaches the default branch.
		 */
		public shareOnClick(String id,String sharetype) {
			this.shareId = id;
			try {
				if (sharetype.equals("florilegia")) {
					this.sharetype = 5;
				} else {
					this.sharetype = Integer.valueOf(sharetype);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.sharetype = -1;
			}

		}

		/**
		 * Field initializers run before the constructor body, so the value set in the constructor
		 * always replaces this 0.
		 */
		int sharetype = 0;

		@Override
		public void onClick(View v) {
			Intent intent;
			int shareType = this.sharetype;
			// Several codes share a screen: 1, 2, 3, 6, 7, 10 and 11 all open TalkartInfoActivity
			// with the id and an empty action.
			switch (shareType) {//根据标记跳转到内容详情页
				case 10:
				case 11:
				case 1:
				case 2:
				case 3:
				case 6:
				case 7:
					intent = new Intent(context, TalkartInfoActivity.class);
					intent.putExtra("id", shareId);
					intent.putExtra("action", "");
					break;
				case 4:
					intent = new Intent(context, TalkartNews2Activity.class);
					intent.putExtra("id", shareId);
					break;
				case 5:
					intent = new Intent(context, TalkartPhotoAlbumActivity.class);
					intent.putExtra("fid", shareId);
					break;
				case 21:
					intent = new Intent(context, AuctionPreviewListActivity.class);
					break;
				case 22:
					intent = new Intent(context, AuctionPreviewOrgActivity.class);
					intent.putExtra("expo_id", shareId);
					break;
				case 23:
					intent = new Intent(context, AuctionPreviewInfoListActivity.class);
					intent.putExtra("room_id", shareId);
					break;
				case 24:
					// Code 24 passes the id twice, as apInfoId in a bundle and as show_id.
					intent = new Intent(activity, AuctionPreviewInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("apInfoId", shareId);
					intent.putExtras(bundle);
					intent.putExtra("show_id",shareId);
					break;
				case 110:
					intent = new Intent(context, ExhibitionArtistInfoActivity.class);
					intent.putExtra("artist", shareId);
					break;
				case 111:
					intent = new Intent(context, ExhibitionOrgInfoActivity.class);
					intent.putExtra("artist", shareId);
					break;
				case 115:
					intent = new Intent(context, ExhibitionMainActivity.class);
					break;
				case 116:
					intent = new Intent(context, ExhibitionFieldInfoActivity.class);
					intent.putExtra("exid", shareId);
					break;
				case 117:
					intent = new Intent(context, ExhibitionInfoActivity.class);
					intent.putExtra("exhcid", shareId);
					break;
				case 118:
					intent = new Intent(context, ExhibitionSceneInfoActivity.class);
					intent.putExtra("exhcid", shareId);
					break;
				// Unknown codes, including -1 from a failed parse, show an update hint and open
				// nothing.
				default:
					ToastUtil.makeText(context, "未知类型，请尝试更新【说画】");
					return;
			}
			// Reached only when a case above has built an intent.
			context.startActivity(intent);
		}

	}

}
