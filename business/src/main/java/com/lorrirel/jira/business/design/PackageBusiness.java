/*
 * Lists design packages for a project and owner, and deletes a package by id, through PackageDAO.
 * Each call opens its own DAO in try-with-resources. Query output becomes the Result payload, and
 * any exception becomes an error Result tagged with the method name.
 */
package com.lorrirel.jira.business.design;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.data.design.dao.PackageDAO;

public class PackageBusiness extends BusinessUnitBase{

    public PackageBusiness(Credential credentials) {
        super(PackageDAO.class, credentials, PackageBusiness.class.getName());
    }


	public Result getAllByProject(Long idProject, Long idOwner){
        Result result = new Result();
        try
        {   
            try (PackageDAO packageDAO = (PackageDAO)this.getDAOInstance()) {
                result.setPayload(packageDAO.getAllByProject(idProject, idOwner));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByProject");
        }

        return result;
        
    }


    public Result deletePackage(Long id){
        Result result = new Result();
        try
        {   
            try (PackageDAO packageDAO = (PackageDAO)this.getDAOInstance()) {
                // The payload is whatever deletePackage returns. A failure inside it, or while
                // closing the DAO, reaches the catch and yields an error Result tagged
                // -deletePackage.
                result.setPayload(packageDAO.deletePackage(id));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-deletePackage");
        }

        return result;
        
    }

    
}
