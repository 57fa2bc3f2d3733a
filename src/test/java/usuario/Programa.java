/*
 * Test harness shared by all the test classes. It starts the stub server as a separate java
 * process on a free port, points the program at it through the "servidor" system property, starts
 * the program once, and runs a daemon thread that answers modal dialogs. Helpers run code on the
 * Swing event thread, find and click buttons by their text, set dates, log in, choose devices and
 * read the newest file in a folder.
 */
package usuario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.toedter.calendar.JDateChooser;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Arranca el servidor de stubs/ con los datos de prueba en un puerto libre y el programa desde Usuario.main,
 * como lo usaria un usuario. Los dialogos modales se contestan con Aceptar/Si y su texto queda en mensajes.
 */
class Programa {

    /**
     * The current class's server process; each call to arranco replaces it.
     */
    static Process servidor;
    /**
     * Synchronized because dialog texts are added on the event thread and read on the test thread.
     */
    static final List<String> mensajes = Collections.synchronizedList(new ArrayList<>());

    static void arranco() throws Exception {
        int puerto;
        // Binding port 0 lets the system choose a free port; the socket is closed so the stub
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            puerto = s.getLocalPort();
        }
        // Runs the stub source file directly, passing the port and the test data file, with paths
        // relative to the working directory; inheritIO shows its output.
        servidor = new ProcessBuilder("java", "../stubs/ServidorRiego.java", "" + puerto, "test-classes/datosPrueba.txt")
                .inheritIO().start();
        // Polls until a TCP connection succeeds. espero gives up silently after about 30 seconds,
        // so a server that never starts only shows up as later failures.
        espero(() -> {
            try (Socket s = new Socket("127.0.0.1", puerto)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        System.setProperty("servidor", "http://127.0.0.1:" + puerto + "/misPhp/");
        // Only the first class starts the program and the dialog thread; later classes only change
        // the server property.
        if (Do.p1 == null) {
            Usuario.main(new String[0]);
            espero(() -> Do.p1 != null && Do.p1.isShowing());
            Thread contesto = new Thread(() -> {
                while (true) {
                    // Each check is posted to the event thread so that Swing components are
                    // touched only there, and it repeats every 100 ms.
                    SwingUtilities.invokeLater(Programa::contestoDialogos);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            // A daemon thread does not keep the JVM alive after the tests finish.
            contesto.setDaemon(true);
            contesto.start();
        }
    }

    static void paro() {
        servidor.destroy();
    }

    private static void contestoDialogos() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane op = busco(w, JOptionPane.class, null);
                // UNINITIALIZED_VALUE means the dialog is still unanswered, so each message is
                // recorded once. Value 0 is the first option (Aceptar/Si), and setting it closes
                // dialogs built by JOptionPane's show methods.
                if (op != null && op.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    mensajes.add(String.valueOf(op.getMessage()));
                    op.setValue(0);
                }
            }
        }
    }

    static void espero(BooleanSupplier condicion) throws InterruptedException {
        // Up to 300 tries, 100 ms apart, so about 30 seconds; on timeout it returns without an
        // error.
        for (int j = 0; j < 300 && !condicion.getAsBoolean(); j++) {
            Thread.sleep(100);
        }
    }

    /** Fecha de hace n dias */
    static Date dia(int n) {
        // Midnight in the system time zone, n days before today.
        return Date.from(LocalDate.now().minusDays(n).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** Pone esa fecha en todos los selectores de fecha de la ventana */
    static void fechas(Container ventana, Date fecha) {
        for (Component h : ventana.getComponents()) {
            if (h instanceof JDateChooser) {
                ((JDateChooser) h).setDate(fecha);
            } else if (h instanceof Container) {
                // Recurses so that date choosers nested in panels are also set.
                fechas((Container) h, fecha);
            }
        }
    }

    /** Ultimo archivo grabado en esa carpeta (relativa a target/) */
    static List<String> ultimoArchivo(String carpeta) throws Exception {
        return ultimoArchivo(carpeta, "");
    }

    /** Ultimo archivo grabado en esa carpeta cuyo nombre termina asi */
    static List<String> ultimoArchivo(String carpeta, String fin) throws Exception {
        // An empty fin matches every name. listFiles returns null when the folder does not exist.
        File[] archivos = new File(carpeta).listFiles((d, nombre) -> nombre.endsWith(fin));
        // Sorted oldest first by modification time, so the last element is the newest; with no
        // matching file, the index is -1 and the access throws.
        Arrays.sort(archivos, Comparator.comparing(File::lastModified));
        // Read as ISO-8859-1, so any byte decodes.
        return Files.readAllLines(archivos[archivos.length - 1].toPath(), StandardCharsets.ISO_8859_1);
    }

    static void edt(Runnable r) throws Exception {
        // Blocks until r has run. It must not be called from the event thread, and exceptions come
        // back wrapped in InvocationTargetException, which fails the test.
        SwingUtilities.invokeAndWait(r);
    }

    /** Ingresa con usuario y clave desde la pantalla de ingreso */
    static void ingreso(String usuario, String clave) throws Exception {
        edt(() -> {
            // Clearing pPrin lets a test detect a failed login by seeing null.
            if (Do.pPrin != null) {
                Do.pPrin.dispose();
                Do.pPrin = null;
            }
            PantIngreso.txtUsuario.setText(usuario);
            PantIngreso.passwClave.setText(clave);
            pulso(Do.p1, "Ingresar");
        });
    }

    /** Elige en la pantalla principal el equipo de esa serie */
    static void elijoEquipo(String serie) throws Exception {
        edt(() -> {
            // Row 0 of Web.eq holds the serial numbers; j + 1 skips the prompt item, and an
            // unknown serial selects nothing.
            for (int j = 0; j < Web.eq[0].length; j++) {
                if (Web.eq[0][j].equals(serie)) {
                    Do.pPrin.jCBoxEquipos.setSelectedIndex(j + 1);
                }
            }
        });
    }

    /** Pulsa en la ventana el boton con ese texto */
    static void pulso(Container ventana, String texto) {
        // Throws NullPointerException when no button has that text.
        busco(ventana, AbstractButton.class, texto).doClick();
    }

    static <T extends Component> T busco(Container c, Class<T> clase, String texto) {
        for (Component h : c.getComponents()) {
            // A non-null texto casts the component to AbstractButton, so clase must be a button
            // type; a null texto returns the first component of that class.
            if (clase.isInstance(h) && (texto == null || texto.equals(((AbstractButton) h).getText()))) {
                return clase.cast(h);
            }
            if (h instanceof Container) {
                // A JMenu keeps its items in its popup menu rather than as children, so the search
                // descends into the popup.
                T t = busco(h instanceof JMenu ? ((JMenu) h).getPopupMenu() : (Container) h, clase, texto);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
