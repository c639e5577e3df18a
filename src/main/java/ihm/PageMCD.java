package ihm;

import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmLien;

import IhmMCD2.IhmCommentaire2;

import Merise.Domaine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Page de dessin du MCD : entités, relations, liens et commentaires, avec les domaines, les
 * propriétés et la configuration du MCD.
 */
public class PageMCD extends JPanel {

    /** Marge laissée à droite et en bas des figures dans la taille préférée. */
    private static final int MARGE = 20;

    private final List<IhmEntiteRelation> listeEntiteRelation = new ArrayList<>();
    private final List<IhmLien> listeLien = new ArrayList<>();
    private final List<IhmCommentaire2> listeCommentaire = new ArrayList<>();
    private List<Domaine> listeDomaine = new ArrayList<>();
    private ProprieteMCD proprieteMCD = new ProprieteMCD();
    private ConfigurationMCD configurationMCD = new ConfigurationMCD();
    private boolean selected;

    public PageMCD() {
        setBackground(Color.WHITE);
    }

    public List<IhmEntiteRelation> getListeEntiteRelation() {
        return listeEntiteRelation;
    }

    public List<IhmLien> getListeLien() {
        return listeLien;
    }

    public List<IhmCommentaire2> getListeCommentaire() {
        return listeCommentaire;
    }

    /** Vide les figures, les liens, les commentaires et les domaines. */
    public void effacerAllMCD() {
        listeEntiteRelation.clear();
        listeLien.clear();
        listeCommentaire.clear();
        listeDomaine.clear();
    }

    public List<Domaine> getListeDomaine() {
        return listeDomaine;
    }

    public void setListeDomaine(List<Domaine> listeDomaine) {
        this.listeDomaine = listeDomaine;
    }

    public ProprieteMCD getProprieteMCD() {
        return proprieteMCD;
    }

    public void setProprieteMCD(ProprieteMCD proprieteMCD) {
        this.proprieteMCD = proprieteMCD;
    }

    public ConfigurationMCD getConfigurationMCD() {
        return configurationMCD;
    }

    public void setConfigurationMCD(ConfigurationMCD configurationMCD) {
        this.configurationMCD = configurationMCD;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Dessine les liens, puis par-dessus les entités et relations, puis les commentaires. */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // des figures ajoutées hors de la page : refaire la mise en page pour que le défilement suive
        Dimension taille = getPreferredSize();
        if (taille.width > getWidth() || taille.height > getHeight()) {
            revalidate();
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (IhmLien lien : listeLien) {
            lien.dessiner(g2);
        }
        for (IhmEntiteRelation fig : listeEntiteRelation) {
            fig.dessiner(g2);
        }
        for (IhmCommentaire2 comm : listeCommentaire) {
            comm.dessiner(g2);
        }
    }

    /** Assez grande pour contenir toutes les figures et tous les commentaires. */
    @Override
    public Dimension getPreferredSize() {
        int largeur = 0;
        int hauteur = 0;
        for (IhmEntiteRelation fig : listeEntiteRelation) {
            largeur = Math.max(largeur, fig.getX() + fig.getLargeur());
            hauteur = Math.max(hauteur, fig.getY() + fig.getHauteur());
        }
        for (IhmCommentaire2 comm : listeCommentaire) {
            largeur = Math.max(largeur, comm.getX() + comm.getLargeur());
            hauteur = Math.max(hauteur, comm.getY() + comm.getHauteur());
        }
        return new Dimension(largeur + MARGE, hauteur + MARGE);
    }
}
