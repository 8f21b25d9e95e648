/*
 * Shows one photo or video in a paged preview and decides whether it is shown blurred or clear,
 * based on the media's view type. A pay-to-view item stays blurred until a coin payment succeeds.
 * A burn item stays blurred until a long press loads it clear and starts a short countdown.
 * setImageView is the single re-render entry: it runs from onStart, after a successful payment,
 * and when the burn countdown completes. Viewing is reported through onPost, and onSuccess then
 * marks the media as viewed. A video plays only when this page's position equals the host
 * activity's current index.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dmcbig.mediapicker.entity.Media
import com.dmcbig.mediapicker.view.JZVideoPlayerVideo
import com.github.lzyzsd.circleprogress.DonutProgress
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.CountdownUtil
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.util.GlideUtils
import com.quatavio.game.yuewan.util.LongTouchEventListener
import com.quatavio.game.yuewan.widget.dialog.DialogFactory

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class PreviewCheckPermissionFragment : HttpFragment() {
    /**
     * Must be assigned before onStart, because setImageView reads it on every start; its payed,
     * allowView and viewStatus fields are changed in place as the user pays or views.
     */
    lateinit var media: Media
    /**
     * Page index of this fragment, compared with PreviewCheckPermissionActivity.index to decide
     * whether this page is the one on screen.
     */
    var position: Int = 0
    /**
     * Read from the host intent in onViewCreated, or "" if the extra is absent;
     * showOncePaymentTipsDialog needs it to parse as an integer.
     */
    lateinit var userId: String
    lateinit var userAvatar:String
    var albumType: String? = null
    var isAutoPlay = false
    /**
     * Created anew for each burn reveal; the long-press release and onDestroyView set its isFinish
     * flag.
     */
    var countdownUtil:CountdownUtil? = null


    override fun getContentViewID(): Int {
        return R.layout.fragment_preview_fragment
    }


    /**
     * Video playback is allowed only if the item is paid for or explicitly viewable; the view type
     * is not checked here.
     */
    private fun isCanPlay(): Boolean {
        if (media.payed || media.allowView) {
            //已付费或允许查看时可以播放
            return true
        }
        return false
    }

    /**
     * Assumes the host is PreviewCheckPermissionActivity; any other host makes the cast throw.
     */
    private fun isCurrentVisible(): Boolean {
        val activity = getActivity() as PreviewCheckPermissionActivity
        return activity.index == position
    }


    /**
     * Burn reveal, triggered by a long press while viewStatus is 0: it swaps the description panel
     * for the countdown panel and loads the image without blur.
     */
    private fun reLoadBurnImage() {
        requireView().findViewById<RelativeLayout>(R.id.countdown_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.picDescLayout).visibility = View.GONE
        GlideUtils.getMowanIconImage(
            requireActivity(),
            media.path,
            requireView().findViewById<PhotoView>(R.id.photoview),
            object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On a failed load the countdown panel stays visible, but the item is not
                    // marked viewed and no countdown starts.
                    requireView().findViewById<PhotoView>(R.id.photoview)
                        .setImageResource(R.drawable.pic_mowan_b)
                    // Returning false leaves Glide to handle the failure itself, after the
                    // placeholder has been set.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Set locally before the server call, so a second long press during the
                    // countdown finds viewStatus non-zero and does not reload.
                    media.viewStatus = 1
                    mediaUserView(media.id)
                    startBurnCountdown()
                    return false
                }

            })
    }

    /**
     * Chooses between the blurred and the plain Glide load for the same media path.
     */
    private fun setImageViewPic(isNeedBlur: Boolean, photoView: ImageView) {
        if (isNeedBlur) {
            GlideUtils.getMowanIconBlurImage(requireActivity(), media.path, photoView)
        } else {
            GlideUtils.getMowanIconImage(requireActivity(), media.path, photoView)
        }

    }

    /**
     * Prepares the player every time it is called, but starts it only when canPlay is true;
     * startPlay then checks the visibility and payment conditions again.
     */
    private fun setPlayView(canPlay: Boolean) {
        requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play).visibility = View.VISIBLE
        //设置不能全屏
        requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play).fullscreenButton.visibility =
            View.GONE
        // Loops playback and hides the fullscreen button so the video stays inside this page.
        requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play).isNeedLoopPlay = true

        setupVideo(media.path)
        requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play)
            .setUp(media.path, "", 0)


        if (canPlay) {
            startPlay()
        }
    }

    private fun setupVideo(path: String) {
        //设置缩略图
        val thumbImageView =
            requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play).thumbImageView
        GlideUtils.getMowanIconImage(requireActivity(), path, thumbImageView)
    }

    /**
     * First step of the two-step payment: the confirm callback of the fee dialog opens the coin
     * payment dialog for the same amount.
     */
    private fun showFeeSettingDialog(amount: String) {
        val message = String.format(getString(R.string.pay_check_coin), amount)

        val feeSettingDialog = DialogFactory.getFeeSettingDialog(requireContext(), message) {
            showOncePaymentTipsDialog(amount)
        }
        feeSettingDialog?.show()
    }

    /**
     * Builds the payment request with paid and payable amounts both equal to the fee, no red
     * envelope and no VIP.
     */
    private fun showOncePaymentTipsDialog(fee: String) {
        var bo = StartPayBo()
        bo.paidAmt = FormatUtil.stringToDouble(fee)
        bo.payableAmt = FormatUtil.stringToDouble(fee)
        bo.redEnvelopeId = 0
        bo.productName = getString(R.string.one_pay_name)
        // Pay-to-view items send spend type 7 and also carry the media id as photoId; every other
        // view type sends spend type 2 with no photoId.
        if (media.viewType == 1) {
            bo.spendType = 7
            bo.photoId = media.id.toString()
        } else {
            bo.spendType = 2
        }
        bo.spendUserId = userId.toInt()
        bo.vipId = 0
        bo.orderMag = getString(R.string.payment_look)
        // The callback receives the payment result; only the code "0" unlocks the item.
        val coinPaymentDialog = DialogFactory.getCoinPaymentDialog(
            (requireActivity() as HttpActivity),
            bo
        ) {
            // Marks the media paid and viewed, then re-renders so the blur and the pay panel are
            // removed in place.
            if (it.code == "0") {
                media.isRevise = true
                media.viewStatus = 1
                media.payed = true
                media.allowView = true
                setImageView()
            }
            // Any non-empty server message is shown as a toast, whether or not the payment
            // succeeded.
            if (!TextUtils.isEmpty(it.message)){
                showToast(it.message!!)
            }
        }
        coinPaymentDialog.show(requireActivity().supportFragmentManager, "showPaymentTipsDialog")
    }

    /**
     * Countdown length: 6000 ms when the sex value is 1 and vip is 1, or when the sex value is not
     * 1 and real is 1; otherwise 2000 ms.
     */
    private fun startBurnCountdown() {
        var countdownTime : Long = 2000//默认2s
        if (CacheManager.cacheInstance.sex == 1) {
            //开通vip时间延长到6s
            if (CacheManager.cacheInstance.vip == 1){
                countdownTime = 6000
            }
        }else{
            //真人认证的6秒
            if (CacheManager.cacheInstance.userVoResp.real == 1){
                countdownTime = 6000
            }
        }

        countdownUtil = CountdownUtil()
        countdownUtil?.countdownTime = countdownTime
        // The progress value drives the donut directly, and the remaining seconds are derived from
        // it with integer division.
        countdownUtil?.countdownProgressListener = {progress ->
            if (requireView().findViewById<DonutProgress>(R.id.donut_progress) != null){
                requireView().findViewById<DonutProgress>(R.id.donut_progress).progress = progress
                // For 6000 ms the divisor is 100000/6000 = 16: progress 0 gives 100/16 = 6, and
                // progress 20 gives 80/16 = 5. For 2000 ms the divisor is 50: progress 10 gives 1,
                // and progress 60 gives 0.
                val lastTime = (100 - progress) / (100000/countdownTime)
                if (countdownTime == 6000L){
                    // Zero is never written, so the label keeps showing "1秒" until completion.
                    if (lastTime > 0) requireView().findViewById<TextView>(R.id.countdown_tv).text = "${lastTime}秒"
                }else{
                    // In the 2000 ms case, a quotient of 1 means the first half is still running,
                    // so "2秒" is shown; anything else shows "1秒".
                    if (lastTime == 1L){
                        requireView().findViewById<TextView>(R.id.countdown_tv).text = "2秒"
                    }else{
                        requireView().findViewById<TextView>(R.id.countdown_tv).text = "1秒"
                    }
                }
            }
        }
        // When the countdown ends, setImageView re-renders; because viewStatus is now 1, the image
        // is shown blurred again with the already-viewed texts.
        countdownUtil?.countdownCompleteListener = { action ->
            if (requireView().findViewById<DonutProgress>(R.id.donut_progress) != null){
                setImageView()
            }
        }
        // Only the 6-second countdown gets its initial label here; the 2-second label is written
        // by the first progress tick.
        if (countdownTime == 6000L){
            requireView().findViewById<TextView>(R.id.countdown_tv).text = "6秒"
        }
        countdownUtil?.startCountdown()
    }


    /**
     * Expects the last five characters to be the unit suffix: everything before them is drawn at
     * 56sp and the suffix at 15sp. A string shorter than five characters gives a negative span
     * index.
     */
    fun getPriceText(price: String): SpannableString {
        val priceSpannableString =
            SpannableString(price)
        //字体
        priceSpannableString.setSpan(
            AbsoluteSizeSpan(56, true), 0,
            price.length - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        //字体大小 sp
        priceSpannableString.setSpan(
            AbsoluteSizeSpan(15, true), price.length - 5, price.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return priceSpannableString
    }

    /**
     * Reports a view to one of three endpoints chosen by comeFrom. The first two send the id as an
     * Int under "id"; the profile endpoint sends it as a String under "mediaId".
     */
    fun mediaUserView(id: Int) {

        if (media.comeFrom == 2){
            //消息查看状态
            onPost("/message/sys/msg/viewRead", mapOf("id" to id));
        }else if(media.comeFrom == 1){
            //朋友圈查看状态
            onPost("/media/moments/enterRead", mapOf("id" to id));
        }else{
            //断言为资料查看状态
            onPost("/media/user/view", mapOf("mediaId" to id.toString()));
        }
    }

    /**
     * Releases the video player and flags any running countdown as finished, so a page that
     * scrolls away does not keep playing or counting.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (media.mediaType == 3) {
            val video = requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play)
            if (video != null) {
                video.release()
            }
        }
        if (countdownUtil != null){
            countdownUtil?.isFinish = true
        }
    }

    /**
     * Re-renders on every start, so changes made while the fragment was stopped (payment, viewing)
     * are picked up.
     */
    override fun onStart() {
        super.onStart()
        setImageView()
    }

    /**
     * Any of the three view-report endpoints marks the media as viewed; other URLs are passed only
     * to the base class.
     */
    override fun onSuccess(url: String, o: Any?, requestCode: Int) {
        super.onSuccess(url, o, requestCode)
        when (url) {
            "/media/user/view",
            "/message/sys/msg/viewRead",
            "/media/moments/enterRead"
            -> {
                media.isRevise = true
                media.viewStatus = 1
            }
        }
    }


    /**
     * The PhotoView allows zoom up to 5x, and a single tap asks the host activity to toggle its
     * bars.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = activity?.intent?.getStringExtra("key_user_id") ?: ""
        userAvatar = activity?.intent?.getStringExtra("key_user_avatar") ?: ""
        requireView().findViewById<PhotoView>(R.id.photoview).setMaximumScale(5f)
        requireView().findViewById<PhotoView>(R.id.photoview)
            .setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
                override fun onPhotoTap(view: View?, x: Float, y: Float) {
                    (getActivity() as PreviewCheckPermissionActivity).setBarStatus()
                }

            })
    }

    /**
     * Every branch starts from a reset panel state via setViewGone, so this method can be called
     * again safely after payment or after a burn countdown.
     */
    fun setImageView() {
        setViewGone()//隐藏所有付款模块 重新加载
        var isNeedBlur = false
        // A pay-to-view item is blurred only while unpaid. A burn item is always blurred here; the
        // clear image is only ever loaded by reLoadBurnImage. Any other view type gets no extra
        // panel and no blur.
        when (media.viewType) {
            1 -> {// 支付查看
                if (!media.payed) {
                    isNeedBlur = true
                }
                showRedPackageLayout()
            }
            2 -> {// 烧脑
                isNeedBlur = true
                showBureLayout()
            }
            else -> {

            }
        }
        // Photos load straight into the PhotoView; videos hide it and show the player instead.
        if (media.mediaType == 2) {//相片的状态判断
            setImageViewPic(isNeedBlur, requireView().findViewById<PhotoView>(R.id.photoview))
            requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play).visibility = View.GONE
            requireView().findViewById<PhotoView>(R.id.photoview).visibility = View.VISIBLE
        } else if (media.mediaType == 3) {//视频的状态
            requireView().findViewById<PhotoView>(R.id.photoview).visibility = View.GONE
            requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play).visibility = View.VISIBLE
            //视频需要判断是否为可播放内容
            val currentVisible = isCurrentVisible()
            // Autoplay needs an unblurred item, a visible fragment and this page being current, so
            // burn videos never autoplay.
            setPlayView(!isNeedBlur && isVisible && currentVisible)
            // Loads the thumbnail a second time, unblurred, after setPlayView has already loaded
            // it through setupVideo.
            setImageViewPic(false,requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play).thumbImageView)
        }
    }

    /**
     * Hides every pay and burn panel so the branches of setImageView can show only what they need.
     */
    fun setViewGone() {
        requireView().findViewById<LinearLayout>(R.id.picDescLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.redPackageLayout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.countdown_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.picTip).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.goToVip).visibility = View.GONE
    }

    /**
     * Burn-state panel: viewStatus 0 means not yet viewed, and any other value means already
     * burned.
     */
    fun showBureLayout() {
        requireView().findViewById<LinearLayout>(R.id.picDescLayout).visibility = View.VISIBLE
        if (media.viewStatus == 0) {
            requireView().findViewById<ImageView>(R.id.picDescImg)
                .setImageResource(R.drawable.xc_icon_fh_a)
            requireView().findViewById<TextView>(R.id.picDesc).text = getString(R.string.ta_burn_pic)
            requireView().findViewById<TextView>(R.id.picDesc).setTextColor(ContextCompat.getColor(requireContext(), R.color.color_F55F5F))
            requireView().findViewById<TextView>(R.id.picTip)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_747474))
            requireView().findViewById<TextView>(R.id.picTip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.picTip).text =
                getString(R.string.ta_burned_pic_long)
        } else {
            // After burning, the sex value and either the vip or the real flag decide whether a
            // tip and an action button appear. The button leads to the VIP center or to liveness
            // verification; users who already qualify see neither.
            requireView().findViewById<ImageView>(R.id.picDescImg)
                .setImageResource(R.drawable.xc_icon_fh)
            requireView().findViewById<TextView>(R.id.picDesc).text = getString(R.string.ta_burned_pic)
            requireView().findViewById<TextView>(R.id.picDesc).setTextColor(ContextCompat.getColor(requireContext(), R.color.color_A5A5A5))
            requireView().findViewById<TextView>(R.id.picTip)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_A5A5A5))

            if (CacheManager.cacheInstance.sex == 1) {//判断性别
                if (CacheManager.cacheInstance.vip != 1){
                    requireView().findViewById<TextView>(R.id.picTip).text = getString(R.string.ta_burned_pic_male_tip)
                    requireView().findViewById<TextView>(R.id.goToVip).text = getString(R.string.ta_burned_pic_male_btn)
                    requireView().findViewById<TextView>(R.id.picTip).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.goToVip).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.goToVip).setOnClickListener {
                        startActivity(Intent(activity, VipCenterActivity::class.java))
                    }
                }
            }else{
                if (CacheManager.cacheInstance.userVoResp.real != 1){
                    requireView().findViewById<TextView>(R.id.picTip).text = getString(R.string.ta_burned_pic_female_tip)
                    requireView().findViewById<TextView>(R.id.goToVip).text = getString(R.string.ta_burned_pic_female_btn)
                    requireView().findViewById<TextView>(R.id.picTip).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.goToVip).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.goToVip).setOnClickListener {
                        val intent = Intent(activity, UserLivenessActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

        }
        // Re-attached on every render. The long-press handler checks viewStatus when the press
        // happens, so an already-viewed item ignores long presses.
        val longTouchEventListener = LongTouchEventListener()
        longTouchEventListener.onLontPressListener = {
            if (media.viewStatus == 0) {
                reLoadBurnImage()
            }
        }
        // Lifting the finger flags the countdown as finished, so a reveal lasts only while the
        // press is held.
        longTouchEventListener.onUpListener = {
            if (countdownUtil != null){
                countdownUtil?.isFinish = true
            }
        }

        requireView().findViewById<PhotoView>(R.id.photoview).setOnTouchListener(longTouchEventListener)
    }


    /**
     * Pay-to-view panel: shows the owner's avatar and the price, and wires the pay and close
     * buttons.
     */
    fun showRedPackageLayout() {
        requireView().findViewById<ImageView>(R.id.picDescImg)
            .setImageResource(R.drawable.xc_icon_xz)
        if (media.mediaType == 2) {
            requireView().findViewById<TextView>(R.id.picDesc).text =
                getString(R.string.ta_red_pic)//动态内容 红包图片
        } else {
            if (media.mediaType == 3) {
                requireView().findViewById<TextView>(R.id.picDesc).text =
                    getString(R.string.ta_red_video)//动态内容 红包视频
            }
        }
        requireView().findViewById<TextView>(R.id.picDesc).setTextColor(ContextCompat.getColor(requireContext(), R.color.color_F55F5F))
        // Paid items, or items whose view type is not 1, show only the tip and let the photo wrap
        // its content; unpaid pay-to-view items get the full payment panel.
        if (media.payed || media.viewType != 1) {
            requireView().findViewById<TextView>(R.id.tvPicTip).visibility = View.VISIBLE
            val layoutParams = requireView().findViewById<PhotoView>(R.id.photoview).layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requireView().findViewById<PhotoView>(R.id.photoview).layoutParams = layoutParams
        } else {
            requireView().findViewById<LinearLayout>(R.id.redPackageLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.picDescLayout).visibility = View.VISIBLE
        }
        // The close button hides the panel and finishes the whole host activity, not only this
        // page.
        requireView().findViewById<ImageView>(R.id.deleteImg).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.redPackageLayout).visibility = View.GONE
            activity?.finish()
        }

        GlideUtils.getUserCircleImage(
            requireContext(),
            userAvatar,
            requireView().findViewById<ImageView>(
                R.id.avatarImg
            )
        )
        // getIntFormat output plus the coin suffix string; getPriceText assumes that suffix is the
        // trailing five characters.
        requireView().findViewById<TextView>(R.id.redPackageAmount).text =
            getPriceText(FormatUtil.getIntFormat(media.amount) + getString(R.string.payment_confirm_coin))

        // Sex value 2 with real equal to 1, or any other sex value with vip equal to 1, pays
        // directly with the raw amount string. Everyone else first sees the fee dialog with the
        // integer-formatted amount.
        requireView().findViewById<TextView>(R.id.sendRedPackage).setOnClickListener {
            if (CacheManager.cacheInstance.sex == 2) {
                if (CacheManager.cacheInstance.userVoResp.real == 1) {
                    showOncePaymentTipsDialog(media.amount.toString())
                } else {
                    showFeeSettingDialog(FormatUtil.getIntFormat(media.amount))
                }
            } else if (CacheManager.cacheInstance.vip == 1) {
                showOncePaymentTipsDialog(media.amount.toString())
            } else {
                showFeeSettingDialog(FormatUtil.getIntFormat(media.amount))
            }
        }
    }

    /**
     * Plays only a video on the current page that is paid for or allowed, so pages that are not on
     * screen never start playback.
     */
    fun startPlay() {
        if (media.mediaType == 3) {
            val isCurrentVisible = isCurrentVisible()
            if (isCurrentVisible) {
                if (isCanPlay()) {
                    //开始播放当前的视频内容其他页面不播放
                    val video = requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play)
                    if (video != null) {
                        video.startPlay()
                    }
                }
            }
        }
    }

    /**
     * Stops the player without releasing it, unlike onDestroyView; only video items are affected.
     */
    fun stopPlay() {
        if (media.mediaType == 3) {
            val video = requireView().findViewById<JZVideoPlayerVideo>(R.id.video_play)
            if (video != null) {
                video.stopPlay()
            }
        }
    }
}
