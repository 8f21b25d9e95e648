package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.VideoPlayActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.bean.StartPayBo;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRow;
import com.quatavio.game.yuewan.easeui.widget.chatrow.EaseChatRowVideo;
import com.quatavio.game.yuewan.easeui_expand.ui.VoiceCallActivity;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.chat.ChatActivity;
import com.quatavio.game.yuewan.module.user.VipCenterActivity;
import com.quatavio.game.yuewan.util.CacheManager;
import com.quatavio.game.yuewan.util.EaseMessageUtils;
import com.quatavio.game.yuewan.widget.dialog.PaymentTipsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.Stand;

/** Chat and calls: one-to-one chat and its send limit, chat videos, red envelopes, voice calls, order messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @After
    public void leaveTheIm() throws Exception {
        if (EMClient.getInstance().callManager().getCurrentCallSession() != null) EMClient.getInstance().callManager().endCall();
        EMClient.getInstance().logout(true);
    }

    /** Signs the IM stand-in in as the user, as HomeActivity does on start (the first test goes through it). */
    static void imLogIn(UserVoResp me) {
        EMClient.getInstance().login(me.getId(), CacheManager.Companion.getCacheInstance().getLoginInfo().getPassword(), new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String error) { throw new AssertionError(error); }
            @Override public void onProgress(int progress, String status) { }
        });
    }

    /** Opens the chat with the peer as ActivityJumper.toChatActivity does. */
    static Activity chatWith(UserVoResp me, UserVoResp peer) throws Exception {
        imLogIn(me);
        return Screens.open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", peer.getId()));
    }

    /** The other phone: the app and the IM sign in as another user, as after the login screens. */
    static void signInAs(String phone, UserVoResp who) {
        EMClient.getInstance().logout(true);
        People.logIn(phone);
        CacheManager.Companion.getCacheInstance().setUserVoResp(who);
        imLogIn(who);
    }

    static EaseChatRow row(Activity chat, String text) {
        View v = People.find(People.laidOut(chat.getWindow().getDecorView()), text);
        while (!(v instanceof EaseChatRow)) v = (View) v.getParent();
        return (EaseChatRow) v;
    }

    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        Backend.await(() -> true);
    }

    static List<EMMessage> conversation(UserVoResp peer) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(peer.getId());
        return c == null ? new ArrayList<>() : c.getAllMessages();
    }

    static String lastText(UserVoResp peer) {
        List<EMMessage> all = conversation(peer);
        return ((EMTextMessageBody) all.get(all.size() - 1).getBody()).getMessage();
    }

    static boolean recorded(UserVoResp me, UserVoResp peer, String actionType) {
        return Stand.actions(Backend.server).stream().anyMatch(a -> me.getId().equals(a.get("userId"))
                && peer.getId().equals(a.get("friendId")) && actionType.equals(String.valueOf(a.get("actionType"))));
    }

    static UserVoResp verified(UserVoResp me) {
        Stand.verify(Backend.server, me.getId());
        me.setReal(1);
        CacheManager.Companion.getCacheInstance().setUserVoResp(me);
        return me;
    }

    /** From his profile she opens the chat, types a message, and it shows and is kept; the chat is recorded as action 4. */
    @Test
    public void aWomanChatsFromHisProfileAndHerMessageShowsAndIsKept() throws Exception {
        UserVoResp him = People.signUp("13640000001", 1, "聊天男");
        UserVoResp me = People.signUp("13640000002", 2, "聊天女");
        People.home(); // the app's start signs the IM in as her
        assertTrue(Backend.await(() -> me.getId().equals(EMClient.getInstance().getCurrentUser())));
        Activity profile = ProfileJobsTest.profileOf(him);
        profile.findViewById(R.id.detail_chat_tv).performClick();
        Activity chat = Screens.follow(profile);
        assertEquals("聊天男", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        assertTrue(People.texts(chat).contains(chat.getString(R.string.chat_secure_tip)));
        send(chat, "周末一起去看展吗");
        assertTrue(People.texts(chat).contains("周末一起去看展吗"));
        assertEquals("周末一起去看展吗", lastText(him));
        assertEquals(me.getId(), conversation(him).get(conversation(him).size() - 1).getFrom());
        Backend.await(() -> recorded(me, him, "4"));
    }

    /** Her message reaches his account; his open chat shows it on the left once he is signed in, his own tip on the right. */
    @Test
    public void herMessageReachesHisAccountsChat() throws Exception {
        UserVoResp her = People.signUp("13640000019", 2, "寄信女");
        UserVoResp him = People.signUp("13640000020", 1, "收信男");
        Activity his = chatWith(him, her);
        signInAs("13640000019", her);
        send(Screens.open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", him.getId())), "今晚一起吃饭吗");
        signInAs("13640000020", him);
        assertTrue(People.texts(his).contains("今晚一起吃饭吗"));
        assertEquals(View.LAYOUT_DIRECTION_LTR, row(his, "今晚一起吃饭吗").getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, row(his, his.getString(R.string.chat_secure_tip)).getLayoutDirection());
    }

    /** An unverified woman has three free messages per peer; the fourth is refused. */
    @Test
    public void anUnverifiedWomansFourthMessageToAPeerIsRefused() throws Exception {
        UserVoResp him = People.signUp("13640000003", 1, "男三");
        Activity chat = chatWith(People.signUp("13640000004", 2, "女四"), him);
        for (int i = 1; i <= 4; i++) send(chat, "第" + i + "条");
        assertEquals(chat.getString(R.string.chat_send_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(People.texts(chat).contains("第3条"));
        assertFalse(People.texts(chat).contains("第4条"));
        assertEquals("第3条", lastText(him));
    }

    /** The free quota is for women only (CacheUtils.isSend): a man without VIP cannot send even a first message. */
    @Test
    public void aManWithoutVipCannotSendAFirstMessage() throws Exception {
        UserVoResp her = People.signUp("13640000005", 2, "女五");
        Activity chat = chatWith(People.signUp("13640000006", 1, "男六"), her);
        send(chat, "你好");
        assertEquals(chat.getString(R.string.chat_send_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(People.texts(chat).contains("你好"));
        assertEquals(chat.getString(R.string.chat_secure_tip), lastText(her));
    }

    /** Sends a picked video from the chat's video button, as the picker returns it, and returns its bubble. */
    static View sendVideo(Activity chat) throws Exception {
        chat.findViewById(R.id.btn_video).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        File video = new File(chat.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ArrayList<Media> picked = new ArrayList<>(List.of(new Media(video.getPath(), 3)));
        shadowOf(chat).receiveResult(pick, PickerActivity.RESULT_CODE, new Intent().putParcelableArrayListExtra("select_result", picked));
        ListView list = People.laidOut(chat.getWindow().getDecorView()).findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof EaseChatRowVideo) return ((EaseChatRow) list.getChildAt(i)).getBubble();
        throw new AssertionError("no video bubble in " + People.texts(chat));
    }

    /** A verified woman taps a chat video and it opens full screen. */
    @Test
    public void aVerifiedWomanPlaysAChatVideoFullScreen() throws Exception {
        UserVoResp him = People.signUp("13640000007", 1, "男七");
        Activity chat = chatWith(verified(People.signUp("13640000008", 2, "女八")), him);
        sendVideo(chat).performClick();
        Activity player = Screens.follow(chat);
        assertTrue(player instanceof VideoPlayActivity);
        assertEquals(new File(chat.getFilesDir(), "clip.mp4").getPath(), player.getIntent().getStringExtra("path"));
    }

    /** An unverified woman tapping a chat video is asked to verify and nothing plays. */
    @Test
    public void anUnverifiedWomanIsAskedToVerifyBeforeAChatVideoPlays() throws Exception {
        UserVoResp him = People.signUp("13640000009", 1, "男九");
        Activity chat = chatWith(People.signUp("13640000010", 2, "女十"), him);
        sendVideo(chat).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_to_auth_action) != null);
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** A red envelope from the chat reaches checkout; billing answers unpaid, so nothing is sent. Her tap on an envelope checks it: unpaid stays unpaid, paid it goes to her balance. */
    @Test
    public void aRedEnvelopeStaysUnpaidAndHerTapReceivesItOncePaid() throws Exception {
        UserVoResp her = People.signUp("13640000011", 2, "红包女");
        UserVoResp me = People.signUp("13640000012", 1, "红包男");
        Activity chat = chatWith(me, her);
        chat.findViewById(R.id.btn_red).performClick();
        Activity red = Screens.follow(chat);
        ((EditText) red.findViewById(R.id.send_red_amount)).setText("52");
        red.findViewById(R.id.send_red_action).performClick();
        Backend.await(() -> checkout(red) != null && checkout(red).getBody().getPaymentType() != null);
        assertEquals("发送红包", ((TextView) checkout(red).requireView().findViewById(R.id.payment_name_tv)).getText().toString());
        checkout(red).requireView().findViewById(R.id.payment_confirm_pay_tv).performClick();
        Backend.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(red.isFinishing());
        assertTrue(Stand.actions(Backend.server).stream().anyMatch(a -> "red".equals(a.get("actionType"))
                && her.getId().equals(a.get("friendId")) && "0".equals(a.get("payStatus"))));
        assertFalse(recorded(me, her, "6"));
        assertEquals(chat.getString(R.string.chat_secure_tip), lastText(her));
        // The envelope reaches her chat as SendRedActivity returns it after a payment; its order is unpaid until he pays it from his balance.
        String redId = (String) Stand.actions(Backend.server).stream().filter(a -> "red".equals(a.get("actionType")) && her.getId().equals(a.get("friendId"))).findFirst().get().get("id");
        shadowOf(chat).receiveResult(red.getIntent(), Activity.RESULT_OK, new Intent().putExtra("amount", "52.0").putExtra("redId", redId));
        signInAs("13640000011", her);
        Activity hers = Screens.open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", me.getId()));
        row(hers, "[红包] ¥52.0").getBubble().performClick();
        Backend.await(() -> hers.getString(R.string.chat_red_unpaid).equals(ShadowToast.getTextOfLatestToast()));
        People.logIn("13640000012");
        Stand.credit(Backend.server, me.getId(), 60);
        StartPayBo balance = new StartPayBo();
        balance.setPaymentType(6);
        balance.setSpendType(2);
        balance.setPayableAmt(52.0);
        balance.setRedEnvelopeId(Integer.valueOf(redId));
        Backend view = new Backend();
        view.answer(() -> new HttpPresenter(view).onPost("/pay/pay/startPay", balance, 0));
        People.logIn("13640000011");
        row(hers, "[红包] ¥52.0").getBubble().performClick();
        Backend.await(() -> "已领取红包 52.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("52.00", WalletJobsTest.wallet().getBalance());
    }

    static PaymentTipsDialog checkout(Activity activity) {
        return (PaymentTipsDialog) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("showPayDialog");
    }

    /** A voice call from the chat is placed to the peer once she is verified; hanging up closes the screen and logs the call in the chat. */
    @Test
    public void aVoiceCallFromTheChatIsPlacedAndHangingUpLogsIt() throws Exception {
        UserVoResp him = People.signUp("13640000013", 1, "通话男");
        UserVoResp me = People.signUp("13640000014", 2, "通话女");
        Activity chat = chatWith(me, him);
        chat.findViewById(R.id.btn_call).performClick();
        assertTrue(People.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.user_detail_auth_tip)));
        assertNull(shadowOf(chat).getNextStartedActivity());
        verified(me);
        chat.findViewById(R.id.btn_call).performClick();
        Activity call = Screens.follow(chat);
        Backend.await(() -> EMClient.getInstance().callManager().getCurrentCallSession() != null);
        assertEquals(him.getId(), EMClient.getInstance().callManager().getCurrentCallSession().getRemoteName());
        call.findViewById(R.id.btn_hangup_call).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        assertNull(EMClient.getInstance().callManager().getCurrentCallSession());
        assertEquals(call.getString(R.string.Has_been_cancelled), lastText(him));
        Backend.await(() -> recorded(me, him, "5"));
    }

    /** Her call rings on his account, signed in at the app's start, with her name; without VIP he cannot answer: confirming refuses it and opens the VIP centre. */
    @Test
    public void herCallRingsOnHisAccountAndWithoutVipHeCannotAnswer() throws Exception {
        UserVoResp him = People.signUp("13640000016", 1, "接听男");
        Activity chat = chatWith(verified(People.signUp("13640000015", 2, "来电女")), him);
        chat.findViewById(R.id.btn_call).performClick();
        Screens.follow(chat);
        Backend.await(() -> EMClient.getInstance().callManager().getCurrentCallSession() != null);
        EMClient.getInstance().logout(true);
        People.logIn("13640000016");
        People.home();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), ring.getComponent().getClassName());
        assertTrue(ring.getBooleanExtra("isComingCall", false));
        Activity call = Screens.open(VoiceCallActivity.class, ring);
        assertEquals("来电女", ((TextView) call.findViewById(R.id.tv_nick)).getText().toString());
        call.findViewById(R.id.btn_answer_call).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(People.texts(gate.getWindow().getDecorView()).contains(call.getString(R.string.dialog_voice_call_go_member)));
        gate.findViewById(R.id.btn_normal_ok).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(EMClient.getInstance().callManager().getCurrentCallSession());
        assertTrue(call.isFinishing());
    }

    /** A date order and its safety tip, sent as the missing order screen would, show in the chat. */
    @Test
    public void aDateOrderAndItsSafetyTipShowInTheChat() throws Exception {
        UserVoResp her = People.signUp("13640000017", 2, "约会女");
        imLogIn(People.signUp("13640000018", 1, "约会男"));
        // No caller in the code: sent as the screen that creates the appointment order would.
        EaseMessageUtils.Companion.sendPayOrderMsg(her.getId(), "520", "order-13640000018");
        EaseMessageUtils.Companion.sendPayOrderSecureTipMsg(her.getId(), RuntimeEnvironment.getApplication());
        Activity chat = Screens.open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", her.getId()));
        List<String> texts = People.texts(chat);
        assertTrue(texts.toString(), texts.contains(chat.getString(R.string.chat_order_s, "520")));
        assertTrue(texts.contains(chat.getString(R.string.tip_pay_order_secure)));
        assertEquals("order-13640000018", conversation(her).get(0).getStringAttribute("chatOrderIDKey", null));
    }
}
