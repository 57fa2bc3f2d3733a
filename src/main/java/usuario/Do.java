package usuario;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * All state is static, so every screen shares one copy.
 */
public class Do {

    public static int indiceCombos = 0;
    public static FechaHora fechaHora;
    public static FechaHora horaAl;
    public static int hayError;
    public static Wvars w;
    public static MedInst[] arrayMedInsts;
    public static Vector<MedInst> vector;
    public static Sensor s1;
    public static Sensor s2;
    public static boolean band1;
    public static long prin;
    public static boolean subirTodos;
    public static boolean borroVars;
    private static final long tamMaxArchVarTrab = 63800L;
    public static boolean heGrabadoVarTrab;
    public static boolean existeEquipoEnBD;
    public static Mde mde;
    public static boolean hayModificado;
    public static double cargaP3;
    public static boolean seGraba = false;
    public static PantIngreso p1;
    public static PantPrin pPrin;
    public static PantVisDat pVisDat;
    public static PantEditDatos pEdiDat;
    public static boolean esDurcas;
    public static boolean encontreEquiposAdm = false;
    public static boolean encontreEquiposUsu = false;
    public static MedInst[] arrayDepurado;
    private static double volt;
    private static String aviso;
    private static FechaHora fechaLectura;
    private static Object fL;
    private static long horasHoy;
    private static long horasLec;
    private static int numHoras;
    public static MedInst mI = null;

    /**
     * Busco la posicion de un equipo en el ArrayList segun el numero de serie
     * enviado por parametro
     *
     * @param al
     * @param serie
     * @return la posicion buscada o -1 si no lo encuentra o se ha recibido de
     * parametro un ArrayList con valor nulo
     */
    public static int buscoPosSerie(ArrayList<Areas> al, String serie) {
        System.out.println("Entro a Do.buscoPosSerie con serie: " + serie);
        int j;
        int retorno = -1;
        if (al == null) {
            System.out.println("la ArrayList recibida es NULL");
            return retorno;
        }
        for (j = 0; j < al.size(); j++) {
            // Matches when the stored serial contains the searched text. The first match wins, and
            // setting j ends the loop.
            if (al.get(j).serie.contains(serie)) {
                retorno = j;
                j = al.size();
            }
        }
        return retorno;
    }

    /**
     * Controla que la hora y los minutos recibidos como texto sean validos
     *
     * @param hora
     * @param min
     * @return
     */
    public static boolean controloHoraMin(String hora, String min) {
        boolean r = false;
        // Each check may show a dialog. Because of &&, minutes are not checked when the hour
        // fails.
        if (controloHora(hora) && controloMin(min)) {
            r = true;
        }
        return r;
    }

    public static boolean controloHora(String hr) {
        boolean r = false;
        // hr must not be null, since its length is read before parsing.
        System.out.println("Cadena recibida por controloHora: " + hr + "\rLongitud de cadena: " + hr.length());
        // esEntero shows its own dialog on non-numeric input, so only an out-of-range value gets a
        // message here. Valid hours are 0 to 23 inclusive.
        if (esEntero(hr)) {
            r = true;
            int h = Integer.parseInt(hr);
            if (h < 0 || h > 23) {
                JOptionPane.showMessageDialog(null, "¡El valor de la hora debe ser entre 0 y 23!",
                        "ERROR", JOptionPane.PLAIN_MESSAGE);
                r = false;
            }
        }
        return r;
    }

    public static boolean controloMin(String min) {
        boolean r = false;
        if (esEntero(min)) {
            r = true;
            int h = Integer.parseInt(min);
            if (h < 0 || h > 59) {
                JOptionPane.showMessageDialog(null, "¡El valor de los minutos debe ser entre 0 y 59!",
                        "ERROR", JOptionPane.PLAIN_MESSAGE);
                r = false;
            }
        }
        return r;
    }

    /**
     * Este método comprueba que una cadena es un entero
     *
     * @param s La cadena que se desee controlar
     * @return true si la cadena es entera y false en caso contrario
     */
    public static boolean esEntero(String s) {
        System.out.println("Entro a esEntero");
        boolean resp;
        try {
            resp = true;
            // No trimming, so " 5" fails. Integer.parseInt throws NumberFormatException on null
            // too, so null returns false with the dialog.
            Integer.parseInt(s);
        } catch (NumberFormatException eNum) {
            JOptionPane.showMessageDialog(null, "¡El valor debe ser numerico!", "ERROR",
                    JOptionPane.PLAIN_MESSAGE);
            System.out.println("Error en esEntero: " + eNum.getMessage());
            System.out.println("Cadena recibida: " + s);
            resp = false;
        }
        return resp;
    }

    /**
     * Este método comprueba que una cadena es un Double
     *
     * @param s La cadena que se desee controlar
     * @return true si la cadena es Double y false en caso contrario
     */
    public static boolean esDouble(String s) {
        boolean resp;
        try {
            resp = true;
            // The input is trimmed. Double.parseDouble also accepts forms such as "1e3", "NaN" and
            // "Infinity". A null s throws NullPointerException, which is not caught here.
            Double.valueOf(Double.parseDouble(s.trim()));
        } catch (NumberFormatException eNum) {
            JOptionPane.showMessageDialog(null, "¡El valor debe ser numerico tipo Double!", "ERROR",
                    JOptionPane.PLAIN_MESSAGE);
            resp = false;
        }
        return resp;
    }

