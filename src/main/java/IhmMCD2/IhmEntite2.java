/*
 * Concrete entity figure that adds nothing to IhmEntite and only forwards its constructor
 * arguments.
 */
package IhmMCD2;

import IhmMCD.IhmEntite;

import Merise.Entite;

public class IhmEntite2 extends IhmEntite {

    public IhmEntite2(Entite entite, int x, int y, boolean tailleVariable) {
        super(entite, x, y, tailleVariable);
    }
}
