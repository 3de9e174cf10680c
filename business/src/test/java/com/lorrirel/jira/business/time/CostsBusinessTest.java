/*
 * Tests for CostsBusiness against a database that is reset before every test. They cover hourly
 * rates per user and owner, dated history rates, the owner's currency, and the cost rows computed
 * from time records. Rates and history go in through the unit under test, while time records go in
 * through a separate TimeRecordBusiness, so both have to reach the same reset database. Each test
 * gets a fresh unit, which is closed afterwards.
 */
package com.lorrirel.jira.business.time;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.time.entity.CurrencyEntity;
import com.lorrirel.jira.data.time.entity.TimeRecordEntity;
import com.lorrirel.jira.data.time.entity.UserConfigurationEntity;
import com.lorrirel.jira.data.time.entity.UserCostsHistoryEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class CostsBusinessTest {
    /**
     * Owner id for every seeded row. OWNER + 1 stands for another owner whose rates must never
     * show up in OWNER's results.
     */
    private static final long OWNER = 1L;
    private CostsBusiness unit;

    @BeforeEach
    void cleanDatabase() throws Exception {
        TestDatabase.reset();
        unit = new CostsBusiness(null);
    }

    @AfterEach
    void closeUnit() throws Exception {
        unit.close();
    }

    // hourly rates, their history and the owner's currency are kept and listed
    @Test
    void keepsRatesHistoryAndCurrency() {
        addRate("ana", OWNER, 36.0);
        addRate("ben", OWNER, 50.0);
        assertEquals(List.of("ana", "ben"), ((List<UserConfigurationEntity>) unit.getUsersWithCosts(OWNER).getPayload())
                .stream().map(UserConfigurationEntity::getIdUser).sorted().toList());
        assertEquals(50.0, ((UserConfigurationEntity) unit.getCostByOwnerUser("ben", OWNER).getPayload()).getHourCost());
        // Ben has a rate only under OWNER, so asking under OWNER + 1 gives a null payload, not an
        // empty entity.
        assertNull(unit.getCostByOwnerUser("ben", OWNER + 1).getPayload());

        // The generated id is kept so that exactly this history row can be deleted further down.
        long march = addHistory("ana", OWNER, 80.0, "2026-03-01", "2026-03-31");
        addHistory("ana", OWNER, 72.0, "2026-01-01", "2026-01-31");
        List<UserCostsHistoryEntity> history = (List<UserCostsHistoryEntity>) unit.getUsersWithCostsHistory(OWNER).getPayload();
        // The January rate comes first although it was added second, so the listing does not
        // follow insertion order.
        assertEquals(List.of(72.0, 80.0), history.stream().map(UserCostsHistoryEntity::getHourCost).toList());
        assertTrue(unit.deleteCostsHistoryToUser(march).isSuccessful());
        assertEquals(1, ((List<?>) unit.getUsersWithCostsHistory(OWNER).getPayload()).size());

        CurrencyEntity currency = new CurrencyEntity();
        currency.setIdCurrency(978L);
        currency.setIdOwner(OWNER);
        assertTrue(unit.addCurrency(currency).isSuccessful());
        assertEquals(978L, ((CurrencyEntity) unit.getCurrencyOwner(OWNER).getPayload()).getIdCurrency());
    }

    // cost = rate / 3600 x worked seconds; a history rate wins inside its range only; other owners' rates don't count
    @Test
    void costsRecordsAtHistoryRateInItsRangeAndHourlyRateOutside() throws Exception {
        addRate("ana", OWNER, 36.0);
        addHistory("ana", OWNER, 72.0, "2026-01-01", "2026-01-31");
        addRate("ana", OWNER + 1, 99.0);
        addHistory("ana", OWNER + 1, 144.0, "2026-02-01", "2026-02-28");
        // Jan 31 18:00 lies inside the history range, which ends at 23:59:59, so the cost is 72 /
        // 3600 × 1800 = 36.
        addRecord("ana", 5L, "2026-01-31 18:00:00", 1800L);
        // Feb 1 is outside OWNER's history range and gets the plain rate: 36 / 3600 × 1800 = 18.
        // OWNER + 1's February rate of 144 must not apply.
        addRecord("ana", 5L, "2026-02-01 09:00:00", 1800L);
        // Issue 6 at the plain rate: 36 / 3600 × 3600 = 36.
        addRecord("ana", 6L, "2026-02-10 09:00:00", 3600L);

        List<Map<String, Object>> issue = (List<Map<String, Object>>) unit.getDataIssue(5L, OWNER).getPayload();
        assertEquals(List.of(18.0, 36.0), costs(issue));

        ArrayList<Long> both = new ArrayList<>(List.of(5L, 6L));
        assertEquals(List.of(18.0, 36.0, 36.0), costs((List<Map<String, Object>>) unit.getDataByIssues(both, OWNER, null, null).getPayload()));
        // Limited to Feb 1 through Feb 10, the Jan 31 record (36) drops out and the Feb 10 09:00
        // record stays, so the end day counts in full.
        assertEquals(List.of(18.0, 36.0), costs((List<Map<String, Object>>) unit.getDataByIssues(both, OWNER, "2026-02-01", "2026-02-10").getPayload()));
        // Every record is stored under OWNER, so asking for issue 5 as OWNER + 1 finds nothing.
        assertTrue(((List<?>) unit.getDataIssue(5L, OWNER + 1).getPayload()).isEmpty());
    }

    /**
     * The costs are sorted so the checks don't depend on row order. The "cost" value is read as
     * any Number.
     */
    private static List<Double> costs(List<Map<String, Object>> rows) {
        return rows.stream().map(row -> ((Number) row.get("cost")).doubleValue()).sorted().collect(Collectors.toList());
    }

    private void addRate(String user, long owner, double rate) {
        UserConfigurationEntity configuration = new UserConfigurationEntity();
        configuration.setIdUser(user);
        configuration.setIdOwner(owner);
        configuration.setHourCost(rate);
        assertTrue(unit.addCostByHourToUser(configuration).isSuccessful());
    }

    private long addHistory(String user, long owner, double rate, String from, String until) {
        UserCostsHistoryEntity history = new UserCostsHistoryEntity();
        history.setIdUser(user);
        history.setIdOwner(owner);
        history.setHourCost(rate);
        history.setFromDate(Timestamp.valueOf(from + " 00:00:00"));
        history.setUntilDate(Timestamp.valueOf(until + " 23:59:59"));
        // Returns the generated id of the new history row.
        return unit.addCostsHistoryToUser(history).getInfoSQL().getLastId();
    }

    /**
     * Opens and closes its own TimeRecordBusiness for each record. The record's owner is always
     * OWNER, whichever owner the rates were stored under.
     */
    private static void addRecord(String user, long issue, String date, long seconds) throws Exception {
        try (TimeRecordBusiness time = new TimeRecordBusiness(null)) {
            TimeRecordEntity record = new TimeRecordEntity();
            record.setIdUser(user);
            record.setIdEntity(issue);
            record.setEntityType(PluginEntities.Issues);
            record.setRegistrationDate(Timestamp.valueOf(date));
            record.setWorkedTime(seconds);
            record.setIdOwner(OWNER);
            assertTrue(time.add(record).isSuccessful());
        }
    }
}
