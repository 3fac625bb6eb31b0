package com.mellemex.repairandroidbx.inspect.dao;

import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoundCheckEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoundCheckEntityDao;

import java.util.List;

/**
 * The stored round-check rows: one per inspected point and round. submitck is "1" once the row
 * has been uploaded.
 */
public class RoundCheckDao {

    public static List<InspectRoundCheckEntity> queryByCode(String roundCheckCode) {
        return dao().queryBuilder().where(InspectRoundCheckEntityDao.Properties.RoundCheckCode.eq(roundCheckCode)).list();
    }

    /**
     * Removes the rows of this round for the point with this tag code.
     */
    public static void delete(String roundCheckCode, String contentCode) {
        dao().deleteInTx(dao().queryBuilder()
                .where(InspectRoundCheckEntityDao.Properties.RoundCheckCode.eq(roundCheckCode),
                        InspectRoundCheckEntityDao.Properties.RoundCheckContentCode.eq(contentCode))
                .list());
    }

    public static void insert(InspectRoundCheckEntity entity) {
        dao().insert(entity);
    }

    public static List<InspectRoundCheckEntity> findUnsubmitted() {
        return dao().queryBuilder().whereOr(InspectRoundCheckEntityDao.Properties.Submitck.isNull(),
                InspectRoundCheckEntityDao.Properties.Submitck.notEq("1")).list();
    }

    public static void update(InspectRoundCheckEntity entity) {
        dao().update(entity);
    }

    private static InspectRoundCheckEntityDao dao() {
        return InspectRepository.getSession().getInspectRoundCheckEntityDao();
    }
}
