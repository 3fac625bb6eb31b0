package com.mellemex.repairandroidbx.model.entity_repairs;

import com.mellemex.repairandroidbx.model.BaseEntity;

/**
 * 设备类型. No screen reads the answer beyond the result code.
 */
public class DevicetypeEntity extends BaseEntity {
}
