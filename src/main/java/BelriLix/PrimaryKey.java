package BelriLix;

import java.io.Serializable;

/**
 * Clé primaire d'une table ; ses colonnes sont marquées dans {@link Column}.
 */
public class PrimaryKey implements Serializable {
}
