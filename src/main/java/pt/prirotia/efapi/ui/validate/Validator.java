/*
 * Defines the program's command-line options, parses arguments against them and checks that the
 * "c" value names a known CommandType. It also prints the usage text. BasicParser enforces the
 * options marked as required, and parse adds the command-name check on top. The same Options
 * object, built once in the constructor, serves both parsing and help output.
 */
package pt.prirotia.efapi.ui.validate;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import pt.prirotia.efapi.logic.exception.RemoteServiceException;
import pt.prirotia.efapi.logic.exception.ServiceException;
import pt.prirotia.efapi.util.CommandType;

/**
 * Classe Validator.
 */
public class Validator {
    private static final String DAV_TYPE = "dav";
    private static final String DUI_TYPE = "du_i";
    private static final String DUE_TYPE = "du_e";
    private static final String NSTI_TYPE = "nsti";
    private static final String DIC_TYPE = "dic";
    private static final String DAA_TYPE = "daa";
    private static final String SCAGLBP_TYPE = "scaglbp";

    /**
     * Filled once by init; parse and usage both read it.
     */
    private Options options;
    /**
     * Construtor da classe Validator.
     *
     */
    public Validator() {
        options = new Options();
        init();
    }

    private void init() {
        // n, p, c, d and t take a value and are required; u and f take a value but are optional.
        options.addOption(Validator.createOption("n", "nif", "Numero de Identificacao Fiscal", true, true));
        options.addOption(Validator.createOption("u", "utilizador", "Utilizador do Sistema", true, false));
        options.addOption(Validator.createOption("p", "palavra-chave", "Palavra-chave do Utilizador", true, true));
        options.addOption(Validator.createOption("c", "comando", "Nome do comando a executar (enviar,receber)", true, true));
        options.addOption(Validator.createOption("d", "directorio", "Directorio a utilizar", true, true));
        options.addOption(Validator.createOption("f", "ficheiro", "Nome do ficheiro", true, false));
        options.addOption(Validator.createOption("t", "tipo", "Tipo do ficheiro (dav,du_i,du_e,nsti,dic,daa,scaglbp,)", true, true));
        //Opcionais
        options.addOption(new Option("a", "Apagar o ficheiro de origem"));
        options.addOption(new Option("l", "Criar ficheiro de registo de execucoes"));
    }

    /**
     * Faz o parse dos argumentos e valida o comando indicado.
     *
     * @param args argumentos da linha de comandos
     * @return CommandLine linha de comandos resultante
     * @throws ParseException se os argumentos forem invalidos
     */
    public CommandLine parse(String[] args) throws ParseException, ServiceException {
        BasicParser parser = new BasicParser();
        // Missing required options or unknown flags raise ParseException here, before the command
        // name is checked.
        CommandLine line = parser.parse(options, args);
        String commandString = line.getOptionValue("c");
        CommandType commandType = CommandType.getEnum(commandString);
        // Any name other than "enviar" or "receber" ends parsing with an INVALID_OPERATION error.
        if (commandType == null) {
            throw new RemoteServiceException("", ServiceException.INVALID_OPERATION);
        }

        return line;
    }

    public void usage() {
        HelpFormatter formatter = new HelpFormatter();
        // The given syntax line is printed in place of a generated one, followed by the option
        // list and the footer.
        formatter.printHelp(" ",
                "efapi -n nif [-u utilizador] -p palavra-chave -c comando -d directoria [-f ficheiro] -t tipo [-a] [-l]",
                options,
                "\n\u00A9 2004 DGITA / Opensoft (v1.1)\n");
    }

    /**
     * OptionBuilder keeps its settings in static state until create(opt) uses and resets them, so
     * each call must end in create and calls must not interleave across threads. The long name is
     * used only as the argument name in help, e.g. "<nif>"; no long option is registered, so only
     * the short flag is recognized.
     */
    private static Option createOption(String opt, String longOpt, String description,
            boolean hasArg, boolean isRequired) {
        if (hasArg) {
            OptionBuilder.hasArg();
            OptionBuilder.withArgName(longOpt);
        }

        if (isRequired) {
            OptionBuilder.isRequired();
        }

        OptionBuilder.withDescription(description);

        return OptionBuilder.create(opt);
    }
}
