/*
 * Decides how a purchase should be launched for a goods ID by scanning the goods list held by
 * BarrageSourceImpl. A matching entry whose extra.payMode is exactly the empty string counts as a
 * bind entry, supplies the bound goods ID and stops the scan. A matching entry with trialPayType 2
 * marks a trial price. The two flags combine into a launch type from 1 to 4, returned in a
 * GoodAndType whose last field is always empty.
 */
package com.brilaria.lazyprofit.parser;

import com.brilaria.lazyprofit.bean.GoodAndType;
import com.brilaria.lazyprofit.bean.GoodsExtra;
import com.brilaria.lazyprofit.bean.VipGoods;

import com.brilaria.lazyprofit.data.BarrageSourceImpl;

import kotlin.jvm.internal.Intrinsics;

/**
 * 根据商品 ID 在当前商品列表中查找绑定关系，得出启动类型及绑定商品 ID。
 */
public final class GoodsStatusResolver {

    public static final GoodsStatusResolver INSTANCE = new GoodsStatusResolver();

    public final GoodAndType resolveStatus(String goodId) {
        Iterable<VipGoods> goodList;
        // 在 BarrageSourceImpl 当前的商品列表中匹配
        boolean isFound = false;
        String bindGoodId = null;
        boolean isTryPay = false;
        // Read at call time, so the result follows whatever list was last loaded; a null list
        // leads to launch type 1.
        goodList = BarrageSourceImpl.INSTANCE.getGoodList();
        if (goodList != null) {
            // 匹配 goodId 的项：记录是否试用价；遇到绑定关系商品(payMode=="")时取其绑定商品 ID 并停止
            for (VipGoods goodsItem : goodList) {
                // 找到 goodId 匹配项
                if (Intrinsics.areEqual(goodsItem.getGoodsId(), goodId)) {
                    // The trial flag is kept from every matching entry scanned up to the bind
                    // entry, including matches that are not bound.
                    if (goodsItem.getTrialPayType() == 2) {
                        isTryPay = true;
                    }
                    // extra.payMode 为空表示绑定关系
                    GoodsExtra extra = goodsItem.getExtra();
                    // A null extra, or a payMode of "0" (the parser's default for an absent key),
                    // is not a bind.
                    boolean isBind = Intrinsics.areEqual(extra != null ? extra.getPayMode() : null, "");
                    if (isBind) {
                        bindGoodId = goodsItem.getExtra().getBindGoodsId();
                        isFound = true;
                        break;
                    }
                }


            }
        }
        // 有绑定关系且绑定商品 ID 非空
        boolean hashBind = false;
        if (isFound) {
            // A bind entry with a null or empty bindGoodsId counts as found but not bound, which
            // leads to type 2.
            hashBind = bindGoodId != null && bindGoodId.length() > 0;
        }

        // launchType：4 绑定且试用价，3 绑定，2 绑定但无绑定商品 ID（取自身 ID），1 未找到
        boolean isTrialPayPrompt = hashBind && isTryPay;
        int launchType;
        if (isTrialPayPrompt) {
            launchType = 4;
        } else if (hashBind) {
            launchType = 3;
        } else if (isFound) {
            launchType = 2;
            // Falls back to the goods' own ID, so type 2 still returns a non-null bound ID.
            bindGoodId = goodId;
        } else {
            // Also reached when goodId matched but no matching entry was a bind entry, even one
            // with a trial price.
            launchType = 1;
        }
        // Example: entry A with trialPayType 2, payMode "" and bindGoodsId B resolves to (A, B, 4,
        // "").
        return new GoodAndType(goodId, bindGoodId, launchType, "");
    }


}
