/*
 * Concrete relation figure that adds nothing to IhmRelation and only forwards its constructor
 * arguments.
 */
package IhmMCD2;

import IhmMCD.IhmRelation;

import Merise.Relation;

public class IhmRelation2 extends IhmRelation {

    public IhmRelation2(Relation relation, int x, int y, boolean tailleVariable) {
        super(relation, x, y, tailleVariable);
    }
}
