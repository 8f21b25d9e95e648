/*
 * Builds and fires the app's navigation intents: each helper packs extras under shared string
 * keys, then starts a target screen, a browser, system settings or the package installer. Most
 * helpers call startActivity without FLAG_ACTIVITY_NEW_TASK, so they expect an Activity as the
 * Context; openBrowser and installApk add that flag themselves. Album and preview screens that
 * must answer back are started for result with request code 100 and reply through
 * backResultAlbumActivity with result code 200. The KEY_* constants and nested objects hold the
 * extra keys, action strings and request codes that senders and receivers must spell alike.
 */
package com.quatavio.game.yuewan.constant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.content.FileProvider

import com.dmcbig.mediapicker.entity.Media
import com.quatavio.game.yuewan.module.chat.ChatActivity
import com.quatavio.game.yuewan.module.user.IncomeDetailActivity
import com.quatavio.game.yuewan.module.user.ItsAlbumActivity
import com.quatavio.game.yuewan.module.user.MineInviteDetailActivity
import com.quatavio.game.yuewan.module.user.PreviewCheckPermissionActivity
import com.quatavio.game.yuewan.module.user.SearchUserActivity
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.CacheUtils
import com.quatavio.game.yuewan.web.WebActivity

import java.io.File
import java.util.ArrayList

object IntentConstants {

    /**
     * Hands the viewed media, its index and the possibly edited list back to the screen that
     * started this one for result; the caller must compare against 200, since RESULT_OK is -1.
     */
    fun backResultAlbumActivity(
        activity: Activity, intent: Intent, media:
        Media?, index: Int?, picList: ArrayList<Media>
    ) {
        intent.putExtra(KEY_INDEX, index)
        intent.putExtra(KEY_VIEW_MEDIA, media)
        // pre_raw_List is a literal key shared with openItsAlbumActivity and
        // openPreviewCheckPermissionActivity, so all three must change together.
        intent.putExtra("pre_raw_List", picList)
        activity.setResult(200, intent)
        // finish follows setResult so the stored result is what the caller receives when this
        // screen closes.
        activity.finish()
    }

