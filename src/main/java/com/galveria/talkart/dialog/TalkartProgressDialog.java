/*
 * Shows a download-style progress dialog with a bar, a percent label and a "done/total" size
 * label, using a layout handed to the TalkArtDialog base. setMaxLength must run before
 * setProgress: it stores the total that setProgress divides by and caches the total's formatted
 * text, which setProgress appends after the slash. Both methods pick the largest unit whose
 * quotient is above 1 and round it to two decimals.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galveria.talkart.R;

import java.math.BigDecimal;

public class TalkartProgressDialog extends TalkArtDialog {
    /**
     * Shown whenever setTitle gets null or an empty string, which the constructor does, so a fresh
     * dialog carries this title.
     */
    String defaultTitle = "温馨提示";
    /**
     * 单位转换 1KB = 1024B 1MB = 1024KB 1GB = 1024MB;
     * 用于格式化大小
     */
    float KB = 1024;
    /**
     * Float divisors, so a long byte count divided by them keeps its fraction for the two-decimal
     * BigDecimal rounding.
     */
    float MB = KB * 1024;
    float GB = MB * 1024;
    /**
     * 最大进度
     */
    long maxProgress = 0;
    /**
     * 最大大小
     */
    String maxSize = "";
    /**
     * 进度条
     */
    ProgressBar pb_dialog_progress_bar;
    /**
     * 百分比
     */
    TextView tv_dialog_progress_float;
    /**
     * 当前下载大小/总大小
     */
    TextView tv_dialog_progress_size;
    Activity ac;

    public TalkartProgressDialog(Activity activity) {
        super(activity, R.layout.layout_dialog_progress);
        ac = activity;
        pb_dialog_progress_bar = (ProgressBar) findChildById(R.id.pb_dialog_progress_bar);
        tv_dialog_progress_float = (TextView) findChildById(R.id.tv_dialog_progress_float);
        tv_dialog_progress_size = (TextView) findChildById(R.id.tv_dialog_progress_size);
        setTitle("");

    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) findChildById(R.id.tv_dialog_progress_title);
        if (title == null || TextUtils.isEmpty(title)) {
            tvTitle.setText(defaultTitle);
        } else {
            tvTitle.setText(title);
        }
    }

    /**
     * The bar always runs 0 to 100 and is fed percentages, not bytes. A unit is used only when the
     * quotient is strictly above 1, so 1024 bytes stays 1024B, while 1536000 bytes gives
     * 1536000/1048576 ≈ 1.4648, rounded half-up to 1.46MB.
     */
    public void setMaxLength(long maxProgress) {
        pb_dialog_progress_bar.setMax(100);
        this.maxProgress = maxProgress;
        if (maxProgress / GB > 1f) {
            maxSize = new BigDecimal(this.maxProgress / GB).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "GB";
        } else if (maxProgress / MB > 1f) {
            maxSize = new BigDecimal(this.maxProgress / MB).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB";
        } else if (maxProgress / KB > 1f) {
            maxSize = new BigDecimal(this.maxProgress / KB).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "KB";
        } else {
            maxSize = maxProgress + "B";
        }
    }

    public void setProgress(long progress) {
        // Long arithmetic truncates the percentage: 512000 of 1536000 gives 51200000/1536000 = 33,
        // shown as 33%. A zero maxProgress makes this division throw ArithmeticException.
        int intProgress = (int) (progress * 100 / maxProgress);
        pb_dialog_progress_bar.setProgress(intProgress);
        String progressString = progress * 100 / maxProgress + "%";
        tv_dialog_progress_float.setText(progressString);
        String progressSizeString = "";
        // Same unit choice as setMaxLength: 512000 bytes gives 500.0KB, so the label reads
        // 500.0KB/1.46MB. doubleValue drops trailing zeros after the first decimal.
        if (progress / GB > 1f) {
            progressSizeString = new BigDecimal(progress / GB).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "GB" + "/" + maxSize;
        } else if (progress / MB > 1f) {
            progressSizeString = new BigDecimal(progress / MB).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB" + "/" + maxSize;
        } else if (progress / KB > 1f) {
            progressSizeString = new BigDecimal(progress / KB).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "KB" + "/" + maxSize;
        } else {
            progressSizeString = progress + "B" + "/" + maxSize;
        }
        tv_dialog_progress_size.setText(progressSizeString);

    }

    /**
     * Rejects null or empty text with IllegalArgumentException and returns the message view so the
     * caller can restyle it.
     */
    public TextView setContent(String content) {
        if (content == null || TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException();
        }

        TextView tvContent = (TextView) findChildById(R.id.tv_dialog_progress_text);
        tvContent.setText(content);

        return tvContent;
    }

}
