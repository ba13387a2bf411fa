/*
 * Broadcast receiver for a notification tap: it closes system dialogs and reads a file name, a
 * notification id and a ModelVideo from the Intent. When Utility.createFile returns non-null for
 * that name, it opens VideoPlayerActivity with the model and cancels the notification.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationClickReceiver extends BroadcastReceiver
{
    public static final String EXTRA_MODEL =  "video_model";

    ModelVideo video;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so that the player opens in
        // view.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        String file_name = intent.getStringExtra("file_name");
        // Defaults to 0 when the Intent carries no "id" extra.
        int id = intent.getIntExtra("id", 0);

        // Null when the Intent has no "video_model" extra.
        video = (ModelVideo) intent.getSerializableExtra(EXTRA_MODEL);

        System.out.println("onReceive.............................." + id);
        System.out.println("onReceive.............................." + video);

        if (Utility.createFile(file_name) != null)
        {
            Intent playerIntent = new Intent(context, VideoPlayerActivity.class);
            playerIntent.putExtra("video_id", video);
            // NEW_TASK is required because a receiver's Context is not an Activity; CLEAR_TOP
            // brings an existing player forward and removes the activities above it.
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playerIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        }
    }
}
