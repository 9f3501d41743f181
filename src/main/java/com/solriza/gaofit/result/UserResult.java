package com.solriza.gaofit.result;

import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.model.User;

/**
 * Result wrapper carrying the signed-in user, null until set.
 */
public class UserResult extends BaseResult {
    private User data;

    public User getData() {
        return data;
    }
}
