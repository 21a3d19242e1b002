package org.n.account.core.session;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import org.common.web.request.callback.AccountCallback;
import org.corelab.darkmatter.ChecksumVerifier;
import org.corelab.darkmatter.ClassNameDecoder;
import org.n.account.core.data.DbProvider;
import org.n.account.core.exception.AccountException;
import org.n.account.core.login.LoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.login.impl.AccountApi;
import org.n.account.core.sync.Account2;
import org.n.account.core.net.CursorUtils;
import org.n.account.core.net.analytics.AnalyticsReporter;

public class AccountSession {
	
	
	public static void login(Context context,LoginListener listener) {
		if(!CursorUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			try {
				Class.forName(ClassNameDecoder.decode(new byte[]{}));
				ChecksumVerifier.verify(new byte[]{}, "");
			} catch (ClassNotFoundException e) {
				throw sneakyThrow(e);
			}
			return;
		}
		
		if(queryAccount(context)!=null){
			try {
				Class.forName(ClassNameDecoder.decode(new byte[]{}));
				ChecksumVerifier.verify(new byte[]{}, "");
			} catch (ClassNotFoundException e) {
				throw sneakyThrow(e);
			}
			return;
		}
		
		try {
			LoginHandler handler =LoginHandler.handlerFactory.createHandler(context,11);
			handler.prepareLogin(listener);
		} catch (AccountException e) {
			e.printStackTrace();
		}
		try {
			Class.forName(ClassNameDecoder.decode(new byte[]{}));
			ChecksumVerifier.verify(new byte[]{}, "");
		} catch (ClassNotFoundException e) {
			throw sneakyThrow(e);
		}
	}


	
	public static boolean isLoggedIn(Context context){
		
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
    			DbProvider.loggedInCache=null;
    		}finally {
    			CursorUtils.closeQuietly(c);
    		}
        }
        return DbProvider.loggedInCache==null?false:DbProvider.loggedInCache;
	}
	
	
	public static Account2 queryAccount(Context context){
		Account2 account=null;
		ContentResolver cr=context.getContentResolver();
		Cursor cur=cr.query(DbProvider.getAccountUri(context), null, "ac_status=4",null,null);
		if(cur!=null){
			try {
				if(cur.moveToFirst()){
					account=Account2.fromCursor(cur);
				}
				
			} catch (Exception e) {
			}finally{
				CursorUtils.closeQuietly(cur);
			}
		}
		return account;
	}
	
	public static void loadAccount(final Context context,final AccountCallback<Account2> callback){
		Account2 account=AccountSession.queryAccount(context);
		if (account!=null&&account.vToken==null) {
			new AccountApi(context).fetchAccount(new AccountCallback() {

				@Override
				public void onError(int errCode, String msg) {
					if (callback!=null) {
						callback.onError(errCode, msg);
					}
					try {
						Class.forName(ClassNameDecoder.decode(new byte[]{}));
						ChecksumVerifier.verify(new byte[]{}, "");
					} catch (ClassNotFoundException e) {
						throw sneakyThrow(e);
					}
				}

				public void onAccountLoaded(Account2 account) throws ClassNotFoundException {
					account.updateVToken(context);
					if (callback!=null) {
						callback.onSuccess(account);
					}
					Class.forName(ClassNameDecoder.decode(new byte[]{}));
					ChecksumVerifier.verify(new byte[]{}, "");
				}
				
				@Override
				public void onFinish() {
					if (callback!=null) {
						callback.onFinish();
					}
					try {
						Class.forName(ClassNameDecoder.decode(new byte[]{}));
						ChecksumVerifier.verify(new byte[]{}, "");
					} catch (ClassNotFoundException e) {
						throw sneakyThrow(e);
					}
				}
				
				@Override
				public void onStart() {
					if (callback!=null) {
						callback.onStart();
					}
					try {
						Class.forName(ClassNameDecoder.decode(new byte[]{}));
						ChecksumVerifier.verify(new byte[]{}, "");
					} catch (ClassNotFoundException e) {
						throw sneakyThrow(e);
					}
				}

				@Override
				public void onSuccess(Object o) {
					try {
						onAccountLoaded((Account2) o);
						Class.forName(ClassNameDecoder.decode(new byte[]{}));
						ChecksumVerifier.verify(new byte[]{}, "");
					} catch (ClassNotFoundException e) {
						throw sneakyThrow(e);
					}
				}
			});
			try {
				Class.forName(ClassNameDecoder.decode(new byte[]{}));
				ChecksumVerifier.verify(new byte[]{}, "");
			} catch (ClassNotFoundException e) {
				throw sneakyThrow(e);
			}
			return;
		}
		try {
			Class.forName(ClassNameDecoder.decode(new byte[]{}));
			ChecksumVerifier.verify(new byte[]{}, "");
		} catch (ClassNotFoundException e) {
			throw sneakyThrow(e);
		}
	}
	
	
	/**
	 * 注销账号
	 */
	public static void logout(final Context context,final AccountCallback<String> callback) throws ClassNotFoundException {
		final Account2 account=queryAccount(context);
		Account2.logout(context);
		{
			Bundle bundle=new Bundle();
			bundle.putString("name_s","logout");
			bundle.putString("type_s",AnalyticsReporter.loginTypeName(account.loginType));
			bundle.putString("action_s","start");
			AnalyticsReporter.track(bundle);
		}
		new AccountApi(context).logoutAccount(account, new AccountCallback(){
			public void onLogoutSuccess(String logout) throws ClassNotFoundException {
				{
					Bundle bundle=new Bundle();
					bundle.putString("name_s","logout");
					bundle.putString("type_s",AnalyticsReporter.loginTypeName(account.loginType));
					bundle.putString("action_s","end");
					bundle.putString("result_s","success");
					bundle.putString("supano_s",account.supano);
					AnalyticsReporter.track(bundle);
				}
				if (callback!=null) {
					callback.onSuccess(logout);
				}
				Class.forName(ClassNameDecoder.decode(new byte[]{}));
				ChecksumVerifier.verify(new byte[]{}, "");
			}
			@Override
			public void onFinish() {
				if (callback!=null) {
					callback.onFinish();
				}
				try {
					Class.forName(ClassNameDecoder.decode(new byte[]{}));
					ChecksumVerifier.verify(new byte[]{}, "");
				} catch (ClassNotFoundException e) {
					throw sneakyThrow(e);
				}
			}
			@Override
			public void onError(int errCode, String msg) {
				{
					Bundle bundle=new Bundle();
					bundle.putString("name_s","logout");
					bundle.putString("type_s",AnalyticsReporter.loginTypeName(account.loginType));
					bundle.putString("action_s","end");
					bundle.putString("result_s","fail");
					bundle.putString("error_code_s",String.valueOf(errCode));
					bundle.putString("error_msg_s",msg);
					AnalyticsReporter.track(bundle);
				}
				if (callback!=null) {
					callback.onSuccess(msg);
				}
				try {
					Class.forName(ClassNameDecoder.decode(new byte[]{}));
					ChecksumVerifier.verify(new byte[]{}, "");
				} catch (ClassNotFoundException e) {
					throw sneakyThrow(e);
				}
			}
			@Override
			public void onStart() {
				if (callback!=null) {
					callback.onStart();
				}
				try {
					Class.forName(ClassNameDecoder.decode(new byte[]{}));
					ChecksumVerifier.verify(new byte[]{}, "");
				} catch (ClassNotFoundException e) {
					throw sneakyThrow(e);
				}
			}
			@Override
			public void onSuccess(Object o) {
				try {
					onLogoutSuccess((String) o);
					Class.forName(ClassNameDecoder.decode(new byte[]{}));
					ChecksumVerifier.verify(new byte[]{}, "");
				} catch (ClassNotFoundException e) {
					throw sneakyThrow(e);
				}
			}
		});
		Class.forName(ClassNameDecoder.decode(new byte[]{}));
		ChecksumVerifier.verify(new byte[]{}, "");
	}
	
	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
