package BelriLix;

import Outil.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Constraint qui représente un contraint unique. 
 * Un contraint de type unique érige la contrainte sur une ou pkusieurs colonnes. C'est dire que la combinaison des 
 * colonnes doit etre unique dans une table (sans repetition)
 */
public class UniqueConstraint implements Serializable{
	private String name;
	private List<String> columns;

	public UniqueConstraint() {
		this.columns = new ArrayList<String>();
	}

	/**
	 * The given list is stored as the same reference, not copied.
	 */
	public UniqueConstraint(String name, List<String> columns) {
		this.name = name;
		this.columns = columns;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public void addColumn(String column){
		// Lazy creation, because the setter or the two-argument constructor may leave the list
		// null.
		if (this.columns == null) {
			this.columns = new ArrayList<String>();
		}
		this.columns.add(column);
	}

	public String getName() {
		return name;
	}

	public List<String> getColumns() {
		// Returns a new empty list when null, so additions made through it are not kept.
		return (this.columns != null) ? this.columns : new ArrayList<String>();
	}

	public UniqueConstraint copier() {
		UniqueConstraint copie = new UniqueConstraint(this.name, this.columns);
		copie.setName(this.name);
		// The copy ends up holding what Tools.copierListString returns, replacing the list
		// reference the constructor just shared.
		copie.setColumns(Tools.copierListString(this.columns));
		return copie;
	}

	public void copier(UniqueConstraint u) {
		this.setName(u.getName());
		this.setColumns(Tools.copierListString(u.getColumns()));
	}

	@Override
	public String toString() {
		// Unlike getColumns, this needs a non-null columns list.
		return this.name + ": " + String.join(",", this.columns);
	}


	/**
	 * Ce test ne tient pas compte de l'ordre des éléments.
	 */
    public boolean equals(UniqueConstraint other) {
        // This overloads equals with a UniqueConstraint parameter, so it runs only when the
        // argument's static type is UniqueConstraint. Order is ignored but duplicates count: [b,a]
        // equals [a,b], while [a,a,b] differs from [a,b,b]. Column names must be non-null for the
        // sort.
        if (this == other) return true;
        if (other == null) return false;
        
        // Comparaison du nom
        if (this.name != null ? !this.name.equals(other.name) : other.name != null) {
            return false;
        }
        
        // Comparaison des colonnes (insensible à l'ordre)
        if (this.columns == null && other.columns != null) return false;
        if (this.columns != null && other.columns == null) return false;
        
        if (this.columns != null && other.columns != null) {
        	if(this.columns.size() != other.columns.size())return false;
            // Convertir en List triées pour comparaison insensible à l'ordre
            List<String> thisSorted = new ArrayList<String>(this.columns);
            List<String> otherSorted = new ArrayList<String>(other.columns);
            
            Collections.sort(thisSorted);
            Collections.sort(otherSorted);
            
            if (!thisSorted.equals(otherSorted)) {
                return false;
            }
        }
        
        return true;
    }

}
