package ihm;

import Outil.DateTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Propriétés d'un MCD : l'historique de ses modifications.
 */
public class ProprieteMCD {

    /** Une entrée de l'historique ; date au format dd/MM/yyyy HH:mm:ss. */
    public record Historique(String auteur, String action, String date) {
    }

    private final List<Historique> historique = new ArrayList<>();

    public void addHistorique(String auteur, String action) {
        historique.add(new Historique(auteur, action, DateTools.getCurrentDateTimeStr()));
    }

    public List<Historique> getHistorique() {
        return historique;
    }
}
