/*
 * Describes a user's unavailable period. It holds start, finish and end timestamps, a Double time
 * amount, a description, an owner id and a repeat pattern from the nested RepeatPatterns enum. The
 * enum stores a numeric code and a display text for each pattern. It offers a lookup from code to
 * constant and map or list views of all constants. getRepeatPatternInt exposes the stored
 * pattern's code.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnavailableDatesEntity extends BaseEntity
{
    public UnavailableDatesEntity() {}

    private String idUser = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String value) { this.idUser = value; }

    private Timestamp startDate = null;
    public Timestamp getStartDate() { return this.startDate; }
    public void setStartDate(Timestamp value) { this.startDate = value; }

    private Double time = null;
    public Double getTime() { return this.time; }
    public void setTime(Double value) { this.time = value; }

    private RepeatPatterns repeatPattern = null;
    public RepeatPatterns getRepeatPattern() { return this.repeatPattern; }
    public void setRepeatPattern(RepeatPatterns value) { this.repeatPattern = value; }

    private Timestamp finishDate = null;
    public Timestamp getFinishDate() { return this.finishDate; }
    public void setFinishDate(Timestamp value) { this.finishDate = value; }
    
    private Timestamp endDate = null;
    public Timestamp getEndDate() { return this.endDate; }
    public void setEndDate(Timestamp endDate) { this.endDate = endDate; }
    
    private String description = null;
    public String getDescription() { return this.description; }
    public void setDescription(String description) { this.description = description; }

    /**
     * Delegates to RepeatPatterns.getInt, so it throws NullPointerException while repeatPattern is
     * still null. After setRepeatPattern(Weekly), for example, it returns 2.
     */
    public int getRepeatPatternInt() { return this.repeatPattern.getInt(); }
    
    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long idOwner) { this.idOwner = idOwner; }

    /**
     * The codes run from 0 to 3 in declaration order, so each code equals the constant's
     * ordinal().
     */
    public enum RepeatPatterns
    {
        None(0),
        Daily(1),
        Weekly(2),
        Monthly(3);
        

        private final int intValue;
        private final String description;

        /**
         * Derives the description from the code, and each of the four constants maps to its own
         * name. For example, Monthly(3) gets "Monthly".
         */
        RepeatPatterns(int value)
        {
            this.intValue = value;
            switch(value)
            {
                case 0: description = "None"; break;
                case 1: description = "Daily"; break;
                case 2: description = "Weekly"; break;
                case 3: description = "Monthly"; break;
                default: description = ""; break;
            }
        }

        public int getInt() { return this.intValue; }
        public String getDescription() { return this.description; }

        /**
         * This is an instance method, so it must be called on some constant; for example,
         * None.getEnumValue(2) returns Weekly. Any code outside 0 to 3 matches no case, leaves
         * enumValue null and returns null.
         */
        public RepeatPatterns getEnumValue(int value)
        {
            RepeatPatterns enumValue = null;
            switch(value)
            {
                case 0: enumValue = None; break;
                case 1: enumValue = Daily; break;
                case 2: enumValue = Weekly; break;
                case 3: enumValue = Monthly; break;
            }
            return enumValue;
        }

        /**
         * Builds a new HashMap on each call, so iterating the result is not guaranteed to follow
         * declaration order.
         */
        public Map<RepeatPatterns, String> getMapEnumValues()
        {
            Map<RepeatPatterns, String> mapEnum = new HashMap<RepeatPatterns, String>();
            for(RepeatPatterns type : RepeatPatterns.values())
                mapEnum.put(type, type.getDescription());
            
            return mapEnum;
        }

        /**
         * Works like getMapEnumValues but keys each entry by numeric code, so 1 maps to "Daily".
         */
        public Map<Integer, String> getMapIntValues()
        {
            Map<Integer, String> mapEnum = new HashMap<Integer, String>();
            for(RepeatPatterns type : RepeatPatterns.values())
                mapEnum.put(type.getInt(), type.getDescription());
            
            return mapEnum;
        }

        /**
         * Returns one fresh map per constant in declaration order, each with the keys "name" and
         * "description". The first entry is name=None, description=None, since every description
         * equals its constant's name.
         */
        public List<HashMap<String, String>> getListEnum()
        {
            List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            for (RepeatPatterns moduleIdentifier : RepeatPatterns.values()) 
            {
                HashMap<String, String> mapEnum = new HashMap<String, String>();
                mapEnum.put("name", moduleIdentifier.name());
                mapEnum.put("description", moduleIdentifier.getDescription());
                list.add(mapEnum);
            }
            return list;
        }
    }
}
