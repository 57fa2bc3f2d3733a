/*
 * Drives the configuration screens against the stub server that Programa starts. The first test
 * logs in, picks device 3101, edits variables in the PantEditDatos table, sends them, and then
 * checks what is reread from the web, what is noted and what is saved. The second test sets sensor
 * points on Do.w and checks the computed zero. The third writes Do.w into the eeprom entries and
 * reads them back into a fresh Wvars. All tests share the static program state in Do and Web, so
 * the two screen tests log in and choose their device themselves.
 */
package usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfiguracionTest {

    @BeforeAll
    static void arranco() throws Exception {
        // Programa.arranco starts a new stub server for each class, but it launches the program
        // only once, so later classes reuse the same windows.
        Programa.arranco();
    }

    @AfterAll
    static void paro() {
        // Stops only this class's server process; the program's windows stay open for the next
        // class.
        Programa.paro();
    }

    /** Edita en la tabla de PantEditDatos el valor de esa variable */
    static void edito(String variable, String valor) {
        // Scans every row, so a name that appears in several rows is edited in each of them, and
        // an unknown name changes nothing.
        for (int j = 0; j < Web.p6.jTablaVars.getRowCount(); j++) {
            if (Web.p6.jTablaVars.getValueAt(j, 0).equals(variable)) {
                // Column 0 holds the variable name and column 1 the editable value.
                Web.p6.jTablaVars.setValueAt(valor, j, 1);
            }
        }
    }

    @Test
    void losCambiosDeConfiguracionLleganALaWebYQuedanAnotados() throws Exception {
        Programa.ingreso("admin", "riego1");
        Programa.elijoEquipo("3101");
        assertEquals("-33.12", Do.w.coordX);
        // Traced: 30 cm over 1000 - 400 = 600 digital units gives 0.05 cm per unit, and point 0 at
        // 300 gives -0.05 * 300 = -15.
        assertEquals(0.05, Do.s1.coefH, 1e-9);            //30 cm entre A = 400 y B = 1000
        assertEquals(-15, Do.s1.ordenadaH, 1e-9);         //punto 0 = 300
        assertEquals(0.1, Do.s2.coefH, 1e-9);             //el sensor 2 con sus 60 cm entre A y B
        assertEquals(-30, Do.s2.ordenadaH, 1e-9);
        // All the clicks run in one invokeAndWait, so the edits and the send happen in order on
        // the event thread before the assertions read the results.
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Configuracion");
            edito("frecPostUmbral", "240");
            edito("nomEquipo", "NorteX");
            edito("reloj", "uno");                         //no es un entero: no se acepta
            Programa.pulso(Web.p6, "Enviar a la Web");
        });
        assertEquals("1", Do.pPrin.jLabCodModificado.getText());
        assertEquals(240, Do.w.frecPostUmbral);           //releido de la Web
        assertEquals("NorteX", Do.w.nomEquipo);
        // The rejected text leaves reloj at 0 after the values are reread.
        assertEquals(0, Do.w.reloj);
        assertEquals("1", Do.w.modificado);
        // A second send with no pending edits reports zero updated variables.
        Programa.edt(() -> Programa.pulso(Web.p6, "Enviar a la Web"));      //sin cambios no se envia ni se anota nada
        assertEquals("Actualizadas 0 variables de un total de 0", Web.p6.jLblMensajes.getText());

        Programa.edt(() -> Programa.pulso(Do.pPrin, "Notas"));
        Programa.edt(() -> Programa.pulso(Web.p3, "Buscar"));
        String notas = Web.p3.jTextArea1.getText();
        // Splitting with limit -1 gives exactly two pieces only when the text occurs once, so this
        // proves the empty second send added no duplicate note.
        assertEquals(2, notas.split("Nombre Var: frecPostUmbral_L   Valor anterior: 120   Nuevo Valor: 240", -1).length);  //anotado una vez
        // The name change is noted per eeprom variable, here nomEquipo_5, and not as the whole
        // text that was entered.
        assertTrue(notas.contains("Nombre Var: nomEquipo_5   Valor anterior: 32   Nuevo Valor: 88"));
        assertTrue(notas.contains("Usuario ordenante: Comunidad Prueba"));
        Programa.edt(() -> Programa.pulso(Web.p3, "Grabar"));
        // The notes shown, trimmed of their surrounding whitespace, must appear in the newest file
        // saved in the ../3101 folder.
        assertTrue(String.join("\n", Programa.ultimoArchivo("../3101")).contains(notas.trim()));
    }

    @Test
    void ceroDelSensorPorSusPuntos() throws Exception {
        Do.w.s2m1DigA = 400;
        Do.w.s2m1DigB = 1000;
        Do.w.s2DifPtos = 30;
        Do.w.s2PtoBajoCm = 5;
        Programa.edt(() -> Do.calculoCero(2));
        // Traced: 600 units over 30 cm is 20 units per cm, and a low point 5 cm below A gives 400
        // - 5 * 20 = 300.
        assertEquals(300, Do.w.s2m1DigC);                 //20 digitos por cm, 5 cm por debajo de A
        Do.w.s2PtoBajoCm = 0;
        // The two-argument form is called here with memory 1; with the low point at 0 cm, the zero
        // equals A, which is 400.
        Programa.edt(() -> Do.calculoCero(2, 1));
        assertEquals(400, Do.w.s2m1DigC);
    }

    @Test
    void laConfiguracionSeDesarmaYSeRearmaIgual() throws Exception {
        Programa.ingreso("admin", "riego1");
        Programa.elijoEquipo("3104");
        Do.w.desfase = -300;
        Do.w.baseA = 2000;
        Do.w.coefA = -2.0;
        Do.w.baseIndep = 500;
        Do.w.termIndep = -0.5;
        Do.w.s1m2DigB = 40000;
        // Negative values and a large digital value are written from Do.w into each eeprom entry's
        // valor2.
        Do.mde.cargoLosValor2enEeprom(Do.w);
        for (VarsDb v : Do.mde.eeprom) {
            // A valor2 that starts with a space (code point 32) marks an unmodified entry, since
            // VarsDb starts it as " ". Only modified entries are copied into valor, as if the web
            // had stored them.
            if (v.valor2.codePointAt(0) != 32) {
                v.valor = v.valor2;
            }
        }
        // A fresh Wvars, so each asserted field can only come from the eeprom entries.
        Wvars w = new Wvars();
        Do.mde.cargoVarsDb_W(w);
        assertEquals(-300, w.desfase);
        assertEquals(-2.0, w.coefA);
        // The test never set divA, exponente or descripcion, so these check that values already
        // held for device 3104 also survive the round trip.
        assertEquals(1000, w.divA);
        assertEquals(-0.5, w.termIndep);
        assertEquals(1.5, w.exponente);
        assertEquals(40000, w.s1m2DigB);
        assertEquals("Toma Oeste", w.descripcion);
    }
}
