package IhmMCD2;

import IhmMCD.IhmEntite;
import IhmMCD.IhmLien;
import IhmMCD.IhmRelation;

/**
 * Lien dont la cardinalité vaut "0,n" tant qu'elle n'est pas fixée.
 */
public class IhmLien2 extends IhmLien {

    private final Cardinalites cardinalites = new Cardinalites("0,n");
    /** Lien relatif (identifiant) : l'entité est identifiée relativement à l'autre entité. */
    private boolean relatif;

    public IhmLien2(IhmEntite entite, IhmRelation relation) {
        super(entite, relation);
    }

    public Cardinalites getCardinalites() {
        return cardinalites;
    }

    @Override
    public String getCardinalite() {
        return cardinalites.getCardinalite();
    }

    public void setCardinalite(String cardinalite) {
        cardinalites.setCardinalite(cardinalite);
    }

    public void setRelatif(boolean relatif) {
        this.relatif = relatif;
    }
}
