/*
 * Starts track downloads through a ThinDownloadManager, keeps the list of known downloads, and
 * reports each task's state through sticky EventBus posts of DownloadBean. startDownload replaces
 * any earlier entry for the track, deletes the file at the destination, queues a task, maps the
 * task id to the track in taskTracks, and shows an indeterminate notification under that id. The
 * shared listener looks tracks up by task id to record progress, completion or failure and moves
 * mapped tracks to the end of the list; on completion or failure it also saves the list and
 * cancels the notification. getInstance gives the single shared instance.
 */
package swirl.dl.music.archive.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import swirl.dl.music.archive.App;
import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.business.MainActivity;
import swirl.dl.music.archive.model.DownloadBean;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.utils.ToastUtils;

public class DownloadManager {
    private static volatile DownloadManager instance;
    private String channelId = "1002";
    private String channelName = "Download Video";
    /**
     * Keys are the ids returned by downloader.add(task) in startDownload; an entry stays after its
     * task ends until the same track is restarted or removed.
     */
    private volatile Map<Integer, Track> taskTracks = new HashMap<>();
    /**
     * Copy of taskTracks' values, rebuilt before each reorder of tracks.
     */
    private List<Track> snapshotTracks = new ArrayList<>();
    /**
     * The list getReversedTracks and getTrackList expose; loaded from SettingsStore on
     * construction and saved back only by the completion and failure callbacks.
     */
    private ArrayList<Track> tracks = new ArrayList<>();

    DownloadStatusListenerV1 downloadListener = new DownloadStatusListenerV1() {
        /**
         * This method is triggered when connection is Downloaded successfully
         *
         * @param task task
         */
        @Override
        public final void onDownloadComplete(DownloadRequest task) {
            // The notification was posted under the task id in startDownload, so the same id
            // removes it; this happens even for a task that is no longer mapped.
            notificationManager.cancel(task.getDownloadId());

            // A task dropped by removeTrack or by a restart of its track is no longer mapped, so a
            // callback that still arrives for it changes nothing.
            if (taskTracks.get(task.getDownloadId()) == null) {
                return;
            }

            taskTracks.get(task.getDownloadId()).downloadStats = 2;
            snapshotTracks = new ArrayList<>(taskTracks.values());
            // Moves every mapped track, matched by equals, to the end of tracks: with tracks [A,
            // B, C] and B mapped, the list becomes [A, C, B], so getReversedTracks lists B first.
            tracks.removeAll(snapshotTracks);
            tracks.addAll(snapshotTracks);
            // startDownload and removeTrack do not save, so the stored copy changes only when a
            // task completes or fails.
            SettingsStore.saveDownloadTracks(tracks);
            SettingsStore.finishedDownloads = SettingsStore.finishedDownloads + 1;
            DownloadBean bean = new DownloadBean();
            bean.status = 2;
            bean.progress = 100;
            bean.bean = taskTracks.get(task.getDownloadId());
            // Posted sticky so a subscriber that registers later still receives the latest status;
            // startDownload posts status 0, onProgress 1, this callback 2 and the failure callback
            // 3.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(bean);
        }

        @Override
        public final void onDownloadFailed(DownloadRequest task) {
            notificationManager.cancel(task.getDownloadId());

            if (taskTracks.get(task.getDownloadId()) == null) {
                return;
            }

            taskTracks.get(task.getDownloadId()).downloadStats = 3;

            snapshotTracks = new ArrayList<>(taskTracks.values());
            tracks.removeAll(snapshotTracks);
            tracks.addAll(snapshotTracks);
            SettingsStore.saveDownloadTracks(tracks);
            DownloadBean bean = new DownloadBean();
            bean.status = 3;
            bean.progress = 0;
            bean.bean = taskTracks.get(task.getDownloadId());
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(bean);
        }

        /**
         * This function is triggered when there is progress
         * @param task task
         * @param progress progress
         */
        @Override
        public final void onProgress(DownloadRequest task, int progress) {
            if (taskTracks.get(task.getDownloadId()) == null) {
                return;
            }

            // Drops any value not above the stored one: startDownload stores 0, so a first report
            // of 0 posts nothing, and a repeated 40 after 40 is dropped too.
            if (progress <= taskTracks.get(task.getDownloadId()).progress) {
                return;
            }

            // Nothing is saved here; only the in-memory track and the sticky event carry the
            // progress.
            taskTracks.get(task.getDownloadId()).downloadStats = 1;
            taskTracks.get(task.getDownloadId()).progress = progress;

            DownloadBean bean = new DownloadBean();
            bean.status = 1;
            bean.progress = progress;
            bean.bean = taskTracks.get(task.getDownloadId());
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(bean);
        }

    };
    private ThinDownloadManager downloader = new ThinDownloadManager();
    NotificationManager notificationManager;

    private DownloadManager() {
        // Reads the notification service through App.getInstance(), so the application instance
        // must exist before the first getInstance call.
        notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // A null from SettingsStore leaves the list empty.
        if (SettingsStore.getDownloadTracks() != null) {
            tracks.addAll(SettingsStore.getDownloadTracks());
        }
    }

