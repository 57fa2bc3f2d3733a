/*
 * Shows the stored area data of one equipment picked from a combo box. The constructor fills
 * jCBoxEquipos through Web.llenoComboEquipAreas with Web.areasAdm. Each selection then copies the
 * matching Areas entry's serial, name, surface, billing flag and active flag into five labels.
 */
package usuario;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Pantalla de areas de los equipos del sistema (superficie, facturacion, activo)
 */
public class PantAreas extends javax.swing.JFrame {

    public PantAreas() {
        initComponents();
        setLocationRelativeTo(null);
        // Must run after initComponents, which creates jCBoxEquipos. The handler reads
        // Web.areasAdm by combo index minus one, so the combo entries must follow the list's
        // order.
        Web.llenoComboEquipAreas(jCBoxEquipos, Web.areasAdm);
    }

    @Override
    public Image getIconImage() {
        return Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("graficas/Logo solo gotas.png"));
    }

    private void initComponents() {
        jCBoxEquipos = new javax.swing.JComboBox();
        jLabSerie = new javax.swing.JLabel(" ");
        jLabNombre = new javax.swing.JLabel(" ");
        jLabSupHa = new javax.swing.JLabel(" ");
        jLabSeFactura = new javax.swing.JLabel(" ");
        jLabActivo = new javax.swing.JLabel(" ");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acequia Innova          Areas del sistema     V:" + Usuario.version);
        setIconImage(getIconImage());
        getContentPane().setLayout(null);
        jCBoxEquipos.setBounds(20, 15, 330, 25);
        getContentPane().add(jCBoxEquipos);
        // Titles and value labels are paired by index, so both arrays must keep the same length
        // and order. Row j sits at y = 55 + 30j; for example, the fifth row (j = 4) is at y = 175.
        String[] titulos = {"Serie:", "Nombre:", "Superficie ha:", "Se factura:", "Activo:"};
        javax.swing.JLabel[] valores = {jLabSerie, jLabNombre, jLabSupHa, jLabSeFactura, jLabActivo};
        for (int j = 0; j < titulos.length; j++) {
            javax.swing.JLabel titulo = new javax.swing.JLabel(titulos[j]);
            titulo.setBounds(20, 55 + j * 30, 110, 25);
            valores[j].setBounds(130, 55 + j * 30, 220, 25);
            getContentPane().add(titulo);
            getContentPane().add(valores[j]);
        }
        jCBoxEquipos.addActionListener(evt -> jCBoxEquiposActionPerformed(evt));
        setSize(380, 250);
    }

    private void jCBoxEquiposActionPerformed(java.awt.event.ActionEvent evt) {
        // Combo index 0 stands for no record. Selecting it, or having no selection (-1), gives pos
        // below zero and leaves the labels unchanged; index 3 reads Web.areasAdm.get(2).
        int pos = jCBoxEquipos.getSelectedIndex() - 1;
        if (pos < 0) {
            return;
        }
        Areas a = Web.areasAdm.get(pos);
        jLabSerie.setText(a.serie);
        jLabNombre.setText(a.nombre);
        // Concatenating with an empty string turns supHa into its text form, whatever its numeric
        // type.
        jLabSupHa.setText("" + a.supHa);
        jLabSeFactura.setText(a.seFactura ? "Si" : "No");
        jLabActivo.setText(a.activo ? "Si" : "No");
    }

    public javax.swing.JComboBox jCBoxEquipos;
    public javax.swing.JLabel jLabActivo;
    public javax.swing.JLabel jLabNombre;
    public javax.swing.JLabel jLabSeFactura;
    public javax.swing.JLabel jLabSerie;
    public javax.swing.JLabel jLabSupHa;
}
