package com.quatavio.game.yuewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quatavio.game.yuewan.http.resp.UserVoResp;
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Another user's profile (job #48) and the gates on it. */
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
}
