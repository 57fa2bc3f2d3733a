/*
 * Main window after login. The constructor registers itself with Do and Web and builds the shared
 * secondary screens. It shows the system panel and sub-administrator list only when
 * Web.isAdminSist is true, fills the personal data through Web and loads the equipment combo.
 * Picking an equipment sets the current serial and name in Web, reloads Do.w and refreshes the
 * equipment labels. The per-equipment buttons go through muestro, which opens nothing until a
 * serial is set. Most system buttons build a new screen on each press.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Pantalla principal: datos propios, equipos y acceso a las demas pantallas
 */
public class PantPrin extends javax.swing.JFrame {

    public PantPrin() {
        initComponents();
        setLocationRelativeTo(null);
        // Registered before the screens and Web calls below, so code they run can already reach
        // this frame through Do.pPrin or Web.pPrin.
        Do.pPrin = this;
        Web.pPrin = this;
        //pantallas que comparten el modelo de la caja combo de equipos
        Web.p2 = new PantVisDat();
        Do.pVisDat = Web.p2;
        Web.p3 = new PantLog();
        Web.p4 = new PantVisCaudales();
        // Hidden for anyone who is not a system administrator; nothing else in this class changes
        // their visibility.
        jPanSistema.setVisible(Web.isAdminSist);
        jScrollSubAdmins.setVisible(Web.isAdminSist);
        if (Web.isAdminSist) {
            // Web.p8 is created only on this path. Its button, Facturacion regante, sits in
            // jPanSistema, which is hidden on the other path.
            Web.p8 = new PantFacturacionVol();
            jLabTitDatos.setText("Datos del Administrador del Sistema");
            Web.llenoDatosAdm1(Web.titNum);
            jListSubAdmins.setListData(Web.buscoSubAdmins(Web.titNum));
        } else {
            jLabTitDatos.setText("Datos del Regante");
            Web.llenoDatosUsuario2();
            Web.llenoDatosUsuario1();
        }
        // The combo is filled with Web.llenoComboEquipReg only when Web.encuentroEquipos reports
        // equipment; otherwise the message label says none were found.
        if (Web.encuentroEquipos(jCBoxEquipos)) {
            Web.llenoComboEquipReg(jCBoxEquipos);
        } else {
            jLabMensajes.setText("No se encontraron equipos");
        }
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    private void initComponents() {
        jLabTitDatos = new javax.swing.JLabel();
        jTxtAdm1Nombre = new javax.swing.JTextField();
        jTxtAdm1Direccion = new javax.swing.JTextField();
        jTxtAdm1TelContacto = new javax.swing.JTextField();
        jTxtAdm1TelSMS = new javax.swing.JTextField();
        jTxtAdm1NumPadre = new javax.swing.JTextField();
        jLabAdm1NomPadre = new javax.swing.JLabel(" ");
        jLabAdm1Usu = new javax.swing.JLabel(" ");
        jLabAdm1Clave = new javax.swing.JLabel(" ");
        jPassClaveNueva = new javax.swing.JPasswordField();
        jBtnGrabarDatos = new javax.swing.JButton("Grabar datos");
        jBtnCambiarClave = new javax.swing.JButton("Cambiar clave");
        jBtnVerifPadre = new javax.swing.JButton("Verificar");
        jListSubAdmins = new javax.swing.JList<String>();
        jCBoxEquipos = new javax.swing.JComboBox();
        jLabEquipoActual = new javax.swing.JLabel(" ");
        jLabCodModificado = new javax.swing.JLabel(" ");
        jLabFechaHora = new javax.swing.JLabel(" ");
        jLabVol = new javax.swing.JLabel(" ");
        jLabCaudal = new javax.swing.JLabel(" ");
        jBtnRegistros = new javax.swing.JButton("Registros");
        jBtnInstantaneas = new javax.swing.JButton("Lecturas instantaneas");
        jBtnNotas = new javax.swing.JButton("Notas");
        jBtnConfiguracion = new javax.swing.JButton("Configuracion");
        jPanSistema = new javax.swing.JPanel();
        jBtnEstSist = new javax.swing.JButton("Estado del sistema");
        jBtnRegantes = new javax.swing.JButton("Regantes");
        jBtnFactRegante = new javax.swing.JButton("Facturacion regante");
        jBtnFactSistema = new javax.swing.JButton("Facturacion sistema");
        jBtnAreas = new javax.swing.JButton("Areas");
        jLabMensajes = new javax.swing.JLabel(" ");

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Acequia Innova          Control Remoto de Equipos     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);

        jLabTitDatos.setFont(new java.awt.Font("Arial", 3, 16));
        agrego(jLabTitDatos, 20, 10, 380, 25);
        // Eight label rows 32 px apart from y = 45, so 'Nueva clave:' (j = 7) lands at y = 269.
        // The fields below repeat these y values by hand, so changing the spacing means moving
        // them too.
        String[] titulos = {"Nombre:", "Email:", "Tel. contacto:", "Tel. SMS:", "Nro titular:", "Usuario:", "Clave:", "Nueva clave:"};
        for (int j = 0; j < titulos.length; j++) {
            agrego(new javax.swing.JLabel(titulos[j]), 20, 45 + j * 32, 100, 25);
        }
        agrego(jTxtAdm1Nombre, 120, 45, 270, 25);
        agrego(jTxtAdm1Direccion, 120, 77, 270, 25);
        agrego(jTxtAdm1TelContacto, 120, 109, 270, 25);
        agrego(jTxtAdm1TelSMS, 120, 141, 270, 25);
        agrego(jTxtAdm1NumPadre, 120, 173, 60, 25);
        agrego(jBtnVerifPadre, 185, 173, 90, 25);
        agrego(jLabAdm1NomPadre, 280, 173, 140, 25);
        agrego(jLabAdm1Usu, 120, 205, 270, 25);
        agrego(jLabAdm1Clave, 120, 237, 270, 25);
        agrego(jPassClaveNueva, 120, 269, 140, 25);
        agrego(jBtnCambiarClave, 265, 269, 125, 25);
        agrego(jBtnGrabarDatos, 120, 305, 140, 28);
        jScrollSubAdmins = new javax.swing.JScrollPane(jListSubAdmins);
        jScrollSubAdmins.setBorder(javax.swing.BorderFactory.createTitledBorder("Sub-administradores"));
        agrego(jScrollSubAdmins, 20, 345, 370, 110);

        javax.swing.JLabel jLabTitEquipos = new javax.swing.JLabel("Equipos");
        jLabTitEquipos.setFont(new java.awt.Font("Arial", 3, 16));
        agrego(jLabTitEquipos, 430, 10, 300, 25);
        agrego(jCBoxEquipos, 430, 45, 360, 25);
        // Five rows 28 px apart from y = 80, matched by the value labels placed at 80, 108, 136,
        // 164 and 192.
        String[] titEquipo = {"Serie:", "Modificado:", "Ultimo registro:", "Volumen m3:", "Caudal l/s:"};
        for (int j = 0; j < titEquipo.length; j++) {
            agrego(new javax.swing.JLabel(titEquipo[j]), 430, 80 + j * 28, 110, 25);
        }
        agrego(jLabEquipoActual, 545, 80, 215, 25);
        agrego(jLabCodModificado, 545, 108, 215, 25);
        agrego(jLabFechaHora, 545, 136, 215, 25);
        agrego(jLabVol, 545, 164, 215, 25);
        agrego(jLabCaudal, 545, 192, 215, 25);
        agrego(jBtnRegistros, 430, 230, 175, 28);
        agrego(jBtnInstantaneas, 615, 230, 175, 28);
        agrego(jBtnNotas, 430, 263, 175, 28);
        agrego(jBtnConfiguracion, 615, 263, 175, 28);
        // Three rows by two columns hold five buttons, leaving the last cell empty.
        jPanSistema.setLayout(new java.awt.GridLayout(3, 2, 10, 5));
        jPanSistema.setBorder(javax.swing.BorderFactory.createTitledBorder("Sistema"));
        jPanSistema.add(jBtnEstSist);
        jPanSistema.add(jBtnRegantes);
        jPanSistema.add(jBtnFactRegante);
        jPanSistema.add(jBtnFactSistema);
        jPanSistema.add(jBtnAreas);
        agrego(jPanSistema, 425, 305, 370, 120);
        agrego(jLabMensajes, 20, 465, 770, 25);

        jCBoxEquipos.addActionListener(evt -> jCBoxEquiposActionPerformed(evt));
        jBtnGrabarDatos.addActionListener(evt -> jBtnGrabarDatosActionPerformed(evt));
        jBtnCambiarClave.addActionListener(evt -> jBtnCambiarClaveActionPerformed(evt));
        jBtnVerifPadre.addActionListener(evt -> Web.verifPadre());
        // These three screens were built in the constructor and are only made visible here,
        // through muestro's serial check.
        jBtnRegistros.addActionListener(evt -> muestro(Web.p2));
        jBtnInstantaneas.addActionListener(evt -> muestro(Web.p4));
        jBtnNotas.addActionListener(evt -> muestro(Web.p3));
        jBtnConfiguracion.addActionListener(evt -> jBtnConfiguracionActionPerformed(evt));
        jBtnEstSist.addActionListener(evt -> jBtnEstSistActionPerformed(evt));
        jBtnRegantes.addActionListener(evt -> jBtnRegantesActionPerformed(evt));
        jBtnFactRegante.addActionListener(evt -> jBtnFactReganteActionPerformed(evt));
        jBtnFactSistema.addActionListener(evt -> jBtnFactSistemaActionPerformed(evt));
        jBtnAreas.addActionListener(evt -> jBtnAreasActionPerformed(evt));
        setSize(830, 540);
    }

