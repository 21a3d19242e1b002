package com.brilaria.lazyprofit;

import java.util.Observable;

import org.json.JSONObject;

/**
 * Holds the VIP status values state and endTime plus a local paySuccess flag, and reports each
 * real change to its Observable observers, passing the changed field's name as the argument. isVip
 * and isTmpVip are derived from these values and the current clock, and toString serializes them
 * with the configured user id as JSON.
 */
public final class VipState extends Observable{

    public int state;
    public long endTime;
    public boolean paySuccess;

    /**
     * setChanged is required first; without it notifyObservers does nothing.
     */
    private final void notifyChange(String fieldName) {
        setChanged();
        notifyObservers(fieldName);
    }

    public final int getState() {
        return state;
    }

    public final boolean isVip() {
        boolean z;
        // A successful payment counts as VIP whatever the state. Otherwise only state 1 with
        // endTime still in the future does, so state 1 with endTime 0 gives false.
        if (paySuccess) {
            return paySuccess;
        }
        int i = state;
        if (i == 1) {
            if (System.currentTimeMillis() < endTime) {
                z = true;
                return z;
            }
            z = false;
            return z;
        }
        // Reached only when state is not 1, so this is false.
        return i == 1;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final boolean isTmpVip() {
        return (paySuccess) && (state != 1);
    }

    public final void setPaySuccess(boolean paySuccess) {
        if (this.paySuccess == paySuccess) {
            return;
        }
        this.paySuccess = paySuccess;
        // Only a switch to true notifies; clearing the flag is silent.
        if (paySuccess) {
            notifyChange("paySuccessState");
        }
    }

    public final void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        notifyChange("state");
    }

    public final String toJson() {
        return toString();
    }

    public final void setEndTime(long endTime) {
        if (this.endTime == endTime) {
            return;
        }
        this.endTime = endTime;
        notifyChange("endTime");
    }

    @Override
    public String toString() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("state", Integer.valueOf(state));
            jSONObject.put("isVip", Boolean.valueOf(isVip()));
            jSONObject.put("isTmpVip", Boolean.valueOf(isTmpVip()));
            jSONObject.put("endTime", Long.valueOf(endTime));
            // Requires IapModule to be initialized, since getConfig throws otherwise.
            jSONObject.put("userId", IapModule.Companion.getConfig().getUserId());
            return jSONObject.toString();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
