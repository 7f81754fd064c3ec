/*
 * Keeps a six-digit payment password in passwordArr and mirrors it into six TextView cells. Every
 * method that changes the password updates the array, then refresh redraws all cells, then
 * notifyChanged reports the joined password; this order means the cells already show the new state
 * when the listener runs. Cells fill from the left: append takes the first empty slot, and remove
 * clears the last filled one.
 */
package com.galveria.talkart.wallet.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码输入框: a row of six cells. The digits come from the screen's own key pad
 * (appendPassword / removeLastPassword / clearPassword); every change is reported through
 * OnPasswordChangedListener.onTextChanged, and onInputFinish follows once all cells are filled.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    /**
     * The fixed number of cells, and also the joined length at which onInputFinish fires.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String TRANSFORMATION = "●";

    /**
     * One entry per cell; null means the cell is empty.
     */
    private final String[] passwordArr = new String[PASSWORD_LENGTH];
    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    /**
     * Only read in setPasswordType, where TEXTVISIBLE turns on plain display.
     */
    private PasswordType passwordType = PasswordType.NUMBER;
    private boolean passwordVisible = false;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(1, Color.parseColor("#cccccc"));
        setBackground(frame);
        // A width of 0 with weight 1 makes the six cells equal in width; each cell also draws its
        // own border inside the outer frame.
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.parseColor("#cccccc"));
            cell.setBackground(border);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
    }

    /**
     * 输入一位密码; ignored once all cells are filled.
     */
    public void appendPassword(String text) {
        // The text is stored as given in one cell, even if it has more than one character.
        if (text == null) return;
        // When all six cells are filled, the loop ends with no refresh and no notification.
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (passwordArr[i] == null) {
                passwordArr[i] = text;
                refresh();
                notifyChanged();
                return;
            }
        }
    }

    /**
     * 删除最后一位密码
     */
    public void removeLastPassword() {
        // When every cell is already empty, nothing changes and no callback fires.
        for (int i = PASSWORD_LENGTH - 1; i >= 0; i--) {
            if (passwordArr[i] != null) {
                passwordArr[i] = null;
                refresh();
                notifyChanged();
                return;
            }
        }
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        refresh();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
        // Any type other than TEXTVISIBLE switches the cells back to the mask.
        setPasswordVisibility(passwordType == PasswordType.TEXTVISIBLE);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPassWord() {
        StringBuilder sb = new StringBuilder();
        for (String s : passwordArr) {
            if (s != null) sb.append(s);
        }
        return sb.toString();
    }

    @Override
    public void clearPassword() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            passwordArr[i] = null;
        }
        refresh();
        // Notifies even when the cells were already empty.
        notifyChanged();
    }

    @Override
    public void setPassword(String password) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Characters past the sixth are dropped, so "1234567" fills every cell and reports
            // "123456" as finished; null clears all cells.
            passwordArr[i] = (password != null && i < password.length()) ? String.valueOf(password.charAt(i)) : null;
        }
        refresh();
        notifyChanged();
    }

    private void refresh() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            String s = passwordArr[i];
            // Empty cells show nothing; filled cells show their character or the mask, depending
            // on passwordVisible.
            cells[i].setText(s == null ? "" : (passwordVisible ? s : TRANSFORMATION));
        }
    }

    private void notifyChanged() {
        if (listener == null) return;
        String psw = getPassWord();
        // onTextChanged always comes first; onInputFinish follows only when the joined string has
        // exactly six characters.
        listener.onTextChanged(psw);
        if (psw.length() == PASSWORD_LENGTH) {
            listener.onInputFinish(psw);
        }
    }

    /**
     * 密码输入监听
     */
    public interface OnPasswordChangedListener {
        /**
         * 密码每改变一次
         */
        void onTextChanged(String psw);

        /**
         * 密码输入完成
         */
        void onInputFinish(String psw);
    }
}
