/*
 * Connects a Swing irrigation-monitoring client to server-side PHP scripts and to local files, and
 * keeps all of its state in public static fields. Nearly every query builds a "dato=..." string
 * and passes it to phpGet, which sends it as an HTTP GET and returns the raw reply text. Helpers
 * such as obtengoLineas, obtengoLinEquip and the obtengoCampos methods split that text on '|', ';'
 * or "<br>" and load the pieces into shared arrays, lists and the screen objects pPrin and p2 to
 * p10. Calls depend on order: a login through buscoUsuario sets isAdminSist, titNum and usuNum,
 * encuentroEquipos then fills the equipment arrays, and the register queries read serieEquipo,
 * fechaInicial and fechaFinal. phpGet drives the wait window pEspere, so pEspere must be assigned
 * before any network call. The grabo methods write CSV and text files into folders one level above
 * the working directory, with decimal points turned into commas.
 */
package usuario;

import com.toedter.calendar.JDateChooser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

public class Web {
/**
 * Holds the address most recently built by phpGet; every call replaces it.
 */
public static URL url;
/**
 * Set by buscoUsuario to true when the login matched a system administrator. Later methods read it
 * to choose between titNum and usuNum, and between the titular and user scripts.
 */
public static boolean isAdminSist;
/**
 * fechaFinal and fechaInicial are the date choosers read by every range query (buscoAnotaciones,
 * buscoRegistros, borroRegistros, buscoCaudales, buscoRegDeUnEquipo, borroRegistrosInst), so they
 * must be assigned before any of those runs.
 */
public static JDateChooser fechaFinal;
public static JDateChooser fechaRegistro;
public static JDateChooser fechaInicial;
/**
 * Text area that buscoCaudales appends instantaneous readings to. It is a separate field from the
 * text areas of the screens and must be assigned before that call.
 */
public static JTextArea jTextArea1;
/**
 * Shared buffer that camposLecturaActual, buscoLecturaActual, buscoEquipAdmin, cargoArea and
 * buscoEquipUsu all overwrite, so its content is valid only right after the call that filled it.
 */
public static StringBuffer sb;
/**
 * Raw reply of the last register download; it stays available after the call returns.
 */
public static StringBuffer sbRegistros;
/**
 * Active equipment of the current search, one column per equipo, with the serie in row 0 and the
 * nombre in row 1. eqTot holds every equipo before the activity filter, sorted by nombre.
 */
public static String eq[][];
public static String eqTot[][];
/**
 * Holds one Areas entry per serie. buscoEquipAdmin clears it and rebuilds it in the order of
 * eqTot. buscoEquipUsu2 adds to it without clearing, so lookups there go through Do.buscoPosSerie.
 */
public static ArrayList <Areas> areasAdm;
public static Areas areaEq;
/**
 * Same layout as eq and eqTot, but for the equipos of a single regante; buscoEquipUsu2 fills it.
 */
public static String eq2[][];
public static String eq2Tot[][];
/**
 * Names only, in the same order as the columns of eq and eq2; the combo-filling methods read them.
 */
public static String equip[];
public static String equip2[];
/**
 * numEqEncontradosActivos counts the active columns copied into eq. obtengoLinEquip sets
 * numEquiposTotales on every parse, whichever matrix the caller stores the result in.
 */
public static int numEqEncontradosActivos;
public static int numEquiposTotales;
/**
 * buscoRegistros and buscoCaudales set this to true when at least two data lines arrive; no method
 * here sets it back to false.
 */
public static boolean hayDatos;
/**
 * Screens used by the methods below; each one must be assigned before any method that touches it
 * runs.
 */
public static PantVisDat p2;
public static PantPrin pPrin;
public static PantLog p3;
public static PantVisCaudales p4;
public static PantEstSist p5;
public static PantEditDatos p6;
public static PantRegantes p7;
public static PantFacturacionVol p8;
public static PantFactSistema p9;
public static PantAreas p10;
/**
 * Serie of the equipo that register, note and configuration requests refer to. facturacionSistema
 * changes it while it works and restores it at the end.
 */
public static String serieEquipo;
public static String nombreEquipo;
public static String usu_titNombre;
public static String usu_titClave;
/**
 * Identifies the end user or regante in requests; buscoUsuFinal and pasoVectorAvars set it.
 */
public static int usuNum;
public static String usuNombreLargo = "";
public static int usuNumTit;
public static String usuEmail = "";
public static String usuTelCto = "";
public static String usuTelSms;
public static String usuNombre;
public static String usuClave;
public static String usuTitularIdTitular = "";
/**
 * Regantes of the current system as loaded by buscoRegantes; numRegantes is the length of this
 * array.
 */
public static Regante regantes[];
/**
 * Rows built by facturacionSistema, six text columns each: one row per billed equipo and a final
 * total row.
 */
public static String regSis[][];
public static int numRegantes;
public static String nomPadre = " ";
/**
 * Numeric id of the logged titular or administrator. Both isAdmin and buscoUsuFinal write it, and
 * most admin-side requests send it.
 */
public static int titNum;
public static String titNombreLargo = " ";
public static String titEmail = "";
public static String titTelCto = "";
public static String titTelSms;
public static String titNombre;
public static String titClave;
public static int titNumPadre;
public static String subAdmins[][];
public static String sAd;
public static String valoresDeTablaEquipos[];
/**
 * Lines of the last register download, split on "<br>"; index 0 holds the reply header and the
 * data starts at index 1. lineasConQ holds the lines of the instantaneous-reading download.
 */
public static String lineasConH[];
public static String lineasConQ[];
/**
 * Text rows built for display and for graboDatos and graboLecturasInstantaneas; any slot past the
 * last data row stays null.
 */
public static String lineasImprimir[];
public static String lineasImprimirInst[];
public static String fechaInst;
public static String carga;
public static String caudal;
public static String volts;
/**
 * First and last cumulative volumes read by obtengoVolPeriodo.
 */
public static double volIni;
public static double volFin;
/**
 * numEquipReg is the equipo count of the last regante searched by buscoEquipUsu2, and BajaRegante
 * refuses to delete while it is above zero. numActivosRegante counts how many of those equipos are
 * active.
 */
public static int numEquipReg=0;
public static int numActivosRegante;
public static String nl = System.getProperty("line.separator");
public static char z='\r';
/**
 * Wait window: phpGet calls Tic on it before each request and hides it afterwards, and the long
 * loops advance it with Tac.
 */
public static TicTac pEspere;
/**
 * Copy of the regante's values taken before an edit; ModifRegante compares against it to detect
 * changes.
 */
public static Regante regPrevio;

/**
 * dat receives one Dati per downloaded data line; datGraf skips the first data line, so it holds
 * one entry fewer.
 */
public static ArrayList <Dati> dat = new ArrayList<>();
public static ArrayList <Dati> datGraf = new ArrayList<>();
/**
 * Instantaneous readings parsed by buscoCaudales; both lists receive the same Dati objects.
 */
public static ArrayList <Dati> datQinst;
public static ArrayList <Dati> datGrafQinst;

/**
 * Stores a text note for the current equipo in the server's log table. It returns true only when
 * the script replies with 1.
 */
public static boolean anotaBd (String texto) {
    boolean r=false;
    String php="anotaConfig.php";
    char z='\r';
    char s=' ';
    // Newlines and carriage returns become spaces so the note stays on one line of the request.
    // formato2 then turns each space into %20, and phpGet turns those back into spaces before
    // encoding.
    texto=texto.replace("\n", " ");
    texto=texto.replace(z, s);
    texto=formato2(texto);
    System.out.println("Texto formateado de la anotación: "+texto);
    String usuAct;
    String tit;
    // An administrator signs the note with titNum and flag 1, an end user with usuNum and flag 0.
    // For example, an administrator with titNum 7 ends the message with "|1|7".
    if(isAdminSist){
        usuAct=""+(titNum);
        tit="1";
    }else{
        usuAct=""+(usuNum);
        tit="0";
    }
    // Five fields separated by '|', in this order: serie taken from Do.w, action code, note text,
    // signer flag and signer id.
    String reg="dato="+Do.w.serieEquipo+"|"+Do.w.modificado+"|"+texto+"|"+tit+"|"+usuAct;
    StringBuffer sb=phpGet (reg, php);
    int res=0;
    System.out.println("StringBuffer pasado a string "+sb.toString());
    // The reply must be a bare integer, and 1 means stored. Any other number returns false. A
    // non-numeric reply, including an empty one after a failed request, shows an error on the main
    // screen and returns false with res still 0.
    try{
        res=Integer.parseInt(sb.toString());
        if (res>0){
            System.out.println("Anotacion de accion "+Do.w.modificado+" en la tabla log, realizada correctamente:\n"+texto);
        }else System.out.println("Error: no se ha realizado la anotación de la accion "+Do.w.modificado+" en la tabla log, realizada correctamente:\n"+texto);
    }catch (NumberFormatException e){
        Do.pPrin.jLabMensajes.setText("ERROR al intentar enviar una anotación a la Web: "+sb.toString());
    }
    if (res == 1)
        return true;
    else 
        return false;
}

/**
 * Returns true only when the whole string parses as an int. "12" and "-3" pass, while "", " 12",
 * "1.5" and values beyond the int range such as "2147483648" fail.
 */
public static boolean isNumero(String cadena){
    try{
        Integer.parseInt(cadena);
        return true;
    }catch(NumberFormatException nfe){
        return false;
    }
}

/**
 * Sends each variable to the server one at a time through Do.updateUnaVar and shows on the main
 * screen how many succeeded; it returns true only when all did. A failure does not stop the loop,
 * so later variables are still sent. An empty array reports 0 of 0 and returns true.
 */
public static boolean updateBd(VarsDb varsAmodif[]){
    String php="updateUnaSolaVar.php";
    System.out.println("Entro a Web.updateBd");
    boolean todoBien=true;
    StringBuffer resp=null;
    int numVars=varsAmodif.length;
    int cuento=0;
    System.out.println("Numero de variables contenida en el vector eeprom: "+numVars);
    for (int j=0; j<numVars; j++){
        String nomVar=varsAmodif[j].nomVar;
        String val=varsAmodif[j].valor2;
        System.out.println("Variable a modificar: "+nomVar+"   nuevo valor: "+val);
        // Values that contain spaces get %20 in place of each space before they are sent.
        if (val.contains(" ")) val=Web.formato2(val);
        if(Do.updateUnaVar(nomVar,val)) {
            System.out.println("Do.updateUnaVar("+nomVar+", "+val+")");
            varsAmodif[j].nomVar=varsAmodif[j].nomVar;
            cuento++;
        }else {
            System.out.println("Error: Do.updateUnaVar("+nomVar+", "+val+")");
        }
    }
    if (cuento==numVars) {
        System.out.println("Actualizadas " + cuento+ " variables de un total de " +numVars);
        pPrin.jLabMensajes.setText("Actualizadas " + cuento + " variables de un total de " +numVars);
        todoBien= true;
    } else {
        System.out.println("ERROR: solo se han actualizado " + cuento+ " variables de un total de "+numVars);
        pPrin.jLabMensajes.setText("ERROR: solo se han actualizado " + cuento + " variables de un total de "+numVars);
        todoBien= false;
    }
    return todoBien;
}


/**
 * Downloads the stored configuration of the equipo in serieEquipo and loads it into mde and w.
 */
public static void bajoEepromDeWeb(Wvars w, Mde mde){
    // The equipo comes from the static serieEquipo, not from w, and w's own serie is overwritten
    // with it.
    w.serieEquipo=serieEquipo;
    String registro="dato="+w.serieEquipo;
    String php="bajoEepromGet_1.php";
    // The variable list is read from the local file first, so that mde.eeprom exists before the
    // downloaded values are copied into it.
    String varEe[]=Mde.LeerFichero();
    mde.obtengoV(varEe);
    StringBuffer resp=phpGet(registro, php);
    String retorno=resp.toString();
    // A reply of "-1", or of 100 characters or fewer, counts as no data; mde and w then keep
    // whatever they held before.
    if(retorno.compareTo("-1") != 0 & retorno.length()>100){
        byte b[] = retorno.getBytes();
        valoresDeTablaEquipos=Do.obtengoValsVarsTablaEquipos(b);
        // Values are copied by position, so the j-th value goes to the j-th eeprom variable.
        // mde.eeprom must have at least as many entries as the reply has values.
        for (int j=0; j<valoresDeTablaEquipos.length; j++) {
             mde.eeprom[j].valor=valoresDeTablaEquipos[j];
        }
        // The table file is saved before the sensors and w are reloaded from mde. A failed save is
        // only reported on the console, and the reload still runs.
        boolean r = Mde.graboTablaEquipos ();
        if (!r) System.out.println ("ERROR al grabar el archivo tablaEquipos2.csv");
        mde.cargoSensores();
        mde.cargoVarsDb_W(w);
    }
}

/**
 * Saves the p3 notes text area to a text file named after serieEquipo plus the current day and
 * minute. It returns true when the write succeeds.
 */
public static boolean graboNotas(){
    System.out.println("Entro a graboDNotas()");
    boolean ok=false;
    char d='<';
    int esp=3;
    GregorianCalendar c = new GregorianCalendar();
    int dia=c.get(Calendar.DAY_OF_MONTH);
    int mes=(c.get(Calendar.MONTH)+1);
    int año=c.get(Calendar.YEAR);
    String dd=cereo(dia);
    String mm=cereo(mes);
    // This name uses day, month, year order (DDMMYYYY), unlike the year-first names of the CSV
    // files. Day 5 of month 3 gives "0503" followed by the year.
    String fechaHoy = dd+mm+año;
    String hora=obtengoHoraString (c);
    // Hour and minute are appended, so two saves within the same minute write to the same file.
    String nomArch="../"+serieEquipo+"/"+serieEquipo+"-"+fechaHoy+hora+"-NOTAS.txt";
    File dir=new File ("../"+serieEquipo);
    if (!dir.exists()) {
        System.out.println ("Se ha creado el directorio: "+dir.getName());
        // mkdir creates only the last folder, so the parent directory ".." must already exist.
        dir.mkdir();
    }
    String areaText=p3.jTextArea1.getText();
    System.out.println("Nombre del archivo a grabar: "+ nomArch);
    try (FileWriter fw = new FileWriter(nomArch)) {
        System.out.println("Se va a grabar el archivo");
        fw.write(areaText);
        fw.close();
        ok=true;
        String m="Se ha grabado con EXITO el Archivo:   "+serieEquipo+"-"+fechaHoy+hora+"-NOTAS.txt";
        p2.jLblMensajes.setText(m);
        Do.mensajeEmergente(m);
    } catch (IOException ex) {
        // On a write error the exception is logged and false is returned; no message is shown on
        // screen.
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
    }
    return ok;
}

/**
 *
 * @param texto texto de la factura
 * @param indice indice del regante en el vector de regantes
 * @return ok si se ha registrado bien
 */
public static boolean graboFacturaReg(String texto, int indice){
    boolean r=false;
    System.out.println("Entro a graboFacturasReg()");
    GregorianCalendar c = new GregorianCalendar();
    int dia=c.get(Calendar.DAY_OF_MONTH);
    int mes=(c.get(Calendar.MONTH)+1);
    int año=c.get(Calendar.YEAR);
    String dd=cereo(dia);
    String mm=cereo(mes);
    // File names run year, month, day, then hour and minute. Year Y, month 3, day 5 at 9:07 give Y
    // followed by "0305" and "0907".
    String fechaHoy = año+mm+dd;
    String hora=obtengoHoraString (c);
    // Spaces are removed from the trimmed regante name, so "Finca Norte" becomes "FincaNorte" as
    // both the folder and the file prefix. indice must be a valid position in regantes.
    String nomRegante = regantes[indice].regNombre.trim();
    nomRegante=nomRegante.replaceAll(" ","");
    String nomArch="../Facturas/"+nomRegante+"/"+nomRegante+"-"+fechaHoy+hora+".txt";
    File dir=new File ("../Facturas/"+nomRegante);
    if (!dir.exists()) {
        // mkdirs also creates the Facturas folder when it is missing, so no parent needs to exist.
        dir.mkdirs();
        System.out.println ("Se ha creado el directorio: "+dir.getName());
    }
    System.out.println("Nombre del archivo a grabar: "+ nomArch);
    try (FileWriter fw = new FileWriter(nomArch)) {
        System.out.println("Se va a grabar el archivo");
        fw.write(texto);
        fw.close();
        System.out.println("Ya he cerrado el archivo");
        r=true;
    } catch (IOException ex) {
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
        System.out.println("Error en Web.graboDatos() "+ex.getMessage());
        r=false;
    }
    return r;
}

/**
 *
 * @param lin vector de lineas con los datos de equipos y de campos de los regantes
 * @return true si se ha grabado el archivo
 */
public static boolean graboRegantesYcompuertasTxt(Vector lin){
    boolean r=false;
    System.out.println("Nombre del sistema "+titNombreLargo);
    // The file name is the trimmed system name with its spaces kept. An existing file with that
    // name is overwritten.
    String nomArch="../Regantes/"+titNombreLargo.trim()+".txt";
    String texto="";
    File dir=new File ("../Regantes");
    if (!dir.exists()) {
        dir.mkdirs();
        System.out.println ("Se ha creado el directorio: "+dir.getName());
    }
    System.out.println("Nombre del archivo a grabar: "+ nomArch);
    try (FileWriter fw = new FileWriter(nomArch)) {
        System.out.println("Se va a grabar el archivo");
        // Each element's toString is written as is, with nothing added between elements, so the
        // elements must already carry their own line ends.
        for(int j=0;j<lin.size();j++){
            texto=lin.get(j).toString();
            fw.write(texto);
        }
        fw.close();
        String m="Grabado el Archivo: "+nomArch;
        r=true;
    } catch (IOException ex) {
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
        System.out.println("Error en Web.graboRegantesYcompuertasTxt "+ex.getMessage());
        r=false;
    }
    return r;
}


/**
 *
 * @param texto texto de la factura
 * @param indice indice del regante en el vector de regantes
 * @return ok si se ha registrado bien
 */
public static boolean graboFacturaRegCsv(String texto, int indice){
    boolean r=false;
    System.out.println("Entro a graboFacturasRegCsv()");
    GregorianCalendar c = new GregorianCalendar();
    int dia=c.get(Calendar.DAY_OF_MONTH);
    int mes=(c.get(Calendar.MONTH)+1);
    int año=c.get(Calendar.YEAR);
    String dd=cereo(dia);
    String mm=cereo(mes);
    String fechaHoy = año+mm+dd;
    String hora=obtengoHoraString (c);
    String nomRegante = regantes[indice].regNombre.trim();
    nomRegante=nomRegante.replaceAll(" ","");
    String nomArch="../Facturas/"+nomRegante+"/"+nomRegante+"-"+fechaHoy+hora+".csv";
    File dir=new File ("../Facturas/"+nomRegante);
    if (!dir.exists()) {
        dir.mkdirs();
        System.out.println ("Se ha creado el directorio: "+dir.getName());
    }
    System.out.println("Nombre del archivo a grabar: "+ nomArch);
    // Every '.' becomes ',' so spreadsheets that use a decimal comma read the numbers correctly.
    // This also changes any dot inside names or other text of the invoice.
    texto=texto.replace('.', ',');
    try (FileWriter fw = new FileWriter(nomArch)) {
        System.out.println("Se va a grabar el archivo");
        fw.write(texto);
        fw.close();
        // The message names a .txt file with the same stamp. It matches the file written by
        // graboFacturaReg only when both calls fall in the same minute.
        String m="Grabados los Archivos: "+nomRegante+"-"+fechaHoy+hora+".txt  y  "+
                nomRegante+"-"+fechaHoy+hora+".csv";
        System.out.println("mensaje: "+m);
        p8.jLblMensajes.setText(m);
        System.out.println("Ya he cerrado el archivo");
        r=true;
    } catch (IOException ex) {
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
        System.out.println("Error en Web.graboDatos() "+ex.getMessage());
        r=false;
    }
    return r;
}

/**
 * Writes the rows that the last buscoRegistros left in lineasImprimir.
 */
public static boolean graboDatos() {
    boolean r=false;
    return graboDatos(lineasImprimir);
}

/**
 * Rebuilds the downloaded register lines as date and volume pairs, lets Do.depuroDat produce
 * output lines from them, and writes those lines with graboDatos.
 */
public static boolean depuroYgrabo() {
    boolean r=false;
    String linAux[]=null;
    String linDepur[]=null;
    String li="";
    char t='\t';
    int ini=0;
    int fin=0;
    String fecha;
    String volumen;
    ArrayList <Dati> datDepur=new ArrayList<>();
    Dati depur=null;

    // Index 0 of lineasConH is the reply header, so the data starts at 1.
    for(int j=1; j<lineasConH.length; j++){
        System.out.println(lineasConH[j]);
        li=lineasConH[j];
        fecha="";
        // The first 16 characters are the date and time, so each line must be at least that long.
        for(int i=0; i<16; i++) {
            fecha=fecha+li.charAt(i);
        }
        // Three tab searches start at position 16: the first finds the tab after the date, the
        // second the tab after the minutes, the third the tab after the volume. For
        // "<date>\t15\t120.5\t3.2" the volume is "120.5".
        for(int i=16; i<li.length(); i++) {
            if (li.charAt(i)==t) {
                ini=i;
                i=li.length();
            }
        }
        System.out.println("Pos 1er tabulador: "+ini);
        for(int i=ini+1; i<li.length(); i++) {
            if (li.charAt(i)==t) {
                ini=i;
                i=li.length();
            }
        }
        for(int i=ini+1; i<li.length(); i++) {
            if (li.charAt(i)==t) {
                fin=i;
                i=li.length();
            }
        }
        // If a line has fewer than three tabs after the date, fin keeps its value from the
        // previous line (0 for the first line), so every line needs all three tabs.
        volumen=li.substring(ini+1, fin);
        System.out.println("Fecha: "+fecha+"   Volumen: "+volumen);
        String fe=FechaHora.sacoBarras2 (fecha);
        
        // The raw date is reordered by FechaHora.doyVueltaFe2 and then passed through
        // FechaHora.sacoBarras2 before the FechaHora is built from it.
        fe=FechaHora.doyVueltaFe2 (fecha);
        System.out.println("Fecha dada vuelta: "+fe);
        fe=FechaHora.sacoBarras2 (fe);
        System.out.println("Fecha lista para instanciar una FechaHora: "+fe);
        FechaHora fech=new FechaHora(fe);
        System.out.println("Fecha instanciada toString: "+fech.toString());
        depur=new Dati(fech, volumen);
        datDepur.add(depur);
    }
    linDepur=Do.depuroDat(datDepur);
    r=graboDatos(linDepur);
    return r;
}


/**
 * 
 * @param linImpr vector de lineas a imprimir
 * @return false
 */
public static boolean graboDatos(String linImpr[]) {
    System.out.println("Entro a graboDatos()");
    boolean ok=false;
    char d='<';
    int esp=3;
    GregorianCalendar c = new GregorianCalendar();
    int dia=c.get(Calendar.DAY_OF_MONTH);
    int mes=(c.get(Calendar.MONTH)+1);
    int año=c.get(Calendar.YEAR);
    String dd=cereo(dia);
    String mm=cereo(mes);
    String fechaHoy = año+mm+dd;
    String hora=obtengoHoraString (c);
    // Files go to ../<serie>-<nombre>/<serie>_<YYYYMMDDHHMM>.csv, so each minute gets its own file
    // name.
    String nomArch="../"+serieEquipo+"-"+nombreEquipo+"/"+
    serieEquipo+"_"+fechaHoy+hora+".csv";
    File dir=new File ("../"+serieEquipo+"-"+nombreEquipo);
    if (!dir.exists()) {
        System.out.println ("Se ha creado el directorio: "+dir.getName());
        dir.mkdir();
    }
    System.out.println("Nombre del archivo a grabar: "+ nomArch);
    char z='\r';
    char t='\t';
    char pyc=';';
    char p='.';
    char m=',';
    try (FileWriter fw = new FileWriter(nomArch)) {
        System.out.println("Se va a grabar el archivo");
        // The header follows Do.w.datoGuardado: 0 gives volume, flow and head; 1 gives flow and
        // head; any other value gives head only. It must match the rows that buscoRegistros built
        // under the same setting.
        if(Do.w.datoGuardado==0) {
            String titulo="Fecha y hora;minutos;Volumen m3;Caudal l/s;h cm\n";
            System.out.println(titulo);
            fw.write(titulo);
        }else {
            if(Do.w.datoGuardado==1){
                String titulo="Fecha y hora;minutos;Caudal l/s;h cm\n";
                System.out.println(titulo);
                fw.write(titulo);
            }else {
                String titulo="Fecha y hora;minutos;h cm\n";
                System.out.println(titulo);
                fw.write(titulo);
            }
        }
        System.out.println("Web.graboDatos() - Numero de lineas a imprimir: "+linImpr.length);
        // Null entries are skipped; buscoRegistros leaves the last slot of lineasImprimir null.
        for (int j=0; j<linImpr.length; j++){
            if(linImpr [j]!=null) {
                String linea=linImpr [j];
                // Tabs become ';', thousands commas are dropped, and decimal points become commas,
                // so "1,234.5\t0.8" is written as "1234,5;0,8" followed by a carriage return. The
                // order matters: removing commas after the point conversion would delete the
                // decimal separators.
                linea = linea.replace(t, pyc);
                linea = linea.replace(",", "");
                linea = linea.replace(p, m);
                linea=linea + z;
                System.out.println(linea);
                fw.write(linea);
            }
        }
        fw.close();
        p2.jLblMensajes.setText("Grabado Archivo: "+serieEquipo+" "+fechaHoy+hora+".csv");
        System.out.println("Ya he cerrado el archivo");
    } catch (IOException ex) {
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
        System.out.println("Error en Web.graboDatos() "+ex.getMessage());
    }
    return ok;
}

/**
 * Formats the hour (24-hour clock) and the minute as four digits; 9:05 gives "0905".
 */
public static String obtengoHoraString(Calendar c){
    int aux=0;
    aux=c.get(Calendar.HOUR_OF_DAY);
    String hora = cereo(aux);
    aux=c.get(Calendar.MINUTE);
    hora = hora+cereo(aux);
    return hora;
}

/**
 * Returns the date held by the chooser fe as DDMMYYYY. Day 3 of month index 0 gives "0301"
 * followed by the four-digit year.
 */
public static String obtengoFechaString(Calendar c, JDateChooser fe){
    int aux=0;
    aux=fe.getCalendar().get(Calendar.DATE);
    String  fecha=cereo(aux);
    aux=fe.getCalendar().get(Calendar.MONTH)+1;
    fecha=fecha+cereo(aux);
    aux=fe.getCalendar().get(Calendar.YEAR);
    fecha=fecha+aux;
    return fecha;
}

/**
 * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12". Negative values
 * also get the zero, so -3 gives "0-3".
 */
public static String cereo(int num){
    String au ="";
    if (num<10) au="0"+num;
    else au=""+num;
    return au;
}

/**
 * Pauses the current thread for ms milliseconds. An interruption ends the pause early and is only
 * logged.
 */
public static void delay(long ms) {
    try {
        Thread.sleep(ms);
    } catch (InterruptedException ex) {
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
    }
}

/**
 * Logs a user in from the PantIngreso fields and returns true on success. isAdmin runs first and
 * fixes isAdminSist, then the end-user or administrator lookup runs, so an administrator's
 * credentials go to buscoAdmSis.php twice. The method is synchronized on the Web class, so two
 * logins cannot overlap.
 */
public static synchronized boolean buscoUsuario(PantIngreso pIngreso){
    isAdminSist=isAdmin(pIngreso);
    if (!isAdminSist) {
        if (buscoUsuFinal(pIngreso)) return true;
        else return false;
    }else {
        if (buscoAdmSist(pIngreso))return true;
        else return false;
    }
}

/**
 * Loads the regantes of the system identified by the static titNum into regantes and sets
 * numRegantes. It returns true whenever a reply buffer exists.
 */
public static boolean buscoRegantes (int nTit){
    boolean r=true;
    System.out.println("Entro a Web.buscoRegantes");
    int numCar=0;
    String php="buscoRegantes.php";
    int posIni=0;
    int posFin=0;
    String reg="dato="+titNum;
    StringBuffer sb=phpGet (reg, php);
    numRegantes=0;
    if (sb!=null) {
        String lineasRegantes[]=new String[numRegantes];
        // The reply is split on '|' with no characters skipped. Each record must end with '|',
        // because text after the last '|' is dropped.
        lineasRegantes=obtengoLineas(sb, '|', numCar);
        numRegantes=lineasRegantes.length;
        System.out.println("Hay "+ numRegantes + " regantes en este Sistema de Riego");
        regantes=new Regante[numRegantes];
        if (numRegantes>0) {
            for(int j=0;j<numRegantes;j++){
                regantes[j]=new Regante();
            }
            // Each record has six ';'-separated fields: id, name, email, phone, user name and
            // clave, with the clave running to the end of the record. For "5;Lote A;m;t;u;k" the
            // clave is "k". A record with fewer than five ';' makes substring throw.
            for(int j=0;j<numRegantes;j++){
                posIni=0;
                posFin=lineasRegantes[j].indexOf(";", posIni);
                regantes[j].idReg=lineasRegantes[j].substring(posIni, posFin);
                posIni=posFin+1;
                posFin=lineasRegantes[j].indexOf(";", posIni);
                regantes[j].regNombre=lineasRegantes[j].substring(posIni, posFin);
                posIni=posFin+1;
                posFin=lineasRegantes[j].indexOf(";", posIni);
                regantes[j].regEmail=lineasRegantes[j].substring(posIni, posFin);
                posIni=posFin+1;
                posFin=lineasRegantes[j].indexOf(";", posIni);
                regantes[j].regTel=lineasRegantes[j].substring(posIni, posFin);
                posIni=posFin+1;
                posFin=lineasRegantes[j].indexOf(";", posIni);
                regantes[j].regUsu=lineasRegantes[j].substring(posIni, posFin);
                posIni=posFin+1;
                regantes[j].regClave=lineasRegantes[j].substring(posIni);
            }
        }else {
            // An empty reply gives zero regantes, shows a popup and still returns true.
            Do.mensajeEmergente("No hay ningun regante registrado en ese Sistema");
        }
    } else {
        r=false;
    }
    return r;
}


/**
 * Checks the end-user credentials and, on success, shows a welcome text in pUf.
 */
public static boolean buscoUsuFinal(PantIngreso pUf){
    boolean ret=false;
    String php="buscoUsuario.php";
    // User and password are read from the static PantIngreso fields and sent as "usuario,clave".
    char[] pass = PantIngreso.passwClave.getPassword();
    String clave = new String(pass);
    String usuario =PantIngreso.txtUsuario.getText();
    String reg = "dato="+usuario+","+clave;
    String[] sbErr= {"Error al buscar usuario y clave"};
    StringBuffer sb= phpGet (reg, php);
    if (sb!=null && sb.length()>0){
        sbErr[0]=sb.toString();
        String cad=sbErr[0];
        System.out.println("Cadena recibida del php: "+cad);
        // The reply is expected as "Nro: <n>|Nombre: <name>|". The number lies between the
        // 4-character label "Nro:" and the first '|'. The name starts 8 characters after "Nombre:"
        // (the label plus one space) and ends at the last '|', so "Nro: 12|Nombre: Riego Sur|"
        // gives 12 and "Riego Sur". A non-numeric number throws NumberFormatException out of the
        // method.
        String num=cad.substring(cad.indexOf("Nro:")+4, cad.indexOf('|')).trim();
        System.out.println("Numero extraido "+num);
        usuNum=Integer.parseInt(num);
        // usuNum and titNum both receive the same number. A positive value is a match, 0 means
        // unknown credentials, and a negative value means the data reached the script badly.
        titNum=Integer.parseInt(num);
        if(titNum>0){
            ret=true;
            String nom= "Bienvenido "+cad.substring(cad.indexOf("Nombre:")+8, cad.lastIndexOf('|'));
            pUf.jLabComentarios1.setText(nom);
        }else if (titNum==0) {
            pUf.jLabComentarios1.setText("ERROR: Usuario/clave no existen");
        }else {
            pUf.jLabComentarios1.setText("ERROR: No se transmitieron bien los datos de usuario y clave");
        }
    } else {
        pUf.jLabComentarios1.setText("ERROR: Sin Respuesta de la BD");
    }
    return ret;
}

/**
 * Asks the administrator script whether the typed credentials belong to a system administrator,
 * and returns true only for a positive number. As a side effect titNum receives the number, even
 * when it is 0 or negative, and buscoUsuFinal later overwrites it for end users.
 */
public static boolean isAdmin(PantIngreso pUf){
    boolean ret=false;
    String php="buscoAdmSis.php";
    char[] pass = PantIngreso.passwClave.getPassword();
    String clave = new String(pass);
    String usuario =PantIngreso.txtUsuario.getText();
    String reg = "dato="+usuario+","+clave;
    String[] sbErr= {"Error al buscar usuario y clave"};
    StringBuffer sb= phpGet (reg, php);
    if (sb!=null && sb.length()>0){
        sbErr[0]=sb.toString();
        String cad=sbErr[0];
        System.out.println("Cadena recibida del php: "+cad);
        // The label "Nro Admin Sist:" is 15 characters long, so the number is the text after it up
        // to the first '|'.
        String num=cad.substring(cad.indexOf("Nro Admin Sist:")+15, cad.indexOf('|')).trim();
        System.out.println("Numero extraido "+num);
        titNum=Integer.parseInt(num);
        if(titNum>0){
            ret=true;
        }else if (titNum==0) {
            ret=false;
        }else {
            ret=false;
        }
    } else {
        ret=false;
    }
    return ret;
}

/**
 * Same lookup as isAdmin, but it also shows the welcome or error message in pUf. Here the name
 * runs from 8 characters after "Nombre:" to the end of the reply.
 */
private static boolean buscoAdmSist(PantIngreso pUf){
    boolean ret=false;
    String php="buscoAdmSis.php";
    char[] pass = PantIngreso.passwClave.getPassword();
    String clave = new String(pass);
    String usuario =PantIngreso.txtUsuario.getText();
    String reg = "dato="+usuario+","+clave;
    String[] sbErr= {"Error al buscar usuario y clave"};
    StringBuffer sb= phpGet (reg, php);
    if (sb!=null && sb.length()>0){
        sbErr[0]=sb.toString();
        String cad=sbErr[0];
        String num=cad.substring(cad.indexOf("Nro Admin Sist:")+15, cad.indexOf('|')).trim();
        titNum=Integer.parseInt(num);
        if(titNum>0){
            ret=true;
            String nom= "Bienvenido "+cad.substring(cad.indexOf("Nombre:")+8);
            pUf.jLabComentarios1.setText(nom);
        }else if (titNum==0) {
            pUf.jLabComentarios1.setText("ERROR: Usuario/clave no existen");
        }else {
            pUf.jLabComentarios1.setText("ERROR: No se transmitieron bien los datos de usuario y clave");
        }
    } else {
        pUf.jLabComentarios1.setText("ERROR: Sin Respuesta de la BD");
    }
    return ret;
}

/**
 * Shows the data screen and returns only after the screen has been hidden, polling isVisible in an
 * empty loop. The result is always true.
 */
public static boolean visualizoDatos() {
    p2.setVisible(true);
    while (p2.isVisible()) {
        
    }
    return true;
}

/**
 * Same waiting loop as visualizoDatos, for the flows screen p4.
 */
public static boolean visualizoCaudales() {
    p4.setVisible(true);
    while (p4.isVisible()) {
        
    }
    return true;
}

/**
 * Downloads the notes of serieEquipo between the two chosen dates and appends them to the p3 text
 * area, keeping any existing text. It always returns true.
 */
public static boolean buscoAnotaciones() {
    boolean siNo=false;
    int res=0;
    int esp=3;
    char d='<';
    char euro='|';
    char y='\n';
    char z='\r';
    char t='\t';
    String feIni=Web.obtengoFechaString(fechaInicial.getCalendar(), fechaInicial);
    String feFin=Web.obtengoFechaString(fechaFinal.getCalendar(), fechaFinal);
    // Dates are sent as DDMMYYYY without a time, separated by commas after the serie.
    String regist = "dato="+serieEquipo+","+feIni+","+feFin;
    sbRegistros= phpGet (regist, "bajoAnotacionesGet.php");
    // Records end with "<br>": '<' ends a line, and the 3 characters "br>" after it are skipped.
    String lin[]= obtengoLineas(sbRegistros, d, esp);
    String notas[][]=camposNotas(lin);
    String text;
    for(int j=0; j<lin.length; j++) {
        // Each note shows its date, code and signer name, then its text on the next line, followed
        // by a dashed separator.
        text = "Fecha Nota: " + notas[j][0] + "   Codigo Nota: " + notas[j][1] + "  Usuario ordenante: " +
                notas[j][4] + "\n" + notas[j][2];
        p3.jTextArea1.setText(p3.jTextArea1.getText() + text + "\n----------------------\n");
    }
    System.out.println("Salgo de Web.buscoAnotaciones");
    return true;
}

/**
 *
 * @param l vector de lineas con los campos que componen cada anotacion, separados por '|'
 * @return campos[numLin][0]=fecha; campos[numLin][1]=codigo de la nota; campos[numLin][2]=texto de la nota; campos[numLin][3]=0/1 (usuario/titular); campos[numLin][4]=nombre del anotante
 */
public static String[][] camposNotas (String l[]){
    int ini=0;
    int fin=0;
    int numLin=l.length;
    String campos[][]= new String[numLin][5];
    System.out.println("Numero de lineas de notas: "+numLin);
    String aux="";
    char c='|';
    // Each line must hold four '|' separators: date|code|text|flag|signer id. The first search
    // starts at index 0, which is why ini and fin are reset to 0 at the end of each pass.
    for (int j=0;j<numLin;j++){
        fin=l[j].indexOf(c);
        campos[j][0]=l[j].substring(ini,fin);
        ini=fin+1;
        fin=l[j].indexOf(c,ini);
        campos[j][1]=l[j].substring(ini,fin);
        ini=fin+1;
        fin=l[j].indexOf(c,ini);
        campos[j][2]=l[j].substring(ini,fin);
        ini=fin+1;
        fin=l[j].indexOf(c,ini);
        campos[j][3]=l[j].substring(ini,fin);
        ini=fin+1;
        aux=l[j].substring(ini);
        String aux2="";
        // The signer id becomes a name through one extra request per note: the titular script when
        // the flag contains "1", the user script otherwise. For "d|7|riego|1|4" the fifth column
        // becomes the name the titular script returns for 4.
        if(campos[j][3].contains("1")){ // es titular
            aux2= phpGet ("dato="+aux, "buscoTitNom.php").toString();
            System.out.println("Admin.(aux2): "+aux2);
            campos[j][4]=aux2;
        } else { // es usuario
            aux2= phpGet ("dato="+aux, "buscoUsuNom.php").toString();
            System.out.println("Usu.(aux2): "+aux2);
            campos[j][4]=aux2;
        }
        fin=0;
        ini=0;

    }
    return campos;
}


/**
 * Downloads the cumulative volume readings of serieEquipo for the chosen dates and returns them as
 * RegistrosVol objects. It returns null when the reply holds 48 characters or fewer.
 */
public static RegistrosVol[] buscoRegDeUnEquipo(String serie){
    RegistrosVol vols[] = null;
    boolean siNo=false;
    int aux=0;
    int esp=3;
    char d='<';
    char coma=';';
    char y='\n';
    char z='\r';
    char t='\t';

    // Only the dates are sent here, as DDMMYYYY; the register and delete methods below also append
    // hour and minute.
    String feIni=Web.obtengoFechaString(fechaInicial.getCalendar(), fechaInicial);
    System.out.println("Fecha inicial: "+ feIni);
    String feFin=Web.obtengoFechaString(fechaFinal.getCalendar(), fechaFinal);
    System.out.println("Fecha final: "+feFin);
    String regist = "dato="+serieEquipo+","+feIni+","+feFin;
    System.out.println("Registro enviado al php: "+ regist);
    sbRegistros= phpGet (regist, "bajoDatosGet.php");
    System.out.println("Tamaño del StringBuffer: "+sbRegistros.length());
    String lin="";
    String lineas[]=null;
    int i=0;
    int numLin=0;
    if (sbRegistros.length()>48) {
        // The number of records is the number of '<' characters. Text after the last "<br>" is
        // therefore not counted, and the split below drops it.
        for (int j=0; j<sbRegistros.length(); j++) {
            char c=sbRegistros.charAt(j);
            if (c=='<') numLin++;
        }
        lineas=new String[numLin];
        vols=new RegistrosVol [numLin];
        for(int j=0;j<numLin;j++){
            vols[j]=new RegistrosVol();
        }
        for (int j=0; j<sbRegistros.length(); j++) {
            char c=sbRegistros.charAt(j);
            if(c!='<')lin=lin+c;
            else {
                // After each '<' the three characters "br>" are skipped.
                j=j+3;
                lineas[i]=lin;
                lin="";
                i++;
            }
        }
        if (vols==null) {
            System.out.println("Vector de volumenes vol[] es NULL");
        }else {
            pEspere.totCiclos=numLin;
            pEspere.setVisible (true);
            for (int j=0;j<numLin;j++){
                pEspere.Tac(j);
                // Each record is "date;value", and the value is divided by 10, so "12345" gives
                // 1234.5.
                int posComa=lineas[j].indexOf(';');
                vols[j].fecha=lineas[j].substring(0,posComa);
                double vol=Double.parseDouble(lineas[j].substring(posComa+1));
                vol=vol/10;
                vols[j].vol=vol;
            }
        }
    }else {
        p8.jLblMensajes.setText("No hay registros entre esas fechas");
    }
    // The wait window is hidden on both paths, with or without records.
    pEspere.setVisible (false);
    return vols;
}

/**
 * Asks the server to delete the registers of serieEquipo between the chosen dates and times. It
 * succeeds only when the reply contains "true".
 */
public static boolean borroRegistros (){
    boolean siNo=false;
    int aux=0;
    int esp=3;
    char d='<';
    char coma=';';
    char y='\n';
    char z='\r';
    char t='\t';
    String t2="           ";
    String titulo="";
    StringBuffer resp2=new StringBuffer();

    String feIni=Web.obtengoFechaString(fechaInicial.getCalendar(), fechaInicial);
    String hhIni=p2.horaInicial.getItemAt(p2.horaInicial.getSelectedIndex());
    String minIni=p2.minInicial.getItemAt (p2.minInicial.getSelectedIndex());
    // Start and end become DDMMYYYYHHMM by appending the hour and minute items chosen in p2's
    // combo boxes; hour "09" and minute "30" add "0930".
    feIni=feIni+hhIni+minIni;
    System.out.println("Fecha inicial: "+ feIni);
    String feFin=Web.obtengoFechaString(fechaFinal.getCalendar(), fechaFinal);
    String hhFin=p2.horaFinal.getItemAt(p2.horaFinal.getSelectedIndex());
    String minFin=p2.minFinal.getItemAt(p2.minFinal.getSelectedIndex());
    feFin=feFin+hhFin+minFin;
    System.out.println("Fecha final: "+feFin);
    String regist = "dato="+serieEquipo+","+feIni+","+feFin;
    System.out.println("Registro enviado al php: "+ regist);
    resp2= phpGet (regist, "borroDatosGetx.php");
    if (resp2.toString().contains("true")) {
        Do.mensajeEmergente2(p2, "Se han borrado exitosamente los registros");
        siNo=true;
    } else {
        Do.mensajeEmergente2(p2, "ERROR!! No se han podido borrar los registros");
        siNo=false;
    }
    return siNo;
}


/**
 * Downloads the registers of serieEquipo for the chosen range, builds dat and datGraf, and fills
 * lineasImprimir and p2's text area with columns that depend on Do.w.datoGuardado. It returns true
 * only when at least two data lines arrived.
 */
public static boolean buscoRegistros(){
    boolean siNo=false;
    int aux=0;
    int esp=3;
    char d='<';
    char coma=';';
    char y='\n';
    char z='\r';
    char t='\t';
    String t2="           ";
    String titulo="";
    StringBuffer resp2=new StringBuffer();

    String feIni=Web.obtengoFechaString(fechaInicial.getCalendar(), fechaInicial);
    String hhIni=Web.p2.horaInicial.getItemAt(p2.horaInicial.getSelectedIndex());
    String minIni=Web.p2.minInicial.getItemAt (p2.minInicial.getSelectedIndex());
    feIni=feIni+hhIni+minIni;
    System.out.println("Fecha inicial: "+ feIni);
    String feFin=Web.obtengoFechaString(fechaFinal.getCalendar(), fechaFinal);
    String hhFin=Web.p2.horaFinal.getItemAt(p2.horaFinal.getSelectedIndex());
    String minFin=Web.p2.minFinal.getItemAt(p2.minFinal.getSelectedIndex());
    feFin=feFin+hhFin+minFin;
    System.out.println("Fecha final: "+feFin);
    String regist = "dato="+serieEquipo+","+feIni+","+feFin;
    System.out.println("Registro enviado al php: "+ regist);
    System.out.println("Unidad de guardado: "+Do.w.unidadGuardado);
    // Equipos with unidadGuardado 4 use a different script, and their volume column is headed in
    // litres instead of cubic metres.
    if(Do.w.unidadGuardado==4){
        sbRegistros= phpGet (regist, "bajoDatosGetQmin3x.php");
    }
    else sbRegistros= phpGet (regist, "bajoDatosGetQmin2x.php");
    System.out.println("Tamaño del StringBuffer: "+sbRegistros.length());
    // Replies of 48 characters or fewer are treated as empty.
    if (sbRegistros.length()>48) {
        // Commas are stripped from the reply, tabulo then turns every ';' into a tab inside that
        // same buffer, and the result is split on "<br>" into lineasConH.
        StringBuffer resp1= formateoParaCalculoH(sbRegistros);
        System.out.println("StringBuffer con h: "+resp1.toString());
        resp2=tabulo (resp1, coma);
        System.out.println("StringBuffer tabulado "+resp2.toString());
        lineasConH=obtengoLineas(resp2, d, esp);
        System.out.println("Numero de líneasConH: "+lineasConH.length);
        Dati regNuevo;
        dat=new ArrayList<>();
        datGraf=new ArrayList<>();
        for(int j=1;j<lineasConH.length;j++){
            regNuevo=obtengoCampos2(lineasConH[j]);
            dat.add(regNuevo);
            if (j>1) datGraf.add(obtengoCampos3(lineasConH[j]));
        }
        System.out.println("Numero de registros descargados: "+lineasConH.length);
        // More than two lines means a header plus at least two data lines. The message counts data
        // lines only, which is the line count minus one.
        if (lineasConH.length > 2) {
            hayDatos=true;
            siNo=true;
            Web.p2.jLblMensajes.setText("Numero de registros descargados: "+(lineasConH.length-1));
        }
        else {
            Web.p2.jLblMensajes.setText("No hay registros entre esas fechas");
            Do.mensajeEmergente("No hay registros");
        }
        if(Do.w.datoGuardado == 0) {
            if (Do.w.unidadGuardado==4){
                titulo="Fecha y hora"+t2+t2+"minutos"+t2+t2+"Volumen lts"+t2+"Caudal l/s"+t2+" h cm";
            }else {
                titulo="Fecha y hora"+t2+t2+"minutos"+t2+t2+"Volumen m3"+t2+"Caudal l/s"+t2+" h cm";
            }
            Web.p2.jLabTitulos.setText(titulo);
            // The array has one slot per line, header included, but only dat.size() rows are
            // written. The last slot stays null, and graboDatos skips it.
            lineasImprimir=new String[lineasConH.length];
            pEspere.totCiclos=lineasConH.length;
            String au;
            // Columns are date, minutes, volume, flow and head. Rows are also appended to p2's
            // text area, whose earlier content is kept.
            for (int j=0; j<dat.size(); j++){
                au=dat.get(j).fecha.toString()+t+dat.get(j).min+t+dat.get(j).volumen+t+
                dat.get(j).caudal+t+dat.get(j).h;
                lineasImprimir[j]=au;
                Web.p2.jTextArea1.append(lineasImprimir[j]+y+z);
            }
            pEspere.setVisible(false);
        }else if (Do.w.datoGuardado == 1) {
            titulo="Fecha y hora"+t2+t2+t2+"Minutos"+t2+t2+"Caudal l/s"+t+" h cm";
            Web.p2.jLabTitulos.setText(titulo);
            lineasImprimir=new String[lineasConH.length];
            pEspere.totCiclos=lineasConH.length;
            String au;
            for (int j=0; j<dat.size(); j++){
                au=dat.get(j).fecha.toString()+t+dat.get(j).min+t+dat.get(j).caudal+t+dat.get(j).h;
                lineasImprimir[j]=au;
                Web.p2.jTextArea1.append(lineasImprimir[j]+y+z);
            }
            pEspere.setVisible(false);
        } else {
            lineasImprimir=new String[lineasConH.length];
            String unid;
            // For head-only equipos, unit 3 is labelled mm and every other unit cm.
            if(Do.w.unidadGuardado==3) unid="mm";
            else unid="cm";
            titulo="Fecha y hora"+t2+t2+t2+"minutos"+t2+" h "+unid;
            Web.p2.jLabTitulos.setText(titulo);
            String au;
            for (int j=0; j<dat.size(); j++){
                au=dat.get(j).fecha.toString()+t+dat.get(j).min+t+
                dat.get(j).h;
                lineasImprimir[j]=au;
                Web.p2.jTextArea1.append(lineasImprimir[j]+y+z);
            }
            pEspere.setVisible(false);
        }
    }
    else {
        Web.p2.jLblMensajes.setText("No hay registros en ese periodo");
    }
    return siNo;
}

/**
 * Keeps the first three tab-separated fields of each line after the header and drops the rest, so
 * "f\tm\tv\tq\th" becomes "f\tm\tv". The result has one element fewer than the input, which
 * therefore must not be empty.
 */
public static String[] soloCarga(String linH[]) {
    String soloH[]=new String[linH.length-1];
    char t='\t';
    int cuentoTabs=0;
    int numLin=linH.length;
    System.out.println("Nro de lineas recibidas por soloCarga: "+(linH.length));
    String lin;
    char x;
    String v="";
    for (int j=1;j<numLin; j++) {
         lin=linH[j];
         System.out.println("Linea recibida en soloCarga en posicion ("+j+")  :"+lin);
         for (int k=0; k<lin.length();k++) {
             x=lin.charAt(k);
             if(x!=t) {
                 if(cuentoTabs ==0 || cuentoTabs==1 || cuentoTabs==2) v=v+x;
             }
             else {
                 if(cuentoTabs ==0 || cuentoTabs==1) v=v+t;
                 cuentoTabs++;
             }
         }
         cuentoTabs=0;
         soloH[j-1]=v;
         v="";
         System.out.println("Web.soloCarga. Linea agregada en pos: "+j+":"+soloH[j-1]);
    }
    return soloH;
}

/**
 * Like soloCarga, but keeps fields 0, 1 and 3. "f\ta\tb\tc\td" becomes "f\ta\tc\t", with a
 * trailing tab because the tab after field 3 is kept as well.
 */
public static String[] soloCargaInst(String linH[]){
    System.out.println("Entro a Web.soloCargaInst");
    String soloH[]=new String[linH.length-1];
    char t='\t';
    int cuentoTabs=0;
    int numLin=linH.length;
    System.out.println("Nro de lineas recibidas por soloCarga: "+(linH.length));
    String lin;
    char x;
    String v="";
    for (int j=1;j<numLin; j++) {
         lin=linH[j];
         for (int k=0; k<lin.length();k++) {
             x=lin.charAt(k);
             if(x!=t) {
                 if(cuentoTabs ==0 || cuentoTabs==1 || cuentoTabs==3) v=v+x;
             }
             else {
                 if(cuentoTabs ==0 || cuentoTabs==1 || cuentoTabs==3) v=v+t;
                 cuentoTabs++;
             }
         }
         cuentoTabs=0;
         soloH[j-1]=v;
         v="";
    }
    return soloH;
}

public static double obtengoVolPeriodo (String linReg[]){
    double volumen=0;
    StringBuffer sb=new StringBuffer();
    char t='\t';
    char x;
    String v="";
    String linea1=linReg[1];
    String lineaFin=linReg[linReg.length-1];
    int cuentoTabs=0;
    for (int j=0; j<linea1.length(); j++){
        x=linea1.charAt(j);
        if(x!=t) {
            if (cuentoTabs==2) {
                v=v+x;
            }
        }else cuentoTabs++;
    }
    volIni=Double.parseDouble (v);
    cuentoTabs=0;
    v="";
    for (int j=0; j<lineaFin.length(); j++){
        x=lineaFin.charAt(j);
        if(x!=t) {
            if (cuentoTabs==2) {
                v=v+x;
            }
        }else cuentoTabs++;
    }
    volFin=Double.parseDouble (v);
    volumen=volFin-volIni;
    return volumen;
}

/**
 * Removes every comma from the reply before handling the records. Replies of 48 characters or
 * fewer return an empty buffer.
 */
public static StringBuffer formateoParaCalculoH(StringBuffer b){
    int cuentoComas=0;
    String h="";
    StringBuffer salida =new StringBuffer();
    StringBuffer aux = new StringBuffer();
    if (b.length()>48) {
        char x;
        char coma=';';
        String q="";
        String vol="";
        for(int j=0;j<b.length();j++) {
            x=b.charAt(j);
            if (x!=',')aux.append(x);
        }
        b=aux;
        System.out.println("Web.formateoParaCalculoH tamaño del StringBuffer depurado: "+b.length());
        // The first 49 characters, the reply header, are copied unchanged. After the commas are
        // removed the buffer must still hold at least 49 characters.
        for(int j=0;j<49;j++){
            x=b.charAt(j);
            System.out.print(x);
            salida=salida.append(x);
        }
        for(int j=49;j<b.length();j++) {
            x=b.charAt(j);
            salida=salida.append(x);
            if(x==';') cuentoComas++;
            if(cuentoComas>1)vol=vol+b.charAt(j);
            else if(cuentoComas>2){
                if (x!='<') q=q+b.charAt(j);
                else {
                    if(Do.w.datoGuardado==0 || Do.w.datoGuardado==1){
                        h=Web.calculoH(q);
                    }else h=vol;
                    if (j<(b.length()-3)) {
                        salida=salida.deleteCharAt (salida.lastIndexOf("<"));
                    }
                    salida=salida.append(";").append(h).append("<br>");
                    q="";
                    h="";
                    vol="";
                    j=j+3;
                    cuentoComas=0;
                }
            }
        }
    }
    return salida;
}

/**
 * Appends the head computed from each record's flow, so "T; 5; 12.5<br>" becomes "T; 5;
 * 12.5;h<br>" where h is calculoH("12.5"). Commas are removed first, and the first 49 characters
 * are copied as a header.
 */
public static StringBuffer calculoHconQ(StringBuffer b){
    int cuentoComas=0;
    String h="";
    StringBuffer salida =new StringBuffer();
    StringBuffer aux = new StringBuffer();
    if (b.length()>48) {
        char x;
        char coma=';';
        String q="";
        for(int j=0;j<b.length();j++) {
            x=b.charAt(j);
            if (x!=',')aux.append(x);
        }
        b=aux;
        for(int j=0;j<49;j++){
            x=b.charAt(j);
            salida=salida.append(x);
        }
        for(int j=49;j<b.length();j++) {
            x=b.charAt(j);
            salida=salida.append(x);
            if(x==';')cuentoComas++;
            // From the second ';' of a record up to its '<', every character goes into q, starting
            // with that ';'. The flow must therefore follow as "; value" for the replace below to
            // leave a plain number.
            if(cuentoComas>1){
                if (x!='<') q=q+b.charAt(j);
                else {
                    if (q.contains("; ")){
                        q=q.replaceAll ("; ", " ");
                        q=q.trim();
                    }
                    h=Web.calculoH(q);
                    // The '<' just copied is removed and replaced by ";h<br>", except when it lies
                    // within the last three characters of the buffer.
                    if (j<(b.length()-3)) {
                        salida=salida.deleteCharAt (salida.lastIndexOf("<"));
                    }
                    salida=salida.append(";").append(h).append("<br>");
                    q="";
                    // Skipping 3 characters passes over "br>", and the ';' count restarts for the
                    // next record.
                    j=j+3;
                    cuentoComas=0;
                }
            }
        }
    }
    return salida;
}

/**
 * Calcula la carga a partir del caudal con los coeficientes del equipo
 * @param caudal caudal en texto
 * @return la carga en texto, "0.0" si el caudal esta vacio
 */
public static String calculoH(String caudal){
    // A leading "; " left by the record parsers is turned into a space and then trimmed away.
    if (caudal.contains("; ")){
        caudal=caudal.replaceAll ("; ", " ");
        caudal=caudal.trim();
    }
    System.out.println("Entro a Web.calculoH, con caudal ="+caudal);
    String hSalida="";
    // Empty or single-space input gives "0.0". Text that does not parse leaves the result as "",
    // which callers such as obtengoCampos2 map to 0.
    if (caudal.contentEquals("") || caudal.contentEquals(" ")) {
        hSalida="0.0";
        System.out.println("El caudal contiene nada o un espacio. Q ="+caudal+"   largo de cadena de caudal: "+caudal.length());
    }
    else {
        double h=0;
        double A=Do.w.coefA;
        double B=Do.w.coefB;
        double E=Do.w.exponente;
        double C=Do.w.termIndep;
        int hInt;
        try{
            double q=Double.parseDouble (caudal);
            // With B and C both zero, the head follows the power law h = (q/A)^(1/E), truncated
            // rather than rounded: two decimals for unit 4, one otherwise. A=2, E=1.5 and q=10
            // give 5^(0.667) = 2.92, so "2.9".
            if (B==0 && C==0) {
                h=Math.pow((q/A), (1/E));
                if (Do.w.unidadGuardado==4){
                    hInt=(int)(h*100);
                    h=(double)hInt;
                    h=h/100;
                }else {
                    hInt=(int)(h*10);
                    h=(double)hInt;
                    h=h/10;
                }
                hSalida=""+h;
            } else {
                // For exponent 2 the code takes -B minus the square root of B²-4A(C-q), and
                // switches to plus when that result is negative, then truncates to one decimal.
                // A=1, B=2, C=0, q=8 give 36, root 6, first -8, then 4, so "4.0". A negative
                // discriminant makes the root NaN, which the int cast turns into 0, giving "0.0".
                if(E==2.0) {
                    C= C-q;
                    h=-B-Math.pow((B*B-4*A*C), 0.5);
                    if(h<0) h=-B+Math.pow((B*B-4*A*C), 0.5);
                    hInt=(int)(h*10);
                    h=(double)hInt;
                    h=h/10;
                    hSalida=""+h;
                }else {
                    // Other exponents use the power law only for two-sensor equipos; otherwise the
                    // flow text is returned unchanged as the head.
                    if ( Do.w.numSens == 2) {
                        System.out.println("Numero de sensores: 2");
                        h=Math.pow((q/A), (1/E));
                        hInt=(int)(h*10);
                        h=(double)hInt;
                        h=h/10;
                        hSalida=""+h;
                    }else hSalida=caudal;
                }
            }
        }catch(NumberFormatException e) {
            System.out.println("Error de formato en Web.calculoH: "+e.getMessage());
        }
    }
    System.out.println("Carga calculada: "+hSalida);
    return hSalida;
}

/**
 * Replaces every occurrence of d with a tab in the buffer it receives and returns that same
 * buffer, so the caller's buffer is changed too.
 */
public static StringBuffer tabulo(StringBuffer b, char d){
    StringBuffer c=b;
    char t='\t';
    for(int j=0; j<b.length(); j++){
        if (b.charAt(j)!=d) c.setCharAt (j, b.charAt(j));
        else c.setCharAt (j, t);
    }
    return c;
}

/**
 * Metodo para dar vuelta la fecha en un string
 * @param l
 * @return
 */
public static String doyVueltaFecha (String l){
    String li = "";
    // Expects "YYYY-MM-DD..." and returns "DD-MM-YYYY" plus the rest, trimmed, so "YYYY-MM-DD
    // hh:mm:ss" becomes "DD-MM-YYYY hh:mm:ss". Strings of 10 characters or fewer give "".
    if(l.length()>10) {
        String aaaa=l.substring (0, 4);
        String mm=l.substring (5, 7);
        String dd=l.substring (8, 10);
        li=dd+"-"+mm+"-"+aaaa+l.substring(10);
        li=li.trim ();
    }
    return li;
}

/**
 * Rompe el StringBuffer en lineas separadas por el caracter d
 * @param b StringBuffer con los datos
 * @param d caracter separador
 * @param esp caracteres a saltar tras cada separador
 * @return vector de lineas
 */
public static String[] obtengoLineas(StringBuffer b,char d, int esp){
    System.out.println("Entro a Web.obtengoLineas");
    char y='\n';
    // The array size is the separator count, so text after the last separator is dropped.
    // "a<br>b<br>" with '<' and 3 gives {"a","b"}, while "x|y|z" with '|' and 0 gives {"x","y"}.
    int numLineas=cuentoLineas(b, d);
    System.out.println("Numero de caracteres de fin de linea: "+numLineas);
    System.out.println("Sb: "+b.toString());
    String lineas[]=new String[numLineas];
    String lin="";
    int j=0;
    for(int k=0;k<b.length();k++){
        char c=b.charAt(k);
        if(c!=d)lin=lin+c;
        else {
            lineas[j]=lin.trim();
            System.out.println("Linea "+j+" : "+lineas[j]);
            j++;
            lin="";
            // Adding esp here, plus the loop's own increment, skips exactly esp characters after
            // each separator.
            k=k+esp;
        }
    }
    return lineas;
}
/**
 * Splits b on ';' into exactly numCamp trimmed fields, with the text after the last ';' as the
 * final field; unused slots keep three spaces. "a;b;c" with 5 gives {"a","b","c","   ","   "}.
 * More than numCamp-1 separators overflow the array.
 */
public static String[] obtengoDatUsuarios(String b,int numCamp){
    System.out.println("Entro a Web.obtengoDatUsuarios");
    char d=';';
    String campos[] = new String[numCamp];
    for(int i=0;i<numCamp; i++){
        campos[i]="   ";
    }
    String campo="";
    int j=0;
    for(int k=0;k<b.length();k++){
        char c=b.charAt(k);
        if(c!=d)campo=campo+c;
        else {
            campos[j]=campo.trim();
            j++;
            campo="";
        }
    }
    campos[j]=campo.trim();
    return campos;
}
/**
 * Parses an instantaneous line "date\thead\tflow\t...\tvolts". The date is the first 19
 * characters, the head is parsed as a double, the flow is kept as text, and volts is everything
 * after the last tab.
 */
public static Dati obtengoCamposQinst(String b){
    Dati campos = new Dati();
    int ultTab= b.lastIndexOf('\t');
    int ini=0;
    int fin=19;
    if (b!=null) {
        String fech=b.substring(ini,fin).trim();
        String cadAux=FechaHora.sacoBarras3 (fech);
        FechaHora fe=new FechaHora(cadAux);
        campos.fecha= fe;
        // Position 19 is the tab after the date, so the next field starts at 20.
        ini=fin+1;
        fin=b.indexOf('\t', ini);
        cadAux=b.substring (ini,fin);
        campos.h=Double.parseDouble (cadAux.trim ());
        ini=fin+1;
        fin=b.indexOf ('\t', ini);
        cadAux=b.substring (ini,fin);
        campos.caudal=cadAux.trim ();
        ini=fin+1;
        cadAux=b.substring(ultTab).trim ();
        campos.volts=cadAux.trim();
    }
    return campos;
}
/**
 * Splits a line into the date (first 16 characters), the middle text from position 16 up to the
 * last tab, and the text from the last tab on. The last two parts are not trimmed and keep their
 * leading tab.
 */
public static String[] obtengoCampos(String b){
    System.out.println("Entro a Web.obtengoCampos");
    char d='\t';
    System.out.println("String a descomponer en campos: "+b.toString());
    String[] campos = new String[3];
    String campo="";
    int j=0;
    int ultTab=b.lastIndexOf('\t');
    campos[0]=b.substring(0, 16).trim();
    campos[1]=b.substring (16, ultTab);
    campos[2]=b.substring (ultTab);
    System.out.println("Fecha: "+campos[0]+"     Volumen: "+campos[1]+"     Caudal: "+
    campos[2]);

    return campos;
}
/**
 * Builds a Dati from a tabbed register line "date\tmin\tthird\tflow[\thead]". The 16-character
 * date is reordered by FechaHora.doyVueltaFe3, the minutes come next, and the third field is read
 * as head when datoGuardado is 2 and as volume otherwise.
 */
public static Dati obtengoCampos2(String b){
    Dati campos = new Dati();
    String cadAux="";
    System.out.println("");
    System.out.println("Entro a Web.obtengoCampos2");
    System.out.println("Linea recibida: "+ b);
    char d='\t';
    int numTab = contarCaracteres(b, d);
    int ultTab=b.lastIndexOf('\t');
    System.out.println("Web.obtengoCampos2 posicion del ultimo tabulador: "+ultTab);
    int ini=0;
    int fin=16;
    String fech=b.substring(ini,fin).trim();
    fech = FechaHora.doyVueltaFe3 (fech);
    FechaHora fe=new FechaHora(fech);
    campos.fecha= fe;
    // Position 16 is the tab after the date, so the minutes start at 17.
    ini=fin+1;
    fin=b.indexOf('\t', ini+1);
    cadAux=b.substring (ini,fin).trim();
    // An empty minutes field returns a Dati with only the date set, and with minutes 0 and head 0.
    if(!cadAux.isEmpty()) {
        campos.min = Integer.parseInt(cadAux);
        System.out.println("   minutos: "+ campos.min);
        ini = fin + 1;
        fin = b.indexOf('\t', ini + 1);
        cadAux = b.substring(ini, fin).trim();
        if (Do.w.datoGuardado == 2) {
            if(!cadAux.isEmpty()) {
                campos.h = Double.parseDouble(cadAux.trim());
            }
            else campos.h=0;
        } else {
            campos.volumen = cadAux.trim();
            // With three tabs or fewer, the flow is the text after the last tab; with four or
            // more, it is the fourth field. For "D\t15\t120.5\t3.2" the volume is "120.5" and the
            // flow "3.2".
            if(numTab<4){
                cadAux=b.substring(ultTab);
                campos.caudal=cadAux.trim();
                System.out.println("   Caudal: "+ campos.caudal + "  no hay carga");
            }else{
                ini=fin+1;
                fin=b.indexOf('\t', ini+1);
                cadAux=b.substring(ini,fin);
                campos.caudal=cadAux.trim();
                System.out.println("   Caudal: "+ campos.caudal);
            }
            // The head is always recomputed from the flow with calculoH, even when the line
            // carries a head column; an empty result becomes 0.
            cadAux = Web.calculoH(campos.caudal);
            if(!cadAux.isEmpty()) {
                campos.h=Double.parseDouble(cadAux.trim());
            }else campos.h=0;
            System.out.println("   carga: "+ campos.h);
        }
        System.out.println("Elemento del array: " + campos.toString());
        System.out.println("");
        return campos;
    } else {
        campos.min=0;
        campos.h=0;
        return campos;
    }
}

/**
 * Same parsing as obtengoCampos2, for the graph list, but here the minutes must be present and the
 * flow is read in every mode. The head is recomputed from the flow only when datoGuardado is not
 * 2; otherwise it is the third field.
 */
public static Dati obtengoCampos3(String b){
    Dati campos = new Dati();
    String cadAux="";
    System.out.println("Entro a Web.obtengoCampos3");
    System.out.println("Linea recibida: "+ b);
    char d='\t';
    int numTab = contarCaracteres(b, d);
    int ultTab=b.lastIndexOf('\t');
    System.out.println("Posicion del último tabulador: "+ultTab+"   numero caracteres tabulador: "+numTab);
    int ini=0;
    int fin=16;
    String fech=b.substring(ini,fin).trim();
    fech = FechaHora.doyVueltaFe3 (fech);
    System.out.println("Fecha dada vuelta "+ fech);
    FechaHora fe=new FechaHora(fech);
    campos.fecha= fe;
    ini=fin+1;
    fin=b.indexOf('\t', ini);
    System.out.print("ini: "+ini+"   fin: "+fin);
    cadAux=b.substring (ini,fin);
    System.out.println("    minutos: "+ cadAux);
    campos.min= Integer.parseInt( cadAux.trim ());
    ini=fin+1;
    fin=b.indexOf ('\t', ini);
    System.out.print("ini: "+ini+"   fin: "+fin);
    cadAux=b.substring (ini,fin);
    if (Do.w.datoGuardado == 2) {
        campos.h=Double.parseDouble (cadAux.trim ());
        System.out.println ("    carga: " + cadAux);
    }else {
        campos.volumen = cadAux.trim ();
        System.out.println("    volumen: "+ cadAux);
    }
    if(numTab<4){
        cadAux=b.substring(ultTab);
        campos.caudal=cadAux.trim();
        System.out.print("ini: "+ini+"   fin: "+fin);
        System.out.println("   Caudal: "+ campos.caudal + "  no hay carga");
    }else{
        ini=fin+1;
        fin=b.indexOf('\t', ini+1);
        cadAux=b.substring(ini,fin);
        campos.caudal=cadAux.trim();
        System.out.print("ini: "+ini+"   fin: "+fin);
        System.out.println("   Caudal: "+ campos.caudal);
    }
    if (Do.w.datoGuardado != 2){
        cadAux = Web.calculoH(campos.caudal);
        if(!cadAux.isEmpty()) {
            campos.h=Double.parseDouble(cadAux.trim());
        }else campos.h=0;
        System.out.println("   carga: "+ campos.h);
    }
    System.out.println("Elemento de array:  " + campos.toString());
    System.out.println("");
    return campos;
}

/**
 * Counts every occurrence of caracter; "a\tb\tc" with a tab gives 2.
 */
public static int contarCaracteres(String cadena, char caracter) {
    int posicion, contador = 0;
    //se busca la primera vez que aparece
    posicion = cadena.indexOf(caracter);
    while (posicion != -1) { //mientras se encuentre el caracter
        contador++; //se cuenta
        //se sigue buscando a partir de la posicion siguiente a la encontrada
        posicion = cadena.indexOf(caracter, posicion + 1);
     }
    return contador;
}

/**
 *  Metodo que lee el StringBuffer b. Rompe el StringBuffer en strings separados por el caracter d
 *  y los reparte alternadamente en la matriz de equipos: fila 0 la serie y fila 1 el nombre
 * @param b StringBuffer con los datos
 * @param d caracter separador
 * @param esp caracteres a saltar tras cada separador
 * @return matriz de equipos encontrados
 */
public static String[][] obtengoLinEquip(StringBuffer b,char d, int esp){
    int numLineas=cuentoLineas(b, d);
    int nL;
    // Two separators make one equipo, rounding up: 4 separators give 2 columns, and 3 give 2
    // columns with the last nombre left null. The count is also stored in numEquiposTotales.
    if (numLineas%2==0) {
        nL=numLineas/2;
    } else {
        nL=numLineas/2;
        nL++;
    }
    System.out.println("Numero de equipos: "+nL);
    numEquiposTotales= nL;
    // Three rows are allocated, but this method writes only rows 0 (serie) and 1 (nombre).
    String lineas[][]=new String[3][nL];
    String lin="";
    int j=0;
    int celda=0;
    // For "S1;Pozo;S2;Canal;" with ';' and 0, the series are {S1,S2} and the nombres {Pozo,Canal}.
    // Text after the last separator is dropped.
    for(int k=0;k<b.length();k++){
        char c=b.charAt(k);
        if(c!=d)lin=lin+c;
        else {
            if(celda==0)  {
                lineas[celda]  [j]=lin.trim();
                celda=1;
            }else {
                lineas[celda][j]=lin.trim();
                celda=0;
                j++;
            }
            k=k+esp;
            lin="";
        }
    }
    return lineas;
}

/**
 * Sorts the columns in place by nombre (row 1) with a bubble sort, moving each serie with its
 * nombre. String.compareTo is case-sensitive, so uppercase names come before lowercase ones. Row 2
 * is not moved, num is replaced by the column count, and every nombre must be non-null.
 */
public static String[][] ordenar (String lin[][], int num) {
    System.out.println("Entro a Web.ordenar");
    String li[][]=lin;
    num=li[0].length;
    for (int i=1; i<=num; i++) {
        for (int j=0; j<num-1; j++) {
            if (li[1][j+1].compareTo (li[1][j])<0) {
                String serie=li[0][j+1];
                String nom=li[1][j+1];
                 li[0][j+1]=li[0][j];
                 li[1][j+1]=li[1][j];
                 li[0][j] = serie;
                 li[1][j] = nom;
            }
        }
    }
    return li;
}


/**
 * Counts the occurrences of d; obtengoLineas and obtengoLinEquip use the count to size their
 * arrays.
 */
public static int cuentoLineas(StringBuffer b,char d){
    System.out.println("Entro a Web.cuentoLineas");
    int numL=0;
    for(int j=0;j<b.length();j++){
        char c=b.charAt(j);
        if(c==d) numL++;
    }
    return numL;
}

/**
 * Same count for a String, also printed to the console.
 */
public static int cuentoLineas(String b,char d){
    int numL=0;
    for(int j=0;j<b.length();j++){
        char c=b.charAt(j);
        if(c==d) numL++;
    }
    System.out.println("Número de unidades separadas por el caracter "+d+" : "+numL);
    return numL;
}


/**
 * Método que envía una consulta al php indicado con el registro reg y espera la respuesta
 * @param reg
 * @param php
 * @return 
 */
public static StringBuffer phpGet (String reg, String php) {
        // Tic shows the wait window with the script name. The window is hidden again before
        // returning, whether or not the request worked.
        pEspere.Tic (php);
        // The buffer is created before the request, so the method always returns a buffer: an
        // empty one when the connection fails, or the part read before an error.
        StringBuffer sb = new StringBuffer(1000);
        try {
            // A trailing ';' is dropped first. Then the text after the 5-character "dato=" prefix
            // has every "%20" turned back into a space and is form-encoded in UTF-8, so "a b&c"
            // becomes "a+b%26c". reg must therefore start with a 5-character prefix.
            if (reg.charAt(reg.length()-1)==';') reg=reg.substring(0,reg.length()-1);
            //el dato va codificado: un & # + % que escriba el usuario no corta ni cambia la consulta
            reg="dato="+URLEncoder.encode(reg.substring(5).replace("%20", " "), StandardCharsets.UTF_8);
            reg=formato2(reg);
            
        // The base address comes from the system property "servidor", with a built-in default,
        // followed by the script name and the query.
        url = new URL(System.getProperty("servidor", "http://www.servidor-riego.example/misPhp/")+php+"?"+reg);
        System.out.println("URL enviada: "+ php);
        URLConnection conexion = url.openConnection();
        InputStream is = null;
        OutputStream os = null;
        boolean resp=false;
        is = conexion.getInputStream();
            int c;
            while ((c = is.read()) != -1) {
                sb.append((char) c);
            }
            is.close();
            String r=sb.toString();
            // Replies containing "Sin confirmacion " are only reported on the console and are
            // returned like any other reply.
            if(r.indexOf("Sin confirmacion ")>=0){
                System.out.println("La respuesta del php contiene: "+"Sin confirmacion: "+r);
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    pEspere.setVisible (false);
    return sb;
}

/**
 *  Metodo que reemplaza los espacios en la String reg por '%'
 * @param reg
 * @return 
 */
public static String formato(String reg){
    // Unlike the output of formato2, '%' is not turned back by phpGet, so these spaces reach the
    // script as '%' characters after encoding: "Canal Sur" arrives as "Canal%Sur".
    String formato="";
    for(int j=0;j<reg.length();j++){
        char ca = reg.charAt(j);
        if(ca!=' ')formato=formato+ca;
        else formato=formato+'%';
    }
    return formato;
}
/**
 * Replaces each space with "%20", so "a b" gives "a%20b"; phpGet turns these back into spaces
 * before encoding.
 */
public static String formato2(String reg){
    String formato="";
    for(int j=0;j<reg.length();j++){
        char ca = reg.charAt(j);
        if(ca!=' ')formato=formato+ca;
        else formato=formato+"%20";
    }
    return formato;
}

/**
 * Loads the equipment list into jCBequipos through the administrator or the end-user search and
 * records the outcome in Do's flags. A successful user search sets both flags; a failed one clears
 * only the user flag.
 */
public static boolean encuentroEquipos(JComboBox jCBequipos){
    System.out.println("Entro a encuentroEquipos()");
    if (isAdminSist) {
        if (buscoEquipAdmin(jCBequipos)) {
            Do.encontreEquiposAdm=true;
            return true;
        } else {
            Do.encontreEquiposAdm=false;
            return false;
        }
    }else {
        if (buscoEquiposUsu(jCBequipos)) {
            Do.encontreEquiposUsu=true;
            Do.encontreEquiposAdm=true;
            return true;
        } else {
            Do.encontreEquiposUsu=false;
            return false;
        }
    }
}

/**
 * Fetches the latest reading of serie and returns it as a MedInst, or null when the reply has 15
 * characters or fewer. The reply starts with a 17-character date and one separator, then carga,
 * caudal and volts, each followed by '|'. "<17-char date>|25.3|12.1|12.6|" gives 25.3, 12.1 and
 * 12.6. The static sb, fechaInst, carga, caudal and volts are overwritten as a side effect.
 */
public static MedInst camposLecturaActual(String serie){
    String lectura="";
    String formateada="";
    int posIni, posFin;
    String reg="dato="+serie;
    MedInst mIns=new MedInst();
    sb= phpGet (reg, "bajoDatosActuales.php");
    lectura=sb.toString();
    if (lectura.length() > 15) {
        mIns.setSerie (serie);

        fechaInst = lectura.substring(0, 17);
        mIns.setFecha (fechaInst);

        // The search starts at 18 so that the separator right after the date is not taken as the
        // end of carga.
        posIni=lectura.indexOf ('|', 18);
        carga=lectura.substring (18,posIni);
        mIns.setCarga (carga);
        
        posFin=lectura.indexOf ('|', posIni+1);
        caudal=lectura.substring (posIni+1,posFin);
        mIns.setCaudal (caudal);

        posIni=posFin;
        posFin=lectura.indexOf ('|', posIni+1);
        volts=lectura.substring (posIni+1,posFin);
        mIns.setVoltios (volts);
        mIns.setSelecc (false);
     }
    else {
        mIns=null;
    }
    return mIns;
}

/**
 * Obtiene la última medición del equipo serieEquipo y la devuelve formateada para mostrarla
 * @return texto con fecha, carga, caudal y voltios de la última medición
 */
public static String buscoLecturaActual(){
    String lectura="";
    String formateada="";
    int posIni, posFin;
    String reg="dato="+serieEquipo;
    sb= phpGet (reg, "bajoDatosActuales.php");
    lectura=sb.toString();
    // Same reply layout as camposLecturaActual; the text lists each value with its unit.
    // Do.esDurcas is set to false when a reading came back and to true otherwise.
    if (lectura.length() > 15) {

        fechaInst = lectura.substring(0, 17);
        p4.jLabFechaHora.setText (fechaInst);
        p4.jTxtSerieEquipo.setText (serieEquipo);
        formateada=formateada+"Fecha: "+fechaInst+ "\n";
        posIni=lectura.indexOf ('|', 18);
        carga=lectura.substring (18,posIni);
        formateada=formateada+"Carga: "+carga+" cm\n";
        posFin=lectura.indexOf ('|', posIni+1);
        caudal=lectura.substring (posIni+1,posFin);
        formateada=formateada+"Caudal: "+caudal+" l/s\n";
        posIni=posFin;
        posFin=lectura.indexOf ('|', posIni+1);
        volts=lectura.substring (posIni+1,posFin);
        formateada=formateada+"Voltios bateria: "+volts;
        Do.esDurcas=false;
     }
    else {
        formateada="¡Este equipo no tiene conexion a Internet!\n\nRespuesta de la Web: "+lectura;
        Do.esDurcas=true;
    }
    return formateada;
}

/**
 * Builds the administrator's equipment list. It downloads every equipo of titNum, sorts them by
 * nombre, loads each one's area, keeps only the active ones in eq and equip, and fills the combo
 * box.
 */
private static boolean buscoEquipAdmin (JComboBox jCBequipos) {
    ResultSet rs=null;
    int numCar=0;
    char d=';';
    String reg;

    numEqEncontradosActivos=0;
    if (areasAdm == null) {
          areasAdm=new ArrayList<>();
          System.out.println("Web.buscoEquipAdmin. Como areasAdm es null, la he inicializado");
    }
    areasAdm.clear();   //solo las areas de los equipos de esta busqueda, en su orden
    reg="dato="+titNum;
    sb= phpGet (reg, "buscoEquiposAdmin3.php");
    // Only the lowercase words "false" and "error" mark a failed reply here.
    if (sb==null || sb.toString().contains("false") ||  sb.toString().contains("error")) {
        numEqEncontradosActivos=0;
        return false;
    }
    eqTot=obtengoLinEquip(sb, d, numCar);
    eqTot=ordenar(eqTot,numEquiposTotales);
    
    pEspere.totCiclos=numEquiposTotales;
    pEspere.setVisible (true);
    // cargoArea appends one area per column, in order and with one request per equipo, so
    // areasAdm.get(j) matches column j of eqTot. This holds only while every serie appears once,
    // because a repeated serie replaces its entry instead of adding one.
    for (int j=0;j<numEquiposTotales;j++) {
        pEspere.Tac (j);
        cargoArea(eqTot[0][j],eqTot[1][j]);
        if(areasAdm.get(j).activo) numEqEncontradosActivos++;
    }
    
    // The second pass copies the active columns in sorted order, so cuentoAct ends equal to
    // numEqEncontradosActivos.
    eq= new String[3][numEqEncontradosActivos];
    int cuentoAct=0;
    
    pEspere.totCiclos=numEquiposTotales;
    for (int j=0; j<numEquiposTotales;j++){
        pEspere.Tac (j);
        if(areasAdm.get(j).activo == true) {
            eq[0][cuentoAct]=eqTot[0][j];
            eq[1][cuentoAct]=eqTot[1][j];
            eq[2][cuentoAct]=eqTot[2][j];
            cuentoAct++;
        }
    }
    equip= new String[numEqEncontradosActivos];
    System.out.println("Número de equipos activos en la matriz eq: "+ numEqEncontradosActivos);
    for (int j=0; j<numEqEncontradosActivos; j++) {
        pEspere.Tac (j);
        equip[j] =eq[1][j];
    }
    llenoComboEquip(jCBequipos, equip);
    
    pEspere.setVisible (false);
    return true;
}

/**
 * Método que añade a la ArrayList areasAdm una nueva área con los datos de un equipo
 * @param serie
 * @param nombre 
 */
public static void cargoArea(String serie, String nombre) {
    String mens = "";
    String reg ="dato=" + serie;
    char c=';';
    sb = phpGet(reg, "buscoAltaAreas.php");
    areaEq = new Areas();
    String cadena = sb.toString();
    // The reply is "area;factura;activo". The first number is divided by 100, so "1250" gives 12.5
    // ha; the other two fields count as true when they contain a "1".
    if (!cadena.contains("Error") ) {
        int desde=0;
        int hasta=0;
        areaEq.serie=serie;
        areaEq.nombre=nombre;
        hasta=cadena.indexOf (c, desde);
        areaEq.supHa=Double.parseDouble (cadena.substring (desde, hasta));
        areaEq.supHa=areaEq.supHa/100;
        
        desde=hasta+1;
        hasta=cadena.indexOf (c, desde);
        if (cadena.substring (desde,hasta).contains ("1"))  areaEq.seFactura=true;
        else areaEq.seFactura=false;
        
        desde=hasta+1;
        hasta=cadena.indexOf (c, desde);
        if (cadena.substring (desde).contains ("1"))  areaEq.activo=true;
        else areaEq.activo=false;

        if(areasAdm==null) System.out.println("la ArrayList areasAdm es NULL");
        if(areaEq==null) System.out.println("areaReg es NULL");
        
    } else {
        mens="\nERROR al conectar con la tabla 'areas'";
        System.out.println(mens);
        areaEq.serie=serie;     //sin area: sin superficie, no se factura ni esta activo
        areaEq.nombre=nombre;
        areaEq.supHa=0;
        areaEq.seFactura=false;
        areaEq.activo=false;
    }
    int pos=Do.buscoPosSerie(areasAdm, serie);     //una sola area por equipo, la ultima leida
    if (pos>=0) areasAdm.set(pos, areaEq);
    else areasAdm.add(areaEq);
}

/**
 * Runs buscoEquipUsu and, on success, fills the combo box with its names; on failure it only
 * resets numEqEncontradosActivos.
 */
private static boolean buscoEquiposUsu (JComboBox jCBequipos) {
    System.out.println("Entro a buscoEquiposUsu()");
    boolean r=false;
    r=buscoEquipUsu();
    char d=';';
    int numCar=0;
    if(r)  {
        llenoComboEquip(jCBequipos, equip);
        r=true;
    }else {
        System.out.println("Algo salio mal en Web.buscoEquiposUsu");
        numEqEncontradosActivos=0;
        r=false;
    }
    return r;
}

/**
 * Loads every equipo of usuNum into eq and their names into equip, without sorting or filtering by
 * activity, then hides the wait window. A reply containing "false" or "error" shows a popup and
 * returns false.
 */
public static boolean buscoEquipUsu() {
    boolean r=false;
    sb=null;
    char d=';';
    int numCar=0;
    String reg="dato="+usuNum;
    sb= phpGet (reg, "buscoEquiposUsu.php");

    if (sb==null || sb.toString().contains("false") ||  sb.toString().contains("error")) {
        System.out.println("Algo salio mal en Web.buscoEquipUsu");
        String mens="ERROR: No se encontraro equipos de ese usuario";
        System.out.println(mens);
        Do.mensajeEmergente(mens);
        r=false;
    } else {
        eq=obtengoLinEquip(sb, d, numCar);
        equip= new String[numEquiposTotales];
        for (int j=0; j<numEquiposTotales; j++) {
            equip[j] =eq[1][j];
        }
        r=true;
    }
    pEspere.setVisible (false);
    return r;
}

/**
 * Loads the equipos of the regante in usuNum into eq2Tot, sorted by nombre, and their active
 * subset into eq2 and equip2. areasAdm is not cleared here, so it gathers the areas of every
 * regante searched, and each lookup finds its area by serie. On a failed reply, numEquipReg and
 * numActivosRegante are 0 and a popup appears on p8.
 */
public static boolean buscoEquipUsu2() {
    boolean r=false;
    sb=null;
    char d=';';
    int numCar=0;
    System.out.println("Web.buscoEquipUsu2(). busco equipos del Regante Nro "+usuNum);
    String reg="dato="+usuNum;
    numActivosRegante=0;
    int numActivosReganteTot=0;
    sb= phpGet (reg, "buscoEquiposUsu.php");
    System.out.println("Respuesta del buscoEquiposUsu.php: "+sb.toString());

    if (sb==null || sb.toString().contains("false") ||  sb.toString().contains("error")) {
        numEquipReg=0;
        System.out.println("Algo salio mal en Web.buscoEquipUsu");
        String mens="No se encontraron equipos del regante: "+usuNombreLargo; 
        Do.mensajeEmergente2 (p8,mens);
        r=false;
    } else {
        eq2Tot=obtengoLinEquip(sb, d, numCar);
        // The column count is taken from the parsed matrix; obtengoLinEquip has also stored it in
        // numEquiposTotales.
        numEquipReg=eq2Tot[0].length;
        eq2Tot=ordenar(eq2Tot, numEquipReg);
        
        for (int j=0;j<numEquipReg;j++){
            cargoArea(eq2Tot[0][j],eq2Tot[1][j]);
            // cargoArea has just added or replaced the area of this serie, so the lookup always
            // finds it.
            if(areasAdm.get(Do.buscoPosSerie(areasAdm, eq2Tot[0][j])).activo) numActivosRegante++;
        }
        eq2=new String[3][numActivosRegante];
        int cuentoAct=0;
        System.out.println("numEquipReg: "+numEquipReg);
        System.out.println("numActivosRegante: "+numActivosRegante);
        for (int j=0; j<numEquipReg;j++){
            System.out.println("cuentoAct: "+cuentoAct+"   j: "+j);
            if(areasAdm.get(Do.buscoPosSerie(areasAdm, eq2Tot[0][j])).activo) {
                eq2[0][cuentoAct]=eq2Tot[0][j];
                eq2[1][cuentoAct]=eq2Tot[1][j];
                eq2[2][cuentoAct]=eq2Tot[2][j];
                cuentoAct++;
            }
        }
        System.out.println("Equipos activos contados cuentoAct: "+cuentoAct);
        System.out.println("\nNúmero de lineas en matriz equip2: "+ numActivosRegante);
        equip2= new String[numActivosRegante];
        for (int j=0; j<numActivosRegante; j++) {
            equip2[j] =eq2[1][j];
            System.out.println("Serie del equipo "+eq2[0][j]+" agregado al vector equip2: "+ equip2[j]);
        }
        r=true;
    }
    return r;
}

/**
 * Replaces the combo's model with a prompt item at index 0 followed by the non-null names, so a
 * selected index k stands for equi[k-1] as long as equi has no null entries. The null and empty
 * checks only print; equi and the combo must both exist.
 */
public static void llenoComboEquip (JComboBox jCBequipos, String equi[]){
    System.out.println("Web.llenoComboEquip");
    if (equi==null) System.out.println("El vector eq es NULL");
    if (equi.length==0) System.out.println("El vector eq está vacio");
    if (jCBequipos==null) System.out.println("El combo box jCBequipos eq es NULL");
    DefaultComboBoxModel modeloCombo = new DefaultComboBoxModel();
    modeloCombo.addElement("Seleccione un Equipo");
    jCBequipos.setModel(modeloCombo);
        for (int j=0; j<equi.length; j++) {
            if(equi[j]!=null ) {
                    modeloCombo.addElement (equi[j]);
            }
        }
    jCBequipos.setModel(modeloCombo);
}


/**
 * Same as llenoComboEquip, but the names come from the areas list in list order.
 */
public static void llenoComboEquipAreas (JComboBox jCBequipA, ArrayList<Areas> ar){
    System.out.println("Web.llenoComboEquipAreas");
    if (ar==null) System.out.println("El vector de Areas es NULL");
    if (ar.size()==0) System.out.println("El vector de Areas está vacio");
    if (jCBequipA==null) System.out.println("El combo box jCBequipos eq es NULL");
    DefaultComboBoxModel modeloCombo = new DefaultComboBoxModel();
    modeloCombo.addElement("Seleccione un Equipo");
    jCBequipA.setModel(modeloCombo);
        for (int j=0; ar.size()>j; j++) {
            modeloCombo.addElement (ar.get(j).nombre);
            jCBequipA.setModel(modeloCombo);
        }
    jCBequipA.repaint();
    System.out.println("Salgo de Web.llenoComboEquipAreas");
}

/**
 * Puts the names of equip into one model shared by the given combo and the equipment combos of p2,
 * p3 and p4. A Swing combo model also holds the selection, so choosing an equipo in one of them
 * selects it in all of them.
 */
public static void llenoComboEquipReg (JComboBox jCBequipos){
    System.out.println("Web.llenoComboEquipReg");
    if (equip==null) System.out.println("El vector eq es NULL");
    if (equip.length==0) System.out.println("El vector eq está vacio");
    if (jCBequipos==null) System.out.println("El combo box jCBequipos eq es NULL");
    DefaultComboBoxModel modeloCombo = new DefaultComboBoxModel();
    modeloCombo.addElement("Seleccione un Equipo");
    System.out.println("Equipos en el vector eq[][]: "+equip.length);
    jCBequipos.setModel(modeloCombo);
        for (int j=0; j<equip.length; j++) {
            modeloCombo.addElement (equip[j]);
        }
    jCBequipos.setModel(modeloCombo);
    p2.jCBoxEquipos.setModel(modeloCombo);
    p3.jCBoxEquipos.setModel(modeloCombo);
    p4.jCBoxEquipos.setModel(modeloCombo);
}

/**
 * Shows or hides p2's value labels according to the equipo's mode: 0 shows volume and flow, 1
 * shows flow only, and any other value shows head only, labelled in cm for unit 2 and in mm
 * otherwise.
 */
static void configuroPantDatos() {
    if (Do.w.datoGuardado == 0 ) {
        System.out.println("Equipo registra Volumen");
        p2.jLabVol.setVisible (true);
        p2.jLabCaudal.setVisible (true);
        p2.jLabel7.setVisible (true);
        p2.jLabel8.setVisible (true);
        p2.jLabel9.setVisible (true);
    } else if (Do.w.datoGuardado == 1) {
        System.out.println("Equipo registra Caudal");
        p2.jLabVol.setVisible (false);
        p2.jLabCaudal.setVisible (true);
        p2.jLabel7.setVisible (false);
        p2.jLabel8.setVisible (true);
        p2.jLabel9.setVisible (false);
    } else {
        System.out.println("Equipo registra Carga. Do.w.datoGuardado: "+Do.w.datoGuardado);
        p2.jLabVol.setVisible (false);
        p2.jLabCaudal.setVisible (true);
        p2.jLabel7.setVisible (false);
        p2.jLabel8.setVisible (true);
        if(Do.w.unidadGuardado==2) {
            p2.jLabel8.setText("Carga cm: ");
            System.out.println("Equipo registra Carga en cm. Do.w.unidadGuardado: "+Do.w.unidadGuardado);
        }else {
            p2.jLabel8.setText("Carga mm: ");
            System.out.println("Equipo registra Carga en mm");
        }
        System.out.println("Do.w.unidadGuardado: "+Do.w.unidadGuardado);
        p2.jLabel9.setVisible (false);
    }
}


/**
 * Busca el último registro de la serie de equipo indicada. Lo va a buscar a la Web con el php
 * buscoUltReg2.php, que lo recibe como dato de tipo String y devuelve un StringBuffer.
 * Separa los campos con el metodo String[] obtengoLineas (StringBuffer b,char d, int esp), para poder
 * manipular la información recibida en forma más facil.
 * @return true si se encontraron últimos registros, false si el equipo no tiene registros
 */
static boolean buscoUltReg(){
    char x=';';
    int salto=0;
    String serie=pPrin.jLabEquipoActual.getText();
    String reg="dato="+serieEquipo;
    // The request uses the static serieEquipo. A non-empty reply without "Error" counts as a
    // register.
    StringBuffer sbUltReg= phpGet (reg, "buscoUltReg2.php");
    if (sbUltReg.length()>0 && !sbUltReg.toString().contains("Error")) {
        // Sets the same label visibility as configuroPantDatos.
        if (Do.w.datoGuardado == 0 ) {
            System.out.println("Equipo registra Volumen");
            p2.jLabVol.setVisible (true);
            p2.jLabCaudal.setVisible (true);
            p2.jLabel7.setVisible (true);
            p2.jLabel8.setVisible (true);
            p2.jLabel9.setVisible (true);
        } else if (Do.w.datoGuardado == 1) {
            System.out.println("Equipo registra Caudal");
            p2.jLabVol.setVisible (false);
            p2.jLabCaudal.setVisible (true);
            p2.jLabel7.setVisible (false);
            p2.jLabel8.setVisible (true);
            p2.jLabel9.setVisible (false);
        } else {
            System.out.println("Equipo registra Carga. Do.w.datoGuardado: "+Do.w.datoGuardado);
            p2.jLabVol.setVisible (false);
            p2.jLabCaudal.setVisible (true);
            p2.jLabel7.setVisible (false);
            p2.jLabel8.setVisible (true);
            if(Do.w.unidadGuardado==2) {
                p2.jLabel8.setText("Carga cm: ");
                System.out.println("Equipo registra Carga en cm. Do.w.unidadGuardado: "+Do.w.unidadGuardado);
            }else {
                p2.jLabel8.setText("Carga mm: ");
                System.out.println("Equipo registra Carga en mm");
            }
            System.out.println("Do.w.unidadGuardado: "+Do.w.unidadGuardado);
            p2.jLabel9.setVisible (false);
        }
        // The reply is split on ';', with nothing skipped, into date, first value and second
        // value; all three must end with ';'.
        String [] ultReg= obtengoLineas(sbUltReg,x, salto);
        String feUltReg=FechaHora.doyVueltaFe(ultReg[0]);
        pPrin.jLabFechaHora.setText(feUltReg);
        String campo1=ultReg[1];
        System.out.println("1er campo de datos: "+ campo1);
        String campo2=ultReg[2];
        // Thousands commas are removed from the second value before it is parsed.
        if (campo2.contains (",")) campo2=campo2.replace (",", "");
        System.out.println("2do campo de datos: "+ campo2);
        p2.jLabFechaHora.setText(feUltReg);
        if (Do.w.datoGuardado==0 ) {
            System.out.println("Equipo de Volumen");
            // Unit 4 sends litres and hundredths of l/s, so campo1 is divided by 1000 and campo2
            // by 100 before Do.redondeoDecimales is applied with 2 decimals. "123456" becomes
            // 123.456 and "1250" becomes 12.5 before that step.
            if(Do.w.unidadGuardado==4){
                double litros=Double.parseDouble (campo1);
                litros=Do.redondeoDecimales (litros/1000, 2);
                double ls=Double.parseDouble (campo2);
                ls=Do.redondeoDecimales (ls/100, 2);
                pPrin.jLabVol.setText(""+litros);
                pPrin.jLabCaudal.setText(""+ls);
                p2.jLabVol.setText(""+litros);
                p2.jLabCaudal.setText(""+ls);
            }else{
                pPrin.jLabVol.setText(campo1);
                pPrin.jLabCaudal.setText(campo2);
                p2.jLabVol.setText(campo1);
                p2.jLabCaudal.setText(campo2);
            }
        }else if (Do.w.datoGuardado==1 ) {
                System.out.println("Equipo de Caudal");
                p2.jLabCaudal.setText(campo1);
            }else {
                System.out.println("Equipo de Carga");
                p2.jLabCaudal.setText(campo1);
                pPrin.jLabVol.setText(campo1);
            }
        return true;
    }
    else {
        pPrin.jLabFechaHora.setText("");
        pPrin.jLabVol.setText("");
        pPrin.jLabCaudal.setText("");
        pPrin.jLabMensajes.setText("NO hay un ultimo registro de ese equipo");
        p2.jLabFechaHora.setText("");
        p2.jLabVol.setText("");
        p2.jLabCaudal.setText("");
        p2.jLblMensajes.setText("NO hay un ultimo registro de ese equipo");
        System.out.println("NO hay un ultimo registro de ese equipo");
        Do.mensajeEmergente("NO hay un ultimo registro de ese equipo");
        return false;
    }
}


/**
 * Shows the stored titular name together with the user's contact data and login on the main
 * screen.
 */
static void llenoDatosUsuario2() {
    pPrin.jTxtAdm1Nombre.setText(titNombreLargo);
    pPrin.jTxtAdm1Direccion.setText(usuEmail);
    pPrin.jTxtAdm1TelContacto.setText(usuTelCto);
    pPrin.jLabAdm1Usu.setText(usuNombre);
    pPrin.jLabAdm1Clave.setText(usuClave);
}

/**
 * For an end user only, loads the user's data from the server, shows it on the main screen and
 * looks up the parent titular's name. Administrators are left unchanged.
 */
static void llenoDatosUsuario1(){
    if (!isAdminSist) {// es usuario final
        System.out.println("Web.llenoDatosUsuario1: Es un usuario final");
        String reg = "dato=" + usuNum;
        char c='|';
        System.out.println("reg: "+reg);
        StringBuffer datUsu= phpGet(reg, "buscoDatUsu.php");
        if(datUsu!=null){
            String cadSb = datUsu.toString();
            System.out.println("Retorno de buscoDatUsu.php: "+cadSb);
            if (!cadSb.contains("Error") && !cadSb.toString().contains("false")) {
                System.out.println("el StringBuffer datUsu no tiene errores ni es nulo: ");
                System.out.println(datUsu.toString());
                // The reply holds six '|'-terminated fields: long name, titular id, email, contact
                // phone, SMS phone and titular number. If the sixth field lacks its closing '|' it
                // is dropped, and varT[5] does not exist.
                String varT[] = obtengoLineas(datUsu, c,0);
                usuNombreLargo = varT[0].trim();
                usuTitularIdTitular = varT[1].trim();
                usuEmail = varT[2].trim();
                usuTelCto = varT[3].trim();
                usuTelSms = varT[4].trim();
                usuNumTit = Integer.parseInt(varT[5].trim());
                pPrin.jTxtAdm1Nombre.setText(usuNombreLargo);
                pPrin.jTxtAdm1Direccion.setText(usuEmail);
                pPrin.jTxtAdm1TelContacto.setText(usuTelCto);
                pPrin.jTxtAdm1TelSMS.setText(usuTelSms);
                pPrin.jTxtAdm1NumPadre.setText("" + usuTitularIdTitular);
                // A second request turns the titular id into a name.
                nomPadre = buscoTitular(usuTitularIdTitular);
                pPrin.jLabAdm1NomPadre.setText(nomPadre);
            } else {
                pPrin.jLabMensajes.setText("Hubo un error al buscar datos del usuario: ");
            }
        }else System.out.println("String Buffer NULL");
    }
}


/**
 * Loads the titular with this id into the tit* fields from a reply of five ';'-separated fields,
 * the last being the parent number. It returns true unless the reply contains "Error" or "false".
 * A non-numeric fifth field throws NumberFormatException.
 */
static boolean obtengoAdmin(int id){
    boolean r=false;
    String reg="dato="+id;
    StringBuffer datTit= phpGet(reg, "buscoTitular.php");
    System.out.println("Retorno de buscoTitular.php: "+datTit.toString());
    if (!datTit.toString().contains("Error") && !datTit.toString().contains("false")) {
        String vDatUsuario[] = obtengoDatUsuarios(datTit.toString(),5);
        titNombreLargo = vDatUsuario[0];
        titEmail = vDatUsuario[1];
        titTelCto = vDatUsuario[2];
        titTelSms = vDatUsuario[3];
        titNumPadre = Integer.parseInt(vDatUsuario[4]);
        System.out.println("Nombre recuperado: " +titNombreLargo);
        System.out.println("Email recuperada: " +titEmail);
        System.out.println("Telefono Contacto recuperado: " +titTelCto);
        System.out.println("Telefono SMS recuperado: " +titTelSms);
        System.out.println("Numero id del Padre: " +titNumPadre);
        r=true;
   } else {
       pPrin.jLabMensajes.setText("Hubo un error en Web.obtengoAdmin, al buscar datos del Administrador");
       r=false;
    }
    return r;
}

public static void llenoDatosAdm1(int id){
    if(obtengoAdmin(id)){
        if (pPrin==null) System.out.println("OJO no se ha definido la pantalla principal pPrin");
        pPrin.jTxtAdm1Nombre.setText(titNombreLargo);
        pPrin.jTxtAdm1Direccion.setText(titEmail);
        pPrin.jTxtAdm1TelContacto.setText(titTelCto);
        pPrin.jTxtAdm1TelSMS.setText(titTelSms);
        // The number field gets titNum, the administrator's own id, because upDateAdm_Usu reads
        // that field back as idTitular for administrators.
        pPrin.jTxtAdm1NumPadre.setText("" + titNum);
        pPrin.jLabAdm1Usu.setText(titNombre);
        pPrin.jLabAdm1Clave.setText(titClave);
    }else System.out.println("ERROR en Web.obtengoAdmin()");
}

/**
 * Returns the parent name the server gives for id, or "" when the reply contains "Error" or
 * "false".
 */
public static String buscoTitular(String id){
    String padre="";
    String reg="dato="+id;
    StringBuffer sbP= phpGet(reg, "buscoPadre.php");
    String cadSb = sbP.toString();
    if (sbP==null || cadSb.contains("Error") || cadSb.contains("false")) {
        System.out.println("Error al intentar obtener el Padre desde la BD");
    } else {
        padre=cadSb;
    }
    return padre;
}

/**
 * Verifica el numero de padre ingresado en el Usuario
 * @return 
 */
public static boolean verifPadre(){
    boolean r=false;
    String reg="";
    reg="dato="+pPrin.jTxtAdm1NumPadre.getText().trim();

    StringBuffer s= phpGet(reg, "buscoPadre.php");
    String resp=s.toString();
    // Any reply without "Error" is accepted and shown as the parent name, an empty one included.
    if(!resp.contains("Error")) {
        System.out.println("retorno de updateTitDat.php: "+ s.toString());
        r=true;
        pPrin.jLabAdm1NomPadre.setText(resp);
        pPrin.jLabMensajes.setText("Padre: "+resp);
    } else {
        pPrin.jLabMensajes.setText("No existe ese codigo de padre");
        r=false;
    }
    System.out.println("retorno de verifPadre.php: "+ s.toString());
    return r;
}

/**
 * Actualiza los datos de clave de Administrador o Usuario final, según haya sido el usuario registrado
 * @return 
 */
public static boolean updateClave(){
    if (isAdminSist) return updateClaveAdmin();
    else return updateClaveUsu();
}
/**
 * Actualiza la clave del Administrador
 * @return 
 */
private static boolean updateClaveAdmin() {
    boolean r=false;
    String reg="";
    StringBuffer s=null;
        // Fields are sent as name:value pairs ended by '*'. titClave must be set, since it is
        // trimmed.
        reg="dato=idTitular:"+titNum+"*TitClave:"+titClave.trim()+"*";
    System.out.println("Actualizando clave del titular "+titNum);
    s= phpGet(reg, "updateTitDat.php");

    String resp=s.toString();
    if(!resp.contains("Error") && !resp.contains("error") && !resp.isEmpty()) {   //vacia: sin respuesta de la Web
        r=true;
    } else {
        r=false;
    }
    return r;
}

/**
 * Actualiza la clave del Usuario final
 * @return 
 */
private static boolean updateClaveUsu() {
    boolean r=false;
    String reg="";
    StringBuffer s=null;
        // Same message layout for the user script, keyed by usuNum and carrying the trimmed
        // usuClave.
        reg="dato=idusuarios:"+usuNum+"*usuClave:"+usuClave.trim()+"*";
    System.out.println("Actualizando clave del usuario "+usuNum);
    s= phpGet(reg, "updateUsuDat.php");

    String resp=s.toString();
    if(!resp.contains("Error") && !resp.contains("error") && !resp.isEmpty()) {   //vacia: sin respuesta de la Web
        r=true;
    } else {
        r=false;
    }
    return r;
}

/**
 * 
 * @return true si se actualizaron los datos del Administrador o del usuario Final, excepto la clave
 */
public static boolean upDateAdm_Usu(){
    String reg="";
    StringBuffer s=null;
    String NombreLargo=pPrin.jTxtAdm1Nombre.getText().trim();
    String Email=pPrin.jTxtAdm1Direccion.getText().trim();
    String TelCto=pPrin.jTxtAdm1TelContacto.getText().trim();
    String TelSms=pPrin.jTxtAdm1TelSMS.getText().trim();
    // The number field must hold an integer. For administrators it is sent as idTitular; for end
    // users it is sent as the parent id.
    int numId=Integer.parseInt(pPrin.jTxtAdm1NumPadre.getText());
    if(isAdminSist) {
        reg="dato=idTitular:"+numId+"*TitNombre:"+NombreLargo+"*TitDireccion:"+Email+"*TitTelContacto:"+
        TelCto+"*TitPadre:"+titNumPadre+"*";
        // " de " becomes " d_e ", then formato turns every space into '%', which phpGet encodes.
        // "Canal de Riego" leaves here as "Canal%d_e%Riego".
        reg=reg.replaceAll(" de ", " d_e ");
        reg=formato(reg);
        System.out.println("reg: "+reg);
        s= phpGet(reg, "updateTitDat.php");
    }else {
        reg="dato=idusuario:"+usuNum+"*usuNombre:"+NombreLargo.trim()+"*usuDireccion:"+
         Email.trim()+"*usuTelContacto:"+TelCto.trim()+"*usuTelSMS:"+TelSms.trim()+"*usuPadre:"+
         numId+"*";
        reg=reg.replaceAll(" de ", " d_e ");
        reg=formato(reg);
        System.out.println("reg: "+reg);
        s= phpGet(reg, "updateUsuDat.php");
    }
    String resp=s.toString();
    // Only an empty reply, or one containing "Error", counts as a failure.
    if(resp.contains("Error") || resp.isEmpty()) {   //vacia: sin respuesta de la Web
        System.out.println("retorno de updateTitDat.php: "+ s.toString());
        return false;
    } else
        return true;
}

/**
 * Returns the sub-administrator lines of titular numTit, split on "<br>".
 */
static String[] buscoSubAdmins (int numTit) {
    String reg="dato="+numTit;
    char c='<';
    StringBuffer sT=phpGet (reg, "buscoSubAdm.php");
    System.out.println("StringBuffer de buscoSubAdmins: "+sT.toString());
    String subAd[]=obtengoLineas (sT, c, 3);
    return subAd;
}

/**
 * Deletes the instantaneous readings of serieEquipo in the range built from the date choosers and
 * p4's hour and minute combos. It returns true only when the reply contains "true".
 */
static boolean borroRegistrosInst(){
    boolean siNo=false;
    int esp=3;
    char d='<';
    char y='\n';
    char z='\r';
    char t='\t';
    String t2="           ";
    String salto=y+""+z;
    String au="";
    StringBuffer resp2=new StringBuffer();

    String feIni= obtengoFechaString(fechaInicial.getCalendar(), fechaInicial);
    String hhIni=p4.horaInicial.getItemAt (p4.horaInicial.getSelectedIndex());
    String minIni=p4.minInicial.getItemAt (p4.minInicial.getSelectedIndex());
    feIni=feIni+hhIni+minIni;
    System.out.println("Fecha inicial: "+ feIni);
    String feFin= obtengoFechaString(fechaFinal.getCalendar(), fechaFinal);
    String hhFin=p4.horaFinal.getItemAt (p4.horaFinal.getSelectedIndex());
    String minFin=p4.minFinal.getItemAt(p4.minFinal.getSelectedIndex());
    feFin=feFin+hhFin+minFin;
    System.out.println("Fecha final: "+feFin);
    String regist = "dato="+serieEquipo+","+feIni+","+feFin;
    System.out.println("Registro enviado al php: "+ regist);
    resp2= phpGet(regist, "borroDatosInstx.php");
    System.out.println("Respuesta de Web.phpGet borroDatosInstx.php: "+resp2);
    if (resp2.toString().contains("true")) {
        Do.mensajeEmergente2(p2, "Se han borrado exitosamente los registros");
        siNo=true;
    } else {
        Do.mensajeEmergente2(p2, "ERROR!! No se han podido borrar los registros Instantaneos");
        siNo=false;
    }
    return siNo;
}

/**
 *              busca Datos Instantaneos
 * @return 
 */
public static boolean buscoCaudales () {
    boolean siNo=false;
    int esp=3;
    char d='<';
    char y='\n';
    char z='\r';
    char t='\t';
    String t2="           ";
    String salto=y+""+z;
    String au="";
    String regist, feIni, feFin;
    String  hhIni,hhFin,minIni,minFin;
    
    // The range is DDMMYYYYHHMM, built from the date choosers and p4's combos, as in
    // borroRegistros.
    feIni=obtengoFechaString(fechaInicial.getCalendar(), fechaInicial);
    hhIni=p4.horaInicial.getItemAt (p4.horaInicial.getSelectedIndex());
    minIni=p4.minInicial.getItemAt (p4.minInicial.getSelectedIndex());
    feIni=feIni+hhIni+minIni;
    System.out.println("Fecha inicial: "+ feIni);
    feFin=obtengoFechaString(fechaFinal.getCalendar(), fechaFinal);
    hhFin=p4.horaFinal.getItemAt (p4.horaFinal.getSelectedIndex());
    minFin=p4.minFinal.getItemAt(p4.minFinal.getSelectedIndex());
    feFin=feFin+hhFin+minFin;
    System.out.println("Fecha final: "+feFin);
    regist = "dato="+serieEquipo+","+feIni+","+feFin;
    System.out.println("Registro enviado al php: "+ regist);
    sbRegistros= phpGet(regist, "bajoActualesGetx.php");
    System.out.println("Tamaño del StringBuffer: "+sbRegistros.length());
    String cadena=sbRegistros.toString().trim();
    // '|' becomes a tab so the lines match obtengoCamposQinst. The raw reply must exceed 32
    // characters.
    cadena=cadena.replace ('|', t);
    StringBuffer resp2=new StringBuffer(cadena);
    if (sbRegistros.length()>32) {
        lineasConQ=obtengoLineas(resp2, d, esp);
        lineasImprimirInst=new String[lineasConQ.length];
        System.out.println("Numero de registros descargados: "+(lineasConQ.length-1));
        if (lineasConQ.length>2) {
            hayDatos=true;
            siNo=true;
        }
        p4.jLblMensajes.setText("Numero de registros de Lecturas Instantáneas descargados: "+(lineasConQ.length-1));
        String titulo="Fecha y hora"+t2+t2+t2+"Carga cm"+t2+"Caudal l/s"+t2+"Voltios Bat";
        p4.jLabTitInst.setText(titulo);
        pEspere.totCiclos=lineasImprimirInst.length-1;
        pEspere.setVisible (true);
        datQinst=new ArrayList<>();
        datGrafQinst=new ArrayList<>();
        System.out.println("BuscoCaudales() - Primera línea (0) "+lineasConQ[0]);
        System.out.println("Nro total de lineasConQ: "+lineasConQ.length);
        for(int j=0; j<lineasConQ.length; j++){                                  // cambio de lugar las fechas
            au=Web.doyVueltaFecha (lineasConQ[j]).trim();
            System.out.println("Para borrar. lineasImprimirInst: "+au+" indice: "+j);
            lineasImprimirInst[j] = au;
        }
            
        for(int j=0; j<lineasImprimirInst.length; j++){                           // paso las lineas en array de tipo Dati
            if (lineasImprimirInst[j]!= null && !lineasImprimirInst[j].isEmpty()) {
                Dati regNuevo = obtengoCamposQinst(lineasImprimirInst[j]);
                datQinst.add(regNuevo);
                datGrafQinst.add(regNuevo);
            }else System.out.println("lineasImprimir vacia o null, indice: "+j);
        }
        pEspere.setVisible (false);
        // Volume and flow equipos list date, head, flow and volts; head-only equipos list date,
        // head and volts. Rows are appended to the static jTextArea1, and slots past
        // datQinst.size() stay null.
        if (Do.w.datoGuardado == 0 || Do.w.datoGuardado == 1) {                  // si tiene carga y caudal 
            titulo="Fecha y hora"+t2+t2+t2+"Carga cm"+t2+"Caudal l/s"+t2+"Voltios Bat";
            p4.jLabTitInst.setText(titulo);
            System.out.println("Numero de registros de Caudal descargados: "+lineasConQ.length);
            if (lineasConQ.length>2) {
                hayDatos=true;
                siNo=true;
            }
            lineasImprimirInst=new String[lineasConQ.length];
            pEspere.totCiclos=lineasConQ.length;
            for (int j=0; j<datQinst.size(); j++){
                au=datQinst.get(j).fecha.toString()+t+datQinst.get(j).h+t+
                    datQinst.get(j).caudal+t+datQinst.get(j).volts;
                lineasImprimirInst[j]=au;
                jTextArea1.append(lineasImprimirInst[j]+y+z);
            }
            pEspere.setVisible(false);
        }else {
            String unid;
            if(Do.w.unidadGuardado==3) unid="mm";
            else unid="cm";
            titulo="Fecha y hora"+t2+t2+t2+" h "+unid+t2+t2+"Voltios Bat";
            p4.jLabTitInst.setText(titulo);
            // lineasConH is replaced here by the instantaneous lines, so a later depuroYgrabo
            // would read them.
            lineasConH=obtengoLineas(resp2, d, esp);
            String lineasSoloH[]= soloCargaInst(lineasConH);
            System.out.println("Numero de registros de CARGA descargados: "+lineasSoloH.length);
            // In this mode the count of head lines decides hayDatos.
            if (lineasSoloH.length>2) {
                hayDatos=true;
                siNo=true;
            }
            lineasImprimirInst=new String [lineasConQ.length];
            pEspere.totCiclos=lineasSoloH.length;
            for (int j=0; j<datQinst.size(); j++) {
                au=datQinst.get(j).fecha.toString()+t+datQinst.get(j).h+t+datQinst.get(j).volts;
                lineasImprimirInst[j]=au;
                jTextArea1.append (lineasImprimirInst[j]+y+z);
                System.out.println("");
            }
        }
        pEspere.setVisible(false);
        return siNo;
    }
    else {
        p4.jLblMensajes.setText("No hay registros entre esas fechas");
        return siNo;
    }
}

/**
 * Appends a head computed by calculoH to each record, as calculoHconQ does, but the flow is taken
 * after the third ';' and commas are not removed. The first 49 characters are copied as a header.
 */
public static StringBuffer formateoCaudales(StringBuffer b){
    int cuentoComas=0;
    String h="";
    StringBuffer salida =new StringBuffer();
    StringBuffer aux = new StringBuffer();
    if (b.length()>48) {
        char x;
        char coma=';';
        String q="";
        for(int j=0;j<49;j++){
            x=b.charAt(j);
            System.out.print(x);
            salida=salida.append(x);
        }
        for(int j=49;j<b.length();j++) {
            x=b.charAt(j);
            salida=salida.append(x);
            if(x==';') cuentoComas++;
            if(cuentoComas>2){
                if (x!='<') q=q+b.charAt(j);
                else {
                    h=Web.calculoH(q);
                    if (j<(b.length()-3)) {
                        salida=salida.deleteCharAt (salida.lastIndexOf("<"));
                    }
                    salida=salida.append(";").append(h).append("<br>");
                    q="";
                    j=j+3;
                    cuentoComas=0;
                }
            }
        }
    }
    return salida;
}

/**
 * Writes the instantaneous readings to ../<serie>-<nombre>/Q<nombre>_<YYYY-MM-DD><HHMM>.csv, using
 * the same ';' and decimal-comma conversion as graboDatos.
 */
public static boolean graboLecturasInstantaneas () {
    System.out.println("Entro a graboLecturasInstantaneas()");
    boolean ok=false;
    char d='<';
    int esp=3;
    GregorianCalendar c = new GregorianCalendar();
    int dia=c.get(Calendar.DAY_OF_MONTH);
    int mes=(c.get(Calendar.MONTH)+1);
    int año=c.get(Calendar.YEAR);
    String dd=cereo(dia);
    String mm=cereo(mes);
    String fechaHoy = año+"-"+mm+"-"+dd;
    String hora=obtengoHoraString (c);
    String nomArch="../"+serieEquipo+"-"+nombreEquipo+"/Q"+
    nombreEquipo+"_"+fechaHoy+hora+".csv";
    File dir=new File ("../"+serieEquipo+"-"+nombreEquipo);
    if (!dir.exists()) {
        System.out.println ("Se ha creado el directorio: "+dir.getName());
        dir.mkdir();
    }
    System.out.println("Nombre del archivo a grabar: "+ nomArch);
    char z='\r';
    char t='\t';
    char pyc=';';
    char p='.';
    char m=',';
    try (FileWriter fw = new FileWriter(nomArch)) {
        System.out.println("Se va a grabar el archivo");
        String lineas[];
        String titulo;
        // Volume and flow equipos write lineasConQ, the lines as downloaded; head-only equipos
        // write lineasImprimirInst.
        if(Do.w.datoGuardado==1 || Do.w.datoGuardado==0) {
            titulo="Fecha y hora;Carga;Caudal l/s;Voltios\n"+z;
            System.out.println(titulo);
            fw.write(titulo);
            lineas=lineasConQ;
        }else {
            String unid;
            if (Do.w.unidadGuardado==3) unid=" mm";
            else unid=" cm";
            titulo="Fecha y hora;Carga "+unid+";Voltios"+z;
            System.out.println(titulo);
            fw.write(titulo);
            lineas=lineasImprimirInst;
        }
        if(lineasImprimirInst==null || lineasImprimirInst.length==0)  System.out.println("lineasImprimirInst NULL o vacia");
        // The loop stops one element before the end, so the last entry of the array is not
        // written.
        for (int j=0; j<(lineas.length-1); j++){
            String l=lineas [j];
            System.out.println("l: "+l);
            String linea=l.replace(t, pyc);
            linea = linea.replace(",", "");
            linea = linea.replace(p, m);
            linea=linea + z;
            System.out.println(linea);
            fw.write(linea);
        }
        fw.close();
        ok=true;
        p4.jLblMensajes.setText("Se ha grabado con EXITO el Archivo: "+nomArch);
    } catch (IOException ex) {
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
    }
    return ok;
}

static void graboLectInstSistema(){
     throw new UnsupportedOperationException("Not supported yet.");
}

/**
 * Método que lee los datos ingresados en la pantalla PantRegantes y los pasa al vector de objetos
 * en la posicion indicada
 * @param indice 
 */
public static void pasoCamposAvector(int indice){
    // idReg is set from usuNum, not from a field of the screen.
    regantes[indice].idReg=""+usuNum;
    regantes[indice].regNombre=p7.jTxtNombreRegante.getText();
    regantes[indice].regEmail=p7.jTxtEmail.getText();
    regantes[indice].regTel=p7.jTxtTelefonoReg.getText();
    regantes[indice].regUsu=p7.jTxtUsuario.getText();
    regantes[indice].regClave=p7.jTxtClave.getText();
}
/**
 * Método que pasa los valores del vector de objetos a las variables del sistema (usuNombreLargo, 
 * usuNombre, usuEmail, usuClave, usuTelCto)
 * @param indice 
 */
static void pasoVectorAvars(int indice){
    // idReg must hold an integer, or parseInt throws.
    usuNum= Integer.parseInt (regantes[indice].idReg);
    usuNombreLargo=regantes[indice].regNombre;
    usuEmail=regantes[indice].regEmail;
    usuTelCto=regantes[indice].regTel;
    usuNombre=regantes[indice].regUsu;
    usuClave=regantes[indice].regClave;
}

/**
 * Metodo que envia a la BD el alta del regante de la posicion indice del vector de regantes
 * @param indice
 * @return false; el resultado del alta no se comprueba
 */
static boolean AltaRegante(int indice){
    boolean r=false;
    pasoCamposAvector(indice);
    pasoVectorAvars(indice);
    String php="altaReganteGet.php";
    // Fields separated by '|': name, titNum, email, phone, user name, clave and titNum again,
    // ending with '|'.
    String reg = "dato="+usuNombreLargo+"|"+titNum+"|"+usuEmail+"|"+usuTelCto
        +"|"+usuNombre+"|"+usuClave+"|"+titNum+"|";
    StringBuffer sb= phpGet (reg, php);
    int res=0;
    System.out.println("StringBuffer pasado a string "+sb.toString());
    
    return r;
}
/**
 * Metodo que da de baja al regante
 * @return true si se dio de baja al regante en la BD
 */
static boolean BajaRegante(int indice){
    System.out.println("Entro a BajaRegante");
    boolean r=false;
    System.out.println("Numero de equipos del Regante: "+numEquipReg);
    // numEquipReg comes from the last buscoEquipUsu2, so that search must have run for this same
    // regante. The request sends usuNum, not indice.
    if (numEquipReg <= 0) {
        String php="bajaReganteGet.php";
        String reg = "dato="+usuNum;
        StringBuffer sb= phpGet (reg, php);
        System.out.println("Respuesta de bajaRegante.php: "+sb.toString());
        if (sb.toString().contains("true")) r=true;
    }else {
        Do.mensajeEmergente2(p7, "Este Regante no puede ser borrado porque tiene equipos asignados.\nPrimero asigne sus equipos a otro Regante");
    }
    return r;
}

/**
 * Copies the regante's values, trimmed, into regPrevio. regPrevio and the usu* fields must be
 * non-null, and usuNombre and usuClave start without a value.
 */
static void cargoDatosPreviosRegante(){
    regPrevio.regNombre= usuNombreLargo.trim();
    regPrevio.regEmail=usuEmail.trim();
    regPrevio.regTel=usuTelCto.trim();
    regPrevio.regUsu=usuNombre.trim();
    regPrevio.regClave=usuClave.trim();
}

/**
 * Metodo que modifica los datos del Regante. Lee los datos modificados en PantRegantes, los guarda en
 * las variables y vectores del sistema
 * @param indice
 * @return true si se grabaron los datos exitosamente
 */
static boolean ModifRegante(int indice){
    boolean r=false;
    boolean modif=false;
    String php="modifReganteGet.php";
    regPrevio=new Regante();
    cargoDatosPreviosRegante();
    usuNombreLargo=p7.jTxtNombreRegante.getText().trim();
    usuEmail=p7.jTxtEmail.getText().trim();
    usuTelCto=p7.jTxtTelefonoReg.getText().trim();
    usuNombre=p7.jTxtUsuario.getText().trim();
    usuClave=p7.jTxtClave.getText().trim();
    
    // Any field that differs from the copy in regPrevio marks the regante as modified; only then
    // is a request sent.
    if (!usuNombreLargo.equals(regPrevio.regNombre)) {
        System.out.println(usuNombreLargo+"   "+regPrevio.regNombre);
        modif=true;
    }
    if (!usuEmail.equals(regPrevio.regEmail)) {
        System.out.println(usuEmail+"   "+regPrevio.regEmail);
        modif=true;
    }
    if (!usuTelCto.equals(regPrevio.regTel)) {
        System.out.println(usuTelCto+"   "+regPrevio.regTel);
        modif=true;
    }
    if (!usuNombre.equals(regPrevio.regUsu)) {
        System.out.println(usuNombre+"   "+regPrevio.regUsu);
        modif=true;
    }
    if (!usuClave.equals(regPrevio.regClave)) {
        System.out.println("Clave del Regante modificada");
        modif=true;
    }
    if(modif) {
        System.out.println("Los valores del Regante se han modificado");
        String reg = "dato="+usuNum+"|"+usuNombreLargo+"|"+usuEmail+"|"+usuTelCto
        +"|"+usuNombre+"|"+usuClave+"|";
        StringBuffer sb= phpGet (reg, php);
        System.out.println("Respuesta de modifRegante.php: "+sb.toString());
        if (sb.toString().contains("true")){
            Do.mensajeEmergente2(p7, "Regante actualizado con EXITO");
            r=true;
            // After a success the regantes are reloaded and the copy is taken again, so a second
            // save with the same values reports no change. A reply without "true" returns false
            // with no message.
            buscoRegantes(titNum);
            cargoDatosPreviosRegante();
        }
    }else {
        Do.mensajeEmergente2(p7, "Datos sin modificacion. No se actualizo el Regante");
        r=false;
    }
    return r;
}
/**
 * Metodo que limpia el TextField de numero y nombre del Regante, su email y telefono, y clave de acceso
 */
static void blanqueoDatosUsu(){
    p7.jLabNroUsuario.setText("");
    p7.jTxtNombreRegante.setText("");
    p7.jTxtEmail.setText("");
    p7.jTxtTelefonoReg.setText("");
    p7.jTxtUsuario.setText("");
    p7.jTxtClave.setText("");
}

/**
 * Writes the system billing rows to ../Facturas/<system>/<system>-<YYYYMMDDHHMM>.csv, each row
 * followed by a carriage return.
 */
public static boolean graboFactSisCsv(String paraArchivo[]) {
    boolean r=false;
    String[] lin=paraArchivo;
    System.out.println("Entro a graboFacturasRegCsv()");
    char z='\r';
    GregorianCalendar c = new GregorianCalendar();
    int dia=c.get(Calendar.DAY_OF_MONTH);
    int mes=(c.get(Calendar.MONTH)+1);
    int año=c.get(Calendar.YEAR);
    String dd=cereo(dia);
    String mm=cereo(mes);
    String fechaHoy = año+mm+dd;
    String hora=obtengoHoraString (c);
    String nomSistema = titNombreLargo.trim();
    nomSistema=nomSistema.replaceAll(" ","");
    String l="";
    pEspere.totCiclos=lin.length;
    pEspere.setVisible (true);
    // The dot-to-comma replacement is written back into the caller's array.
    for(int j=0;j<lin.length;j++){
        l=lin[j].replace('.', ',');
        lin[j]=l;
        pEspere.Tac(j);
    }
    String nomArch="../Facturas/"+nomSistema+"/"+nomSistema+"-"+fechaHoy+hora+".csv";
    File dir=new File ("../Facturas/"+nomSistema);
    if (!dir.exists()) {
        dir.mkdirs();
        System.out.println ("Se ha creado el directorio: "+dir.getName());
    }
    System.out.println("Nombre del archivo a grabar: "+ nomArch);
    try (FileWriter fw = new FileWriter(nomArch)) {
        System.out.println("Se va a grabar el archivo");
        for(int j=0; j<lin.length;j++){
            fw.write (lin[j]+z);
            pEspere.Tac(j);
        }
        fw.close();
        p9.jLblMensajes.setText("Se ha grabado con EXITO el Archivo:   "+nomSistema+"-"+fechaHoy+hora+".csv");
        System.out.println("Ya he cerrado el archivo");
        r=true;
    } catch (IOException ex) {
        Logger.getLogger(Web.class.getName()).log(Level.SEVERE, null, ex);
        System.out.println("Error en Web.graboDatos() "+ex.getMessage());
        r=false;
    }
    pEspere.setVisible(false);
    return r;
}

/**
 * Calcula el volumen del periodo de cada equipo activo y facturado, que registra volumen, de todos los
 * regantes del sistema. Deja en regSis una fila por equipo (regante, serie, nombre, volumen m3, sup ha, m3/ha)
 * y una fila final con los totales
 */
static void facturacionSistema() {
    System.out.println("Entro a Web.facturacionSistema");
    ArrayList<String[]> filas=new ArrayList<>();
    String serieActual=serieEquipo;
    double volTot=0;
    double supTot=0;
    // regantes is reloaded and reordered. The loop then handles each regante through the shared
    // usu* fields, which are left holding the last regante.
    buscoRegantes(titNum);
    PantRegantes.ordenoRegantes();     //en el orden de las pantallas de regantes
    for (int i=0; i<numRegantes; i++) {
        pasoVectorAvars(i);
        // buscoEquipUsu2 fills eq2 with the active equipos of usuNum; a regante without equipos is
        // skipped after its popup.
        if (!buscoEquipUsu2()) continue;
        for (int j=0; j<numActivosRegante; j++) {
            Areas area=areasAdm.get(Do.buscoPosSerie(areasAdm, eq2[0][j]));
            if (!area.seFactura) continue;
            serieEquipo=eq2[0][j];
            // Each equipo's own configuration is loaded into Do.w before its mode is checked. If
            // that download brings no data, Do.w keeps the previous equipo's settings.
            bajoEepromDeWeb(Do.w, Do.mde);
            // Only equipos that store volume (datoGuardado 0) are billed.
            if (Do.w.datoGuardado!=0) continue;
            RegistrosVol vols[]=buscoRegDeUnEquipo(serieEquipo);
            double vol=0;
            if (vols!=null && vols.length>0) {
                int inicio=0;
                // The readings are cumulative, so a reading lower than the one before means the
                // counter restarted: the run up to it is added and a new run begins. Readings 100,
                // 150, 20 and 60 give (150-100) + (60-20) = 90.
                for (int k=0; k<vols.length-1; k++) {
                    if (vols[k+1].vol<vols[k].vol) {   //el contador ha vuelto a cero
                        vol=vol+vols[k].vol-vols[inicio].vol;
                        inicio=k+1;
                    }
                }
                vol=vol+vols[vols.length-1].vol-vols[inicio].vol;
            }
            vol=Do.redondeoDecimales(vol, 1);
            volTot=volTot+vol;
            supTot=supTot+area.supHa;
            filas.add(new String[] {regantes[i].regNombre, serieEquipo, eq2[1][j], ""+vol, ""+area.supHa,
                ""+Do.redondeoDecimales(vol/area.supHa, 1)});
        }
    }
    volTot=Do.redondeoDecimales(volTot, 1);
    supTot=Do.redondeoDecimales(supTot, 1);
    double m3Ha=0;
    // The system ratio is 0 when the total area is zero.
    if (supTot>0) m3Ha=Do.redondeoDecimales(volTot/supTot, 1);
    filas.add(new String[] {"TOTAL SISTEMA", "", "", ""+volTot, ""+supTot, ""+m3Ha});
    regSis=filas.toArray(new String[0][]);
    serieEquipo=serieActual;           //vuelvo al equipo elegido en la pantalla principal
    // The chosen equipo's configuration is reloaded into Do.w only when an equipo was selected.
    if (serieActual!=null) bajoEepromDeWeb(Do.w, Do.mde);
}
}
