/*
 * Checks the diamond recharge and VIP purchase screens. Each test registers canned plan lists and
 * order answers, walks the taps a user makes to pick a plan and a payment way, and then reads the
 * fields of the recorded api/recharge/go request. With Alipay no payment completes and the flow
 * ends on a cancel toast. With WeChat the paid result is switched through
 * WXAPIFactory.setPaidForTest, and a refetch of api/recharge/get is the sign that a payment was
 * reported as made.
 */
package com.example.moliao.pay;

import android.content.Intent;
import android.view.View;

import com.example.moliao.AppTestBase;
import com.example.moliao.Constants;
import com.example.moliao.activity.MyVipActivity;
import com.example.moliao.activity.RechargeDiamondActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs J40 (recharge diamonds) and J41 (buy VIP): the order goes to the server, the payment stays unpaid. */
public class PaymentJobsTest extends AppTestBase {

    @Test
    public void j40_diamondPackageWithAlipaySendsRechargeAndEndsUnpaid() throws Exception {
        loginAs("40001", 1);
        backend.put("api/recharge/get", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"diamondsBalance\":50,\"recharge\":["
                + "{\"rechargeId\":7,\"diamonds\":60,\"giveDiamonds\":0,\"price\":6},"
                + "{\"rechargeId\":8,\"diamonds\":300,\"giveDiamonds\":30,\"price\":30}]}}");
        // Alipay's order answer is a plain string, while the WeChat test below answers with a
        // pay-request object.
        backend.put("api/recharge/go", "{\"status\":200,\"msg\":\"ok\",\"data\":\"order=8&sign=x\"}");
        host.start(new Intent(RuntimeEnvironment.getApplication(), RechargeDiamondActivity.class));
        waitFor(() -> host.find("多送30钻石") != null);
        assertTrue(host.screen(), host.texts(host.top().getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("50", "300", "¥ 30.0", "多送30钻石")));

        click(host.find("300"));// the package's row
        click(host.find("支付宝支付"));
        click(host.find("确认支付"));
        // Confirming closes the payment dialog before the order goes out.
        assertNull(host.dialog());
        waitFor(() -> backend.last("api/recharge/go") != null);
        // Both Alipay tests expect type 2. serType is 1 here for diamonds and 2 in the VIP test,
        // and rechargeId 8 is the 300-diamond row that was tapped.
        assertEquals("2", backend.last("api/recharge/go").field("type"));
        assertEquals("1", backend.last("api/recharge/go").field("serType"));
        assertEquals("8", backend.last("api/recharge/go").field("rechargeId"));
        waitFor(() -> ShadowToast.showedToast("支付取消"));
        host.run(500);
        // No PAY_SUCESS: the balance is not asked for again.
        assertEquals(1, backend.calls("api/recharge/get").size());
    }

    @Test
    public void j40_weChatPayTellsTheScreensOnlyWhenPaid() throws Exception {
        loginAs("40002", 1);
        backend.put("api/recharge/get", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"diamondsBalance\":5,\"recharge\":["
                + "{\"rechargeId\":9,\"diamonds\":60,\"giveDiamonds\":0,\"price\":6}]}}");
        backend.put("api/recharge/go", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"appid\":\"wxapp\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"pre1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}}");
        host.start(new Intent(RuntimeEnvironment.getApplication(), RechargeDiamondActivity.class));
        waitFor(() -> host.find("60") != null);
        setStatic(Constants.class, "api", null);// made on the first WeChat call, with that test's app
        try {
            // Runs an unpaid round, then a paid one, on the same screen. api/recharge/get stays at
            // its one initial call after the cancel and reaches two only after the success, so the
            // balance is refreshed only on payment.
            for (boolean paid : new boolean[]{false, true}) {
                // paid is fixed for each round, so the lambdas inside can capture it.
                WXAPIFactory.setPaidForTest(paid);
                click(host.find("60"));
                click(host.find("微信支付"));
                click(host.find("确认支付"));
                waitFor(() -> ShadowToast.showedToast(paid ? "支付成功" : "支付取消"));
                assertEquals(RechargeDiamondActivity.class, host.top().getClass());
                waitFor(() -> backend.calls("api/recharge/get").size() == (paid ? 2 : 1));
            }
        } finally {
            // Reset so that a paid result does not leak into later tests.
            WXAPIFactory.setPaidForTest(false);
        }
    }

    @Test
    public void j41_vipMealWithAlipaySendsRechargeAndEndsUnpaid() throws Exception {
        loginAs("41001", 2);
        backend.put("api/meal/getV2", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"msg\":\"会员每天可免费聊天\",\"dio\":["
                + "{\"mealId\":3,\"month\":1,\"price\":\"30\",\"originalPrice\":\"45\"},"
                + "{\"mealId\":4,\"month\":3,\"price\":\"68\",\"originalPrice\":\"135\"}]}}");
        backend.put("api/recharge/go", "{\"status\":200,\"msg\":\"ok\",\"data\":\"order=4&sign=x\"}");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MyVipActivity.class));
        waitFor(() -> host.find("3个月") != null);
        assertTrue(host.screen(), host.texts(host.top().getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("3个月", "¥68", "原价135", "会员每天可免费聊天")));

        click(host.find("立即开通"));
        // Opening with no plan chosen only toasts a request to choose one; the order follows after
        // picking 3个月, which is mealId 4.
        assertTrue(ShadowToast.showedToast("请选择套餐！"));
        click(host.find("3个月"));
        click(host.find("立即开通"));
        click(host.find("确定"));
        click(host.find("支付宝支付"));
        click(host.find("确认支付"));
        waitFor(() -> backend.last("api/recharge/go") != null);
        assertEquals("2", backend.last("api/recharge/go").field("type"));
        assertEquals("2", backend.last("api/recharge/go").field("serType"));
        assertEquals("4", backend.last("api/recharge/go").field("mealId"));
        waitFor(() -> ShadowToast.showedToast("支付取消"));
        // No success toast may have appeared at any point in this flow.
        assertFalse(ShadowToast.showedToast("支付成功"));
    }

    private void click(View v) throws Exception {
        assertNotNull(host.screen(), v);
        // Puts the last tap two delays before time zero, so the double-tap check sees more than
        // one delay since it.
        setStatic(MyUtils.class, "lastClickTime", -MyUtils.MIN_CLICK_DELAY_TIME * 2L);
        // A row's text sits inside the view that takes the click.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // Fails when no view up to the root has a listener; the second of host time then lets the
        // reaction finish.
        assertTrue(v.performClick());
        host.run(1000);
    }
}
