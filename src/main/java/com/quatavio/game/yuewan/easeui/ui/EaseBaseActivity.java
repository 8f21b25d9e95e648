package com.quatavio.game.yuewan.easeui.ui;

import com.quatavio.game.yuewan.base.HttpActivity;

/**
 * Base of the chat and call screens: an HttpActivity, so chat rows can show its loading view.
 */
public class EaseBaseActivity extends HttpActivity {
}
