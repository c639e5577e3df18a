package MyExplorerBD;

import IhmMCD.IhmEntite;
import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmRelation;

import ihm.Principale;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Explorateur : l'arbre des entités et des relations de la page MCD.
 */
public class ExplorerPanBD extends JPanel {

    private Principale frm;
    private JTree tree = new JTree();

    public ExplorerPanBD(Principale frm) {
        super(new BorderLayout());
        this.frm = frm;
        add(new JScrollPane(tree), BorderLayout.CENTER);
        initialiserTree();
    }

    /**
     * Reconstruit l'arbre : une racine "MCD", un nœud "Entités" et un nœud "Relations" qui
     * portent les noms des figures de la page.
     */
    public void initialiserTree() {
        DefaultMutableTreeNode racine = new DefaultMutableTreeNode("MCD");
        DefaultMutableTreeNode entites = new DefaultMutableTreeNode("Entités");
        DefaultMutableTreeNode relations = new DefaultMutableTreeNode("Relations");
        for (IhmEntiteRelation figure : frm.getPage().getListeEntiteRelation()) {
            if (figure instanceof IhmEntite) {
                entites.add(new DefaultMutableTreeNode(((IhmEntite) figure).getEntite().getNom()));
            } else if (figure instanceof IhmRelation) {
                relations.add(new DefaultMutableTreeNode(((IhmRelation) figure).getRelation().getNom()));
            }
        }
        racine.add(entites);
        racine.add(relations);
        tree.setModel(new DefaultTreeModel(racine));
    }
}
