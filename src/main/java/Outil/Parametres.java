package Outil;

/**
 * Paramètres du MCD.
 */
public class Parametres {

    /**
     * Les types d'attribut prédéfinis, tels que le MCD les montre.
     */
    public static final String[] DomaineDefini = {"VARCHAR", "CHAR", "TEXT", "SMALLINT", "INTEGER", "BIGINT",
        "DECIMAL", "NUMERIC", "FLOAT", "DOUBLE", "MONEY", "BOOLEAN", "DATE", "TIME", "DATETIME", "TIMESTAMP",
        "BLOB", "ENUM", "SET"};

    // marques des clés d'un attribut
    public static final String Cle = "PK";
    public static final String CleEtr = "FK";
    public static final String Unique = "UQ";

    // ce n'est pas la version étudiante gratuite
    public static boolean versionEtudiante = false;
    public static boolean versionEtudianteFree = false;
}
