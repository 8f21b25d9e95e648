package com.quatavio.game.yuewan.easeui_expand;

import com.quatavio.game.yuewan.util.SPUtils;

/**
 * Message notification settings, kept in the app's preferences; both are on until turned off.
 */
public class DemoModel {

    public boolean getSettingMsgVibrate() {
        return SPUtils.INSTANCE.getBoolean("setting_msg_vibrate", true);
    }

    public void setSettingMsgVibrate(boolean on) {
        SPUtils.INSTANCE.putValue("setting_msg_vibrate", on);
    }

    public boolean getSettingMsgSound() {
        return SPUtils.INSTANCE.getBoolean("setting_msg_sound", true);
    }

    public void setSettingMsgSound(boolean on) {
        SPUtils.INSTANCE.putValue("setting_msg_sound", on);
    }
}
