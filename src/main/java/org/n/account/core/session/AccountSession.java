/*
 * Static helpers for account state, each reading the account row whose ac_status is 4 through the
 * content provider URI from DbProvider. login starts a login handler only when no such row exists,
 * and isLoggedIn caches whether one exists in the shared DbProvider.loggedInCache field.
 * loadAccount and logout first read that row with queryAccount, then call AccountApi
 * asynchronously and pass its events on to the caller's Callback. logout also sends start and end
 * tracking bundles through AccountReporter.
 */
package org.n.account.core.session;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import org.zenvenix.core.api.task.Callback;
import org.n.account.core.data.DbProvider;
import org.n.account.core.exception.AccountException;
import org.n.account.core.login.LoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.login.impl.AccountApi;
import org.n.account.core.sync.Account;
import org.n.account.core.net.CursorUtils;
import org.n.account.core.net.AccountReporter;

public class AccountSession {
	
	
	/**
	 * Returns without effect below Honeycomb or when an account row already exists; handler
	 * creation errors only print a stack trace, so the listener is never told.
	 */
	public static void login(Context context,LoginListener listener) {
		if(!CursorUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			return;
		}
		
		if(queryAccount(context)!=null){
			return;
		}
		
		try {
			LoginHandler handler =LoginHandler.HandlerFactory.createHandler(context,11);
			handler.prepareLogin(listener);
		} catch (AccountException e) {
			e.printStackTrace();
		}
	}


	
	public static boolean isLoggedIn(Context context){
		
		// Null means unknown, so the query runs only then; once true or false is stored, later
		// calls return it without querying.
		if(DbProvider.loggedInCache==null){
        	Cursor c = null;
    		try {
    			c = context.getContentResolver().query(DbProvider.getAccountUri(context),
    					null, "ac_status=4",
    					null,null);
    			if(c!=null&&c.moveToFirst()){
    				DbProvider.loggedInCache=true;
    			}else{
    				DbProvider.loggedInCache=false;
    			}
    		} catch (Exception e) {
    			// A failed query leaves the cache unknown, so the next call retries while this one
    			// returns false.
    			DbProvider.loggedInCache=null;
    		}finally {
    			CursorUtils.closeQuietly(c);
    		}
        }
        return DbProvider.loggedInCache==null?false:DbProvider.loggedInCache;
	}
	
	
	/**
	 * Returns null when the cursor is null, has no rows, or Account.fromCursor throws, since that
	 * exception is swallowed.
	 */
	public static Account queryAccount(Context context){
		Account account=null;
		ContentResolver cr=context.getContentResolver();
		Cursor cur=cr.query(DbProvider.getAccountUri(context), null, "ac_status=4",null,null);
		if(cur!=null){
			try {
				if(cur.moveToFirst()){
					account=Account.fromCursor(cur);
				}
				
			} catch (Exception e) {
			}finally{
				CursorUtils.closeQuietly(cur);
			}
		}
		return account;
	}
	
	public static void loadAccount(final Context context,final Callback<Account> callback){
		Account account=AccountSession.queryAccount(context);
		// Only an account lacking vToken takes the asynchronous path, which fetches a cookie and
		// then stores the token before success is reported.
		if (account!=null&&account.vToken==null) {
			new AccountApi(context).retrieveCookie(new Callback() {

				@Override
				public void onError(int errCode, String msg) {
					if (callback!=null) {
						callback.onError(errCode, msg);
					}
				}

				public void onAccountLoaded(Account account) {
					account.updateVToken(context);
					if (callback!=null) {
						callback.onSuccess(account);
					}
				}
				
				@Override
				public void onFinish() {
					if (callback!=null) {
						callback.onFinish();
					}
				}
				
				@Override
				public void onStart() {
					if (callback!=null) {
						callback.onStart();
					}
				}

				@Override
				public void onSuccess(Object o) {
					// Assumes AccountApi passes an Account here.
					onAccountLoaded((Account) o);
				}
			});
			return;
		}
		// Synchronous path: onSuccess or onError(-4113, ""), then onFinish, with no onStart.
		if (callback!=null) {
			if (account!=null) {
				callback.onSuccess(account);
			} else {
				callback.onError(-4113, "");
			}
			callback.onFinish();
		}
	}
	
	
	/**
	 * 注销账号
	 */
	public static void logout(final Context context,final Callback<String> callback) {
		// Captured before Account.logout runs, so tracking and the remote logout use this object
		// whatever the local logout changes.
		final Account account=queryAccount(context);
		Account.logout(context);
		// With no account the caller gets onError(-4113, "") but no onFinish, unlike loadAccount.
		if (account==null) {
			if (callback!=null) {
				callback.onError(-4113, "");
			}
			return;
		}
		{
			Bundle bundle=new Bundle();
			bundle.putString("name_s","logout");
			bundle.putString("type_s",AccountReporter.INSTANCE.getLoginTypeName(account.loginType));
			bundle.putString("action_s","start");
			AccountReporter.INSTANCE.track(bundle);
		}
		// Success and failure both send an end event carrying the result before forwarding to the
		// callback.
		new AccountApi(context).logout(account, new Callback(){
			public void onLogoutSuccess(String logout) {
				{
					Bundle bundle=new Bundle();
					bundle.putString("name_s","logout");
					bundle.putString("type_s",AccountReporter.INSTANCE.getLoginTypeName(account.loginType));
					bundle.putString("action_s","end");
					bundle.putString("result_s","success");
					bundle.putString("supano_s",account.supaNo);
					AccountReporter.INSTANCE.track(bundle);
				}
				if (callback!=null) {
					callback.onSuccess(logout);
				}
			}
			@Override
			public void onFinish() {
				if (callback!=null) {
					callback.onFinish();
				}
			}
			@Override
			public void onError(int errCode, String msg) {
				{
					Bundle bundle=new Bundle();
					bundle.putString("name_s","logout");
					bundle.putString("type_s",AccountReporter.INSTANCE.getLoginTypeName(account.loginType));
					bundle.putString("action_s","end");
					bundle.putString("result_s","fail");
					bundle.putString("error_code_s",String.valueOf(errCode));
					bundle.putString("error_msg_s",msg);
					AccountReporter.INSTANCE.track(bundle);
				}
				if (callback!=null) {
					callback.onError(errCode, msg);
				}
			}
			@Override
			public void onStart() {
				if (callback!=null) {
					callback.onStart();
				}
			}
			@Override
			public void onSuccess(Object o) {
				// Assumes AccountApi passes a String here.
				onLogoutSuccess((String) o);
			}
		});
	}
	
	
}
