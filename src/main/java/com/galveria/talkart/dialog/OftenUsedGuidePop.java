/*
 * Shows a full-screen guide that highlights two entries in turn, an auction preview tile and then
 * an exhibition tile. Two boolean flags read from the account_info preferences decide which step
 * is prepared first. setSWSize positions the highlight image, sets the message and records that
 * step as seen. The button moves from step 1 to step 2 and closes the dialog on step 2, with
 * showType as the shared step state.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.utils.DrawableUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;

public class OftenUsedGuidePop extends Dialog {


	private Context context;
	private View rootView;
	private ImageView image;
	private TextView button;
	private TextView message;
	/**
	 * 0 means no step is prepared; if both flags are already true, the constructor leaves it at 0
	 * and a button click matches no case.
	 */
	int showType = 0;
	/**
	 * Field initializers run after the Dialog constructor, so getContext() is usable here even
	 * though the context field is not yet assigned.
	 */
	SharedPreferenceUtil spUtil = SharedPreferenceUtil.init(getContext(), "account_info", Context.MODE_APPEND);
	boolean ofAuction = spUtil.getBoolean("often_used_guide_auction");
	boolean ofExhibition = spUtil.getBoolean("often_used_guide_exhibition");

	public OftenUsedGuidePop(Context context) {
		super(context, R.style.dialog_style4);
		this.context = context;
		initView();
	}

	private void initView(){
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_often_guide, null);
		image = rootView.findViewById(R.id.image);
		button = rootView.findViewById(R.id.button);
		button.setTextColor(context.getResources().getColor(R.color.shuohua_huang));
		button.setBackgroundDrawable(DrawableUtil.cornerRectangle(context.getResources().getColor(R.color.black), DensityUtils.dip2px(context, 10F)));
		message = rootView.findViewById(R.id.message);
		
		setContentView(rootView);
		Window window = getWindow();
		window.setWindowAnimations(R.style.WindowStyle);
		window.setLayout(DensityUtils.getWidth(context), DensityUtils.getHeight(context));

		// The auction step comes first; the exhibition step is prepared directly only when the
		// auction step was already seen.
		if(!ofAuction){
			setSWSize(image, 1);
		}else if(!ofExhibition){
			setSWSize(image, 2);
		}


		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (showType){
					case 1:
						setSWSize(image, 2);
						break;
					case 2:
						dismiss();
						break;
				}
			}
		});
	}

	/**
	 * The layout params go to the ImageView argument, while the image resource is always set on
	 * the image field; the constructor and the button both pass that same field.
	 */
	public void setSWSize(ImageView scrollView, int type){
		// half of the screen width minus the side margins
		int imageWidth = (DensityUtils.getWidth(context) - DensityUtils.dip2px(context, 20F)) / 2;
		// Example: on a 1080 px wide screen where 20 dp converts to 60 px, imageWidth is (1080 -
		// 60) / 2 = 510.
		showType = type;
		RelativeLayout.LayoutParams layoutParams = null;
		switch (type){
			case 1:
				message.setText("新增拍卖预展功能，点击这里查看拍卖预展");
				// The flag is stored as soon as the step is laid out, before any tap, so closing
				// the guide early still counts the step as seen.
				spUtil.put("often_used_guide_auction", true);

				int marginTop = DensityUtils.dip2px(context, 48F) + DensityUtils.dip2px(context, 7F);
				// The height is the width times 0.48076922, truncated, so 510 gives 245 px; the
				// left margin is imageWidth plus 8 dp.
				layoutParams = new RelativeLayout.LayoutParams(imageWidth, (int) (imageWidth * 0.48076922F));
				layoutParams.setMargins(imageWidth + DensityUtils.dip2px(context, 8F), marginTop, 0, 0);
				image.setImageResource(R.drawable.icon_com_preview);
				break;
			case 2:
				message.setText("新增展览功能，点击这里查看各地展览");
				spUtil.put("often_used_guide_exhibition", true);

				float widthF = imageWidth;
				// Uses the same ratio as step 1 minus half a dp, computed in float before
				// truncating; the top margin is 58 dp plus 0.96581197 times the width, so a 510 px
				// width adds about 492 px.
				int imageHeight = (int) (0.48076922F * widthF - DensityUtils.dp2px(context, 0.5F));
				layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
				int scrollHeight = (int) (DensityUtils.dip2px(context, 58F) + widthF * 0.96581197F);
				layoutParams.setMargins(DensityUtils.dip2px(context, 10F), scrollHeight, 0, 0);
				image.setImageResource(R.drawable.icon_exhibition);
				break;
		}

		scrollView.setLayoutParams(layoutParams);
	}

}
