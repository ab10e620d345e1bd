package pt.prirotia.efapi.util;

import java.util.List;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Classe CommandType.
 */
public class CommandType extends ValuedEnum {
    
    public final static int UPLOAD_TYPE = 1;
    public final static int DOWNLOAD_TYPE = 2;
    
    public final static CommandType UPLOAD = new CommandType("enviar", UPLOAD_TYPE);
    public final static CommandType DOWNLOAD = new CommandType("receber", DOWNLOAD_TYPE);

    /**
     * Construtor da classe CommandType.
     *
     */
    public CommandType(String name, int value) {
        super(name, value);
    }
    
    /**
     * Cached Class for the lookups below, loaded on first use. Two threads loading it together
     * both get the same class.
     */
    static Class commandTypeClass;
    
    /**
     * Returns null when name is null or matches neither "enviar" nor "receber". Validator.parse
     * relies on that null.
     */
    public static CommandType getEnum(String name) {
        return (CommandType) getEnum(commandTypeClass==null?(commandTypeClass=loadClass("pt.prirotia.efapi.util.CommandType")):commandTypeClass, name);    
    }
    
    public static List getEnumList() {
        return getEnumList((commandTypeClass==null?(commandTypeClass=loadClass("pt.prirotia.efapi.util.CommandType")):commandTypeClass));
    }
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // This class failing to load is a linkage problem, so it is rethrown as an Error that
            // keeps the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
