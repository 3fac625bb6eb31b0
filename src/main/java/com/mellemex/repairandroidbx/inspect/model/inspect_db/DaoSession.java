/*
 * Holds one DAO per inspection entity, all sharing one database connection and one identity scope
 * type. The constructor clones each registered config, gives it its own identity cache, builds the
 * DAO on it and registers the DAO by entity class. The repositories obtain this object from
 * InspectRepository.getSession and use its getters.
 */
package com.mellemex.repairandroidbx.inspect.model.inspect_db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig inspectRoudCheckMessageDaoConfig;
    private final DaoConfig inspectRoundCheckEntityDaoConfig;
    private final DaoConfig roundCheckFormEntityDaoConfig;
    private final DaoConfig roundCheckTimeEntityDaoConfig;
    private final DaoConfig taskContentEntityDaoConfig;

    private final InspectRoudCheckMessageDao inspectRoudCheckMessageDao;
    private final InspectRoundCheckEntityDao inspectRoundCheckEntityDao;
    private final RoundCheckFormEntityDao roundCheckFormEntityDao;
    private final RoundCheckTimeEntityDao roundCheckTimeEntityDao;
    private final TaskContentEntityDao taskContentEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own copy of the config, so its identity cache is not
        // shared with other sessions created by the same DaoMaster.
        inspectRoudCheckMessageDaoConfig = daoConfigMap.get(InspectRoudCheckMessageDao.class).clone();
        // Sets up the entity cache for the chosen scope type; InspectRepository uses
        // DaoMaster.newSession, which passes Session scope.
        inspectRoudCheckMessageDaoConfig.initIdentityScope(type);

        inspectRoundCheckEntityDaoConfig = daoConfigMap.get(InspectRoundCheckEntityDao.class).clone();
        inspectRoundCheckEntityDaoConfig.initIdentityScope(type);

        roundCheckFormEntityDaoConfig = daoConfigMap.get(RoundCheckFormEntityDao.class).clone();
        roundCheckFormEntityDaoConfig.initIdentityScope(type);

        roundCheckTimeEntityDaoConfig = daoConfigMap.get(RoundCheckTimeEntityDao.class).clone();
        roundCheckTimeEntityDaoConfig.initIdentityScope(type);

        taskContentEntityDaoConfig = daoConfigMap.get(TaskContentEntityDao.class).clone();
        taskContentEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO keeps
        // the config and the session it is given.
        inspectRoudCheckMessageDao = new InspectRoudCheckMessageDao(inspectRoudCheckMessageDaoConfig, this);
        inspectRoundCheckEntityDao = new InspectRoundCheckEntityDao(inspectRoundCheckEntityDaoConfig, this);
        roundCheckFormEntityDao = new RoundCheckFormEntityDao(roundCheckFormEntityDaoConfig, this);
        roundCheckTimeEntityDao = new RoundCheckTimeEntityDao(roundCheckTimeEntityDaoConfig, this);
        taskContentEntityDao = new TaskContentEntityDao(taskContentEntityDaoConfig, this);

        // Maps each entity class to its DAO so that the session's generic methods can find the DAO
        // for an object passed in.
        registerDao(InspectRoudCheckMessage.class, inspectRoudCheckMessageDao);
        registerDao(InspectRoundCheckEntity.class, inspectRoundCheckEntityDao);
        registerDao(RoundCheckFormEntity.class, roundCheckFormEntityDao);
        registerDao(RoundCheckTimeEntity.class, roundCheckTimeEntityDao);
        registerDao(TaskContentEntity.class, taskContentEntityDao);
    }
    
    /**
     * Empties every identity cache; later loads read the rows from the database again instead of
     * returning cached objects.
     */
    public void clear() {
        inspectRoudCheckMessageDaoConfig.clearIdentityScope();
        inspectRoundCheckEntityDaoConfig.clearIdentityScope();
        roundCheckFormEntityDaoConfig.clearIdentityScope();
        roundCheckTimeEntityDaoConfig.clearIdentityScope();
        taskContentEntityDaoConfig.clearIdentityScope();
    }

    public InspectRoudCheckMessageDao getInspectRoudCheckMessageDao() {
        // Returns the one instance built in the constructor, so all callers share its cache.
        return inspectRoudCheckMessageDao;
    }

    public InspectRoundCheckEntityDao getInspectRoundCheckEntityDao() {
        return inspectRoundCheckEntityDao;
    }

    public RoundCheckFormEntityDao getRoundCheckFormEntityDao() {
        return roundCheckFormEntityDao;
    }

    public RoundCheckTimeEntityDao getRoundCheckTimeEntityDao() {
        return roundCheckTimeEntityDao;
    }

    public TaskContentEntityDao getTaskContentEntityDao() {
        return taskContentEntityDao;
    }

}
