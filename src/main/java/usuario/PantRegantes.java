/*
 * Manages the irrigators (regantes) of the current holder. The top combo lists Web.regantes sorted
 * by name, after a placeholder entry. Choosing a regante copies its data through
 * Web.pasoVectorAvars into the fields. The buttons add, modify or delete a regante, assign it a
 * system equipment, or write a text report. All data lives in static fields of Web; this frame
 * reads them and calls Web and Do to change them, then rebuilds the combo with refrescoRegantes.
 * Combo index i maps to Web.regantes[i - 1], so the array must keep the order the combo was built
 * from.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Pantalla de regantes del sistema: alta, baja, modificacion y asignacion de equipos
 */
public class PantRegantes extends javax.swing.JFrame {

    public PantRegantes() {
        // Stores this frame in the static Web.p7 before the components exist.
        Web.p7 = this;
        initComponents();
        setLocationRelativeTo(null);
        // Must follow initComponents, since it writes into jCBoxRegantes and jLabEquiposReg.
        refrescoRegantes();
        //equipos del sistema para asignar a un regante
        DefaultComboBoxModel<String> modeloEquipos = new DefaultComboBoxModel<String>();
        // Built once here, not in refrescoRegantes. Entry j joins rows 0 and 1 of column j of
        // Web.eqTot with " - ", so a combo index is also a column index into Web.eqTot. If
        // Web.eqTot is null the combo stays empty.
        for (int j = 0; Web.eqTot != null && j < Web.numEquiposTotales; j++) {
            modeloEquipos.addElement(Web.eqTot[0][j] + " - " + Web.eqTot[1][j]);
        }
        jCBoxEquiposSist.setModel(modeloEquipos);
    }

    /**
     * Ordena el vector de regantes por nombre
     */
    public static void ordenoRegantes() {
        // Only the first Web.numRegantes slots are sorted, and extra slots keep their place. After
        // this, combo entry i + 1 names Web.regantes[i].
        Arrays.sort(Web.regantes, 0, Web.numRegantes, (a, b) -> a.regNombre.compareTo(b.regNombre));
    }

