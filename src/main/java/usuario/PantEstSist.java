/*
 * Shows a window that lists measuring equipment in a read-only six-column table, with header
 * fields for the system name and today's date, two buttons that open flow-chart windows, and an
 * Archivo menu. The constructor runs initComponents, then stores the table model in a static
 * field, installs ResaltadorDeCelda renderers and fills the header fields. cargoTabla can only be
 * called after construction, because it relies on that static model and on the instance table, and
 * it replaces every row with one row per MedInst. The three static fields are overwritten by each
 * new instance, so the last window built owns them.
 */
package usuario;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class PantEstSist extends JFrame {

    /**
     * Public static and replaced by a new empty Vector in every constructor call, so anything it
     * held from an earlier window is dropped.
     */
    public static Vector<MedInst> vector;
    /**
     * Holds the last MedInst written by cargoTabla; it is reset to null first, so it stays null
     * when the array passed in is empty.
     */
    public static MedInst mI;
    /**
     * Static handle on this table's model, set in the constructor; cargoTabla removes and adds
     * rows through it.
     */
    public static DefaultTableModel modeloTablaEstSis;
    
    public PantEstSist() {
        initComponents();
        // The window opens on top of the others; formFocusGained turns this off the first time the
        // frame gets focus.
        setAlwaysOnTop(true);        
         vector = new Vector<MedInst>();  
        modeloTablaEstSis = (DefaultTableModel) jTablaEquiposSist.getModel();
        // Overrides the EXIT_ON_CLOSE set inside initComponents, so closing this window disposes
        // only it instead of ending the program; this must run after initComponents.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);
        // One centring renderer instance is shared by columns 1 to 5. Column 0 uses the
        // Object.class default set below, which JTable also finds for the String columns, without
        // the centring applied here.
        DefaultTableCellRenderer tcr = new ResaltadorDeCelda();
        tcr.setHorizontalAlignment(JLabel.CENTER);
        jTablaEquiposSist.getColumnModel().getColumn(1).setCellRenderer(tcr);
        jTablaEquiposSist.getColumnModel().getColumn(2).setCellRenderer(tcr);
        jTablaEquiposSist.getColumnModel().getColumn(3).setCellRenderer(tcr);
        jTablaEquiposSist.getColumnModel().getColumn(4).setCellRenderer(tcr);
        jTablaEquiposSist.getColumnModel().getColumn(5).setCellRenderer(tcr);
        jTablaEquiposSist.setDefaultRenderer(Object.class, new ResaltadorDeCelda());
        System.out.println("Iniciando PantEstSist");
        System.out.println("Nombre del sistema (Web.nomLargo): " + Web.titNombreLargo);
        // The system name is padded with one space on each side to match the padded date format
        // below.
        jTxtAdmin.setText(" " + Web.titNombreLargo + " ");
        Date fechaHoy = new Date();	// Esta es la fecha de hoy
        // The pattern has a space before and after, so the field shows day/month/four-digit year
        // with a blank margin.
        SimpleDateFormat dt1 = new SimpleDateFormat(" dd/MM/yyyy ");
        String fecha = dt1.format(fechaHoy);
        jTxtFecha.setText(fecha);
        jTablaEquiposSist.setVisible(true);
        // The save item is enabled but then hidden, so the Archivo menu shows only SALIR and the
        // save action can't be reached from the menu.
        opMenuGrabar.setEnabled(true);
        opMenuGrabar.setVisible(false);
    }

    /**
     * Shows the text in an information dialog with Do.pPrin as parent, then passes the same text
     * to Web.anotaBd once the dialog is closed, because showMessageDialog blocks until then.
     */
    public static void mensajeEmergenteSist(String t) {
        System.out.println("Entro a Do.mensajeEmergente con el texto: " + t);
        System.out.println("Se va a hacer visible el JOptionPane");
        JOptionPane.showMessageDialog(Do.pPrin, t, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        Web.anotaBd(t);
    }

    /**
     * Rebuilds the whole table from the array: every old row is removed, then one row is added per
     * element, in array order.
     */
    public void cargoTabla(MedInst vec[]) {
        mI = null;
        // One array is reused for every row; this works because DefaultTableModel.addRow copies
        // the values into a new row Vector.
        Object[] datos = new Object[6]; //Definimos el numero de columnas de nuestro JTable
        //Bucle para limpiar la tabla.
        if (jTablaEquiposSist.getRowCount() > 0) {
            // Always removes row 0 until none are left, so the indices of the remaining rows never
            // shift under the loop; the guarding if stops a do-while from removing from an empty
            // table.
            do {
                modeloTablaEstSis.removeRow(0);
            } while (jTablaEquiposSist.getRowCount() > 0);
        }

        for (int j = 0; j < vec.length; j++) {
            mI = vec[j];
            datos[0] = mI.getDescripcion(); //Capturamos la descripcion del equipo
            datos[1] = mI.getSerie();
            datos[2] = mI.getFecha();
            datos[3] = mI.getCarga();
            // When the carga text contains the caudal text, the flow column shows "0". For
            // example, carga "12.5" with caudal "2.5" shows "0", while carga "30" with caudal
            // "4.1" shows "4.1".
            if (!mI.getCarga().contains(mI.getCaudal())) {
                datos[4] = mI.getCaudal();
            } else {
                datos[4] = "0";
            }
            datos[5] = mI.getVoltios();

            modeloTablaEstSis.addRow(datos); //Agregamos los datos a nuestro objeto tabla.
        }

        // Cambio el ancho de la columna de la descripcion del equipo
        TableColumn columna1 = null;
        // The description column width is set again after every load.
        columna1 = jTablaEquiposSist.getColumnModel().getColumn(0);
        columna1.setPreferredWidth(120);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTablaEquiposSist = new JTable();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTxtAdmin = new JTextField();
        jTxtFecha = new JTextField();
        jBtnGraficar = new JButton();
        jBtnGrafQonst = new JButton();
        jLabel3 = new JLabel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        opMenuGrabar = new JMenuItem();
        opMenuSalir = new JMenuItem();

        // The constructor replaces this close operation with DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Calls the overridden getIconImage below, so the frame icon comes from the packaged logo
        // resource.
        setIconImage(getIconImage());
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        // Every column is declared as String and none is editable, so users can only read the
        // table; cargoTabla fills it.
        jTablaEquiposSist.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Descripcion del equipo", "Serie del equipo", "Fecha", "Carga  cm", "Caudal l/s", "Voltios Bateria"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, String.class, String.class, String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            // JTable uses these classes to choose the renderer; because each one is String, the
            // lookup falls through to the Object.class renderer set in the constructor.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            // Always returns false, because every entry of canEdit is false.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTablaEquiposSist);

        jLabel1.setFont(new Font("Tahoma", 1, 12));
        jLabel1.setText("Administrador del Sistema: ");

        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText("Fecha: ");

        jTxtAdmin.setFont(new Font("Tahoma", 0, 12));
        jTxtAdmin.setText("jTextField1");

        jTxtFecha.setFont(new Font("Tahoma", 0, 12));
        jTxtFecha.setText("jTextField1");

        jBtnGraficar.setFont(new Font("Tahoma", 1, 12));
        jBtnGraficar.setText("Caudales medios");
        jBtnGraficar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtnGraficarActionPerformed(evt);
            }
        });

        jBtnGrafQonst.setFont(new Font("Tahoma", 1, 12));
        jBtnGrafQonst.setText("Caudales instantaneos");
        jBtnGrafQonst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtnGrafQonstActionPerformed(evt);
            }
        });

        jLabel3.setFont(new Font("Tahoma", 1, 12));
        jLabel3.setText("Graficas de caudal");

        jMenu1.setText("Archivo");

        opMenuGrabar.setText("Grabar archivo");
        opMenuGrabar.setEnabled(false);
        opMenuGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                opMenuGrabarActionPerformed(evt);
            }
        });
        jMenu1.add(opMenuGrabar);

        opMenuSalir.setText("SALIR");
        opMenuSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                opMenuSalirActionPerformed(evt);
            }
        });
        jMenu1.add(opMenuSalir);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table has a fixed preferred width of 919. The header row places the labels and
        // fields on the left and pushes the chart label and buttons to the right with a
        // stretchable gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 919, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 8, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTxtAdmin, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTxtFecha, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jLabel3)
                        .addGap(12, 12, 12)
                        .addComponent(jBtnGrafQonst)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jBtnGraficar)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The header components share one baseline row above the table, which has a fixed
        // preferred height of 386.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jTxtAdmin, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTxtFecha, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnGraficar)
                    .addComponent(jBtnGrafQonst)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 386, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the frame to the layout's preferred sizes; the constructor centres it only after
        // this has run.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the save action in Web; it can only run if the menu item is made visible, since the
     * constructor hides it.
     */
    private void opMenuGrabarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_opMenuGrabarActionPerformed
