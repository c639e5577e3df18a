package BelriLix;

/**
 * Enum représentant les types de données SQL supportés.
 * Chaque type peut générer une syntaxe SQL spécifique à un SGBD donné.
 */
public enum SQLDataTypeEnum {

	VARCHAR,           // Chaîne de caractères de longueur variable
	CHAR,              // Chaîne de caractères de longueur fixe
	TEXT,              // Données textuelles volumineuses
	
	SMALLINT,          // Entier court
	INTEGER,           // Entier standard
	BIGINT,            // Entier long

	DECIMAL,           // Réels décimaux exacts
	NUMERIC,           // Réels décimaux exacts (alias de DECIMAL selon SGBD)
	FLOAT,             // Réels à virgule flottante
	DOUBLE,            // Réels à double précision

	BOOLEAN,           // Booléen
	DATE,              // Date seule
	TIME,              // Heure seule
	TIMESTAMP,         // Date + Heure
	DATETIME,          // Date + heure (souvent similaire à TIMESTAMP)
	MONEY,             // Montant monétaire (non standard mais courant)

	BINARY,            // Données binaires fixes
	VARBINARY,         // Données binaires variables
	BLOB,              // Objets binaires volumineux
	CLOB,              // Objets caractères volumineux

	ENUM,              // Énumération
	SET,               // Ensemble de valeurs possibles
	UUID,              // Identifiant universel unique
	JSON,              // Format JSON
	GEOMETRY,          // Données géométriques
	POINT,             // Point géométrique
	LINESTRING,        // Ligne géométrique
	POLYGON,           // Polygone géométrique
	GEOGRAPHY,         // Données géographiques spécifiques à PostgreSQL/SQLServer
	SDO_GEOMETRY;      // Géométrie spécifique à Oracle

	/**
	 * Génère la déclaration SQL du type selon le SGBD et l’objet {@link Column}.
	 * @param dbms le type de SGBD
	 * @param column la colonne à typer
	 * @return le nom du type SQL (avec paramètres si nécessaire)
	 */
	public String getSQLType(SGBDEnum dbms, Column column) {
		// Each constant maps to a string that depends on the target SGBD; the column supplies
		// length, precision, scale or allowed values only for the types that need them.
		switch (this) {
		case VARCHAR:
			return typeWithLength("VARCHAR", dbms, column);
		case CHAR:
			return typeWithLength("CHAR", dbms, column);
		case TEXT:
			// Oracle gets CLOB and every other SGBD keeps TEXT.
			return (dbms == SGBDEnum.ORACLE) ? "CLOB" : "TEXT";
		case SMALLINT:
		case INTEGER:
		case BIGINT: 
		case FLOAT: 
		case DOUBLE: 
		case BOOLEAN:
		case DATE:
		case DATETIME:
		case TIME:
		case TIMESTAMP:
			// name() is the constant's own name, so these types emit the same token for every
			// SGBD. DATETIME, for example, stays DATETIME even for Oracle.
			return name();
		case DECIMAL: 
		case NUMERIC: 
			// Precision and scale are inserted as they are, e.g. precision 10 and scale 2 give
			// "DECIMAL(10,2)".
			return name() + "(" + column.getPrecision() + "," + column.getScale() + ")";
			
		case BINARY: 
		case VARBINARY: 
			return name();
		case BLOB: 
			return "BLOB";
		case CLOB: 
			return "CLOB";

		case ENUM: 
		case SET:
			// Only MySQL and MariaDB get the native list, e.g. values a and b give
			// "ENUM('a','b')". Every other SGBD gets VARCHAR(255), so the allowed set is not
			// carried into the type.
			return (dbms == SGBDEnum.MYSQL || dbms == SGBDEnum.MARIADB)? name() + "('" + String.join("','", column.getAllowedValues()) + "')" : "VARCHAR(255)";
		case UUID: 
			// Only PostgreSQL gets a native UUID here. The others store the 36-character text
			// form, 32 hex digits plus 4 hyphens.
			return (dbms == SGBDEnum.POSTGRESQL) ? "UUID" : "CHAR(36)";
		case JSON: 
			return (dbms == SGBDEnum.ORACLE) ? "CLOB" : "JSON";

		case GEOMETRY:
		case POINT:
		case LINESTRING:
		case POLYGON:
			// The spatial subtypes keep their own name only on MySQL and MariaDB. Oracle folds
			// them all into SDO_GEOMETRY, and every other SGBD uses plain GEOMETRY.
			switch (dbms) {
			case POSTGRESQL:
				return "GEOMETRY";
			case MYSQL:
			case MARIADB:
				return (name());
			case SQLSERVER:
				return "GEOMETRY";
			case ORACLE:
				return "SDO_GEOMETRY";
			default:
				return "GEOMETRY";
			}
		case GEOGRAPHY:
			return (dbms == SGBDEnum.POSTGRESQL || dbms == SGBDEnum.SQLSERVER) ? "GEOGRAPHY" : "GEOMETRY";
		case SDO_GEOMETRY:
			return (dbms == SGBDEnum.ORACLE) ? "SDO_GEOMETRY" : "GEOMETRY"; // fallback
		case MONEY:
			switch (dbms){
			case POSTGRESQL:
			case SQLSERVER:
				return "MONEY";
			default:
				// The fallback is 19 digits in total, 4 of them after the decimal point.
				return "DECIMAL(19,4)";			
			}
		// Every constant has a case above, so this branch only satisfies Java's rule that the
		// method must return on every path. A constant added later without a case falls here and
		// emits its bare name.
		default:
			return name();
		}
	}

