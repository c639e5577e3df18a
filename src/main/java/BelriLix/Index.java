/*
 * Names a table index and the list of columns it covers, stored and returned without copying.
 */
package BelriLix;

import java.io.Serializable;
import java.util.List;

/**
 * Index d'une table : son nom et ses colonnes.
 */
public class Index implements Serializable {
	private String name;
	private List<String> columns;

	public String getName() {
		return name;
	}

	public List<String> getColumns() {
		return columns;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}
}
