package com.quatavio.game.yuewan.easeui.widget.presenter;

/**
 * Base of the presenters of messages with an attachment.
 */
public abstract class EaseChatFilePresenter extends EaseChatRowPresenter {
}
