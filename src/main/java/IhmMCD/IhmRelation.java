package IhmMCD;

import Merise.Relation;

/**
 * Relation dessinée dans un rectangle aux coins arrondis.
 */
public abstract class IhmRelation extends IhmEntiteRelation {

    protected IhmRelation(Relation relation, int x, int y, boolean tailleVariable) {
        super(relation, x, y, tailleVariable, 20);
    }

    public Relation getRelation() {
        return (Relation) getEntiteRelation();
    }
}
