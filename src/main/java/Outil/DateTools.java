package Outil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTools {

    /**
     * La date et l'heure courantes au format dd/MM/yyyy HH:mm:ss.
     */
    public static String getCurrentDateTimeStr() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }
}
