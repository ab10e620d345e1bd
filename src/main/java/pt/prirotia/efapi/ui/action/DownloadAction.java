/*
 * Downloads files of the type given by -t into the directory given by -d using the credentials
 * from the command line. With -a it then asks the delete service to remove the files the download
 * reported.
 */
package pt.prirotia.efapi.ui.action;

import java.util.List;

import org.apache.commons.cli.CommandLine;

import pt.prirotia.efapi.dto.UserDTO;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.logic.service.remote.DeleteFilesService;
import pt.prirotia.efapi.logic.service.remote.DownloadService;

/**
 * Classe DownloadAction.
 */
public class DownloadAction extends Action {

    /**
     * Construtor da classe DownloadAction.
     *
     */
    public DownloadAction() {
    }

    public void execute(CommandLine line)
        throws ServiceException {
        UserDTO userDTO = getUserDTO(line);

        //Optional
        boolean delete = line.hasOption("a");

        String path = line.getOptionValue("d");
        String type = line.getOptionValue("t");

        DownloadService download = new DownloadService();
        // The returned list names the downloaded files and is passed on as-is to the delete step.
        List files = download.run(userDTO, type, path);

        // Deletion runs only with the -a flag and at least one downloaded file; an exception from
        // the download skips it.
        if (delete && !files.isEmpty()) {
            DeleteFilesService deletefiles = new DeleteFilesService();
            deletefiles.run(userDTO, files,  type); 
        }
    }
}
