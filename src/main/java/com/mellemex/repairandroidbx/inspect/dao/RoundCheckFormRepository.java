/*
 * Reads and writes the stored round forms through the shared session from
 * InspectRepository.getSession, so every call uses the same database and identity cache as the
 * other inspection DAOs.
 */
package com.mellemex.repairandroidbx.inspect.dao;

import com.mellemex.repairandroidbx.inspect.model.inspect_db.RoundCheckFormEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.RoundCheckFormEntityDao;

import java.util.List;

/**
 * The stored round forms, one per round (its code is date + org id + round). commitck is "1" once
 * the form has been uploaded.
 */
public class RoundCheckFormRepository {

    public static boolean exists(String roundCheckCode) {
        // Counts the matching rows in the database, so no entities are loaded.
        return dao().queryBuilder().where(RoundCheckFormEntityDao.Properties.RoundCheckCode.eq(roundCheckCode)).count() > 0;
    }

    public static List<RoundCheckFormEntity> findByCode(String roundCheckCode) {
        return dao().queryBuilder().where(RoundCheckFormEntityDao.Properties.RoundCheckCode.eq(roundCheckCode)).list();
    }

    public static void save(RoundCheckFormEntity entity) {
        // A stored row with the same primary key is overwritten, not duplicated.
        dao().insertOrReplace(entity);
    }

    public static List<RoundCheckFormEntity> findUncommitted() {
        // The isNull branch is needed because a SQL "<> '1'" comparison is not true for NULL, so
        // forms never marked would otherwise be missed.
        return dao().queryBuilder().whereOr(RoundCheckFormEntityDao.Properties.Commitck.isNull(),
                RoundCheckFormEntityDao.Properties.Commitck.notEq("1")).list();
    }

    private static RoundCheckFormEntityDao dao() {
        return InspectRepository.getSession().getRoundCheckFormEntityDao();
    }
}