	/**
	 * Ajoute une longueur (VARCHAR(255), CHAR(32), etc.) au type SQL.
	 */
	private String typeWithLength(String base, SGBDEnum dbms, Column column) {
		// A null length gives the bare type, and a length of 50 gives "VARCHAR(50)".
		return column.getLength() != null ? base + "(" + column.getLength() + ")" : base;
	}

	/**
     * Retourne un SQLDataTypeEnum à partir d’une chaîne (insensible à la casse).
     * @param sgbdStr nom du type
     * @return SQLDataTypeEnum correspondant ou null
     */
	public static SQLDataTypeEnum getByString(String sgbdStr) {
		if (sgbdStr == null || sgbdStr.trim().isEmpty()) {
			return null;
		}
		try {
			// The input is trimmed and upper-cased, so " varchar " gives VARCHAR. A name that is
			// not a constant, such as "INT", gives null instead of throwing.
			return SQLDataTypeEnum.valueOf(sgbdStr.trim().toUpperCase());
		} catch (IllegalArgumentException e) {
			return null; 
		}
	}

	/**
	 * Indique si le type nécessite une longueur.
	 */
	public static boolean isWithLongueur(String type) {
		// The type must not be null. It is upper-cased but not trimmed. "Length" covers any size
		// in parentheses, which is why TIME, TIMESTAMP, FLOAT and DOUBLE are included.
		String t = type.toUpperCase();
		return t.equals(VARCHAR.toString()) 
				|| t.equals(CHAR.toString())
				|| t.equals(BINARY.toString()) 
				|| t.equals(VARBINARY.toString())
				|| t.equals(BLOB.toString()) 
				|| t.equals(CLOB.toString()) 
				|| t.equals(DECIMAL.toString())
				|| t.equals(NUMERIC.toString()) 
				|| t.equals(FLOAT.toString()) 
				|| t.equals(DOUBLE.toString())
				|| t.equals(TIME.toString())
				|| t.equals(TIMESTAMP.toString())
				|| t.equals(DATETIME.toString())
				;
	}

	/**
	 * Indique si le type peut avoir une échelle (DECIMAL ou NUMERIC).
	 */
	public static boolean isWithLongDecimale(String type) {
		String t = type.toUpperCase();
		return t.equals(DECIMAL.toString()) || t.equals(NUMERIC.toString());
	}


	/**
	 * Mappe un type MySQL vers sa version générique
	 */
	public static String mapMySQLType(String mysqlType) {
	    if (mysqlType == null || mysqlType.trim().isEmpty()) {
	        // Null or blank input gives an empty string, not null.
	        return "";
	    }

	    // Despite the name, this also accepts PostgreSQL spellings (BPCHAR, INT4, JSONB,
	    // TIMESTAMPTZ). Some types are widened or narrowed: TINYINT becomes SMALLINT, REAL becomes
	    // FLOAT, SERIAL becomes INTEGER.
	    switch (mysqlType.toUpperCase()) {
	        // Types caractères
	        case "VARCHAR":
	        case "CHARACTER VARYING":
	            return VARCHAR.toString();
	        case "CHAR":
	        case "BPCHAR":
	            return CHAR.toString();

	        // Types texte
	        case "TEXT":
	        case "TINYTEXT":
	        case "MEDIUMTEXT":
	        case "LONGTEXT":
	            return TEXT.toString();

	        // Types entiers
	        case "TINYINT":
	        case "SMALLINT":
	        case "INT2":
	            return SMALLINT.toString();
	        case "INT":
	        case "INTEGER":
	        case "INT4":
	        case "SERIAL":
	            return INTEGER.toString();

	        case "BIGINT":
	        case "INT8":
	            return BIGINT.toString();

	        // Types décimaux
	        case "DECIMAL":
	            return DECIMAL.toString();
	        case "NUMERIC":
	            return NUMERIC.toString();
	        case "FLOAT":
	        case "FLOAT8":
	        case "REAL":
	            return FLOAT.toString();
	        case "DOUBLE":
	        case "DOUBLE PRECISION":
	            return DOUBLE.toString();
	        case "MONEY":
	            return MONEY.toString();

	        // Types booléens
	        case "BOOL":
	            return BOOLEAN.toString();

	        // Types dates
	        case "DATE":
	            return DATE.toString();
	        case "TIME":
	            return TIME.toString();
	        case "TIMESTAMP":
	        case "TIMESTAMPTZ":
	            return TIMESTAMP.toString();
	        case "DATETIME":
	            return DATETIME.toString();
	        case "YEAR":
	            return SMALLINT.toString(); // Peut être mappé sur SMALLINT

	        // Types binaires
	        case "BLOB":
	        case "TINYBLOB":
	        case "MEDIUMBLOB":
	        case "LONGBLOB":
	            return BLOB.toString();

	        // Types spécifiques MySQL
	        case "ENUM":
	            return ENUM.toString();
	        case "SET":
	            return SET.toString();

	        // Types PostgreSQL spécifiques
	        case "UUID":
	            return UUID.toString();
	        case "JSON":
	        case "JSONB":
	            return JSON.toString();

	        // An unknown type comes back with its original casing and spacing, so the result is
	        // not always a constant name.
	        default:
	            // Type inconnu, retourner tel quel
	            return mysqlType;
	    }
	}

}