// Se graban las instantaneas del sistema
        Web.graboLectInstSistema();
    }//GEN-LAST:event_opMenuGrabarActionPerformed

    private void opMenuSalirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_opMenuSalirActionPerformed
        // Only hides the frame, so unlike the close button it is not disposed and can be shown
        // again.
        setVisible(false);
    }//GEN-LAST:event_opMenuSalirActionPerformed

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        // Ends the always-on-top state set in the constructor once the window has been focused.
        setAlwaysOnTop(false);
    }//GEN-LAST:event_formFocusGained

    private void jBtnGraficarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtnGraficarActionPerformed
        // Se llama a la pantalla con los caudales medios
        PantGrafQSist pGrafQ = new PantGrafQSist();
        pGrafQ.setVisible(true);
    }//GEN-LAST:event_jBtnGraficarActionPerformed

    private void jBtnGrafQonstActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtnGrafQonstActionPerformed
        // Se llama a la pantalla con los caudales instantaneos
        PantGrafQinstSist pGrafQ = new PantGrafQinstSist();
        pGrafQ.setVisible(true);
    }//GEN-LAST:event_jBtnGrafQonstActionPerformed

    @Override
    public Image getIconImage() {
        // Loads the logo through the system class loader, so the image has to be on the classpath
        // under the graficas folder.
        Image retValue = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
        return retValue;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus if it is installed; if not, the loop ends and the default look and feel
            // stays in place.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each failure is only logged, and start-up goes on with whatever look and feel is
            // active.
            Logger.getLogger(PantEstSist.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(PantEstSist.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PantEstSist.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(PantEstSist.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The frame is built and shown on the Swing event thread; the table stays empty
                // because cargoTabla is not called here.
                new PantEstSist().setVisible(true);
            }
        });
    }
    // Variables declaration//GEN-BEGIN:variables
    private JButton jBtnGrafQonst;
    private JButton jBtnGraficar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JScrollPane jScrollPane1;
    /**
     * Public, unlike the other components, so code outside this class can reach the table
     * directly.
     */
    public JTable jTablaEquiposSist;
    private JTextField jTxtAdmin;
    private JTextField jTxtFecha;
    private JMenuItem opMenuGrabar;
    private JMenuItem opMenuSalir;
    // End of variables declaration//GEN-END:variables
}
