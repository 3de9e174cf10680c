/*
 * Fetches the element-issue relations for one issue through ElementIssuesRelationsDAO. The DAO is
 * opened and closed on each call, and the query output becomes the Result payload. Any exception,
 * including one thrown while closing the DAO, is turned into an error Result tagged with the
 * method name.
 */
package com.lorrirel.jira.business.design;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.data.design.dao.ElementIssuesRelationsDAO;

public class ElementIssueRelationsBusiness extends BusinessUnitBase{

    public ElementIssueRelationsBusiness(Credential credentials) {
        super(ElementIssuesRelationsDAO.class, credentials, ElementIssueRelationsBusiness.class.getName());
    }


	public Result getAllByIssue(Long idIssue){
        Result result = new Result();
        try
        {   
            try (ElementIssuesRelationsDAO relationsDAO = (ElementIssuesRelationsDAO)this.getDAOInstance()) {
                result.setPayload(relationsDAO.getAllByIssue(idIssue));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByIssue");
        }

        return result;
        
    }
}
