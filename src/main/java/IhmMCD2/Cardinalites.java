package IhmMCD2;

/**
 * Cardinalités d'un lien : le texte affiché (par exemple "0,n") et la stabilité.
 */
public class Cardinalites {

    private String cardinalite;
    private String stabilite = "";

    public Cardinalites(String cardinalite) {
        this.cardinalite = cardinalite;
    }

    public String getCardinalite() {
        return cardinalite;
    }

    public void setCardinalite(String cardinalite) {
        this.cardinalite = cardinalite;
    }

    public void setStabilite(String stabilite) {
        this.stabilite = stabilite;
    }
}
