/*
 * Shows stored records of one equipment between two dates and times, with search, graph, save,
 * filtered save and delete. Buscar hands the date choosers to Web, clears Web.hayDatos and calls
 * Web.buscoRegistros. That flag gates the graph and both saves, and delete asks for confirmation
 * first. The class also supplies comboNumeros, the hour and minute combo builder that
 * PantVisCaudales uses too. The chooser fields are static, so the most recently built frame
 * decides which choosers every instance reads.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Date;

/**
 * Pantalla de registros guardados de un equipo entre dos fechas
 */
public class PantVisDat extends javax.swing.JFrame {

    public PantVisDat() {
        initComponents();
        setLocationRelativeTo(null);
        fechaInicial.setDate(new Date());
        fechaFinal.setDate(new Date());
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    /**
     * Caja combo con los valores "00" hasta max
     */
    static javax.swing.JComboBox<String> comboNumeros(int max, int elegido) {
        // max + 1 slots make the range 0..max inclusive; slot j holds Web.cereo(j).
        String[] v = new String[max + 1];
        for (int j = 0; j <= max; j++) {
            v[j] = Web.cereo(j);
        }
        javax.swing.JComboBox<String> combo = new javax.swing.JComboBox<String>(v);
        // elegido is an index, and it equals the value because slot j holds j. For example,
        // comboNumeros(59, 59) has 60 entries and selects the last. A value above max or below -1
        // makes setSelectedIndex throw IllegalArgumentException.
        combo.setSelectedIndex(elegido);
        return combo;
    }

    private void initComponents() {
        fechaInicial = new com.toedter.calendar.JDateChooser();
        fechaFinal = new com.toedter.calendar.JDateChooser();
        // Start 00:00 and end 23:59, so with both dates at today the default range is the whole
        // day.
        horaInicial = comboNumeros(23, 0);
        minInicial = comboNumeros(59, 0);
        horaFinal = comboNumeros(23, 23);
        minFinal = comboNumeros(59, 59);
        jCBoxEquipos = new javax.swing.JComboBox();
        jBtnBuscar = new javax.swing.JButton("Buscar");
        jBtnGraficar = new javax.swing.JButton("Graficar");
        jBtnGrabar = new javax.swing.JButton("Grabar");
        jBtnGrabarDepurado = new javax.swing.JButton("Grabar depurado");
        jBtnBorrar = new javax.swing.JButton("Borrar");
        jLabel9 = new javax.swing.JLabel("Ultimo registro:");
        jLabFechaHora = new javax.swing.JLabel(" ");
        jLabel7 = new javax.swing.JLabel("Volumen m3:");
        jLabVol = new javax.swing.JLabel(" ");
        jLabel8 = new javax.swing.JLabel("Caudal l/s:");
        jLabCaudal = new javax.swing.JLabel(" ");
        jLabTitulos = new javax.swing.JLabel(" ");
        jTextArea1 = new javax.swing.JTextArea();
        jLblMensajes = new javax.swing.JLabel(" ");

        // Closing only hides the frame, so its dates and results remain.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Acequia Innova          Registros del equipo     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);

        agrego(jCBoxEquipos, 20, 10, 300, 25);
        agrego(new javax.swing.JLabel("Fecha inicial"), 20, 45, 100, 25);
        agrego(fechaInicial, 120, 45, 140, 25);
        agrego(horaInicial, 270, 45, 60, 25);
        agrego(minInicial, 335, 45, 60, 25);
        agrego(new javax.swing.JLabel("Fecha final"), 20, 75, 100, 25);
        agrego(fechaFinal, 120, 75, 140, 25);
        agrego(horaFinal, 270, 75, 60, 25);
        agrego(minFinal, 335, 75, 60, 25);
        agrego(jBtnBuscar, 420, 45, 150, 28);
        agrego(jBtnGraficar, 580, 45, 150, 28);
        agrego(jBtnGrabar, 420, 78, 150, 28);
        agrego(jBtnGrabarDepurado, 580, 78, 150, 28);
        agrego(jBtnBorrar, 740, 45, 100, 28);
        agrego(jLabel9, 20, 112, 100, 25);
        agrego(jLabFechaHora, 120, 112, 150, 25);
        agrego(jLabel7, 280, 112, 90, 25);
        agrego(jLabVol, 370, 112, 100, 25);
        agrego(jLabel8, 480, 112, 90, 25);
        agrego(jLabCaudal, 570, 112, 100, 25);
        agrego(jLabTitulos, 20, 142, 820, 25);
        jTextArea1.setFont(new java.awt.Font("Monospaced", 0, 12));
        agrego(new javax.swing.JScrollPane(jTextArea1), 20, 170, 820, 340);
        agrego(jLblMensajes, 20, 515, 820, 25);

        jBtnBuscar.addActionListener(evt -> jBtnBuscarActionPerformed(evt));
        jBtnGraficar.addActionListener(evt -> jBtnGraficarActionPerformed(evt));
        jBtnGrabar.addActionListener(evt -> jBtnGrabarActionPerformed(evt));
        jBtnGrabarDepurado.addActionListener(evt -> jBtnGrabarDepuradoActionPerformed(evt));
        jBtnBorrar.addActionListener(evt -> jBtnBorrarActionPerformed(evt));
        setSize(870, 590);
    }

    private void agrego(java.awt.Component c, int x, int y, int ancho, int alto) {
        c.setBounds(x, y, ancho, alto);
        getContentPane().add(c);
    }

    private void jBtnBuscarActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the choosers are handed over, not the text area as in PantVisCaudales. Web.hayDatos
        // is cleared first, so graph and saves stay locked unless Web.buscoRegistros sets it
        // again.
        Web.fechaInicial = fechaInicial;
        Web.fechaFinal = fechaFinal;
        jTextArea1.setText("");
        Web.hayDatos = false;
        Web.buscoRegistros();
    }

