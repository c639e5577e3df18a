package Outil;

import java.util.ArrayList;
import java.util.List;

/**
 * Outils sur les chaînes et les listes.
 */
public class Tools {

    /**
     * Les valeurs séparées par ", ".
     */
    public static String listeToString(List<String> liste) {
        return String.join(", ", liste);
    }

    /**
     * Ajoute un retour à la ligne après tous les n mots.
     */
    public static String addLineBreaks(String text, int n) {
        String[] mots = text.split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mots.length; i++) {
            sb.append(mots[i]);
            if (i < mots.length - 1) {
                sb.append((i + 1) % n == 0 ? "\n" : " ");
            }
        }
        return sb.toString();
    }

    /**
     * Une nouvelle liste qui contient les mêmes chaînes.
     */
    public static List<String> copierListString(List<String> liste) {
        return liste == null ? new ArrayList<>() : new ArrayList<>(liste);
    }
}
