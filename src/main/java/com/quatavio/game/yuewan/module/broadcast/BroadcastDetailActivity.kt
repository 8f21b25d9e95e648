/*
 * Shows one moment in detail and lets the user like it, comment on it and page through its
 * comments. The moment arrives as a serialized bean in the intent and is drawn at once, then
 * replaced by a fresh copy from findOne. Every network reply comes back through onSuccess and is
 * dispatched by URL. Likes and comments both post to thumbUp: status "1" is a like and "2" is a
 * comment, and the reply's status picks the branch. A location is needed before comments can be
 * sent or pages refreshed; onGetLocation stores it both here and in requestBo.
 */
package com.quatavio.game.yuewan.module.broadcast

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.LatLonPoint
import com.bumptech.glide.Glide
import com.dmcbig.mediapicker.entity.Media
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.broadcast.CommentAdapter
import com.quatavio.game.yuewan.adapter.broadcast.SquareImageAdapter
import com.quatavio.game.yuewan.base.LocationActivity
import com.quatavio.game.yuewan.bean.BroadcastBean
import com.quatavio.game.yuewan.bean.CommentBean
import com.quatavio.game.yuewan.http.req.CommentPageReq
import com.quatavio.game.yuewan.http.resp.BroadcastListVo
import com.quatavio.game.yuewan.http.resp.LikeResultVo
import com.quatavio.game.yuewan.http.resp.LikeUserListPageVo
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.util.SquareTimeTransUtil
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_broadcast_detail.*