    public static void cargoValoresTablaSistema() {
        System.out.println("\nEntro a Do.cargoValoresTablaSistema()");
        MedInst mIns = null;
        System.out.println("Numero de equipos encontrados: " + Web.equip.length);
        arrayMedInsts = new MedInst[Web.equip.length];
        int i = 0;
        // Web.eq must hold serials in row 0 and descriptions in row 1 for at least
        // Web.equip.length columns. Equipment with no current reading is skipped, and the rest are
        // packed to the front.
        for (int j = 0; j < Web.equip.length; j++) {
            mIns = Web.camposLecturaActual(Web.eq[0][j]); //El numero de serie del equipo
            if (mIns != null) {
                mIns.setDescripcion(Web.eq[1][j]);        //La descripcion del equipo
                arrayMedInsts[i] = mIns;
                i++;
            }
        }
        i = 0;
        for (MedInst arrayMedInst : arrayMedInsts) {
            if (arrayMedInst != null) {
                i++;
            }
        }
        System.out.println("Nro de equipos en el vector: " + i);
        // Copies only the non-null entries, so the table gets an array with no gaps.
        arrayDepurado = new MedInst[i];
        i = 0;
        for (int j = 0; j < arrayMedInsts.length; j++) {
            if (arrayMedInsts[j] != null) {
                mIns = arrayMedInsts[j];
                arrayDepurado[i] = mIns;
                i++;
            }
        }
        Web.p5.cargoTabla(arrayDepurado);
    }

    /**
     * Este metodo controla que horas han pasado desde la ultima lectura de un
     * equipo
     *
     * @param mI
     * @return
     */
    public static boolean controloHorasLecturas(MedInst mI) {
        boolean alarmaHoras = false;
        //Parseo la fecha de la ultima lectura
        fechaLectura = new FechaHora();
        fechaLectura = new FechaHora(FechaHora.sacoBarras2(mI.getFecha()));

        //Parseo la fecha de hoy
        Date hoy = new Date();
        SimpleDateFormat dt1 = new SimpleDateFormat("yyMMddHHmmss");
        String ahora = dt1.format(hoy);
        fechaHora = new FechaHora(ahora);
        //Calculo tiempo en horas (2K) transcurrido hasta hoy
        horasHoy = fechaHora.getHoras2K();
        System.out.println("Fecha hoy: " + fechaHora.toString());
        System.out.println("Horas desde el inicio hasta hoy: " + horasHoy);
        //Calculo tiempo en horas (2K) transcurrido hasta la ultima lectura
        horasLec = fechaLectura.getHoras2K();
        System.out.println("Fecha lectura: " + fechaLectura.toString());
        System.out.println("Horas desde el inicio hasta fechaLectura: " + horasLec);
        numHoras = (int) (horasHoy - horasLec);
        System.out.println("Horas transcurridas desde la ultima lectura del equipo: " + mI.getDescripcion() + "  " + numHoras + " horas");
        // Whole hours between the last reading and now. Only more than 24 raises the alarm;
        // exactly 24 does not. A reading in the future gives a negative count and no alarm. The
        // times stay in the static fields afterwards.
        if (numHoras > 24) {
            alarmaHoras = true;
        }
        return alarmaHoras;
    }

    /**
     * Este metodo controla el nivel de voltios desde la ultima lectura de un
     * equipo
     *
     * @param mI
     * @return
     */
    public static boolean controloVoltios(MedInst mI) {
        volt = Double.parseDouble(mI.getVoltios());
        int codigo = 2;
        boolean alarmaVoltios = false;
        //Preparo el aviso por el bajo nivel de voltaje
        if (volt <= 6.19) //Si el voltaje es bajo emito el aviso correspondiente
        {
            aviso = "Voltaje muy BAJO en la ultima lectura del equipo: " + mI.getDescripcion();
            alarmaVoltios = true;
        }
        return alarmaVoltios;
    }

    /**
     * Calcula el valor digital correspondiente al cero del sensor en sus tres
     * memorias
     *
     * @param sensor el numero de sensor (1 o 2)
     */
    public static void calculoCero(int sensor) {
        calculoCero(sensor, 0);
        calculoCero(sensor, 1);
        calculoCero(sensor, 2);
    }

