/*
 * Lists stereotypes through StereotypesDAO. The DAO is opened per call, and any exception is
 * turned into an error Result.
 */
package com.lorrirel.jira.business.design;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.data.design.dao.StereotypesDAO;
import com.lorrirel.jira.data.design.entity.ElementBaseEntity;

public class StereotypeBusiness extends BusinessUnitBase{

    public StereotypeBusiness(Credential credentials) {
        super(StereotypesDAO.class, credentials, StereotypeBusiness.class.getName());
    }


	public Result getAllByType(Long idOwner){
        Result result = new Result();
        try
        {   
            try (StereotypesDAO stereotypesDAO = (StereotypesDAO)this.getDAOInstance()) {
                // The element type is fixed to UseCase, so only that type's stereotypes come back,
                // further filtered by idOwner.
                result.setPayload(stereotypesDAO.getAllByType(ElementBaseEntity.DesignElementTypes.UseCase.getInt(), idOwner));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByProject");
        }

        return result;
        
    }
}