    fun goBrowser(context: Context, url: String) {
        // Any failure, such as no app able to view the URL, is swallowed and the call does
        // nothing; openBrowser is the variant that lets it throw.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: Exception) {
        }

    }

    fun goChat(context: Context, userId: String?, nickName: String?, avatar: String?) {
        // Only userId travels in the intent; the nickname and avatar go through CacheUtils before
        // the chat screen starts.
        CacheUtils.setNickNameAndAvatar(userId, nickName, avatar)
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("userId", userId)
        // With CLEAR_TOP, an existing ChatActivity in the task has everything above it closed
        // instead of a second chat being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent)
    }

    fun installApk(context: Context, file: File) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Assigning flags replaces any earlier ones, so it must come before the addFlags for the
        // read grant below, or the grant would be lost.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val packageName = context.applicationContext.packageName
            // Must equal the provider authority declared in the manifest, so package a.b gives
            // a.b.fileProvider; getUriForFile throws IllegalArgumentException if no provider or
            // path matches the file.
            val authority = "$packageName.fileProvider"
            val apkUri =
                FileProvider.getUriForFile(context.applicationContext, authority, file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.parse("file://$file"),
                "application/vnd.android.package-archive"
            )
        }
        context.startActivity(intent)
    }

    fun openBrowser(context: Context, url: String) {
        val uri = Uri.parse(url)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        //如果希望系统默认浏览器打开，则执行下一行代码
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK lets this start from a non-Activity Context; unlike goBrowser, a missing
        // handler raises ActivityNotFoundException to the caller.
        context.startActivity(intent)
    }

    fun openIncomeDetailActivity(context: Context, findType: String?) {
        val intent = Intent(context, IncomeDetailActivity::class.java)
        intent.putExtra(KEY_FIND_TYPE, findType)
        context.startActivity(intent)
    }

    fun openItsAlbumActivity(
        activity: Context,
        picList: ArrayList<Media>,
        userId: String?,
        userAvatar: String?
    ) {
        val intent = Intent(activity, ItsAlbumActivity::class.java)
        intent.putExtra("pre_raw_List", picList)
        intent.putExtra("album_type", "1001")
        intent.putExtra(KEY_USER_ID, userId)
        intent.putExtra(KEY_USER_AVATAR, userAvatar)
        // Only UserDetailInfoActivity gets a result back, with request code 100; from any other
        // Context the album opens as a plain start with no reply.
        if (activity is UserDetailInfoActivity) {
            activity.startActivityForResult(intent, 100)
        } else {
            activity.startActivity(intent)
        }
    }

    fun openLocation(context: Context) {
        // Opens the system location settings page; with no NEW_TASK flag, the Context must be an
        // Activity.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivity(intent)
    }

    fun openMineInviteDetailActivity(
        context: Context,
        invitedUserId: String?
    ) {
        val intent = Intent(context, MineInviteDetailActivity::class.java)
        intent.putExtra(KEY_INVITED_USER_ID, invitedUserId)
        context.startActivity(intent)
    }

    fun openPreviewCheckPermissionActivity(
        activity: Context,
        picList: ArrayList<Media>,
        selectMedia: Media,
        userId: String?,
        userAvatar: String?
    ) {
        val intent = Intent(activity, PreviewCheckPermissionActivity::class.java)
        intent.putExtra("pre_raw_List", picList)
        intent.putExtra("media", selectMedia)
        intent.putExtra("album_type", "1001")
        intent.putExtra(KEY_USER_ID, userId)
        intent.putExtra(KEY_USER_AVATAR, userAvatar)
        // Each branch that knows an Activity starts the preview for result with request code 100;
        // only a non-Activity Context falls to a plain start, which can carry no result back.
        when (activity) {
            is ItsAlbumActivity -> {
                activity.startActivityForResult(intent, 100)
            }
            is UserDetailInfoActivity -> {
                activity.startActivityForResult(intent, 100)
            }
            is Activity -> {
                activity.startActivityForResult(intent, 100)
            }
            else -> {
                activity.startActivity(intent)
            }
        }
    }

    fun openSearchUserActivity(context: Context, cityId: String?) {
        val intent = Intent(context, SearchUserActivity::class.java)
        intent.putExtra(KEY_CITY_ID, cityId)
        context.startActivity(intent)
    }

    const val KEY_FROM = "key_from"
    const val KEY_USER_ID = "key_user_id"
    const val KEY_FIND_TYPE = "key_find_type"
    const val KEY_INVITED_USER_ID = "key_invited_user_id"
    const val KEY_CITY_ID = "key_city_id"
    /**
     * The name is spelled KEY_MOMOENT_ID but the value is key_moment_id; receivers match on the
     * value.
     */
    const val KEY_MOMOENT_ID = "key_moment_id"
    const val KEY_DATA = "key_data"
    const val KEY_INDEX = "key_index"
    const val KEY_SHOW_DEL_BTN = "key_show_del_btn"
    const val KEY_VIEW_MEDIA = "key_view_media"
    const val KEY_ACTION = "key_action"
    const val KEY_LIKE_COUNT = "key_like_count"
    const val KEY_IS_LIKE = "key_is_like"
    const val KEY_USER_AVATAR = "key_user_avatar"
    const val KEY_CALL_STATE = "key_call_state"
    const val KEY_TITLE = "key_title"

    fun openWebActivity(context: Context, url: String?, title: String) {
        val intent = Intent(context, WebActivity::class.java)
        // The title is sent under name and the URL under url; a null url is still put.
        intent.putExtra("name", title)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    object Action {
        const val DEL_FRIEND = "del_friend"
    }

    object IntentFilter {
        const val ACTION_ENTER_MOMENT = "action_enter_moment"
        const val ACTION_VIEW_ALBUM = "action_view_album"
        const val ACTION_CANCEL_MOMENT = "action_cancel_moment"
        const val ACTION_ATTENTION = "action_attention"
        const val ACTION_CANCEL_ATTENTION = "action_cancel_attention"
        const val ACTION_MOMENT_LIKE = "action_moment_like"
        const val ACTION_CANCEL_CALLING = "action_cancel_calling"
    }

    /**
     * Request codes sit in 10000 to 10010 and do not collide with the 100 used by the album and
     * preview openers above.
     */
    object ActivityRequestCode {
        const val EasyPhotosActivity = 10000
        const val PublishPhotoPageActivity = 10001
        const val UserDetailInfoActivity = 10002
        const val VipCenterActivity = 10003
        const val ComplaintsActivity = 10004
        const val PubSquareActivity = 10005
        const val ChoosePoiActivity = 10006
        const val PickerActivity = 10007
        const val PreviewActivity = 10008
        const val PreviewPubImageActivity = 10009
        const val RecorderVideoActivity = 10010
    }
}
