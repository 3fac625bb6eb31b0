package com.mellemex.repairandroidbx.inspect.dao;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.DaoMaster;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.DaoSession;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoundCheckEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.InspectRoundCheckEntityDao;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.RoundCheckTimeEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.TaskContentEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.TaskContentEntityDao;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectStartTaskEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectTaskFacilityEntity;
import com.mellemex.repairandroidbx.inspect.model.inspect_task.InspectTaskProjectEntity;
import com.mellemex.repairandroidbx.util.UserSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the inspection content kept in the local database. The content is a tree of
 * TaskContentEntity rows: projects (no parent), the points of a project (their contentCode is the
 * code read from the point's NFC tag) and the check items of a point. A point counts as inspected
 * in a round once a round-check row with that round's code (date + org id + round) names it.
 */
public class InspectRepository {
    private static final String DATABASE_NAME = "inspect.db";
    private static DaoSession daoSession;
    private static Myapplication owner;

    /**
     * The one session over the inspection database of the running application, opened on first use.
     */
    static synchronized DaoSession getSession() {
        if (daoSession == null || owner != Myapplication.getInstance()) {
            owner = Myapplication.getInstance();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(Myapplication.getInstance(), DATABASE_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    private static List<TaskContentEntity> children(String parentId) {
        return getSession().getTaskContentEntityDao().queryBuilder()
                .where(TaskContentEntityDao.Properties.ContentPID.eq(parentId)).list();
    }

    private static List<TaskContentEntity> projectRows() {
        return getSession().getTaskContentEntityDao().queryBuilder()
                .whereOr(TaskContentEntityDao.Properties.ContentPID.isNull(),
                        TaskContentEntityDao.Properties.ContentPID.eq("")).list();
    }

    /**
     * All points of all projects.
     */
    private static List<TaskContentEntity> pointRows() {
        List<TaskContentEntity> points = new ArrayList<>();
        for (TaskContentEntity project : projectRows()) {
            points.addAll(children(project.getContentID()));
        }
        return points;
    }

    /**
     * The point whose tag carries this code, null when there is none.
     */
    private static TaskContentEntity pointByCode(String nfcId) {
        for (TaskContentEntity point : pointRows()) {
            if (nfcId.equals(point.getContentCode())) {
                return point;
            }
        }
        return null;
    }

    /**
     * Codes of the points inspected in the round, from its round-check rows.
     */
    private static Set<String> inspectedCodes(String date, String round) {
        Set<String> codes = new HashSet<>();
        List<InspectRoundCheckEntity> rows = getSession().getInspectRoundCheckEntityDao().queryBuilder()
                .where(InspectRoundCheckEntityDao.Properties.RoundCheckCode.eq(date + UserSession.instance.getOrgId() + round)).list();
        for (InspectRoundCheckEntity row : rows) {
            codes.add(row.getRoundCheckContentCode());
        }
        return codes;
    }

    private static InspectTaskFacilityEntity toFacility(TaskContentEntity point, Set<String> inspected) {
        InspectTaskFacilityEntity facility = new InspectTaskFacilityEntity(point.getContentName(), point.getContentID(), point.getContentCode());
        facility.setState(inspected.contains(point.getContentCode()) ? "1" : "0");
        return facility;
    }

    /**
     * Points not yet inspected in the round: the number on the inspection home badge.
     */
    public static int countTasks(String date, String roundTime) {
        return countUninspected(date, roundTime);
    }

    public static int countUninspected(String date, String roundId) {
        Set<String> inspected = inspectedCodes(date, roundId);
        int count = 0;
        for (TaskContentEntity point : pointRows()) {
            if (!inspected.contains(point.getContentCode())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The project of the point with this tag code, "" when the code names no point.
     */
    public static String getContentId(String nfcId) {
        TaskContentEntity point = pointByCode(nfcId);
        return point == null ? "" : point.getContentPID();
    }

    /**
     * Every point with its state in the round ("1" inspected, "0" not), for the round form.
     */
    public static List<InspectTaskFacilityEntity> getDeviceContents(String date, String roundId) {
        Set<String> inspected = inspectedCodes(date, roundId);
        List<InspectTaskFacilityEntity> facilities = new ArrayList<>();
        for (TaskContentEntity point : pointRows()) {
            facilities.add(toFacility(point, inspected));
        }
        return facilities;
    }

    /**
     * The points of one project with their state in the round.
     */
    public static List<InspectTaskFacilityEntity> getFacilities(String contentId, String date, String planId) {
        Set<String> inspected = inspectedCodes(date, planId);
        List<InspectTaskFacilityEntity> facilities = new ArrayList<>();
        for (TaskContentEntity point : children(contentId)) {
            facilities.add(toFacility(point, inspected));
        }
        return facilities;
    }

    /**
     * The projects, all with state "0" (the task list marks the one shown with "1").
     */
    public static List<InspectTaskProjectEntity> getProjects(String date, String planId) {
        List<InspectTaskProjectEntity> projects = new ArrayList<>();
        for (TaskContentEntity project : projectRows()) {
            projects.add(new InspectTaskProjectEntity(project.getContentName(), "0", project.getContentID()));
        }
        return projects;
    }

    /**
     * The check items of the point with this tag code.
     */
    public static List<InspectStartTaskEntity> getStartTasks(String nfcId) {
        List<InspectStartTaskEntity> tasks = new ArrayList<>();
        TaskContentEntity point = pointByCode(nfcId);
        if (point != null) {
            for (TaskContentEntity item : children(point.getContentID())) {
                tasks.add(new InspectStartTaskEntity(item.getContentName(), item.getContentStandard(), item.getContentFlag(), item.getContentID()));
            }
        }
        return tasks;
    }

    public static TaskContentEntity getTaskContent(String nfcId) {
        return pointByCode(nfcId);
    }

    public static boolean hasTaskContent(String nfcId) {
        return pointByCode(nfcId) != null;
    }

    /**
     * Replaces the stored round times and content with the server's.
     */
    public static void replaceAll(final List<RoundCheckTimeEntity> times, final List<TaskContentEntity> contents) {
        getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                getSession().getRoundCheckTimeEntityDao().deleteAll();
                getSession().getRoundCheckTimeEntityDao().insertInTx(times);
                getSession().getTaskContentEntityDao().deleteAll();
                getSession().getTaskContentEntityDao().insertInTx(contents);
            }
        });
    }

    public static List<RoundCheckTimeEntity> getRoundTimes() {
        return getSession().getRoundCheckTimeEntityDao().loadAll();
    }
}
