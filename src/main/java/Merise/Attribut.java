/*
 * Holds one attribute of an entity or a relation. Its name and comment are fixed at construction,
 * and everything else can be changed through setters. The constructor sets only the core fields,
 * so unique, autoIncrement, defaultValue, allowedValues and enumSetValue keep Java defaults (false
 * or null) until they are set. The owner reference is kept here, but this class does not add the
 * attribute to that owner's list.
 */
package Merise;

import java.util.List;

/**
 * Attribut d'une entité ou d'une relation. {@code key} vaut Parametres.Cle, CleEtr, Unique ou "".
 */
public abstract class Attribut {

    private final String nom;
    private String type;
    /**
     * Length and decimal length are plain ints, so they cannot be null.
     */
    private int longueur;
    private int longDecimale;
    private String key;
    /**
     * Written by both setNulle and setNullable.
     */
    private boolean nulle;
    private final String commentaire;
    /**
     * This flag is separate from the key marker, so setting it does not change key, and setting
     * key to the unique marker does not change it.
     */
    private boolean unique;
    private boolean autoIncrement;
    private String defaultValue;
    /**
     * The allowed values and the enum or set value are stored apart, and neither setter updates
     * the other.
     */
    private List<String> allowedValues;
    private String enumSetValue;
    /**
     * Not final: setEntiteRelation can point the attribute at another owner without changing
     * either owner's attribute list.
     */
    private EntiteRelation entiteRelation;

    protected Attribut(String nom, String type, int longueur, int longDecimale, String key,
            boolean nulle, String commentaire, EntiteRelation entiteOuRelation) {
        this.nom = nom;
        this.type = type;
        this.longueur = longueur;
        this.longDecimale = longDecimale;
        this.key = key;
        this.nulle = nulle;
        this.commentaire = commentaire;
        this.entiteRelation = entiteOuRelation;
    }

    public String getNom() {
        return nom;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLongueur() {
        return longueur;
    }

    public void setLongueur(int longueur) {
        this.longueur = longueur;
    }

    public int getLongDecimale() {
        return longDecimale;
    }

    public void setLongDecimale(int longDecimale) {
        this.longDecimale = longDecimale;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNulle(boolean nulle) {
        this.nulle = nulle;
    }

    /** Même propriété que {@link #setNulle(boolean)}. */
    public void setNullable(boolean nullable) {
        this.nulle = nullable;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getAllowedValues() {
        return allowedValues;
    }

    public void setAllowedValues(List<String> allowedValues) {
        this.allowedValues = allowedValues;
    }

    public String getEnumSetValue() {
        return enumSetValue;
    }

    public void setEnumSetValue(String enumSetValue) {
        this.enumSetValue = enumSetValue;
    }

    public void setEntiteRelation(EntiteRelation entiteRelation) {
        this.entiteRelation = entiteRelation;
    }
}
