package IhmMCD;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Lien entre une entité et une relation, dessiné de centre à centre avec la cardinalité écrite
 * près de l'entité.
 */
public abstract class IhmLien {

    private final IhmEntite entite;
    private final IhmRelation relation;

    protected IhmLien(IhmEntite entite, IhmRelation relation) {
        this.entite = entite;
        this.relation = relation;
    }

    public IhmEntite getEntite() {
        return entite;
    }

    public IhmRelation getRelation() {
        return relation;
    }

    public abstract String getCardinalite();

    public void dessiner(Graphics2D g) {
        double ex = entite.getX() + entite.getLargeur() / 2.0;
        double ey = entite.getY() + entite.getHauteur() / 2.0;
        double dx = relation.getX() + relation.getLargeur() / 2.0 - ex;
        double dy = relation.getY() + relation.getHauteur() / 2.0 - ey;
        g.setColor(Color.BLACK);
        g.draw(new Line2D.Double(ex, ey, ex + dx, ey + dy));
        // t : fraction du lien à laquelle il sort du cadre de l'entité
        double t = 1;
        if (dx != 0) {
            t = Math.min(t, entite.getLargeur() / 2.0 / Math.abs(dx));
        }
        if (dy != 0) {
            t = Math.min(t, entite.getHauteur() / 2.0 / Math.abs(dy));
        }
        String texte = getCardinalite();
        g.setFont(IhmEntiteRelation.POLICE);
        g.drawString(texte,
                (float) (ex + dx * t) + (dx < 0 ? -IhmEntiteRelation.largeurTexte(texte) - 4 : 4),
                (float) (ey + dy * t) + (dy < 0 ? -4 : IhmEntiteRelation.LIGNE));
    }
}
