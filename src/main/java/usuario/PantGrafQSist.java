/*
 * Bar chart of the average flow in each equipment's last record, shown in PantGrafQinstSist's
 * chart frame with its own dataset. For each serial in Web.eq[0], datosQmedios sets
 * Web.serieEquipo, reloads Do.w and fetches the last record from buscoUltReg2.php. It charts that
 * record's third field under the name in Web.eq[1], then restores the previous serial.
 */
package usuario;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Grafica de barras del caudal medio del ultimo registro de cada equipo activo del sistema
 */
public class PantGrafQSist extends PantGrafQinstSist {

    public PantGrafQSist() {
        // datosQmedios is static because it runs inside the super call, before this instance
        // exists.
        super("Caudal medio del ultimo registro de los equipos del sistema", datosQmedios());
    }

    static DefaultCategoryDataset datosQmedios() {
        DefaultCategoryDataset datos = new DefaultCategoryDataset();
        String serieActual = Web.serieEquipo;
        for (int j = 0; j < Web.eq[0].length; j++) {
            Web.serieEquipo = Web.eq[0][j];
            Web.bajoEepromDeWeb(Do.w, Do.mde);
            String[] ultReg = Web.phpGet("dato=" + Web.serieEquipo, "buscoUltReg2.php").toString().split(";");
            // Skips replies with fewer than three fields, and any equipment whose
            // Do.w.datoGuardado is 2 or more. With unidadGuardado 4 the value is divided by 100,
            // so 250 becomes 2.5.
            if (ultReg.length > 2 && Do.w.datoGuardado < 2) {
                double q = numero(ultReg[2]);
                if (Do.w.unidadGuardado == 4) {
                    q = q / 100;
                }
                datos.addValue(q, "Caudal medio", Web.eq[1][j]);
            }
        }
        //vuelvo al equipo seleccionado en la pantalla principal
        Web.serieEquipo = serieActual;
        if (serieActual != null) {
            Web.bajoEepromDeWeb(Do.w, Do.mde);
        }
        return datos;
    }
}
