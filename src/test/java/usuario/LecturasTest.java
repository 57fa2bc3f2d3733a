/*
 * Exercises the instant readings screen: the current reading, a search over a date range, a chart,
 * a saved semicolon-separated file and deletion. It covers a device with flow, a device with load
 * only, and a device without readings, which reports no connection.
 */
package usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LecturasTest {

    @BeforeAll
    static void arranco() throws Exception {
        Programa.arranco();
    }

    @AfterAll
    static void paro() {
        Programa.paro();
    }

    static void busco() throws Exception {
        Programa.edt(() -> {
            // From the start of the day three days ago to the start of the day two days ago.
            Web.p4.fechaInicial.setDate(Programa.dia(3));
            Web.p4.fechaFinal.setDate(Programa.dia(2));
            Programa.pulso(Web.p4, "Buscar");
        });
    }

    @Test
    void lecturasInstantaneasMostradasGrabadasYBorradas() throws Exception {
        Programa.ingreso("ana", "ana1");
        Programa.elijoEquipo("3101");
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Lecturas instantaneas");
            Programa.pulso(Web.p4, "Lectura actual");
        });
        // The current reading is written into the text area with one value per line.
        assertTrue(Web.p4.jTextArea1.getText().contains("Caudal: 2.5 l/s\nVoltios bateria: 12.3"));

        busco();
        assertEquals(2, Web.datQinst.size());
        assertEquals("1.5", Web.datQinst.get(0).caudal);
        assertEquals("12.4", Web.datQinst.get(0).volts);
        assertEquals(14, Web.datQinst.get(1).h);
        Programa.edt(() -> Programa.pulso(Web.p4, "Graficar"));
        // RegistrosTest.muestra also disposes the chart, so it does not stay open for later tests.
        assertTrue(RegistrosTest.muestra(PantGrafQinst.class));

        Programa.edt(() -> Programa.pulso(Web.p4, "Grabar"));
        List<String> lineas = Programa.ultimoArchivo("../3101-Toma Norte");
        assertEquals("Fecha y hora;Carga;Caudal l/s;Voltios", lineas.get(0));
        // The saved file uses semicolons as separators and decimal commas.
        assertTrue(lineas.get(lineas.size() - 1).endsWith(";2,5;12,3"));

        Programa.edt(() -> {
            // The end date moves back to the start date, so Borrar works on a narrower range and
            // one of the two readings remains.
            Web.p4.fechaFinal.setDate(Programa.dia(3));
            Programa.pulso(Web.p4, "Borrar");
        });
        busco();
        assertEquals(1, Web.datQinst.size());
    }

    @Test
    void lecturasDeSoloCargaGrabadasTodas() throws Exception {
        Programa.ingreso("luis", "luis1");
        Programa.elijoEquipo("3103");
        Programa.edt(() -> Programa.pulso(Do.pPrin, "Lecturas instantaneas"));
        busco();
        assertEquals(2, Web.datQinst.size());
        Programa.edt(() -> Programa.pulso(Web.p4, "Grabar"));
        List<String> lineas = Programa.ultimoArchivo("../3103-Aforo Este");
        // The header line plus both readings.
        assertEquals(3, lineas.size());
        assertTrue(lineas.get(2).endsWith(";19,0;6,3"));
    }

    @Test
    void unEquipoSinLecturasNoTieneConexion() throws Exception {
        Programa.ingreso("ana", "ana1");
        Programa.elijoEquipo("3102");
        // Clicks on Web.p4 directly, so it relies on that screen having been built earlier in the
        // run.
        Programa.edt(() -> Programa.pulso(Web.p4, "Lectura actual"));
        assertTrue(Web.p4.jTextArea1.getText().startsWith("¡Este equipo no tiene conexion a Internet!"));
    }
}
