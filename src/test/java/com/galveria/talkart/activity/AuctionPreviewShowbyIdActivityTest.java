package com.galveria.talkart.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.galveria.talkart.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A lot of an auction preview opened by its id (a search's "info" row). */
@RunWith(RobolectricTestRunner.class)
public class AuctionPreviewShowbyIdActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void leavingBeforeTheLotHasLoadedDoesNotCrash() {
        Intent intent = new Intent(app, AuctionPreviewShowbyIdActivity.class).putExtra("show_id", "5301");
        ActivityController<AuctionPreviewShowbyIdActivity> lot = Robolectric.buildActivity(AuctionPreviewShowbyIdActivity.class, intent).setup();

        lot.pause().stop().destroy();

        Idle.pause(3000); // the lot's answer arrives after the screen is gone, and must not crash the app
        assertTrue(lot.get().isDestroyed());
    }
}
