package com.galveria.talkart.redenvelope;

import android.app.Activity;

/**
 * 红包弹出框 as the square pages call it: the envelope found on a content page or after a follow.
 * All three entry points open the envelope through TalkartRedEnvelopePop (state check, then the pop
 * or the detail page).
 */
public class RedEnvelopeDialog extends TalkartRedEnvelopePop {

    public RedEnvelopeDialog(Activity context) {
        super(context);
    }

    public void show(String enveloperId, String enveloperLogo, String enveloperName, String leave, String rewid) {
        redOpen(enveloperId, enveloperLogo, enveloperName, leave, rewid);
    }

    public void showEnvelope(String enveloperId, String enveloperLogo, String enveloperName, String leave, String rewid) {
        redOpen(enveloperId, enveloperLogo, enveloperName, leave, rewid);
    }

    public void showRedEnvelope(String enveloperId, String enveloperLogo, String enveloperName, String leave, String rewid) {
        redOpen(enveloperId, enveloperLogo, enveloperName, leave, rewid);
    }
}
