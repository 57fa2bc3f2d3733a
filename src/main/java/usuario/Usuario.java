/*
 * Starts the program. It picks the Nimbus look and feel when installed, then builds the shared
 * Wvars, two Sensor objects and the Mde that receives them. It then opens PantIngreso on the event
 * thread, right after creating the shared TicTac wait window.
 */
package usuario;

/**
 * Inicio del programa: Acequia Innova - Control Remoto de Equipos
 */
public class Usuario {

    public static String version = "1.2";

    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            // Failure is only logged; startup continues with the default look and feel.
            java.util.logging.Logger.getLogger(Usuario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        System.out.println("Acequia Innova - Control Remoto de Equipos  V:" + version);
        Do.w = new Wvars();
        Do.s1 = new Sensor();
        Do.s2 = new Sensor();
        // Both sensors must exist before Mde, which receives them.
        Do.mde = new Mde(Do.s1, Do.s2);
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                Web.pEspere = new TicTac();
                Do.p1 = new PantIngreso();
                Do.p1.setVisible(true);
            }
        });
    }
}
