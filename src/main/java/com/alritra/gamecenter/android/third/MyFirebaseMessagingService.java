/*
 * Firebase messaging service that reports each data message it receives and stores refreshed push
 * tokens. For a message whose data map is not empty, it builds a PushMessage and a JSON record
 * from the data keys, then sends feedback code "600" through TYPushManager. Messages with an empty
 * data map are only logged. A new token is saved under the "firebasepush" push type together with
 * the configured project_id.
 */
package com.alritra.gamecenter.android.third;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.internal.notify.model.PushMessage;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SDKLog.i("From: " + remoteMessage.getFrom());

        // Only messages that carry data are reported; a message with an empty data map is logged
        // by sender only.
        if (remoteMessage.getData().size() > 0) {
            SDKLog.i("Message data payload: " + remoteMessage.getData());
            SDKLog.i("payload: " + remoteMessage.getData().get("payload"));

            String msgId = remoteMessage.getMessageId();
            String from = remoteMessage.getFrom();
            SDKLog.i("[MyReceiver] 接收from : " + from);
            SDKLog.i("[MyReceiver] 接收messageId: " + msgId);

            try {



                // Values missing from the map come back null and are left out of the JSON record.
                Map<String, String> data = remoteMessage.getData();


                final PushMessage msg = new PushMessage();
                msg.alert = data.get("alert");
                msg.typushid = data.get("typushid");
                msg.payload = data.get("payload");

                // State is always active here, unlike FirebasePush, which reads it from the
                // extras.
                msg.state = PushMessage.STATE_ACTIVE;
                // A service has no activity, so the package name comes from the Configs context.
                msg.packageName = Util.getPackageName(Configs.ctx());
                final JSONObject mJson = new JSONObject();
                mJson.put("pushType", "firebasepush");
                mJson.put("olapId", data.get("olapId"));
                mJson.put("docmId", data.get("docmId"));
                mJson.put("typushid", msg.typushid);
                mJson.put("pushTime", data.get("pushTime"));

                // Code "600" differs from the "602" that FirebasePush sends after an app open that
                // carries push extras.
                TYPushManager.get().feedbackJson(msg.typushid, "600", mJson);


            } catch (Exception e) {
                e.printStackTrace();
            }



        }


    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }


    @Override
    public void onNewToken(String token) {
        SDKLog.i("Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // project_id is read from ThirdSDKManager each time a token arrives.
        String projectId = ThirdSDKManager.getString("project_id");
        SDKLog.i("--projectId-" + projectId);
        TYPushManager.get().savePushToken(Configs.ctx(), token, "firebasepush", "", projectId);
    }
}