class BroadcastDetailActivity : LocationActivity() {
    var latLonPoint: LatLonPoint? = null
    var broadcastBean: BroadcastBean? = null
    var imageAdapter = SquareImageAdapter()
    // Six spans, so the span size from the lookup set in showData gives three images per row for
    // exactly three images (span 2) and two per row otherwise (span 3).
    var layoutManager: GridLayoutManager = GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false)
    // Holds the moment's uniqueId; it is sent as momentId with comments and as the list request's
    // id.
    var momentId: String = ""
    // Paging state for the comment list: page is reset to 1 on refresh and incremented after each
    // non-null page reply.
    var requestBo = CommentPageReq()
    var commentAdapter = CommentAdapter() //评论适配器
    // Built locally before posting and appended to the adapter only when the server answers with
    // status 2.
    var sendComment: CommentBean? = null

    // The reply is handled in the thumbUpList branch of onSuccess.
    private fun getCommentList() {
        onPost("media/moments/thumbUpList", requestBo)
    }

    private fun getDetail(momentId: String) {
        val map = mutableMapOf<String, String>()
        map["momentId"] = momentId
        onGet("media/moments/findOne", map)
    }

    private fun initView() {
        comment_view.layoutManager = LinearLayoutManager(this)
        comment_view.adapter = commentAdapter
        image_views.layoutManager = layoutManager
        image_views.adapter = imageAdapter
        send_button.setOnClickListener { sendComment() }
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With no location yet, this only asks for one; no page is requested by this call.
                if (latLonPoint == null)
                    getCacheLocation()
                else
                    getCommentList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (latLonPoint == null) {
                    getCacheLocation()
                } else {
                    requestBo.page = 1
                    getCommentList()
                }
            }
        })
    }

    private fun sendComment() {
        val content = comment_edit.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空")
            return
        }
        // Without a location the method returns quietly, and the typed text stays in the box.
        if (latLonPoint == null)
            return

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(comment_edit.windowToken, 0)
        // The new comment is filled from the cached user profile so it can be shown without
        // reloading the list.
        sendComment = CommentBean()
        sendComment?.msg = content
        sendComment?.sex = CacheManager.cacheInstance.userVoResp.sex
        sendComment?.nickname = CacheManager.cacheInstance.userVoResp.nickname
        sendComment?.avatar = CacheManager.cacheInstance.userVoResp.avatar

        // Status "2" marks a comment on the same endpoint used for likes.
        onForm("media/moments/thumbUp", mapOf("lat" to latLonPoint?.latitude,
            "lon" to latLonPoint?.longitude,
            "status" to "2",
            "momentId" to momentId,
            "msg" to content))
    }

    private fun showData() {
        if (broadcastBean == null)
            return
        // Selected for any sex value other than 1.
        gender_view.isSelected = broadcastBean?.sex != 1
        // The avatar URL gets image-resize query parameters for a 200x200 fill.
        val avatarUrl = broadcastBean?.headerUrl.toString() + "?x-oss-process=image/resize,m_fill,h_200,w_200"
        GlideUtils.getMowanImage(this, avatarUrl, avatar_view, resources.getDimensionPixelSize(R.dimen.dp_8))
        nickname_view.text = broadcastBean?.nickName

        // Badge order: for sex other than 1, goddess takes the first slot and real the second, or
        // real takes the first alone; for sex 1 only VIP is shown.
        if (broadcastBean?.sex != 1) {
            //女神
            if (broadcastBean != null && broadcastBean?.goddess == 1) {
                identify_view1.setImageResource(R.drawable.ic_tag_godness)
                if (broadcastBean != null && broadcastBean?.real == 1) {
                    identify_view2.setImageResource(R.drawable.ic_tag_real)
                }
            } else {
                if (broadcastBean != null && broadcastBean?.real == 1) {
                    identify_view1.setImageResource(R.drawable.ic_tag_real)
                }
            }
        } else {
            //VIP
            if (broadcastBean != null && broadcastBean?.hasVIP == 1)
                identify_view1.setImageResource(R.drawable.ic_tag_vip)
        }
        pub_time_view.text = SquareTimeTransUtil.getTransStr(this, broadcastBean?.pubTime
            ?: 0, System.currentTimeMillis())

        topic_view.text = broadcastBean?.topic
        target_view.text = String.format(resources.getString(R.string.broadcast_activity_label_target_persons), (if (broadcastBean?.target.isNullOrBlank()) resources.getString(R.string.broadcast_not_care) else broadcastBean?.target))
        // The no-time-limit label goes in front of the shown text only, so a redraw of the same
        // bean adds it once; with no arrangement the label shows alone.
        var arrangeStr = broadcastBean?.arrageContent
        if (broadcastBean?.activityTimeType == 1) {
            arrangeStr = getString(R.string.pub_broadcast_activity_label_not_limit_time) + if (arrangeStr.isNullOrBlank()) "" else ", $arrangeStr"
        }
        if (arrangeStr.isNullOrBlank()) {
            arrange_view.visibility = View.GONE
        } else {
            arrange_view.visibility = View.VISIBLE
            arrange_view.text = arrangeStr
        }
        extra_view.visibility = if (broadcastBean?.extra.isNullOrBlank()) View.GONE else View.VISIBLE
        extra_view.text = broadcastBean?.extra
        like_count_view.isSelected = broadcastBean?.isLike ?: false

        like_num_tv.text = getString(R.string.like_num_tips, broadcastBean?.likeCount)
        // Sends status "1". The toggle direction is decided later in onSuccess from the local
        // isLike, not from the reply.
        like_count_view.setOnClickListener {
            onForm("media/moments/thumbUp", mapOf("momentId" to broadcastBean?.uniqueId,
                "lat" to latLonPoint?.latitude,
                "lon" to latLonPoint?.longitude,
                "status" to "1"))
        }

        //点赞隐藏
        if (broadcastBean?.likeCount == 0) {
            // The likers row and its divider are hidden when nobody has liked the moment.
            like_line.visibility = View.GONE
            like_layout.visibility = View.GONE
        } else {
            like_line.visibility = View.VISIBLE
            like_layout.visibility = View.VISIBLE
        }

        //单纯文字动态隐藏广播数据
        if (broadcastBean?.messageType == 2) {
            // A text-only moment (messageType 2) hides these views even if arrange_view was just
            // made visible above.
            topic_view.visibility = View.GONE
            target_view.visibility = View.GONE
            arrange_view.visibility = View.GONE
        }

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (broadcastBean != null && broadcastBean?.imageUrls != null &&
                    broadcastBean?.imageUrls?.size == 3) 2 else 3
            }
        }
        // Clears the adapter before refilling, since showData runs again after findOne and after
        // each like.
        imageAdapter.clean()
        val list = ArrayList<Media>()
        if (broadcastBean != null && broadcastBean?.imageUrls != null) {
            broadcastBean?.imageUrls?.forEach {
                val media = Media(it, broadcastBean?.mediaType ?: 0)
                // Only the first four image URLs are kept; later ones are skipped.
                if (list.size < 4)
                    list.add(media)
            }
        }
        imageAdapter.addAll(list)
        // Draws the row of liker avatars.
        if (broadcastBean?.headUrlList != null && !broadcastBean?.headUrlList.isNullOrEmpty())
            showImages(broadcastBean?.headUrlList ?: mutableListOf())
    }

    private fun showImages(url: List<String>) {
        // Old avatars are removed first so repeated calls don't stack views.
        frame_layout.removeAllViews()
        if (url.isNotEmpty()) {
            val px = resources.getDimensionPixelSize(R.dimen.dp_30)
            var margin = 0
            url.forEachIndexed { index, it ->
                if (index < 10) {
                    val view = CircleImageView(this)
                    view.borderColor = Color.parseColor("#cccccc")
                    view.borderWidth = resources.getDimensionPixelSize(R.dimen.dp_o5)
                    val lp = FrameLayout.LayoutParams(px, px)
                    lp.setMargins(margin, 0, 0, 0)
                    Glide.with(this)
                        .load("$it?x-oss-process=image/resize,m_fill,h_100,w_100")
                        .into(view)

                    frame_layout.addView(view, lp)
                    // Each avatar is shifted by two thirds of its width so they overlap; with px
                    // 90 the left margins run 0, 60, 120 … up to 540 for the tenth.
                    margin += px * 2 / 3
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast_detail)
        title_view.text = "详情"
        // The moment is passed as a serialized bean under key_data.
        broadcastBean = intent.getSerializableExtra("key_data") as BroadcastBean
        if (broadcastBean == null)
            finish()
        // The location arrives later in onGetLocation.
        getCacheLocation()
        initView()
        showData()
        // The id is read after the first showData and before the detail and list requests that
        // need it.
        momentId = broadcastBean?.uniqueId ?: ""
        getDetail(momentId)
        // The list request's lat and lon are filled separately in onGetLocation.
        requestBo.param?.id = momentId
        getCommentList()
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
    }

    override fun onGetLocation(latLonPoint: LatLonPoint?, requestCode: Int, errorCode: Int?, errorMsg: String?) {
        this.latLonPoint = latLonPoint
        // A null point turns into the string "null" here, because toString is called on a nullable
        // Double.
        requestBo.param?.lat = latLonPoint?.latitude?.toString()
        requestBo.param?.lon = latLonPoint?.longitude?.toString()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "media/moments/findOne" -> {
                if (any != null) {
                    val vo = any as BroadcastListVo
                    // The intent's bean is replaced by the server copy and the screen is redrawn.
                    broadcastBean = BroadcastBean.fromBroadcastListVo(vo)
                    showData()
                }
            }

            "media/moments/thumbUp" -> {
                if (any != null) {
                    val likeResultVo = any as LikeResultVo
                    if (likeResultVo.status == 2) {  //评论
                        // For a comment, the input is cleared and the locally built comment is
                        // appended at the end of the list.
                        comment_edit.setText("")
                        sendComment?.apply {
                            commentAdapter.add(this)
                        }

                    } else {
                        // For a like, the local state is flipped. The count moves by one, and the
                        // current user's avatar is added to or removed from the likers list before
                        // redrawing.
                        if (broadcastBean?.isLike!!) {  //如果点过赞
                            broadcastBean?.isLike = false
                            broadcastBean?.likeCount = (broadcastBean?.likeCount!! - 1)
                            broadcastBean?.headUrlList?.remove(CacheManager.cacheInstance.userVoResp.avatar)
                        } else {
                            broadcastBean?.isLike = true
                            broadcastBean?.likeCount = (broadcastBean?.likeCount!! + 1)
                            broadcastBean?.headUrlList?.add(CacheManager.cacheInstance.userVoResp.avatar
                                ?: "")
                        }
                        showData()

                        // Tells other screens through a local broadcast that a like changed;
                        // key_from lets receivers see that this screen sent it.
                        val intent = Intent("action_moment_like")
                        val bundle = Bundle()
                        bundle.putSerializable("key_data", any)
                        bundle.putString("key_from", BroadcastDetailActivity::class.java.simpleName)
                        intent.putExtras(bundle)
                        ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                    }
                }
            }

            "media/moments/thumbUpList" -> {
                loadingHelper.showContent()
                if (any == null) {
                    // A null reply only updates the empty or loading state; page is not advanced.
                    smart_refresh.checkEmptyState(requestBo.page)
                } else {
                    any as LikeUserListPageVo
                    if (requestBo.page == 1)
                        // The first page replaces the old comments instead of adding to them.
                        commentAdapter.clean()

                    any.datas?.apply {
                        if (this.isEmpty())
                            return@apply

                        val users = mutableListOf<CommentBean>()
                        this.forEach { users.add(it.toCommentBean()) }
                        commentAdapter.addAll(users)
                    }

                    // Passes whether the page came back full: a datas size equal to requestBo.size
                    // means more may follow.
                    smart_refresh.checkEmptyState(requestBo.page, any.datas?.size == requestBo.size)
                    // Incremented after every non-null reply, so the next load-more asks for the
                    // following page.
                    requestBo.page++
                }
            }
        }
    }
}
