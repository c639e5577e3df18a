/*
 * Holds the description of one table: its name, comment, columns, primary key, foreign keys,
 * indexes, CHECK and UNIQUE constraints, a history flag and a SQL type string. The getters for the
 * four constraint lists return a new empty list when the field is null, so callers can loop
 * without null checks, but anything added to that fallback list is not kept by the table.
 * getPrintTableDetails and toString(List) build a text report: the columns first, then each
 * constraint group that is not empty. getColumns has no such fallback, so the report,
 * getPrimaryKeyList and getColumnByName need setColumns to have been called first.
 */
package BelriLix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Table est une classe qui cnstitue les caractéristiques d'une table. 
 * Une table est l'instance du MLD, et correspond à une entité donnée.
 */

public class Table implements Serializable{
	private String name;
	private String comment;
	private List<Column> columns;                 // Liste des colonnes
	/**
	 * getPrimaryKeyList does not read this field; it uses the per-column primary key flags
	 * instead.
	 */
	private PrimaryKey primaryKey; // Clé primaire
	private List<ForeignKey> foreignKeys;         // Clés étrangères
	private List<Index> indexes;                  // Index personnalisés
	private List<CheckConstraint> checkConstraints; // Contraintes CHECK
	private List<UniqueConstraint> uniqueConstraints; // Contraintes UNIQUE
	private boolean withHistorisation;      //Historisation de la table ou pas
	private String typeSQL; //Type de SGBD SQL
	
	
	public Table() {
		super();
	} 


	// Getters et Setters
	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	public List<ForeignKey> getForeignKeys() {
		// A new list is built on each call while the field is null, so two calls never share the
		// same instance.
		return (foreignKeys != null) ? foreignKeys : new ArrayList<ForeignKey>();
	}
	
	public List<Index> getIndexes() {
		return (indexes != null) ? indexes : new ArrayList<Index>();
	}
	
	public List<CheckConstraint> getCheckConstraints() {
		return (checkConstraints != null) ? checkConstraints : new ArrayList<CheckConstraint>();
	}
	
	public List<UniqueConstraint> getUniqueConstraints() {
		return (uniqueConstraints != null) ? uniqueConstraints : new ArrayList<UniqueConstraint>();
	}
	
	public List<Column> getPrimaryKeyList() {
		List<Column> list = new ArrayList<Column>();
		// Reads the field directly, so a table whose columns were never set throws
		// NullPointerException here.
		for (Column col : this.columns) {
			// The flag is a Boolean that may be null; checking for null first avoids a
			// NullPointerException when it is unboxed.
			if (col.getPrimaryKey() != null && col.getPrimaryKey()) {
				list.add(col);
			}
		}
		return list;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}

	public void setPrimaryKey(PrimaryKey primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	public void setForeignKeys(List<ForeignKey> foreignKeys) {
		this.foreignKeys = foreignKeys;
	}
	
	public void setIndexes(List<Index> indexes) {
		this.indexes = indexes;
	}
	
	public void setCheckConstraints(List<CheckConstraint> checkConstraints) {
		this.checkConstraints = checkConstraints;
	}
	
	public void setUniqueConstraints(List<UniqueConstraint> uniqueConstraints) {
		this.uniqueConstraints = uniqueConstraints;
	}

	public boolean isWithHistorisation() {
		return withHistorisation;
	}

	public void setWithHistorisation(boolean withHistorisation) {
		this.withHistorisation = withHistorisation;
	}

	// Méthode utilitaire pour afficher les détails de la table
		public static String getPrintTableDetails(Table table) {
	        String tab = "";
	        tab += "\n\n=== Table: " + table.getName() + " ===";
	        tab +=("\nColumns:");
	        for (Column column : table.getColumns()) {
	            // Fixed-width fields line up the columns, and %n ends each row. A length of 50
	            // appends "(50)" to the type text; a null length appends nothing.
	            tab +=String.format("• %-15s %-10s %-5s %-10s %-15s %-10s %s%n",
	                    column.getName(),
	                    column.getDataType().toString() + (column.getLength() != null ? "(" + column.getLength() + ")" : ""),
	                    column.isAutoIncrement() ? "Autoincrement:" + column.isAutoIncrement() : "nullAutoIncr:" + column.isAutoIncrement(),
	                    column.isNullable() ? "NULL" : "NOT NULL",
	                    column.getPrimaryKey() != null && column.getPrimaryKey() ? "PK" : "",
	                    column.isUnique() ? "UNIQUE" : "",
	                    column.getDefaultValue() != null ? "DEFAULT: " + column.getDefaultValue() : "");
	        }

	        // The constraint getters never return null, so a missing group is skipped here rather
	        // than failing.
	        if (!table.getIndexes().isEmpty()) {
	        	tab +=("\nIndexes:");
	            for (Index index : table.getIndexes()) {
	                tab += "\n→ " + index.getName() + " (" + String.join(", ", index.getColumns()) + ")";
	            }
	        }
	        if (!table.getCheckConstraints().isEmpty()) {
	        	tab +=("\nCheckConstraints:");
	            for (CheckConstraint chk : table.getCheckConstraints()) {
	            	tab += "\n→ "+ chk.getName() + " (" + chk.getExpression() + ")";
	            }
	        }

	        if (!table.getUniqueConstraints().isEmpty()) {
	        	tab +=("\nUniques :");
	            for (UniqueConstraint unq : table.getUniqueConstraints()) {
	            	tab += "\n→ " + unq.getName() + " (" + String.join(", ", unq.getColumns()) + ")";
	            }
	        }

	        if (!table.getForeignKeys().isEmpty()) {
	        	tab +=("\nForeign Keys:");
	            for (ForeignKey fk : table.getForeignKeys()) {
	            	// Prints the referenced columns with the list's own toString, so they appear
	            	// in brackets rather than joined like index columns.
	            	tab += "\n↳ " + fk.getName() + " → " + fk.getReferencedTable() + "." + fk.getReferencedColumns().toString(); 
	            }
	        }
	        return tab;
	    }
		
	/**
	* Liste des tables en format texte
	* @param tables : liste des tables
	* @return String : descriptio nen format texte
	*/
	public static String toString(List<Table> tables) {
		String s = "";
		for (Table table : tables) {
			// Reports are joined with no separator; each one already starts with blank lines
			// before its heading.
			s +=  Table.getPrintTableDetails(table);
		}
		return s;
	}

	public String getTypeSQL() {
		return typeSQL;
	}

	public void setTypeSQL(String typeSQL) {
		this.typeSQL = typeSQL;
	}

	/**
	* retourne une colonne de la table en fonction de son nom
	* @param name : nom de la colonne
	* @return Column : colonne de la table
	*/
	public Column getColumnByName(String name) {
		for (Column column : this.getColumns()) {
			// The match is exact and case-sensitive, and the first matching column is returned; a
			// column with a null name throws NullPointerException here.
			if (column.getName().equals(name)) {
				return column;
			}
		}
		// Callers get null, not an exception, when no column has that name.
		return null;
	}
}
