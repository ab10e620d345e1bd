/*
 * Maps each numeric error code to a Portuguese user message. getError turns a code back into its
 * constant by scanning values() and falls back to UNKNOWN when no constant matches.
 */
package pt.prirotia.efapi.enums;

/**
 *
 * Enum representing all error codes possible.
 *
 */
public enum EfapiErrorEnum {

    /**
     * UNKNOWN carries -1 and is also the fallback in getError, so getError(-1) and getError(99)
     * both return it.
     */
    UNKNOWN("Erro desconhecido.", -1),
    SUCCESS("Operação efetuada com sucesso.", 0),
    FILE_NOT_EXISTS("Ficheiro local não existe.", 1),
    FILE_ALREADY_EXISTS_LOCAL("Ficheiro já existe na directoria local.", 2),
    FILE_ALREADY_EXISTS("Ficheiro já existe no servidor.", 3),
    INVALID_FILE_SIZE("Tamanho de ficheiro demasiado grande.", 4),
    INVALID_ARGS("Argumentos inválidos no comando indicado.", 5),
    UPLOAD_FAILED("Erro no upload do ficheiro.", 6),
    DOWNLOAD_FAILED("Erro no download do/s ficheiro/s.", 7),
    DELETE_LOCAL_FAILED("Erro ao tentar apagar ficheiro local.", 8),
    DELETE_REMOTE_FAILED("Erro ao tentar apagar ficheiro no servidor.", 9),
    UNAUTHENTICATED_USER("Utilizador não autenticado.", 10),
    UNAUTHORIZED_USER("Utilizador não tem os perfis necessários para efetuar operações neste tipo de ficheiro.", 11),
    INVALID_OPERATION("Tipo de operação inválida.", 12),
    INVALID_FILE_TYPE("Tipo de ficheiro indicado inválido", 13),
    SAVE_LOCAL_FILE_ERROR("Erro ao tentar gravar ficheiro local. Verifique se tem espaço no disco ou se tem permissões para gravar o ficheiro no directoria indicada.", 14),
    SAVE_REMOTE_FILE_ERROR("Erro ao tentar gravar ficheiro no servidor. Poderá haver pouco espaço no disco do servidor.", 15),
    COMMUNICATION_ERROR("Erro de Comunicações. Verifique se não terá que definir os valores de proxy no ficheiro \"config\" da Aplicação.", 16),
    /**
     * Codes are not declared in numeric order: 18 comes before 17. Lookups are still correct
     * because they match errorCode, but ordinal() and values() order do not follow the codes.
     */
    INVALID_FILE_NAME_LENGTH("Nome do ficheiro contém caracteres inválidos ou tem demasiados carateres.", 18),
    REMOTE_UNAVAILABLE("Sistema de ficheiros remoto indisponível ou path inválido", 17),
    INVALID_DIRECTORY("Directoria indicada é inválida", 19),
    INVALID_JVM("Java Virtual Machine inválida", 20),
    TEMPORARILY_BLOCKED("Utilizador temporariamente bloqueado devido a demasiadas tentativas de login falhadas. Tente novamente mais tarde.", 21);

    private String message;
    private int errorCode;

    private EfapiErrorEnum(final String message, final int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    /**
     * Faz a converção de um codigo de erro no valor do enumerado, caso seja um valor nao mapeado retorna
     * UNKNOWN.
     *
     * @param codeError
     * @return EfapiErrorEnum
     */
    public static EfapiErrorEnum getError(int codeError) {
        // Linear search that returns the first match, so every code must stay unique or later
        // constants become unreachable. Unknown values map to UNKNOWN.
        for (EfapiErrorEnum e : EfapiErrorEnum.values()) {
            // The match is on the stored code, not on ordinal(). For example, getError(17) returns
            // REMOTE_UNAVAILABLE, whose ordinal is 19. Ordinal 17 belongs to COMMUNICATION_ERROR,
            // which has code 16.
            if (e.getErrorCode() == codeError) {
                return e;
            }
        }

        return UNKNOWN;
    }

    /**
     * The message is fixed per constant at construction and is the text shown for that error.
     */
    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
