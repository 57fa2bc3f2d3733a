/*
 * Covers the volume records screen: searching one day by hour range, the flow and load derived
 * from each record, a chart, saving the whole list or a filtered one, and deletion, for both a
 * flow device and a load-only device. Two tests work on Do.w directly: one computes the load from
 * a flow, and one checks the filtering by minimum separation in depuroDat.
 */
package usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegistrosTest {

    @BeforeAll
    static void arranco() throws Exception {
        Programa.arranco();
    }

    @AfterAll
    static void paro() {
        Programa.paro();
    }

    /** Busca en PantVisDat los registros de hace dos dias, entre esas horas */
    static void busco(String horaIni, String horaFin) throws Exception {
        // Always opens the Registros screen first, then sets the day two days ago as both the
        // start and the end date; the end minute is 00.
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Registros");
            PantVisDat.fechaInicial.setDate(Programa.dia(2));
            PantVisDat.fechaFinal.setDate(Programa.dia(2));
            Web.p2.horaInicial.setSelectedItem(horaIni);
            Web.p2.horaFinal.setSelectedItem(horaFin);
            Web.p2.minFinal.setSelectedItem("00");
            Programa.pulso(Web.p2, "Buscar");
        });
    }

    /** Si se muestra una ventana de esa clase; la cierra */
    static boolean muestra(Class<?> clase) {
        // Disposes every showing window of that class, and returns whether it found at least one.
        boolean hay = false;
        for (Window w : Window.getWindows()) {
            if (clase.isInstance(w) && w.isShowing()) {
                hay = true;
                w.dispose();
            }
        }
        return hay;
    }

    @Test
    void registrosDeVolumenListadosGrabadosYBorrados() throws Exception {
        Programa.ingreso("ana", "ana1");
        Programa.elijoEquipo("3101");
        busco("00", "23");
        assertEquals("Numero de registros descargados: 5", Web.p2.jLblMensajes.getText());
        assertEquals("1.0", Web.dat.get(1).caudal);      //3.7 m3 en 60 minutos
        // 1.0 / 2.5 = 0.4, and 0.4 raised to 1 / 1.5 is about 0.54, which is shown with one
        // decimal as 0.5.
        assertEquals(0.5, Web.dat.get(1).h);              //(1.0 / 2.5) ^ (1 / 1.5)
        assertTrue(Web.p2.jTextArea1.getText().contains("103.7"));
        Programa.edt(() -> Programa.pulso(Web.p2, "Graficar"));
        assertTrue(muestra(PantGraf.class));

        //frecPostUmbral 120: se guardan los registros separados 20 minutos o mas, con su caudal
        Programa.edt(() -> Programa.pulso(Web.p2, "Grabar depurado"));
        List<String> lineas = Programa.ultimoArchivo("../3101-Toma Norte");
        assertEquals("Fecha y hora;minutos;Volumen m3;Caudal l/s;h cm", lineas.get(0));
        assertEquals(6, lineas.size());                   //los 5, una vez cada uno
        // The second record: 60 minutes since the one before, 103.7 m3 and 1.0 l/s.
        assertTrue(lineas.get(2).endsWith(";60;103,7;1,0;0,0"));
        assertTrue(lineas.get(5).endsWith(";60;5,7;1,0;0,0"));

        // The 01 to 02 range selects two records; Borrar deletes them, so three are left in the
        // day.
        busco("01", "02");
        assertEquals("Numero de registros descargados: 2", Web.p2.jLblMensajes.getText());
        Programa.edt(() -> Programa.pulso(Web.p2, "Borrar"));
        busco("00", "23");
        assertEquals("Numero de registros descargados: 3", Web.p2.jLblMensajes.getText());
    }

    @Test
    void registrosDeSoloCargaListadosGrabadosYGraficados() throws Exception {
        Programa.ingreso("luis", "luis1");
        Programa.elijoEquipo("3103");
        busco("00", "23");
        assertEquals("Numero de registros descargados: 3", Web.p2.jLblMensajes.getText());
        // For the load-only device, the second record's load is 25.0.
        assertEquals(25.0, Web.dat.get(1).h);
        Programa.edt(() -> Programa.pulso(Web.p2, "Grabar"));
        assertEquals(4, Programa.ultimoArchivo("../3103-Aforo Este").size());     //el titulo y los 3 registros
        Programa.edt(() -> Programa.pulso(Web.p2, "Graficar"));
        assertTrue(muestra(PantGraf.class));
    }

    @Test
    void cargaCalculadaConElCaudal() {
        // Replaces the shared Do.w with a fresh Wvars, so only the fields set here matter.
        Do.w = new Wvars();
        Do.w.coefA = 2.5;
        Do.w.exponente = 1.5;
        // Same trace as the screen test: (1.0 / 2.5)^(1 / 1.5) is about 0.54, shown as 0.5.
        assertEquals("0.5", Web.calculoH("1.0"));
        // A blank flow gives a load of "0.0".
        assertEquals("0.0", Web.calculoH(" "));
        Do.w.coefA = 0.5;                   //forma cuadratica: 0.5 h2 + h - q = 0
        Do.w.coefB = 1;
        Do.w.exponente = 2.0;
        // The positive root is (-1 + sqrt(1 + 4 * 0.5 * 4)) / (2 * 0.5) = (-1 + 3) / 1 = 2.
        assertEquals("2.0", Web.calculoH("4"));
    }

    @Test
    void depuradoConservaRegistrosSeparadosAlMenosFrecPostUmbral() {
        Do.w = new Wvars();
        // Counted in units of 10 seconds: 120 * 10 s = 1200 s = 20 minutes.
        Do.w.frecPostUmbral = 120;          //20 minutos
        ArrayList<Dati> dat = new ArrayList<>();
        // The FechaHora text has two digits each for year, month, day, hour and minute; the output
        // shows day/month/year.
        dat.add(new Dati(new FechaHora("2612080000"), "10"));
        dat.add(new Dati(new FechaHora("2612080010"), "11"));
        dat.add(new Dati(new FechaHora("2612080030"), "13.5"));
        dat.add(new Dati(new FechaHora("2612080040"), "14"));
        dat.add(new Dati(new FechaHora("2612080100"), "17.1"));
        // Each returned line is tab-separated: date and time, minutes since the previous kept
        // record, volume, flow and load.
        String[] lineas = Do.depuroDat(dat);
        assertEquals(3, lineas.length);                   //00:00 y 00:30 a menos de 20 minutos del siguiente guardado
        // The first kept line has 0 minutes.
        assertTrue(lineas[0].startsWith("08/12/26 00:10\t0\t11"));
        // 14 - 11 = 3 m3 in 30 minutes is 3000 l / 1800 s, about 1.67 l/s, shown as 1.6.
        assertEquals("08/12/26 00:40\t30\t14\t1.6\t0.0", lineas[1]);     //desde 00:10
        // 17.1 - 14 = 3.1 m3 in 20 minutes is 3100 l / 1200 s, about 2.58 l/s, shown as 2.5.
        assertEquals("08/12/26 01:00\t20\t17.1\t2.5\t0.0", lineas[2]);
    }
}
