/*
 * Generic business unit that serves CRUD calls by building a DAO of the configured class over one
 * database connection, and turns failures in its CRUD methods into a Result instead of throwing.
 * The connection comes from DbConnectionManager at construction unless one is passed in, and is
 * held until close or releaseDbConnection. The connection can be switched to a manual transaction
 * with beginDbTransaction, then ended with commitDbTransaction or RollBackDbTransaction.
 */
package com.lorrirel.jira.business.base;

import com.lorrirel.core.Credential;
import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.business.context.DbConnectionManager;

import java.lang.reflect.Constructor;
import java.sql.Savepoint;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BusinessUnitBase implements AutoCloseable, IBusinesUnit {
    protected Logger logger = LogManager.getLogger(BusinessUnitBase.class);
    protected BaseEntityDAO entityDAO = null;
    protected String className = "";
    protected DbConnection dbConnection = null;
    protected Class<?> classDAO = null;
    protected Credential credentials = null;
    protected Savepoint savepoint = null;

    /**
     * Acquires a connection at once. If that fails, the exception is only logged and dbConnection
     * stays null until getDbConnection or setupDbConnection tries again.
     */
    public BusinessUnitBase(Class<?> classDAO, Credential credentials, String subClassName) {
        this.className = subClassName;
        this.classDAO = classDAO;
        this.credentials = credentials;

        try{
            setupDbConnection();
        }catch (Exception ex){
            QException.printLogException(ex);
        }
    }

    /**
     * Reuses an existing connection and acquires nothing, so several units built this way can work
     * on one connection and its transaction.
     */
    public BusinessUnitBase(Class<?> classDAO, DbConnection dbConnection, Credential credentials, String subClassName) {
        this.className = subClassName;
        this.classDAO = classDAO;
        this.credentials = credentials;
        this.dbConnection = dbConnection;
    }

    // Builds the DAO through its (DbConnection) constructor
    @Override
    public BaseEntityDAO getDAOInstance() throws Exception {
        BaseEntityDAO dao = null;
        Constructor<?> ctor;
        try {
            // Needs a public constructor taking exactly a DbConnection, or NoSuchMethodException
            // is raised. A new DAO is made on every call, always over this unit's current
            // connection.
            ctor = classDAO.getConstructor(DbConnection.class);
            dao = (BaseEntityDAO) ctor.newInstance(dbConnection);
        } catch (Exception e) {
            throw e;
        }
        return dao;
    }


    @Override
    public Result get(Long id) {
        Result result = new Result();
        // The DAO lives only for this call through try-with-resources. Any exception, including
        // one from building the DAO, becomes a failed Result tagged with the operation, such as
        // "<className>-get".
        try(BaseEntityDAO daoInstance = getDAOInstance()){
            result.setCredentials(credentials);
            result.setPayload(daoInstance.get(id));
        }catch (Exception ex){
            result = new Result(new QException(ex, QException.ExceptionType.OperationFailed_err, className+"-get"));
        }
        return result;
    }

    @Override
    public Result getAll() {
        Result result = new Result();
        try(BaseEntityDAO daoInstance = getDAOInstance()){
            result.setCredentials(credentials);
            result.setPayload(daoInstance.getAll());
        }catch (Exception ex){
            result = new Result(new QException(ex, QException.ExceptionType.OperationFailed_err, className+"-getAll"));
        }
        return result;
    }

    @Override
    public Result add(BaseEntity entity) {
        Result result = new Result();
        try(BaseEntityDAO daoInstance = getDAOInstance()){
            result.setCredentials(credentials);
            // This replaces the Result with the one the DAO returns, so its payload and status are
            // whatever the DAO's add reports.
            result = daoInstance.add(entity);
        }catch (Exception ex){
            result = new Result(new QException(ex, QException.ExceptionType.OperationFailed_err, className+"-add"));
        }
        return result;
    }

    @Override
    public Result update(BaseEntity entity) {
        Result result = new Result();
        try(BaseEntityDAO daoInstance = getDAOInstance()){
            result.setCredentials(credentials);
            result = daoInstance.update(entity);
        }catch (Exception ex){
            result = new Result(new QException(ex, QException.ExceptionType.OperationFailed_err, className+"-update"));
        }
        return result;
    }

    @Override
    public Result delete(Long id) {
        Result result = new Result();
        try(BaseEntityDAO daoInstance = getDAOInstance()){
            result.setCredentials(credentials);
            result = daoInstance.delete(id);
        }catch (Exception ex){
            result = new Result(new QException(ex, QException.ExceptionType.OperationFailed_err, className+"-delete"));
        }
        return result;
    }

    public void setupDbConnection() throws Exception{
        try {
            // Acquires a connection only when none is held, so repeated calls keep the same
            // connection.
            if(dbConnection == null)
                dbConnection = DbConnectionManager.getAvailableDbConnection();
        } catch (Exception e) {
            throw e;
        }
    }

    public DbConnection getDbConnection() throws Exception{
       setupDbConnection();
       return dbConnection;
    }

    /**
     * Clears the field after closing, so a later getDbConnection acquires a new connection. Close
     * errors are only logged.
     */
    public void releaseDbConnection(){
        if(dbConnection != null) {
            try {
                dbConnection.closeConnection();
                dbConnection = null;
            }catch (Exception ex){
                QException.printLogException(ex);
            }
        }
    }
    /**
     * Closes the passed connection, not the field. Setting the parameter to null does not affect
     * the caller or this unit's dbConnection.
     */
    public void releaseDbConnection(DbConnection dbConnection){
        if(dbConnection != null) {
            try {
                dbConnection.closeConnection();
                dbConnection = null;
            }catch (Exception ex){
                QException.printLogException(ex);
            }
        }
    }

    /**
     * Must run before commit or rollback, because RollBackDbTransaction returns to the savepoint
     * set here. Errors, including a null connection, come back in the Result.
     */
    public Result beginDbTransaction() {
        Result result = new Result();
        try {
            dbConnection.setAutoCommit(false);
            savepoint = dbConnection.setSavepoint();
        }catch (Exception e){
            result = new Result(e);
        }
        return result;
    }
    /**
     * Autocommit is restored only after a successful commit. If commit throws, the connection
     * stays in manual mode and the savepoint is kept.
     */
    public Result commitDbTransaction() {
        Result result = new Result();
        try {
            dbConnection.commit();
            savepoint = null;
            dbConnection.setAutoCommit(true);
        }catch (Exception e){
            result = new Result(e);
        }
        return result;
    }

    public Result RollBackDbTransaction() {
        Result result = new Result();
        try {
            // Rolls back to the savepoint from beginDbTransaction, which undoes the work done
            // since then.
            dbConnection.rollBack(savepoint);
            savepoint = null;
            dbConnection.setAutoCommit(true);
        }catch (Exception e){
            result = new Result(e);
        }
        return result;
    }

    @Override
    public void close() throws Exception {
        try {
            entityDAO = null;
            releaseDbConnection();
        } catch (Exception e) {
            throw e;
        }
    }
}
