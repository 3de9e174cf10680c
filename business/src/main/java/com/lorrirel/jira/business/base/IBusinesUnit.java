/*
 * Contract for business units: a DAO factory plus get, getAll, add, update and delete, each
 * reporting its outcome through a Result.
 */
package com.lorrirel.jira.business.base;

import com.lorrirel.core.Result;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;

public interface IBusinesUnit {

    BaseEntityDAO getDAOInstance() throws Exception;

    Result get(Long id);

    Result getAll();

    Result add(BaseEntity entity);

    Result update(BaseEntity entity);

    Result delete(Long id);
}