    private void jBtnGraficarActionPerformed(java.awt.event.ActionEvent evt) {
        if (Web.hayDatos) {
            // PantGraf graphs stored records; instantaneous readings use PantGrafQinst.
            new PantGraf();
        } else {
            Do.mensajeEmergente2(this, "No hay datos para graficar: pulse Buscar");
        }
    }

    private void jBtnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        if (Web.hayDatos) {
            Web.graboDatos();
        } else {
            jLblMensajes.setText("No hay datos para grabar");
        }
    }

    private void jBtnGrabarDepuradoActionPerformed(java.awt.event.ActionEvent evt) {
        if (Web.hayDatos) {
            // Same gate as Grabar: both saves need Web.hayDatos set by a search.
            Web.depuroYgrabo();
        } else {
            jLblMensajes.setText("No hay datos para grabar");
        }
    }

    private void jBtnBorrarActionPerformed(java.awt.event.ActionEvent evt) {
        // The dates are handed over again, so deletion uses the current choosers even without a
        // prior Buscar. Web.borroRegistros runs only when Do.mensajeDeBorrado returns true.
        Web.fechaInicial = fechaInicial;
        Web.fechaFinal = fechaFinal;
        if (Do.mensajeDeBorrado(this)) {
            Web.borroRegistros();
        }
    }

    /**
     * Static: each new PantVisDat replaces these with its own choosers in initComponents.
     */
    public static com.toedter.calendar.JDateChooser fechaFinal;
    public static com.toedter.calendar.JDateChooser fechaInicial;
    private javax.swing.JButton jBtnBorrar;
    private javax.swing.JButton jBtnBuscar;
    private javax.swing.JButton jBtnGrabar;
    private javax.swing.JButton jBtnGrabarDepurado;
    private javax.swing.JButton jBtnGraficar;
    public javax.swing.JComboBox jCBoxEquipos;
    public javax.swing.JLabel jLabCaudal;
    public javax.swing.JLabel jLabFechaHora;
    public javax.swing.JLabel jLabTitulos;
    public javax.swing.JLabel jLabVol;
    public javax.swing.JLabel jLabel7;
    public javax.swing.JLabel jLabel8;
    public javax.swing.JLabel jLabel9;
    public javax.swing.JLabel jLblMensajes;
    public javax.swing.JTextArea jTextArea1;
    public javax.swing.JComboBox<String> horaFinal;
    public javax.swing.JComboBox<String> horaInicial;
    public javax.swing.JComboBox<String> minFinal;
    public javax.swing.JComboBox<String> minInicial;
}
