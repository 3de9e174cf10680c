/*
 * Seeds default time-tracking data for a new add-on owner: four record types, each linked to every
 * Jira status in the "indeterminate" category, five pause types and one sample team. A database
 * connection is taken when the object is built and released by close, so the class suits
 * try-with-resources. Record types and pause types are added inside one transaction on that shared
 * connection. The team is added afterwards through a separate business unit that is not given this
 * connection. A failure to get the connection is only logged, leaving the field null.
 */
package com.lorrirel.jira.business.time.setup;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.jira.business.base.IBusinesUnit;
import com.lorrirel.jira.business.context.DbConnectionManager;
import com.lorrirel.jira.business.time.TeamsBusiness;
import com.lorrirel.jira.business.time.TimeRecordBusiness;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.config.entity.AddOnSettingsEntity;
import com.lorrirel.jira.data.time.entity.PauseTypeEntity;
import com.lorrirel.jira.data.time.entity.StatesSubtypesEntity;
import com.lorrirel.jira.data.time.entity.TeamsEntity;
import com.lorrirel.jira.data.time.entity.TimeRecordTypeEntity;
import com.lorrirel.jira.models.config.JiraStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SetupTimeTrack implements AutoCloseable {
	protected Logger logger = LogManager.getLogger(SetupTimeTrack.class);
	protected String className = "";
	/**
	 * Shared by SetupFirstTime and released by close; stays null if the constructor could not
	 * obtain a connection.
	 */
	protected DbConnection dbConnection = null;

	public SetupTimeTrack() {
		className = SetupTimeTrack.class.getName();
		try {
			setupDbConnection();
		} catch (Exception e) {
			QException.printLogException(e);
		}
	}

	/**
	 * Returns the begin result if the transaction could not start, otherwise the commit result;
	 * any exception becomes a Result built from it, and the team add's outcome never affects the
	 * return value.
	 */
	public Result SetupFirstTime(AddOnSettingsEntity addOnSettingsEntity, JiraStatus[] jiraStatuses) {
		Result result = new Result();
		Result resultTimeType;
		try {
			logger.info("Setup time track for first time to " + addOnSettingsEntity.getClientKey());
			if (addOnSettingsEntity != null) {
				// The business object runs on this class's connection, and the try block closes it
				// once the commit has run.
				try (TimeRecordBusiness buTimeRecord = new TimeRecordBusiness(null, dbConnection)) {
					result = buTimeRecord.beginDbTransaction();
					if (result.isSuccessful()) {
						// Both units come from the same object that began the transaction, so
						// their adds follow its commit.
						IBusinesUnit buTimeRecordType = buTimeRecord.getTimeRecordTypeBU();
						IBusinesUnit buTimeTypeStatus = buTimeRecord.getStatesSubtypesBU();

						List<TimeRecordTypeEntity> timeRecordTypeList = this.getTimeRecordTypeList(addOnSettingsEntity.getID());
						logger.debug("Process time record types for first setup");

						for (TimeRecordTypeEntity timeTypeEntity : timeRecordTypeList) {
							resultTimeType = buTimeRecordType.add(timeTypeEntity);
							// Only types whose add succeeded get status links, because each link
							// needs the id from getLastId.
							if (resultTimeType.isSuccessful()) {
								// Link every "in progress" Jira status to the new record type
								for (JiraStatus jiraStatus : jiraStatuses) {
									String categoryKey = jiraStatus.getStatusCategory().getKey();
									// The key is lowercased before comparing, so "indeterminate"
									// matches while "new" or "done" do not; the result of each
									// link add is ignored.
									if (categoryKey.toLowerCase().equals("indeterminate")) {
										StatesSubtypesEntity statesSubtypesEntity = new StatesSubtypesEntity();
										statesSubtypesEntity.setIdRecordType(resultTimeType.getInfoSQL().getLastId());
										// Jira status ids arrive as strings, so "3" becomes 3.0; a
										// non-numeric id throws NumberFormatException, which the
										// outer catch turns into the returned result.
										statesSubtypesEntity.setIdState(Double.parseDouble(jiraStatus.getId()));
										buTimeTypeStatus.add(statesSubtypesEntity);
									}
								}
							}
						}

						logger.info("Process pauses types for first setup");
						IBusinesUnit buPauseType = buTimeRecord.getPauseTypeBU();
						List<PauseTypeEntity> pauseTypes = this.getPauseList(addOnSettingsEntity.getID());
						for (PauseTypeEntity pauseTypeEntity : pauseTypes) {
							buPauseType.add(pauseTypeEntity);
						}
						// The commit runs only once the transaction began, and its result
						// replaces the begin result; a failed individual add does not change it.
						result = buTimeRecord.commitDbTransaction();
					}
				}
				
				// Sits outside the transaction block, so the team is added even when the
				// transaction failed to begin; its add result is discarded.
				try (TeamsBusiness teamBU = new TeamsBusiness(null)) {
					logger.info("Process Teams for first setup");
					TeamsEntity teamsEntity = new TeamsEntity();
					teamsEntity.setName("Hero team");
					teamsEntity.setIdOwner(addOnSettingsEntity.getID());
					teamsEntity.setAllowAllProjects(JEnumerators.YesNo.Yes);
					teamsEntity.setDescription("Team example");
					teamsEntity.setIdAvatar(10209L);					
					teamBU.add(teamsEntity);
				}	
			}
		} catch (Exception e) {
			result = new Result(e);
		}
		return result;
	}
	
	/**
	 * Builds four record types for the owner with "R,G,B" color strings; nothing is saved here.
	 */
	public List<TimeRecordTypeEntity> getTimeRecordTypeList(Long idOwner) {
		List<TimeRecordTypeEntity> timeList = new ArrayList<>();
		TimeRecordTypeEntity data;

		// Planning
		data = new TimeRecordTypeEntity();
		data.setColor("204,51,255");
		data.setIdOwner(idOwner);
		data.setName("Planning");
		timeList.add(data);

		// Design
		data = new TimeRecordTypeEntity();
		data.setColor("255,204,51");
		data.setIdOwner(idOwner);
		data.setName("Design");
		timeList.add(data);

		// Coding
		data = new TimeRecordTypeEntity();
		data.setColor("51,102,255");
		data.setIdOwner(idOwner);
		data.setName("Coding");
		timeList.add(data);

		// Testing
		data = new TimeRecordTypeEntity();
		data.setColor("46,184,0");
		data.setIdOwner(idOwner);
		data.setName("Testing");
		timeList.add(data);

		return timeList;
	}

	/**
	 * Builds five pause types for the owner, in display order; nothing is saved here.
	 */
	public List<PauseTypeEntity> getPauseList(Long idOwner) {
		List<PauseTypeEntity> pauseList = new ArrayList<>();
		PauseTypeEntity data;

		// Bathroom
		data = new PauseTypeEntity();
		data.setName("Bathroom");
		data.setIdOwner(idOwner);
		pauseList.add(data);

		// Break
		data = new PauseTypeEntity();
		data.setName("Break");
		data.setIdOwner( idOwner );
		pauseList.add(data);
		
		// Call
		data = new PauseTypeEntity();
		data.setName("Call");
		data.setIdOwner( idOwner );
		pauseList.add(data);
		
		// Meeting
		data = new PauseTypeEntity();
		data.setName("Meeting");
		data.setIdOwner( idOwner );
		pauseList.add(data);


		// Other
		data = new PauseTypeEntity();
		data.setName("Other");
		data.setIdOwner( idOwner );
		pauseList.add(data);
		return pauseList;
	}


	
	/**
	 * Fetches a connection only while the field is null, so repeated calls reuse it; errors go
	 * back to the caller.
	 */
	private void setupDbConnection() throws Exception {
		try {
			if (dbConnection == null) {
				dbConnection = DbConnectionManager.getAvailableDbConnection();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private DbConnection getDbConnection() throws Exception {
		this.setupDbConnection();
		return dbConnection;
	}

	private void releaseDbConnection() {
		if (dbConnection != null) {
			try {
				dbConnection.closeConnection();
				dbConnection = null;
			} catch (Exception e) {
				QException.printLogException(e);
			}
		}
	}

	/**
	 * Closes the given connection; setting null clears only the parameter, not the field.
	 */
	private void releaseDbConnection(DbConnection dbConnection) {
		if (dbConnection != null) {
			try {
				dbConnection.closeConnection();
				dbConnection = null;
			} catch (Exception e) {
				QException.printLogException(e);
			}
		}
	}

	@Override
	public void close() throws Exception {
		try {
			this.releaseDbConnection();
		} catch (Exception e) {
			QException.printLogException(e);
		}
	}

}
