/*
 * Performs one user tag refresh. It returns early when offline, logs a start event, and runs a
 * UserTagRequest through RequestExecutor. If the response succeeds with keywords whose crc32
 * differs from the saved one, it replaces the stored keywords and broadcasts an update. Start and
 * end events go to StatsLogger with the schedule time, source, text and result code. The Boolean
 * result is true whenever the response code is 0, and UserTagManager uses it to choose between a
 * regular interval and a retry delay.
 */
package org.teltabex.xut.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;

import java.util.Map;
import java.util.concurrent.Callable;

import org.teltabex.xut.TagBroadcasts;
import org.teltabex.xut.TagConfig;
import org.homeplanet.sharedpref.SharedPref;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.net.NetworkUtils;
import org.usertag.sdk.net.UserTagData;
import org.usertag.sdk.net.UserTagParser;
import org.usertag.sdk.net.UserTagRequest;
import org.usertag.sdk.stats.StatsLogger;
import org.galsatia.RequestExecutor;
import org.galsatia.Result;

public class UserTagJob implements Callable<Boolean> {

    private Data inputData;
    UserTagJob(Data inputData) {
        this.inputData = inputData;
    }

    /**
     * Writes the token and crc32 first, then clears and rewrites the whole keyword preference
     * file, so keys missing from the new set are dropped.
     */
    private void saveKeywords(Context context, UserTagData userTag) {
        Bundle basicInfo = new Bundle();
        if (userTag.token != null){
            basicInfo.putString("n_token", userTag.token);
        }
        basicInfo.putInt("n_key_word_crc32", userTag.crc32);
        SharedPref.putAll(context, "loki_zc_pref", basicInfo);

        SharedPref.clear(context, "loki_kws_pref");

        Bundle newPrefs = new Bundle();
        for (Map.Entry<String, String> entry : userTag.keywords.entrySet()) {
            newPrefs.putString(entry.getKey(), entry.getValue());
        }

        SharedPref.putAll(context, "loki_kws_pref", newPrefs);

    }

    public Boolean runJob() {
        Context context = Sdk.getContext();
        boolean noNetwork = !NetworkUtils.isNetworkAvailable(context);
        boolean result = false;
        if (noNetwork) {
            // No network counts as failure, so the manager schedules a retry; no start or end
            // event is logged.
            return result;
        }

        Bundle extra = new Bundle();
        extra.putString("name_s", "eStart");
        if (inputData != null) {
            extra.putLong("schedule_time_l", inputData.getLong("schedule_time_l", 0));
            extra.putString("from_source_s", inputData.getString("from_source_s"));
        }

        StatsLogger.Events.log(extra);

        TagConfig config = UserTagManager.getInstance().getConfig();
        Result<UserTagData> resp = new RequestExecutor<>(context,
                new UserTagRequest(context, config), new UserTagParser(context)).execute();

        Bundle logInfo = new Bundle();
        // Code 0 counts as success even without keywords; only a changed keyword set touches
        // storage.
        if(resp.code == 0){
            result = true;

            if (resp.data != null && resp.data.keywords != null && !resp.data.keywords.isEmpty()){
                UserTagData data = resp.data;
                logInfo.putString("text_s", data.text);

                int crc32 = data.crc32;
                int savedCrc32 = SharedPref.getInt(context, "loki_zc_pref", "n_key_word_crc32", 0);
                // An equal crc32 means the set is unchanged, so storage and listeners are left
                // alone. With nothing saved, the default 0 is compared, so a response whose crc32
                // is 0 counts as unchanged.
                if(crc32 ==  savedCrc32)
                    logInfo.putString("crc32_change_s", "false");
                else{
                    logInfo.putString("crc32_change_s", "true");

                    StatsLogger.logKeywords(data.keywords);
                    saveKeywords(context, resp.data);

                    Intent intent = new Intent(TagBroadcasts.ACTION_TAGS_UPDATED);
                    // setPackage limits the broadcast to this app's own receivers.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }

            }else if(resp.data != null){
                logInfo.putString("text_s", resp.data.text);
            }
        }

        logInfo.putString("name_s", "eEnd");
        logInfo.putString("result_code_s", resp.code + "");
        StatsLogger.Events.log(logInfo);

        return result;
    }

    @Override
    public Boolean call() throws Exception {
        return runJob();
    }
}
