/*
 * Business unit for attachments that adds a lookup of all attachments belonging to one entity,
 * selected by its id and entity type.
 */
package com.lorrirel.jira.business.common;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.common.dao.AttachmentDAO;

public class AttachementBusiness extends BusinessUnitBase {

    public AttachementBusiness(Credential credentials) {
        super(AttachmentDAO.class, credentials,AttachementBusiness.class.getName());
    }

    /**
     * Unlike the inherited getAll, this does not put credentials on the Result. Failures,
     * including building the DAO, become a Result tagged "<className>-getAll".
     */
    public Result getAll(Long idEntity, JEnumerators.PluginEntities entityType){
        Result result = new Result();
        try(AttachmentDAO attachmentDAO = (AttachmentDAO) getDAOInstance()){
            result.setPayload(attachmentDAO.getAll(idEntity, entityType));
        }catch (Exception ex){
            result = new Result(ex, className+"-getAll");
        }
        return  result;
    }

}
