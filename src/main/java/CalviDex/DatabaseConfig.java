/*
 * Holds the connection settings for one database in public mutable fields, reachable directly or
 * through getters and setters. It also maps each database kind and each setting to whether that
 * setting is required, optional or ignored. getRequirement is static and reads no instance state,
 * so callers can ask about a kind before any configuration object is filled in. The no-argument
 * constructor leaves every field null, and this class holds no check of a configuration against
 * the requirement table.
 */
package CalviDex;

import BelriLix.SGBDEnum;

/**
 * Classe contenant les informations de connexion à une base de données
 * et les méthodes utilitaires liées aux paramètres spécifiques au SGBD.
 * 
 * Contient aussi :
 * - les constantes représentant les champs possibles
 * - l'état obligatoire / optionnel / ignoré pour chaque champ selon le SGBD
 */
public class DatabaseConfig {

    // -------------------------------------------------------------------------
    // Champs de connexion
    // -------------------------------------------------------------------------
    public SGBDEnum type;
    /**
     * Used by the network kinds only: getRequirement marks it ignored for SQLITE, H2, HSQLDB and
     * DERBY, and optional for FIREBIRD.
     */
    public String host;
    /**
     * Kept as a String, so no numeric or range check happens here, and an empty or non-numeric
     * value is stored as given.
     */
    public String port;
    public String databaseName;
    public String user;
    public String password;

    // Champs spécifiques
    public String filePath;      // SQLite / H2 embedded
    /**
     * For ORACLE, sid and serviceName are both rated optional, so nothing here requires either one
     * to be set or forbids setting both.
     */
    public String sid;           // Oracle SID
    public String serviceName;   // Oracle Service Name
    public String schema;        // Optionnel global

    // -------------------------------------------------------------------------
    // Constantes : champs possibles
    // -------------------------------------------------------------------------
    public static enum ConfigField {
        /**
         * The nine constants match the nine String fields one to one; type has no constant, so
         * getRequirement never rates it.
         */
        HOST,
        PORT,
        DATABASE_NAME,
        USER,
        PASSWORD,
        FILE_PATH,
        SID,
        SERVICE_NAME,
        SCHEMA
    }

    // -------------------------------------------------------------------------
    // Statut des champs : OBLIGATOIRE / OPTIONNEL / IGNORÉ
    // -------------------------------------------------------------------------
    public static enum FieldRequirement {
        /**
         * IGNORE is also what every default branch in getRequirement returns, so an unlisted kind
         * or field reads as ignored instead of causing an error.
         */
        OBLIGATOIRE,
        OPTIONNEL,
        IGNORE
    }

    // -------------------------------------------------------------------------
    // Constructeurs
    // -------------------------------------------------------------------------
    public DatabaseConfig() {
    }

    /**
     * Constructeur complet
     */
    public DatabaseConfig(SGBDEnum type, String host, String port, String databaseName,
            String user, String password, String filePath,
            String sid, String serviceName, String schema) {

        // Each argument is stored as given, with no null or blank check; since nine of the ten
        // parameters are Strings, swapped arguments still compile and go unnoticed.
        this.type = type;
        this.host = host;
        this.port = port;
        this.databaseName = databaseName;
        this.user = user;
        this.password = password;
        this.filePath = filePath;
        this.sid = sid;
        this.serviceName = serviceName;
        this.schema = schema;
    }

