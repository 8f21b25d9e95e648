/*
 * Fixes PageVo's element type to BroadcastListVo without adding any members.
 */
package com.quatavio.game.yuewan.http.resp

class BroadcastListPageVo : PageVo<BroadcastListVo>()
