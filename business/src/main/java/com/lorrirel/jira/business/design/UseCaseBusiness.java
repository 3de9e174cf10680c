/*
 * Serves use cases, reaching scenarios and scenario steps through two helper units that are
 * created on first use. Each helper is a plain BusinessUnitBase bound to its own DAO class and
 * given this unit's dbConnection, credentials and className. Each query opens a DAO from the right
 * helper in try-with-resources and sets the query output as the Result payload. Any exception
 * becomes an error Result tagged with the method name.
 */
package com.lorrirel.jira.business.design;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.business.base.IBusinesUnit;
import com.lorrirel.jira.data.design.dao.ElementBaseDAO;
import com.lorrirel.jira.data.design.dao.StepsScenarioDAO;
import com.lorrirel.jira.data.design.dao.UseCaseScenarioDAO;

public class UseCaseBusiness extends BusinessUnitBase{

    /**
     * Null until getScenarioBU first runs; the shown code reads it only through that getter.
     */
    private IBusinesUnit scenariosBU = null;
	private IBusinesUnit stepsScenarioBU = null;

    public UseCaseBusiness(Credential credentials) {
        super(ElementBaseDAO.class, credentials, UseCaseBusiness.class.getName());
    }


    public IBusinesUnit getScenarioBU(){
        // Built on the first call from this unit's connection, credentials and class name, then
        // cached and reused on later calls.
        if(this.scenariosBU == null)
            this.scenariosBU = new BusinessUnitBase(UseCaseScenarioDAO.class, this.dbConnection, this.credentials, this.className);
        return this.scenariosBU;
    }


	public Result getAllByUseCase(Long idUseCase){
        Result result = new Result();
        try
        {   
            // The DAO comes from the scenarios helper, not from this unit's own ElementBaseDAO, so
            // it matches the UseCaseScenarioDAO cast.
            try (UseCaseScenarioDAO useCaseScenarioDAO = (UseCaseScenarioDAO)this.getScenarioBU().getDAOInstance()) {
                result.setPayload(useCaseScenarioDAO.getAllByUseCase(idUseCase));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByUseCase");
        }

        return result;
        
    }


    public Result getAllByScenario(Long idScenario){
        Result result = new Result();
        try
        {   
            // Goes through getStepsBU so the steps helper exists before use; the DAO is closed
            // when the block ends.
            try (StepsScenarioDAO stepsScenarioDAO = (StepsScenarioDAO)this.getStepsBU().getDAOInstance()) {
                result.setPayload(stepsScenarioDAO.getAllByScenario(idScenario));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-getAllByScenario");
        }

        return result;
        
    }


    public Result deleteStep(Long id){
        Result result = new Result();
        try
        {   
            try (StepsScenarioDAO stepsScenarioDAO = (StepsScenarioDAO)this.getStepsBU().getDAOInstance()) {
                result.setPayload(stepsScenarioDAO.deleteStep(id));
            }
        }
        catch (Exception ex) {
            result = new Result(ex, this.className + "-deletePackage");
        }

        return result;
        
    }


    /**
     * Built on the first call from this unit's connection, credentials and class name, then
     * reused, the same way as getScenarioBU.
     */
    public IBusinesUnit getStepsBU(){
        if(this.stepsScenarioBU == null)
            this.stepsScenarioBU = new BusinessUnitBase(StepsScenarioDAO.class, this.dbConnection, this.credentials, this.className);
        return this.stepsScenarioBU;
    }

}
