package Merise;

import java.util.List;

/**
 * Domaine nommé : une liste de valeurs permises (issue d'un ENUM ou d'un SET).
 */
public class Domaine {

    private final String nom;
    private List<String> listeValeurs;

    public Domaine(String nom) {
        this.nom = nom;
    }

    public String getNom() {
        return nom;
    }

    public List<String> getListeValeurs() {
        return listeValeurs;
    }

    public void setListeValeurs(List<String> listeValeurs) {
        this.listeValeurs = listeValeurs;
    }
}
