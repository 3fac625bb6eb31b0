package com.mellemex.repairandroidbx.model.entity_bind_orgnization;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 角色列表. No screen reads the answer beyond the result code.
 */
public class RoleEntity extends BaseEntity {
}
