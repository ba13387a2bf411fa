package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads videos in the background, one task per video id. Progress and the finish call reach
 * the task's OnProgressDownloadInterface on the main thread. A complete file is added to the
 * favourites and announced by a notification whose tap opens the player.
 */
public class Downloader {

    /**
     * Only touched on the main thread: startAction, cancelTask and the tasks' onPostExecute.
     */
    private static HashMap<String, DownloadTask> downloadingTasksMap = new HashMap<>();
    private static OnDownloadingStartListener onDownloadingStartListener;

    public interface OnDownloadingStartListener {
        void onDownloadStart(ModelVideo model);
    }

    public static void setOnDownloadingStartListener(OnDownloadingStartListener listener) {
        onDownloadingStartListener = listener;
    }

    public static HashMap<String, DownloadTask> getDownloadingTasksMap() {
        return downloadingTasksMap;
    }

    public static DownloadTask getDownloadingTask(String id) {
        return downloadingTasksMap.get(id);
    }

    public static boolean isDownloadRunning(String id) {
        return downloadingTasksMap.containsKey(id);
    }

    /**
     * The task is in the map before the start listener runs, so the listener can hook its
     * progress before any is reported.
     */
    public static void startAction(ModelVideo model, int actionCode, DatabaseHandler db) {
        DownloadTask task = new DownloadTask(model, actionCode, db);
        downloadingTasksMap.put(model.getVideoID(), task);
        if (onDownloadingStartListener != null)
            onDownloadingStartListener.onDownloadStart(model);
        task.execute();
    }

    /**
     * Stops the task, which deletes its partial file once it sees the cancel.
     */
    public static void cancelTask(String id) {
        DownloadTask task = downloadingTasksMap.remove(id);
        if (task != null)
            task.cancel(true);
    }

    public static class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        private ModelVideo model;
        private int actionCode;
        private DatabaseHandler db;
        private String fileName;
        private OnProgressDownloadInterface onProgressDownloadInterface;

        DownloadTask(ModelVideo model, int actionCode, DatabaseHandler db) {
            this.model = model;
            this.actionCode = actionCode;
            this.db = db;
            // The same last path segment that VideoPlayerActivity looks the file up by.
            fileName = model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1);
        }

        public void setOnProgressDownloadInterface(OnProgressDownloadInterface onProgressDownloadInterface) {
            this.onProgressDownloadInterface = onProgressDownloadInterface;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File file = Utility.createFile(fileName);
            if (file == null)
                return false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(model.getVideoPath()).openConnection();
                // -1 when the server sends no length; progress then jumps from 0 to 100.
                int length = connection.getContentLength();
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long total = 0;
                int progress = 0;
                int count;
                publishProgress(0);
                while (!isCancelled() && (count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    if (length > 0 && total * 100 / length > progress) {
                        progress = (int) (total * 100 / length);
                        publishProgress(progress);
                    }
                }
                output.close();
                input.close();
                connection.disconnect();
                if (!isCancelled()) {
                    if (progress != 100)
                        publishProgress(100);
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A cancelled or failed download leaves no partial file behind.
            file.delete();
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (onProgressDownloadInterface != null)
                onProgressDownloadInterface.onProgress(values[0]);
        }

        /**
         * Not called for a cancelled task; cancelTask has already taken it out of the map.
         */
        @Override
        protected void onPostExecute(Boolean complete) {
            downloadingTasksMap.remove(model.getVideoID());
            if (complete) {
                db.addToFav(model);
                showNotification();
            }
            if (onProgressDownloadInterface != null)
                onProgressDownloadInterface.onFinish();
        }

        /**
         * The tap broadcasts to NotificationClickReceiver with the extras it reads. The intent names
         * the receiver, since implicit broadcasts do not reach manifest receivers on API 26+.
         */
        private void showNotification() {
            Context context = MyApplication.getContext();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                        MyApplication.ANDROID_CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
            }
            int id = model.getVideoID().hashCode();

            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.setAction(Constant.INTENT_FILTER_DOWNLOAD_COMPLETE);
            intent.putExtra(Constant.EXTRA_FILE_NAME, fileName);
            intent.putExtra("id", id);
            intent.putExtra(NotificationClickReceiver.EXTRA_MODEL, model);
            intent.putExtra(Constant.EXTRA_ACTION, actionCode);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new NotificationCompat.Builder(context, MyApplication.ANDROID_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(model.getTitle())
                    .setContentText("Download complete")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(id, notification);
        }
    }
}
