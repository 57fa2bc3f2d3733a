/*
 * Builds a billing report for the whole system between two chosen dates. Calcular hands both date
 * choosers to Web and runs Web.facturacionSistema. It then turns each row of Web.regSis into a
 * semicolon-separated line under a header and shows the lines in the text area. Grabar hands a
 * copy of those lines to Web.graboFactSisCsv and only shows a message if Calcular has not run yet.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Date;

/**
 * Pantalla de facturacion de todo el sistema entre dos fechas
 */
public class PantFactSistema extends javax.swing.JFrame {

    /**
     * Null until the first Calcular. After that it holds a header line plus one line per
     * Web.regSis row, so Grabar saves exactly what was last shown.
     */
    private String[] lineas;            //lineas del archivo csv

    public PantFactSistema() {
        initComponents();
        setLocationRelativeTo(null);
        // Both choosers start at the current date and time.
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
        jBtnCalcular = new javax.swing.JButton("Calcular");
        jBtnGrabar = new javax.swing.JButton("Grabar");
        jTextArea1 = new javax.swing.JTextArea();
        jLblMensajes = new javax.swing.JLabel(" ");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acequia Innova          Facturacion del sistema     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);
        javax.swing.JLabel jLabel1 = new javax.swing.JLabel("Fecha inicial");
        javax.swing.JLabel jLabel2 = new javax.swing.JLabel("Fecha final");
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(jTextArea1);
        jLabel1.setBounds(20, 15, 90, 25);
        fechaInicial.setBounds(110, 15, 140, 25);
        jLabel2.setBounds(270, 15, 80, 25);
        fechaFinal.setBounds(350, 15, 140, 25);
        jBtnCalcular.setBounds(510, 13, 110, 28);
        jBtnGrabar.setBounds(630, 13, 110, 28);
        jTextArea1.setFont(new java.awt.Font("Monospaced", 0, 12));
        jScrollPane1.setBounds(20, 55, 720, 400);
        jLblMensajes.setBounds(20, 460, 720, 25);
        getContentPane().add(jLabel1);
        getContentPane().add(fechaInicial);
        getContentPane().add(jLabel2);
        getContentPane().add(fechaFinal);
        getContentPane().add(jBtnCalcular);
        getContentPane().add(jBtnGrabar);
        getContentPane().add(jScrollPane1);
        getContentPane().add(jLblMensajes);
        jBtnCalcular.addActionListener(evt -> jBtnCalcularActionPerformed(evt));
        jBtnGrabar.addActionListener(evt -> jBtnGrabarActionPerformed(evt));
        setSize(770, 530);
    }

    private void jBtnCalcularActionPerformed(java.awt.event.ActionEvent evt) {
        // Web receives the chooser components themselves, not their dates, so it reads whatever
        // dates they hold when it uses them.
        Web.fechaInicial = fechaInicial;
        Web.fechaFinal = fechaFinal;
        jLblMensajes.setText("");
        Web.facturacionSistema();
        // One extra slot holds the header; with 3 rows in Web.regSis the array has 4 lines.
        // Web.regSis is read right after Web.facturacionSistema returns.
        lineas = new String[Web.regSis.length + 1];
        lineas[0] = "Regante;Serie;Nombre;Volumen m3;Sup ha;m3/ha";
        for (int j = 0; j < Web.regSis.length; j++) {
            // Each row's cells are joined with ';', so {"A","12"} gives "A;12". The header names
            // six columns, so rows are expected to carry six cells.
            lineas[j + 1] = String.join(";", Web.regSis[j]);
        }
        jTextArea1.setText(String.join("\n", lineas));
    }

    private void jBtnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        if (lineas == null) {
            jLblMensajes.setText("Pulse Calcular antes de grabar");
        } else {
            // clone hands Web a new array, so changes Web makes to the array do not alter lineas
            // here.
            Web.graboFactSisCsv(lineas.clone());
        }
    }

    public com.toedter.calendar.JDateChooser fechaFinal;
    public com.toedter.calendar.JDateChooser fechaInicial;
    private javax.swing.JButton jBtnCalcular;
    private javax.swing.JButton jBtnGrabar;
    public javax.swing.JLabel jLblMensajes;
    public javax.swing.JTextArea jTextArea1;
}
