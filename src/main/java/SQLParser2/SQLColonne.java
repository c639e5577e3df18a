package SQLParser2;

import java.util.ArrayList;
import java.util.List;

/**
 * Une colonne lue dans un CREATE TABLE.
 */
public class SQLColonne {

    String nom;
    String type;
    Integer taille;         // null quand le type n'a pas de taille
    Integer tailleDecimale; // null quand le type n'a pas de décimales
    boolean notNull;
    boolean autoIncrement;
    boolean isUnique;
    boolean isPrimaryKey;
    String defaultValue;
    List<String> valeurEnums = new ArrayList<>();

    public SQLColonne(String nom, String type) {
        this.nom = nom;
        this.type = type;
    }

    public String getNom() {
        return nom;
    }

    public String getType() {
        return type;
    }

    public Integer getTaille() {
        return taille;
    }

    public Integer getTailleDecimale() {
        return tailleDecimale;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isIsUnique() {
        return isUnique;
    }

    public boolean isIsPrimaryKey() {
        return isPrimaryKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<String> getValeurEnums() {
        return valeurEnums;
    }

    /**
     * Un type découpé : son nom, sa taille, ses décimales et les valeurs d'un ENUM ou d'un SET.
     */
    public static class TypeInfo {

        public String type;
        public Integer taille;
        public Integer tailleDecimale;
        public List<String> valeursEnum = new ArrayList<>();
    }
}
