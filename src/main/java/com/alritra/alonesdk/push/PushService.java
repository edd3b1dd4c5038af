/*
 * Declares the contract for registering a single callback that receives incoming push messages.
 */
package com.alritra.alonesdk.push;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.internal.notify.model.PushMessage;

public interface PushService {
    /**
     * 设置推送消息的监听器
     */
    void setListener(Callback<PushMessage> listener);
}
