/*
 * Covers login and personal data. A wrong password and an unreachable server each leave no main
 * screen and put an error on the login screen. The system administrator sees his data,
 * subadministrators and devices, and saves changes; a subadministrator keeps his parent when he
 * saves. A regante sees his data and a device's last record, saves, verifies a parent code and
 * changes his password. Failures are forced by pointing the "servidor" system property at a port
 * with no listener and then restoring it.
 */
package usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IngresoTest {

    @BeforeAll
    static void arranco() throws Exception {
        Programa.arranco();
    }

    @AfterAll
    static void paro() {
        Programa.paro();
    }

    @Test
    void unaClaveErroneaNoIngresa() throws Exception {
        Programa.ingreso("ana", "mala");
        // Do.pPrin stays null because Programa.ingreso disposes and clears the main screen before
        // it clicks Ingresar, and a failed login creates no new one.
        assertNull(Do.pPrin);
        assertEquals("ERROR: Usuario/clave no existen", Do.p1.jLabComentarios1.getText());

        String servidor = System.getProperty("servidor");
        // On the loopback address, port 1 normally has no listener, so the connection is refused
        // at once instead of waiting for a timeout.
        System.setProperty("servidor", "http://127.0.0.1:1/misPhp/");     //nadie escucha
        Programa.ingreso("ana", "ana1");
        // Restored straight after the attempt so that later logins reach the stub server again.
        System.setProperty("servidor", servidor);
        assertNull(Do.pPrin);
        assertEquals("ERROR: Sin Respuesta de la BD", Do.p1.jLabComentarios1.getText());
    }

    @Test
    void elAdministradorVeYActualizaSusDatos() throws Exception {
        Programa.ingreso("admin", "riego1");
        // After a successful login the main screen is showing and the login screen is hidden.
        assertTrue(Web.isAdminSist && Do.pPrin.isShowing() && !Do.p1.isShowing());
        assertEquals("Comunidad Prueba", Do.pPrin.jTxtAdm1Nombre.getText());
        assertEquals("riego1", Do.pPrin.jLabAdm1Clave.getText());
        assertEquals("Sector Dos", Do.pPrin.jListSubAdmins.getModel().getElementAt(0));
        // The prompt item comes first, which is why Programa.elijoEquipo selects index j + 1.
        assertEquals(5, Do.pPrin.jCBoxEquipos.getItemCount());        //"Seleccione un Equipo" y los 4 del sistema
        // Logging in writes the user name as the first line of usuKey.txt.
        assertEquals("admin", Files.readAllLines(Paths.get("../archivos/usuKey.txt")).get(0));
        Set<PosixFilePermission> permisos = Files.getPosixFilePermissions(Paths.get("../archivos/usuKey.txt"));
        // The file must not be readable by group or others; getPosixFilePermissions throws on a
        // file system without POSIX attributes.
        assertFalse(permisos.contains(PosixFilePermission.GROUP_READ) || permisos.contains(PosixFilePermission.OTHERS_READ));
        Programa.edt(() -> {
            Do.pPrin.jTxtAdm1Direccion.setText("riego@sur.example");
            Programa.pulso(Do.pPrin, "Grabar datos");
        });
        // Reads the administrator back from the web by number, to prove the address was stored and
        // not only shown.
        Web.llenoDatosAdm1(Web.titNum);
        assertEquals("riego@sur.example", Web.titEmail);

        //un subadministrador que graba sus datos conserva a su titular
        Programa.ingreso("sub", "sub2");
        Programa.edt(() -> Programa.pulso(Do.pPrin, "Grabar datos"));
        // Administrator 2 is reloaded from the web, and his parent number must still be 1 after he
        // saved.
        assertTrue(Web.obtengoAdmin(2));
        assertEquals(1, Web.titNumPadre);
    }

    @Test
    void elReganteVeSusDatosYElUltimoRegistroDeUnEquipo() throws Exception {
        Programa.ingreso("luis", "luis1");
        assertFalse(Web.isAdminSist);
        assertEquals("Comunidad Prueba", Do.pPrin.jLabAdm1NomPadre.getText());
        assertEquals("luis", Do.pPrin.jLabAdm1Usu.getText());
        Programa.elijoEquipo("3104");
        assertEquals("3104", Do.pPrin.jLabEquipoActual.getText());
        // Volume and flow of device 3104's last record, as shown on the main screen.
        assertEquals("1007.2", Do.pPrin.jLabVol.getText());
        assertEquals("1.0", Do.pPrin.jLabCaudal.getText());

        //sus datos van a su propio numero, sin cambiar su titular
        Programa.edt(() -> {
            Do.pPrin.jTxtAdm1TelContacto.setText("261 9999");
            Programa.pulso(Do.pPrin, "Grabar datos");
        });
        assertEquals("Datos actualizados", Do.pPrin.jLabMensajes.getText());
        // Reading his data back shows the new phone and an unchanged parent id of 1.
        Web.llenoDatosUsuario1();
        assertEquals("261 9999", Web.usuTelCto);
        assertEquals("1", Web.usuTitularIdTitular);

        Programa.edt(() -> {
            Do.pPrin.jTxtAdm1NumPadre.setText("2");
            // Verificar looks the parent up by code and shows its name; for an unknown code it
            // shows a message instead.
            Programa.pulso(Do.pPrin, "Verificar");
        });
        assertEquals("Sector Dos", Do.pPrin.jLabAdm1NomPadre.getText());
        Programa.edt(() -> {
            Do.pPrin.jTxtAdm1NumPadre.setText("99");
            Programa.pulso(Do.pPrin, "Verificar");
        });
        assertEquals("No existe ese codigo de padre", Do.pPrin.jLabMensajes.getText());

        String servidor = System.getProperty("servidor");
        System.setProperty("servidor", "http://127.0.0.1:1/misPhp/");     //sin respuesta no se da por grabado
        Programa.edt(() -> Programa.pulso(Do.pPrin, "Grabar datos"));
        String grabado = Do.pPrin.jLabMensajes.getText();
        // Both clicks run while the server is unreachable, and each must report an error rather
        // than success.
        Programa.edt(() -> Programa.pulso(Do.pPrin, "Cambiar clave"));
        // Restored before the assertions, so a failing assertion cannot leave later tests pointing
        // at the dead port.
        System.setProperty("servidor", servidor);      //antes de comprobar: las pruebas siguientes usan el servidor
        assertEquals("ERROR: no se actualizaron los datos", grabado);
        assertEquals("ERROR: no se actualizo la clave", Do.pPrin.jLabMensajes.getText());

        Programa.edt(() -> {
            // & and + are separators in URL-encoded form data, so the whole password reaches the
            // server only if the value is encoded.
            Do.pPrin.jPassClaveNueva.setText("nueva&1+2");
            Programa.pulso(Do.pPrin, "Cambiar clave");
        });
        // A login with only the part before & must fail, which shows the stored password was not
        // cut there.
        Programa.ingreso("luis", "nueva");                 //el & no corta la clave
        assertNull(Do.pPrin);
        Programa.ingreso("luis", "nueva&1+2");
        assertEquals("luis", Web.usuNombre);
        assertTrue(Do.pPrin.isShowing());
    }
}
