package app.sync;

import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorravio.client.base.CloudCore;
import com.blankj.utilcode.util.FileUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * For each record, either the local file is current or a download is queued. reportFinish gets 2
 * when a download opens and 3 when the file was already current.
 */
public final class Scheduler {

    public static final Scheduler INSTANCE = new Scheduler();
    private Scheduler() {}

    public static void scheduleAll(
            List<FileRecord> items,
            boolean forceReplace
    ) {
        // Null or empty input returns before persistAll, so nothing is persisted.
        if (items == null || items.isEmpty()) return;

        List<FileRecord> alreadyUpdated = new ArrayList<FileRecord>();

        for (FileRecord remote : items) {
            File localFile = remote.getFile();
            boolean fileMatches = localFile.exists();

            // 比对 MD5：本地 vs Remote 期望
            if (fileMatches) {
                // MD5 is computed only when the file exists. A missing file goes straight to
                // download.
                String localMd5 = FileUtils.getFileMD5ToString(localFile);
                fileMatches = Intrinsics.areEqual(remote.md5, localMd5);
            }

            if (!fileMatches) {
                PendingFile pending = new PendingFile(remote);
                if (forceReplace) {
                    // 强制覆盖：已在执行中的取消旧任务，删除本地文件
                    TaskPool pool = TaskPool.holderFactory.getInstance();
                    // Under TaskPool.lockObject, an active task for the same name is moved to
                    // state 16. Its files are deleted and its map entry is removed, so the check
                    // below queues the new task.
                    synchronized (TaskPool.lockObject) {
                        String fileName = pending.record.fileName;
                        DownloadTask existing = pool.tasks.get(fileName);
                        if (existing != null) {
                            if (existing.state.get() != 16) existing.setState(16);

                            PendingFile existingInfo = existing.pendingFile;
                            File fTarget = existingInfo.record.getFile();
                            if (fTarget.exists()) fTarget.delete();
                            if (existingInfo.tempFile.exists()) existingInfo.tempFile.delete();

                            pool.tasks.remove(fileName);
                        }
                    }
                }
                // 提交新下载任务
                TaskPool pool = TaskPool.holderFactory.getInstance();
                // onOpen persists, broadcasts and reports status 2, while onClose only persists.
                // Both act on the remote record captured here.
                Callbacks callbacks = new Callbacks() {
                    @Override
                    public void onOpen() {
                        FileManager.INSTANCE.persist(remote);
                        CloudCore.broadcastText(remote.fileName);
                        ReportLogger.reportFinish(remote.fileName, remote.md5,
                                SystemClock.elapsedRealtime() - remote.createTime, 2);
                    }

                    @Override
                    public void onClose() {
                        FileManager.INSTANCE.persist(remote);
                    }
                };

                String fileName = pending.record.fileName;
                DownloadTask existingTask = pool.tasks.get(fileName);
                // Without forceReplace, a task already queued for this name is kept and this
                // pending file is dropped.
                if (existingTask == null) {
                    DownloadTask task = new DownloadTask(pending, callbacks);
                    pool.tasks.put(fileName, task);
                    pool.executor.execute(task);
                }
                continue;
            }

            // 本地文件已是最新
            alreadyUpdated.add(remote);
            // Records that are already current are collected and persisted together in one
            // persistAll call after the loop.
            CloudCore.broadcastText(remote.fileName);
            ReportLogger.reportFinish(remote.fileName, remote.md5,
                    SystemClock.elapsedRealtime() - remote.createTime, 3);
        }

        // 持久化本地已是最新的文件记录
        FileManager.INSTANCE.persistAll(alreadyUpdated);
    }
}
