/*
 * Checks the gift dialog on a profile. A send with no gift selected is refused by a toast, and so
 * is a shop gift the balance can't cover. A backpack gift sent in a chosen count calls gift/send
 * for the profile's user, and its effect then plays from a local file.
 */
package com.example.moliao.community;

import android.content.Intent;
import android.view.View;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.backend.BackendStandIn;
import com.example.moliao.widget.GivePresentDialog;
import com.example.moliao.widget.SVGAplayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GiftTest extends AppTestBase {

    /** The gift cell showing name. */
    private View gift(String name) {
        // Climbs from the text's view through its parents to the cell's layoutGroup; returns null
        // when the text isn't shown or sits in no such cell.
        View v = host.find(name);
        while (v != null && v.getId() != R.id.layoutGroup) v = (View) v.getParent();
        return v;
    }

    /** The latest request to path, once the server has it. */
    private BackendStandIn.Recorded sent(String path) throws Exception {
        host.runUntil(() -> backend.last(path) != null, 3000);
        return backend.last(path);
    }

    @Test
    public void j44_giftAndCountOnProfileSendsGiftSendForThatUser() throws Exception {
        loginAs("4401", 1);
        // Reset first, so the final wait sees this test's effect and not a flag left set.
        setStatic(SVGAplayer.class, "isPlaying", false);// an earlier test's effect may have been cut off
        File effect = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rose.svga");
        // The backpack gift's animate URL points at this local file, so its effect is read from
        // disk.
        assertTrue(effect.isFile() || effect.createNewFile());
        backend.put("api/user/homepage", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"userId\":4402,"
                + "\"nickname\":\"小雨\",\"avatarUrl\":\"\",\"gender\":2,\"age\":22,\"isFollow\":false,\"voice\":\"\"}}");
        // 50 diamonds against the rocket's price of 100 makes the shop gift unaffordable; the rose
        // sits in the backpack with 20 in stock, enough for a count of 10.
        backend.put("api/gift/get", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"diamonds\":50,"
                + "\"gifts\":[{\"giftId\":11,\"name\":\"火箭\",\"image\":\"\",\"animate\":\"\",\"price\":100}],"
                + "\"userGifts\":[{\"giftId\":21,\"name\":\"玫瑰\",\"image\":\"\",\"animate\":\"" + effect.toURI()
                + "\",\"price\":1,\"num\":20}]}}");
        backend.put("api/gift/send", "{\"status\":200,\"msg\":\"ok\",\"data\":null}");
        host.start(new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("targetId", "4402"));
        host.run(1500);
        tap("送礼");
        assertTrue(host.screen(), host.dialog() instanceof GivePresentDialog);

        tap("赠送");
        assertEquals("请先选择一个礼物！", ShadowToast.getTextOfLatestToast());
        tap(gift("火箭"));
        tap("赠送");
        assertEquals("余额不足，请先充值！", ShadowToast.getTextOfLatestToast());

        tap("背包");
        tap(gift("玫瑰"));
        tap(R.id.tvGiveCount);
        tap("10");
        tap("赠送");
        BackendStandIn.Recorded send = sent("api/gift/send");
        assertEquals("4402", send.field("targetUserId"));
        assertEquals("21", send.field("giftId"));
        assertEquals("10", send.field("num"));
        // Sending a backpack gift makes no guard save request.
        assertTrue(backend.calls("api/guard/save").isEmpty());
        // The dialog closes and the gift's effect plays to its end.
        assertTrue(host.screen(), host.runUntil(() -> !(host.dialog() instanceof GivePresentDialog), 3000));
        assertTrue(host.runUntil(() -> !SVGAplayer.isIsPlaying(), 3000));
    }
}
