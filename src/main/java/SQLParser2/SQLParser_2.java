/*
 * Reads an SQL script into a list of SQLTable objects with their columns, keys and indexes, using
 * regular expressions rather than a grammar. The static parse method first collects every CREATE
 * TABLE statement. It then makes separate passes over the whole script for ALTER TABLE primary
 * keys, ALTER TABLE foreign keys, CREATE INDEX and ALTER TABLE ADD INDEX, each adding only to
 * tables already found. It ends by asking every table to refresh its derived lists. parseSQLType
 * stands apart and splits a single type string into name, sizes and enum values.
 */
package SQLParser2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLParser_2 {

	String sqlScript;

	public SQLParser_2(String sqlScript) {
		this.sqlScript = sqlScript;
	}
	
	
    /**
     * Group 1 is the table name and group 2 the column list. The body is matched lazily up to the
     * first ")" followed only by spaces, an optional ENGINE clause and ";", so inner parentheses
     * such as VARCHAR(20) stay in the body. IF NOT EXISTS is accepted before or after the name.
     */
    final static Pattern createTablePattern = Pattern.compile(
            "CREATE\\s+TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?(\\w+)(?:\\s+IF\\s+NOT\\s+EXISTS)?\\s*\\((.*?)\\)\\s*(ENGINE=.*?)?;", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Groups are the name, a type word with optional parenthesized arguments such as
     * DECIMAL(10,2), and the remaining modifiers up to a comma or the end.
     */
    final static Pattern columnPattern = Pattern.compile("(\\w+)\\s+((?:[A-Z]+)(?:\\s*\\([^)]*\\))?)(.*?)(?:,|$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Group 2, the constraint name, is null when no CONSTRAINT clause is given; groups 3 and 5
     * hold the raw local and referenced column lists.
     */
    final static Pattern alterForeignKeyPattern = Pattern.compile("ALTER\\s+TABLE\\s+(\\w+)\\s+ADD\\s+(?:CONSTRAINT\\s+(\\w+)\\s+)?FOREIGN\\s+KEY\\s*\\(([^)]+)\\)\\s+REFERENCES\\s+(\\w+)\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the optional UNIQUE, FULLTEXT or SPATIAL word with its trailing space, or null.
     */
    final static Pattern createIndexPattern = Pattern.compile("CREATE\\s+(UNIQUE\\s+|FULLTEXT\\s+|SPATIAL\\s+)?INDEX\\s+(\\w+)\\s+ON\\s+(\\w+)\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE);
    final static Pattern alterAddIndexPattern = Pattern.compile("ALTER\\s+TABLE\\s+(\\w+)\\s+ADD\\s+(UNIQUE\\s+|FULLTEXT\\s+|SPATIAL\\s+)?INDEX\\s+(\\w+)\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE);
    final static Pattern alterPrimaryKeyPattern = Pattern.compile(
    		 "ALTER\\s+TABLE\\s+(\\w+)\\s+ADD\\s+(?:CONSTRAINT\\s+\\w+\\s+)?PRIMARY\\s+KEY\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE
    		);
    
    /**
     * Never returns null; a script without CREATE TABLE statements yields an empty list.
     */
    public static List<SQLTable> parse(String sql) {
    	    // Removing "--" comments must come before collapsing whitespace: each comment ends at
    	    // its line break, and once newlines become spaces the removal would swallow the rest
    	    // of the script.
    	    sql = sql.replaceAll("--.*", "").replaceAll("\\s+", " ");
    	    Matcher tableMatcher = createTablePattern.matcher(sql);
    	    // Insertion order keeps tables in script order; a second CREATE TABLE with the same
    	    // name replaces the earlier table but keeps its first position.
    	    Map<String, SQLTable> tables = new LinkedHashMap<>();
    	    while (tableMatcher.find()) {
    	        String tableName = tableMatcher.group(1);
    	        String body = tableMatcher.group(2);
    	        SQLTable table = new SQLTable(tableName);
    	        // Splits only on commas not followed by a ")" before any "(", so "price
    	        // DECIMAL(10,2), name VARCHAR(20)" splits after "2)" and not between 10 and 2.
    	        for (String line : body.split(",(?![^()]*\\))")) {
    	            line = line.trim();
    	            if (line.toUpperCase().startsWith("CONSTRAINT")) {
    	                Matcher constraintMatcher = Pattern.compile("CONSTRAINT\\s+(\\S+)\\s+(.*)", Pattern.CASE_INSENSITIVE).matcher(line);
    	                if (constraintMatcher.find()) {
    	                    String constraintName = constraintMatcher.group(1);
    	                    // Upper-cased only for the prefix tests; the key columns below are
    	                    // read from the original line, so their case is kept.
    	                    String constraintBody = constraintMatcher.group(2).toUpperCase();
    	                    if (constraintBody.startsWith("PRIMARY KEY")) {
    						    Matcher pkMatcher = Pattern.compile("PRIMARY\\s+KEY\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE).matcher(line);
    						    if (pkMatcher.find()) {
    						        String[] keys = pkMatcher.group(1).split(",");
    						        for (String k : keys) {
    						            table.primaryKeys.add(k.trim());
    						        }
    						    }
    						} else if (constraintBody.startsWith("FOREIGN KEY")) {
						    	// Table-level foreign keys are kept as the raw clause text; only
						    	// the ALTER TABLE pass below also builds SQLForeignKey objects.
						    	table.foreignKeys.add(line); 
    	                    } else if (constraintBody.startsWith("UNIQUE")) {
    	                        table.indexes.add("UNIQUE: " + line);
    	                    }
    						
    	                }
    	            } else if (line.toUpperCase().matches("^PRIMARY\\s+KEY.*")) {
    				    Matcher pkMatcher = Pattern.compile("PRIMARY\\s+KEY\\s*\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE).matcher(line);
    				    if (pkMatcher.find()) {
    				        String[] keys = pkMatcher.group(1).split(",");
    				        for (String k : keys) {
    				            table.primaryKeys.add(k.trim());
    				        }
    				    }
    	            } else if (line.toUpperCase().startsWith("FOREIGN KEY")) {
    	                table.foreignKeys.add(line);
    	            } else if (line.toUpperCase().matches("^((UNIQUE|FULLTEXT|SPATIAL)\\s+)?(INDEX|KEY)\\b.*")) {
    	                // Un index unique est gardé comme une contrainte UNIQUE.
    	                table.indexes.add((line.toUpperCase().startsWith("UNIQUE") ? "UNIQUE: " : "") + line);
    	            } else {
    	                // Any line not recognised above is treated as a column definition; a line
    	                // the pattern cannot match adds nothing.
    	                Matcher colMatcher = columnPattern.matcher(line);
    	                if (colMatcher.find()) {
    	                    String colName = colMatcher.group(1);
    	                    String colType = colMatcher.group(2);
    	                    // rest is upper-cased, so the flag checks ignore case and a DEFAULT
    	                    // value is stored upper-cased: "status VARCHAR(10) NOT NULL DEFAULT
    	                    // 'new'" gives notNull true and defaultValue "'NEW'".
    	                    String rest = colMatcher.group(3).toUpperCase();
    	                    SQLColonne col = new SQLColonne(colName, colType);
    	                    if (colType.toUpperCase().startsWith("ENUM")) {
    	                         Matcher enumMatcher = Pattern.compile("ENUM\\s*\\((.*?)\\)", Pattern.CASE_INSENSITIVE).matcher(colType);
    	                         if (enumMatcher.find()) {
    	                             String enumValues = enumMatcher.group(1);
    	                             // Quotes are stripped from each value, so ENUM('a','b') gives
    	                             // a and b.
    	                             for (String v : enumValues.split(",")) {
    	                                 col.valeurEnums.add(v.trim().replaceAll("'", ""));
    	                             }
    	                         }
    	                     }
    	                    // Plain substring tests on the modifier text, so the modifiers may
    	                    // appear in any order.
    	                    if (rest.contains("NOT NULL")) col.notNull = true;
    	                    if (rest.contains("AUTO_INCREMENT")) col.autoIncrement = true;
    	                    if (rest.contains("UNIQUE")) col.isUnique = true;
    	                    if (rest.contains("PRIMARY KEY")) col.isPrimaryKey = true;
    	                    // The value ends at the first space, comma or ")", so a quoted default
    	                    // containing a space keeps only its first word.
    	                    Matcher defMatch = Pattern.compile("DEFAULT\\s+([^ ,)]+)", Pattern.CASE_INSENSITIVE).matcher(rest);
    	                    if (defMatch.find()) {
    	                        col.defaultValue = defMatch.group(1);
    	                    }
    	                    table.colonnes.add(col);
    	                }
    	            }
    	        }
    	        tables.put(tableName, table);
    	    }
    	    // The ALTER passes scan the whole script after all CREATE TABLE statements, so an
    	    // ALTER placed before its CREATE still applies. Names must match the created table
    	    // exactly, including case, or the statement is ignored.
    	    Matcher alterPkMatcher = alterPrimaryKeyPattern.matcher(sql);
    	    while (alterPkMatcher.find()) {
    	        String tableName = alterPkMatcher.group(1);
    	        String columns = alterPkMatcher.group(2);
    	        if (tables.containsKey(tableName)) {
    	            for (String col : columns.split(",")) {
    	                tables.get(tableName).primaryKeys.add(col.trim());
    	            }
    	        }
    	    }
    	    Matcher alterMatcher = alterForeignKeyPattern.matcher(sql);
    	    while (alterMatcher.find()) {
    	        String table = alterMatcher.group(1);
    	        String constraintName = alterMatcher.group(2); // peut être null
    	        String cols = alterMatcher.group(3);
    	        String refTable = alterMatcher.group(4);
    	        String refCols = alterMatcher.group(5);

    	        if (tables.containsKey(table)) {
    	            String[] colArray = cols.split(",");
    	            String[] refColArray = refCols.split(",");
    	            // Columns pair up by position with the referenced list, and extra local
    	            // columns get an empty reference: FOREIGN KEY (a,b) REFERENCES t(x) yields "a
    	            // → t(x)" and "b → t()".
    	            for (int i = 0; i < colArray.length; i++) {
    	                String col = colArray[i].trim();
    	                String refCol = i < refColArray.length ? refColArray[i].trim() : "";
    	                // Each pair is stored twice, as a display string in foreignKeys and as an
    	                // SQLForeignKey object.
    	                String fkDesc = (constraintName != null ? constraintName + ": " : "") + col + " → " + refTable + "(" + refCol + ")";
    	                tables.get(table).foreignKeys.add(fkDesc);
    	                tables.get(table).addForeignKeysList(new SQLForeignKey(col, refTable, refCol, constraintName));

    	            }
    	        }
    	    }
    	    Matcher createIdxMatcher = createIndexPattern.matcher(sql);
    	    while (createIdxMatcher.find()) {
    	        String indexName = createIdxMatcher.group(2);
    	        String tableName = createIdxMatcher.group(3);
    	        String columns = createIdxMatcher.group(4);

    	        if (tables.containsKey(tableName)) {
    	            // group(1) is null when no modifier is present; String.valueOf turns it into
    	            // "null", which is not UNIQUE, so no prefix is added. FULLTEXT and SPATIAL are
    	            // not kept in the description.
    	            tables.get(tableName).indexes.add(("UNIQUE".equalsIgnoreCase(String.valueOf(createIdxMatcher.group(1)).trim()) ? "UNIQUE: " : "")
    	                    + "INDEX " + indexName + " ON (" + columns + ")");
    	        }
    	    }
    	    Matcher alterIdxMatcher = alterAddIndexPattern.matcher(sql);
    	    while (alterIdxMatcher.find()) {
    	        String tableName = alterIdxMatcher.group(1);
    	        String indexName = alterIdxMatcher.group(3);
    	        String columns = alterIdxMatcher.group(4);

    	        if (tables.containsKey(tableName)) {
    	            tables.get(tableName).indexes.add(("UNIQUE".equalsIgnoreCase(String.valueOf(alterIdxMatcher.group(2)).trim()) ? "UNIQUE: " : "")
    	                    + "INDEX " + indexName + " ON (" + columns + ")");
    	        }
    	    }
    	    
    	    List<SQLTable> listeTable = new ArrayList<> (tables.values());
    	    
    	    // The refresh runs only after every pass, so it sees keys and indexes added by ALTER
    	    // and CREATE INDEX statements too.
    	    updateTypeAndForeignKeyList(listeTable);

    	    return listeTable;
    	}
	    
	    /**
	     * Calls four update methods on each table in a fixed order: column types, foreign keys,
	     * primary keys, then indexes.
	     */
	    public static void updateTypeAndForeignKeyList(List<SQLTable> tabList) {
	    	for(SQLTable table: tabList) {
				table.updateTypeAllColonne();
				table.updateForeignKeyList();
				table.updatePrimaryKeyList();
				table.updateIndex();
	    	}
	    }
    
    /**
     * Works only on its argument and reads no instance state. ENUM or SET input returns early with
     * the values between the first pair of parentheses, quotes removed.
     */
    public SQLColonne.TypeInfo parseSQLType(String input) {
        SQLColonne.TypeInfo info = new SQLColonne.TypeInfo();
        input = input.trim();

        // Si c'est ENUM ou SET
        if (input.toUpperCase().startsWith("ENUM") || input.toUpperCase().startsWith("SET")) {
            info.type = input.toUpperCase().startsWith("ENUM") ? "ENUM" : "SET";
            Matcher matcher = Pattern.compile("\\((.*?)\\)").matcher(input);
            if (matcher.find()) {
                String values = matcher.group(1);
                for (String val : values.split(",")) {
                    info.valeursEnum.add(val.trim().replaceAll("'", ""));
                }
            }
            return info;
        }

        // Type suivi d'une taille et d'une taille décimale optionnelles, séparés par des espaces
        Matcher matcher = Pattern.compile("^(\\w+)(?:\\s+(\\d+)(?:\\s*,\\s*(\\d+))?)?$", Pattern.CASE_INSENSITIVE).matcher(input);
        if (matcher.find()) {
            info.type = matcher.group(1).toUpperCase();
            if (matcher.group(2) != null) {
                // parseInt throws NumberFormatException for digit strings beyond int range.
                info.taille = Integer.parseInt(matcher.group(2));
            }
            if (matcher.group(3) != null) {
                info.tailleDecimale = Integer.parseInt(matcher.group(3));
            }
        }

        return info;
    }




}
