/*
 * Runs end-to-end checks of the system-wide screens: the program is started and logged in as admin
 * once for all tests and shut down after them. Each test presses buttons by their label through
 * Programa, mostly on the event thread, and then reads table cell colours, text areas, labels or
 * chart datasets. The expected values come from the data the program holds after start-up, so the
 * tests share that state.
 */
package usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.util.List;

import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SistemaTest {

    @BeforeAll
    static void arranco() throws Exception {
        Programa.arranco();
        Programa.ingreso("admin", "riego1");
    }

    @AfterAll
    static void paro() {
        Programa.paro();
    }

    /**
     * Renders the cell as the table would paint it and compares its background with pure red, so
     * any other shade counts as not red. It has to run on the event thread, as every caller here
     * does.
     */
    static boolean enRojo(JTable t, int fila, int col) {
        return t.prepareRenderer(t.getCellRenderer(fila, col), fila, col).getBackground().equals(Color.RED);
    }

    /**
     * Takes the first showing window of the given class, closes it and returns its chart's
     * dataset. The casts expect a JFrame whose content pane is a ChartPanel holding a
     * CategoryPlot. Gives null when no such window is showing.
     */
    static CategoryDataset grafica(Class<?> clase) {
        for (Window w : Window.getWindows()) {
            if (clase.isInstance(w) && w.isShowing()) {
                w.dispose();
                return ((CategoryPlot) ((ChartPanel) ((javax.swing.JFrame) w).getContentPane()).getChart().getPlot()).getDataset();
            }
        }
        return null;
    }

    @Test
    void estadoDelSistemaConSusAlarmasYGraficas() throws Exception {
        Programa.edt(() -> Programa.pulso(Do.pPrin, "Estado del sistema"));
        JTable t = Web.p5.jTablaEquiposSist;
        assertEquals(3, t.getRowCount());                 //3102 no tiene lecturas
        assertEquals(List.of("Aforo Este", "Toma Norte", "Toma Oeste"),
                List.of(t.getValueAt(0, 0), t.getValueAt(1, 0), t.getValueAt(2, 0)));
        Programa.edt(() -> {
            assertTrue(!enRojo(t, 0, 2) && enRojo(t, 0, 5));        //bateria de 5.9 V
            assertTrue(enRojo(t, 1, 2) && !enRojo(t, 1, 5));        //ultima lectura hace dos dias
            assertTrue(!enRojo(t, 2, 2) && !enRojo(t, 2, 5) && !enRojo(t, 2, 1));
            // Both chart windows are opened here and only read once the lambda has returned.
            Programa.pulso(Web.p5, "Caudales instantaneos");
            Programa.pulso(Web.p5, "Caudales medios");
        });
        assertEquals(2.5, grafica(PantGrafQinstSist.class).getValue("Caudal instantaneo", "Toma Norte").doubleValue());
        CategoryDataset medios = grafica(PantGrafQSist.class);
        assertEquals(1.0, medios.getValue("Caudal medio", "Toma Oeste").doubleValue());
        assertEquals(3, medios.getColumnCount());         //el de solo carga no tiene caudal
    }

    @Test
    void facturacionDelSistema() throws Exception {
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Facturacion sistema");
            Programa.fechas(Web.p9, Programa.dia(2));
            Programa.pulso(Web.p9, "Calcular");
        });
        // Each row's m3/ha is volume over area shown with one decimal: 14.6/10.0 = 1.46 gives 1.5,
        // and the total 21.8/14.0 = 1.557 gives 1.6.
        assertEquals("Regante;Serie;Nombre;Volumen m3;Sup ha;m3/ha\n"
                + "Ana;3101;Toma Norte;14.6;10.0;1.5\n"
                + "Luis;3104;Toma Oeste;7.2;4.0;1.8\n"
                + "TOTAL SISTEMA;;;21.8;14.0;1.6", Web.p9.jTextArea1.getText());
        Programa.edt(() -> Programa.pulso(Web.p9, "Grabar"));
        // The saved file writes decimals with a comma, unlike the on-screen text, so 21.8 appears
        // as 21,8.
        assertTrue(Programa.ultimoArchivo("../Facturas/ComunidadPrueba").contains("TOTAL SISTEMA;;;21,8;14,0;1,6"));
    }

    @Test
    void areasDeLosEquipos() throws Exception {
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Regantes");
            Web.p7.jCBoxRegantes.setSelectedItem("Ana");      //vuelve a leer las areas de sus equipos
            Programa.pulso(Do.pPrin, "Areas");
            Web.p10.jCBoxEquipos.setSelectedItem("Compuerta Sur");
        });
        assertEquals(6, Web.p10.jCBoxEquipos.getItemCount());       //cada uno de los 5 equipos una vez
        assertEquals("3102", Web.p10.jLabSerie.getText());
        assertEquals("8.0", Web.p10.jLabSupHa.getText());
        assertEquals("No", Web.p10.jLabSeFactura.getText());
        assertEquals("Si", Web.p10.jLabActivo.getText());
        // A team that has no area reads as not active.
        Programa.edt(() -> Web.p10.jCBoxEquipos.setSelectedItem("Pozo Sur"));   //sin area en la Web
        assertEquals("No", Web.p10.jLabActivo.getText());
    }
}
