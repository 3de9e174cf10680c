package com.lorrirel.jira.data.design.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.common.UserMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entidad de elementos que componen el diseño
 *
 */
public class ElementBaseEntity extends BaseEntity {
    
    /**
     * Nombre o titulo del elemento
     */
    private String name = null;
    /**
     * Descripción del elemento
     */
    private String description = null;
    /**
     * Tipo de elemento 
     * La lista de posibles tipos de elementos se encuentra en la clase DesignElementTypes
     * @see DesignElementTypes
     */
    private DesignElementTypes elementType;
    /**
     * ID del estereotipo asociado
     */
    private long idStereotype = 0;
    /**
     * ID del paquete propietario
     */
    private long idPackageOwner = 0;
    /**
     * ID de la prioridad que se define del elemento
     */
    private long idPriority = 0;
    /**
     * Complejidad del elemento. Se define por medio del enumerador:
     * Complexities
     */
    private JEnumerators.Complexities complexity = JEnumerators.Complexities.Low;
    /**
     * ID del elemento padre. en caso que no se definido se coloca 0
     */
    private long idParent = 0;
    /**
     * ID proyecto al que pertenece el elemento
     */
    private Long idProject = null;
    /**
     * ID usuario creador
     */
    private String idUser = null;

    /**
     * Enumerador para definir los tipos de elementos que se le asociarán a
     * Issues para el diseño.
     */
    public static enum DesignElementTypes {  
        /**
         * The integer codes are not contiguous: 5 and 6 have no constant and Generic uses -1. Each
         * code is also the key for its description lookup, so changing a code changes both the
         * text shown and what getEnumValue accepts.
         */
        Generic(-1),
        UseCase(0),
        Classes(1),
        Enumeration(2),
        Table(3),
        Actor(4),
        Component(7),
        Interface(8),
        Node(9),
        Device(10),
        Environment(11);


        private final int valueInt;
        private final String enumDescription;

        /**
         * Runs once per constant when the enum class initializes, so each description is looked up
         * a single time, keyed by "DesignElementTypes" and the code, and then stays fixed. If the
         * lookup throws, the enum fails to initialize and every later use of DesignElementTypes
         * fails too.
         */
        DesignElementTypes(int value) {
            UserMessages userMsg = new UserMessages(UserMessages.ModuleMessages.EnumeratorMessages);

            this.valueInt = value;
            this.enumDescription = userMsg.getEnumeratorDescription(DesignElementTypes.class.getSimpleName(), valueInt);
        }

        public int getInt() {
            return valueInt;
        }

        public String getDescription() {
            return enumDescription;
        }
        /**
         * Obtiene el enumerador que corresponde al valor entero sino 
         * existe el enumerador devuelve null
         * @param value valor entero del enumerador
         * @return Enumerador cocrrespondiente
         */
        public DesignElementTypes getEnumValue(int value) {
            // Must list every constant by code. This is an instance method, so it is called on any
            // constant, e.g. Generic.getEnumValue(7) gives Component. Codes 5, 6 and any value not
            // listed give null.
            DesignElementTypes enumValue = null;
            switch (value) {
                case -1:
                    enumValue = Generic;
                    break;
                case 0:
                    enumValue = UseCase;
                    break;
                case 1:
                    enumValue = Classes;
                    break;
                case 2:
                    enumValue = Enumeration;
                    break;
                case 3:
                    enumValue = Table;
                    break;
                case 4:
                    enumValue = Actor;
                    break;
                case 7:
                    enumValue = Component;
                    break;
                case 8:
                    enumValue = Interface;
                    break;
                case 9:
                    enumValue = Node;
                    break;
                case 10:
                    enumValue = Device;
                    break;
                case 11:
                    enumValue = Environment;
                    break;
            }

            return enumValue;
        }

        public Map<DesignElementTypes, String> getMapEnumValues() {

            // HashMap keeps no order, so iterating this map does not follow declaration order.
            Map<DesignElementTypes, String> mapEnum = new HashMap<>();
            for (DesignElementTypes elmType : DesignElementTypes.values()) {
                mapEnum.put(elmType, elmType.getDescription());
            }
            return mapEnum;

        }