    /**
     * The volatile field and the second null check inside the lock make concurrent first calls
     * build only one instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores a null track or an empty file URL. A track already in the list is replaced, and any
     * task mapped to it is passed to downloader.cancel and unmapped (first match only). A finished
     * track is rejected with a toast unless its channel is 6.
     */
    public final void startDownload(Track track, TrackAdapter.TrackSelectListener listener) {
        if (track == null || TextUtils.isEmpty(track.getFileUrl())) {
            return;
        }


        // indexOf uses Track.equals, so a different Track object equal to a listed one counts as
        // the same entry.
        int index = tracks.indexOf(track);
        if (index >= 0) {
            if (track.channel != 6) {
                if (tracks.get(index).downloadStats == 2) {
                    ToastUtils.showShort("The song is already downloaded");
                    return;
                }
            }
            tracks.remove(index);
            for (Iterator<Map.Entry<Integer, Track>> it = taskTracks.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, Track> item = it.next();
                int taskId = item.getKey();
                if (item.getValue().equals(track)) {
                    downloader.cancel(taskId);
                    it.remove();
                    break;
                }
            }
        }

        String downloadDir = getDownloadDir();
        // The destination is the download directory plus the track's valid file name, so
        // restarting a track reuses the same path and deletes it first.
        Uri uri = Uri.parse(downloadDir + File.separator + track.getValidFileName());

        if (uri == null) {
            ToastUtils.showShort("Sdcard not mounted……");
            return;
        }

        String path = uri.getPath();
        try {
            File file = new File(path);
            if (file.exists()) {
                // Deleting first means the new task starts on a fresh file instead of an existing
                // one.
                file.delete();
            }
        } catch (Throwable e) {
            // a stale file that cannot be removed is ignored
        }

        // The listener hears about the track before the task is queued.
        if (listener != null) {
            listener.onTrackSelected(track);
        }


        Uri videoUri = Uri.parse(track.getFileUrl());
        // Each request sends Connection: close, uses the library's default retry policy and runs
        // at high priority.
        DownloadRequest task = new DownloadRequest(videoUri).setRetryPolicy(new DefaultRetryPolicy()).setDestinationURI(uri).setPriority(DownloadRequest.Priority.HIGH).setDownloadContext(App.getInstance()).addCustomHeader("Connection", "close").setStatusListener(downloadListener);
        // The returned id keys taskTracks, the notification and every listener lookup for this
        // task.
        final int id = downloader.add(task);

        ToastUtils.showShort("Downloading……");
        track.location = downloadDir;
        track.fileName = uri.getLastPathSegment();
        track.progress = 0;
        track.downloadStats = 1;
        taskTracks.put(id, track);
        snapshotTracks = new ArrayList<>(taskTracks.values());
        tracks.removeAll(snapshotTracks);
        tracks.addAll(snapshotTracks);
        DownloadBean bean = new DownloadBean();
        bean.status = 0;
        bean.progress = 0;
        bean.bean = track;
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(bean);


        Intent intent = new Intent(App.getInstance(), MainActivity.class)
                .setAction(Intent.ACTION_MAIN);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every download notification share one
        // PendingIntent that opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bmp = BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), "DownloadMP3")
                .setContentIntent(pendingIntent)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(bmp)
                .setContentTitle("Downloading")
                .setContentText("Click to Download Page")
                .setChannelId(channelId);

        // Notification channels exist only from Android O; creating the same channel id again on
        // later calls is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        // The bar stays indeterminate; the notification is never updated with progress and the
        // listener cancels it when the task ends.
        builder.setProgress(0, 0, true);
        notificationManager.notify(id, builder.build());
    }

    public static String getDownloadDir() {
        // Creates the directory under external storage on first use and returns its absolute path
        // whether or not mkdirs succeeded.
        File dir = new File(Environment.getExternalStorageDirectory(), "downloadmp3");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getCutDir() {
        // The cut subdirectory of the download directory, created the same way.
        File dir = new File(Environment.getExternalStorageDirectory(), "downloadmp3/cut");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Returns a reversed copy, last-moved track first, so callers can change it without touching
     * tracks.
     */
    public final ArrayList<Track> getReversedTracks() {
        if (tracks == null) {
            return new ArrayList<>();
        }
        ArrayList<Track> list = new ArrayList<>();
        list.addAll(tracks);
        Collections.reverse(list);
        return list;
    }

    /**
     * Removes the track by equals, then cancels and unmaps the first task mapped to it; the saved
     * list is not updated here.
     */
    public final void removeTrack(Track track) {
        if (tracks != null) {
            tracks.remove(track);
        }

        for (Iterator<Map.Entry<Integer, Track>> it = taskTracks.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Track> item = it.next();
            int taskId = item.getKey();
            if (item.getValue().equals(track)) {
                downloader.cancel(taskId);
                it.remove();
                break;
            }
        }

    }

    /**
     * Unlike getReversedTracks, this returns the live list, so a caller's changes alter the
     * manager's state.
     */
    public final ArrayList<Track> getTrackList() {
        if (tracks == null) {
            return new ArrayList<>();
        }
        return tracks;
    }
}
