/*
 * Exercises the wallet screens under Robolectric against the server held in Backend.server. It
 * covers VIP and coin purchases that stay unpaid, a cash and a coin withdrawal, the spending and
 * income logs, invitations, and the web page's share bridge. Accounts come from Me.logIn, balances
 * are seeded with Stand.credit or Stand.coins, and direct API calls go through HttpPresenter with
 * a Backend instance as its view, reading the response from index 1 of the answer array.
 * Assertions check both the screens and the server's own wallet through wallet(). The helpers act
 * as whoever is logged in at the time, so a test that registers another user through
 * registerInvitedBy logs its own account back in afterwards.
 */
package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.bean.StartPayBo;
import com.quatavio.game.yuewan.http.req.RegisterPhoneBoReq;
import com.quatavio.game.yuewan.http.req.UserInfoReq;
import com.quatavio.game.yuewan.http.resp.LoginResp;
import com.quatavio.game.yuewan.http.resp.MwShareConfigVo;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.http.resp.UserWalletResp;
import com.quatavio.game.yuewan.module.user.ApplyInvitationCodeActivity;
import com.quatavio.game.yuewan.module.user.CashMoneyActivity;
import com.quatavio.game.yuewan.module.user.ExpenditureActivity;
import com.quatavio.game.yuewan.module.user.IncomeDetailActivity;
import com.quatavio.game.yuewan.module.user.MineInviteActivity;
import com.quatavio.game.yuewan.module.user.MineInviteDetailActivity;
import com.quatavio.game.yuewan.module.user.PaymentDetailsActivity;
import com.quatavio.game.yuewan.module.user.VipCenterActivity;
import com.quatavio.game.yuewan.module.video.WithdrawActivity;
import com.quatavio.game.yuewan.module.video.WithdrawListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.web.WebActivity;
import com.quatavio.game.yuewan.widget.dialog.PaymentTipsDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apiserver.Stand;

