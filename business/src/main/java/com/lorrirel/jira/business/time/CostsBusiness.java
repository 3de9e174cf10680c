/*
 * Manages per-user hourly cost settings, their cost history and an owner's currency by delegating
 * to three DAO types. Each DAO is reached through a lazily built business unit that shares this
 * object's credentials, class name and inherited dbConnection. Add and delete calls go through a
 * unit's generic add or delete. Reads instead call query methods on the opened DAO and place the
 * returned value in a fresh Result payload. Every method opens its DAO in try-with-resources, so
 * it is closed on return, and converts any exception into an error Result tagged with the class
 * name and a method suffix.
 */
package com.lorrirel.jira.business.time;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.business.base.IBusinesUnit;
import com.lorrirel.jira.data.time.dao.CurrencyDAO;
import com.lorrirel.jira.data.time.dao.UserConfigurationDAO;
import com.lorrirel.jira.data.time.dao.UserCostsHistoryDAO;
import com.lorrirel.jira.data.time.entity.CurrencyEntity;
import com.lorrirel.jira.data.time.entity.UserConfigurationEntity;
import com.lorrirel.jira.data.time.entity.UserCostsHistoryEntity;

import java.util.ArrayList;

public class CostsBusiness extends BusinessUnitBase {

    /**
     * There are six units but only three DAO types. costByHourBU and usersWithCosts both use
     * UserConfigurationDAO, and costHistoryBU and usersWithCostsHistory both use
     * UserCostsHistoryDAO. ownerWithCurrency and currencySaveBU both use CurrencyDAO. Each getter
     * still builds its own instance.
     */
    private IBusinesUnit costByHourBU = null;
    private IBusinesUnit costHistoryBU = null;
    private IBusinesUnit usersWithCosts = null;
    private IBusinesUnit usersWithCostsHistory = null;
    private IBusinesUnit ownerWithCurrency = null;
    private IBusinesUnit currencySaveBU = null;

    public CostsBusiness(Credential credentials) {
        super(UserConfigurationDAO.class, credentials, CostsBusiness.class.getName());
    }

    /**
     * This constructor lets a caller hand an existing DbConnection to the base constructor instead
     * of using the credentials-only form.
     */
    public CostsBusiness(Credential credentials, DbConnection dbConnection) {
        super(UserConfigurationDAO.class, dbConnection, credentials, CostsBusiness.class.getName());
    }

    public IBusinesUnit getCostHistoryBU() {
        // Each getter builds its unit on the first call, and later calls return the same instance.
        if (costHistoryBU == null) {
            costHistoryBU = new BusinessUnitBase(UserCostsHistoryDAO.class, dbConnection, this.credentials, this.className);
        }
        return costHistoryBU;
    }

    public IBusinesUnit getCostByHourBU() {
        if (costByHourBU == null) {
            costByHourBU = new BusinessUnitBase(UserConfigurationDAO.class, dbConnection, this.credentials, this.className);
        }
        return costByHourBU;
    }

    public IBusinesUnit getUsersWithCostsBU() {
        if (usersWithCosts == null) {
            usersWithCosts = new BusinessUnitBase(UserConfigurationDAO.class, dbConnection, this.credentials, this.className);
        }
        return usersWithCosts;
    }

    public IBusinesUnit getUsersWithCostsHistoryBU() {
        if (usersWithCostsHistory == null) {
            usersWithCostsHistory = new BusinessUnitBase(UserCostsHistoryDAO.class, dbConnection, this.credentials, this.className);
        }
        return usersWithCostsHistory;
    }

    public IBusinesUnit getOwnerWithCurrency() {
        if (ownerWithCurrency == null) {
            ownerWithCurrency = new BusinessUnitBase(CurrencyDAO.class, dbConnection, this.credentials, this.className);
        }
        return ownerWithCurrency;
    }

    public IBusinesUnit getCurrencySaveBU() {
        if (currencySaveBU == null) {
            currencySaveBU = new BusinessUnitBase(CurrencyDAO.class, dbConnection, this.credentials, this.className);
        }
        return currencySaveBU;
    }

    public Result addCostByHourToUser(UserConfigurationEntity configurationEntity) {
        Result result = new Result();
        try (UserConfigurationDAO userConfiguration = (UserConfigurationDAO) getCostByHourBU().getDAOInstance()) {
            // getCostByHourBU() in the resource line must run first, because it is what sets
            // costByHourBU; reading the field before any getter call would throw
            // NullPointerException.
            result = costByHourBU.add(configurationEntity);
        } catch (Exception e) {
            result = new Result(e, className + "-addCostByHourToUser");
        }
        return result;
    }

