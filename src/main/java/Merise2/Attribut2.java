/*
 * Concrete attribute that adds nothing to Attribut; its constructor passes all eight arguments
 * through unchanged.
 */
package Merise2;

import Merise.Attribut;
import Merise.EntiteRelation;

public class Attribut2 extends Attribut {

    public Attribut2(String nom, String type, int longueur, int longDecimale, String key,
            boolean nulle, String commentaire, EntiteRelation entiteOuRelation) {
        super(nom, type, longueur, longDecimale, key, nulle, commentaire, entiteOuRelation);
    }
}
