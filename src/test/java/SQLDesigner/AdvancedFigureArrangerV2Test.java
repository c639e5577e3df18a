/*
 * Builds five entities holding one to five attributes and joins them with relations: a duplicated
 * pair, a diagonal pair, a distant pair, a reflexive one and one relation with no link. It runs
 * the arranger with a gap of 80. It then checks that every figure has non-negative coordinates,
 * that any two figures are at least 80 apart on some axis, and that each relation's centre lies
 * between its two entities' centres on both axes.
 */
package SQLDesigner;

import static org.junit.jupiter.api.Assertions.assertTrue;

import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmLien;
import IhmMCD2.IhmEntite2;
import IhmMCD2.IhmLien2;
import IhmMCD2.IhmRelation2;
import Merise2.Attribut2;
import Merise2.Entite2;
import Merise2.Relation2;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AdvancedFigureArrangerV2Test {

    /**
     * Divides by 2.0 so an odd size keeps its half: position 10 and size 25 give 22.5.
     */
    private static double centre(int pos, int taille) {
        return pos + taille / 2.0;
    }

    /** Between on each axis where the two entity centres differ. */
    private static boolean entre(double c, double a, double b) {
        // When both entity centres are equal on this axis, as for the reflexive 3-3 relation, any
        // relation coordinate passes.
        return a == b || (c >= Math.min(a, b) && c <= Math.max(a, b));
    }

    @Test
    void figuresSepareesPositivesEtRelationsEntreLeursEntites() {
        List<IhmEntiteRelation> figures = new ArrayList<>();
        List<IhmLien> liens = new ArrayList<>();
        IhmEntite2[] e = new IhmEntite2[5];
        for (int i = 0; i < e.length; i++) {
            Entite2 ent = new Entite2("ENTITE_" + i);
            // Entity i gets i+1 attributes, so the five boxes differ in height.
            for (int j = 0; j <= i; j++) {
                ent.getListeAttributs().add(new Attribut2("attribut" + j, "INT", -1, -1, "", false, "", ent));
            }
            e[i] = new IhmEntite2(ent, 3, 3, true);
            figures.add(e[i]);
        }
        // pairs 0-1 twice, diagonal 0-4, distant 0-2, reflexive 3-3
        int[][] paires = {{0, 1}, {0, 1}, {0, 4}, {0, 2}, {3, 3}};
        for (int[] p : paires) {
            IhmRelation2 r = new IhmRelation2(new Relation2("relation"), 0, 0, true);
            figures.add(r);
            // Links are added in pairs, first entity then second, which is why the last loop reads
            // indices i and i+1.
            liens.add(new IhmLien2(e[p[0]], r));
            liens.add(new IhmLien2(e[p[1]], r));
        }
        // This unlinked relation is outside the centre check but must still respect the separation
        // and non-negativity rules.
        figures.add(new IhmRelation2(new Relation2("sans lien"), 0, 0, false));

        new AdvancedFigureArrangerV2(80, figures, liens).repositionnerEntites();

        for (IhmEntiteRelation a : figures) {
            assertTrue(a.getX() >= 0 && a.getY() >= 0);
            for (IhmEntiteRelation b : figures) {
                // The pair passes when one figure, plus the gap of 80, ends before the other
                // begins on x or on y. Projections that overlap on both axes fail.
                assertTrue(a == b || a.getX() + a.getLargeur() + 80 <= b.getX() || b.getX() + b.getLargeur() + 80 <= a.getX()
                        || a.getY() + a.getHauteur() + 80 <= b.getY() || b.getY() + b.getHauteur() + 80 <= a.getY());
            }
        }
        // Steps by 2 over the paired links; each pair shares one relation, read from the first
        // link.
        for (int i = 0; i < liens.size(); i += 2) {
            IhmEntiteRelation r = liens.get(i).getRelation();
            IhmEntiteRelation a = liens.get(i).getEntite();
            IhmEntiteRelation b = liens.get(i + 1).getEntite();
            assertTrue(entre(centre(r.getX(), r.getLargeur()), centre(a.getX(), a.getLargeur()), centre(b.getX(), b.getLargeur()))
                    && entre(centre(r.getY(), r.getHauteur()), centre(a.getY(), a.getHauteur()), centre(b.getY(), b.getHauteur())));
        }
    }
}