        public Map<Integer, String> getMapIntValuesNames() {

            // Keys depend on the codes being unique. If two constants shared a code, only the name
            // of the later one would remain.
            Map<Integer, String> mapEnum = new HashMap<>();
            for (DesignElementTypes type : DesignElementTypes.values()) {
                mapEnum.put(type.getInt(), type.name());
            }
            return mapEnum;

        }

        public Map<Integer, String> getMapIntValuesDescription() {

            Map<Integer, String> mapEnum = new HashMap<>();
            for (DesignElementTypes type : DesignElementTypes.values()) {
                mapEnum.put(type.getInt(), type.getDescription());
            }
            return mapEnum;

        }

        public List<HashMap<String, String>> getListEnum() {
            // Unlike the map variants, this list follows declaration order from values(). Each
            // entry holds exactly the keys "name" and "description".
            List<HashMap<String, String>> list = new ArrayList<>();
            HashMap<String, String> mapEnum;
            for (DesignElementTypes elmType : DesignElementTypes.values()) {
                mapEnum = new HashMap<>();
                mapEnum.put("name", elmType.name());
                mapEnum.put("description", elmType.getDescription());
                list.add(mapEnum);
            }

            return list;
        }
    }
    
    /**
     * Enumerador que destina los tipos de datos para usar en las propiedades 
     * de las clases o tablas.
     */
    public static enum ClassDataType{
        /**
         * Codes 0 to 6 are contiguous and also serve as the description lookup keys under
         * "ClassDataType".
         */
        NC_Dt(0),
        String_Dt(1),
        Decimal_Dt(2),        
        Blob_Dt(3),
        Date_Dt(4),
        Boolean_Dt(5),
        Object_Dt(6);
        
        
        private final int valueInt;
        private final String enumDescription;

        ClassDataType(int value) {
            UserMessages userMsg = new UserMessages(UserMessages.ModuleMessages.EnumeratorMessages);
            this.valueInt = value;
            this.enumDescription = userMsg.getEnumeratorDescription(ClassDataType.class.getSimpleName(), valueInt);
        }

        public int getInt() {
            return valueInt;
        }

        public String getDescription() {
            return enumDescription;
        }
        /**
         * Obtiene el enumerador de acuerdo al valor especificado
         * @param value valor entero del enumerador
         * @return Enumerador ClassDataType correspondiente 
         * sino se encuentra devuelve null
         */
        public ClassDataType getEnumValue(int value) {
            // Returns null outside 0 to 6. Keep the cases in step with the constant list.
            ClassDataType enumValue = null;
            switch (value) {
                case 0: enumValue = NC_Dt;
                        break;
                case 1: enumValue = String_Dt;
                        break;
                case 2: enumValue = Decimal_Dt;
                        break;
                case 3: enumValue = Blob_Dt;
                        break;
                case 4: enumValue = Date_Dt;
                        break;
                case 5: enumValue = Boolean_Dt;
                        break;
                case 6: enumValue = Object_Dt;
                        break;
                        
            }

            return enumValue;
        
        }
        
        public Map<Integer, String> getMapIntValues() {
            // Maps each code to its looked-up description, not to the constant name.
            Map<Integer, String> mapEnum = new HashMap<>();
            for (ClassDataType seqType : ClassDataType.values()) {
                mapEnum.put(seqType.getInt(), seqType.getDescription());
            }
            return mapEnum;
        }
        
       public Map<ClassDataType, String> getMapEnumValues() {
           
            Map<ClassDataType, String> mapEnum = new HashMap<ClassDataType, String>();
            for (ClassDataType tipoCmp : ClassDataType.values()) {
                mapEnum.put(tipoCmp, tipoCmp.getDescription());
            }
            return mapEnum;
            
        }
        
       public List<HashMap<String, String>> getListEnum() {
           
            // Follows declaration order. Each entry holds only "name" and "description".
            List<HashMap<String, String>> mapEnum = new ArrayList<HashMap<String, String>>();
            for (ClassDataType tipoCmp : ClassDataType.values()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", tipoCmp.name());
                hashMap.put("description", tipoCmp.getDescription());
                mapEnum.add(hashMap);
            }
            return mapEnum;
            
        }
        
    }

