/*
 * Builds two kinds of AlertDialog without showing them: a confirm dialog with styled text and OK
 * and cancel buttons, and a text entry dialog that passes its text to a callback. Both ignore
 * touches outside the window, so only a button or the back key closes them.
 */
package com.galveria.talkart.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.R;

public class DialogUtil {
	
	/**
	 * Same as the four-argument form with no cancel listener, so cancel just dismisses.
	 */
	public AlertDialog getSelectDialog(Context context, SpannableString text,
									   DialogInterface.OnClickListener listener1) {
		return getSelectDialog(context, text, listener1, null);
	}

	/**
	 * 获取对话框 选择对话框
	 * @param listener2 为 null 时 点击走取消功能
	 */
	public AlertDialog getSelectDialog(Context context,SpannableString text,
			DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2){

		// A null second listener is replaced by one that only dismisses, so the cancel button
		// always closes the dialog.
		if (listener2 == null) {
			listener2 = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}

		TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.textview, null);
		textView.setText(text);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textView);
		builder.setPositiveButton(context.getString(R.string.ok), listener1);
		builder.setNeutralButton("取消", listener2);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	/**
	 * OK hands the entered text to dialogEdittextContent, if one is given, and the dialog then
	 * closes as AlertDialog buttons do; cancel discards the text. The text is passed as typed,
	 * without trimming, so it may be empty.
	 */
	public AlertDialog getEditDialog(Context context, String title , DialogEdittextContent dialogEdittextContent) {
		final EditText eText = (EditText) LayoutInflater.from(context).inflate(R.layout.edittext, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(eText);
		builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialogEdittextContent != null) {
					dialogEdittextContent.edittextContent(eText.getText().toString());
				}

			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	public interface DialogEdittextContent {
		void edittextContent(String content);
	}

}
