/*
 * Serves time records, pauses, estimates, record types and pause types to callers as Result
 * objects. Each query method borrows a DAO from a business unit in a try-with-resources block, so
 * the DAO is closed after one call. It then puts the DAO's return value in the payload, or on any
 * exception returns a Result built from that exception and a tag of className plus a label. The
 * sub-units for the related tables are created lazily by their getters and share this instance's
 * dbConnection, credentials and className. Query methods go through those getters, so no setup
 * call is needed first.
 */
package com.lorrirel.jira.business.time;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.business.base.IBusinesUnit;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.time.dao.EstimateTimeDAO;
import com.lorrirel.jira.data.time.dao.PauseRecordDAO;
import com.lorrirel.jira.data.time.dao.PauseTypeDAO;
import com.lorrirel.jira.data.time.dao.StatesSubtypesDAO;
import com.lorrirel.jira.data.time.dao.TimeRecordDAO;
import com.lorrirel.jira.data.time.dao.TimeRecordTypeDAO;

import java.util.ArrayList;

public class TimeRecordBusiness extends BusinessUnitBase {
    /**
     * Each sub-unit field stays null until its getter first runs, and the getter then keeps and
     * reuses that instance.
     */
    private IBusinesUnit timeRecordTypeBU = null;
    private IBusinesUnit timeRecordBU = null;
    private IBusinesUnit pauseTypeBU = null;
    private IBusinesUnit pauseRecordBU = null;
    private IBusinesUnit estimatedTimeBU = null;
    private IBusinesUnit statesSubtypesBU = null;

    /**
     * Constructor without connection (new connection will be generated)
     *
     * @param credentials User credential
     */
    public TimeRecordBusiness(Credential credentials) {
        // Passes no connection, so the base class sets dbConnection, and later sub-units take
        // whatever value it holds.
        super(TimeRecordDAO.class, credentials, TimeRecordBusiness.class.getName());
    }

    /**
     * Uses the given connection for this unit and for every sub-unit created afterwards, since the
     * getters pass the inherited dbConnection on.
     */
    public TimeRecordBusiness(Credential credentials, DbConnection dbConnection) {
        super(TimeRecordDAO.class, dbConnection, credentials, TimeRecordBusiness.class.getName());
    }

    /**
     * Checks for null and then assigns, so the first call creates the unit and later calls return
     * the same object.
     */
    public IBusinesUnit getStatesSubtypesBU() {
        if (statesSubtypesBU == null) {
            statesSubtypesBU = new BusinessUnitBase(StatesSubtypesDAO.class, dbConnection, credentials, className);
        }
        return statesSubtypesBU;
    }

    /**
     * Builds its sub-unit the same way as getStatesSubtypesBU, and getSubStatusRelationsByOwner,
     * getAllByOwner and getAllByOwnerAndParentStatus all read through it.
     */
    public IBusinesUnit getTimeRecordTypeBU() {
        if (timeRecordTypeBU == null) {
            timeRecordTypeBU = new BusinessUnitBase(TimeRecordTypeDAO.class, dbConnection, credentials, className);
        }
        return timeRecordTypeBU;
    }

    /**
     * Returns the type DAO's getAllRel rows for the owner as the payload.
     */
    public Result getSubStatusRelationsByOwner(Long idOwner) {
        Result result = new Result();

        // Try-with-resources closes the DAO on both success and failure, and an exception thrown
        // while closing also goes to the catch below.
        try (TimeRecordTypeDAO dao = (TimeRecordTypeDAO) getTimeRecordTypeBU().getDAOInstance()) {
            result.setPayload(dao.getAllRel(idOwner));
        } catch (Exception ex) {
            // Replaces the whole Result object, so any payload set before the failure is dropped
            // and the caller sees only the error Result.
            result = new Result(ex, this.className + "-getSubstatusRelStatusByOwner");
        }

        return result;
    }