    private void agrego(java.awt.Component c, int x, int y, int ancho, int alto) {
        c.setBounds(x, y, ancho, alto);
        getContentPane().add(c);
    }

    private void jCBoxEquiposActionPerformed(java.awt.event.ActionEvent evt) {
        // Combo index j maps to column j - 1 of Web.eq, where row 0 holds serials and row 1 holds
        // names. For example, index 2 reads Web.eq[0][1] and Web.eq[1][1]. Index 0 or no selection
        // does nothing.
        int pos = jCBoxEquipos.getSelectedIndex() - 1;
        if (pos < 0) {
            return;
        }
        Web.serieEquipo = Web.eq[0][pos];
        Web.nombreEquipo = Web.eq[1][pos];
        System.out.println("PantPrin - equipo seleccionado: " + Web.serieEquipo + " " + Web.nombreEquipo);
        jLabEquipoActual.setText(Web.serieEquipo);
        jLabMensajes.setText("");
        // The serial is set first because this call receives only Do.w and Do.mde, just as
        // PantGrafQSist switches Web.serieEquipo before the same call. jLabCodModificado is read
        // from Do.w only after the reload.
        Web.bajoEepromDeWeb(Do.w, Do.mde);
        jLabCodModificado.setText(Do.w.modificado);
        Web.configuroPantDatos();
        Web.buscoUltReg();
    }

