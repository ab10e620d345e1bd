/*
 * Command-line entry point that checks the JVM, parses the arguments with Validator and hands the
 * parsed CommandLine to Dispatcher. Whatever happens, it ends in one numeric return code, which is
 * logged, printed and used as the exit status. A ServiceException yields its own code and a
 * ParseException yields INVALID_ARGS, both after printing usage. Any other exception yields
 * UNKNOWN.
 */
package pt.prirotia.efapi;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.ParseException;

import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.ui.Dispatcher;
import pt.prirotia.efapi.ui.validate.Validator;
import pt.prirotia.efapi.util.EfapiLog;
import pt.opensoft.io.FileResourceFactory;
import pt.opensoft.io.ResourceLoader;

public class Init {

	public static final String MIN_JVM_VERSION = "1.4.2";

	public static final String APP_VERSION = "1.1";
	public static final String APP_DATE = "08-11-2006";

	public static void main(String[] args) {
		validateJavaVirtualMachine();
		int returnCode = execute(args);
		EfapiLog.infoWriteLog(String.valueOf(returnCode));
		System.out.println(returnCode);
		System.exit(returnCode);
	}

	public static int execute(String [] args) {
		Validator validator = new Validator();
		try {
			ResourceLoader.addResourceFactory(new FileResourceFactory());

			CommandLine commandLine = validator.parse(args);

			if (commandLine.hasOption("l")) {
				EfapiLog.setLevel(2);
			}

			// the value following "-p" is left out of the log
			StringBuffer argumentosDebug = new StringBuffer();
			// For example, "-u x -p pw -f a" is logged as "-u x -f a " with a trailing space.
			for (int u=0; u<args.length; u++) {
				if (args[u].equals("-p"))
					u++;
				else {
					argumentosDebug.append(args[u]);
					argumentosDebug.append(" ");
				}
			}

			EfapiLog.infoWriteLog(argumentosDebug.toString());

			int returnCode = new Dispatcher().execute(commandLine);
			// Besides returning the code, a communication failure prints a hint to stdout about
			// setting the proxy values in the config file.
			if (returnCode == ServiceException.COMMUNICATION_ERROR) {
				System.out.println("\nErro de Comunicações. Verifique se não terá que definir os valores de proxy no ficheiro \"config\" da Aplicação.");
			}
			return returnCode;
		} catch (ServiceException e) {
			// The exception may come from parsing or from the Dispatcher. Its code is UNKNOWN (-1)
			// unless it was built with an explicit code.
			validator.usage();
			EfapiLog.writeLog("\nErro na validação dos argumentos. Código erro: "+e.getCodeError());
			return e.getCodeError();
		} catch (ParseException e) {
			validator.usage();
			EfapiLog.writeLog("\nErro na validação dos argumentos. Código erro: "+ServiceException.INVALID_ARGS);
			return ServiceException.INVALID_ARGS;
		} catch (Exception e) {
			EfapiLog.writeLog("\nExcepção Desconhecida:");
			EfapiLog.writeLog(e.toString());
			return ServiceException.UNKNOWN;
		}
	}

	private static void validateJavaVirtualMachine() {
		// Compares the two versions as strings, character by character; for example "1.4.1" sorts
		// before "1.4.2" and exits.
		if (System.getProperty("java.version").compareTo(MIN_JVM_VERSION)<0) {
			System.out.println("20 - Máquina virtual inválida. \nPor favor indique durante o processo de instalação\n uma máquina virtual java "+MIN_JVM_VERSION+".");
			System.exit(ServiceException.INVALID_JVM);
		}
	}

}
