/*
 * Defines the fixed code tables shared by the plugin's data layer. Each nested enum pairs a
 * constant with an integer stored in database columns, and some also carry a display string.
 * Conversion goes both ways: getInt for writing and getEnumValue for reading. getEnumValue is an
 * instance method, so callers invoke it through any constant, as the DAOs do with
 * PluginEntities.Projects or YesNo.Yes. The enums differ in what an unknown integer yields: some
 * return null, others a fixed constant, and the map and list helpers rebuild their collections
 * from values() on each call.
 */
package com.lorrirel.jira.data.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clases con valores enumerados específicos para el plugin core. <br>
 * Incluye enumerados que tienen valores específicos en este módulo correspondiente al core, relativos a conjuntos conceptuales definidos, que no son costumizables.
 * También se incluyen valores enumerados que son generales a todos los módulos.
 */
public abstract class JEnumerators {



	/**
	 * Enumerador auxiliar, para la estructuración de estados y descripciones globales o de interfaz
	 */
	public enum YesNo {
		/**
		 * The integers are the stored codes; Null uses -1 so that a third state can sit beside the
		 * 0 and 1 of a boolean-like column.
		 */
		No(0),
		Yes(1),
		Null(-1);

		private final int value;

		private YesNo(int value) {
			this.value = value;
		}
		public int getInt() {
			return this.value;
		}
		/**
		 * Any integer outside -1, 0 and 1 falls through to Null, so 7 and -1 both give Null and
		 * the caller cannot tell them apart.
		 */
		public YesNo getEnumValue(int value) {
			YesNo enumValue = Null;
			switch (value) {
				case -1:
					enumValue = Null;
					break;
				case 0:
					enumValue = No;
					break;
				case 1:
					enumValue = Yes;
					break;
				default:
					break;
			}
			return enumValue;
		}
	}

	/**
	 * Enumerador auxiliar, para la estructuración de estados y descripciones globales o de interfaz
	 */
	public enum Complexities {
		High(0),
		Medium(1),
		Low(2);

		private final int value;
		private final String description;

		/**
		 * Each declared constant passes 0, 1 or 2, so the default branch that sets an empty
		 * description is never reached by the constants listed here.
		 */
		private Complexities(int value) {
			this.value = value;
			switch (value) {
				case 0:
					this.description = "High";
					break;
				case 1:
					this.description = "Medium";
					break;
				case 2:
					this.description = "Low";
					break;
				default:
					this.description = "";
					break;
			}
		}
		public int getInt() {
			return this.value;
		}
		public String getDescription() {
			return description;
		}
		/**
		 * Unknown integers yield High, the same as 0, so a stored 9 reads back as High rather than
		 * failing.
		 */
		public Complexities getEnumValue(int value) {
			Complexities enumValue = High;
			switch (value) {
				case 0:
					enumValue = High;
					break;
				case 1:
					enumValue = Medium;
					break;
				case 2:
					enumValue = Low;
					break;
				default:
					break;
			}
			return enumValue;
		}
		/**
		 * Built as a HashMap, so iteration order is not tied to declaration order; callers needing
		 * High, Medium, Low order should walk values() instead.
		 */
		public Map<Complexities, String> getMapEnumValues() {
			Map<Complexities, String> mapEnum = new HashMap<Complexities, String>();
			for (Complexities type : Complexities.values()) {
				mapEnum.put(type, type.getDescription());
			}
			return mapEnum;				
		}	    
		/**
		 * Keys are the stored integers, e.g. 1 maps to "Medium", for lookups that start from a
		 * column value.
		 */
		public Map<Integer, String> getMapIntValues() {
			Map<Integer, String> mapEnum = new HashMap<Integer, String>();
			for (Complexities type : Complexities.values()) {
				mapEnum.put(type.getInt(), type.getDescription());
			}
			return mapEnum;				
		}
	}

	/**
	 * Enumerador auxiliar, para la estructuración de estados y descripciones globales o de interfaz
	 */
	public enum PluginEntities {
		/**
		 * These codes are what the attachment, comment and restriction tables store in their
		 * entity type columns; renumbering a constant would misread rows already saved.
		 */
		Projects(0),
		DesignElements(1),
		DesignPackages(2),
		TestCases(3),
		Issues(4);

		private final Integer value;

		private PluginEntities(Integer value) {
			this.value = value;
		}
		public Integer getInt() {
			return this.value;
		}
		/**
		 * Returns null for any code outside 0 to 4; the Integer argument is unboxed by the switch,
		 * so passing null throws NullPointerException.
		 */
		public PluginEntities getEnumValue(Integer value) {
			PluginEntities enumValue = null;
			switch (value) {
				case 0:
					enumValue = Projects;
					break;
				case 1:
					enumValue = DesignElements;
					break;
				case 2:
					enumValue = DesignPackages;
					break;
				case 3:
					enumValue = TestCases;
					break;
				case 4:
					enumValue = Issues;
					break;
				default:
					break;
			}
			return enumValue;
		}
	}
	
