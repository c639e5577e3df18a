package SQLDesigner;

import IhmMCD.IhmEntite;
import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmLien;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Répartit les figures du MCD sans chevauchement, à au moins {@code ecart} pixels les unes des
 * autres et toutes en x, y >= 0. Les entités (et les relations sans lien) sont posées au centre
 * des cases d'une grille dont les cases laissent entre deux figures la place d'une relation.
 * Chaque relation liée est ensuite posée au centre de ses entités, puis décalée vers la place
 * libre la plus proche.
 */
public class AdvancedFigureArrangerV2 {

    /** Pas de la recherche d'une place libre, en pixels. */
    private static final int PAS = 10;

    private final int ecart;
    private final List<IhmEntiteRelation> figures;
    private final List<IhmLien> liens;

    public AdvancedFigureArrangerV2(int ecart, List<IhmEntiteRelation> figures, List<IhmLien> liens) {
        this.ecart = ecart;
        this.figures = figures;
        this.liens = liens;
    }

    private List<IhmEntite> getEntitesLiees(IhmEntiteRelation fig) {
        List<IhmEntite> entites = new ArrayList<>();
        for (IhmLien lien : liens) {
            if (lien.getRelation() == fig) {
                entites.add(lien.getEntite());
            }
        }
        return entites;
    }

    public void repositionnerEntites() {
        List<IhmEntiteRelation> grille = new ArrayList<>();
        List<IhmEntiteRelation> relations = new ArrayList<>();
        int largeurGrille = 0;
        int hauteurGrille = 0;
        int largeurRel = 0;
        int hauteurRel = 0;
        for (IhmEntiteRelation fig : figures) {
            if (getEntitesLiees(fig).isEmpty()) {
                grille.add(fig);
                largeurGrille = Math.max(largeurGrille, fig.getLargeur());
                hauteurGrille = Math.max(hauteurGrille, fig.getHauteur());
            } else {
                relations.add(fig);
                largeurRel = Math.max(largeurRel, fig.getLargeur());
                hauteurRel = Math.max(hauteurRel, fig.getHauteur());
            }
        }
        int colonnes = (int) Math.ceil(Math.sqrt(grille.size()));
        int largeurCase = largeurGrille + largeurRel + 2 * ecart;
        int hauteurCase = hauteurGrille + hauteurRel + 2 * ecart;
        List<Rectangle> zones = new ArrayList<>();
        for (int i = 0; i < grille.size(); i++) {
            IhmEntiteRelation fig = grille.get(i);
            fig.setX(i % colonnes * largeurCase + (largeurCase - fig.getLargeur()) / 2);
            fig.setY(i / colonnes * hauteurCase + (hauteurCase - fig.getHauteur()) / 2);
            zones.add(getZone(fig));
        }
        for (IhmEntiteRelation rel : relations) {
            List<IhmEntite> entites = getEntitesLiees(rel);
            double cx = 0;
            double cy = 0;
            for (IhmEntite e : entites) {
                cx += e.getX() + e.getLargeur() / 2.0;
                cy += e.getY() + e.getHauteur() / 2.0;
            }
            Rectangle r = new Rectangle((int) Math.round(cx / entites.size() - rel.getLargeur() / 2.0),
                    (int) Math.round(cy / entites.size() - rel.getHauteur() / 2.0), rel.getLargeur(), rel.getHauteur());
            placerSansChevauchement(r, zones);
            rel.setX(r.x);
            rel.setY(r.y);
            zones.add(getZone(rel));
        }
    }

    /** Rectangle de la figure élargi de l'écart de chaque côté. */
    private Rectangle getZone(IhmEntiteRelation fig) {
        return new Rectangle(fig.getX() - ecart, fig.getY() - ecart,
                fig.getLargeur() + 2 * ecart, fig.getHauteur() + 2 * ecart);
    }

    /**
     * Déplace r sur des anneaux de rayon croissant (pas de PAS pixels) autour de sa position,
     * vers la première place en x, y >= 0 qui ne touche aucune zone ; dans un anneau, les
     * positions les plus proches sont essayées d'abord.
     */
    private static void placerSansChevauchement(Rectangle r, List<Rectangle> zones) {
        int x0 = r.x;
        int y0 = r.y;
        for (int n = 0; ; n++) {
            List<Point> anneau = new ArrayList<>();
            for (int i = -n; i <= n; i++) {
                for (int j = -n; j <= n; j++) {
                    if (Math.max(Math.abs(i), Math.abs(j)) == n) {
                        anneau.add(new Point(i, j));
                    }
                }
            }
            anneau.sort(Comparator.comparingInt(p -> p.x * p.x + p.y * p.y));
            for (Point p : anneau) {
                r.setLocation(x0 + p.x * PAS, y0 + p.y * PAS);
                if (r.x >= 0 && r.y >= 0 && zones.stream().noneMatch(r::intersects)) {
                    return;
                }
            }
        }
    }
}
