/*
 * Lists the public, non-final fields of Wvars as name/value rows, leaving out the names in
 * noSeEnvian, and reads and writes their values on Do.w by reflection. An edited value cell passes
 * through pasoValor, which parses the text by field type and refuses the change when it does not
 * fit. The zero buttons call Do.calculoCero and reload the rows. The send button commits any open
 * edit and runs a fixed sequence of Do and Web calls. It then redraws the table from Do.w.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pantalla de edicion de la configuracion del equipo (variables de Do.w que se envian a la Web)
 */
public class PantEditDatos extends javax.swing.JFrame {

    //variables de Wvars que no se envian a la tabla eeprom
    private static final List<String> noSeEnvian = Arrays.asList("serieEquipo", "qInst", "volM3",
            "s1coefH", "s1OrdOrigen", "s2coefH", "s2OrdOrigen");
    /**
     * Editable fields in row order. Row index i of the table is campos index i, which pasoValor
     * relies on to find the field behind an edited cell.
     */
    private final ArrayList<Field> campos = new ArrayList<>();

    public PantEditDatos() {
        // getFields returns only public fields, and final ones are dropped because reflection
        // cannot write them. Reflection gives no fixed field order, so row order is whatever the
        // JVM returns.
        for (Field f : Wvars.class.getFields()) {
            if (!Modifier.isFinal(f.getModifiers()) && !noSeEnvian.contains(f.getName())) {
                campos.add(f);
            }
        }
        initComponents();
        setLocationRelativeTo(null);
        cargoTabla();
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    /**
     * Muestra en la tabla los valores actuales de Do.w
     */
    public void cargoTabla() {
        // Clears all rows first, so repeated calls after a zero calculation or a send replace the
        // rows instead of appending to them.
        modeloTabla.setRowCount(0);
        try {
            for (Field f : campos) {
                modeloTabla.addRow(new Object[]{f.getName(), "" + f.get(Do.w)});
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the loop, so the table keeps only the rows added before it.
            System.out.println("Error en PantEditDatos.cargoTabla: " + e.getMessage());
        }
        jLabSerie.setText("Equipo: " + Do.w.serieEquipo + "  " + Do.w.descripcion);
    }

    /**
     * Pasa a Do.w el valor editado, si es del tipo de la variable
     */
    boolean pasoValor(int fila, String valor) {
        // fila is the model row, which equals the campos index because cargoTabla adds exactly one
        // row per field in campos order.
        Field f = campos.get(fila);
        try {
            if (f.getType() == int.class) {
                // The text is trimmed before both the check and the parse, so " 42 " stores 42.
                // Text that is not an integer returns false, and the table keeps its old value.
                if (!Do.esEntero(valor.trim())) {
                    return false;
                }
                f.setInt(Do.w, Integer.parseInt(valor.trim()));
            } else if (f.getType() == double.class) {
                // A double goes through Do.esDouble and is then parsed from the trimmed text; for
                // example, "3.5" stores 3.5.
                if (!Do.esDouble(valor)) {
                    return false;
                }
                f.setDouble(Do.w, Double.parseDouble(valor.trim()));
            } else {
                // Any field that is neither int nor double receives the edited text unchanged.
                f.set(Do.w, valor);
            }
            System.out.println("PantEditDatos - " + f.getName() + " = " + valor);
            return true;
        } catch (IllegalAccessException e) {
            System.out.println("Error en PantEditDatos.pasoValor: " + e.getMessage());
            return false;
        }
    }

    private void initComponents() {
        jLabSerie = new javax.swing.JLabel(" ");
        // Only the value column can be edited. The overridden setValueAt changes the table only
        // when pasoValor has stored the value in Do.w, so a rejected edit keeps the old value
        // shown.
        modeloTabla = new javax.swing.table.DefaultTableModel(new Object[][]{}, new String[]{"Variable", "Valor"}) {
            public boolean isCellEditable(int fila, int col) {
                return col == 1;
            }

            public void setValueAt(Object valor, int fila, int col) {
                if (pasoValor(fila, valor.toString())) {
                    super.setValueAt(valor, fila, col);
                }
            }
        };
        jTablaVars = new javax.swing.JTable(modeloTabla);
        jBtnCero1 = new javax.swing.JButton("Calcular cero sensor 1");
        jBtnCero2 = new javax.swing.JButton("Calcular cero sensor 2");
        jBtnEnviar = new javax.swing.JButton("Enviar a la Web");
        jLblMensajes = new javax.swing.JLabel(" ");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acequia Innova          Configuracion del equipo     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);
        jLabSerie.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabSerie.setBounds(20, 10, 440, 25);
        javax.swing.JScrollPane jScrollVars = new javax.swing.JScrollPane(jTablaVars);
        jScrollVars.setBounds(20, 40, 440, 470);
        jBtnCero1.setBounds(480, 40, 200, 28);
        jBtnCero2.setBounds(480, 75, 200, 28);
        jBtnEnviar.setBounds(480, 130, 200, 28);
        jLblMensajes.setBounds(20, 515, 660, 25);
        getContentPane().add(jLabSerie);
        getContentPane().add(jScrollVars);
        getContentPane().add(jBtnCero1);
        getContentPane().add(jBtnCero2);
        getContentPane().add(jBtnEnviar);
        getContentPane().add(jLblMensajes);

        jBtnCero1.addActionListener(evt -> jBtnCeroActionPerformed(1));
        jBtnCero2.addActionListener(evt -> jBtnCeroActionPerformed(2));
        jBtnEnviar.addActionListener(evt -> jBtnEnviarActionPerformed(evt));
        setSize(710, 590);
    }

    private void jBtnCeroActionPerformed(int sensor) {
        Do.calculoCero(sensor);
        cargoTabla();
    }

    private void jBtnEnviarActionPerformed(java.awt.event.ActionEvent evt) {
        // Commits a cell that is still being edited, so its value reaches Do.w through pasoValor
        // before anything is sent.
        if (jTablaVars.isEditing()) {
            jTablaVars.getCellEditor().stopCellEditing();
        }
        // Do.w is passed to Do.mde first, then Do.preparoRegAregrabar and Do.cambioVarModif(1) run
        // in that order. The message shown is copied from the main screen's label, so Do.pPrin
        // must already exist.
        Do.mde.cargoLosValor2enEeprom(Do.w);
        Do.preparoRegAregrabar();
        Do.cambioVarModif(1);
        jLblMensajes.setText(Do.pPrin.jLabMensajes.getText());
        // Web.bajoEepromDeWeb runs on Do.w and Do.mde before the redraw, so the rows show whatever
        // that call left in Do.w rather than the local edits.
        Web.bajoEepromDeWeb(Do.w, Do.mde);
        cargoTabla();
    }

    private javax.swing.JButton jBtnCero1;
    private javax.swing.JButton jBtnCero2;
    private javax.swing.JButton jBtnEnviar;
    private javax.swing.JLabel jLabSerie;
    public javax.swing.JLabel jLblMensajes;
    public javax.swing.JTable jTablaVars;
    private javax.swing.table.DefaultTableModel modeloTabla;
}
