/*
 * Turns a SQL script into a conceptual model on the main window's MCD page, running as a
 * background job. doInBackground checks its preconditions on the worker thread and parses the
 * script into tables. Then, on the Swing thread, it creates one entity or relation figure per
 * table and turns foreign keys into links. It then drops the foreign key columns that became
 * links, names unnamed relations, arranges the figures, installs the created domains and adds a
 * summary comment. The order matters because links are found by looking up page figures by table
 * name. The domain fields are shared by every table conversion, so equal enum value lists reuse
 * one domain.
 */
package mythread;

import IhmMCD.IhmEntite;
import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmLien;
import IhmMCD.IhmRelation;

import IhmMCD2.IhmCommentaire2;
import IhmMCD2.IhmEntite2;
import IhmMCD2.IhmLien2;
import IhmMCD2.IhmRelation2;

import Merise.Attribut;
import Merise.Domaine;
import Merise.Entite;
import Merise.Relation;

import Merise2.Attribut2;
import Merise2.Entite2;
import Merise2.Relation2;

import MeriseIA.ReponseIA;

import MyExplorerBD.ExplorerPanBD;

import Outil.DateTools;
import Outil.Parametres;
import Outil.Setting;
import Outil.Tools;

import Output.SQLOutil;

import SQLDesigner.AdvancedFigureArrangerV2;

import BelriLix.Index;
import BelriLix.SQLDataTypeEnum;

import SQLParser2.SQLColonne;
import SQLParser2.SQLForeignKey;
import SQLParser2.SQLIndex;
import SQLParser2.SQLParser_2;
import SQLParser2.SQLTable;

import formes.FormeConstruction;
import formes.FormeNomDeveloppeur;

import ihm.Principale;

import java.awt.Color;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * The worker's body only parses and checks; every change to the page happens inside one
 * invokeAndWait block so the Swing thread never paints a half-built model.
 */
public class ThreadSQLRetro extends SwingWorker {

    private Principale frm;
    private String sqlScript;
    private SQLParser_2 mysqlParser;
    /**
     * Holds the tables of the last parse; it stays empty until parseScriptAndCreateTable or
     * construireMCD fills it, and every link and cleanup step iterates it in this order.
     */
    private List<SQLTable> sqlTables;
    //pour le nom des liens
    private static int nbRel = 0;
    /**
     * Domains in creation order; ajouterCommentaire lists the first two and the page receives a
     * copy of the whole list.
     */
    private List<Domaine> domaineList;
    /**
     * Key is the trimmed, joined enum or set value string of a column, so two columns with the
     * same value list share one domain.
     */
    private Map<String, Domaine> domaineByVal;
    /**
     * Key is two entity names joined with no separator and the value is a queue of relation names;
     * getNomDeLaRelation removes names from it as they are used.
     */
    private Map<String, List<String>> relationByNom;
    /**
     * Filled from the script in doInBackground and shown after "Nom MCD :" in the page comment; it
     * stays empty if no name is found.
     */
    private String nomMCD = "";
    private String commentaire;
    /**
     * Chooses between the IA and SQL wording in the comment and in the history entry.
     */
    private boolean isIA;
    private String requete; //utilisée dans le cmt du MCD


    /**
     * The relation name map is kept as given, not copied, so names consumed here are also removed
     * from the caller's lists. A null map is replaced by an empty one so lookups need no null
     * check.
     */
    public ThreadSQLRetro(Principale frm, String sqlScript,
            Map<String, List<String>> relationByNom, String comment, boolean isIA, String requete) {
        this.frm = frm;
        this.sqlScript = sqlScript;
        mysqlParser = new SQLParser_2(sqlScript);
        sqlTables = new ArrayList<>();
        domaineList = new ArrayList<>();
        domaineByVal = new HashMap<>();
        this.commentaire = comment;
        this.isIA = isIA;
        if (relationByNom != null) {
            this.relationByNom = relationByNom;
        } else {
            this.relationByNom = new HashMap<>();
        }
        this.requete = requete;
    }

    /**
     * Tries the key nomE+nomE2 first, then nomE2+nomE, removing and returning the head of the
     * first non-empty list. For example, with "ClientCommande" mapped to ["passer"], the call
     * ("Commande","Client") misses the first key and returns "passer" from the second. A repeat
     * call then returns null because the list is now empty.
     */
    private String getNomDeLaRelation(String nomE, String nomE2) {
        List<String> list = relationByNom.get(nomE + nomE2);
        if (list != null && list.size() > 0) {
            return list.remove(0);
        }
        list = relationByNom.get(nomE2 + nomE);
        if (list != null && list.size() > 0) {
            return list.remove(0);
        }
        return null;
    }

