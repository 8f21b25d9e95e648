/*
 * Shows the VIP centre: a fixed privilege grid, a horizontal list of packages and a vertical list
 * of payment methods, then starts payment for the chosen pair. onCreate sends both list requests
 * before initPaymentView wires its RecyclerView. This works because both adapters are fields built
 * at construction. onSuccess sets a default selection in each adapter before handing it the data.
 * Choosing a package rewrites the balance text, and the open button builds a StartPayBo and passes
 * it to PaymentDetailsActivity.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.user.VipPackageAdapter
import com.quatavio.game.yuewan.adapter.user.VipPaymentAdapter
import com.quatavio.game.yuewan.adapter.user.VipPrivilegeAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.PaymentTypeVo
import com.quatavio.game.yuewan.bean.StartPayBo
import com.quatavio.game.yuewan.bean.VipPackageBean
import com.quatavio.game.yuewan.bean.VipPrivilegeBean
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.FormatUtil

class VipCenterActivity : HttpActivity() {
    var vipPackageAdapter = VipPackageAdapter(null)
    var vipPaymentAdapter = VipPaymentAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_center)
        title_view.text = getString(R.string.vip_center)
        initPrivilegeView()
        initPackageView()
        findVipList()
        findPaymentTypeList()
        initPaymentView()
        initView()
    }

    //初始化权限
    private fun initPrivilegeView() {
        val list = ArrayList<VipPrivilegeBean>()
        val privileges = resources.getStringArray(R.array.vip_privilege_value)
        val icons =
            arrayListOf(
                R.mipmap.ic_user_detail,
                R.mipmap.ic_user_video,
                R.mipmap.ic_user_chat,
                R.mipmap.ic_user_voice,
                R.mipmap.ic_user_phone,
                R.mipmap.ic_user_more
            )
        // Icons pair with strings by position, so the third string gets ic_user_chat. The string
        // array must have no more than six entries, or the icon lookup goes out of range.
        for (privilege in privileges) {
            val itemBean = VipPrivilegeBean()
            itemBean.value = privilege
            itemBean.drawableId = icons[privileges.indexOf(privilege)]
            list.add(itemBean)

        }
        // The grid has three columns, so six privileges form two rows.
        findViewById<RecyclerView>(R.id.vip_privilege_list).layoutManager =
            GridLayoutManager(this, 3)
        val vipPrivilegeAdapter = VipPrivilegeAdapter(list)
        findViewById<RecyclerView>(R.id.vip_privilege_list).adapter = vipPrivilegeAdapter


    }

    //初始化可选的会员套餐
    private fun initPackageView() {
        // Both gestures are turned off, so the user can never refresh the package list by pulling.
        findViewById<SmartRefreshLayout>(R.id.vipRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.vipRefreshLayout).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.vip_package_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.vip_package_list).adapter = vipPackageAdapter
        // This runs on a package tap and also once from onSuccess, so the balance shows the
        // default package's currentPrice before any tap.
        vipPackageAdapter.onPackageClickListener = {
            val itemBean = vipPackageAdapter.selectItem()
            val doubleActual = FormatUtil.getDoubleFormat(itemBean?.currentPrice)//套餐现价
            findViewById<TextView>(R.id.paymentBalanceTv).text =
                getString(R.string.payment_balance, doubleActual)
        }


    }

    //初始化支付方式
    fun initPaymentView() {

        findViewById<RecyclerView>(R.id.vip_payment_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.vip_payment_list).adapter = vipPaymentAdapter


    }

    fun initView() {
        findViewById<TextView>(R.id.nowOpenBtn).setOnClickListener {
            startpay()
        }
    }

    /**
     * Nothing happens unless both a package and a payment method are selected, and no message is
     * shown otherwise.
     */
    fun startpay() {
        //获取VIP套餐数据
        var packageBean = vipPackageAdapter.selectItem()
        //获取支付方式
        val paymentVo = vipPaymentAdapter.selectItem()
        //跳入支付接口
        if (packageBean != null && paymentVo != null) {
            val bo = StartPayBo()
            // No discount is applied: the amount paid and the amount payable are both the
            // package's currentPrice.
            bo.paidAmt = packageBean.currentPrice
            bo.payableAmt = packageBean.currentPrice
            bo.paymentType = paymentVo.paymentType
            bo.paymentTypeCn = paymentVo.paymentTypeCn
            bo.productName = getString(R.string.vip_pay_name)
            bo.redEnvelopeId = 0
            // spendType 1 matches the spendType sent when the payment types were fetched.
            bo.spendType = 1
            bo.spendUserId = CacheManager.cacheInstance.userId
            bo.vipId = packageBean.id
            bo.orderMag = getString(R.string.vip_rechargeable)
            val intent = Intent(this, PaymentDetailsActivity::class.java)
            intent.putExtra("data", bo)
            startActivity(intent)

        }
    }

    //查询vip套餐
    fun findVipList() {
        onPost("/pay/userVip/findVipList", mapOf("" to ""))

    }

    //查询支付方式
    fun findPaymentTypeList() {
        val param =
            HashMap<String, Any?>()
        // This is sent as the string "1", unlike the Int 1 set on StartPayBo.
        param["spendType"] = "1"
        onPost("/pay/pay/findPaymentTypeList", param)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/pay/userVip/findVipList" -> {
                // A null or non-ArrayList response throws NullPointerException; this cast does not
                // check the element types.
                val data = any as? ArrayList<VipPackageBean> ?: throw NullPointerException()
                //设置默认的可选项
                for (vipPackageBean in data) {
                    // The first package with hotFlag 1 becomes the default, so flags [0, 1, 1]
                    // select index 1. If no package is hot, selectIndex keeps whatever the adapter
                    // already holds.
                    val hotFlag = vipPackageBean.hotFlag
                    if (null != hotFlag && hotFlag == 1) {
                        vipPackageAdapter.selectIndex = data.indexOf(vipPackageBean)
                        break

                    }
                }

                vipPackageAdapter.setNewData(data)
                // This is invoked after setNewData, so the balance text is computed from the newly
                // loaded packages.
                vipPackageAdapter.onPackageClickListener?.invoke()

            }
            "/pay/pay/findPaymentTypeList" -> {
                val data = any as? ArrayList<PaymentTypeVo> ?: throw NullPointerException()
                //设置默认的可选项
                for (paymentTypeVo in data) {
                    //依据上次用户爱使用的选择
                    val paymentType = paymentTypeVo.paymentType
                    // The cached payWay from an earlier payment picks the default: the first
                    // method whose paymentType equals it. If nothing matches, selectIndex stays
                    // unchanged.
                    val payWay = CacheManager.cacheInstance.payWay
                    if (null != paymentType && paymentType == payWay) {
                        vipPaymentAdapter.selectIndex = data.indexOf(paymentTypeVo)
                        break

                    }
                }

                vipPaymentAdapter.setNewData(data)

            }


        }
    }

}
