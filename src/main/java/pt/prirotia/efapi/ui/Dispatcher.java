/*
 * Routes a parsed command line to the action registered for the command named by the "c" option
 * and turns that action's outcome into an exit-style code. Two handlers, download and upload, are
 * registered in the constructor, and setHandler can replace them.
 */
package pt.prirotia.efapi.ui;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.cli.CommandLine;

import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.ui.action.Action;
import pt.prirotia.efapi.ui.action.DownloadAction;
import pt.prirotia.efapi.ui.action.UploadAction;
import pt.prirotia.efapi.util.CommandType;

/**
 * Classe Dispatcher.
 */
public class Dispatcher {
    /**
     * Returned when the handler finishes without a ServiceException.
     */
    private static final int CODE_OK = 0;

    private Map actionConfig;
    /**
     * Construtor da classe Dispatcher.
     *
     */
    public Dispatcher() {
        actionConfig = new HashMap();
        setHandler(CommandType.DOWNLOAD, new DownloadAction());
        setHandler(CommandType.UPLOAD, new UploadAction());
    }

    /**
     * Executa a acao seleccionada.
     * @param line linha de comandos
     * @return int codigo de retorno (0 em caso de sucesso)
     */
    public int execute(CommandLine line)
        throws Exception {
        String type = line.getOptionValue("c");

        CommandType commandType = CommandType.getEnum(type);

        // The lookup is by CommandType key; a name CommandType does not know yields a null key.
        Action handler = getHandler(commandType);
        try {
            handler.execute(line);
            return CODE_OK;
        } catch (ServiceException e) {
            // A ServiceException becomes its own error code; any other exception propagates to the
            // caller.
            return e.getCodeError();
        }
    }

    public void setHandler(CommandType type, Action handler) {
        actionConfig.put(type, handler);
    }

    public Action getHandler(CommandType type) {
        return (Action) actionConfig.get(type);
    }
}
