/*
 * Holds the name, comment, attributes and indexes shared by entities and relations; both lists are
 * created empty, never replaced, and grown in place by callers.
 */
package Merise;

import BelriLix.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * Partie commune d'une entité et d'une relation du MCD : nom, commentaire, attributs et index.
 */
public abstract class EntiteRelation {

    private String nom;
    private String commentaire;
    private final List<Attribut> listeAttributs = new ArrayList<>();
    private final List<Index> indexes = new ArrayList<>();

    protected EntiteRelation(String nom) {
        this.nom = nom;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    /**
     * Returns the live list, so figures sized from it pick up added attributes on their next size
     * query.
     */
    public List<Attribut> getListeAttributs() {
        return listeAttributs;
    }

    /**
     * Appends without any duplicate check, so the same index can be added twice.
     */
    public void addIndexes(Index index) {
        indexes.add(index);
    }
}
