package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.http.resp.UserWalletResp;
import com.quatavio.game.yuewan.module.user.CashMoneyActivity;
import com.quatavio.game.yuewan.module.user.PaymentDetailsActivity;
import com.quatavio.game.yuewan.module.user.VipCenterActivity;
import com.quatavio.game.yuewan.module.video.WithdrawActivity;
import com.quatavio.game.yuewan.util.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apiserver.Stand;

/** VIP purchase, the wallet and a withdrawal. Billing answers unpaid; the only balance is credited by the test. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Test
    public void buyingVipWithAnUnpaidOrderLeavesTheUserNotVip() throws Exception {
        Me.logIn("15522300001", false);
        VipCenterActivity vip = (VipCenterActivity) Screens.open(VipCenterActivity.class, null);
        Backend.await(() -> !vip.getVipPackageAdapter().getData().isEmpty() && !vip.getVipPaymentAdapter().getData().isEmpty());
        vip.findViewById(R.id.nowOpenBtn).performClick();
        Activity details = Screens.follow(vip);
        assertTrue(details instanceof PaymentDetailsActivity);
        details.findViewById(R.id.payment_confirm).performClick();
        Backend.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!details.isFinishing());
        assertNotEquals(1, CacheManager.Companion.getCacheInstance().getVip());
        assertEquals("0", wallet().getVipFlag());
    }

    @Test
    public void theWalletShowsTheBalanceAndAWithdrawalIsApplied() throws Exception {
        UserVoResp me = Me.logIn("15522300002", false);
        Stand.credit(Backend.server, me.getId(), 30);
        Map<String, String> alipay = new HashMap<>();
        alipay.put("alipayAccount", "me@example.com");
        alipay.put("alipayName", "张三");
        Backend view = new Backend();
        view.answer(() -> new HttpPresenter(view).onPost("/pay/userWallet/bindingAlipay", alipay, 0));

        CashMoneyActivity wallet = (CashMoneyActivity) Screens.open(CashMoneyActivity.class, null);
        TextView balance = wallet.findViewById(R.id.cash_balance_tv);
        Backend.await(() -> "30.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.money_cash_tv).performClick();
        Activity withdraw = Screens.follow(wallet);
        assertTrue(withdraw instanceof WithdrawActivity);

        EditText amount = withdraw.findViewById(R.id.withdraw_money_edt);
        amount.setText("40");
        withdraw.findViewById(R.id.withdraw_tv).performClick();
        assertEquals("提现金额超出可提现余额", ShadowToast.getTextOfLatestToast());
        amount.setText("10");
        withdraw.findViewById(R.id.withdraw_tv).performClick();
        Backend.await(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", wallet().getBalance());
    }

    private static UserWalletResp wallet() {
        Backend view = new Backend();
        return (UserWalletResp) view.answer(() -> new HttpPresenter(view).onPost("/pay/userWallet/findUserWallet", new HashMap<String, Object>(), 0))[1];
    }
}
