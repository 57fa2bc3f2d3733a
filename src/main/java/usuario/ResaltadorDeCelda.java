package usuario;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Resalta en rojo, en la tabla del estado del sistema, la fecha de una lectura de mas de 24 horas
 * y los voltios de una bateria baja
 */
public class ResaltadorDeCelda extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Component celda = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        celda.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        if (Do.arrayDepurado != null && row < Do.arrayDepurado.length) {
            MedInst mI = Do.arrayDepurado[row];
            String columna = table.getColumnName(column);
            if (columna.equals("Fecha") && Do.controloHorasLecturas(mI)
                    || columna.equals("Voltios Bateria") && Do.controloVoltios(mI)) {
                celda.setBackground(Color.RED);
            }
        }
        return celda;
    }
}