    /**
     * Matches case-insensitively and ignoring surrounding spaces against the types in
     * Parametres.DomaineDefini, returning that array's own spelling. Any other type is mapped by
     * SQLDataTypeEnum.
     */
    private String getType(String type) {
        //verifier si un type existe avec le même nom
        for (int i = 0; i < Parametres.DomaineDefini.length; i++) {
            if (type.trim().toUpperCase().equals((Parametres.DomaineDefini[i]).trim().toUpperCase())) {
                return Parametres.DomaineDefini[i];
            }
        }
        return SQLDataTypeEnum.mapMySQLType(type);
    }

    /**
     * Builds one attribute per column in column order. A missing size or scale becomes -1, a
     * primary key column gets key Parametres.Cle, and the nullable flag is the inverse of NOT
     * NULL.
     */
    private Entite convertirTabEntite(SQLTable tab) {
        Entite2 ent = new Entite2(tab.getNom());
        ent.setCommentaire("");
        for (int i = 0; i < tab.getColonnes().size(); i++) {
            Attribut att = new Attribut2(
                    tab.getColonnes().get(i).getNom(),
                    getType(tab.getColonnes().get(i).getType()),
                    tab.getColonnes().get(i).getTaille() == null ? -1 : tab.getColonnes().get(i).getTaille(),
                    tab.getColonnes().get(i).getTailleDecimale() == null ? -1 : tab.getColonnes().get(i).getTailleDecimale(),
                    tab.getColonnes().get(i).isIsPrimaryKey() ? Parametres.Cle : "",
                    !tab.getColonnes().get(i).isNotNull(),
                    "",
                    ent);
            att.setEntiteRelation(ent);
            // Oversized lengths are reset here, before the remaining column flags are copied onto
            // the attribute.
            att = corrigerAttribut((Attribut2) att);
            att.setAutoIncrement(tab.getColonnes().get(i).isAutoIncrement());
            att.setNullable(!tab.getColonnes().get(i).isNotNull());
            att.setUnique(tab.getColonnes().get(i).isIsUnique());
            att.setDefaultValue(tab.getColonnes().get(i).getDefaultValue());
            att.setAllowedValues(tab.getColonnes().get(i).getValeurEnums());
            att.setEnumSetValue(tab.getColonnes().get(i).getValeurEnums() != null
                    && tab.getColonnes().get(i).getValeurEnums().size() > 0
                    ? Tools.listeToString(tab.getColonnes().get(i).getValeurEnums()) : "");
            // A primary key is forced non-null whatever the column definition says.
            if (att.getKey() != null && (att.getKey().equals(Parametres.Cle))) {
                //faire en sorte que l'attribut soit non nul
                att.setNulle(false);
            }
            if (att.getKey() != null && att.getKey().equals(Parametres.Unique)) {
                //faire en sorte que l'attribut soit unique
                att.setNulle(false);
                att.setUnique(true);
            }
            //voir si l'atribut est FK
            if (tab.isForeignKey(tab.getColonnes().get(i).getNom())) {
                att.setKey(Parametres.CleEtr);
            }
            //ajouter les domaines
            if (att.getType() != null
                    && (att.getType().equals("SET") || att.getType().equals("ENUM"))
                    && att.getEnumSetValue() != null && !att.getEnumSetValue().trim().isEmpty()) {
                //chercher le domaine si oui
                Domaine d = domaineByVal.get(att.getEnumSetValue().trim());
                if (d == null) {
                    //le créer
                    d = new Domaine("D_" + (tab.getNom().toUpperCase().trim()
                            .substring(0, Math.min(2, tab.getNom().trim().length())) + "_" + att.getNom().trim().toUpperCase()).replace(" ", ""));
                    // The domain gets its own list built from the column's allowed values.
                    d.setListeValeurs((new ArrayList(att.getAllowedValues())));
                    domaineList.add(d);
                    domaineByVal.put(att.getEnumSetValue().trim(), d);
                }
                att.setType(d.getNom());
            }
            ent.getListeAttributs().add(att);
        }
        //ajout les indexes
        if (tab.getIndexesList() != null && tab.getIndexesList().size() > 0) {
            for (SQLIndex ind : tab.getIndexesList()) {
                Index newInd = new Index();
                newInd.setName(ind.getName());
                newInd.setColumns(ind.getColumns());
                ent.addIndexes(newInd);
            }
        }
        return ent;
    }

    /**
     * Lengths or scales above 255 become -1, the same marker used for a missing size. For example,
     * VARCHAR(1000) ends with length -1, while VARCHAR(255) keeps 255. The same attribute object
     * is returned.
     */
    private Attribut corrigerAttribut(Attribut2 att) {
        if (att.getLongueur() > 255) {
            att.setLongueur(-1);
        }
        if (att.getLongDecimale() > 255) {
            att.setLongDecimale(-1);
        }
        return att;
    }

