/*
 * Concrete entity that adds nothing to Entite beyond a public constructor.
 */
package Merise2;

import Merise.Entite;

public class Entite2 extends Entite {

    public Entite2(String nom) {
        super(nom);
    }
}