    public static void calculoCero(int sensor, int mem) {
        double coef = 0;
        int cero = 0;
        int c;
        if (sensor == 1) {
            switch (mem) {
                case 0:
                    if (w.s1PtoBajoCm > 0) {
                        // Slope in digital units per unit of distance between the two calibration
                        // points, truncated toward zero to four decimals. The zero is then
                        // extrapolated back from point A. With DigB 1500, DigA 1000, DifPtos 30
                        // and PtoBajoCm 20: coef 16.6666, times 20 is 333.33, so C = 1000 - 333 =
                        // 667.
                        coef = (double) (w.s1m0DigB - w.s1m0DigA) / w.s1DifPtos;
                        c = (int) (coef * 10000);
                        coef = c / 10000.;
                        w.s1m0DigC = w.s1m0DigA - (int) (coef * w.s1PtoBajoCm);
                        cero = w.s1m0DigC;
                    } else {
                        // With no low point set, the zero is point A itself, and the message shows
                        // coef and cero as 0.
                        w.s1m0DigC = w.s1m0DigA;
                    }
                    break;
                case 1:
                    if (w.s1PtoBajoCm > 0) {
                        coef = (double) (w.s1m1DigB - w.s1m1DigA) / w.s1DifPtos;
                        c = (int) (coef * 10000);
                        coef = c / 10000.;
                        w.s1m1DigC = w.s1m1DigA - (int) (coef * w.s1PtoBajoCm);
                        cero = w.s1m1DigC;
                    } else {
                        w.s1m1DigC = w.s1m1DigA;
                    }
                    break;
                case 2:
                    if (w.s1PtoBajoCm > 0) {
                        coef = (double) (w.s1m2DigB - w.s1m2DigA) / w.s1DifPtos;
                        c = (int) (coef * 10000);
                        coef = c / 10000.;
                        w.s1m2DigC = w.s1m2DigA - (int) (coef * w.s1PtoBajoCm);
                        cero = w.s1m2DigC;
                    } else {
                        w.s1m2DigC = w.s1m2DigA;
                    }
                    break;
            }
        } else if (sensor == 2) {
            switch (mem) {
                case 0:
                    if (w.s2PtoBajoCm > 0) {
                        coef = (double) (w.s2m0DigB - w.s2m0DigA) / w.s2DifPtos;
                        c = (int) (coef * 10000);
                        coef = c / 10000.;
                        w.s2m0DigC = w.s2m0DigA - (int) (coef * w.s2PtoBajoCm);
                        cero = w.s2m0DigC;
                    } else {
                        w.s2m0DigC = w.s2m0DigA;
                    }
                    break;
                case 1:
                    if (w.s2PtoBajoCm > 0) {
                        coef = (double) (w.s2m1DigB - w.s2m1DigA) / w.s2DifPtos;
                        c = (int) (coef * 10000);
                        coef = c / 10000.;
                        w.s2m1DigC = w.s2m1DigA - (int) (coef * w.s2PtoBajoCm);
                        cero = w.s2m1DigC;
                    } else {
                        w.s2m1DigC = w.s2m1DigA;
                    }
                    break;
                case 2:
                    if (w.s2PtoBajoCm > 0) {
                        coef = (double) (w.s2m2DigB - w.s2m2DigA) / w.s2DifPtos;
                        c = (int) (coef * 10000);
                        coef = c / 10000.;
                        w.s2m2DigC = w.s2m2DigA - (int) (coef * w.s2PtoBajoCm);
                        cero = w.s2m2DigC;
                    } else {
                        w.s2m2DigC = w.s2m2DigA;
                    }
                    break;
            }
        }
        // Shown on every call, so calculoCero(sensor) opens three dialogs. A sensor other than 1
        // or 2, or a memory outside 0 to 2, changes nothing and still shows zeros.
        Do.mensajeEmergente("Sensor: " + sensor + "  Memoria: " + mem + "\nValor del coeficiente: "
                + coef + "\n Nuevo valor del punto 0: " + cero);
    }

