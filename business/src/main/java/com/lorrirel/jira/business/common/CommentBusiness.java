/*
 * Business unit for comments that lists the comments of one entity and stamps each new comment
 * with the current time before storing it.
 */
package com.lorrirel.jira.business.common;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.common.dao.CommentDAO;
import com.lorrirel.jira.data.common.entity.CommentEntity;

import java.sql.Timestamp;
import java.util.Date;

public class CommentBusiness extends BusinessUnitBase {
    public CommentBusiness(Credential credentials) {
        super(CommentDAO.class, credentials,CommentBusiness.class.getName());
    }
    public Result getAll(Long idEntity, JEnumerators.PluginEntities entityType){
        Result result = new Result();
        try(CommentDAO commentDAO = (CommentDAO) getDAOInstance()){
            result.setPayload(commentDAO.getAll(idEntity, entityType));
        }catch (Exception ex){
            result = new Result(ex, className+"-getAll");
        }
        return  result;
    }

    /**
     * Overloads the inherited add, so only calls whose argument is typed as CommentEntity get the
     * timestamp. A null comment throws at the setter and is returned as a failed Result.
     */
    public Result add(CommentEntity comment) {
        Result result = new Result();
        try{
            // Overwrites any date the caller set, using the current system time in milliseconds.
            comment.setCommentDate(new Timestamp(new Date().getTime()));
            result = super.add(comment);
        }catch (Exception ex){
            result = new Result(ex, className+"-add");
        }
        return  result;
    }

}
