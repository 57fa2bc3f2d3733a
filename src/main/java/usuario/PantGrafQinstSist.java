/*
 * Frame holding a bar chart of flows in l/s, one bar per equipment. The public constructor charts
 * the current flow of each entry in Do.arrayDepurado. Subclasses pass their own title and dataset
 * to the protected constructor. numero turns the flow text into the double the chart needs.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Grafica de barras del caudal instantaneo de cada equipo de la tabla del estado del sistema
 */
public class PantGrafQinstSist extends javax.swing.JFrame {

    public PantGrafQinstSist() {
        this("Caudal instantaneo de los equipos del sistema", datosQinst());
    }

    /**
     * Takes a ready dataset, so a subclass must build it in a static method before calling super.
     */
    protected PantGrafQinstSist(String titulo, DefaultCategoryDataset datos) {
        setTitle("Acequia Innova          Control Remoto de Equipos     Ver:" + Usuario.version);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setIconImage(getIconImage());
        JFreeChart chart = ChartFactory.createBarChart(titulo, "Equipo", "Caudal l/s", datos);
        setContentPane(new ChartPanel(chart));
        setSize(800, 500);
        setLocationRelativeTo(null);
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    /**
     * Una barra por fila de la tabla del estado del sistema (Do.arrayDepurado)
     */
    static DefaultCategoryDataset datosQinst() {
        DefaultCategoryDataset datos = new DefaultCategoryDataset();
        for (MedInst mI : Do.arrayDepurado) {
            datos.addValue(numero(mI.getCaudal()), "Caudal instantaneo", mI.getDescripcion());
        }
        return datos;
    }

    /**
     * Removes commas before parsing, so "1,234.5" becomes 1234.5. Text that still does not parse,
     * such as "n/d", is logged and charted as 0.
     */
    static double numero(String cadena) {
        try {
            return Double.parseDouble(cadena.replace(",", "").trim());
        } catch (NumberFormatException e) {
            System.out.println("Valor no numerico para graficar: " + cadena);
            return 0;
        }
    }
}