    /**
     * Same column conversion as convertirTabEntite, but into a relation. Primary key and unique
     * keys are not forced non-null or unique here.
     */
    private Relation convertirTabRelation(SQLTable tab) {
        Relation2 ent = new Relation2(tab.getNom());
        ent.setCommentaire("");
        for (int i = 0; i < tab.getColonnes().size(); i++) {
            Attribut att = new Attribut2(
                    tab.getColonnes().get(i).getNom(),
                    getType(tab.getColonnes().get(i).getType()),
                    tab.getColonnes().get(i).getTaille() == null ? -1 : tab.getColonnes().get(i).getTaille(),
                    tab.getColonnes().get(i).getTailleDecimale() == null ? -1 : tab.getColonnes().get(i).getTailleDecimale(),
                    tab.getColonnes().get(i).isIsPrimaryKey() ? Parametres.Cle : "",
                    !tab.getColonnes().get(i).isNotNull(),
                    "",
                    ent);
            att = corrigerAttribut((Attribut2) att);
            att.setEntiteRelation(ent);
            att.setAutoIncrement(tab.getColonnes().get(i).isAutoIncrement());
            att.setNullable(!tab.getColonnes().get(i).isNotNull());
            att.setUnique(tab.getColonnes().get(i).isIsUnique());
            att.setDefaultValue(tab.getColonnes().get(i).getDefaultValue());
            att.setEnumSetValue(tab.getColonnes().get(i).getValeurEnums() != null
                    && tab.getColonnes().get(i).getValeurEnums().size() > 0
                    ? Tools.listeToString(tab.getColonnes().get(i).getValeurEnums()) : "");
            att.setAllowedValues(tab.getColonnes().get(i).getValeurEnums());
            //voir si l'atribut est FK
            if (tab.isForeignKey(tab.getColonnes().get(i).getNom())) {
                att.setKey(Parametres.CleEtr);
            }
            // The attribute is added before its domain is resolved; the type change below still
            // shows because the list holds the same object.
            ent.getListeAttributs().add(att);

            //ajouter les domaines
            if (att.getType() != null
                    && (att.getType().equals("SET") || att.getType().equals("ENUM"))
                    && att.getEnumSetValue() != null && !att.getEnumSetValue().trim().isEmpty()) {
                //chercher le domaine si oui
                Domaine d = domaineByVal.get(att.getEnumSetValue().trim());
                if (d == null) {
                    //le créer
                    d = new Domaine("D_" + (tab.getNom().toUpperCase().trim()
                            .substring(0, Math.min(2, tab.getNom().trim().length())) + "_" + att.getNom().trim().toUpperCase()).replace(" ", ""));
                    d.setListeValeurs((new ArrayList(att.getAllowedValues())));
                    domaineList.add(d);
                    domaineByVal.put(att.getEnumSetValue().trim(), d);
                }
                att.setType(d.getNom());
            }
        }
        //et on ajoute les indexes
        if (tab.getIndexesList() != null && tab.getIndexesList().size() > 0) {
            for (SQLIndex ind : tab.getIndexesList()) {
                Index newInd = new Index();
                newInd.setName(ind.getName());
                newInd.setColumns(ind.getColumns());
                ent.addIndexes(newInd);
            }
        }
        return ent;
    }

    /**
     * True when the parser found no primary key for the table.
     */
    private boolean tableSansKey(SQLTable tab) {
        //dans la requete la PK n'existe pas ou la table n'a pas de PK
        if (!tab.hasPrimaryKey()) {
            return true;
        }
        return false;
    }

