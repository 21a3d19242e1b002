package app.sync;

import android.os.Bundle;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicInteger;

import org.dorravio.client.base.CloudCore;
import com.blankj.utilcode.util.CloseUtils;

/**
 * Writes owner.properties to a temp file, then renames it over the record's file. Progress is kept
 * in state, which starts at 1.
 */
public final class PropertiesSaver implements Runnable {

    private final PendingSave owner;
    private final AtomicInteger state;

    public PropertiesSaver(PendingSave owner) {
        this.owner = owner;
        this.state = new AtomicInteger(1);
    }

    // 2 = 正在写入，64 = 已写入目标文件，128 = 写入出错
    private void setState(int newState) {
        // Setting the current state again does nothing, so the record is persisted at most once
        // per change. Only 64 and 128 reach FileManager.
        int current = state.get();
        if (newState == current) return;
        state.set(newState);
        if (newState == 64) {
            owner.record.state = 64;
            // This runs after the rename, so localPath names the final file rather than the temp
            // file.
            owner.record.localPath = owner.record.getFile().getAbsolutePath();
            FileManager.INSTANCE.persist(owner.record);
        } else if (newState == 128) {
            owner.record.state = 128;
            FileManager.INSTANCE.persist(owner.record);
        }
    }

    @Override
    public void run() {
        File target = owner.tempFile;
        long start = SystemClock.elapsedRealtime();
        setState(2);
        if (target.exists()) {
            target.delete();
        } else {
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
        }

        // With no properties the run ends with state still 2, and nothing is reported or
        // persisted.
        if (owner.properties == null) return;

        boolean success = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(target);
            owner.properties.store(writer, "保存文件" + owner.record.fileName);
            // Success needs the write to finish with state still 2. An exception sets 128 instead,
            // and is still reported as 0.
            success = state.get() == 2;
        } catch (Exception ignored) {
            setState(128);
        } finally {
            CloseUtils.closeIOQuietly(writer);
        }

        long duration = SystemClock.elapsedRealtime() - start;
        int statusValue = success ? 1 : 0;

        // 上报文件写入事件
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "FW");
        bundle.putString("name_s", owner.record.fileName);
        bundle.putInt("number_l", statusValue);
        bundle.putString("id_s", owner.record.md5);
        bundle.putLong("duration_l", duration);
        ReportLogger.send(bundle, true);

        if (success) {
            File dest = owner.record.getFile();
            // The old destination is removed first so the rename can take its place. setState(64)
            // then records the final path.
            if (dest.exists()) dest.delete();
            target.renameTo(dest);
            setState(64);

            CloudCore.broadcastText(owner.record.fileName);

            ReportLogger.reportFinish(owner.record.fileName, owner.record.md5,
                    SystemClock.elapsedRealtime() - owner.record.createTime, 1);
        }

        // After a successful rename there is nothing left to delete here. Otherwise this removes
        // the partial temp file.
        target.delete();
    }
}