	public enum NotesTypes {
		Normal(0),
		Checklist(1);

		private final Integer value;

		private NotesTypes(Integer value) {
			this.value = value;
		}
		public Integer getInt() {
			return this.value;
		}

		/**
		 * Same contract as PluginEntities: codes other than 0 and 1 yield null, and a null
		 * argument throws on unboxing.
		 */
		public NotesTypes getEnumValue(Integer value) {
			NotesTypes enumValue = null;
			switch (value) {
				case 0:
					enumValue = Normal;
					break;
				case 1:
					enumValue = Checklist;
					break;
				default:
					break;
			}
			return enumValue;
		}
	}
	
	/**
	 * Enumerador auxiliar, para la estructuración de estados y descripciones globales o de interfaz
	 */
	public enum States {
		Pending(0),
		InProgress(1),
		Finished(2),
		Freeze(3),
		Canceled(4);

		private Integer value;
		private String description;

		/**
		 * The description stays empty only for an integer the switch does not list.
		 */
		private States(Integer value) {
			this.description = "";
			this.value = value;
			switch (value) {
				case 0:
					this.description = "Pending";
					break;
				case 1:
					this.description = "In Progress";
					break;
				case 2:
					this.description = "Finished";
					break;
				case 3:
					// Freeze gets a description that differs from its constant name, so code
					// matching on names must use name() and code showing text must use
					// getDescription().
					this.description = "Stoped";
					break;
				case 4:
					this.description = "Canceled";
					break;
				default:
					break;
			}
		}

		public Integer getInt() {
			return this.value;
		}
		public String getDescription() {
			return description;
		}
		/**
		 * Unknown codes fall back to Pending, so a stored 12 reads as a state not yet started
		 * instead of raising an error.
		 */
		public States getEnumValue(Integer value) {
			States enumValue = Pending;
			switch (value) {
				case 0:
					enumValue = Pending;
					break;
				case 1:
					enumValue = InProgress;
					break;
				case 2:
					enumValue = Finished;
					break;
				case 3:
					enumValue = Freeze;
					break;
				case 4:
					enumValue = Canceled;
					break;
				default:
					break;
			}
			return enumValue;
		}
		public Map<States, String> getMapEnumValues() {
			Map<States, String> mapEnum = new HashMap<States, String>();
			for (States action : States.values()) {
				mapEnum.put(action, action.getDescription());
			}
			return mapEnum;				
		}

		public Map<Integer, String> getMapIntValues() {
			Map<Integer, String> mapEnum = new HashMap<Integer, String>();
			for (States action : States.values()) {
				mapEnum.put(action.getInt(), action.getDescription());
			}
			return mapEnum;				
		}
	}

	/**
	 * Enumerador auxiliar, para la estructuración de estados y descripciones globales o de interfaz
	 */
	public enum Modules {
		Projects(0),
		Issues(1),
		Design(2),
		Test(3);

		private final int value;
		private final String description;

		/**
		 * Descriptions here equal the constant names, so getDescription and name() return the same
		 * text for every declared module.
		 */
		private Modules(int value) {
			this.value = value;
			switch (value) {
				case 0:
					this.description = "Projects";
					break;
				case 1:
					this.description = "Issues";
					break;
				case 2:
					this.description = "Design";
					break;
				case 3:
					this.description = "Test";
					break;
				default:
					this.description = "";
					break;
			}
		}
		public int getInt() {
			return this.value;
		}
		public String getDescription() {
			return description;
		}
		/**
		 * Codes outside 0 to 3 yield null, unlike Complexities and States, which fall back to a
		 * constant.
		 */
		public Modules getEnumValue(int value) {
			Modules enumValue = null;
			switch (value) {
				case 0:
					enumValue = Projects;
					break;
				case 1:
					enumValue = Issues;
					break;
				case 2:
					enumValue = Design;
					break;
				case 3:
					enumValue = Test;
					break;
				default:
					break;
			}
			return enumValue;
		}
		public Map<Modules, String> getMapEnumValues() {
			Map<Modules, String> mapEnum = new HashMap<Modules, String>();
			for (Modules type : Modules.values()) {
				mapEnum.put(type, type.getDescription());
			}
			return mapEnum;				
		}
		public Map<Integer, String> getMapIntValues() {
			Map<Integer, String> mapEnum = new HashMap<Integer, String>();
			for (Modules type : Modules.values()) {
				mapEnum.put(type.getInt(), type.getDescription());
			}
			return mapEnum;				
		}
		/**
		 * Each element is a fresh map with keys "name" and "description", e.g. name=Design and
		 * description=Design; unlike the map helpers, the list keeps declaration order because it
		 * appends in values() order.
		 */
		public List<HashMap<String, String>> getListEnum() {
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> mapEnum;

			for (Modules moduleIdentifier : Modules.values()) {
				mapEnum = new HashMap<String, String>();
				mapEnum.put("name", moduleIdentifier.name());
				mapEnum.put("description", moduleIdentifier.getDescription());
				list.add(mapEnum);
			}
			return list;
		}

	}

}
