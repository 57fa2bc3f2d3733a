/*
 * Checks that starting through Usuario.main builds a new login screen and links the shared
 * objects: Do and Do.mde must hold the same sensor instances, and Do.w and Web.pEspere must be
 * set. Also checks that Sensor computes its line from the low and high byte pairs of the memory in
 * use, including the zero-slope cases.
 */
package usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InicioTest {

    @BeforeAll
    static void arranco() throws Exception {
        Programa.arranco();
    }

    @AfterAll
    static void paro() {
        Programa.paro();
    }

    @Test
    void elInicioArmaSusPartesYMuestraElIngreso() throws Exception {
        PantIngreso anterior = Do.p1;
        Usuario.main(new String[0]);
        // Waits for a login screen other than the one arranco created, then disposes the old one.
        Programa.espero(() -> Do.p1 != anterior && Do.p1.isShowing());
        assertTrue(Do.p1.isShowing());
        anterior.dispose();
        assertSame(Do.s1, Do.mde.s1);
        assertSame(Do.s2, Do.mde.s2);
        assertTrue(Do.w != null && Web.pEspere != null);
    }

    @Test
    void rectaDelSensorEnLaMemoriaEnUso() {
        Sensor s = new Sensor();
        s.difCm = 30;
        // 400 = 144 + 256 * 1; as a Java byte, 144 is stored as a negative value.
        s.mem0PtoADigL = (byte) 144;        //A = 400
        s.mem0PtoADigH = 1;
        s.mem0PtoBDigL = (byte) 232;        //B = 1000
        s.mem0PtoBDigH = 3;
        s.mem0Pto0DigL = 44;                //0 = 300
        s.mem0Pto0DigH = 1;
        s.calculoCoefRecta();
        assertEquals(0.05, s.coefH, 1e-9);
        assertEquals(-15, s.ordenadaH, 1e-9);

        s.memEnUso = 2;
        // The high byte of A stays 0, so A = 200, B = 32 + 3 * 256 = 800 and 0 = 100. The slope is
        // 30 / 600 = 0.05 and the ordinate is -0.05 * 100 = -5. dig masks each byte with 0xFF, so
        // the negative byte counts as 200.
        s.mem2PtoADigL = (byte) 200;        //A = 200, B = 800, 0 = 100: los bytes altos de 128 a 255 cuentan
        s.mem2PtoBDigL = (byte) 32;
        s.mem2PtoBDigH = 3;
        s.mem2Pto0DigL = 100;
        s.calculoCoefRecta();
        assertEquals(0.05, s.coefH, 1e-9);
        assertEquals(-5, s.ordenadaH, 1e-9);

        // B now also equals 200, so both coefficients become 0.
        s.mem2PtoBDigL = (byte) 200;        //B == A: sin division por 0
        s.mem2PtoBDigH = 0;
        s.calculoCoefRecta();
        assertEquals(0, s.coefH);
        // A memory outside 0 to 2 zeroes both coefficients and returns.
        s.memEnUso = 5;
        s.calculoCoefRecta();
        assertEquals(0, s.ordenadaH);
    }
}
