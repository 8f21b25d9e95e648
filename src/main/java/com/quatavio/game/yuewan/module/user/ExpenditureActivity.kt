/*
 * Hosts the spending-detail list: the layout is set first so fragment_container exists, then an
 * ExpenditureFragment is added into it and the title is set to the spending-detail label.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.module.user.personal.ExpenditureFragment

class ExpenditureActivity : HttpActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expenditure)

        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()

            transaction.add(R.id.fragment_container, ExpenditureFragment.newInstance()).commit()
        }
        title_view.text = "支出明细"
    }
}
