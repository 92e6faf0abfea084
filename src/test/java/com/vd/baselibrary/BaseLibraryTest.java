/*
 * Checks four behaviours the app's screens rely on, under Robolectric. SystemParams values stay
 * visible through a later getInstance and fall back to defaults when a key is absent.
 * MyUtils.isFastClick refuses a second click within MIN_CLICK_DELAY_TIME. RecommendEntity parses
 * its data once and takes success from status. EditNickNameActivity sets up its title bar and
 * closes from the left region.
 */
package com.vd.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.EditNickNameActivity;
import com.example.moliao.model.moliao.RecommendEntity;
import com.google.gson.Gson;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** The base library's rules that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void settingsOutliveTheirInstanceAndDefaultToEmpty() {
        SystemParams.getInstance().setString("K", "v");
        SystemParams.getInstance().setInt("N", 3);
        SystemParams.getInstance().setboolean("B", true);
        SystemParams other = SystemParams.getInstance();
        assertEquals("v", other.getString("K"));
        assertEquals(3, other.getInt("N"));
        assertTrue(other.getBoolean("B"));
        // Missing keys are expected to read as "", 0 and false rather than null or an exception.
        assertEquals("", other.getString("missing"));
        assertEquals(0, other.getInt("missing"));
        assertFalse(other.getBoolean("missing"));
    }

    @Test
    public void aSecondClickInsideTheWindowIsRefused() {
        // The clock moves a full window first so the next call lands outside any window still
        // open, and is expected to be accepted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(MyUtils.MIN_CLICK_DELAY_TIME));
        assertFalse(MyUtils.isFastClick());
        // No time passes here, so this call falls inside the window and is refused.
        assertTrue(MyUtils.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(MyUtils.MIN_CLICK_DELAY_TIME));
        assertFalse(MyUtils.isFastClick());
    }

    @Test
    public void answerDataIsParsedOnceIntoTheDeclaredType() {
        RecommendEntity entity = new Gson().fromJson("{\"status\":200,\"msg\":\"ok\",\"data\":[{\"nickname\":\"A\"}]}", RecommendEntity.class);
        List<RecommendEntity.DataBean> data = entity.getData();
        assertEquals("A", data.get(0).getNickname());
        // Clearing the raw data object must not change getData, which is expected to return the
        // list already parsed.
        entity.setDataObj(null);
        assertSame(data, entity.getData());
        assertTrue(entity.isSuccess());
        RecommendEntity empty = new Gson().fromJson("{\"status\":500,\"data\":[]}", RecommendEntity.class);
        // An empty data array is expected to give null, not an empty list; status 500 counts as
        // failure.
        assertNull(empty.getData());
        assertFalse(empty.isSuccess());
    }

    @Test
    public void aScreenStartsWithItsTitleBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class).putExtra(EditNickNameActivity.NAME, "Ann");
        EditNickNameActivity activity = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        // Running the main looper's pending work lets the screen finish setting up before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("更改昵称", ((TextView) activity.findViewById(R.id.nav_left_title)).getText().toString());
        assertEquals("保存", ((TextView) activity.findViewById(R.id.nav_right_text)).getText().toString());
        activity.findViewById(R.id.nav_left_region).performClick();
        assertTrue(activity.isFinishing());
    }
}