    public static void mensajeEmergente(String t) {
        System.out.println("Entro a Do.mensajeEmergente con el texto: " + t);
        // If pPrin is still null, JOptionPane centres the dialog on the screen.
        JOptionPane.showMessageDialog(pPrin, t,
                "Mensaje", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void mensajeEmergente2(Component pant, String t) {
        System.out.println("Entro a Do.mensajeEmergente2 con el texto: " + t);
        JOptionPane.showMessageDialog(pant, t, "Mensaje",
                JOptionPane.INFORMATION_MESSAGE);
    }

    public static int mensajeOpcion(Component pant, String texto) {
        int resp = JOptionPane.showConfirmDialog(pant, texto,
                "OK_CANCEL_OPTION", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        System.out.println("Do.mensajeOpcion. Respuesta al diálogo: " + resp);
        return resp;
    }

    public static boolean mensajeDeBorrado(Component pant) {
        int r = 2;
        String texto = "                              ¡¡ATENCION!! "
                + "\n                                  Si pulsa"
                + "\n                                        SI";
        texto += "\nse borraran TODOS los registros entre las fechas ";
        r = mensajeOpcion(pant, texto);
        // OK_OPTION and YES_OPTION are both 0 in JOptionPane, so this accepts OK. Cancel or
        // closing the dialog returns false.
        if (r == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean mensajeDeBorradoInst(Component pant) {
        int r = 2;
        String texto = "¡MUY IMPORTANTE!     ¡CUIDADO!     ¡ATENCION!"
                + " \nLos datos instantáneos no se pueden recuperar";
        texto += "\n\n           Cuando pulse       ACEPTAR"
                + "\n\nse borraran TODOS los registros entre las fechas ";
        // Both this dialog and the final warning must be accepted before true is returned.
        r = mensajeOpcion(pant, texto);
        if (r == JOptionPane.YES_OPTION) {
            texto = "ULTIMA ADVERTENCIA\nSi confirma esta acción, los registros se"
                    + "\nBORRARAN DEFINITIVAMENTE de la base de datos";
            r = mensajeOpcion(pant, texto);
            if (r == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Este método prepara un array de tipo VarsDb[] para poder modificar los
     * valores de las variables en la Tabla Eeprom de la base de datos de
     * equipos. Se comparan el valor de cada una de las variables en la base de
     * datos (guardado en el array) con el valor modificado por el usuario
     *
     */
    public static void preparoRegAregrabar() {
        System.out.println("Entro a Do.preparoRegAregrabar");
        int cuentoVars = 0;
        int j;
        VarsDb[] varsUpDate;
        for (j = 0; j < mde.eeprom.length; j++) {
            // A variable counts as changed when valor2 differs from valor and does not start with
            // a space. With equal lengths, contains means equal. When they differ, valor2 must
            // hold at least one character, or codePointAt(0) throws.
            if ((mde.eeprom[j].valor2.length() != mde.eeprom[j].valor.length()
                    || !mde.eeprom[j].valor2.contains(mde.eeprom[j].valor)) && mde.eeprom[j].valor2
                    .codePointAt(0) != 32) {
                cuentoVars++;
            }
        }
        varsUpDate = new VarsDb[cuentoVars];
        int i = 0;
        String textoNota = "";
        // Must use the same test as the counting loop so that varsUpDate is filled exactly.
        for (j = 0; j < mde.eeprom.length; j++) {
            if ((mde.eeprom[j].valor2.length() != mde.eeprom[j].valor.length()
                    || !mde.eeprom[j].valor2.contains(mde.eeprom[j].valor))
                    && mde.eeprom[j].valor2.codePointAt(0) != 32) {
                varsUpDate[i] = mde.eeprom[j];
                i++;
                textoNota = "Nombre Var: " + mde.eeprom[j].nomVar + "   Valor anterior: " + mde.eeprom[j].valor
                        + "   Nuevo Valor: " + mde.eeprom[j].valor2;
                Web.anotaBd(textoNota);
                // Each change is noted in the database with a 1200 ms pause. The batch update is
                // sent only after all notes, even when no variable changed.
                Web.delay(1200L);
            }
        }
        //Si la actualizacion ha sido correcta cambio la var "modificado" en la tabla eeprom a 1
        if (Web.updateBd(varsUpDate)) {
            updateUnaVar("modificado", "1");
        } else {
            System.out.println("ERROR EN LA ACTUALIZACION");
        }
    }

    /**
     * Este método sirve para actualizar el valor de UNA variable de un equipo
     * en la base de datos.
     *
     * @param nomVar el nombre de la variable a actualizar
     * @param valor el nuevo valor de la variable (en formato String)
     * @return true si ha modificado un registro en la base de datos o false en
     * caso contrario
     */
    public static boolean updateUnaVar(String nomVar, String valor) {
        System.out.println("Entro a Do.updateUnaVar");
        String reg = "dato=" + w.serieEquipo + "," + nomVar + "," + valor;
        String php = "updateUnaSolaVar.php";
        StringBuffer sb = Web.phpGet(reg, php);
        int res = 0;
        try {
            // The reply body must be the number of rows changed, and only exactly 1 returns true.
            // A reply above 1 is logged as success but still returns false. A non-numeric reply
            // shows an error on the main screen and returns false.
            res = Integer.parseInt(sb.toString());
            if (res > 0) {
                System.out.println("Variable Web modificada correctamente: " + nomVar);
                System.out.println("Nuevo valor de la variable:            " + valor);
            } else {
                System.out.println("Error: no se ha modificado la orden Variable: " + nomVar);
            }
        } catch (NumberFormatException e) {
            pPrin.jLabMensajes.setText("ERROR al intentar enviar orden de subir datos a la Web");
        }
        if (res == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Este método sirve para cambiar el Numusuario vinculado a un equipo de un
     * usuario a otro en la base de datos del servidor
     *
     * @param serie El numero de serie del equipo a cambiar
     * @param numUsu El valor (en formato String) del nuevo numero de usuario
     * @return true si ha modificado un registro en la base de datos o false en
     * caso contrario
     */
    public static boolean reasignoEquipo(String serie, String numUsu) {
        System.out.println("Entro a Do.reasignoEquipo");
        String reg = "dato=" + serie + ",usuarios_idusuarios," + numUsu;
        String php = "updateUnaSolaVar.php";
        StringBuffer sb = Web.phpGet(reg, php);
        int res = 0;
        try {
            // Same protocol as updateUnaVar, writing the usuarios_idusuarios column of the
            // equipment with this serial.
            res = Integer.parseInt(sb.toString());
            if (res > 0) {
                System.out.println("Nuevo numero de usuario:   " + numUsu);
            } else {
                System.out.println("Error: no se ha modificado el usuario vinculado al equipo");
            }
        } catch (NumberFormatException e) {
            pPrin.jLabMensajes.setText("ERROR al intentar actualizar el numero de usuario de un equipo");
        }
        if (res == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static String urlEncode(String sUrl) {
        StringBuffer urlOK = new StringBuffer();
        // Only these six characters are escaped. Every other character, including '%', '&', '+',
        // '=' and non-ASCII, passes unchanged.
        for (int i = 0; i < sUrl.length(); i++) {
            char ch = sUrl.charAt(i);
            switch (ch) {
                case '<':
                    urlOK.append("%3C");
                    break;
                case '>':
                    urlOK.append("%3E");
                    break;
                case '/':
                    urlOK.append("%2F");
                    break;
                case '-':
                    urlOK.append("%2D");
                    break;
                case ' ':
                    urlOK.append("%20");
                    break;
                case ':':
                    urlOK.append("%3A");
                    break;
                default:
                    urlOK.append(ch);
            }
        }
        return urlOK.toString();
    }

    /**
     * Pasa de milisegundos a minutos con precision de 1 seg
     *
     * @param ms
     * @return
     */
    public static String deMsAMinSeg(long ms) {
        // Truncates: 125999 ms gives 125 s, shown as 2' 5" with the seconds not padded.
        int segs = (int) (ms / 1000);
        return "" + (segs / 60) + "' " + (segs % 60) + "\"";
    }

    public static double redondeoDecimales(double n, int numDec) {
        double red = n;
        // With n 1.2345 and numDec 2: 123.45 rounds to 123, giving 1.23. A negative numDec rounds
        // to tens, hundreds and so on.
        double pot10 = Math.pow(10, numDec);
        double aux = red * pot10;
        aux = Math.round(aux);
        red = aux / pot10;
        return red;
    }

    /**
     * trunco un double a dos decimales y presento el resultado en formato
     * String
     *
     * @param x
     * @return
     */
    public static String dosDecim(double x) {
        double y = x * 100;
        int aux = (int) y;
        // Truncates toward zero and uses a comma as separator. 3.456 gives "3,45" and -1.234 gives
        // "-1,23". For -0.567, aux / 100 is 0, so the sign is added by hand: "-0,56".
        String r = (aux < 0 && aux > -100 ? "-" : "") + aux / 100 + "," + String.format("%02d", Math.abs(aux % 100));
        return r;
    }

    /**
     * Este metodo cuenta el numero de lineas que aparecen en un array de bytes
     * procedente de leer un archivo
     *
     * @param b
     * @return
     */
    public static int cuentoLineas(byte[] b) {
        int j;
        int numL = 0; //Numero de lineas útiles que tiene el buffer b
        for (j = 0; j < b.length; j++) {
            // Counts CR bytes only. LF-only text gives 0 lines, and an unterminated last line is
            // not counted.
            if (b[j] == 0x0D) {
                numL++;
            }
        }
        return numL;
    }

    /**
     * Este metodo cuenta el numero de guiones bajos que aparecen en un array de
     * bytes procedente de leer un archivo
     *
     * @param b
     * @return
     */
    public static int cuentoGuionesBajos(byte[] b) {
        int j;
        int numG = 0; //Numero de guiones bajos que tiene el buffer b
        for (j = 0; j < b.length; j++) {
            if (b[j] == 0x5F) {
                numG++;
            }
        }
        return numG;
    }

    /**
     * Este metodo va a leer una trama de bytes que contiene los valores de las
     * variables de una tabla de la base de datos y va a dejar sólo esos valores
     * en un array de String
     *
     * @param b el array de bytes con la trama de la tabla de la Base de Datos
     * de la Web
     * @return el array de String de los valores de las variables
     */
    public static String[] obtengoValsVarsTablaEquipos(byte[] b) {
        System.out.println("Entro a Do.obtengoValsVarsTablaEquipos");
        int j, i, numVars;
        numVars = cuentoGuionesBajos(b);
        String[] vals = new String[numVars];
        i = 0;
        String v = "";
        // Unlike obtengoEepromVars, these values are not trimmed.
        for (j = 0; j < b.length; j++) {
            char c = (char) b[j];
            if (c == '_') {
                vals[i] = v;
                v = "";
                i++;
            } else {
                v += c;
            }
        }
        return vals;
    }

    public static String deBytesAString(byte[] b) {
        String cad = "";
        char c;
        for (int j = 0; j < b.length; j++) {
            // A cast from byte sign-extends, so only bytes below 0x80 map to the same character.
            // Higher bytes become U+FF80 to U+FFFF.
            c = (char) b[j];
            cad += c;
        }
        return cad;
    }

    /**
     * Este metodo separa las lineas de un array de bytes en un array de
     * Strings. Este metodo se usa cuando todas las lineas aparecen siempre con
     * el mismo tamaño
     *
     * @param b
     * @param largoReg
     * @return
     */
    public static String[] obtengoLineas(byte[] b, int largoReg) {
        int j;
        int k = 0;
        char c;
        int numLineas = cuentoLineas(b);
        String lineas[] = new String[numLineas];
        System.out.println("Entro a Do.obtengoLineas de largo fijo: " + largoReg);
        String lin = "";
        j = 0;
        // Only the first numLineas * largoReg bytes are read. Every record must be exactly
        // largoReg bytes including its CR, and b must be at least that long. A LF after a CR
        // starts the next line and is removed by trim.
        for (k = 0; k < numLineas * largoReg; k++) {
            if (b[k] != 0x0D) {
                c = (char) b[k];
                lin += c;
            } else {
                lineas[j] = lin.trim(); //Para quitar los espacios al principio y final
                j++;
                lin = "";
            }
        }
        return lineas;
    }

    /**
     * Este metodo separa las lineas de un array de bytes en un array de
     * Strings.
     *
     * @param b
     * @return
     */
    public static String[] obtengoLineas(byte[] b) {
        int j = 0;
        int k = 0;
        char c;
        int numLineas = cuentoLineas(b);
        String lineas[] = new String[numLineas];
        String lin = "";
        j = 0;
        // Text after the last CR is dropped. LF bytes are removed by trim.
        for (k = 0; k < b.length; k++) {
            if (b[k] != 0x0D) {
                c = (char) b[k];
                lin += c;
            } else {
                lineas[j] = lin.trim(); //Para quitar los espacios al principio y final
                j++;
                lin = "";
            }
        }
        return lineas;
    }

    /**
     * Este metodo separa las variables de un array de bytes en un array de
     * Strings.
     *
     * @param b
     * @return
     */
    public static String[] obtengoEepromVars(byte[] b) {
        int j = 0;
        int k = 0;
        char c;
        int numVars = cuentoGuionesBajos(b);
        String variables[] = new String[numVars];
        System.out.println("Entro a Do.obtengoLineas de tamaño variable");
        System.out.println("Numero de lineas de registros: " + cuentoGuionesBajos(b));
        String lin = "";
        j = 0;
        // Values are split on '_', so they cannot contain one. Text after the last '_' is dropped.
        for (k = 0; k < b.length; k++) {
            if (b[k] != 0x5F) {
                c = (char) b[k];
                lin += c;
            } else {
                variables[j] = lin.trim(); //Para quitar los espacios al principio y final
                System.out.println("linea " + j + " : " + lin);
                j++;

                lin = "";
            }
        }
        return variables;
    }

    /**
     * Paso del un long con el siguiente formato a un FechaHora (yymmddhhmmss[ss])
     *
     * @param fe
     * @return
     */
    public static FechaHora deLongAfechaHora(long fe) {
        // fe must have at least 10 digits, laid out as yyMMddHHmm with optional seconds. A long
        // drops leading zeros, so the year must not start with 0, or every field would shift.
        String feCad = String.valueOf(fe);
        int año = Integer.parseInt(feCad.substring(0, 2));
        int mes = Integer.parseInt(feCad.substring(2, 4));
        int dia = Integer.parseInt(feCad.substring(4, 6));
        int hora = Integer.parseInt(feCad.substring(6, 8));
        int min = Integer.parseInt(feCad.substring(8, 10));
        int seg = 0;
        if (feCad.length() > 10) {
            seg = Integer.parseInt(feCad.substring(10));
        }
        FechaHora f = new FechaHora(hora, min, seg, dia, mes, año);
        return f;
    }

    /**
     * Añado segundos a una FechaHora para fijar el momento en el que se dispara la alarma
     *
     * @param fa
     * @param segundos
     * @return
     */
    public static FechaHora horaAlarma(FechaHora fa, int segundos) {
        // Changes fa in place and returns the same object.
        fa.seg += segundos;
        return calculoHora(fa);
    }

    /**
     * Corrijo la hora en caso de que se hayan sumado (o restado) segundos a la hora original
     *
     * @param fa
     * @return
     */
    public static FechaHora calculoHora(FechaHora fa) {
        // Carries seconds into minutes, minutes into hours and hours into days. A day past the end
        // of the month always becomes day 1 of the next month, and dow moves on by one, with 7
        // wrapping to 1.
        if (fa.seg >= 0) {
            if (fa.seg > 59) {
                fa.min += (fa.seg / 60);
                fa.seg = (fa.seg % 60);
            }
            if (fa.min > 59) {
                fa.hora += (fa.min / 60);
                fa.min = (fa.min % 60);
            }
            if (fa.hora > 23) {
                fa.dia += (fa.hora / 24);
                fa.hora = (fa.hora % 24);
            }
            if (fa.dia > diasMes(fa.año, fa.mes)) {
                fa.dia = 1;
                fa.mes++;
                fa.dow++;
                if (fa.dow > 7) {
                    fa.dow = 1;
                }
            }
            if (fa.mes > 12) {
                fa.mes = 1;
                fa.año++;
            }
        } else {
            // Borrows whole minutes until seg is no longer negative, then hours, then days. With
            // 10:00 and seg -90: seg goes to -30 and then 30, min to -2, then min 58 and hora 9,
            // giving 09:58:30.
            int contDia = 0;
            do {
                fa.seg += 60;
                --fa.min;
            } while (fa.seg < 0);
            while (fa.min < 0) {
                fa.min += 60;
                --fa.hora;
            }
            while (fa.hora < 0) {
                fa.hora += 24;
                --fa.dia;
            }
            // A day below 1 moves back one month. The year is fixed before diasMes is called, so
            // January goes to December of the year before, and February uses that year's leap
            // rule. The loop then sets the day to the last day of that month.
            if (fa.dia < 1) {
                fa.mes--;
                fa.dow--;
                if (fa.dow < 1) {
                    fa.dow = 7;
                }
            }
            if (fa.mes < 1) {
                fa.año--;
                fa.mes = 12;
            }
            while (fa.dia < 1) {
                fa.dia = diasMes(fa.año, fa.mes) - contDia;
                contDia++;
            }
        }
        return fa;
    }

    /**
     * Me devuelve el numero de dias de un mes
     *
     * @param año El año del mes
     * @param mes El mes
     * @return el numero de días del mes correspondiente
     */
    private static int diasMes(int año, int mes) {
        switch (mes) {
            // Comma-separated case labels need Java 14 or later.
            case 1, 3, 5, 7, 8, 10, 12:
                return 31;
            case 2:
                if (añoBisiesto(año)) {
                    return 29;
                } else {
                    return 28;
                }
            case 4, 6, 9, 11:
                return 30;
            default:
                // A month outside 1 to 12 gets -1.
                return -1; // código de error: mes no valido
        }
    }

    /**
     * Este método calcula si un año es o no bisiesto
     *
     * @param año El año a calcular
     *
     * @return true si es bisiesto y false en caso contrario
     */
    public static boolean añoBisiesto(int año) {
        // && binds tighter than ||, so this reads: divisible by 4 and not by 100, or divisible by
        // 400. With two-digit years, 0 counts as leap.
        if ((año % 4 == 0) && (año % 100 != 0) || (año % 400 == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Convierte un byte en formato BCD a su valor decimal
     *
     * @param valor
     *
     * @return
     */
    public static byte decBCD(byte valor) {
        int resultado = 0, parteBaja = 0, parteAlta = 0;

        // Each nibble is one decimal digit: 0x59 gives 5 * 10 + 9 = 59. The masks drop the sign
        // extension of the byte, so 0x99 gives 99.
        parteBaja = valor & 0x0F;

        parteAlta = (valor & 0xF0) / 16;

        resultado = (parteAlta * 10) + parteBaja;

        return (byte) resultado;
    }

    /**
     * Este método obtiene el valor de una fecha en segundos totales
     *
     * @param f la fecha a la cual calcular el valor en segundos (FechaHora)
     * @return el valor de la fecha en segundos totales
     */
    public static long getSeg(FechaHora f) {
        System.out.println("Entro a getMiliseg");
        long segs = 0;
        // An approximation. Every year counts 365 days, and month m counts m * 365 / 12 whole
        // days, so mes 3 adds 91 days. Fit for ordering and rough differences, not for
        // calendar-exact values.
        long sA = f.año * 365 * 24 * 3600;
        long sM = ((f.mes * 365) / 12) * 24 * 3600;
        long sD = f.dia * 24 * 3600;
        long sH = f.hora * 3600;
        long sMin = f.min * 60;
        segs = f.seg + sMin + sH + sD + sM + sA;
        return segs;
    }

    /**
     * Este método comprueba que el número de la SIM de un equipo es un número
     * válido
     *
     * @param telPropio Numero de SIM de la tarjeta del equipo
     * @return true si el telPropio no está vacío y es numérico o false en caso
     * contrario
     */
    public static boolean confirmoNumeroPropio(String telPropio) {
        // A null string throws here. A string of spaces passes this check but fails to parse after
        // trim. A leading '+' or '-' is accepted by Long.parseLong. More digits than a long holds
        // fail.
        if (telPropio.length() == 0) {
            return false;
        }
        try {
            System.out.println("Numero de telefono de la SIM:" + telPropio);
            Long.parseLong(telPropio.trim()); //Convertir la cadena a long
            return true;
        } catch (Exception e) {
            System.out.println("Error: el numero de teléfono propio no es un long");
            return false;
        }
    }

    /**
     * Este método controla el mensaje recibido y devuelve el caracter entre 1 y
     * 7 que corresponde al código del archivo a subir
     *
     * @param smsRecibido el mensaje recibido
     * @return el numero entre 1 y 7 del caracter buscado o 0 si no hay ninguno
     */
    public static int numArchivoAsubir(String smsRecibido) {
        String t = smsRecibido;
        // Order matters here. Any digit from 1 to 7 anywhere in the text decides before any word,
        // so "Log1" must be tested before "1". A text such as "Dat 3" returns 1. Matching is case
        // sensitive beyond the spellings listed.
        if (t.indexOf("Log1") >= 0 || t.indexOf("log1") >= 0) { //antes que el digito 1 que contiene
            return 4;
        }
        if (t.indexOf("1") >= 0 || t.indexOf("Dat") >= 0 || t.indexOf("dat") >= 0) {
            return 1;
        }
        if (t.indexOf("2") >= 0 || t.indexOf("Deb") >= 0 || t.indexOf("deb") >= 0) {
            return 2;
        }
        if (t.indexOf("3") >= 0 || t.indexOf("Log0") >= 0 || t.indexOf("log0") >= 0) {
            return 3;
        }
        if (t.indexOf("4") >= 0 || t.indexOf("Log1") >= 0 || t.indexOf("log1") >= 0) {
            return 4;
        }
        if (t.indexOf("5") >= 0 || t.indexOf("Eep") >= 0 || t.indexOf("eep") >= 0) {
            return 5;
        }
        if (t.indexOf("6") >= 0 || t.indexOf("FechaWeb") >= 0 || t.indexOf("fechaweb") >= 0
                || t.indexOf("fechaWeb") >= 0 || t.indexOf("fech") >= 0 || t.indexOf("Fech") >= 0) {
            return 6;
        }
        if (t.indexOf("7") >= 0 || t.indexOf("Var") >= 0 || t.indexOf("var") >= 0) {
            return 7;
        }
        // This is checked last, so a text that also holds a digit or one of the words above gets
        // that code instead.
        if (t.indexOf("Tod") >= 0 || t.indexOf("tod") >= 0) {
            return 1; //cuando va un SMS=Todos, se le contesta con el archivo Dat
        }
        return 0;
    }

    static void cambioVarModif(int i) {
        // Keeps the label on the main screen and w.modificado in step.
        pPrin.jLabCodModificado.setText("" + i);
        w.modificado = "" + i;
    }

    /**
     * Este método depura el registro y conserva sólo los datos separados al
     * menos frecPostUmbral / 6 minutos del último dato guardado, calculando el
     * caudal y la altura de cada uno. El último dato del registro se salva
     * siempre
     *
     * @param dat El ArrayList<Dati>s con los datos del archivo a depurar
     *
     * @return Un array de String[] con los datos codificados listos para salvar
     * en el archivo Txt
     */
    public static String[] depuroDat(ArrayList<Dati> dat) {
        System.out.println("\nEntro a Do.depuroDat()");
        ArrayList<Dati> aux = new ArrayList<>();
        char tab = 9;
        String[] retorno;
        int min = 0, aux2 = 0;
        int tamAux;
        int tamArr = dat.size();
        FechaHora feMayor, feAct = null;
        double vol1, vol2, caud, h;
        // dat must hold at least one record, and the newest is always kept. The Dati objects are
        // changed in place.
        Dati ulDat = dat.get(dat.size() - 1);
        aux.add(ulDat);
        Dati guardado = ulDat; //el ultimo guardado: sus minutos y su caudal van desde el que se guarde antes
        feMayor = dat.get(tamArr - 1).fecha;
        // Walks from the newest record back to the oldest. A record is kept when it lies at least
        // frecPostUmbral / 6 minutes before the last kept one, using integer division. If that
        // quotient is 0 or below, every record is kept.
        for (int j = tamArr - 1; j > 0; j--) { //Lineas desde el final del archivo hasta el principio
            feAct = dat.get(j - 1).fecha;
            min = feAct.difMin(feMayor);
            System.out.println("lin: " + j + "  fecha actual: " + feAct.toString() + "  fechaMayor: " + feMayor.toString()
                    + "  min: " + min + " Frecuencia:  " + w.frecPostUmbral / 6);
            if (min >= w.frecPostUmbral / 6) {
                // guardado is already in aux, so these fields are written onto the newer kept
                // record, measured back to the one just found. The oldest kept record never gets
                // min, caudal or h here and keeps whatever it had.
                guardado.min = min;
                //Cada vez que se salve un registro se calcula el caudal en ese momento
                try {
                    vol1 = Double.parseDouble(guardado.volumen);
                    vol2 = Double.parseDouble(dat.get(j - 1).volumen);
                    // The volume difference times 1000, spread over the elapsed seconds. With vol1
                    // 12.5, vol2 12.2 and min 10: 0.3 * 1000 / 10 / 60 = 0.5.
                    caud = (vol1 - vol2) * 1000. / (double) min / 60.;
                    if (caud >= 0) {
                        // Truncates to one decimal. caud is not negative here, so this rounds
                        // down: 0.57 becomes 0.5.
                        caud *= 10.0;
                        aux2 = (int) caud;
                        caud = aux2;
                        caud /= 10.0; //Redondeo a un decimal
                        guardado.caudal = "" + caud;
                        h = 0;
                        // h is derived only for an exponent of exactly 0.5, as (caud / coefA)
                        // squared, truncated to one decimal. Any other exponent leaves h at 0. A
                        // negative flow or an unparseable volume leaves caudal empty and h
                        // unchanged.
                        if (w.exponente == 0.5) {
                            h = caud / w.coefA;
                            h = Math.pow(h, 2);
                            h *= 10;
                            aux2 = (int) h;
                            h = aux2;
                            h /= 10.0; //Redondeo a un decimal
                        }
                        guardado.h = h;
                    } else {
                        guardado.caudal = "";
                    }
                } catch (NumberFormatException ne) {
                    guardado.caudal = "";
                }
                aux.add(dat.get(j - 1));
                System.out.println("Registro guardado: fecha: " + guardado.fecha.toString() + "  min: " + min + "  vol: "
                        + guardado.volumen + "  Q: " + guardado.caudal + " h: " + guardado.h);
                guardado = dat.get(j - 1);
                feMayor = feAct;
            }
        }
        System.out.println("Ya se ha creado un array depurado. Se va a "
                + "llenar un String[] para grabar el archivo  "
                + "tamaño del array: " + aux.size());
        tamAux = aux.size() - 1;
        retorno = new String[aux.size()];
        // aux was filled newest first, so reading it from the end writes the lines oldest first.
        // Each line holds date, minutes, volume, flow and h, separated by tabs.
        for (int j = 0; j < aux.size(); j++) {
            String fecha = aux.get(tamAux - j).fecha.toString().substring(0, 14);
            min = aux.get(tamAux - j).min;
            String volumen = aux.get(tamAux - j).volumen;
            String caudal = aux.get(tamAux - j).caudal;
            String hDif = "" + aux.get(tamAux - j).h;
            retorno[j] = (fecha + tab + min + tab + volumen + tab + caudal + tab + hDif);
        }
        return retorno;
    }

}
