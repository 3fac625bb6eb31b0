package com.mellemex.repairandroidbx.inspect.dao;

import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoudCheckMessage;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoudCheckMessageDao;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoundCheckEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.TaskContentEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.TaskContentEntityDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stored results of the check items, one row per item and inspection.
 */
public class InspectMessageDao {

    /**
     * Stores all results in one transaction; false when that failed and nothing was stored.
     */
    public static boolean insertAll(List<InspectRoudCheckMessage> messages) {
        try {
            InspectRepository.getSession().getInspectRoudCheckMessageDao().insertInTx(messages);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The results saved with this round-check row: same time of inspection, items of its point.
     */
    public static List<InspectRoudCheckMessage> findFor(InspectRoundCheckEntity entity) {
        Set<String> itemIds = new HashSet<>();
        TaskContentEntity point = InspectRepository.getTaskContent(entity.getRoundCheckContentCode());
        if (point != null) {
            for (TaskContentEntity item : InspectRepository.getSession().getTaskContentEntityDao().queryBuilder()
                    .where(TaskContentEntityDao.Properties.ContentPID.eq(point.getContentID())).list()) {
                itemIds.add(item.getContentID());
            }
        }
        List<InspectRoudCheckMessage> messages = new ArrayList<>();
        for (InspectRoudCheckMessage message : InspectRepository.getSession().getInspectRoudCheckMessageDao().queryBuilder()
                .where(InspectRoudCheckMessageDao.Properties.RoundCheckContentDate.eq(entity.getRoundCheckContentDate())).list()) {
            if (itemIds.contains(message.getContentID())) {
                messages.add(message);
            }
        }
        return messages;
    }
}
