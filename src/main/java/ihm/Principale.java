package ihm;

import MyExplorerBD.ExplorerPanBD;

import formes.FormeMCD;
import formes.FormeMLD;
import formes.FormeSQL;
import formes.FormeSQLRetro;
import formes.FormeXML;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Fenêtre principale : l'explorateur à gauche, les formes dans un bureau au centre et la console
 * en bas.
 */
public class Principale extends JFrame {

    private boolean tailleVariable = true;
    private FormeMCD formeMCD;
    private FormeMLD formeMLD;
    private FormeSQL formeSQL;
    private FormeXML formeXML;
    private FormeSQLRetro formeSQLRetro;
    private ExplorerPanBD explorer;
    private Console console;

    public Principale() {
        super("MCD et SQL");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        formeMCD = new FormeMCD();
        formeMLD = new FormeMLD();
        formeSQL = new FormeSQL(this);
        formeXML = new FormeXML();
        formeSQLRetro = new FormeSQLRetro(this);
        explorer = new ExplorerPanBD(this);
        console = new Console();
        JDesktopPane bureau = new JDesktopPane();
        formeMCD.setBounds(0, 0, 560, 480);
        formeSQLRetro.setBounds(560, 0, 480, 240);
        formeSQL.setBounds(560, 240, 480, 240);
        formeMLD.setBounds(20, 20, 560, 480);
        formeXML.setBounds(580, 20, 460, 460);
        bureau.add(formeMLD);
        bureau.add(formeXML);
        bureau.add(formeSQL);
        bureau.add(formeSQLRetro);
        bureau.add(formeMCD);
        formeSQL.setVisible(true);
        formeSQLRetro.setVisible(true);
        formeMCD.setVisible(true);
        explorer.setPreferredSize(new Dimension(200, 0));
        console.setPreferredSize(new Dimension(0, 120));
        add(explorer, BorderLayout.WEST);
        add(bureau, BorderLayout.CENTER);
        add(console, BorderLayout.SOUTH);
        setSize(1250, 650);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Principale().setVisible(true));
    }

    /**
     * L'activation n'existe pas dans ce projet : cette méthode renvoie toujours false, et rien
     * (clé, réglage, option, date) ne peut la faire renvoyer true. Les traitements qui la
     * consultent affichent donc leur message de refus.
     */
    public static boolean isActiverJMerise() {
        return false;
    }

    public PageMCD getPage() {
        return formeMCD.getPage();
    }

    public boolean isTailleVariable() {
        return tailleVariable;
    }

    /**
     * Vide la page MCD, lui donne de nouvelles propriétés et une nouvelle configuration, et marque
     * le MCD comme non modifié.
     */
    public void creerNouveauProjet() {
        PageMCD page = getPage();
        page.effacerAllMCD();
        page.setProprieteMCD(new ProprieteMCD());
        page.setConfigurationMCD(new ConfigurationMCD());
        formeMCD.setModifier(false);
    }

    public FormeMCD getFormeMCD() {
        return formeMCD;
    }

    public FormeMLD getFormeMLD() {
        return formeMLD;
    }

    public FormeSQL getFormeSQL() {
        return formeSQL;
    }

    public FormeXML getFormeXML() {
        return formeXML;
    }

    public FormeSQLRetro getFormeSQLRetro() {
        return formeSQLRetro;
    }

    public ExplorerPanBD getExplorer() {
        return explorer;
    }

    public Console getConsole() {
        return console;
    }
}
