package ihm;

/**
 * Configuration d'un MCD : sa note (commentaire) libre.
 */
public class ConfigurationMCD {

    public String Commentaire;
}