    /**
     * Returns the DAO's own Result directly rather than wrapping a payload, so the outcome fields
     * come from the DAO; Type and the ids are passed on unchanged.
     */
    public Result deleteByJiraWorkLogID(Long Type,Long idWorkLogJira, Long idOwner) {
        Result result = new Result();

        try (TimeRecordDAO dao = (TimeRecordDAO) getDAOInstance()) {
            result =dao.deleteByJiraWorkLogID(Type, idWorkLogJira, idOwner);
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-deleteByJiraWorkLogID");
        }

        return result;
    }

    /**
     * Hands the list of string ids to the DAO unchanged, and its Result is returned directly as in
     * deleteByJiraWorkLogID.
     */
    public Result deleteByJiraID(Long Type,ArrayList<String> idsWorkLogJira, Long idOwner) {
        Result result = new Result();

        try (TimeRecordDAO dao = (TimeRecordDAO) getDAOInstance()) {
            result =dao.deleteByJiraID(Type, idsWorkLogJira, idOwner);
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-deleteByJiraWorkLogID");
        }

        return result;
    }

    /**
     * Creates a second unit on the same DAO class as this instance itself; the query methods here
     * use getDAOInstance on this instance instead.
     */
    public IBusinesUnit getTimeRecordBU() {
        if (timeRecordBU == null) {
            timeRecordBU = new BusinessUnitBase(TimeRecordDAO.class, dbConnection, credentials, className);
        }
        return timeRecordBU;
    }