    private void jBtnGrabarDatosActionPerformed(java.awt.event.ActionEvent evt) {
        // Web.upDateAdm_Usu reports success as a boolean, and only the message shown depends on
        // it.
        if (Web.upDateAdm_Usu()) {
            jLabMensajes.setText("Datos actualizados");
        } else {
            jLabMensajes.setText("ERROR: no se actualizaron los datos");
        }
    }

    private void jBtnCambiarClaveActionPerformed(java.awt.event.ActionEvent evt) {
        // The new password is written to the administrator or regante field before Web.updateClave
        // runs. The field keeps that value even when the update reports failure.
        String clave = new String(jPassClaveNueva.getPassword()).trim();
        if (Web.isAdminSist) {
            Web.titClave = clave;
        } else {
            Web.usuClave = clave;
        }
        if (Web.updateClave()) {
            jLabAdm1Clave.setText(clave);
            jLabMensajes.setText("Clave actualizada");
        } else {
            jLabMensajes.setText("ERROR: no se actualizo la clave");
        }
    }

    /**
     * A null Web.serieEquipo means no equipment is chosen. In that case the given screen is not
     * shown, even if it is null, and a message asks for a selection.
     */
    private boolean muestro(javax.swing.JFrame pant) {
        if (Web.serieEquipo == null) {
            jLabMensajes.setText("Seleccione un equipo");
            return false;
        }
        pant.setVisible(true);
        return true;
    }

