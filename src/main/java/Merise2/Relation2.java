/*
 * Concrete relation that adds nothing to Relation beyond a public constructor.
 */
package Merise2;

import Merise.Relation;

public class Relation2 extends Relation {

    public Relation2(String nom) {
        super(nom);
    }
}
