/*
 * Holds one table column as plain serializable state, read and written through getter and setter
 * pairs with no checks, so any mix of values, nulls included, can be stored.
 */
package BelriLix;

import java.io.Serializable;
import java.util.List;

/**
 * Colonne d'une table du MLD.
 */
public class Column implements Serializable {
	private String name;
	private SQLDataTypeEnum dataType;
	/**
	 * Length, precision and scale are boxed Integers, so each may be null as well as a number.
	 */
	private Integer length;
	private Integer precision;
	private Integer scale;
	/**
	 * The list is stored and returned as given, not copied, so changes made through the getter or
	 * by the list's supplier reach this column.
	 */
	private List<String> allowedValues; // valeurs d'un ENUM ou d'un SET
	private boolean autoIncrement;
	private boolean nullable;
	private boolean unique;
	/**
	 * Unlike nullable and unique, this flag is a Boolean and may be null besides true or false.
	 */
	private Boolean primaryKey;
	private String defaultValue;

	public String getName() {
		return name;
	}

	public SQLDataTypeEnum getDataType() {
		return dataType;
	}

	public Integer getLength() {
		return length;
	}

	public Integer getPrecision() {
		return precision;
	}

	public Integer getScale() {
		return scale;
	}

	public List<String> getAllowedValues() {
		return allowedValues;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isUnique() {
		return unique;
	}

	public Boolean getPrimaryKey() {
		return primaryKey;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataType(SQLDataTypeEnum dataType) {
		this.dataType = dataType;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public void setAllowedValues(List<String> allowedValues) {
		this.allowedValues = allowedValues;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public void setPrimaryKey(Boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
