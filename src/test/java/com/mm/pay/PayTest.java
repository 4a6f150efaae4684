/*
 * Robolectric tests of the payment dispatcher's WeChat path and of its refusal of other channels.
 * Each payment goes through pay(), which sends the order, catches the intent started for the
 * answer and creates the entry screen with it. That screen finishes at once, and outcomes reach
 * the shared callback, which records each one as text in results. Between payments the test clears
 * results and sets the answer the next payment receives.
 */
package com.mm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mm.pay.config.WxConfig;
import com.mm.pay.handler.PayCallback;
import com.mm.pay.handler.PayDispatcher;
import com.mm.pay.wxapi.WxPayEntryActivity;
import com.mm.pay.wxapi.WxPayOrder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<String> results = new ArrayList<String>();
    private final PayCallback callback = new PayCallback() {
        public void onSuccess() {
            results.add("success");
        }

        public void onFailure(int code, String message) {
            results.add(code + " " + message);
        }
    };

    /** Pays through PayDispatcher and lets WeChat's answer reach the entry screen, as WeChat starts it. */
    private Intent pay() {
        Application app = RuntimeEnvironment.getApplication();
        new PayDispatcher().pay(app, new WxPayOrder().setPrepayId("wx201707"), callback);
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The started class name lives in the app's package and must resolve, through its
        // targetActivity, to WxPayEntryActivity.
        assertEquals("com.mm.sitterunion.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        assertEquals(WxPayEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        assertTrue(Robolectric.buildActivity(WxPayEntryActivity.class, answer).create().get().isFinishing());
        return answer;
    }

    @Test
    public void payIsSignedAndUnpaidByDefaultThenPaidOnceWhenWeChatSaysSo() throws Exception {
        pay();
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        assertTrue(req.nonceStr.matches("[a-z0-9]{16}"));
        assertEquals("Sign=WXPay", req.packageValue);
        // The signed string lists the fields in alphabetical key order and ends with &key=. Its
        // MD5, written as 32 upper-case hex digits, must equal req.sign, and %032X keeps leading
        // zeros, so a digest starting with byte 0x0A prints as 0A….
        String signed = "appid=" + WxConfig.APP_ID + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid="
                + WxConfig.PARTNER_ID + "&prepayid=wx201707&timestamp=" + req.timeStamp + "&key=" + WxConfig.API_KEY;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);
        // With no answer set, the payment is reported as code -1 with its message.
        assertEquals("[-1 已取消支付]", results.toString());

        results.clear();
        WXAPIFactory.setPayAnswer(0);
        Intent answer = pay();
        // The same answer is delivered a second time here, and results must still hold a single
        // entry.
        Robolectric.buildActivity(WxPayEntryActivity.class, answer).create();
        assertEquals("[success]", results.toString());

        results.clear();
        WXAPIFactory.setPayAnswer(-1);
        pay();
        // An answer of -1 is reported as code -2, which differs from the -1 reported when no
        // answer was set.
        assertEquals("[-2 支付失败]", results.toString());
    }

    @Test
    public void anOrderOfAnotherChannelIsRefused() {
        // An order reporting channel 2 must be refused with IllegalArgumentException before any
        // screen is started.
        PayOrder alipay = new PayOrder() {
            public int getPayChannel() {
                return 2;
            }
        };
        try {
            new PayDispatcher().pay(RuntimeEnvironment.getApplication(), alipay, callback);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("暂时不支持该支付方式", e.getMessage());
        }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
