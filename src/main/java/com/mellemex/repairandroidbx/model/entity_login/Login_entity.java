/*
 * Wraps the login response, whose data payload is a BxUserEntity returned as stored and null if
 * unset.
 */
package com.mellemex.repairandroidbx.model.entity_login;

import com.mellemex.repairandroidbx.model.BaseEntity;
import com.mellemex.repairandroidbx.model.entity_user.BxUserEntity;

/*登录*/
public class Login_entity extends BaseEntity {

  private BxUserEntity data;

  public BxUserEntity getData() {
    return data;
  }

  public void setData(BxUserEntity data) {
    this.data = data;
  }
}
