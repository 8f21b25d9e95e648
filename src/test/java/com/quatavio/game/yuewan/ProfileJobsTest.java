package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import android.view.View;

import com.quatavio.game.yuewan.base.presenter.HttpPresenter;
import com.quatavio.game.yuewan.http.resp.UserPrivateResp;
import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity;
import com.quatavio.game.yuewan.module.user.UserLivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profiles and albums (jobs #48-#56): another user's profile, asking to see an album, my album privacy, and the gates. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    static Activity profileOf(UserVoResp user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailInfoActivity.class).putExtra("key_user_id", user.getId());
        Activity profile = Screens.open(UserDetailInfoActivity.class, intent);
        Backend.await(() -> user.getNickname().equals(((TextView) profile.findViewById(R.id.detail_name_tv)).getText().toString()));
        return profile;
    }

    @Test
    public void anotherUsersProfileShowsHerNameAndFollowingHerSticks() {
        UserVoResp her = People.signUp("13900148001", 2, "资料女");
        People.signUp("13900148002", 1, "资料男");
        Activity profile = profileOf(her);
        TextView follow = profile.findViewById(R.id.detail_attention_tv);
        follow.performClick();
        Backend.await(() -> profile.getString(R.string.user_detail_unfollow).equals(follow.getText().toString()));
    }

    @Test
    public void aManWithoutVipIsAskedToBuyVipInsteadOfCalling() {
        UserVoResp her = People.signUp("13900148003", 2, "通话女");
        People.signUp("13900148004", 1, "通话男");
        Activity profile = profileOf(her);
        profile.findViewById(R.id.detail_call_tv).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(profile.getString(R.string.user_detail_vip_call), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void settingMyAlbumToAskFirstOnTheMePageIsKept() throws Exception {
        People.signUp("13900152001", 2, "相册设置女");
        Activity home = People.home();
        home.findViewById(R.id.home_tab4).performClick();
        Backend.await(() -> People.texts(home).contains(home.getString(R.string.album_open)));
        home.findViewById(R.id.account_woodpile_tv).performClick();
        People.topWindow().findViewById(R.id.third_tv).performClick();
        Backend.await(() -> People.texts(home).contains(home.getString(R.string.look_before_ask)));
    }

    @Test
    public void aManAsksToSeeAnAskFirstAlbumFromHerProfile() {
        UserVoResp her = People.signUp("13900149001", 2, "私密相册女");
        UserPrivateResp askFirst = new UserPrivateResp();
        askFirst.setAlbumType("2");
        Backend view = new Backend();
        HttpPresenter p = new HttpPresenter(view);
        view.answer(() -> p.onPost("user/private/setting/update", askFirst, 0));
        People.signUp("13900149002", 1, "想看相册男");
        Activity profile = profileOf(her);
        Backend.await(() -> profile.findViewById(R.id.detail_ask_tv).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.detail_ask_tv).performClick();
        Backend.await(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnverifiedWomanAskingForCertificationIsSentToTheLivenessCheckFirst() throws Exception {
        People.signUp("13900155001", 2, "认证女");
        Activity home = People.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        home.findViewById(R.id.home_tab4).performClick();
        Backend.await(() -> People.texts(home).contains("认证女"));
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.account_league_tv).performClick();
        Backend.await(() -> true);
        assertEquals(UserLivenessActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
