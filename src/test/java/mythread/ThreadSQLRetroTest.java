/*
 * Drives the SQL-to-MCD conversion of ThreadSQLRetro on a shop script by calling its private steps
 * through reflection, in the order doInBackground runs them after its blocking checks. It then
 * inspects the resulting page: figures, links with their cardinalities, attributes kept or turned
 * into links, domains, comments and history. A third test runs the real worker through its Swing
 * dialogs, found and answered with Dialogues, and resets the static Setting fields it changed.
 */
package mythread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IhmMCD.IhmEntite;
import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmLien;
import IhmMCD.IhmRelation;
import IhmMCD2.IhmLien2;
import Merise.Attribut;
import Merise.EntiteRelation;
import MeriseIA.ReponseIA;
import Outil.Setting;
import SQLDesigner.AdvancedFigureArrangerV2;
import formes.FormeNomDeveloppeur;
import ihm.Dialogues;
import ihm.PageMCD;
import ihm.Principale;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ThreadSQLRetroTest {

    /**
     * Each table covers a case. produit points to a fournisseur table absent from the script.
     * commande has one NOT NULL and one nullable foreign key. contenir's key is its two foreign
     * keys. paiement's key adds num to a foreign key. livrer has a composite foreign key to
     * contenir.
     */
    private static final String SCRIPT = "CREATE DATABASE boutique;\n"
            + "CREATE TABLE client (id INT NOT NULL, nom VARCHAR(30), PRIMARY KEY (id));\n"
            + "CREATE TABLE produit (id INT NOT NULL, etat ENUM('neuf','occasion') NOT NULL, libelle VARCHAR(30),"
            + " fournisseur_id INT, PRIMARY KEY (id), FOREIGN KEY (fournisseur_id) REFERENCES fournisseur(id));\n"
            + "CREATE TABLE commande (id INT NOT NULL, client_id INT NOT NULL, cadeau_id INT, PRIMARY KEY (id),"
            + " FOREIGN KEY (client_id) REFERENCES client(id), FOREIGN KEY (cadeau_id) REFERENCES produit(id));\n"
            + "CREATE TABLE contenir (commande_id INT NOT NULL, produit_id INT NOT NULL, quantite INT,"
            + " PRIMARY KEY (commande_id, produit_id), FOREIGN KEY (commande_id) REFERENCES commande(id),"
            + " FOREIGN KEY (produit_id) REFERENCES produit(id));\n"
            + "CREATE TABLE paiement (commande_id INT NOT NULL, num INT NOT NULL, montant DECIMAL(8,2),"
            + " PRIMARY KEY (commande_id, num), FOREIGN KEY (commande_id) REFERENCES commande(id));\n"
            + "CREATE TABLE livrer (commande_id INT NOT NULL, produit_id INT NOT NULL, PRIMARY KEY (commande_id, produit_id),"
            + " FOREIGN KEY (commande_id, produit_id) REFERENCES contenir(commande_id, produit_id));";

    /** Les étapes de doInBackground qui suivent les contrôles (qui bloquent), dans leur ordre. */
    private static PageMCD convertir(Map<String, List<String>> relationByNom) throws Exception {
        // The steps below are expected to run with JMerise mode off, and the test stops here if it
        // is on.
        assertFalse(Principale.isActiverJMerise());
        Principale frm = new Principale();
        PageMCD page = frm.getPage();
        ThreadSQLRetro t = new ThreadSQLRetro(frm, SCRIPT, relationByNom, "", false, "");
        // The name read from CREATE DATABASE, here boutique, is set by hand; the comment checked
        // later must contain it.
        champ("nomMCD").set(t, ReponseIA.getDatabaseName(SCRIPT));
        // parseScriptAndCreateTable must return 1 before the remaining steps run.
        assertEquals(1, appeler(t, "parseScriptAndCreateTable"));
        // The project is created between parsing and figure building, matching the worker's step
        // order.
        frm.creerNouveauProjet();
        appeler(t, "construitEntiteRelation");
        t.construireLesLiens();
        t.supprimerCleEtrangere();
        // setNomForRelation takes two List parameters, so it is looked up with List.class twice
        // and invoked with the page's figures and links.
        Method nommer = ThreadSQLRetro.class.getDeclaredMethod("setNomForRelation", List.class, List.class);
        nommer.setAccessible(true);
        nommer.invoke(t, page.getListeEntiteRelation(), page.getListeLien());
        // Layout uses the same gap of 80 as the arranger test, applied to the page's live lists.
        new AdvancedFigureArrangerV2(80, page.getListeEntiteRelation(), page.getListeLien()).repositionnerEntites();
        // The worker's domain list is copied into a new ArrayList before it is set on the page.
        page.setListeDomaine(new ArrayList<>((List) champ("domaineList").get(t)));
        appeler(t, "ajouterCommentaire");
        return page;
    }

    /**
     * Handles only private methods with no parameters. The result is boxed, or null for a void
     * method, and an exception thrown inside arrives wrapped in InvocationTargetException.
     */
    private static Object appeler(ThreadSQLRetro t, String methode) throws Exception {
        Method m = ThreadSQLRetro.class.getDeclaredMethod(methode);
        m.setAccessible(true);
        return m.invoke(t);
    }

    private static Field champ(String nom) throws Exception {
        Field f = ThreadSQLRetro.class.getDeclaredField(nom);
        f.setAccessible(true);
        return f;
    }

    private static EntiteRelation modele(IhmEntiteRelation figure) {
        // Any figure that is not an IhmEntite is cast to IhmRelation, so another figure type would
        // throw ClassCastException.
        return figure instanceof IhmEntite ? ((IhmEntite) figure).getEntite() : ((IhmRelation) figure).getRelation();
    }

    /** Les figures de la page par nom, les relations suivies de "*". */
    private static Map<String, EntiteRelation> figures(PageMCD page) {
        // The TreeMap sorts keys, so the key set prints alphabetically, and two figures with the
        // same key would keep only the last one.
        Map<String, EntiteRelation> figures = new TreeMap<>();
        for (IhmEntiteRelation f : page.getListeEntiteRelation()) {
            figures.put(modele(f).getNom() + (f instanceof IhmRelation ? "*" : ""), modele(f));
        }
        return figures;
    }

    private static List<String> noms(EntiteRelation er) {
        return er.getListeAttributs().stream().map(Attribut::getNom).toList();
    }

    @Test
    void scriptVersMCD() throws Exception {
        PageMCD page = convertir(null);
        Map<String, EntiteRelation> figures = figures(page);
        // Four entities and five relations remain: client and produit, commande and paiement, plus
        // relations such as cli_com for the client–commande key.
        assertEquals("[cli_com*, client, com_pai*, commande, contenir*, livrer*, paiement, pro_com*, produit]",
                figures.keySet().toString());
        Set<String> liens = new TreeSet<>();
        for (IhmLien l : page.getListeLien()) {
            // Each entry is "entity-relation cardinality", and the TreeSet sorts the entries and
            // drops duplicates.
            liens.add(l.getEntite().getEntite().getNom() + "-" + l.getRelation().getRelation().getNom() + " "
                    + l.getCardinalite());
        }
        // The NOT NULL client_id gives commande 1,1 on cli_com, the nullable cadeau_id gives 0,1
        // on pro_com, and paiement, keyed through commande, gets (1,1).
        assertEquals("[client-cli_com 0,n, commande-cli_com 1,1, commande-com_pai 0,n, commande-contenir 0,n,"
                + " commande-pro_com 0,1, paiement-com_pai (1,1), produit-contenir 0,n, produit-pro_com 0,n]",
                liens.toString());
        Field relatif = IhmLien2.class.getDeclaredField("relatif");
        relatif.setAccessible(true);
        for (IhmLien l : page.getListeLien()) {
            // The private relatif flag must be true exactly when the cardinality reads (1,1).
            assertEquals(l.getCardinalite().equals("(1,1)"), relatif.get(l));
        }
        // les clés étrangères sont devenues des liens
        assertEquals(List.of("id"), noms(figures.get("commande")));
        // paiement loses commande_id, which became its link, and keeps its own key part num.
        assertEquals(List.of("num", "montant"), noms(figures.get("paiement")));
        assertEquals(List.of("quantite"), noms(figures.get("contenir*")));
        // sauf celles vers une table absente du script ou vers une relation, restées sans lien
        assertEquals(List.of("id", "etat", "libelle", "fournisseur_id"), noms(figures.get("produit")));
        // livrer keeps both columns because its foreign key targets contenir, which became a
        // relation.
        assertEquals(List.of("commande_id", "produit_id"), noms(figures.get("livrer*")));
        // l'ENUM devient un domaine
        assertEquals("D_PR_ETAT", figures.get("produit").getListeAttributs().get(1).getType());
        assertEquals(1, page.getListeDomaine().size());
        assertEquals("D_PR_ETAT", page.getListeDomaine().get(0).getNom());
        assertEquals(List.of("neuf", "occasion"), page.getListeDomaine().get(0).getListeValeurs());
        String comm = page.getListeCommentaire().get(0).getCommentaire();
        // The comment must hold the MCD name line and mention the domain.
        assertTrue(comm.contains("Nom MCD :boutique\n") && comm.contains("D_PR_ETAT"), comm);
        assertTrue(page.getConfigurationMCD().Commentaire.startsWith("\nDescription :\n"));
        // The first history entry of the new project is CREATION.
        assertEquals("CREATION", page.getProprieteMCD().getHistorique().get(0).action());
    }

    @Test
    void nomDeRelationFourni() throws Exception {
        // The list is mutable because the conversion is expected to take the name out of it.
        List<String> noms = new ArrayList<>(List.of("passer"));
        // la clé dans l'autre ordre (commande puis client) est aussi cherchée
        Set<String> relations = figures(convertir(Map.of("commandeclient", noms))).keySet();
        // The supplied name replaces the generated cli_com.
        assertTrue(relations.contains("passer*") && !relations.contains("cli_com*"), relations.toString());
        // The used name has been removed from the list.
        assertTrue(noms.isEmpty());
    }

    @Test
    void controlesAvantConversion() throws Exception {
        Principale frm = new Principale();
        // mail présent : le contrôle d'activation refuse
        Setting.mailDev = "dev@exemple.fr";
        // The script area is found by its component name.
        Dialogues.<JTextArea>composant(frm.getFormeSQLRetro(), "script").setText(SCRIPT);
        // The click is posted with invokeLater so the test thread stays free to wait for the modal
        // dialog that doClick opens.
        SwingUtilities.invokeLater(Dialogues.<JButton>composant(frm.getFormeSQLRetro(), "generer")::doClick);
        // attendre polls the open windows for up to 10 s.
        JOptionPane pane = Dialogues.attendre(JOptionPane.class);
        assertTrue(pane.getMessage().toString().contains("rétroconception"));
        // Setting the answer closes the pane and lets the click handler return.
        Dialogues.repondre(pane, JOptionPane.OK_OPTION);
        // sans mail : la saisie du nom et du mail, puis arrêt
        Setting.mailDev = "";
        // With mailDev emptied, the worker is started directly instead of through the button.
        ThreadSQLRetro t = new ThreadSQLRetro(frm, SCRIPT, null, "", false, "");
        t.execute();
        pane = Dialogues.attendre(JOptionPane.class);
        assertTrue(pane.getMessage().toString().contains("mail"));
        // Answering YES to the mail question opens the developer name form.
        Dialogues.repondre(pane, JOptionPane.YES_OPTION);
        FormeNomDeveloppeur forme = Dialogues.attendre(FormeNomDeveloppeur.class);
        // The fields are filled and ok is clicked in one invokeAndWait on the Swing thread.
        SwingUtilities.invokeAndWait(() -> {
            Dialogues.<JTextField>composant(forme, "nom").setText("Dupont");
            Dialogues.<JTextField>composant(forme, "mail").setText("dupont@exemple.fr");
            Dialogues.<JButton>composant(forme, "ok").doClick();
        });
        // Waits up to 10 s for the worker; a timeout throws TimeoutException and fails the test.
        t.get(10, TimeUnit.SECONDS);
        assertEquals("Dupont", Setting.nomDev);
        assertEquals("dupont@exemple.fr", Setting.mailDev);
        // The worker stops after the checks, so no figure is created.
        assertTrue(frm.getPage().getListeEntiteRelation().isEmpty());
        // The static fields are cleared so that later tests see no developer set.
        Setting.nomDev = Setting.mailDev = "";
    }
}
