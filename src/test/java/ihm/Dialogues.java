package ihm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Pour les tests : trouver les fenêtres et composants affichés, et répondre aux boîtes de
 * dialogue.
 */
public class Dialogues {

    /** Le premier composant affiché de cette classe dans les fenêtres ouvertes ; attend 10 s au plus. */
    public static <T extends Component> T attendre(Class<T> classe) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                Component c = chercher(w, f -> classe.isInstance(f) && f.isShowing());
                if (c != null) {
                    // Un dialogue modal ouvert hors du thread Swing n'attend sa fermeture qu'après s'être affiché.
                    Thread.sleep(300);
                    return classe.cast(c);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(classe.getSimpleName() + " non affiché");
    }

    /** Le composant de ce nom dans le conteneur. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T composant(Container conteneur, String nom) {
        return (T) chercher(conteneur, f -> nom.equals(f.getName()));
    }

    /** Répond à la boîte de dialogue, ce qui la ferme. */
    public static void repondre(JOptionPane pane, Object valeur) throws Exception {
        SwingUtilities.invokeAndWait(() -> pane.setValue(valeur));
    }

    private static Component chercher(Component c, Predicate<Component> critere) {
        if (critere.test(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component f : ((Container) c).getComponents()) {
                Component trouve = chercher(f, critere);
                if (trouve != null) {
                    return trouve;
                }
            }
        }
        return null;
    }
}
