package ihm;

import BelriLix.Table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Page du MLD : la liste des tables affichées.
 */
public class PageMLD extends JPanel {

    private List<Table> listeTable = new ArrayList<>();

    public List<Table> getListeTable() {
        return listeTable;
    }

    public void effacerAllEntite() {
        listeTable.clear();
        repaint();
    }
}