    /**
     * The other fields keep their defaults: numeric ids 0, complexity Low, idProject and idUser
     * null.
     */
    public ElementBaseEntity(DesignElementTypes TypeElement) {
        this.elementType = TypeElement;
    }

    /**
     * Leaves elementType null until setElementType is called.
     */
    public ElementBaseEntity() {

    }

    /**
     * Obtiene el nombre del item de diseño
     * @return Nombre del item de diseño
     */
    public String getName() {
        return name;
    }
    /**
     * Se establecé el nombre del item de diseño
     * @param value Nombre del item de diseño
     */
    public void setName(String value) {
        this.name = value;
    }
    /**
     * Descripción del item de diseño
     * @return Descripción del elemento del diseño
     */
    public String getDescription() {
        return description;
    }
    /**
     * Se establece la descripción del elemento de diseño
     * @param value Descripción del elemento de diseño
     */
    public void setDescription(String value) {
        this.description = value;
    }
    /**
     * Tipo de elemento. Los tipos se definen en el enumerador DesignElementTypes
     * @return Tipo de elemento de diseño
     */
    public DesignElementTypes getElementType() {
        return elementType;
    }
    /**
     * Se establece el tipo de elemento de diseno
     * @param value Tipo de elemento de diseño
     */
    public void setElementType(DesignElementTypes value) {
        this.elementType = value;
    }
    /**
     * Se obtiene el Id del estereotipo asociado
     * @return  ID del estereotipo
     */
    public long getIdStereotype() {
        return idStereotype;
    }
    /**
     * Se establece el id del estereotipo asociado
     * @param value id del estereotipo
     */
    public void setIdStereotype(long value) {
        this.idStereotype = value;
    }

    /**
     * Id del paquete de diseño que contiene el elemento de diseño
     * @return ID del paquete de diseño que contiene
     */
    public long getIdPackageOwner() {
        return idPackageOwner;
    }
    /**
     * Se establece id del paquete de diseño que contiene
     * @param value id del paquete de diseño que contiene
     */
    public void setIdPackageOwner(long value) {
        this.idPackageOwner = value;
    }    
    /**
     * Obtiene el ID de la prioridad
     * @return ID prioridad
     */
    public long getIdPriority() {
        return idPriority;
    }
    /**
     * Se establece el ID de prioridad para el items de diseño
     * @param value ID prioridad para el items de diseño
     */
    public void setIdPriority(long value) {
        this.idPriority = value;
    }
    
    /**
     * Obtiene el enumerador de la complejidad
     * @return Complejidad para el items de diseño
     */
    public JEnumerators.Complexities getComplexity() {
        return complexity;
    }
    /**
     * Se establece complejidad para el items de diseño 
     * @param value Complejidad para el items de diseño 
     */
    public void setComplexity(JEnumerators.Complexities value) {
        this.complexity = value;
    }
    
    /**
     * Throws NullPointerException if complexity was set to null.
     */
    public Integer getComplexityInt(){
        return complexity.getInt();
    }    
    /**
     * Se obtiene el ID del elemento del diseno al que pertence.
     * En caso de todavia no lo teenga el valor es 0
     * @return ID del elemento del diseno al que pertence
     */
    public long getIdParent() {
        return idParent;
    }
    /**
     * Se establece el ID del elemetno al que pertenece.
     * Eń caso de no tenerlo su valor es 0
     * @param value ID del elemento al que pertenece. 
     */
    public void setIdParent(long value) {
        this.idParent = value;
    }

    /**
     * idProject is a Long that starts null, unlike the other ids, which are primitives starting at
     * 0.
     */
    public Long getIdProject() {
        return idProject;
    }

    public void setIdProject(Long idProject) {
        this.idProject = idProject;
    }

    /**
     * Both this and getDesignElementTypeInt require elementType to be set; otherwise they throw
     * NullPointerException. The no-argument constructor leaves it null.
     */
    public String getDesignElementTypeDespcription(){
        return elementType.getDescription();   
    }
    public Integer getDesignElementTypeInt(){
        return elementType.getInt();
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }
    
}
