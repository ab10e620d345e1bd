/*
 * Uploads the file named by -f from the directory given by -d as the type given by -t. With -a it
 * then deletes that local file through the local delete service.
 */
package pt.prirotia.efapi.ui.action;

import org.apache.commons.cli.CommandLine;

import pt.prirotia.efapi.dto.UserDTO;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.logic.exception.ValidateParseException;
import pt.prirotia.efapi.logic.service.local.DeleteFileService;
import pt.prirotia.efapi.logic.service.remote.UploadService;

/**
 * Classe UploadAction.
 */
public class UploadAction extends Action {

    /**
     * Construtor da classe UploadAction.
     *
     */
    public UploadAction() {
    }

    public void execute(CommandLine line)
        throws ServiceException, ValidateParseException {
        
        UserDTO userDTO = getUserDTO(line);
        
        //Valores recebidos
        String path = line.getOptionValue("d");
        String filename = line.getOptionValue("f");
        // The f option is optional in the option setup but required here, so a missing name fails
        // before any upload is attempted.
        if (filename == null) {
            throw new ValidateParseException("Filename is empty");
        }
        String type = line.getOptionValue("t");
        //Optional
        boolean delete = line.hasOption("a");

        UploadService upload = new UploadService();
        upload.run(userDTO, filename, path, type);

        // The file is deleted only after the upload returns normally; a ServiceException from the
        // upload leaves it in place.
        if (delete) {
            DeleteFileService service = new DeleteFileService();
            service.run(path, filename);
        }
    }
}
