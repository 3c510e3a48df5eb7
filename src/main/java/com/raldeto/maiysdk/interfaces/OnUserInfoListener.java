/*
 * Listener returning user info as an ObjectBean list, or a UserInfoErrorMsg on failure.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.ObjectBean;

import java.util.List;

/**
 * 第三方获取用户信息的回调
 */
public interface OnUserInfoListener {
    public void getUserinfoSuccess(List<ObjectBean> list);

    public void getUserInfoError(UserInfoErrorMsg error);
}
