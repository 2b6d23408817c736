package com.dorvalia.weight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dorvalia.stub.OrderServer;
import com.dorvalia.weight.constants.WXPayConstants;
import com.dorvalia.weight.http.HttpConstants;
import com.dorvalia.weight.http.HttpManager;
import com.dorvalia.weight.util.vip.VipManager;
import com.dorvalia.weight.util.wxutil.WxData;
import com.dorvalia.weight.view.activity.ActivityCloseAD;
import com.dorvalia.weight.view.activity.ActivityVipResume;
import com.dorvalia.weight.wxapi.WXEntryActivity;
import com.dorvalia.weight.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remove ads (J31-J34): the VIP screen, WeChat login and pay replies and the restore screen,
 * against the stand-in order server on loopback.
 */
public class VipTest extends AppTest {

    private OrderServer server;

    @Before
    public void startServer() throws Exception {
        server = new OrderServer();
        server.start();
        HttpManager.baseUrl = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        HttpManager.baseUrl = HttpConstants.BASE_URL;
    }

    @Test
    public void pricesLoginAndUnpaidOrder() throws Exception {
        ActivityController<ActivityCloseAD> screen = Robolectric.buildActivity(ActivityCloseAD.class).setup();
        ActivityCloseAD activity = screen.get();
        View root = activity.getWindow().getDecorView();
        ViewGroup rows = activity.findViewById(R.id.ll_acad_prices);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(3, rows.getChildCount());
        assertNotNull(findText(rows.getChildAt(1), "3个月会员"));
        assertNotNull(findText(rows.getChildAt(1), "¥15.00"));
        assertNull(findText(root, activity.getString(R.string.vip_prices_loading)));

        // Logged out: buying opens the WeChat login dialog, which needs the agreement ticked;
        // WeChat is absent here, and the app says so.
        rows.getChildAt(1).performClick();
        idle(0.5);
        DialogFragment login = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VipWxLoginDialog");
        assertTrue(login.getDialog().isShowing());
        View dialog = login.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_dvs_confirm).performClick();
        assertEquals("请勾选已经阅读相关协议", lastToast());
        assertTrue(login.getDialog().isShowing());
        dialog.findViewById(R.id.cb_dw).performClick();
        idle(1.5);
        dialog.findViewById(R.id.tv_dvs_confirm).performClick();
        idle(0.5);
        assertEquals("未安装微信，无法登录", lastToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VipWxLoginDialog"));

        // A cancelled login stores nobody.
        SendAuth.Resp cancelled = authReply("code-1");
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, cancelled)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("已取消微信登录", lastToast());
        assertEquals("", VipManager.getInstance().hasLgin());

        // WeChat's login reply: the server signs the user in, its answer (no VIP time) clears a
        // stale local VIP flag, and the screen shows "not VIP".
        VipManager.getInstance().setVip(true);
        Activity entry2 = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, authReply("code-1"))).setup().get();
        waitFor(entry2::isFinishing);
        assertEquals(1, server.users().size());
        String userId = server.users().get(0).customerId;
        assertEquals(userId, VipManager.getInstance().hasLgin());
        waitFor(() -> !VipManager.getInstance().hasVip());
        screen.pause().resume();
        idle(0.5);
        assertNotNull(findText(root, "未开通VIP"));

        // Logged in: the order is placed, WeChat pay is absent, the order stays unpaid.
        rows.getChildAt(0).performClick();
        waitFor(() -> !server.orders().isEmpty());
        waitFor(() -> "未安装微信，无法支付".equals(lastToast()));
        assertEquals("standin-month", server.orders().get(0).fpId);
        assertEquals(userId, server.orders().get(0).userId);

        // A pay result from WeChat shows the success dialog, but VIP only follows the server,
        // which has no paid order: VIP stays off, so ads stay on.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, paid)).setup();
        idle(0.5);
        DialogFragment success = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VipSuccessDialog");
        assertTrue(success.getDialog().isShowing());
        idle(2);
        assertFalse(VipManager.getInstance().hasVip());
        assertNotNull(findText(root, "未开通VIP"));
    }

    @Test
    public void restoreUnknownOrderFails() throws Exception {
        VipManager.getInstance().setVip(true);
        Activity activity = Robolectric.buildActivity(ActivityVipResume.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_avr)).setText("SO-NOT-KNOWN");
        activity.findViewById(R.id.btn_avr_confirm).performClick();
        // The server's refusal (not a network error, which leaves the flag) clears VIP.
        waitFor(() -> !VipManager.getInstance().hasVip());
        assertEquals("恢复购买失败, 请核对单号", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unreachableServerTakesErrorPaths() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        HttpManager.baseUrl = "http://127.0.0.1:" + closedPort + "/";

        ActivityController<ActivityCloseAD> screen = Robolectric.buildActivity(ActivityCloseAD.class).setup();
        View root = screen.get().getWindow().getDecorView();
        waitFor(() -> findText(root, "价格加载失败，请稍后重试") != null);

        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, authReply("code-2"))).setup().get();
        waitFor(entry::isFinishing);
        assertEquals("微信登录失败", lastToast());
        assertEquals("", VipManager.getInstance().hasLgin());

        // A stored user whose VIP time cannot be fetched keeps the screen as it was.
        VipManager.getInstance().setLogin("standin-user-9");
        screen.pause().resume();
        idle(2);
        assertNotNull(findText(root, "未开通VIP"));

        VipManager.getInstance().setVip(true);
        Activity resume = Robolectric.buildActivity(ActivityVipResume.class).setup().get();
        ((EditText) resume.findViewById(R.id.et_avr)).setText("SO1");
        resume.findViewById(R.id.btn_avr_confirm).performClick();
        waitFor(() -> "恢复购买失败, 请核对单号".equals(lastToast()));
        assertTrue(VipManager.getInstance().hasVip());
    }

    private static SendAuth.Resp authReply(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = WxData.STATE;
        return resp;
    }

    /**
     * The intent WeChat starts the entry activity with: the reply's bundle, sent through the SDK's
     * own channel from WeChat's package (which adds the checksum), plus WeChat's token.
     */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Intent[] sent = new Intent[1];
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + WXPayConstants.WX_APP_ID;
        args.bundle = new Bundle();
        args.launchMode = 0;
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(weChat, args));
        return sent[0].putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** The text of the latest toast, whether shown by Toast.makeText or by utilcode's ToastUtils. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the app's answer from another thread has arrived. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0.02);
        }
        assertTrue(done.getAsBoolean());
    }
}
