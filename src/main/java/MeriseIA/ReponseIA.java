package MeriseIA;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReponseIA {

    private static final Pattern nomBasePattern = Pattern.compile(
            "(?:CREATE\\s+DATABASE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?|\\bUSE\\s+)[`\"\\[]?(\\w+)", Pattern.CASE_INSENSITIVE);

    /**
     * Le nom de la base donné par CREATE DATABASE [IF NOT EXISTS] ou USE, sans délimiteurs ; "" si
     * le script n'en nomme aucune.
     */
    public static String getDatabaseName(String script) {
        Matcher m = nomBasePattern.matcher(script);
        return m.find() ? m.group(1) : "";
    }
}
