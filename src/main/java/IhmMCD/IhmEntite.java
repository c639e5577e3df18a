/*
 * Draws an entity in a square-cornered frame by passing a corner rounding of 0 to the shared
 * figure code.
 */
package IhmMCD;

import Merise.Entite;

/**
 * Entité dessinée dans un rectangle.
 */
public abstract class IhmEntite extends IhmEntiteRelation {

    protected IhmEntite(Entite entite, int x, int y, boolean tailleVariable) {
        super(entite, x, y, tailleVariable, 0);
    }

    public Entite getEntite() {
        return (Entite) getEntiteRelation();
    }
}
