/*
 * Describes a foreign key by its name, the referenced table and the referenced columns; the
 * columns of the referencing table are not among its fields.
 */
package BelriLix;

import java.io.Serializable;
import java.util.List;

/**
 * Clé étrangère d'une table : la table et les colonnes qu'elle référence.
 */
public class ForeignKey implements Serializable {
	private String name;
	private String referencedTable;
	private List<String> referencedColumns;

	public String getName() {
		return name;
	}

	public String getReferencedTable() {
		return referencedTable;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this key.
	 */
	public List<String> getReferencedColumns() {
		return referencedColumns;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReferencedTable(String referencedTable) {
		this.referencedTable = referencedTable;
	}

	public void setReferencedColumns(List<String> referencedColumns) {
		this.referencedColumns = referencedColumns;
	}
}
