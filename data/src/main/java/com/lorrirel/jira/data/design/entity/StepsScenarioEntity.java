/*
 * Models one step of a scenario: the id of the scenario it belongs to, its text, associated data,
 * its position and whether the system or the actor performs it. The nested StepsOwners enum gives
 * each owner an integer code and a description fetched from UserMessages, and offers a reverse
 * lookup plus map and list views of the choices. The owner field starts null and is set only
 * through setType, so it must be assigned before its integer or description getters are used.
 */
package com.lorrirel.jira.data.design.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.UserMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepsScenarioEntity extends BaseEntity {

    public static enum StepsOwners {
        System(0),
        Actor(1);

        private final int valueInt;
        private final String enumDescription;

        /**
         * Runs once per constant when the enum is initialised, so the description is read from
         * UserMessages by the enum's simple name and its code and then kept for the life of the
         * class.
         */
        StepsOwners(int value) {
            UserMessages userMsg = new UserMessages(UserMessages.ModuleMessages.EnumeratorMessages);
            this.valueInt = value;
            this.enumDescription = userMsg.getEnumeratorDescription(StepsOwners.class.getSimpleName(), valueInt);
        }

        public int getInt() {
            return valueInt;
        }

        public String getDescription() {
            return enumDescription;
        }

        /**
         * This is an instance method, so it is called on any constant; codes other than 0 and 1,
         * such as 2, fall through the switch and give null.
         */
        public StepsOwners getEnumValue(int value) {
            StepsOwners enumValue = null;
            switch (value) {
                case 0:
                    enumValue = System;
                    break;
                case 1:
                    enumValue = Actor;
                    break;
            }
            return enumValue;
        }

        public Map<StepsOwners, String> getMapEnumValues() {

            Map<StepsOwners, String> mapEnum = new HashMap<>();
            for (StepsOwners elmType : StepsOwners.values()) {
                mapEnum.put(elmType, elmType.getDescription());
            }
            return mapEnum;

        }

        /**
         * Built from values(), so the list keeps declaration order, System first and then Actor,
         * each as a map with name and description keys.
         */
        public List<HashMap<String, String>> getListEnum() {
            List<HashMap<String, String>> list = new ArrayList<>();
            HashMap<String, String> mapEnum;
            for (StepsOwners elmType : StepsOwners.values()) {
                mapEnum = new HashMap<>();
                mapEnum.put("name", elmType.name());
                mapEnum.put("description", elmType.getDescription());
                list.add(mapEnum);
            }

            return list;
        }
        public Map<Integer, String> getMapIntValuesDescription() {

            Map<Integer, String> mapEnum = new HashMap<>();
            for (StepsOwners type : StepsOwners.values()) {
                mapEnum.put(type.getInt(), type.getDescription());
            }
            return mapEnum;

        }
    }
    
    private long idScenario;
    private String description;
    /**
     * Datos asociados al paso de un escenario
     */
    private String data;
    private long order;
    private StepsOwners owner;

    public long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(long value) {
        this.idScenario = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long value) {
        this.order = value;
    }

    public StepsOwners getOwner() {
        return owner;
    }
    /**
     * Dereferences owner, so it throws NullPointerException until setType has assigned an owner;
     * getOwnerDescription has the same precondition.
     */
    public Integer getOwnerInt() {
        return owner.getInt();
    }
    public String getOwnerDescription() {
        return owner.getDescription();
    }

    public void setType(StepsOwners value) {
        this.owner = value;
    }
}
