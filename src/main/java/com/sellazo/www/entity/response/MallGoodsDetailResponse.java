/*
 * Wraps a goods-detail reply: code and msg sit beside result, whose MallGoodsDetail pairs an
 * AddressEntity with a GoodInfoEntity.
 */
package com.sellazo.www.entity.response;

import com.sellazo.www.entity.dataEntity.AddressEntity;
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;

import java.io.Serializable;

/**
 * 商品详情
 */
public class MallGoodsDetailResponse implements Serializable {

    private static final long serialVersionUID = 7043909288928779286L;
    public int code;
    public String msg;
    public MallGoodsDetail result;

    /**
     * MallGoodsDetail is a non-static inner class, so each instance is bound to an enclosing
     * response object.
     */
    public class MallGoodsDetail implements Serializable {

        private static final long serialVersionUID = 8742940133457201973L;
        public AddressEntity address;
        public GoodInfoEntity details;
    }
}
