package com.quatavio.game.yuewan.http.resp

//分页消息vo
class SystemMessageListPageVo : PageVo<MsgSysMowanResp>()
