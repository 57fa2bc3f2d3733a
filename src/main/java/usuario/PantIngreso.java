/*
 * Login window, and closing it exits the program. Ingresar asks Web.buscoUsuario to accept the
 * typed user and password. On success it stores the trimmed pair in Web's administrator or regante
 * fields and calls Mde.GraboUsuarioHabitual. It then opens a new PantPrin and hides this window.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Pantalla de ingreso: usuario y clave del administrador o del regante
 */
public class PantIngreso extends javax.swing.JFrame {

    public PantIngreso() {
        initComponents();
        setLocationRelativeTo(null);
        //cargo el ultimo usuario registrado
        Mde.LeoUsuarioHabitual();
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel("Acequia Innova - Control Remoto de Equipos");
        jLabel2 = new javax.swing.JLabel("Usuario:");
        jLabel3 = new javax.swing.JLabel("Clave:");
        txtUsuario = new javax.swing.JTextField();
        passwClave = new javax.swing.JPasswordField();
        jBtnIngresar = new javax.swing.JButton("Ingresar");
        jLabComentarios1 = new javax.swing.JLabel(" ");

        // Closing this window exits the JVM, whereas a successful login only hides it and does not
        // dispose of it.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Acequia Innova          Control Remoto de Equipos     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);

        jLabel1.setFont(new java.awt.Font("Arial", 3, 18));
        jLabel1.setBounds(20, 15, 440, 25);
        jLabel2.setBounds(60, 60, 80, 25);
        txtUsuario.setBounds(150, 60, 200, 25);
        jLabel3.setBounds(60, 95, 80, 25);
        passwClave.setBounds(150, 95, 200, 25);
        jBtnIngresar.setFont(new java.awt.Font("Tahoma", 1, 14));
        jBtnIngresar.setBounds(150, 135, 200, 30);
        jBtnIngresar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnIngresarActionPerformed(evt);
            }
        });
        jLabComentarios1.setBounds(20, 180, 420, 25);
        getContentPane().add(jLabel1);
        getContentPane().add(jLabel2);
        getContentPane().add(txtUsuario);
        getContentPane().add(jLabel3);
        getContentPane().add(passwClave);
        getContentPane().add(jBtnIngresar);
        getContentPane().add(jLabComentarios1);
        // Makes Enter in either text field press Ingresar.
        getRootPane().setDefaultButton(jBtnIngresar);
        setSize(480, 260);
    }

    private void jBtnIngresarActionPerformed(java.awt.event.ActionEvent evt) {
        System.out.println("PantIngreso: busco el usuario " + txtUsuario.getText());
        // Web.isAdminSist is read only after Web.buscoUsuario returns true, so its value at that
        // point decides which credential pair is filled. On false nothing more happens here.
        if (Web.buscoUsuario(this)) {
            String usuario = txtUsuario.getText().trim();
            // getPassword returns a char array, which is turned into a trimmed String.
            String clave = new String(passwClave.getPassword()).trim();
            if (Web.isAdminSist) {
                Web.titNombre = usuario;
                Web.titClave = clave;
            } else {
                Web.usuNombre = usuario;
                Web.usuClave = clave;
            }
            Mde.GraboUsuarioHabitual();
            // PantPrin's constructor also assigns Do.pPrin to itself, so this assignment stores
            // the same frame. The Web credential fields are set before this line, ahead of that
            // constructor.
            Do.pPrin = new PantPrin();
            Do.pPrin.setVisible(true);
            this.setVisible(false);
        }
    }

    private javax.swing.JButton jBtnIngresar;
    public javax.swing.JLabel jLabComentarios1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    /**
     * Static, so other classes can read the typed user and password without a reference to this
     * frame. Each new PantIngreso replaces both fields.
     */
    public static javax.swing.JPasswordField passwClave;
    public static javax.swing.JTextField txtUsuario;
}
