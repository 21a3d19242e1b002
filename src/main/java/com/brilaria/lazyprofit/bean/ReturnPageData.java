/*
 * Holds one page of VIP order results together with its paging cursor and metadata. fillData
 * stores the order list and reads the paging fields from a server JSON object. The setters fill in
 * the fields it leaves alone: the deadline, the batch id and the page number. toJsonString writes
 * every field and each order's own JSON back out as text. isValid tells callers whether the page
 * carries any orders.
 */
package com.brilaria.lazyprofit.bean;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页返回的数据体
 */
@Keep
public final class ReturnPageData<T> {

    /**
     * 全量数据条数
     */
    public int total;

    /**
     * 是否分页结束
     */
    public boolean isEnd;

    /**
     * 下一页的起始位置
     */
    public long nextPageStart;

    /**
     * 下一次的截止值，未设置时为 -1
     */
    public long nextDeadLine = -1L;

    /**
     * 批次 Id
     */
    public long batchId;

    /**
     * 当前页码
     */
    public long currentPage;

    /**
     * 当次数据集的结束时间戳
     */
    public long endTime;

    /**
     * 数据集的版本号
     */
    public long version;

    /**
     * 当前页的数据列表
     */
    public List<VipOrder> dataList = new ArrayList<>();

    /**
     * Stores the given list by reference rather than copying it, and reads five fields from the
     * JSON. nextDeadLine, batchId and currentPage are left untouched, so they keep their previous
     * or default values. Any key missing from the JSON gives 0 or false, because optInt and
     * optLong fall back to zero.
     */
    public final void fillData(List<VipOrder> list, JSONObject jsonObj) {

        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(jsonObj, "jsonObj");

        this.dataList = list;
        this.total = jsonObj.optInt("total");
        // The server flag is numeric, and only the value 1 means the last page. For example, 0, 2
        // or a missing key all leave isEnd false.
        this.isEnd = jsonObj.optInt("isEnd") == 1;
        // The server calls this cursor nextFrom. toJsonString writes it back under the key
        // nextPageStart instead.
        this.nextPageStart = jsonObj.optLong("nextFrom");
        this.endTime = jsonObj.optLong("endTime");
        this.version = jsonObj.optLong("version");
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final boolean isEnd() {
        return isEnd;
    }

    public final void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public final long getNextPageStart() {
        return nextPageStart;
    }

    public final void setNextPageStart(long nextPageStart) {
        this.nextPageStart = nextPageStart;
    }

    public final long getNextDeadLine() {
        return nextDeadLine;
    }

    public final void setNextDeadLine(long nextDeadLine) {
        this.nextDeadLine = nextDeadLine;
    }

    public final long getBatchId() {
        return batchId;
    }

    public final void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public final List<VipOrder> getDataList() {
        return dataList;
    }

    public final void setDataList(List<VipOrder> dataList) {
        // Rejects a null list here so that isValid and toJsonString can iterate dataList without a
        // null check.
        Intrinsics.checkNotNullParameter(dataList, "<set-?>");
        this.dataList = dataList;
    }

    public final long getCurrentPage() {
        return currentPage;
    }

    public final void setCurrentPage(long currentPage) {
        this.currentPage = currentPage;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getVersion() {
        return version;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    /**
     * A page counts as valid only when it holds at least one order, whatever total or isEnd say.
     * An empty page from the last request therefore reads as invalid.
     */
    public final boolean isValid() {
        return !dataList.isEmpty();
    }

    /**
     * Key names and formats differ from what fillData reads. The cursor is written as
     * nextPageStart, not nextFrom, and isEnd is written as a JSON boolean, not 1 or 0.
     */
    public final String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("total", this.total);
            json.put("currentPage", this.currentPage);
            json.put("nextPageStart", this.nextPageStart);
            json.put("isEnd", this.isEnd);
            json.put("nextDeadLine", this.nextDeadLine);
            json.put("batchId", this.batchId);
            json.put("endTime", this.endTime);
            json.put("version", this.version);
            Object dataValue;
            try {
                JSONArray jsonArray = new JSONArray();
                dataValue = jsonArray;
                // Each order is converted through its own toJson, in list order.
                for (VipOrder item : this.dataList) {
                    jsonArray.put(item.toJson());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If any order fails to convert, the whole partly built array is dropped and
                // Unit.INSTANCE is stored under dataList instead.
                dataValue = Unit.INSTANCE;
            }
            json.put("dataList", dataValue);
        } catch (JSONException e2) {
            // JSONObject.put declares a checked JSONException. Wrapping the rethrow in throw lets
            // the compiler accept the method without a throws clause.
            throw sneakyThrow(e2);
        }
        String jsonText = json.toString();
        Intrinsics.checkNotNullExpressionValue(jsonText, "json.toString()");
        return jsonText;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
