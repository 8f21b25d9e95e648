/*
 * Binds the generic page wrapper to FriendVo entries for index queries.
 */
package com.quatavio.game.yuewan.http.resp

class IndexQueryListPageVo : PageVo<FriendVo>()
