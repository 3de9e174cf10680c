/*
 * Tests the design units against a reset database: packages, elements, element-issue relations,
 * stereotypes, and use-case scenarios with steps. Rows are created by the helpers at the bottom,
 * all in project 100 and owned by owner 1. Using OWNER + 1 gives an owner with no rows, so the
 * tests can show that each list filters by owner. Some checks go straight to ElementBaseDAO on a
 * unit's own connection. Several methods return a Result whose payload is another Result carrying
 * the outcome; the tests read that inner Result.
 */
package com.lorrirel.jira.business.design;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.design.dao.ElementBaseDAO;
import com.lorrirel.jira.data.design.entity.ElementBaseEntity;
import com.lorrirel.jira.data.design.entity.ElementBaseEntity.DesignElementTypes;
import com.lorrirel.jira.data.design.entity.ElementIssuesRelationsEntity;
import com.lorrirel.jira.data.design.entity.PackageEntity;
import com.lorrirel.jira.data.design.entity.StepsScenarioEntity;
import com.lorrirel.jira.data.design.entity.StereotypesEntity;
import com.lorrirel.jira.data.design.entity.UseCaseScenarioEntity;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class DesignBusinessTest {
    /**
     * Every helper writes these values, so lists by project and owner see all rows created in a
     * test.
     */
    private static final long PROJECT = 100L;
    private static final long OWNER = 1L;

    @BeforeEach
    void cleanDatabase() throws Exception {
        TestDatabase.reset();
    }

    // a package is deleted with its child packages; the owner's packages of a project are listed
    @Test
    void deletesPackageWithItsChildren() throws Exception {
        try (PackageBusiness unit = new PackageBusiness(null)) {
            // A parent of 0 leaves idParent unset, making the package top-level.
            long root = addPackage(unit, "root", 0);
            long child = addPackage(unit, "child", root);
            addPackage(unit, "grandchild", child);
            long kept = addPackage(unit, "kept", 0);
            // Four packages, including the grandchild; the same project under OWNER + 1 gives
            // none.
            assertEquals(4, ((List<PackageEntity>) unit.getAllByProject(PROJECT, OWNER).getPayload()).size());
            assertTrue(((List<PackageEntity>) unit.getAllByProject(PROJECT, OWNER + 1).getPayload()).isEmpty());

            // deletePackage's outcome is the Result in the payload; the outer Result is not
            // checked.
            Result deleted = (Result) unit.deletePackage(root).getPayload();
            assertTrue(deleted.isSuccessful());
            List<PackageEntity> left = (List<PackageEntity>) unit.getAllByProject(PROJECT, OWNER).getPayload();
            // Deleting root also removes child and grandchild, so only "kept" remains.
            assertEquals(List.of(kept), left.stream().map(PackageEntity::getID).toList());
        }
    }

    // a package holding elements, itself or in a child, is refused with the user's text and stays
    @Test
    void refusesPackageHoldingElements() throws Exception {
        try (PackageBusiness unit = new PackageBusiness(null); ElementBaseBusiness elements = new ElementBaseBusiness(null)) {
            long root = addPackage(unit, "root", 0);
            long child = addPackage(unit, "child", root);
            // The element sits in the child only, so root holds elements only through its child.
            addElement(elements, "Clerk", DesignElementTypes.Actor, child);

            // The child holds the element directly and root holds it through the child; both
            // deletes must be refused.
            for (long id : new long[] { child, root }) {
                Result refused = (Result) unit.deletePackage(id).getPayload();
                assertFalse(refused.isSuccessful());
                assertEquals(QException.ExceptionType.OperationNotAllowed_err, refused.getException().getExceptionType());
                assertEquals("The package holds design elements, so it can't be deleted.", refused.getException().getMessage());
            }
            // Both packages are still listed after the refusals.
            assertEquals(2, ((List<PackageEntity>) unit.getAllByProject(PROJECT, OWNER).getPayload()).size());
        }
    }

    // elements by package, the project's elements that no issue links to, and elements by type
    @Test
    void listsElementsByPackageProjectAndType() throws Exception {
        try (PackageBusiness packages = new PackageBusiness(null); ElementBaseBusiness unit = new ElementBaseBusiness(null);
                ElementIssueRelationsBusiness relations = new ElementIssueRelationsBusiness(null)) {
            long first = addPackage(packages, "first", 0);
            long second = addPackage(packages, "second", 0);
            long actor = addElement(unit, "Clerk", DesignElementTypes.Actor, first);
            long table = addElement(unit, "Orders", DesignElementTypes.Table, first);
            addElement(unit, "Login", DesignElementTypes.UseCase, second);
            // Linking Orders to issue 7 excludes it from the list of unlinked elements below.
            addRelation(relations, table, 7L);

            List<ElementBaseEntity> inFirst = (List<ElementBaseEntity>) unit.getAllByPackage(first).getPayload();
            assertEquals(List.of("Clerk", "Orders"), inFirst.stream().map(ElementBaseEntity::getName).sorted().toList());
            // Project listing returns only elements no issue links to: Clerk and Login, but not
            // Orders.
            List<ElementBaseEntity> unlinked = (List<ElementBaseEntity>) unit.getAllByProject(PROJECT, OWNER).getPayload();
            assertEquals(List.of("Clerk", "Login"), unlinked.stream().map(ElementBaseEntity::getName).sorted().toList());
            assertTrue(((List<?>) unit.getAllByProject(PROJECT, OWNER + 1).getPayload()).isEmpty());

            // The DAO runs on the unit's connection and is closed by its own try block before the
            // unit.
            try (ElementBaseDAO dao = new ElementBaseDAO(unit.getDbConnection())) {
                // Asking for Actor and UseCase returns Clerk and Login; Orders is a Table and is
                // left out.
                List<ElementBaseEntity> byType = dao.getAllByType(PROJECT, new DesignElementTypes[] { DesignElementTypes.Actor, DesignElementTypes.UseCase });
                assertEquals(List.of("Clerk", "Login"), byType.stream().map(ElementBaseEntity::getName).sorted().toList());
                ElementBaseEntity clerk = byType.stream().filter(element -> element.getID() == actor).findFirst().get();
                // The type description is read from the database with the row; the getter name is
                // kept as spelled.
                assertEquals("Actor", clerk.getDesignElementTypeDespcription());
                // getAllByEntity with Table returns only the id of Orders.
                assertEquals(List.of(table), dao.getAllByEntity(PROJECT, DesignElementTypes.Table).stream().map(ElementBaseEntity::getID).toList());
            }
        }
    }

    // the relations of an issue, with their element's name, package and type name
    @Test
    void listsRelationsOfIssue() throws Exception {
        try (PackageBusiness packages = new PackageBusiness(null); ElementBaseBusiness elements = new ElementBaseBusiness(null);
                ElementIssueRelationsBusiness unit = new ElementIssueRelationsBusiness(null)) {
            long pack = addPackage(packages, "Sales", 0);
            long clerk = addElement(elements, "Clerk", DesignElementTypes.Actor, pack);
            long relation = addRelation(unit, clerk, 7L);
            // A second relation on issue 8 for the same element must not appear in the list for
            // issue 7.
            addRelation(unit, clerk, 8L);

            // Each row is a map keyed by field name, joining the relation with its element,
            // package and type name.
            List<Map<String, Object>> found = (List<Map<String, Object>>) unit.getAllByIssue(7L).getPayload();
            assertEquals(1, found.size());
            Map<String, Object> row = found.get(0);
            assertEquals(relation, row.get("id"));
            assertEquals("Clerk", row.get("name"));
            // The description is the one addElement built from the element's name and type.
            assertEquals("Clerk does Actor things", row.get("description"));
            assertEquals("Sales", row.get("packageName"));
            assertEquals("Actor", row.get("elementTypeName"));
        }
    }

    // only the owner's use-case stereotypes
    @Test
    void listsOwnersUseCaseStereotypes() throws Exception {
        try (StereotypeBusiness unit = new StereotypeBusiness(null)) {
            addStereotype(unit, "business", DesignElementTypes.UseCase, OWNER);
            addStereotype(unit, "human", DesignElementTypes.Actor, OWNER);
            addStereotype(unit, "foreign", DesignElementTypes.UseCase, OWNER + 1);

            // getAllByType takes only the owner; the human Actor stereotype and the other owner's
            // use-case stereotype are both left out.
            List<StereotypesEntity> found = (List<StereotypesEntity>) unit.getAllByType(OWNER).getPayload();
            assertEquals(List.of("business"), found.stream().map(StereotypesEntity::getName).toList());
            assertEquals(DesignElementTypes.UseCase, found.get(0).getType());
        }
    }

    // scenarios of a use case; steps numbered per scenario and renumbered when one is deleted
    @Test
    void numbersStepsPerScenarioAndRenumbersOnDelete() throws Exception {
        try (UseCaseBusiness unit = new UseCaseBusiness(null)) {
            // Two scenarios belong to use case 50 and one to 51, so the list for 50 has only Buy
            // and Refund.
            long main = addScenario(unit, "Buy", 50L);
            long other = addScenario(unit, "Refund", 50L);
            addScenario(unit, "Elsewhere", 51L);
            assertEquals(List.of("Buy", "Refund"), ((List<UseCaseScenarioEntity>) unit.getAllByUseCase(50L).getPayload())
                    .stream().map(UseCaseScenarioEntity::getName).sorted().toList());

            addStep(unit, main, "one");
            long second = addStep(unit, main, "two");
            // Adding a step to the other scenario between main's steps shows the numbering is kept
            // per scenario.
            addStep(unit, other, "other one");
            addStep(unit, main, "three");
            addStep(unit, main, "four");
            // Steps are numbered 1 to 4 in the order they were added, unaffected by the step in
            // the other scenario.
            assertEquals(List.of(1L, 2L, 3L, 4L), orders(unit, main));
            assertEquals(List.of(1L), orders(unit, other));

            // Deleting "two" at position 2 shifts the later steps down: three goes from 3 to 2 and
            // four from 4 to 3.
            assertTrue(((Result) unit.deleteStep(second).getPayload()).isSuccessful());
            List<StepsScenarioEntity> left = (List<StepsScenarioEntity>) unit.getAllByScenario(main).getPayload();
            // No sorting is applied here, so the list from getAllByScenario is expected in step
            // order.
            assertEquals(List.of("one", "three", "four"), left.stream().map(StepsScenarioEntity::getDescription).toList());
            assertEquals(List.of(1L, 2L, 3L), orders(unit, main));
            // The other scenario's single step keeps position 1.
            assertEquals(List.of(1L), orders(unit, other));
        }
    }

    /**
     * Reads a scenario's steps and keeps only their positions, in the order getAllByScenario gives
     * them.
     */
    private static List<Long> orders(UseCaseBusiness unit, long scenario) {
        return ((List<StepsScenarioEntity>) unit.getAllByScenario(scenario).getPayload()).stream().map(StepsScenarioEntity::getOrder).toList();
    }

    /**
     * Adds a package in the shared project and owner; a parent of 0 or less means no parent.
     */
    private static long addPackage(PackageBusiness unit, String name, long parent) {
        PackageEntity pack = new PackageEntity();
        pack.setName(name);
        if (parent > 0)
            pack.setIdParent(parent);
        pack.setIdProject(PROJECT);
        pack.setIdOwner(OWNER);
        return unit.add(pack).getInfoSQL().getLastId();
    }

    private static long addElement(ElementBaseBusiness unit, String name, DesignElementTypes type, long pack) {
        ElementBaseEntity element = new ElementBaseEntity(type);
        element.setName(name);
        // This text is what listsRelationsOfIssue expects, for example "Clerk does Actor things".
        element.setDescription(name + " does " + type + " things");
        element.setIdPackageOwner(pack);
        element.setIdProject(PROJECT);
        return unit.add(element).getInfoSQL().getLastId();
    }

    private static long addRelation(ElementIssueRelationsBusiness unit, long element, long issue) {
        ElementIssuesRelationsEntity relation = new ElementIssuesRelationsEntity();
        relation.setIdDesignElement(element);
        relation.setIdIssue(issue);
        return unit.add(relation).getInfoSQL().getLastId();
    }

    private static void addStereotype(StereotypeBusiness unit, String name, DesignElementTypes type, long owner) {
        StereotypesEntity stereotype = new StereotypesEntity();
        stereotype.setName(name);
        stereotype.setType(type);
        stereotype.setIdOwner(owner);
        assertTrue(unit.add(stereotype).isSuccessful());
    }

    private static long addScenario(UseCaseBusiness unit, String name, long useCase) {
        UseCaseScenarioEntity scenario = new UseCaseScenarioEntity();
        scenario.setName(name);
        scenario.setScenarioType(UseCaseScenarioEntity.ScenarioTypes.PrimaryRoute);
        scenario.setIdElement(useCase);
        // Scenarios are added through the sub-unit from getScenarioBU, always as PrimaryRoute.
        return unit.getScenarioBU().add(scenario).getInfoSQL().getLastId();
    }

    private static long addStep(UseCaseBusiness unit, long scenario, String text) {
        StepsScenarioEntity step = new StepsScenarioEntity();
        step.setIdScenario(scenario);
        step.setDescription(text);
        step.setType(StepsScenarioEntity.StepsOwners.Actor);
        // Steps are added through getStepsBU with no position set; the add assigns the next one
        // for the scenario.
        return unit.getStepsBU().add(step).getInfoSQL().getLastId();
    }
}
