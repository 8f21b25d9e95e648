/*
 * Binds the generic page wrapper to dynamic message entries.
 */
package com.quatavio.game.yuewan.http.resp

import com.quatavio.game.yuewan.bean.DynamicMessageBean

class DynamicMessageListPageVo : PageVo<DynamicMessageBean>()
