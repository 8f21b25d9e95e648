/*
 * Shows the filter list in a panel on the right edge, 80% of the window wide and full height, with
 * reset and confirm buttons. data must be set before the view is created, because the adapter is
 * built from it then. Either button runs the matching action on each item in order, then notifies
 * callback and dismisses only if every item allows it.
 */
package com.quatavio.game.yuewan.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.searchFilter.SearchFilteringAdapter
import com.quatavio.game.yuewan.bean.searchFilterBean.SearchFilterBean
import com.quatavio.game.yuewan.util.WindowsUtil

class SearchFilteringDialog : DialogFragment(){
    lateinit var adapter: SearchFilteringAdapter
    var data: ArrayList<SearchFilterBean>? = null
    var callback: SearchFilterCallBack? = null
    interface SearchFilterCallBack {
        fun searchFilterCallBack(isConfirm: Boolean)
        fun getSearchFilterData(): ArrayList<SearchFilterBean>
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Window features must be requested before the dialog's content is set, which happens in
        // super.onActivityCreated, so this call comes first.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A 1080 px wide window gives a 864 px panel.
        dialog?.window?.setLayout(
            (WindowsUtil.getWindowsWidth(requireContext()) * 0.8).toInt(),
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.getAttributes()?.gravity = Gravity.RIGHT
        dialog?.window?.getAttributes()?.windowAnimations = R.style.ActionSheetDialogRight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_search_conditional_filtering, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment)
        // Assigning a new list to data after this point does not reach the adapter.
        adapter = SearchFilteringAdapter(requireContext(), data)
        requireView().findViewById<RecyclerView>(R.id.searchFilter).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.searchFilter).adapter = adapter
        requireView().findViewById<TextView>(R.id.reset).setOnClickListener { resetOrConfirmClick(false) }
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener { resetOrConfirmClick(true) }
    }

    /**
     * When onResetOrConfirm returns false the dialog stays open and callback is not notified.
     */
    fun resetOrConfirmClick(isConfirm: Boolean) {
        if (onResetOrConfirm(isConfirm)) {
            callback?.searchFilterCallBack(isConfirm)
            dismiss()
        }
    }

    /**
     * Null data returns false and an empty list true. With three items where the second refuses,
     * the first two have run onResetOrConfirm and the third has not.
     */
    fun onResetOrConfirm(isConfirm: Boolean): Boolean {
        if (data == null) return false
        data?.forEach {
            it.onResetOrConfirm(isConfirm)
            if (!it.isCanCallback(isConfirm)) {
                return false
            }
        }
        return true
    }

}
