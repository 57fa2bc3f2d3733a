/*
 * Shows instantaneous readings of one equipment. One button shows the current reading. A date
 * range, set with two date choosers plus hour and minute combos, drives searching, graphing,
 * saving and deleting. Buscar hands the choosers and the text area themselves to static fields of
 * Web and calls Web.buscoCaudales. Web.hayDatos is cleared before each search and gates the
 * Graficar and Grabar buttons. Closing hides the frame instead of disposing it, so its selections
 * remain when it is shown again.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Date;

/**
 * Pantalla de lecturas instantaneas (carga, caudal, voltios) de un equipo
 */
public class PantVisCaudales extends javax.swing.JFrame {

    public PantVisCaudales() {
        initComponents();
        setLocationRelativeTo(null);
        // Both dates default to today. With the hour and minute combos at 00:00 and 23:59, the
        // default range covers the whole current day.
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
        // Reuses PantVisDat.comboNumeros, which builds 24 hour entries and 60 minute entries, each
        // at the index equal to its value.
        horaInicial = PantVisDat.comboNumeros(23, 0);
        minInicial = PantVisDat.comboNumeros(59, 0);
        horaFinal = PantVisDat.comboNumeros(23, 23);
        minFinal = PantVisDat.comboNumeros(59, 59);
        jCBoxEquipos = new javax.swing.JComboBox();
        jTxtSerieEquipo = new javax.swing.JTextField();
        jLabFechaHora = new javax.swing.JLabel(" ");
        jBtnLecturaActual = new javax.swing.JButton("Lectura actual");
        jBtnBuscar = new javax.swing.JButton("Buscar");
        jBtnGraficar = new javax.swing.JButton("Graficar");
        jBtnGrabar = new javax.swing.JButton("Grabar");
        jBtnBorrar = new javax.swing.JButton("Borrar");
        jLabTitInst = new javax.swing.JLabel(" ");
        jTextArea1 = new javax.swing.JTextArea();
        jLblMensajes = new javax.swing.JLabel(" ");

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Acequia Innova          Lecturas instantaneas     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);

        agrego(jCBoxEquipos, 20, 10, 300, 25);
        agrego(new javax.swing.JLabel("Serie:"), 340, 10, 50, 25);
        // Read-only: the series is displayed, not typed.
        jTxtSerieEquipo.setEditable(false);
        agrego(jTxtSerieEquipo, 390, 10, 120, 25);
        agrego(new javax.swing.JLabel("Ultima lectura:"), 530, 10, 100, 25);
        agrego(jLabFechaHora, 630, 10, 200, 25);
        agrego(new javax.swing.JLabel("Fecha inicial"), 20, 45, 100, 25);
        agrego(fechaInicial, 120, 45, 140, 25);
        agrego(horaInicial, 270, 45, 60, 25);
        agrego(minInicial, 335, 45, 60, 25);
        agrego(new javax.swing.JLabel("Fecha final"), 20, 75, 100, 25);
        agrego(fechaFinal, 120, 75, 140, 25);
        agrego(horaFinal, 270, 75, 60, 25);
        agrego(minFinal, 335, 75, 60, 25);
        agrego(jBtnLecturaActual, 420, 45, 150, 28);
        agrego(jBtnBuscar, 580, 45, 120, 28);
        agrego(jBtnGraficar, 710, 45, 120, 28);
        agrego(jBtnGrabar, 580, 78, 120, 28);
        agrego(jBtnBorrar, 710, 78, 120, 28);
        agrego(jLabTitInst, 20, 112, 810, 25);
        // A fixed-width font keeps text columns aligned in the area.
        jTextArea1.setFont(new java.awt.Font("Monospaced", 0, 12));
        agrego(new javax.swing.JScrollPane(jTextArea1), 20, 140, 810, 360);
        agrego(jLblMensajes, 20, 505, 810, 25);

        jBtnLecturaActual.addActionListener(evt -> jBtnLecturaActualActionPerformed(evt));
        jBtnBuscar.addActionListener(evt -> jBtnBuscarActionPerformed(evt));
        jBtnGraficar.addActionListener(evt -> jBtnGraficarActionPerformed(evt));
        jBtnGrabar.addActionListener(evt -> jBtnGrabarActionPerformed(evt));
        jBtnBorrar.addActionListener(evt -> jBtnBorrarActionPerformed(evt));
        setSize(860, 580);
    }

    private void agrego(java.awt.Component c, int x, int y, int ancho, int alto) {
        c.setBounds(x, y, ancho, alto);
        getContentPane().add(c);
    }

    private void jBtnLecturaActualActionPerformed(java.awt.event.ActionEvent evt) {
        // Replaces the whole area with the returned text. It does not set Web.hayDatos, so it does
        // not unlock Graficar or Grabar.
        jTextArea1.setText(Web.buscoLecturaActual());
    }

    private void jBtnBuscarActionPerformed(java.awt.event.ActionEvent evt) {
        // Web receives references to the choosers and the text area, not copies of their contents.
        Web.fechaInicial = fechaInicial;
        Web.fechaFinal = fechaFinal;
        Web.jTextArea1 = jTextArea1;
        jTextArea1.setText("");
        // Cleared first, so Graficar and Grabar stay locked unless Web.buscoCaudales sets the flag
        // again. PantVisDat writes the same flag, so it reflects whichever screen searched last.
        Web.hayDatos = false;
        Web.buscoCaudales();
    }

    private void jBtnGraficarActionPerformed(java.awt.event.ActionEvent evt) {
        // Missing data gets a popup here, but only a status-line message in Grabar.
        if (Web.hayDatos) {
            new PantGrafQinst();
        } else {
            Do.mensajeEmergente2(this, "No hay datos para graficar: pulse Buscar");
        }
    }

    private void jBtnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        if (Web.hayDatos) {
            Web.graboLecturasInstantaneas();
        } else {
            jLblMensajes.setText("No hay datos para grabar");
        }
    }

    private void jBtnBorrarActionPerformed(java.awt.event.ActionEvent evt) {
        // The dates are handed over again, so deletion uses these choosers even if Buscar was
        // never pressed. Web.borroRegistrosInst runs only when Do.mensajeDeBorradoInst returns
        // true.
        Web.fechaInicial = fechaInicial;
        Web.fechaFinal = fechaFinal;
        if (Do.mensajeDeBorradoInst(this)) {
            Web.borroRegistrosInst();
        }
    }

    public com.toedter.calendar.JDateChooser fechaFinal;
    public com.toedter.calendar.JDateChooser fechaInicial;
    private javax.swing.JButton jBtnBorrar;
    private javax.swing.JButton jBtnBuscar;
    private javax.swing.JButton jBtnGrabar;
    private javax.swing.JButton jBtnGraficar;
    private javax.swing.JButton jBtnLecturaActual;
    public javax.swing.JComboBox jCBoxEquipos;
    public javax.swing.JLabel jLabFechaHora;
    public javax.swing.JLabel jLabTitInst;
    public javax.swing.JLabel jLblMensajes;
    public javax.swing.JTextArea jTextArea1;
    public javax.swing.JTextField jTxtSerieEquipo;
    public javax.swing.JComboBox<String> horaFinal;
    public javax.swing.JComboBox<String> horaInicial;
    public javax.swing.JComboBox<String> minFinal;
    public javax.swing.JComboBox<String> minInicial;
}
