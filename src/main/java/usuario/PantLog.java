/*
 * Notes screen for one equipment between two dates. Buscar hands both date choosers to Web, clears
 * the text area and runs Web.buscoAnotaciones. Grabar calls Web.graboNotas. The combo and text
 * area are public, and PantPrin builds one instance and shows it again on each request.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Date;

/**
 * Pantalla de anotaciones (notas) de un equipo entre dos fechas
 */
public class PantLog extends javax.swing.JFrame {

    public PantLog() {
        initComponents();
        setLocationRelativeTo(null);
        fechaInicial.setDate(new Date());
        fechaFinal.setDate(new Date());
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    private void initComponents() {
        fechaInicial = new com.toedter.calendar.JDateChooser();
        fechaFinal = new com.toedter.calendar.JDateChooser();
        jCBoxEquipos = new javax.swing.JComboBox();
        jBtnBuscar = new javax.swing.JButton("Buscar");
        jBtnGrabar = new javax.swing.JButton("Grabar");
        jTextArea1 = new javax.swing.JTextArea();

        // Hides instead of disposing, so reopening shows the same instance with its dates, combo
        // and text still in place.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Acequia Innova          Notas del equipo     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);

        agrego(jCBoxEquipos, 20, 10, 300, 25);
        agrego(new javax.swing.JLabel("Fecha inicial"), 20, 45, 90, 25);
        agrego(fechaInicial, 110, 45, 140, 25);
        agrego(new javax.swing.JLabel("Fecha final"), 270, 45, 80, 25);
        agrego(fechaFinal, 350, 45, 140, 25);
        agrego(jBtnBuscar, 510, 45, 110, 28);
        agrego(jBtnGrabar, 630, 45, 110, 28);
        agrego(new javax.swing.JScrollPane(jTextArea1), 20, 85, 720, 400);

        jBtnBuscar.addActionListener(evt -> jBtnBuscarActionPerformed(evt));
        // Grabar uses neither the dates nor the combo here; all its work is done by
        // Web.graboNotas.
        jBtnGrabar.addActionListener(evt -> Web.graboNotas());
        setSize(770, 540);
    }

    /**
     * Places a component at fixed bounds, which every component needs because the content pane has
     * a null layout.
     */
    private void agrego(java.awt.Component c, int x, int y, int ancho, int alto) {
        c.setBounds(x, y, ancho, alto);
        getContentPane().add(c);
    }

    private void jBtnBuscarActionPerformed(java.awt.event.ActionEvent evt) {
        // Web keeps references to the choosers themselves, not copies of their dates.
        Web.fechaInicial = fechaInicial;
        Web.fechaFinal = fechaFinal;
        // The area is emptied before Web.buscoAnotaciones runs, so results from an earlier search
        // do not remain.
        jTextArea1.setText("");
        Web.buscoAnotaciones();
    }

    public com.toedter.calendar.JDateChooser fechaFinal;
    public com.toedter.calendar.JDateChooser fechaInicial;
    private javax.swing.JButton jBtnBuscar;
    private javax.swing.JButton jBtnGrabar;
    public javax.swing.JComboBox jCBoxEquipos;
    public javax.swing.JTextArea jTextArea1;
}