    private void jBtnConfiguracionActionPerformed(java.awt.event.ActionEvent evt) {
        // A new PantEditDatos is built on each press, but only once a serial is set, because its
        // constructor reads Do.w straight away. Without a serial, Web.p6 is left as it was and
        // muestro refuses before touching it.
        if (Web.serieEquipo != null) {
            Web.p6 = new PantEditDatos();
            Do.pEdiDat = Web.p6;
        }
        muestro(Web.p6);
    }

    private void jBtnEstSistActionPerformed(java.awt.event.ActionEvent evt) {
        // The screen is made visible before Do.cargoValoresTablaSistema runs.
        Web.p5 = new PantEstSist();
        Web.p5.setVisible(true);
        Do.cargoValoresTablaSistema();
    }

    private void jBtnRegantesActionPerformed(java.awt.event.ActionEvent evt) {
        Web.p7 = new PantRegantes();
        Web.p7.setVisible(true);
    }

    private void jBtnFactReganteActionPerformed(java.awt.event.ActionEvent evt) {
        // Reuses the PantFacturacionVol built in the constructor and refreshes its regante list on
        // every opening.
        Web.p8.refrescoRegantes();
        Web.p8.setVisible(true);
    }

    private void jBtnFactSistemaActionPerformed(java.awt.event.ActionEvent evt) {
        // Built anew on each press, so dates and results from an earlier opening are not kept.
        Web.p9 = new PantFactSistema();
        Web.p9.setVisible(true);
    }

    private void jBtnAreasActionPerformed(java.awt.event.ActionEvent evt) {
        Web.p10 = new PantAreas();
        Web.p10.setVisible(true);
    }

    private javax.swing.JButton jBtnAreas;
    private javax.swing.JButton jBtnCambiarClave;
    private javax.swing.JButton jBtnConfiguracion;
    private javax.swing.JButton jBtnEstSist;
    private javax.swing.JButton jBtnFactRegante;
    private javax.swing.JButton jBtnFactSistema;
    private javax.swing.JButton jBtnGrabarDatos;
    private javax.swing.JButton jBtnInstantaneas;
    private javax.swing.JButton jBtnNotas;
    private javax.swing.JButton jBtnRegantes;
    private javax.swing.JButton jBtnRegistros;
    private javax.swing.JButton jBtnVerifPadre;
    /**
     * Public, and the constructor hands it to Web.encuentroEquipos and Web.llenoComboEquipReg to
     * fill.
     */
    public javax.swing.JComboBox jCBoxEquipos;
    public javax.swing.JLabel jLabAdm1Clave;
    public javax.swing.JLabel jLabAdm1NomPadre;
    public javax.swing.JLabel jLabAdm1Usu;
    public javax.swing.JLabel jLabCaudal;
    public javax.swing.JLabel jLabCodModificado;
    public javax.swing.JLabel jLabEquipoActual;
    public javax.swing.JLabel jLabFechaHora;
    public javax.swing.JLabel jLabMensajes;
    private javax.swing.JLabel jLabTitDatos;
    public javax.swing.JLabel jLabVol;
    public javax.swing.JList<String> jListSubAdmins;
    private javax.swing.JPanel jPanSistema;
    private javax.swing.JScrollPane jScrollSubAdmins;
    public javax.swing.JPasswordField jPassClaveNueva;
    public javax.swing.JTextField jTxtAdm1Direccion;
    public javax.swing.JTextField jTxtAdm1Nombre;
    public javax.swing.JTextField jTxtAdm1NumPadre;
    public javax.swing.JTextField jTxtAdm1TelContacto;
    public javax.swing.JTextField jTxtAdm1TelSMS;
}
