/*
 * Calls onCanShow when a fetched deductTime falls on today, then stores a flag so later calls
 * return early. Three gates run first: a remote config int must equal 1, the module config must
 * enable cycle pay, and the stored flag must be false.
 */
package com.brilaria.lazyprofit.vip

import com.brilaria.lazyprofit.IapModule
import com.brilaria.lazyprofit.config.HostConfig
import com.brilaria.lazyprofit.payment.BaseInfoRequest
import com.brilaria.lazyprofit.payment.DateUtils
import com.brilaria.lazyprofit.presenter.BasePresenter
import com.brilaria.lazyprofit.util.PrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dorravio.client.RemoteConfig
import org.zenvenix.facade.Sdk

class CyclePayChecker : BasePresenter() {

    fun checkAndShowCyclePay(onCanShow: () -> Unit) {
        // A missing key yields the default 1, so only an explicit other value disables this.
        if (RemoteConfig.getInt("Ba4BmD0",1) != 1) return
        if(!IapModule.instance.config.isCyclePayEnabled) return
        if (PrefsHelper.getBoolean2(
                "cycle_pay_data_sp_file_name",
                Sdk.getContext(),
                "cycle_pay_data_sp_key",
                false
            )
        ) return
        launch {
            try {
                val date = withContext(Dispatchers.IO) {
                    BaseInfoRequest(HostConfig.INSTANCE.cyclePayDateUrl).uploadBaseInfo()
                }
                if (date != null) {
                    if (DateUtils.isSameDay(date.deductTime, System.currentTimeMillis())) {
                        onCanShow()
                        // Stored after onCanShow, so if the callback throws, the catch skips this
                        // and a later call can try again.
                        PrefsHelper.putBoolean2(
                            "cycle_pay_data_sp_file_name",
                            Sdk.getContext(),

                            "cycle_pay_data_sp_key",
                            true
                        )
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