    /**
     * Returns primary key columns in column order; a null table or one without columns gives an
     * empty list.
     */
    private List<SQLColonne> getPrimaryKeys(SQLTable tab) {
        List<SQLColonne> list = new ArrayList();
        if (tab == null || tab.getColonnes() == null || tab.getColonnes().size() == 0) {
            return list;
        }
        for (SQLColonne c : tab.getColonnes()) {
            if (c.isIsPrimaryKey()) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Returns false at the first primary key name that differs from a foreign key name, compared
     * trimmed and case-insensitively. So [a] against [a] gives true, [a,b] against [a,b] gives
     * false, and an empty list on either side gives true.
     */
    private boolean isPrimaryKeysForeignKey(List<SQLColonne> pKeys, List<String> fKeys) {
        for (SQLColonne pcol : pKeys) {
            for (String fcol : fKeys) {
                if (!pcol.getNom().trim().toLowerCase().equals(fcol.trim().toLowerCase())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Pour déterminer quel table est promue en relation
     */
    private boolean isTableRelation(SQLTable tab) {
        // The choice between relation and entity is the parser's flag; this class adds no rule of
        // its own.
        return tab.isCanBeRelation();
    }

    /**
     * Searches the page figures linearly by trimmed, case-insensitive name and returns the first
     * match, or null. Any figure that is not an IhmEntite2 is cast to IhmRelation2, so the page
     * must hold only these two kinds when this runs.
     */
    private IhmEntiteRelation trouverEntRel(String s) {
        for (int i = 0; i < frm.getPage().getListeEntiteRelation().size(); i++) {
            if (frm.getPage().getListeEntiteRelation().get(i) instanceof IhmEntite2) {
                if (((IhmEntite2) frm.getPage().getListeEntiteRelation().get(i)).getEntite().getNom().trim().toUpperCase().equals(s.trim().toUpperCase())) {
                    
                    return frm.getPage().getListeEntiteRelation().get(i);
                }
            } else {
                if (((IhmRelation2) frm.getPage().getListeEntiteRelation().get(i)).getRelation().getNom().trim().toUpperCase().equals(s.trim().toUpperCase())) {
                    return frm.getPage().getListeEntiteRelation().get(i);
                }
            }
        }
        return null;
    }

    /**
     * Case-insensitive, trimmed lookup of a column by name; null when the table has no such
     * column.
     */
    private SQLColonne getColumnTable(SQLTable table, String colonne) {
        for (SQLColonne col : table.getColonnes()) {
            if (col.getNom().trim().toLowerCase().equals(colonne.trim().toLowerCase())) {
                return col;
            }
        }
        return null;
    }

    /**
     * For each foreign key whose referenced table is an entity on the page, inserts a new relation
     * between that entity and this one. Keys with a blank column, or that point to a relation or
     * an unknown table, get nothing.
     */
    private void construireLienEntite(SQLTable tab, IhmEntite ent) {
        for (int i = 0; i < tab.getForeignKeysList().size(); i++) {
            SQLForeignKey fkey = tab.getForeignKeysList().get(i);
            if (fkey.getColumn().trim().length() == 0) {
                continue;
            }
            IhmEntiteRelation e = trouverEntRel(fkey.getReferenceTable().trim());
            if (e instanceof IhmEntite2) {
                IhmRelation r = new IhmRelation2(new Relation2("relation" + nbRel), 10, 10, frm.isTailleVariable());
                // The placeholder name is cleared at once so setNomForRelation later gives the
                // relation a name built from its entities.
                r.getRelation().setNom("");
                nbRel++;
                IhmLien2 l = new IhmLien2((IhmEntite2) e, r);
                // The referenced side can have many rows pointing at it, hence 0,n.
                l.setCardinalite("0,n");
                frm.getPage().getListeEntiteRelation().add(r);
                frm.getPage().getListeLien().add(l);
                l = new IhmLien2(ent, r);
                SQLColonne colFound = getColumnTable(tab, fkey.getColumn());
                // A nullable foreign key column allows no partner, giving 0,1. A NOT NULL column,
                // or one not found by name, gives 1,1.
                if (colFound != null && !colFound.isNotNull()) {
                    l.setCardinalite("0,1");
                } else {
                    l.setCardinalite("1,1");
                }
                //voir si c'est une relatif
                if ((l.getCardinalite().equals("0,1") || l.getCardinalite().equals("1,1"))
                        && colFound != null && tab.isWithLienRelatif(colFound.getNom())) {
                    l.setCardinalite("(1,1)");
                    l.setRelatif(true);
                    //la stabilité ne peut pas être là
                    l.getCardinalites().setStabilite("");
                }
                frm.getPage().getListeLien().add(l);
            }
        }
    }

    /**
     * parser le script pour création des tables
     *
     * @return 1 si des tables ont été trouvées, 0 sinon
     */
    private int parseScriptAndCreateTable() {
        // Returns 0 after a warning when the script is blank, no table is found, or any exception
        // occurs, which is also written to the console. Otherwise it returns 1 with sqlTables
        // filled.
        try {
            //vérifier si le script sql n'est pas vide
            if (sqlScript.trim().length() == 0) {
                JOptionPane.showMessageDialog(frm, "Le script est vide", "Messages", JOptionPane.WARNING_MESSAGE);
                return 0;
            }
            // The cleaned script replaces the field, so the parse below and any later use see the
            // replaced characters.
            this.sqlScript = SQLOutil.remplaceCharSQL(sqlScript);
            //parcourir le code sql
            this.mysqlParser = new SQLParser_2(sqlScript);
            this.sqlTables = SQLParser_2.parse(sqlScript);
            if (sqlTables == null || sqlTables.isEmpty()) {
                JOptionPane.showMessageDialog(frm, "Aucune table n'est trouvée", "Messages", JOptionPane.WARNING_MESSAGE);
                return 0;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(frm, e.toString(), "Messages", JOptionPane.WARNING_MESSAGE);
            frm.getConsole().addText(e.toString());
            return 0;
        }
        return 1;
    }

    /**
     * Clears the MCD, then adds one figure per table in table order, so right after this page
     * index i matches sqlTables index i. The (i, i) positions are temporary until the arranger
     * runs.
     */
    private void construitEntiteRelation() {
        frm.getPage().effacerAllMCD();
        for (int i = 0; i < sqlTables.size(); i++) {
            if (isTableRelation(sqlTables.get(i))) {
                frm.getPage().getListeEntiteRelation().add(new IhmRelation2(
                        convertirTabRelation(sqlTables.get(i)), i, i, frm.isTailleVariable()));
            } else {
                frm.getPage().getListeEntiteRelation().add(new IhmEntite2(
                        convertirTabEntite(sqlTables.get(i)), i, i, frm.isTailleVariable()));
            }
        }
        frm.getPage().repaint();
    }

    /**
     * Public variant that parses the script without character replacement and builds figures only,
     * with no links, no key removal and no naming. A blank script is only appended to the console
     * report, and parse exceptions are not caught here.
     */
    public int construireMCD() {
        if (sqlScript.trim().length() == 0) {
            frm.getConsole().getRapport().append("Le script est vide");
            return 0;
        }
        this.mysqlParser = new SQLParser_2(sqlScript);
        this.sqlTables = SQLParser_2.parse(sqlScript);
        if (sqlTables == null || sqlTables.size() == 0) {
            JOptionPane.showMessageDialog(frm, "Aucune table n'est trouvé");
            return 0;
        }
        frm.getPage().effacerAllMCD();
        for (int i = 0; i < sqlTables.size(); i++) {
            if (isTableRelation(sqlTables.get(i))) {
                frm.getPage().getListeEntiteRelation().add(new IhmRelation2(
                        convertirTabRelation(sqlTables.get(i)), i, i, frm.isTailleVariable()));
            } else {
                frm.getPage().getListeEntiteRelation().add(new IhmEntite2(
                        convertirTabEntite(sqlTables.get(i)), i, i, frm.isTailleVariable()));
            }
        }
        frm.getPage().repaint();
        return 1;
    }

    /**
     * First foreign key whose column matches the name, trimmed and case-insensitive; null when
     * none does.
     */
    private SQLForeignKey getForeignKey(SQLTable table, String frkey) {
        for (SQLForeignKey fkey : table.getForeignKeysList()) {
            if (fkey.getColumn().trim().toLowerCase().equals(frkey.trim().toLowerCase())) {
                return fkey;
            }
        }
        return null;
    }

    /**
     * For a table turned into a relation, each column that is a foreign key to an entity on the
     * page gets a link with default cardinalities.
     */
    private void construireLienDeRelation(SQLTable tab, IhmRelation rel) {
        SQLForeignKey frKey = null;
        for (int i = 0; i < tab.getColonnes().size(); i++) {
            SQLColonne c = tab.getColonnes().get(i);
            // A column with no matching foreign key is skipped, as is one whose referenced table
            // is a relation or missing from the page.
            if (tab.hasForeignKey()) {
                frKey = getForeignKey(tab, c.getNom());
                if (frKey != null) {
                    IhmEntiteRelation ent = trouverEntRel(frKey.getReferenceTable());
                    if (ent instanceof IhmEntite2) {
                        frm.getPage().getListeLien().add(new IhmLien2((IhmEntite2) ent, rel));
                    }
                }
            }
        }
    }

    /**
     * Construit les liens entre entités et relations à partir des clés étrangères
     */
    public void construireLesLiens() {
        // Figures are found by table name, so construitEntiteRelation must already have put them
        // on the page.
        for (int i = 0; i < sqlTables.size(); i++) {
            IhmEntiteRelation ent = trouverEntRel(sqlTables.get(i).getNom());
            if (ent instanceof IhmEntite2) {
                construireLienEntite(sqlTables.get(i), (IhmEntite2) ent);
            } else if (ent instanceof IhmRelation2) {
                construireLienDeRelation(sqlTables.get(i), (IhmRelation2) ent);
            }
        }
        // Resetting lets the next run number its placeholder relations from 0 again.
        nbRel = 0;
    }

    /**
     * Foreign key attributes are removed only after the links are built, since each key to an
     * entity of the page is now shown as a link. A key to another table has no link and stays.
     * This uses the parsed tables, not the page attributes.
     */
    public void supprimerCleEtrangere() {
        for (int i = 0; i < sqlTables.size(); i++) {
            SQLTable t = sqlTables.get(i);
            for (int j = 0; j < t.getForeignKeysList().size(); j++) {
                // The condition matches the one used when linking: the referenced table is an
                // entity on the page. The column is removed from the owning figure whether it is
                // an entity or a relation.
                if (trouverEntRel(t.getForeignKeysList().get(j).getReferenceTable()) instanceof IhmEntite2) {
                    supprimerAttribut(t.getNom(), t.getForeignKeysList().get(j).getColumn());
                }
            }
        }
    }

    /**
     * Trimmed, case-insensitive attribute lookup in a relation; null when absent.
     */
    private Attribut trouverAttribut(IhmRelation ent, String att) {
        for (int i = 0; i < ent.getRelation().getListeAttributs().size(); i++) {
            if (ent.getRelation().getListeAttributs().get(i).getNom().trim().toUpperCase().equals(att.trim().toUpperCase())) {
                return ent.getRelation().getListeAttributs().get(i);
            }
        }
        return null;
    }

    /**
     * Same lookup for an entity's attributes.
     */
    private Attribut trouverAttribut(IhmEntite ent, String att) {
        for (int i = 0; i < ent.getEntite().getListeAttributs().size(); i++) {
            if (ent.getEntite().getListeAttributs().get(i).getNom().trim().toUpperCase().equals(att.trim().toUpperCase())) {
                return ent.getEntite().getListeAttributs().get(i);
            }
        }
        return null;
    }

    private void supprimerAttribut(String ent, String att) {
        // Does nothing when no figure on the page carries this table name.
        IhmEntiteRelation e = trouverEntRel(ent);
        if (e != null) {
            if (e instanceof IhmEntite2) {
                Attribut a = trouverAttribut((IhmEntite2) e, att);
                ((IhmEntite2) e).getEntite().getListeAttributs().remove(a);
            } else {
                Attribut a = trouverAttribut((IhmRelation2) e, att);
                ((IhmRelation2) e).getRelation().getListeAttributs().remove(a);
            }
        }
    }

    /**
     * Lays figures on a grid 50 apart starting at (10, 20). x takes the values 10, 60, 110 and
     * 160; the next step reaches 210, which is over 200, so x returns to 10 and y grows by 50.
     * That gives four figures per row.
     */
    private void repositionnerMCD() {
        int x = 10;
        int y = 20;
        for (int i = 0; i < frm.getPage().getListeEntiteRelation().size(); i++) {
            IhmEntiteRelation ent = frm.getPage().getListeEntiteRelation().get(i);
            ent.setX(x);
            ent.setY(y);
            x += 50;
            if (x > 200) {
                x = 10;
                y += 50;
            }
        }
    }

    /**
     * A relation that already has a name other than blank or "vide" keeps it. Otherwise the
     * entities linked to this exact relation object are collected in link order.
     */
    private String setNomForRelation(IhmRelation2 rel, List<IhmLien> liens) {
        if (rel.getRelation().getNom().trim().length() > 0 && !rel.getRelation().getNom().trim().equals("vide")) {
            return rel.getRelation().getNom().trim();
        }
        List<IhmEntite> eList = new ArrayList<>();
        for (IhmLien lien : liens) {
            if (rel == lien.getRelation()) {
                eList.add(lien.getEntite());
            }
        }
        // With fewer than two linked entities, the blank or "vide" name is returned unchanged.
        if (eList.size() > 1) {
            String n = "";
            //on teste le HashMap si une relation entre les deux entités existe
            //dans relationList, si un nom de relation existe pour ces deux entités
            //on ne recalcule pas le nom
            //sinon en prend les trois premiers caractères de  chacune des entités
            if (eList.size() == 2 && relationByNom != null) {
                String nomFound = getNomDeLaRelation(eList.get(0).getEntite().getNom(), eList.get(1).getEntite().getNom());
                if (nomFound != null) {
                    return nomFound;
                }
                n = eList.get(0).getEntite().getNom().trim().substring(0, eList.get(0).getEntite().getNom().trim().length() > 3 ? 3 : eList.get(0).getEntite().getNom().trim().length());
                for (int i = 1; i < eList.size(); i++) {
                    n = n + "_" + eList.get(i).getEntite().getNom().trim().substring(0, eList.get(i).getEntite().getNom().trim().length() > 3 ? 3 : eList.get(i).getEntite().getNom().trim().length());
                }
            } else {
                n = eList.get(0).getEntite().getNom().trim().substring(0, eList.get(0).getEntite().getNom().trim().length() > 3 ? 3 : eList.get(0).getEntite().getNom().trim().length());
                for (int i = 1; i < eList.size(); i++) {
                    n = n + "_" + eList.get(i).getEntite().getNom().trim().substring(0, eList.get(i).getEntite().getNom().trim().length() > 3 ? 3 : eList.get(i).getEntite().getNom().trim().length());
                }
            }
            return n;
        }
        return rel.getRelation().getNom().trim();
    }

    /**
     * Only relations with a blank or "vide" name are renamed, and their code becomes the
     * upper-case name, for example "CLI_COM".
     */
    private void setNomForRelation(List<IhmEntiteRelation> entRels, List<IhmLien> liens) {
        //nommer les relations sans nom à partir des entités associées
        for (IhmEntiteRelation entRel : entRels) {
            if (entRel instanceof IhmRelation2) {
                IhmRelation2 rel = (IhmRelation2) entRel;
                if (rel.getRelation().getNom().trim().length() == 0
                        || rel.getRelation().getNom().trim().equals("vide")) {
                    Relation rel2 = rel.getRelation();
                    String nom = setNomForRelation(rel, liens);
                    rel2.setNom(nom);
                    rel2.setCode(nom.toUpperCase());
                }
            }
        }
    }

    /**
     * Builds the text of the comment figure: origin, model name, creation time, the first two
     * domains with a pointer to the domain menu, then the user comment shortened for display.
     */
    private void ajouterCommentaire() {
        //ajout un commentaire au MCD
        String comm = "";
        if (isIA) {
            comm = "MCD Généré par JMerise IA \n"
                    + "Nom MCD :";
        } else {
            comm = "MCD Généré par JMerise SQL\n"
                    + "Nom MCD :";
        }
        if (nomMCD != null && nomMCD.length() > 0) {
            comm = comm + nomMCD.trim() + "\n";
        } else {
            comm = comm + "\n";
        }
        comm = comm + "Date création :" + DateTools.getCurrentDateTimeStr() + "\n";
        if (domaineList != null && domaineList.size() > 0) {
            String dom = "Domaines créés :\n";
            if (domaineList.size() >= 2) {
                dom = dom + "    " + domaineList.get(0).getNom()
                        + " : (" + Tools.listeToString(domaineList.get(0).getListeValeurs()) + ")\n";
                dom = dom + "    " + domaineList.get(1).getNom()
                        + " : (" + Tools.listeToString(domaineList.get(1).getListeValeurs()) + ")\n";
            } else {
                dom = dom + "    " + domaineList.get(0).getNom()
                        + " : (" + Tools.listeToString(domaineList.get(0).getListeValeurs()) + ")\n";
            }
            dom = dom + "  Plus d'info : menu > Merise > Domaine\n";
            comm = comm + dom;
        }
        if (commentaire != null && commentaire.trim().length() > 0) {
            String c = "Commentaire :\n"
                    + (commentaire.length() > 150 ? commentaire.substring(0, 149) + "..." : commentaire.substring(0, commentaire.length()));
            c = Tools.addLineBreaks(c, 8);
            c = c + "\n  suite dans note/commentaire MCD";
            comm = comm + c;
        }
        //stocker le commentaire dans la page
        IhmCommentaire2 ihmComm = new IhmCommentaire2(comm, 420, 15, 10, 10);
        ihmComm.setCommentaire(comm);
        ihmComm.setOmbre(false);
        ihmComm.setClCadre(Color.GRAY);
        if (isIA) {
            frm.getPage().getProprieteMCD().addHistorique("JMerise_IA", "CREATION");
        } else {
            frm.getPage().getProprieteMCD().addHistorique("JMerise_SQL", "CREATION");
        }
        frm.getPage().getListeCommentaire().add(ihmComm);
        //ajout le commenatire au niveau de la configuration MCD        
        if (frm.getPage().getConfigurationMCD().Commentaire == null) {
            frm.getPage().getConfigurationMCD().Commentaire = "";
        }
        frm.getPage().getConfigurationMCD().Commentaire = frm.getPage().getConfigurationMCD().Commentaire
                + "\nDescription :\n" + Tools.addLineBreaks(requete, 20) + "\n";
        if (commentaire != null && commentaire.trim().length() > 0) {
            // Unlike the figure, the configuration comment receives the full, untruncated user
            // comment.
            frm.getPage().getConfigurationMCD().Commentaire = frm.getPage().getConfigurationMCD().Commentaire.trim()+ "\n\n⚠ Commentaire généré par JMerise"+(isIA?"_IA:\n":"_SQL:\n") +
                    Tools.addLineBreaks(commentaire,20);
        }
    }

    @Override
    protected Object doInBackground() throws Exception {
        int nb = 0;
        // The progress window is made non-modal so this worker can keep running while it is shown.
        FormeConstruction frmCons = new FormeConstruction(frm, true);
        frmCons.getjLabNom().setText("Lecture du script");
        frmCons.setModal(false);
        frmCons.getjProgBar().setValue(10);
        frmCons.setVisible(true);
        // Without a developer mail the job stops here, after optionally opening the name form.
        // OK_OPTION and YES_OPTION share the same value in JOptionPane, so "Yes" opens it.
        if (Setting.mailDev == null || Setting.mailDev.trim().length() == 0) {
            if (JOptionPane.showConfirmDialog(frm, "Absence de mail.\n Voulez vous personnaliser le mail et nom de l'utilisateur de JMerise ?",
                    "Nom et mail", JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
                new FormeNomDeveloppeur(frm, true).setVisible(true);
            }
            frmCons.dispose();
            return nb;
        }
        // Each refused check closes the progress window before reporting, and no page change has
        // been made yet.
        if (!Principale.isActiverJMerise()) {
            frmCons.dispose();
            JOptionPane.showMessageDialog(frm, "Il faut activer la version JMerise pour utiliser la rétroconception avec le script sql", "Messages", JOptionPane.ERROR_MESSAGE);
            return nb;
        }
        if (Parametres.versionEtudiante && Parametres.versionEtudianteFree) {
            frmCons.dispose();
            JOptionPane.showMessageDialog(frm, "Il faut activer la version JMerise pour utiliser la rétroconception avec le script sql", "Messages", JOptionPane.ERROR_MESSAGE);
            return nb;
        }
        // The database name is read from the script as given, before parseScriptAndCreateTable
        // replaces characters in it.
        nomMCD = ReponseIA.getDatabaseName(sqlScript);
        //parcourir le script pour connnaitre les tables        
        if (parseScriptAndCreateTable() == 1) {
            try {
                // La page est construite sur le thread Swing, qui la peint : ses listes ne changent
                // pas pendant un affichage.
                SwingUtilities.invokeAndWait(() -> {
                    frmCons.getjLabNom().setText("Création d'un nouveau projet");
                    frmCons.getjProgBar().setValue(30);
                    // A new project is created first, and construitEntiteRelation then fills its
                    // page.
                    frm.creerNouveauProjet();
                    frm.getFormeSQLRetro().toFront();
                    construitEntiteRelation();
                    frm.getPage().repaint();
                    frmCons.getjLabNom().setText("Céeation des relations entre les entités");
                    frmCons.getjProgBar().setValue(50);
                    //retrouver les foreignKey
                    construireLesLiens();
                    frm.getPage().repaint();
                    supprimerCleEtrangere();
                    frm.getPage().repaint();
                    frmCons.getjProgBar().setValue(70);
                    frmCons.getjLabNom().setText("Répartition des entités et relations");
                    frm.getExplorer().initialiserTree();
                    frm.getPage().repaint();
                    //cocher le modifier
                    if (frm.getPage().getListeEntiteRelation().size() > 0) {
                        frm.getFormeMCD().setModifier(true);
                    }
                    frm.getPage().repaint();
                    //mettre nom à la relation si elle n'a pas de nom
                    setNomForRelation(frm.getPage().getListeEntiteRelation(), frm.getPage().getListeLien());
                    frm.getPage().repaint();
                    frmCons.getjProgBar().setValue(80);
                    //corriger le positionnement des entités et relations
                    AdvancedFigureArrangerV2 arrange = new AdvancedFigureArrangerV2(80,
                            frm.getPage().getListeEntiteRelation(), frm.getPage().getListeLien());
                    arrange.repositionnerEntites();
                    frm.getPage().repaint();
                    frm.getPage().repaint();
                    frmCons.getjProgBar().setValue(90);
                    //ajouter les domaines à la page
                    if (domaineList != null && domaineList.size() > 0) {
                        // The page gets its own list of the created domains.
                        frm.getPage().setListeDomaine(new ArrayList(domaineList));
                    }
                    //ajouter le commentaire
                    ajouterCommentaire();
                    //corriger la page
                    frm.getPage().setSelected(false);
                    frm.getPage().repaint();
                    //effacer le contenu du MLD
                    frm.getFormeMLD().getPageMld().effacerAllEntite();
                    //effacer le contenu de la page SQL
                    frm.getFormeSQL().getPanelsql().getPane().setText("");
                    //effacer le XML                        
                    frm.getFormeXML().getPanelXML().getPane().setText("");
                    frm.getFormeMCD().setVisible(true);
                    frm.getFormeMCD().setModifier(true);
                    frmCons.getjProgBar().setValue(100);
                    frm.getPage().repaint();
                    try {
                        // Restores the MCD window if it was iconified; a vetoed change is only
                        // logged.
                        frm.getFormeMCD().setIcon(false);
                    } catch (PropertyVetoException ex) {
                        Logger.getLogger(ExplorerPanBD.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    frmCons.dispose();
                    frm.getFormeMCD().toFront();
                });
            } catch (InvocationTargetException e) {
                // Une erreur de construction ferme la fenêtre de progression et est signalée.
                frmCons.dispose();
                // The cause of a failure inside the Swing block is shown and written to the
                // console. An interruption while waiting is not caught here and leaves through the
                // throws clause of doInBackground.
                JOptionPane.showMessageDialog(frm, e.getCause().toString(), "Messages", JOptionPane.WARNING_MESSAGE);
                frm.getConsole().addText(e.getCause().toString());
            }
        } else {
            frmCons.dispose();
        }
        return nb;
    }

}
