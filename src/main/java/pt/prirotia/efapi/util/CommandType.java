/*
 * Enumerates the two commands as a commons-lang ValuedEnum: "enviar" with value 1 for upload and
 * "receber" with value 2 for download. Instances register themselves when the static constants are
 * created. getEnum looks one up by name and returns null for any other name, which the callers
 * rely on to reject unknown commands.
 */
package pt.prirotia.efapi.util;

import java.util.List;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Classe CommandType.
 */
public class CommandType extends ValuedEnum {
    
    public final static int UPLOAD_TYPE = 1;
    public final static int DOWNLOAD_TYPE = 2;
    
    /**
     * These names are the exact strings expected in the "c" option; matching is by the name string
     * as given.
     */
    public final static CommandType UPLOAD = new CommandType("enviar", UPLOAD_TYPE);
    public final static CommandType DOWNLOAD = new CommandType("receber", DOWNLOAD_TYPE);

    /**
     * Construtor da classe CommandType.
     *
     */
    public CommandType(String name, int value) {
        super(name, value);
    }
    
    public static CommandType getEnum(String name) {
        return (CommandType) getEnum(CommandType.class, name);
    }
    
    public static List getEnumList() {
        return getEnumList(CommandType.class);
    }
}
