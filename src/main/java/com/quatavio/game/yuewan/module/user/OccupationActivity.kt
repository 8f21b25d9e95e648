/*
 * Shows a two-pane picker for the industry dictionary. On start it requests the "INDUSTRY_TAG"
 * field. When the response arrives, the left pane gets the whole category list and the right pane
 * shows the first category's children. contentFragment is public and uses replace, so calling it
 * again swaps in another category's children.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.module.user.personal.OccupationContentFragment
import com.quatavio.game.yuewan.module.user.personal.OccupationLeftFragment

class OccupationActivity:HttpActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_occupation)
        initView()
    }

    private fun dictionary(fieIdTag:String){
        // Requests one dictionary field by tag; the result comes back in onSuccess under the same
        // URL.
        onGet("user/dictionary/field", mapOf("fieldTag" to fieIdTag))
    }

    fun initView(){
        title_view.text = getString(R.string.occupation_title)
        dictionary("INDUSTRY_TAG")
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when(url){
            "user/dictionary/field"->{
                val data = any as? ArrayList<DictionaryResp>
                if (data != null && data.isNotEmpty()) {
                    initFragment(data)
                    // The right pane starts on the children of the first category.
                    contentFragment(
                        data[0].children as ArrayList<DictionaryResp>
                    )
                }
            }
        }
    }

    private fun initFragment(list:ArrayList<DictionaryResp>){
        //左侧字典Fragment
        val tx = supportFragmentManager.beginTransaction()
        val fragment = OccupationLeftFragment.newInstance()
        fragment.list = list
        // Uses replace, so a later dictionary response swaps out any earlier left fragment.
        tx.replace(R.id.occupation_left_fl, fragment).commit()
    }


     fun contentFragment(list: ArrayList<DictionaryResp>){
        //右侧字典Fragment
        val tx = supportFragmentManager.beginTransaction()
        val childFragment = OccupationContentFragment.newInstance()
        childFragment.list = list //传值
        // Replace removes any earlier content fragment, so only one category's children are shown
        // at a time.
        tx.replace(R.id.occupation_content_fl, childFragment).commit()
    }
}