/** VIP purchase, the wallet, a withdrawal, coin recharge, spending and income logs, invitations. Billing answers unpaid; the only balance is credited by the test. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Test
    public void buyingVipWithAnUnpaidOrderLeavesTheUserNotVip() throws Exception {
        Me.logIn("15522300001", false);
        VipCenterActivity vip = (VipCenterActivity) Screens.open(VipCenterActivity.class, null);
        // Both adapters must be filled before the click, so that the open button acts on loaded
        // packages and payment methods.
        Backend.await(() -> !vip.getVipPackageAdapter().getData().isEmpty() && !vip.getVipPaymentAdapter().getData().isEmpty());
        vip.findViewById(R.id.nowOpenBtn).performClick();
        Activity details = Screens.follow(vip);
        assertTrue(details instanceof PaymentDetailsActivity);
        details.findViewById(R.id.payment_confirm).performClick();
        Backend.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!details.isFinishing());
        // The cached flag and the server's wallet are checked separately, so neither the client
        // nor the server may mark the user VIP after an unpaid order.
        assertNotEquals(1, CacheManager.Companion.getCacheInstance().getVip());
        assertEquals("0", wallet().getVipFlag());
    }

    @Test
    public void theWalletShowsTheBalanceAndAWithdrawalIsApplied() throws Exception {
        UserVoResp me = Me.logIn("15522300002", false);
        // A credit of 30 shows on the wallet as 30.00, with two decimals, and it is the ceiling
        // that the withdrawal attempts below are tested against.
        Stand.credit(Backend.server, me.getId(), 30);
        bindAlipay();

        CashMoneyActivity wallet = (CashMoneyActivity) Screens.open(CashMoneyActivity.class, null);
        TextView balance = wallet.findViewById(R.id.cash_balance_tv);
        Backend.await(() -> "30.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.money_cash_tv).performClick();
        Activity withdraw = Screens.follow(wallet);
        assertTrue(withdraw instanceof WithdrawActivity);
        // The records screen is opened now, before any withdrawal, so its list starts without the
        // new record and has to be refreshed at the end.
        withdraw.findViewById(R.id.right).performClick();
        WithdrawListActivity records = (WithdrawListActivity) Screens.follow(withdraw);

        EditText amount = withdraw.findViewById(R.id.withdraw_money_edt);
        // 40 exceeds the balance of 30 and is refused. The toast is asserted right after the click
        // without waiting, so this check runs inside the click rather than after a request.
        amount.setText("40");
        withdraw.findViewById(R.id.withdraw_tv).performClick();
        assertEquals("提现金额超出可提现余额", ShadowToast.getTextOfLatestToast());
        // A lone dot is not a number, and it gets the same toast as an empty field instead of
        // failing to parse.
        amount.setText(".");
        withdraw.findViewById(R.id.withdraw_tv).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 10 out of 30 is accepted, which leaves the server's balance at 30 - 10 = 20, read back
        // as 20.00.
        amount.setText("10");
        withdraw.findViewById(R.id.withdraw_tv).performClick();
        Backend.await(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", wallet().getBalance());
        ((SmartRefreshLayout) records.findViewById(R.id.smart_refresh)).autoRefresh();
        Backend.await(() -> records.getMAdapter().getData().size() == 1);
    }

    /** Binds an Alipay account, as the withdrawal screens ask first. */
    static void bindAlipay() {
        // Posts the account and name to the binding endpoint as the current user, so it has to run
        // after the log-in of the user it binds for.
        Map<String, String> alipay = new HashMap<>();
        alipay.put("alipayAccount", "me@example.com");
        alipay.put("alipayName", "张三");
        Backend view = new Backend();
        view.answer(() -> new HttpPresenter(view).onPost("/pay/userWallet/bindingAlipay", alipay, 0));
    }

    @Test
    public void aCoinWithdrawalIsListedInWholeCoins() throws Exception {
        UserVoResp me = Me.logIn("13620000019", false);
        // Coins are seeded instead of cash, and the coin tab shows them as 30 with no decimals,
        // unlike the 30.00 on the cash tab.
        Stand.coins(Backend.server, me.getId(), 30);
        bindAlipay();
        CashMoneyActivity wallet = (CashMoneyActivity) Screens.open(CashMoneyActivity.class, null);
        ((ViewGroup) wallet.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // getView is checked first because requireView throws while the fragment has no view yet.
        Backend.await(() -> wallet.getMCashMoneyMowanFragment().getView() != null
                && "30".equals(((TextView) wallet.getMCashMoneyMowanFragment().requireView().findViewById(R.id.cash_balance_tv)).getText().toString()));
        wallet.getMCashMoneyMowanFragment().requireView().findViewById(R.id.money_cash_tv).performClick();
        Activity withdraw = Screens.follow(wallet);
        ((EditText) withdraw.findViewById(R.id.withdraw_money_edt)).setText("20");
        withdraw.findViewById(R.id.withdraw_tv).performClick();
        Backend.await(withdraw::isFinishing);
        // The records screen opens after the withdrawal has finished, so it loads with the record
        // already present and needs no refresh. The 20 coins appear as the whole number 20.
        withdraw.findViewById(R.id.right).performClick();
        Activity records = Screens.follow(withdraw);
        Backend.await(() -> People.texts(records).contains("20"));
    }

    @Test
    public void rechargingCoinsReachesTheCheckoutButGrantsNoCoins() throws Exception {
        Me.logIn("13620000001", false);
        CashMoneyActivity wallet = (CashMoneyActivity) Screens.open(CashMoneyActivity.class, null);
        ((ViewGroup) wallet.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        Backend.await(() -> wallet.getMCashMoneyMowanFragment().getView() != null);
        View coins = wallet.getMCashMoneyMowanFragment().requireView();
        coins.findViewById(R.id.money_recharge_tv).performClick();
        // The package list is a dialog fragment found by its tag. dialog() waits until the
        // fragment is added and has a view.
        DialogFragment packages = dialog(wallet, "getMowanInvestDialog");
        Backend.await(() -> packages.requireView().getVisibility() == View.VISIBLE);
        // The text 60 is found in the laid-out dialog, and its parent is taken as the row, because
        // the clickable price view is a sibling inside that row.
        View row = (View) People.find(People.laidOut(packages.requireView()), "60").getParent();
        row.findViewById(R.id.rebatePriceTv).performClick();

        PaymentTipsDialog checkout = (PaymentTipsDialog) dialog(wallet, "showPaymentTipsDialog");
        Backend.await(() -> !checkout.getAdapter().getData().isEmpty());
        // The package row showing 60 leads to a checkout amount of 6.00 with its currency suffix.
        assertEquals("6.00元", ((TextView) checkout.requireView().findViewById(R.id.payment_amount)).getText().toString());
        checkout.requireView().findViewById(R.id.payment_confirm_pay_tv).performClick();
        Backend.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // After the unpaid toast, the server still holds zero coins and the coin tab shows 0.
        assertEquals("0", wallet().getCoin());
        assertEquals("0", ((TextView) coins.findViewById(R.id.cash_balance_tv)).getText().toString());
        coins.findViewById(R.id.money_cash_tv).performClick(); // the coin withdrawal reads the coins as whole numbers
        Activity withdraw = Screens.follow(wallet);
        // Withdraw-all copies the whole-coin balance, here 0, into the amount field. A zero amount
        // is then refused with the same toast as an empty one.
        withdraw.findViewById(R.id.withdraw_all_tv).performClick();
        assertEquals("0", ((EditText) withdraw.findViewById(R.id.withdraw_money_edt)).getText().toString());
        withdraw.findViewById(R.id.withdraw_tv).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSpendingHistoryShowsAPaidOrderAndNoUnpaidOne() throws Exception {
        UserVoResp me = Me.logIn("13620000002", false);
        // The credit lets the second order be paid from the balance, while the first order is left
        // unpaid.
        Stand.credit(Backend.server, me.getId(), 30);
        Backend view = new Backend();
        StartPayBo order = new StartPayBo();
        order.setPaymentType(1);
        order.setSpendType(1);
        order.setVipId(1);
        order.setProductName("会员");
        view.answer(() -> new HttpPresenter(view).onPost("/pay/pay/startPay", order, 0)); // by Alipay: stays unpaid
        order.setPaymentType(6);
        // The same order object is reused with only the payment type changed, so the two orders
        // differ only in how they are paid.
        view.answer(() -> new HttpPresenter(view).onPost("/pay/pay/startPay", order, 0)); // from the balance: paid
        CashMoneyActivity wallet = (CashMoneyActivity) Screens.open(CashMoneyActivity.class, null);
        wallet.getMCashMoneyFragment().requireView().findViewById(R.id.money_pay_detail_tv).performClick();
        Activity history = Screens.follow(wallet);
        assertTrue(history instanceof ExpenditureActivity);
        // The paid order's row must carry the balance-payment label, and no Alipay label may
        // appear anywhere on the page, which shows that the unpaid order is left out.
        Backend.await(() -> People.row(history, "会员充值") != null);
        assertTrue(People.texts(People.row(history, "会员充值")).contains("余额支付"));
        assertFalse(People.texts(history).contains("支付宝"));
    }

    @Test
    public void incomeDetailsShowARewardAndOpenTheRulesPage() throws Exception {
        UserVoResp me = Me.logIn("13620000003", false);
        // The credit of 30 is what the income page totals as 30.00 and lists as a record carrying
        // an order number.
        Stand.credit(Backend.server, me.getId(), 30);
        CashMoneyActivity wallet = (CashMoneyActivity) Screens.open(CashMoneyActivity.class, null);
        wallet.getMCashMoneyFragment().requireView().findViewById(R.id.rebate_layout).performClick();
        Activity income = Screens.follow(wallet);
        assertTrue(income instanceof IncomeDetailActivity);
        TextView total = income.findViewById(R.id.income_amount_tv);
        Backend.await(() -> "30.00".equals(total.getText().toString()));
        Backend.await(() -> People.texts(income).stream().anyMatch(t -> t.startsWith("订单号：")));
        // Dates are compared in LocalDate's ISO form, year-month-day, taken from the test
        // machine's clock.
        assertEquals(java.time.LocalDate.now().toString(), ((TextView) income.findViewById(R.id.income_time_tv)).getText().toString());
        assertTrue(People.texts(income).contains("时间：" + java.time.LocalDate.now()));

        // The rules link starts a WebActivity with the page address in its url extra. Opening that
        // same intent then checks that the page's text is shown.
        income.findViewById(R.id.rebate_desc_tv).performClick();
        Intent rules = shadowOf(income).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://share.app.example/#/rebate", rules.getStringExtra("url"));
        assertTrue(People.texts(Screens.open(WebActivity.class, rules)).contains("返利说明"));
    }

    @Test
    public void myInvitationsShowWhoRegisteredWithMyCodeAndOpenTheirRewards() throws Exception {
        UserVoResp me = Me.logIn("13620000004", false);
        // Registers a second user with this user's invite code. This leaves the cache holding the
        // new user's token, so the inviter logs back in on the next line.
        registerInvitedBy("13620000005", me.getInviteCode(), "受邀小芳");
        People.logIn("13620000004");
        Activity invites = Screens.open(MineInviteActivity.class, null);
        TextView count = invites.findViewById(R.id.invite_count_tv);
        Backend.await(() -> "1".equals(count.getText().toString()));
        Backend.await(() -> People.row(invites, "受邀小芳") != null);
        invites.findViewById(R.id.invite_rb3).performClick(); // the men's tab: she is not there
        Backend.await(() -> invites.findViewById(R.id.invite_empty).getVisibility() == View.VISIBLE);
        // registerInvitedBy set her sex to 2, and she appears under invite_rb2 rather than
        // invite_rb3.
        invites.findViewById(R.id.invite_rb2).performClick();
        Backend.await(() -> People.row(invites, "受邀小芳") != null);
        View row = People.row(invites, "受邀小芳");
        // Clicking rl_top in her row opens the detail screen. A fresh invitee has earned nothing,
        // hence the count of zero.
        row.findViewById(R.id.rl_top).performClick();
        Activity detail = Screens.follow(invites);
        assertTrue(detail instanceof MineInviteDetailActivity);
        TextView name = detail.findViewById(R.id.invite_name_tv);
        Backend.await(() -> "受邀小芳".equals(name.getText().toString()));
        assertEquals("奖励0次", ((TextView) detail.findViewById(R.id.invite_count_tv)).getText().toString());
        assertEquals("注册时间：" + java.time.LocalDate.now(), ((TextView) detail.findViewById(R.id.invite_time_tv)).getText().toString());
    }

    @Test
    public void theJsBridgeSharesTheInviteCardWithMyCodeToWeChat() throws Exception {
        UserVoResp me = Me.logIn("13620000006", false);
        Backend view = new Backend();
        // Fetches the enabled share config directly. The same object is passed to WebActivity as
        // the data extra and later supplies the expected title and share url.
        MwShareConfigVo card = (MwShareConfigVo) view.answer(() -> new HttpPresenter(view).onGet("media/shareConfig/getEnableShareConfig", new HashMap<String, String>(), 0))[1];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", card.getDetailUrl()).putExtra("data", card);
        Activity web = Screens.open(WebActivity.class, intent);
        // The shadow returns the JS interface registered on the page's WebView under the name
        // android, and the test calls it as the page's script would.
        WebActivity.JsApi bridge = (WebActivity.JsApi) shadowOf((WebView) web.findViewById(R.id.web_content)).getJavascriptInterface("android");
        bridge.shareRegister();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_we_chat) != null); // once the card's picture has loaded
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.btn_we_chat).getVisibility());
        // Clicking WeChat dismisses the share dialog and starts an activity in the WeChat package,
        // whose extras carry the share request.
        share.findViewById(R.id.btn_we_chat).performClick();
        assertFalse(share.isShowing());
        Intent toWeChat = shadowOf(web).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Req(Bundle) rebuilds the request from those extras so that its message can be compared.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(card.getTitle(), sent.message.title);
        // The invite code is appended directly to the share url, with nothing between them.
        assertEquals(card.getShareUrl() + me.getInviteCode(), ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
    }

    @Test
    public void applyingForAnInvitationCodeStoresTheRecommender() throws Exception {
        // The referrer logs in only to obtain an invite code. The second Me.logIn makes the
        // applicant the current user for both the form and the profile check.
        UserVoResp referrer = Me.logIn("13620000007", false);
        Me.logIn("13620000008", false);
        Activity apply = Screens.open(ApplyInvitationCodeActivity.class, null);
        ((EditText) apply.findViewById(R.id.et_live_location)).setText("上海");
        ((EditText) apply.findViewById(R.id.et_message_channel)).setText("朋友介绍");
        ((EditText) apply.findViewById(R.id.et_wechat_code)).setText("wx_13620000008");
        ((EditText) apply.findViewById(R.id.et_recommender)).setText(referrer.getInviteCode());
        apply.findViewById(R.id.btn_apply).performClick();
        Backend.await(apply::isFinishing);
        Backend view = new Backend();
        // Reads the applicant's profile by form post. Its inviteUser must be the account whose
        // code was typed as the recommender.
        UserVoResp me = (UserVoResp) view.answer(() -> new HttpPresenter(view).onForm("user/profile", new HashMap<String, String>(), 0))[1];
        assertEquals(referrer.getNickname(), me.getInviteUser().getNickname());
    }

    @Test
    public void anApplicationWithABlankLocationIsRefused() throws Exception {
        Me.logIn("13620000009", false);
        Activity apply = Screens.open(ApplyInvitationCodeActivity.class, null);
        ((EditText) apply.findViewById(R.id.et_live_location)).setText("   ");
        ((EditText) apply.findViewById(R.id.et_message_channel)).setText("朋友介绍");
        ((EditText) apply.findViewById(R.id.et_wechat_code)).setText("wx_13620000009");
        assertTrue(apply.findViewById(R.id.btn_apply).isEnabled());
        apply.findViewById(R.id.btn_apply).performClick();
        // The toast is asserted without waiting, so the refusal happens inside the click, and the
        // screen stays open.
        assertEquals("请输入所在地", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    private static DialogFragment dialog(Activity host, String tag) {
        // The host must be a FragmentActivity in order to reach its support fragment manager.
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager();
        // Both the fragment and its view are awaited, because callers use requireView right away
        // and it throws while the view is missing.
        Backend.await(() -> fm.findFragmentByTag(tag) != null && ((DialogFragment) fm.findFragmentByTag(tag)).getView() != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** Registers as the sign-up screen does with an invite code filled in, then names the new user. */
    private static void registerInvitedBy(String phone, String code, String nickname) {
        Backend view = new Backend();
        HttpPresenter presenter = new HttpPresenter(view);
        // Requests an SMS code for the number with an empty image code, as the sign-up screen
        // sends it.
        view.answer(() -> presenter.onForm("user/sendMobileCode", Map.of("imgCode", "", "mobile", phone, "type", "USER_REGISTER"), 0));
        RegisterPhoneBoReq register = new RegisterPhoneBoReq();
        register.setMobile(phone);
        // The code just issued for that phone is read back from the server, so the registration
        // uses it.
        register.setCode(Backend.server.lastSmsCode(phone));
        register.setPwd("abc12345");
        register.setInviteCode(code);
        // The invite code links the new user to its inviter. The returned token is cached so that
        // the profile updates after it apply to the new user.
        LoginResp resp = (LoginResp) view.answer(() -> presenter.onPost("user/registerPhone", register, 0))[1];
        CacheManager.Companion.getCacheInstance().setToken(resp.getToken());
        UserInfoReq info = new UserInfoReq();
        info.setNickname(nickname);
        view.answer(() -> presenter.onPost("/user/updateUserInfo", info, 0));
        // Sets sex with a map body, and the tab checks in the invitations test depend on this
        // value.
        view.answer(() -> presenter.onPost("user/updateUserInfoBySex", Map.of("sex", 2), 0));
    }

    /**
     * Posts an empty body to the wallet endpoint as the current user and casts element 1 of the
     * answer to UserWalletResp. Its fields are strings such as 0 or 20.00, so callers compare
     * text.
     */
    static UserWalletResp wallet() {
        Backend view = new Backend();
        return (UserWalletResp) view.answer(() -> new HttpPresenter(view).onPost("/pay/userWallet/findUserWallet", new HashMap<String, Object>(), 0))[1];
    }
}
