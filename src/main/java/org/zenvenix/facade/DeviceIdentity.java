/*
 * Builds a map holding a risk flag under "psrs" and a persisted random identifier under "psri",
 * regenerating and saving the identifier when the stored risk state differs from the current one
 * or when none is stored.
 */
package org.zenvenix.facade;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import org.zenvenix.facade.util.DeviceChecker;
import org.zenvenix.facade.util.IdEncoder;
import org.zenvenix.facade.util.PrefsStore;

/**
 * 设备更新身份类
 */
public class DeviceIdentity {
    private static final String IDENTITY_INFO = "pscci";
    private static final String RISK_CHANGE = "pscce";

	/**
	 * 设备更新身份信息
	 *
	 * @param app 上下文
	 * @return 更新的身份信息
	 */
	public static HashMap<String, String> getIdentityMap(Context app) {
		HashMap<String, String> result = new HashMap<>();
		boolean isRisky = DeviceChecker.isRiskyEnvironment(app);
		result.put("psrs", (isRisky ? "1" : "0"));
		boolean wasRisky = PrefsStore.getBoolean(app, RISK_CHANGE, false);
        String identityId = PrefsStore.getString(app, IDENTITY_INFO, null);
		boolean regenerated = false;
		// 风险状态变化时重新生成标识
		if (wasRisky != isRisky) {
            identityId = generateId();
			PrefsStore.putBoolean(app, RISK_CHANGE, isRisky);
			regenerated = true;
		}
		if (TextUtils.isEmpty(identityId)) {
            identityId = generateId();
			regenerated = true;
		}
		if (regenerated) {
			PrefsStore.putString(app, IDENTITY_INFO, identityId);
		}
		result.put("psri", identityId);
		return result;
	}

    private static String generateId() {
        return IdEncoder.encode(UUID.randomUUID().toString());
    }
}
