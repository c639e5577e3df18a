package IhmMCD;

import Merise.Attribut;
import Merise.EntiteRelation;

import Outil.Parametres;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.RoundRectangle2D;

/**
 * Figure de la page MCD (entité ou relation) : un cadre en (x, y) avec le nom, un trait, puis
 * une ligne "nom : type" par attribut. Avec une taille variable, la taille est recalculée à
 * chaque demande à partir du contenu courant ; sinon elle est fixe.
 */
public abstract class IhmEntiteRelation {

    /** Police des figures et des commentaires. */
    public static final Font POLICE = new Font(Font.DIALOG, Font.PLAIN, 12);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    /** Hauteur d'une ligne de texte en {@link #POLICE}. */
    public static final int LIGNE = (int) Math.ceil(POLICE.getLineMetrics("Ag", FRC).getHeight());
    /** Marge intérieure des cadres. */
    public static final int MARGE = 6;
    private static final int LARGEUR_DEFAUT = 120;
    private static final int HAUTEUR_DEFAUT = 90;

    private final EntiteRelation entiteRelation;
    private int x;
    private int y;
    private final boolean tailleVariable;
    /** Diamètre des coins arrondis du cadre (0 : rectangle). */
    private final int arrondi;

    protected IhmEntiteRelation(EntiteRelation entiteRelation, int x, int y, boolean tailleVariable, int arrondi) {
        this.entiteRelation = entiteRelation;
        this.x = x;
        this.y = y;
        this.tailleVariable = tailleVariable;
        this.arrondi = arrondi;
    }

    /** Largeur en pixels d'une ligne de texte écrite en {@link #POLICE}. */
    public static int largeurTexte(String texte) {
        return (int) Math.ceil(POLICE.getStringBounds(texte, FRC).getWidth());
    }

    protected EntiteRelation getEntiteRelation() {
        return entiteRelation;
    }

    private static String ligne(Attribut att) {
        return att.getNom() + " : " + att.getType();
    }

    public int getLargeur() {
        if (!tailleVariable) {
            return LARGEUR_DEFAUT;
        }
        int largeur = largeurTexte(entiteRelation.getNom());
        for (Attribut att : entiteRelation.getListeAttributs()) {
            largeur = Math.max(largeur, largeurTexte(ligne(att)));
        }
        return largeur + 2 * MARGE;
    }

    public int getHauteur() {
        if (!tailleVariable) {
            return HAUTEUR_DEFAUT;
        }
        return (1 + entiteRelation.getListeAttributs().size()) * LIGNE + 4 * MARGE;
    }

    /** Dessine le cadre, le nom centré et les attributs ; les attributs clés sont soulignés. */
    public void dessiner(Graphics2D g) {
        int largeur = getLargeur();
        int hauteur = getHauteur();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clipRect(x, y, largeur + 1, hauteur + 1);
        Shape cadre = new RoundRectangle2D.Double(x, y, largeur, hauteur, arrondi, arrondi);
        g2.setColor(Color.WHITE);
        g2.fill(cadre);
        g2.setColor(Color.BLACK);
        g2.draw(cadre);
        g2.setFont(POLICE);
        int ascent = g2.getFontMetrics().getAscent();
        String nom = entiteRelation.getNom();
        g2.drawString(nom, x + (largeur - largeurTexte(nom)) / 2, y + MARGE + ascent);
        g2.drawLine(x, y + 2 * MARGE + LIGNE, x + largeur, y + 2 * MARGE + LIGNE);
        int base = y + 3 * MARGE + LIGNE + ascent;
        for (Attribut att : entiteRelation.getListeAttributs()) {
            String texte = ligne(att);
            g2.drawString(texte, x + MARGE, base);
            if (Parametres.Cle.equals(att.getKey())) {
                g2.drawLine(x + MARGE, base + 2, x + MARGE + largeurTexte(texte), base + 2);
            }
            base += LIGNE;
        }
        g2.dispose();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