    // -------------------------------------------------------------------------
    // Getters / Setters classiques
    // -------------------------------------------------------------------------
    public SGBDEnum getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSid() {
        return sid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSchema() {
        return schema;
    }

    public void setType(SGBDEnum type) {
        this.type = type;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Retourne si un champ est obligatoire, optionnel ou ignoré pour un SGBD.
     */
    public static FieldRequirement getRequirement(SGBDEnum sgbd, ConfigField field) {

        // Switching on a null sgbd throws NullPointerException before any case is tried, and a
        // null field does the same in each inner switch.
        switch (sgbd) {

            // -----------------------------------------------------------------
            // MySQL / MariaDB / PostgreSQL / SQL Server / DB2 :
            // HOST, PORT, DB, USER, PASSWORD obligatoires
            // -----------------------------------------------------------------
            case MYSQL:
            case MARIADB:
            case POSTGRESQL:
            case SQLSERVER:
            case DB2:
                // The five network kinds share this inner switch by falling through; for example
                // POSTGRESQL with PASSWORD gives OBLIGATOIRE, with SCHEMA gives OPTIONNEL, and
                // with SID gives IGNORE.
                switch (field) {
                    case HOST:
                    case PORT:
                    case DATABASE_NAME:
                    case USER:
                    case PASSWORD:
                        return FieldRequirement.OBLIGATOIRE;

                    case FILE_PATH:
                        return FieldRequirement.IGNORE;
                    case SID:
                        return FieldRequirement.IGNORE;
                    case SERVICE_NAME:
                        return FieldRequirement.IGNORE;

                    case SCHEMA:
                        return FieldRequirement.OPTIONNEL;

                    // Every ConfigField constant is listed above, so this branch is reached only
                    // if the enum gains a constant; because each inner switch returns on every
                    // path, control never falls through into the next outer case.
                    default:
                        return FieldRequirement.IGNORE;
                }

            // -----------------------------------------------------------------
            // ORACLE : SID et SERVICE_NAME optionnels
            // -----------------------------------------------------------------
            case ORACLE:
                switch (field) {

                    case HOST:
                    case PORT:
                    case USER:
                    case PASSWORD:
                        return FieldRequirement.OBLIGATOIRE;

                    // DATABASE_NAME, SID and SERVICE_NAME are all optional for ORACLE, so the
                    // table does not say which of them identifies the target database.
                    case DATABASE_NAME:
                        return FieldRequirement.OPTIONNEL;

                    case SID:
                    case SERVICE_NAME:
                        return FieldRequirement.OPTIONNEL;

                    case FILE_PATH:
                        return FieldRequirement.IGNORE;

                    case SCHEMA: // schéma optionnel
                        return FieldRequirement.OPTIONNEL;

                    default:
                        return FieldRequirement.IGNORE;
                }

            // -----------------------------------------------------------------
            // SQLITE : seul filePath obligatoire
            // -----------------------------------------------------------------
            case SQLITE:
                // Only FILE_PATH is required for SQLITE; every other field, USER and PASSWORD
                // included, falls to the default and is ignored.
                switch (field) {

                    case FILE_PATH:
                        return FieldRequirement.OBLIGATOIRE;

                    default:
                        return FieldRequirement.IGNORE;
                }

            // -----------------------------------------------------------------
            // H2 / HSQLDB / DERBY embedded : file path + schéma optionnel
            // -----------------------------------------------------------------
            case H2:
            case HSQLDB:
            case DERBY:
                // For these three kinds, HOST, PORT, SID and SERVICE_NAME are not listed, so they
                // reach the default and are ignored.
                switch (field) {

                    case FILE_PATH:
                        return FieldRequirement.OBLIGATOIRE;

                    case DATABASE_NAME:
                    case USER:
                    case PASSWORD:
                    case SCHEMA:
                        return FieldRequirement.OPTIONNEL;

                    default:
                        return FieldRequirement.IGNORE;
                }

            // -----------------------------------------------------------------
            // FIREBIRD : mode réseau ou fichier
            // -----------------------------------------------------------------
            case FIREBIRD:
                // FIREBIRD requires FILE_PATH even when network fields are given; for example
                // FIREBIRD with HOST gives OPTIONNEL, with FILE_PATH gives OBLIGATOIRE, and with
                // DATABASE_NAME or SCHEMA gives IGNORE.
                switch (field) {

                    case HOST:
                    case PORT:
                    case USER:
                    case PASSWORD:
                        return FieldRequirement.OPTIONNEL;

                    case FILE_PATH:
                        return FieldRequirement.OBLIGATOIRE;

                    default:
                        return FieldRequirement.IGNORE;
                }

            // -----------------------------------------------------------------
            // AUTRES SGBD
            // -----------------------------------------------------------------
            default:
                // Any SGBDEnum constant not named above gets IGNORE for every field, so no setting
                // is ever required for it.
                return FieldRequirement.IGNORE;
        }
    }
}
