/*
 * Reads design elements through ElementBaseDAO, which it gets from the BusinessUnitBase it
 * extends. Each method opens a DAO in try-with-resources so it is closed after the query, and
 * stores the query output as the Result payload. On any exception it returns a Result built from
 * the exception and a class-and-method tag, and does not throw.
 */
package com.lorrirel.jira.business.design;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.data.design.dao.ElementBaseDAO;

public class ElementBaseBusiness extends BusinessUnitBase{

    public ElementBaseBusiness(Credential credentials) {
        // The methods below cast getDAOInstance to ElementBaseDAO; if another type came back, the
        // ClassCastException would be caught and turned into an error Result.
        super(ElementBaseDAO.class, credentials, ElementBaseBusiness.class.getName());
    }


	public Result getAllByPackage(Long idPackage){
        Result result = new Result();
        try
        {   
            try (ElementBaseDAO elementBaseDAO = (ElementBaseDAO)this.getDAOInstance()) {
                result.setPayload(elementBaseDAO.getAllByPackage(idPackage));
            }
        }
        catch (Exception ex) {
            // Replaces the partly built result, so the caller sees only the error Result, tagged
            // with className plus the method name.
            result = new Result(ex, this.className + "-getAllByPackage");
        }

        return result;
        
    }


    public Result getAllByProject(Long idProject, Long idOwner){
        Result result = new Result();
        try
        {   
            try (ElementBaseDAO elementBaseDAO = (ElementBaseDAO)this.getDAOInstance()) {
                result.setPayload(elementBaseDAO.getAllByProject(idProject, idOwner));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByProject");
        }

        return result;
        
    }
}
