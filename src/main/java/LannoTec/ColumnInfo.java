/*
 * Holds what is known about one table column after reading database metadata, in public fields set
 * directly or through setters, and toString gives a one-line summary. The boolean flags start
 * false and enumValues starts as an empty list, so an introspector can fill the base fields first
 * and set key, uniqueness and enum facts afterwards.
 */
package LannoTec;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe permettant de stocker toutes les caractéristiques d'une colonne : ceci
 * pour faire la retro-ingénieurie
 */
public class ColumnInfo {

    public String name;
    public String dataType;
    /**
     * Boxed so it can be unset; toString prints null for it through %d when it has no value.
     */
    public Integer size;            // COLUMN_SIZE
    public Integer decimalDigits; // decimalDigits
    public boolean isNullable;
    public boolean isPrimaryKey;
    public boolean isForeignKey;
    public boolean isUnique;
    public boolean isAutoIncrement;

    /**
     * Package-private, so same-package code appends to it directly; getEnumValues returns this
     * same list, so changes made through it change this column, and setEnumValues replaces it with
     * the caller's list.
     */
    List<String> enumValues = new ArrayList<>();

    @Override
    public String toString() {
        // An empty list prints as [], otherwise the list's own form, e.g. [actif, inactif];
        // enumValues must not be null here, since isEmpty is called on it.
        return String.format(
                " - %s (%s)   size=%d   decimals=%d   nullable=%s   PK=%s    FK=%s    UNIQUE=%s    AUTO_INCREMENT=%s    ENUM=%s",
                name,
                dataType,
                size,
                decimalDigits,
                isNullable,
                isPrimaryKey,
                isForeignKey,
                isUnique,
                isAutoIncrement,
                enumValues.isEmpty() ? "[]" : enumValues
        );
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public boolean isIsNullable() {
        return isNullable;
    }

    public boolean isIsPrimaryKey() {
        return isPrimaryKey;
    }

    public boolean isIsForeignKey() {
        return isForeignKey;
    }

    public boolean isIsUnique() {
        return isUnique;
    }

    public boolean isIsAutoIncrement() {
        return isAutoIncrement;
    }

    public List<String> getEnumValues() {
        return enumValues;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setDecimalDigits(Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setIsNullable(boolean isNullable) {
        this.isNullable = isNullable;
    }

    public void setIsPrimaryKey(boolean isPrimaryKey) {
        this.isPrimaryKey = isPrimaryKey;
    }

    public void setIsForeignKey(boolean isForeignKey) {
        this.isForeignKey = isForeignKey;
    }

    public void setIsUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }

    public void setIsAutoIncrement(boolean isAutoIncrement) {
        this.isAutoIncrement = isAutoIncrement;
    }

    public void setEnumValues(List<String> enumValues) {
        this.enumValues = enumValues;
    }

}
