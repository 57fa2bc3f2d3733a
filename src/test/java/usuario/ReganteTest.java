/*
 * Manages regantes as the system administrator, who logs in once for the whole class: adding,
 * changing and deleting a regante, assigning a device and saving the list to a file, and billing a
 * regante. Changes go to the shared stub server, so one test can see data that another test
 * changed.
 */
package usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReganteTest {

    @BeforeAll
    static void arranco() throws Exception {
        Programa.arranco();
        // Logged in once; every test starts from the administrator's main screen.
        Programa.ingreso("admin", "riego1");
    }

    @AfterAll
    static void paro() {
        Programa.paro();
    }

    static List<String> nombres() {
        // Web.regantes can be longer than the list; only its first numRegantes entries are live.
        return Arrays.stream(Web.regantes, 0, Web.numRegantes).map(r -> r.regNombre).toList();
    }

    static void elijo(String nombre) {
        // Selects by the displayed name, which must match exactly.
        Web.p7.jCBoxRegantes.setSelectedItem(nombre);
    }

    @Test
    void altaModificacionYBajaDeUnRegante() throws Exception {
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Regantes");
            Programa.pulso(Web.p7, "Nuevo");
            Web.p7.jTxtNombreRegante.setText("Beto");
            Web.p7.jTxtEmail.setText("beto@prueba.example");
            Web.p7.jTxtUsuario.setText("beto");
            Web.p7.jTxtClave.setText("beto1");
            Programa.pulso(Web.p7, "Alta");
        });
        // The list comes back ordered by name, with Beto between Ana and Luis.
        assertEquals(List.of("Ana", "Beto", "Luis", "Olga"), nombres());
        Programa.edt(() -> {
            elijo("Beto");
            // Passing through the billing screen reloads the regantes, to check that Modificar
            // still acts on the chosen one afterwards.
            Programa.pulso(Do.pPrin, "Facturacion sistema");       //vuelve a cargar los regantes
            Programa.pulso(Web.p9, "Calcular");
            Web.p7.jTxtEmail.setText("beto@otro.example");
            Programa.pulso(Web.p7, "Modificar");
        });
        // Beto sits at index 1 after the reload.
        assertEquals("beto@otro.example", Web.regantes[1].regEmail);
        Programa.edt(() -> {
            elijo("Beto");
            Programa.pulso(Web.p7, "Baja");
            elijo("Ana");
            // Ana cannot be deleted; the answered dialog's text is collected in Programa.mensajes.
            Programa.pulso(Web.p7, "Baja");
        });
        assertEquals(List.of("Ana", "Luis", "Olga"), nombres());
        assertTrue(Programa.mensajes.stream().anyMatch(m -> m.startsWith("Este Regante no puede ser borrado")));
    }

    @Test
    void unEquipoReasignadoApareceEnElOtroRegante() throws Exception {
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Regantes");
            elijo("Olga");
            Web.p7.jCBoxEquiposSist.setSelectedItem("3102 - Compuerta Sur");
            Programa.pulso(Web.p7, "Asignar equipo");
        });
        // The label counts Olga's devices, and the first row of eq2Tot holds the serial of the
        // device just assigned.
        assertEquals("Equipos asignados: 1", Web.p7.jLabEquiposReg.getText());
        assertEquals("3102", Web.eq2Tot[0][0]);
        Programa.edt(() -> Programa.pulso(Web.p7, "Grabar archivo"));
        String archivo = String.join("\n", Programa.ultimoArchivo("../Regantes"));
        // The file lists each regante with one indented line per device, giving its area and
        // whether it is billed.
        assertTrue(archivo.contains("REGANTE: Olga\n    3102  Compuerta Sur  Sup ha: 8.0  Se factura: No"));

        //Grabar archivo pasa por todos los regantes: Modificar sigue cambiando el elegido
        Programa.edt(() -> {
            elijo("Luis");
            Programa.pulso(Web.p7, "Grabar archivo");
            Web.p7.jTxtTelefonoReg.setText("261 1234");
            // The phone must go to Luis, the regante chosen before Grabar archivo.
            Programa.pulso(Web.p7, "Modificar");
        });
        // Leaving Ana out gives Luis and then Olga; Olga keeps her phone 777.
        assertEquals(List.of("261 1234", "777"), Arrays.stream(Web.regantes, 0, Web.numRegantes)
                .filter(r -> !r.regNombre.equals("Ana")).map(r -> r.regTel).toList());
    }

    @Test
    void facturacionDeUnReganteConElContadorVueltoACero() throws Exception {
        Programa.edt(() -> {
            Programa.pulso(Do.pPrin, "Facturacion regante");
            // Sets every date chooser in the billing window to two days ago.
            Programa.fechas(Web.p8, Programa.dia(2));
            Web.p8.jCBoxRegantes.setSelectedItem("Ana");
            Programa.pulso(Web.p8, "Buscar");
        });
        assertEquals("14.6", Web.p8.jLabVolPeriodo.getText());        //10.9 + 3.7: 3102 no se factura
        // The counter reset was reported in a dialog that Programa answered.
        assertTrue(Programa.mensajes.stream().anyMatch(m -> m.contains("volumen menor al registro anterior")));
        Programa.edt(() -> Programa.pulso(Web.p8, "Grabar archivo"));
        // The invoice is the newest .csv file in Ana's folder, written with decimal commas.
        List<String> csv = Programa.ultimoArchivo("../Facturas/Ana", ".csv");
        assertTrue(csv.contains("Ana;3101;Toma Norte;14,6;10,0;1,5"));
        assertFalse(String.join("", csv).contains("3102"));

        Programa.edt(() -> {
            Web.p8.jCBoxRegantes.setSelectedIndex(0);          //"Seleccione un Regante": sin regante no se busca
            // This only checks that Buscar with no regante chosen finishes without an exception on
            // the event thread.
            Programa.pulso(Web.p8, "Buscar");
        });
    }
}
