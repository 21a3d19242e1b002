/*
 * An in-memory copy of one row of the provider's account table, whose columns are prefixed ac_.
 * fromCursor reads a row. save logs out whoever was logged in, then inserts this object as a new
 * row and takes its row id. The update methods change the row that has this localId. logout and
 * clearAll reset the shared login state (loggedInCache, SessionStore, the stored supa number)
 * before touching the table, and both send the same logout broadcast.
 */
package org.n.account.core.sync;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.n.account.core.data.AccountBroadcast;
import org.n.account.core.data.DbProvider;
import org.n.account.core.data.ShareDataStore;
import org.n.account.core.net.AccountReporter;
import org.n.account.core.request.SessionStore;
import org.n.account.core.session.AccountSession;

public class Account {
    /**
     * The provider's row id; -1 until save or fromCursor sets it, and the update methods refuse to
     * run while it is negative.
     */
    public long localId = -1;

    /**
     * 账号ID
     */
    public String supaNo = null;

    /**
     * 账号UID
     */
    public String uid = null;

    /**
     * -1 until read or set; isLoginTypeEleven compares it with 11.
     */
    @SuppressLint("WrongConstant")
    public int loginType = -1;

    /**
     * 本账号的用户昵称
     */
    public String nickname = null;

    /**
     * 本账号的用户头像URL
     */
    public String pictureUrl = null;

    /**
     * accessToken
     */
    public String accessToken = null;

    /**
     * 账号状态
     */
    public int status = 0;
    /**
     * Starts at 2, which isExpired counts as an ended session; only 1 counts as active.
     */
    public int sessionStatus = 2;

    /**
     * 账号附加信息
     */
    public String extraInfo = null;

    public String identity = null;

    public long serverTime = -1;

    public String random = null;

    public String bgPictureUrl = null;

    public String sourceApp = null;
    /**
     * Stored in ac_vtoken, the column DbProvider's onUpgrade adds to an older database.
     */
    public String vToken;

    /**
     * 构造一个Account对象
     */
    public static Account fromCursor(Cursor cursor) {
        // The cursor must already be on a row that includes every column read below; a missing
        // column gives index -1 and that read fails.
        Account account = new Account();

        account.supaNo = cursor.getString(
                cursor.getColumnIndex("ac_supa_no"));

        account.uid = cursor.getString(
                cursor.getColumnIndex("ac_uid"));

        account.loginType = cursor.getInt(
                cursor.getColumnIndex("ac_login_type"));

        account.nickname = cursor.getString(
                cursor.getColumnIndex("ac_nickname"));

        account.pictureUrl = cursor.getString(
                cursor.getColumnIndex("ac_picture_url"));

        account.bgPictureUrl = cursor.getString(
                cursor.getColumnIndex("ac_bg_picture_url"));

        account.accessToken = cursor.getString(
                cursor.getColumnIndex("ac_accesstoken"));

        account.status = cursor.getInt(
                cursor.getColumnIndex("ac_status"));

        account.sessionStatus = cursor.getInt(
                cursor.getColumnIndex("ac_session_status"));

        // extraInfo lives in the ac_sid column.
        account.extraInfo = cursor.getString(
                cursor.getColumnIndex("ac_sid"));

        account.localId = cursor.getLong(
                cursor.getColumnIndex("_id"));
        account.sourceApp = cursor.getString(
                cursor.getColumnIndex("ac_source_app"));

        account.identity = cursor.getString(
                cursor.getColumnIndex("ac_identity"));

        account.serverTime = cursor.getLong(
                cursor.getColumnIndex("ac_servertime"));

        account.random = cursor.getString(
                cursor.getColumnIndex("ac_random"));
        
        account.vToken = cursor.getString(cursor.getColumnIndex("ac_vtoken"));
        return account;
    }

    /**
     * log out an account
     *
     * @param context context
     */
    public static void logout(Context context) {
        // All clearing steps share one try, so a failure skips the steps after it; the broadcast
        // below is outside and still sent.
        try {

            //清空缓存变量
            DbProvider.loggedInCache = null;
            AccountRequest.resetUserStates(context);
            //清掉sessionId
            SessionStore.getInstance().clear();
            //清掉supano
            ShareDataStore.saveSupaNo(context, "");

            ContentValues values = new ContentValues();
            // Only rows with status 4 are reset to 0; rows in any other state are left unchanged.
            values.put("ac_status", 0);
            context.getApplicationContext().getContentResolver()
                    .update(DbProvider.getAccountUri(context), values,
                            "ac_status=4", null);
        } catch (Exception ignore) {
        }
        // Outside the try, so listeners hear of the logout even when clearing failed.
        AccountBroadcast.send(context, "org.njord.account.action.LOGOUT");
    }

