package com.quatavio.game.yuewan.easeui_expand;

/**
 * Chat-wide state: whether a voice call screen is open, and the notification settings.
 */
public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    public boolean isVoiceCalling;
    private final DemoModel model = new DemoModel();

    public static DemoHelper getInstance() {
        return instance;
    }

    public DemoModel getModel() {
        return model;
    }
}
