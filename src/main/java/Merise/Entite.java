package Merise;

/**
 * Entité du MCD.
 */
public abstract class Entite extends EntiteRelation {

    protected Entite(String nom) {
        super(nom);
    }
}
