/*
 * Draws a multi-line comment box whose size is the larger of its given size and the size its text
 * needs. The text is split on line feeds each time a size is asked for or the box is drawn, so
 * changing the comment resizes the box on the next paint. The position and the minimum size are
 * final, while the text, the shadow flag and the frame colour can change.
 */
package IhmMCD2;

import IhmMCD.IhmEntiteRelation;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Commentaire de la page MCD : texte sur plusieurs lignes dans un cadre, agrandi pour contenir
 * tout son texte.
 */
public class IhmCommentaire2 {

    private String commentaire;
    private final int x;
    private final int y;
    private final int largeur;
    private final int hauteur;
    private boolean ombre;
    private Color clCadre = Color.BLACK;

    /**
     * The width and height given here are minimums; the getters grow them to fit the text.
     */
    public IhmCommentaire2(String texte, int x, int y, int largeur, int hauteur) {
        this.commentaire = texte;
        this.x = x;
        this.y = y;
        this.largeur = largeur;
        this.hauteur = hauteur;
    }

    /**
     * An empty comment still yields one empty line, and trailing empty lines are dropped by split.
     */
    private String[] getLignes() {
        return commentaire.split("\n");
    }

    public int getLargeur() {
        int l = 0;
        for (String ligne : getLignes()) {
            l = Math.max(l, IhmEntiteRelation.largeurTexte(ligne));
        }
        return Math.max(largeur, l + 2 * IhmEntiteRelation.MARGE);
    }

    public int getHauteur() {
        // Example with LIGNE 15 and MARGE 6: three lines need 3 * 15 + 12 = 57 pixels, which beats
        // a given height of 40.
        return Math.max(hauteur, getLignes().length * IhmEntiteRelation.LIGNE + 2 * IhmEntiteRelation.MARGE);
    }

    /** Dessine l'ombre éventuelle, le cadre de couleur clCadre et les lignes du texte. */
    public void dessiner(Graphics2D g) {
        int l = getLargeur();
        int h = getHauteur();
        // The shadow is painted first and offset by 4 pixels, so the white fill covers it except
        // for strips on the right and bottom.
        if (ombre) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(x + 4, y + 4, l, h);
        }
        g.setColor(Color.WHITE);
        g.fillRect(x, y, l, h);
        g.setColor(clCadre);
        g.drawRect(x, y, l, h);
        g.setColor(Color.BLACK);
        g.setFont(IhmEntiteRelation.POLICE);
        // The first baseline sits one margin plus the font ascent below the top, so the tops of
        // the letters start at the margin.
        int base = y + IhmEntiteRelation.MARGE + g.getFontMetrics().getAscent();
        for (String ligne : getLignes()) {
            g.drawString(ligne, x + IhmEntiteRelation.MARGE, base);
            base += IhmEntiteRelation.LIGNE;
        }
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    public void setOmbre(boolean ombre) {
        this.ombre = ombre;
    }

    public void setClCadre(Color clCadre) {
        this.clCadre = clCadre;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