    /**
     * Calls the one-argument getAll overload of the type DAO, filtering by owner only.
     */
    public Result getAllByOwner(Long idOwner) {
        Result result = new Result();

        try (TimeRecordTypeDAO dao = (TimeRecordTypeDAO) getTimeRecordTypeBU().getDAOInstance()) {
            result.setPayload(dao.getAll(idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByOwner");
        }

        return result;
    }

    /**
     * Calls the two-argument getAll overload, which also takes the parent status id.
     */
    public Result getAllByOwnerAndParentStatus(Long idOwner, Long idParentStatus) {
        Result result = new Result();

        try (TimeRecordTypeDAO dao = (TimeRecordTypeDAO) getTimeRecordTypeBU().getDAOInstance()) {
            result.setPayload(dao.getAll(idOwner, idParentStatus));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByOwnerAndParentStatus");
        }

        return result;
    }

    /**
     * Returns the pause type DAO's getAll rows for the owner as the payload.
     */
    public Result getPauseTypesByOwner(Long idOwner) {
        Result result = new Result();

        try (PauseTypeDAO dao = (PauseTypeDAO) getPauseTypeBU().getDAOInstance()) {
            result.setPayload(dao.getAll(idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getPauseTypesByOwner");
        }

        return result;
    }

    /**
     * Calls getSummaryByEntity on the time record DAO; getPauseByEntity calls a method of the same
     * name on the pause record DAO.
     */
    public Result getSummaryByEntity(JEnumerators.PluginEntities entityType, Long idEntity, Long idOwner) {
        Result result = new Result();

        try (TimeRecordDAO dao = (TimeRecordDAO) getDAOInstance()) {
            result.setPayload(dao.getSummaryByEntity(entityType, idEntity, idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getSummaryByEntity");
        }

        return result;
    }

    /**
     * Passes the entity type and id to the time record DAO and returns its rows as the payload.
     */
    public Result getAllRecordsByIssue(JEnumerators.PluginEntities entityType, Long idEntity, Long idOwner) {
        Result result = new Result();

        try (TimeRecordDAO dao = (TimeRecordDAO) getDAOInstance()) {
            result.setPayload(dao.getAllRecordsByIssue(entityType, idEntity, idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllRecordsByIssue");
        }

        return result;
    }

    /**
     * Takes a work log id in place of an entity id and passes it to the DAO in the same position.
     */
    public Result getAllRecordsByWorkLog(JEnumerators.PluginEntities entityType, Long idWorkLog, Long idOwner) {
        Result result = new Result();

        try (TimeRecordDAO dao = (TimeRecordDAO) getDAOInstance()) {
            result.setPayload(dao.getAllRecordsByWorkLog(entityType, idWorkLog, idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllRecordsByWorkLog");
        }

        return result;
    }

    /**
     * Reads through the pause record sub-unit, not through this instance's own DAO.
     */
    public Result getAllPauseRecordsByWorkLog(JEnumerators.PluginEntities entityType, Long idEntity, Long idOwner) {
        Result result = new Result();

        try (PauseRecordDAO dao = (PauseRecordDAO) getPauseRecordBU().getDAOInstance()) {
            result.setPayload(dao.getAllPauseRecordsByWorkLog(entityType, idEntity, idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllPauseRecordsByWorkLog");
        }

        return result;
    }

    /**
     * Works like getAllPauseRecordsByWorkLog but calls the DAO's by-issue query.
     */
    public Result getAllPauseRecordsByIssue(JEnumerators.PluginEntities entityType, Long idEntity, Long idOwner) {
        Result result = new Result();

        try (PauseRecordDAO dao = (PauseRecordDAO) getPauseRecordBU().getDAOInstance()) {
            result.setPayload(dao.getAllPauseRecordsByIssue(entityType, idEntity, idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllPauseRecordsByIssue");
        }

        return result;
    }

    /**
     * Passes the from and to strings unchanged, so the DAO alone decides their format and how the
     * range is handled.
     */
    public Result getReportBetweenDates(JEnumerators.PluginEntities entityType,  Long idOwner, String from, String to) {
        Result result = new Result();

        try (TimeRecordDAO dao = (TimeRecordDAO) getDAOInstance()) {
            result.setPayload(dao.getReportBetweenDates(entityType, idOwner, from, to));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getReportBetweenDates");
        }

        return result;
    }

    /**
     * Built lazily, and used only by getPauseTypesByOwner among the methods here.
     */
    public IBusinesUnit getPauseTypeBU() {
        if (pauseTypeBU == null) {
            pauseTypeBU = new BusinessUnitBase(PauseTypeDAO.class, dbConnection, credentials, className);
        }
        return pauseTypeBU;
    }

    /**
     * Shared by the three pause queries, which each borrow and close their own DAO from this one
     * unit.
     */
    public IBusinesUnit getPauseRecordBU() {
        if (pauseRecordBU == null) {
            pauseRecordBU = new BusinessUnitBase(PauseRecordDAO.class, dbConnection, credentials, className);
        }
        return pauseRecordBU;
    }

    /**
     * Returns pause data from the pause record DAO's getSummaryByEntity.
     */
    public Result getPauseByEntity(JEnumerators.PluginEntities entityType, Long idEntity, Long idOwner) {
        Result result = new Result();

        try (PauseRecordDAO dao = (PauseRecordDAO) getPauseRecordBU().getDAOInstance()) {
            result.setPayload(dao.getSummaryByEntity(entityType, idEntity, idOwner));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getPauseByEntity");
        }

        return result;
    }

    public IBusinesUnit getEstimateTimeBU() {
        if (estimatedTimeBU == null) {
            estimatedTimeBU = new BusinessUnitBase(EstimateTimeDAO.class, dbConnection, credentials, className);
        }
        return estimatedTimeBU;
    }

    /**
     * Takes idOwner first, unlike the entity queries above, and keeps that order in the DAO call:
     * getEstimatedByEntity(5L, type, 9L) calls getAllByEntity(5, type, 9).
     */
    public Result getEstimatedByEntity(Long idOwner, JEnumerators.PluginEntities entityType, Long idEntity) {
        Result result = new Result();

        try (EstimateTimeDAO objDAO = (EstimateTimeDAO) getEstimateTimeBU().getDAOInstance()) {
            result.setPayload(objDAO.getAllByEntity(idOwner, entityType, idEntity));
        } catch (Exception ex) {
            result = new Result(ex, this.className + "-getEstimatedByEntity");
        }

        return result;
    }
}
