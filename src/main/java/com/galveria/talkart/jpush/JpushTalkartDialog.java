/*
 * Queues dialogs raised by push messages and shows at most one per showDialog call by starting
 * OrderDialogActivity. Pending beans are kept in a map keyed by dialog style, so a new bean
 * replaces an unshown one of the same style.
 */
package com.galveria.talkart.jpush;

import android.app.KeyguardManager;
import android.content.Context;

import com.galveria.talkart.bean.JpushDialogBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.OrderDialogActivity;
import com.hyphenate.util.EasyUtils;

import java.util.HashMap;
import java.util.Iterator;

public class JpushTalkartDialog {
    private Context context;
    HashMap<Integer, JpushDialogBean> jpushDialogBeanMap;
    public JpushTalkartDialog(Context context) {
        this.context = context;
        jpushDialogBeanMap = new HashMap<>();
    }

    public void showJpushDialog(JpushDialogBean jpushDialogBean) {
        jpushDialogBeanMap.put(jpushDialogBean.getDialogStyle(), jpushDialogBean);
        showDialog();
    }


    public void showDialog() {
        // Each early return leaves the queued beans in place, so a later showDialog call can still
        // show them.
        if (!EasyUtils.isAppRunningForeground(context)) {
            return;
        }
        if (MyApplication.getInstance().showActivityName.equals("SplashActivity")){
            return;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        if (flag) {
            return;
        }

        if (jpushDialogBeanMap.size() == 0) {
            return;
        }
        if (OrderDialogActivity.instance != null) {
            return;
        }
        // 每次只显示一个弹窗
        Iterator<Integer> iterator = jpushDialogBeanMap.keySet().iterator();
        // Takes the first key in HashMap iteration order, not arrival order. Removing it and
        // breaking at once means the iterator is not used again after the map changes.
        while (iterator.hasNext()){
            Integer next = iterator.next();
            JpushDialogBean jpushDialogBean = jpushDialogBeanMap.get(next);
            showAlertDialog(jpushDialogBean);
            jpushDialogBeanMap.remove(next);
            break;
        }

    }

    private void showAlertDialog(JpushDialogBean jpushDialogBean) {
        OrderDialogActivity.startActivity(context, jpushDialogBean);
    }
}
