/*
 * Business unit for add-on settings that adds a lookup of one settings record by client key.
 */
package com.lorrirel.jira.business.config;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.data.config.dao.AddOnSettingsDAO;
import com.lorrirel.jira.data.config.entity.AddOnSettingsEntity;

public class AddOnSettingsBusiness extends BusinessUnitBase {

    /**
     * Builds the unit with null credentials. A connection is still acquired as usual.
     */
    public AddOnSettingsBusiness() {
        super(AddOnSettingsDAO.class, null, AddOnSettingsBusiness.class.getName());
    }

    public AddOnSettingsBusiness(Credential credentials) {
        super(AddOnSettingsDAO.class, credentials, AddOnSettingsBusiness.class.getName());
    }

    /**
     * The payload is whatever entity the DAO returns for the key. Errors, including building the
     * DAO, become a Result tagged "<className>-getByClientKey".
     */
    public Result getByClientKey(String clientKey){
        Result result = new Result();
        try(AddOnSettingsDAO pluginSettingsDAO = (AddOnSettingsDAO) getDAOInstance()){
            AddOnSettingsEntity pluginSettingsEntity = pluginSettingsDAO.getByClientKey(clientKey);
            result.setPayload(pluginSettingsEntity);
        }catch (Exception ex){
            result = new Result(ex, className+"-getByClientKey");
        }
        return  result;
    }
}