    /**
     * Carga los regantes del sistema en la caja combo
     */
    public void refrescoRegantes() {
        // Reloads the list for Web.titNum before sorting, so the combo and the array share one
        // order. The method then calls Web.blanqueoDatosUsu and clears the equipment label, so no
        // earlier selection's count stays shown.
        Web.buscoRegantes(Web.titNum);
        ordenoRegantes();
        DefaultComboBoxModel<String> modelo = new DefaultComboBoxModel<String>();
        // Index 0 is this placeholder, which is why every handler subtracts 1 from the selected
        // index.
        modelo.addElement("Seleccione un Regante");
        for (int j = 0; j < Web.numRegantes; j++) {
            modelo.addElement(Web.regantes[j].regNombre);
        }
        jCBoxRegantes.setModel(modelo);
        Web.blanqueoDatosUsu();
        jLabEquiposReg.setText(" ");
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    private void initComponents() {
        jCBoxRegantes = new javax.swing.JComboBox<String>();
        jLabNroUsuario = new javax.swing.JLabel(" ");
        jTxtNombreRegante = new javax.swing.JTextField();
        jTxtEmail = new javax.swing.JTextField();
        jTxtTelefonoReg = new javax.swing.JTextField();
        jTxtUsuario = new javax.swing.JTextField();
        jTxtClave = new javax.swing.JTextField();
        jLabEquiposReg = new javax.swing.JLabel(" ");
        jBtnNuevo = new javax.swing.JButton("Nuevo");
        jBtnAlta = new javax.swing.JButton("Alta");
        jBtnModificar = new javax.swing.JButton("Modificar");
        jBtnBaja = new javax.swing.JButton("Baja");
        jCBoxEquiposSist = new javax.swing.JComboBox<String>();
        jBtnAsignar = new javax.swing.JButton("Asignar equipo");
        jBtnGrabar = new javax.swing.JButton("Grabar archivo");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acequia Innova          Regantes del sistema     V:" + Usuario.version);
        setIconImage(getIconImage());
        // Null layout: each component is placed with absolute bounds through agrego, and the fixed
        // window size at the end is chosen to fit them.
        getContentPane().setLayout(null);

        agrego(jCBoxRegantes, 20, 10, 330, 25);
        String[] titulos = {"Numero:", "Nombre:", "Email:", "Telefono:", "Usuario:", "Clave:"};
        for (int j = 0; j < titulos.length; j++) {
            // Rows are 32 px apart from y = 45: "Numero:" sits at 45 and "Clave:" at 45 + 5 * 32 =
            // 205, matching the y of each value component added below.
            agrego(new javax.swing.JLabel(titulos[j]), 20, 45 + j * 32, 90, 25);
        }
        agrego(jLabNroUsuario, 110, 45, 240, 25);
        agrego(jTxtNombreRegante, 110, 77, 240, 25);
        agrego(jTxtEmail, 110, 109, 240, 25);
        agrego(jTxtTelefonoReg, 110, 141, 240, 25);
        agrego(jTxtUsuario, 110, 173, 240, 25);
        agrego(jTxtClave, 110, 205, 240, 25);
        agrego(jLabEquiposReg, 20, 237, 330, 25);
        agrego(jBtnNuevo, 370, 45, 140, 28);
        agrego(jBtnAlta, 370, 80, 140, 28);
        agrego(jBtnModificar, 370, 115, 140, 28);
        agrego(jBtnBaja, 370, 150, 140, 28);
        agrego(jBtnGrabar, 370, 205, 140, 28);
        agrego(jCBoxEquiposSist, 20, 275, 330, 25);
        agrego(jBtnAsignar, 370, 273, 140, 28);

        jCBoxRegantes.addActionListener(evt -> jCBoxRegantesActionPerformed(evt));
        jBtnNuevo.addActionListener(evt -> Web.blanqueoDatosUsu());
        jBtnAlta.addActionListener(evt -> jBtnAltaActionPerformed(evt));
        jBtnModificar.addActionListener(evt -> jBtnModificarActionPerformed(evt));
        jBtnBaja.addActionListener(evt -> jBtnBajaActionPerformed(evt));
        jBtnAsignar.addActionListener(evt -> jBtnAsignarActionPerformed(evt));
        jBtnGrabar.addActionListener(evt -> jBtnGrabarActionPerformed(evt));
        setSize(540, 360);
    }

    private void agrego(java.awt.Component c, int x, int y, int ancho, int alto) {
        c.setBounds(x, y, ancho, alto);
        getContentPane().add(c);
    }

    private void jCBoxRegantesActionPerformed(java.awt.event.ActionEvent evt) {
        // The placeholder (index 0) gives -1 and no selection (-1) gives -2; both are ignored. The
        // third entry (index 2) gives Web.regantes[1].
        int pos = jCBoxRegantes.getSelectedIndex() - 1;
        if (pos < 0) {
            return;
        }
        // Loads regante pos into the Web.usu* variables read by the next lines. Web.buscoEquipUsu2
        // then works on that same regante and sets Web.numEquipReg for the label.
        Web.pasoVectorAvars(pos);
        jLabNroUsuario.setText(Web.regantes[pos].idReg);
        jTxtNombreRegante.setText(Web.usuNombreLargo);
        jTxtEmail.setText(Web.usuEmail);
        jTxtTelefonoReg.setText(Web.usuTelCto);
        jTxtUsuario.setText(Web.usuNombre);
        jTxtClave.setText(Web.usuClave);
        Web.buscoEquipUsu2();
        jLabEquiposReg.setText("Equipos asignados: " + Web.numEquipReg);
    }

    private void jBtnAltaActionPerformed(java.awt.event.ActionEvent evt) {
        // Grows the array to exactly Web.numRegantes + 1 slots, so index Web.numRegantes holds a
        // blank Regante for Web.AltaRegante to fill. refrescoRegantes then reloads and re-sorts,
        // so the new entry's combo position follows from its name.
        Web.regantes = Arrays.copyOf(Web.regantes, Web.numRegantes + 1);
        Web.regantes[Web.numRegantes] = new Regante();
        Web.AltaRegante(Web.numRegantes);
        refrescoRegantes();
    }

    private void jBtnModificarActionPerformed(java.awt.event.ActionEvent evt) {
        int pos = jCBoxRegantes.getSelectedIndex() - 1;
        if (pos >= 0) Web.pasoVectorAvars(pos);        //el regante elegido, aunque Grabar archivo o la facturacion pasaron por otros
        // The combo is rebuilt only when Web.ModifRegante returns true; otherwise the selection
        // stays as it was.
        if (pos >= 0 && Web.ModifRegante(pos)) {
            refrescoRegantes();
        }
    }

    private void jBtnBajaActionPerformed(java.awt.event.ActionEvent evt) {
        int pos = jCBoxRegantes.getSelectedIndex() - 1;
        jCBoxRegantesActionPerformed(evt);             //vuelve a tomar el regante elegido y sus equipos
        if (pos >= 0 && Web.BajaRegante(pos)) {
            refrescoRegantes();
        }
    }

    private void jBtnAsignarActionPerformed(java.awt.event.ActionEvent evt) {
        int pos = jCBoxRegantes.getSelectedIndex() - 1;
        // No offset here: the equipment combo has no placeholder, so eq is directly a column of
        // Web.eqTot, and -1 means nothing selected.
        int eq = jCBoxEquiposSist.getSelectedIndex();
        // Passes row 0 of the chosen Web.eqTot column and the regante's idReg. Only when
        // Do.reasignoEquipo returns true is the regante reloaded and its equipment count
        // refreshed.
        if (pos >= 0 && eq >= 0 && Do.reasignoEquipo(Web.eqTot[0][eq], Web.regantes[pos].idReg)) {
            Web.pasoVectorAvars(pos);
            Web.buscoEquipUsu2();
            jLabEquiposReg.setText("Equipos asignados: " + Web.numEquipReg);
        }
    }

    /**
     * Graba el archivo con los regantes y sus compuertas (equipos)
     */
    private void jBtnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        // Each regante is loaded into the Web variables before Web.buscoEquipUsu2, because the
        // equipment search works on the regante currently loaded. The loop therefore ends with the
        // last regante loaded.
        Vector<String> lineas = new Vector<String>();
        // Lines end in CR LF, and the extra CR LF after each regante leaves a blank line between
        // blocks.
        String nl = "\r\n";
        for (int j = 0; j < Web.numRegantes; j++) {
            Web.pasoVectorAvars(j);
            lineas.add("REGANTE: " + Web.regantes[j].regNombre + nl);
            if (Web.buscoEquipUsu2()) {
                for (int k = 0; k < Web.numEquipReg; k++) {
                    // Looks up the Areas entry at the position Do.buscoPosSerie returns for row 0
                    // of equipment k, to print its hectares and billing flag.
                    Areas a = Web.areasAdm.get(Do.buscoPosSerie(Web.areasAdm, Web.eq2Tot[0][k]));
                    lineas.add("    " + Web.eq2Tot[0][k] + "  " + Web.eq2Tot[1][k] + "  Sup ha: " + a.supHa
                            + "  Se factura: " + (a.seFactura ? "Si" : "No") + nl);
                }
            }
            lineas.add(nl);
        }
        Web.graboRegantesYcompuertasTxt(lineas);
        // The message builds the file name shown to the user from Web.titNombreLargo trimmed, plus
        // ".txt".
        Do.mensajeEmergente2(this, "Grabado el archivo de regantes del sistema: " + Web.titNombreLargo.trim() + ".txt");
    }

    private javax.swing.JButton jBtnAlta;
    private javax.swing.JButton jBtnAsignar;
    private javax.swing.JButton jBtnBaja;
    private javax.swing.JButton jBtnGrabar;
    private javax.swing.JButton jBtnModificar;
    private javax.swing.JButton jBtnNuevo;
    public javax.swing.JComboBox<String> jCBoxEquiposSist;
    public javax.swing.JComboBox<String> jCBoxRegantes;
    public javax.swing.JLabel jLabEquiposReg;
    public javax.swing.JLabel jLabNroUsuario;
    public javax.swing.JTextField jTxtClave;
    public javax.swing.JTextField jTxtEmail;
    public javax.swing.JTextField jTxtNombreRegante;
    public javax.swing.JTextField jTxtTelefonoReg;
    public javax.swing.JTextField jTxtUsuario;
}
