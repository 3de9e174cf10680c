/*
 * Business unit for restrictions that also exposes a restriction-type unit working on the same
 * connection and credentials.
 */
package com.lorrirel.jira.business.common;

import com.lorrirel.core.Credential;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.business.base.IBusinesUnit;
import com.lorrirel.jira.data.common.dao.RestrictionDAO;
import com.lorrirel.jira.data.common.dao.RestrictionTypeDAO;

public class RestrictionBusiness extends BusinessUnitBase {
    private IBusinesUnit restrictionTypeBU = null;

    public RestrictionBusiness(Credential credentials) {
        super(RestrictionDAO.class, credentials,RestrictionBusiness.class.getName());
    }

    /**
     * Created on the first call and then cached. It keeps the dbConnection reference held at that
     * moment, so it does not see a later release or a newly acquired connection here.
     */
    public IBusinesUnit getRestrictionTypeBU(){
        if(restrictionTypeBU == null)
            restrictionTypeBU = new BusinessUnitBase(RestrictionTypeDAO.class, dbConnection, credentials, className);
        return restrictionTypeBU;
    }

}
