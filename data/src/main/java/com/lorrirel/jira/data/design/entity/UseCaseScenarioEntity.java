/*
 * Models a use case scenario: its name, its kind as a ScenarioTypes value, the id of the element
 * it belongs to and a principalStepJoin number that may be null. ScenarioTypes gives each kind an
 * integer code from 0 to 2 and a description fetched from UserMessages once per constant, with a
 * reverse lookup and map and list views of the kinds. scenarioType starts null, so it must be set
 * before the integer or text getters are called.
 */
package com.lorrirel.jira.data.design.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.UserMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UseCaseScenarioEntity extends BaseEntity {

    public static enum ScenarioTypes {

        PrimaryRoute(0),
        AlternateRoute(1),
        Exception(2);

        private final int valueInt;
        private final String enumDescription;

        /**
         * Runs once per constant at enum initialisation; the description is looked up by the
         * simple name ScenarioTypes plus the code, so PrimaryRoute asks for code 0.
         */
        ScenarioTypes(int value) {
            UserMessages userMsg = new UserMessages(UserMessages.ModuleMessages.EnumeratorMessages);
            this.valueInt = value;
            this.enumDescription = userMsg.getEnumeratorDescription(ScenarioTypes.class.getSimpleName(), valueInt);
        }

        public int getInt() {
            return valueInt;
        }

        public String getDescription() {
            return enumDescription;
        }

        /**
         * Called on any constant; 0, 1 and 2 map to the three kinds, and any other code, such as
         * -1, leaves enumValue null.
         */
        public ScenarioTypes getEnumValue(int valor) {
            ScenarioTypes enumValue = null;
            switch (valor) {
                case 0:
                    enumValue = PrimaryRoute;
                    break;
                case 1:
                    enumValue = AlternateRoute;
                    break;
                case 2:
                    enumValue = Exception;
                    break;
            }

            return enumValue;
        }

        public Map<ScenarioTypes, String> getMapEnumValues() {
            Map<ScenarioTypes, String> mapEnum = new HashMap<>();
            for (ScenarioTypes tipoElm : ScenarioTypes.values()) {
                mapEnum.put(tipoElm, tipoElm.getDescription());
            }
            return mapEnum;
        }

        public List<HashMap<String, String>> getListEnum() {
            List<HashMap<String, String>> list = new ArrayList<>();
            HashMap<String, String> mapEnum;
            for (ScenarioTypes tipoElm : ScenarioTypes.values()) {
                mapEnum = new HashMap<>();
                mapEnum.put("name", tipoElm.name());
                mapEnum.put("description", tipoElm.getDescription());
                list.add(mapEnum);
            }

            return list;
        }

        /**
         * Keys are the integer codes, so the map holds three entries, 0, 1 and 2; being a HashMap
         * it promises no iteration order, unlike getListEnum.
         */
        public Map<Integer, String> getMapIntValuesDescription() {

            Map<Integer, String> mapEnum = new HashMap<>();
            for (ScenarioTypes type : ScenarioTypes.values()) {
                mapEnum.put(type.getInt(), type.getDescription());
            }
            return mapEnum;

        }

    }
    private String name;
    private ScenarioTypes scenarioType;
    private long idElement;
    private Integer principalStepJoin;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ScenarioTypes getScenarioType() {
        return scenarioType;
    }

    public void setScenarioType(ScenarioTypes value) {
        this.scenarioType = value;
    }

    /**
     * Dereferences scenarioType, so it throws NullPointerException while no type is set;
     * getScenarioTypeString has the same precondition.
     */
    public Integer getScenarioTypeInt() {
        return scenarioType.getInt();
    }

    public String getScenarioTypeString() {
        return scenarioType.getDescription();
    }

    public long getIdElement() {
        return idElement;
    }

    public void setIdElement(long value) {
        this.idElement = value;
    }

    public Integer getPrincipalStepJoin() {
        return principalStepJoin;
    }

    public void setPrincipalStepJoin(Integer value) {
        this.principalStepJoin = value;
    }
}
