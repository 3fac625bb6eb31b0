package com.mellemex.repairandroidwx.entity.register;

import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;

/**
 * Answer of the login and user-info calls: the signed-in user with its token.
 */
public class LoginEntity extends BaseResponse {
    private UserEntity data;

    public UserEntity getData() {
        return data;
    }
}
