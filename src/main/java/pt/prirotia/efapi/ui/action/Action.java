/*
 * Base for command-line actions: each subclass implements execute, and getUserDTO gives all of
 * them the same way of building the credentials object from the n, p and u options.
 */
package pt.prirotia.efapi.ui.action;

import org.apache.commons.cli.CommandLine;

import pt.prirotia.efapi.dto.UserDTO;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.logic.exception.ValidateParseException;

/**
 * Classe Action.
 */
public abstract class Action {

    /**
     * Construtor da classe Action.
     *
     */
    public Action() {
    }

    /**
     * Executa a acao
     * @param line linha de comandos
     */
    public abstract void execute(CommandLine line)
    throws ServiceException, ValidateParseException;


    protected UserDTO getUserDTO(CommandLine line) {
        String nif = line.getOptionValue("n");
        String password = line.getOptionValue("p");
        //optional
        String userid = line.getOptionValue("u");
        // The u option is optional, and the user id defaults to "0" when it is absent.
        if (userid == null) {
            userid = "0";
        }

        UserDTO userDTO = new UserDTO();
        userDTO.setNif(nif);
        userDTO.setUserid(userid);
        userDTO.setPassword(password);

        return userDTO;
    }
}
