package com.galveria.talkart.wallet.util;

/**
 * Description:定义GridPasswordView的行为
 * <p>
 */

interface PasswordView {

    /**
     * 设置明密码是否可见
     * @param visible
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 切换明密码的显示方式
     */
    void togglePasswordVisibility();

    /**
     * 设置密码输入框类型
     * @param passwordType  类型
     */
    void setPasswordType(PasswordType passwordType);

    /**
     * 设置密码输入结束监听
     * @param listener
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * 获取当前输入的密码
     * @return String
     */
    String getPassWord();

    /**
     * 清理密码输入框
     */
    void clearPassword();

    /**
     * 往密码框输入密码
     * @param password
     */
    void setPassword(String password);
}
