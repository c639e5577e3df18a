package Outil;

/**
 * Réglages de l'utilisateur, vides au démarrage.
 */
public class Setting {

    public static String nomDev = "";
    public static String mailDev = "";
}
