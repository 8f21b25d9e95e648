// Stand-in for the Hyphenate (EaseMob) IM and call SDK 3.x (com.hyphenate.chat.EMMessageBody).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
