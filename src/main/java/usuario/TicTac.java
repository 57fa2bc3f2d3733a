package usuario;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Pequeña ventana de "espere por favor": muestra la consulta en curso y el avance de los ciclos
 */
public class TicTac extends javax.swing.JFrame {

    public int totCiclos;               //numero total de ciclos del proceso en curso

    public TicTac() {
        initComponents();
        setFocusableWindowState(false);
        setLocationRelativeTo(null);
    }

    /**
     * Muestra que consulta se esta ejecutando
     * @param php nombre del php consultado
     */
    public void Tic(String php) {
        jLabConsulta.setText("Consultando: " + php);
        jBarAvance.setValue(0);
    }

    /**
     * Muestra el avance del ciclo j de totCiclos
     * @param j
     */
    public void Tac(int j) {
        jBarAvance.setMaximum(totCiclos);
        jBarAvance.setValue(j + 1);
        jLabConsulta.setText("Procesando " + (j + 1) + " de " + totCiclos);
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    private void initComponents() {
        jLabEspere = new javax.swing.JLabel("Espere por favor...");
        jLabConsulta = new javax.swing.JLabel(" ");
        jBarAvance = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Acequia Innova");
        setIconImage(getIconImage());
        getContentPane().setLayout(null);
        jLabEspere.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabEspere.setBounds(20, 10, 300, 25);
        jLabConsulta.setBounds(20, 40, 300, 20);
        jBarAvance.setBounds(20, 70, 300, 20);
        getContentPane().add(jLabEspere);
        getContentPane().add(jLabConsulta);
        getContentPane().add(jBarAvance);
        setSize(350, 140);
    }

    private javax.swing.JLabel jLabEspere;
    private javax.swing.JLabel jLabConsulta;
    private javax.swing.JProgressBar jBarAvance;
}
