/*
 * Turns an integer type code plus an id string into a screen launch. One Intent is built, any
 * caller bundle is copied into it and task flags are set, then a switch picks the target activity
 * and the extra key the id travels under. Most codes end at the single context.startActivity call
 * at the bottom. Code 12 hands off to TalkartWebActivity.start and returns early, and any code not
 * listed shows a toast and starts nothing.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galveria.talkart.activity.AuctionPreviewListActivity;
import com.galveria.talkart.activity.AuctionPreviewOrgActivity;
import com.galveria.talkart.activity.GalleryShowActivity;
import com.galveria.talkart.activity.LogCabinActivity;
import com.galveria.talkart.activity.MyInviteFriendActivity;
import com.galveria.talkart.activity.MyJoinAuctionActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormRefundInfoActivity;
import com.galveria.talkart.activity.TalkArtMoney;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoActivity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionMainActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionSceneInfoActivity;
import com.galveria.talkart.redenvelope.RedAllListActivity;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeInfoActivity;
import com.galveria.talkart.works.view.activity.TalkartCollectionActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.galveria.talkart.works.view.activity.TalkartInfoListActivity;
import com.galveria.talkart.works.view.activity.TalkartPhotoAlbumActivity;

public class TalkartStartUtil {
    /**
     * Same as the four-argument form with no extra bundle, so only the id-related extras set by
     * the switch reach the target.
     */
    public static void startActivity(Context context, int type, String id) {
        startActivity(context, type, id, null);
    }
    /**
     * The id goes under a key chosen per type, for example "order_form_id" for 30 and 31, "fid"
     * for 60 and "exhcid" for 117 and 118. The codes 5, 13, 21, 81, 88, 90, 91, 92 and 115 do not
     * pass the id on at all.
     */
    public static void startActivity(Context context, int type, String id,  Bundle bundle) {
        Intent intent = new Intent();
        // Bundle contents are copied before the switch, so a per-type putExtra below that uses the
        // same key, such as "id", overwrites the caller's value in the intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // FLAG_ACTIVITY_NEW_TASK lets this run from a Context that is not an Activity, such as the
        // application. With CLEAR_TOP, if the target already runs in the task, the activities
        // above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (type) {
            // Seven codes share the same detail screen; only the id is passed on, not the code, so
            // the target cannot tell them apart from this intent.
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 10:
            case 11:
                intent.setClass(context, TalkartInfoActivity.class);
                intent.putExtra("id", id);
                break;
            case 4:
                intent.setClass(context, TalkartNews2Activity.class);
                intent.putExtra("id", id);
                break;
            case 5:
                intent.setClass(context, LogCabinActivity.class);
                break;
            case 19:
                intent.setClass(context, GalleryShowActivity.class);
                // The fixed "action" extra travels alongside the id for this target.
                intent.putExtra("action", "action_key_gallery_datails");
                intent.putExtra("id", id);
                break;
            case 30:
                intent.setClass(context, OrderFormPayActivity.class);
                intent.putExtra("order_form_id", id);
                break;
            case 31:
                intent.setClass(context, OrderFormRefundInfoActivity.class);
                intent.putExtra("order_form_id", id);
                break;
            case 60:
                intent.setClass(context, TalkartPhotoAlbumActivity.class);
                intent.putExtra("fid", id);
                break;
            case 70:
                intent.setClass(context, TalkartRedEnvelopeInfoActivity.class);
                intent.putExtra("rewid", id);
                break;
            case 81:
                intent.setClass(context, TalkartInfoListActivity.class);
                break;
            case 88:
                intent.setClass(context, RedAllListActivity.class);
                break;
            case 90:
                intent.setClass(context, TalkartCollectionActivity.class);
                break;
            case 91:
                intent.setClass(context, TalkArtMoney.class);
                break;
            case 92:
                intent.setClass(context, MyJoinAuctionActivity.class);
                break;
            case 13:
                intent.setClass(context, MyInviteFriendActivity.class);
                break;
            // The id is passed as the first string argument, and the original bundle is passed
            // directly rather than the intent. The return skips the startActivity below, so the
            // flags set above do not apply to this launch.
            case 12:
                TalkartWebActivity.start(context, id, "", bundle);
                return;
            case 21:
                intent.setClass(context, AuctionPreviewListActivity.class);
                break;
            case 22:
                intent.setClass(context, AuctionPreviewOrgActivity.class);
                intent.putExtra("expo_id",id);
                break;
            case 23:
                intent.setClass(context, AuctionPreviewInfoListActivity.class);
                intent.putExtra("room_id",id);
                break;
            // With no bundle, the id goes in through a fresh Bundle. With a bundle, the caller's
            // own object is also changed to hold "apInfoId", and the caller still sees that change
            // after this method returns.
            case 24:
                intent.setClass(context, AuctionPreviewInfoActivity.class);
                if(bundle==null){
                    Bundle extras = new Bundle();
                    extras.putString("apInfoId",id);
                    intent.putExtras(extras);
                }else {
                    bundle.putString("apInfoId",id);
                    // the bundle was already copied into the intent above
                    intent.putExtra("apInfoId",id);
                }
                break;
            case 110:
                // Codes 110 and 111 both send the id under the same "artist" key, though they open
                // different screens.
                intent.setClass(context, ExhibitionArtistInfoActivity.class);
                intent.putExtra("artist", id);
                break;
            case 111:
                intent.setClass(context, ExhibitionOrgInfoActivity.class);
                intent.putExtra("artist", id);
                break;
            case 115:
                intent.setClass(context, ExhibitionMainActivity.class);
                break;
            case 116:
                intent.setClass(context, ExhibitionFieldInfoActivity.class);
                intent.putExtra("exid", id);
                break;
            case 117:
                intent.setClass(context, ExhibitionInfoActivity.class);
                intent.putExtra("exhcid", id);
                break;
            case 118:
                intent.setClass(context, ExhibitionSceneInfoActivity.class);
                intent.putExtra("exhcid", id);
                break;
            // Any code not matched above ends here: a toast is shown, and no activity starts.
            default:
                ToastUtil.makeText(context,"无效的数据，请尝试更新【说画】");
                return;
        }
        context.startActivity(intent);
    }

}
