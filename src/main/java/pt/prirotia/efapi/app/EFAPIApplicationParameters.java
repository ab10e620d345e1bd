package pt.prirotia.efapi.app;

import java.io.InputStream;

import pt.opensoft.io.FileResourceFactory;
import pt.opensoft.io.ResourceLoader;
import pt.opensoft.util.SimpleParameters;

/**
 * Modo de acesso Singleton.<br></br>
 * Propriedades parametrizadas na aplicação.<br></br>
 * Carrega por omissão o ficheiro "efapi-cli.properties" da directoria actual
 * e dos recursos embebidos na aplicação.<br></br>
 * Em caso de falta de ficheiro utilizará os parâmetros por omissão embebidos
 * na aplicação
 */
public final class EFAPIApplicationParameters extends SimpleParameters {
    public static final String APP_TITLE = "EFAPI";
    public static final String PARAMETERS_FILE_NAME = "efapi-cli.properties";
    private static final EFAPIApplicationParameters instance = new EFAPIApplicationParameters();
    
    /**
     * These constants read the instance, so instance must be declared first. Static fields are set
     * in textual order, and moving instance below them would leave it null when they run.
     */
    public static final boolean LOGGING = instance.getString("efapi.app.logging", "false").equals("true");
    public static final String APP_VERSION = getInstance().getString("efapi.app.version", "");
    public static final String APP_BUILD_DATE = instance.getString("efapi.app.date", "");

    /**
     * @return The instance of the class
     */
    public static EFAPIApplicationParameters getInstance() {
        return instance;
    }
    
    private EFAPIApplicationParameters() {
        // Makes the working directory the first place searched, ahead of the copies bundled with
        // the application.
        ResourceLoader.addResourceFactory(new FileResourceFactory(System.getProperty("user.dir")));
        InputStream parameterInput;
        try {
            parameterInput = ResourceLoader.getResourceStream(PARAMETERS_FILE_NAME);
            // Failures are ignored so that a missing file falls back to the next source. Later
            // reads may override keys set by earlier ones.
            read(parameterInput);
        } catch (Exception ex) {
        }
        parameterInput = null;
        try {
            // This lookup is relative to this class's package.
            parameterInput = EFAPIApplicationParameters.class.getResourceAsStream(PARAMETERS_FILE_NAME);
            read(parameterInput);
        } catch (Exception ex) {
        }
        
        // The root-path copy is read only when the package-relative resource was not found.
        if (parameterInput == null) {
            try {
                parameterInput = EFAPIApplicationParameters.class.getResourceAsStream("/" + PARAMETERS_FILE_NAME);
                read(parameterInput);
            } catch (Exception ex) {
            }
        }
    }
}
