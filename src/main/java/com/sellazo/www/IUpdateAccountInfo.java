package com.sellazo.www;

import com.sellazo.www.entity.dataEntity.AccountInfoEntity;

/**
 * Called by UIControlUtil.updateAccountInfo with the account info it fetched and stored.
 */
public interface IUpdateAccountInfo {
    /**
     * updateAccountInfo2 may call this twice: stored info first, then fetched.
     */
    void update(AccountInfoEntity accountInfo);
}
