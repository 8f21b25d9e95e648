/*
 * Holds one wallet change record: the amount, the balances before and after, commission amount and
 * rate, and the spending user. Every field is a nullable string that defaults to null.
 */
package com.quatavio.game.yuewan.http.resp

data class WalletLogBean(
	var avatar:String? = null,
	var changeAfterBalance:String?= null,
	var changeAmt:String?= null,
	var changeBeforeBalance:String?= null,
	var changeEvent:String?= null,
	var changeType:String?= null,
	var childUserId:String?= null,
	var commissionAmt:String?= null,
	var commissionRate:String?= null,
	var gmtCreated:String?= null,
	var id:String?= null,
	var remark:String?= null,
	var spendChildUserId:String?= null,
	var spendUserId:String?= null,
	var spendUserNickname:String?= null,
	var userId:String?= null
)
