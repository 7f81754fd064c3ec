/*
 * Scans incoming SMS broadcasts for a six-character numeric code. When that code equals the value
 * given to setVerificationCode, it is posted to the constructor's Handler as a Message with what
 * 134000 and the code as obj.
 */
package com.galveria.talkart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneSMSVerificationCode extends BroadcastReceiver {

    private Handler handler;
    private Context context;
    private String verificationCode;

    public PhoneSMSVerificationCode(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Set this before an SMS arrives: scanSmsForCode calls equals on it, so a null value throws,
     * and onReceive only prints that exception.
     */
    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            try {
                scanSmsForCode(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scanSmsForCode(Intent intent) throws Exception {
        // The pdus extra holds one raw PDU per message part, so a multi-part SMS is checked part
        // by part.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
            byte[] data = (byte[]) pdu;

            SmsMessage sms = SmsMessage.createFromPdu(data);
            String message = sms.getDisplayMessageBody();
            String phoneNumber = sms.getDisplayOriginatingAddress();
            Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
            Matcher m = continuousNumberPattern.matcher(message);
            // The last six-character number in the message is taken as the code
            String code = "";
            // For "Code 123456, valid 10 min" the matches are 123456 and 10, so code ends as
            // 123456; a dotted run such as 12.345 also has six characters and qualifies.
            while (m.find()) {
                if (m.group().length() == 6) {
                    code = m.group();
                }
            }

            if (handler != null && verificationCode.equals(code)) {
                Message codeMessage = Message.obtain(handler);

                codeMessage.what = 134000;
                codeMessage.obj = code;
                codeMessage.sendToTarget();

                // Stops at the first matching part, so one broadcast sends at most one message to
                // the handler.
                break;
            }

        }

    }
}
