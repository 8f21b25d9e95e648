/*
 * Declares a push service that inherits all its behaviour from JCommonService.
 */
package com.quatavio.game.yuewan.jPush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