    /*
    注销账号的时候调用，会把本地的账户信息清除
     */
    public static void clearAll(Context context) {
        // A null context returns at once, with no broadcast.
        if (context == null) {
            return;
        }
        try {
            //清空缓存变量
            DbProvider.loggedInCache = null;
            //清掉sessionId
            SessionStore.getInstance().clear();
            //清掉supano
            ShareDataStore.saveSupaNo(context, "");
            AccountRequest.deleteAll(context);

            // Unlike logout, the account rows are deleted rather than reset.
            context.getApplicationContext().getContentResolver()
                    .delete(DbProvider.getAccountUri(context),null,null);

            // Inside the try here, so a failure in an earlier step suppresses the broadcast.
            AccountBroadcast.send(context, "org.njord.account.action.LOGOUT");

            // push db
            String dbName = "push_db";
            String authority = "content://" + context.getPackageName() + ".push.db";
            File db = context.getDatabasePath(dbName);
            // Push data is cleared only when its database file exists; the key-value and message
            // tables are both emptied.
            if (db.exists()) {
                Uri uri = Uri.parse(authority);
                // delete kv and push message data
                context.getContentResolver().delete(Uri.withAppendedPath(uri, "keyvalue"), null, null);
                context.getContentResolver().delete(Uri.withAppendedPath(uri, "push_messages"), null, null);
            }
        } catch (Exception ignore) {
        }
    }

    /** The session is over unless the server's last answer marked it active (1). */
    public boolean isExpired() {
        return sessionStatus != 1;
    }

    public boolean isLoginTypeEleven() {
        return 11 == loginType;
    }

    /**
     * save as a new account.
     *
     * @param context context
     * @return if insert into database succeed.
     */
    public boolean save(Context context, Account account) {
        // logout runs first, so the old session, the supa number and the status-4 rows are reset
        // before the insert.
        logout(context);

        //退出登录后还在临时态的需恢复普通登录态
        Account current = AccountSession.queryAccount(context);
        // The row is updated by its own localId, with its current status 4 as the condition.
        if(current!= null && current.status == 4){
            current.updateStatus(context, 0, current.status);
        }

        ContentValues values = new ContentValues();
        values.put("ac_supa_no", supaNo);
        values.put("ac_uid", uid);
        values.put("ac_login_type", loginType);
        values.put("ac_nickname", nickname);
        values.put("ac_picture_url", pictureUrl);
        values.put("ac_bg_picture_url", bgPictureUrl);
        values.put("ac_accesstoken", accessToken);
        values.put("ac_status", status);
        values.put("ac_session_status", sessionStatus);
        values.put("ac_sid", extraInfo);
        values.put("ac_identity", identity);
        values.put("ac_servertime", serverTime);
        values.put("ac_random", random);
        // An empty sourceApp is stored as this app's package name.
        values.put("ac_source_app", TextUtils.isEmpty(sourceApp) ?
                context.getPackageName() : sourceApp);
        values.put("ac_vtoken", vToken);
        Uri uri = null;
        try {
            // Any exception from the insert is swallowed; uri then stays null and save answers
            // false without touching the cache.
            uri = context.getContentResolver()
                    .insert(DbProvider.getAccountUri(context), values);
        } catch (Exception ignore) {
        }
        if (uri != null) {
            // Only a completed insert marks the cache as logged in and stores the new supa number.
            DbProvider.loggedInCache = true;
            ShareDataStore.saveSupaNo(context, supaNo);
            final List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() >= 2) {
                // Example: .../account/42 has the segments [account, 42], so localId becomes 42;
                // the success report is sent only on this path.
                localId = Long.parseLong(segments.get(1));
                AccountReporter.INSTANCE.reportSuccess(loginType, account);
                return true;
            }
        }

        return false;
    }


    /**
     * 只更新vtoken
     */
    public boolean updateVToken(Context context) {
        // Without a row id no row can be matched, so the answer is false.
        if (localId < 0) {
            return false;
        }
        ContentValues value = new ContentValues();
        // An empty vToken is not written, which leaves nothing to update and gives false.
        if (!TextUtils.isEmpty(vToken)) {
            value.put("ac_vtoken", vToken);
        }
        int updated = 0;
        if (value.size() > 0) {
            updated = context.getContentResolver()
                    .update(DbProvider.getAccountUri(context),
                            value,
                            "" + localId ,
                            null);
        }
        return updated > 0;
    }


    /**
     * 更新账号状态
     */
    public boolean updateStatus(Context context, int status, int originalStatus) {
        if (localId < 0) {
            return false;
        }
        // Only the statuses 0 and 4 are written; any other value is ignored.
        if (status == 0 || status == 4) {
            //update database by its localId.
            ContentValues value = new ContentValues();
            value.put("ac_status", status);
            // A non-negative originalStatus adds a condition on the current ac_status, so the row
            // changes only while it still holds that value.
            if (originalStatus >= 0) {
                context.getContentResolver()
                        .update(DbProvider.getAccountUri(context),
                                value, "" +
                                        localId + " and " + "ac_status" + "="
                                        + originalStatus,
                                null);
            } else {
                context.getContentResolver()
                        .update(DbProvider.getAccountUri(context),
                                value,
                                "" + localId,
                                null);
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "Account{" +
                "mLocalId=" + localId +
                "" + supaNo + '\'' +
                "/nmLoginType=" + loginType +
                "/nmNickName='" + nickname + '\'' +
                "/nmPictureUrl='" + pictureUrl + '\'' +
                "/nmAccessToken='" + accessToken + '\'' +
                "/nmAccountStatus=" + status +
                "/nmSessionStatus=" + sessionStatus +
                "" + extraInfo + '\'' +
                "/nmIdentity='" + identity + '\'' +
                "/nmServerTime=" + serverTime +
                "/nmRandom='" + random +
                "";
    }

}