    public Result addCostsHistoryToUser(UserCostsHistoryEntity historyEntity) {
        Result result = new Result();
        try (UserCostsHistoryDAO userHistory = (UserCostsHistoryDAO) getCostHistoryBU().getDAOInstance()) {
            // This uses the same getter-then-field order, with getCostHistoryBU() setting
            // costHistoryBU.
            result = costHistoryBU.add(historyEntity);
        } catch (Exception e) {
            result = new Result(e, className + "-addCostsHistoryToUser");
        }
        return result;
    }

    public Result deleteCostsHistoryToUser(long idCost) {
        Result result = new Result();
        try (UserCostsHistoryDAO userHistory = (UserCostsHistoryDAO) getCostHistoryBU().getDAOInstance()) {
            // One history row is deleted by idCost through the unit's generic delete.
            result = costHistoryBU.delete(idCost);
        } catch (Exception e) {
            result = new Result(e, className + "-deleteCostsHistoryToUser");
        }
        return result;
    }

    public Result getUsersWithCosts(Long idOwner) {
        Result result =  new Result();
        try (UserConfigurationDAO usersCostsDAO = (UserConfigurationDAO) this.getUsersWithCostsBU().getDAOInstance()) {
            // Whatever the DAO returns, including null, becomes the payload without any check.
            result.setPayload(usersCostsDAO.getAllUsersCosts(idOwner));
        } catch (Exception e) {
            result = new Result(e, className + "-getUsersWithCosts");
        }
        return result;
    }

    public Result getUsersWithCostsHistory(Long idOwner) {
        Result result =  new Result();
        // This read goes through its own unit, separate from the costHistoryBU used by the add and
        // delete calls, though both use UserCostsHistoryDAO.
        try (UserCostsHistoryDAO costsHistoryDAO = (UserCostsHistoryDAO) this.getUsersWithCostsHistoryBU().getDAOInstance()) {
            result.setPayload(costsHistoryDAO.getAllUsersCostsHistory(idOwner));
        } catch (Exception e) {
            result = new Result(e, className + "-getUsersWithCostsHistory");
        }
        return result;
    }

    public Result getCostByOwnerUser(String userName, Long idOwner) {
        Result result = new Result();
        // getUsersWithCosts, this method and both issue reads share the unit from
        // getUsersWithCostsBU. Each call gets a DAO instance from it and closes that instance at
        // the end.
        try (UserConfigurationDAO usersCostsDAO = (UserConfigurationDAO) this.getUsersWithCostsBU().getDAOInstance()) {
            result.setPayload(usersCostsDAO.getCostByOwnerUser(userName, idOwner));
        } catch (Exception e) {
            result = new Result(e, className + "-getCostByOwnerUser");
        }
        return result;
    }

    public Result getDataIssue(Long idIssue, Long idOwner) {
        Result result = new Result();
        try (UserConfigurationDAO usersCostsDAO = (UserConfigurationDAO) this.getUsersWithCostsBU().getDAOInstance()) {
            result.setPayload(usersCostsDAO.getDataIssue(idIssue, idOwner));
        } catch (Exception e) {
            result = new Result(e, className + "-getDataIssue");
        }
        return result;
    }

    public Result getDataByIssues(ArrayList<Long> idIssue, Long idOwner, String initialDate, String endDate) {
        Result result = new Result();
        try(UserConfigurationDAO usersCostsDAO = (UserConfigurationDAO) this.getUsersWithCostsBU().getDAOInstance()) {
            // The date bounds are plain strings passed to the DAO without parsing, so their format
            // is whatever the DAO query expects; the issue id list also goes through as given.
            result.setPayload(usersCostsDAO.getDataByIssues(idIssue, idOwner,initialDate,endDate ));
        } catch (Exception e) {
            result = new Result(e, className + "-getDataIssue");
        }
        return result;
    }

    public Result getCurrencyOwner(Long idOwner) {
        Result result = new Result();
        try (CurrencyDAO currencyDAO = (CurrencyDAO) this.getOwnerWithCurrency().getDAOInstance()) {
            // Reads go through ownerWithCurrency, while addCurrency writes through a second
            // CurrencyDAO unit, currencySaveBU.
            result.setPayload(currencyDAO.getCurrencyOwner(idOwner));
        } catch (Exception e) {
            result = new Result(e, className + "-getCurrencyOwner");
        }
        return result;
    }

    public Result addCurrency(CurrencyEntity currencyEntity) {
        Result result = new Result();
        try (CurrencyDAO currency = (CurrencyDAO) getCurrencySaveBU().getDAOInstance()) {
            // This uses the same getter-then-field order as the other add methods, with
            // getCurrencySaveBU() setting currencySaveBU.
            result = currencySaveBU.add(currencyEntity);
        } catch (Exception e) {
            result = new Result(e, className + "-addCurrency");
        }
        return result;
    }
}
