/*
 * Holds one device's memory image as an array of VarsDb slots, indexed by memory position, and
 * converts between those slots and the field-by-field settings in a Wvars object. Slots are filled
 * from semicolon-separated lines (obtengoVars or obtengoV), decoded by cargoVarsDb_W into Wvars,
 * and encoded back into each slot's valor2 by cargoLosValor2enEeprom. Slots hold numbers as
 * decimal text: two-byte integers are split low byte then high byte, and text fields take one
 * character code per slot, padded with 32. cargoSensores copies calibration slots into the two
 * Sensor objects. Static helpers write the slot table to CSV files under ../archivos and store or
 * restore the login name and key from the login screen.
 */
package usuario;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class Mde {
    /**
     * Both sensors are shared with the caller; cargoSensores writes their calibration fields in
     * place.
     */
    public Sensor s1, s2; //sensor1, sensor2
    /**
     * Slot j is memory position j; the decoders below use fixed positions up to 231, so the array
     * needs at least 232 entries.
     */
    public VarsDb[] eeprom; //variables
    /**
     * Reset to the line count whenever obtengoV parses a new set of lines.
     */
    public int numVars; //numero de variables a leer
    /**
     * Copied from the Wvars value when cargoVarsDb_W runs.
     */
    public String telPropio;
    /**
     * Set to false by both constructors and not changed anywhere else in this class.
     */
    public boolean hayActualiz; //chequeo si hay actualizacion
    
    /**
     * Allocates numVars empty slots; their fields stay unset until obtengoV or obtengoVars parses
     * the lines.
     */
    public Mde(byte[] loLeido, Sensor sens1, Sensor sens2){
    		//datos iniciales del equipo
        numVars = Do.cuentoLineas(loLeido);
        inicializoVectores(numVars);
        s1 = sens1;
        s2 = sens2;
        telPropio = "";
        hayActualiz = false;
    }
    
    /**
     * Leaves eeprom null; the first obtengoV call allocates it from the number of lines it
     * receives.
     */
    public Mde(Sensor sens1, Sensor sens2){
        s1 = sens1;
        s2 = sens2;
        telPropio = "";
        hayActualiz = false;
    }
    
    /**
     * Every valor used here must be numeric text, or Integer.parseInt throws
     * NumberFormatException. The byte cast wraps values above 127 to negatives, so 200 is stored
     * as -56.
     */
    public void cargoSensores(){ //sincronizo el sensor
        s1.memEnUso = (byte) Integer.parseInt(eeprom[13].valor);
        s2.memEnUso = (byte) Integer.parseInt(eeprom[14].valor);
        s1.difCm = (byte) Integer.parseInt(eeprom[15].valor);
        s2.difCm = (byte) Integer.parseInt(eeprom[16].valor);
        s1.ptoBajCm = (byte) Integer.parseInt(eeprom[17].valor);
        s2.ptoBajCm = (byte) Integer.parseInt(eeprom[18].valor);
        //para archivo fuente b
        s1.mem0PtoADigL = (byte) Integer.parseInt(eeprom[19].valor);
        s1.mem0PtoADigH = (byte) Integer.parseInt(eeprom[20].valor);
        s1.mem0PtoBDigL = (byte) Integer.parseInt(eeprom[21].valor);
        s1.mem0PtoBDigH = (byte) Integer.parseInt(eeprom[22].valor);
        //para archivo fuente b
        s1.mem0Pto0DigL = (byte) Integer.parseInt(eeprom[23].valor);
        s1.mem0Pto0DigH = (byte) Integer.parseInt(eeprom[24].valor);
        //para archivo fuente b
        s1.mem1PtoADigL = (byte) Integer.parseInt(eeprom[25].valor);
        s1.mem1PtoADigH = (byte) Integer.parseInt(eeprom[26].valor);
        s1.mem1PtoBDigL = (byte) Integer.parseInt(eeprom[27].valor);
        s1.mem1PtoBDigH = (byte) Integer.parseInt(eeprom[28].valor);
        //para archivo fuente bs
        s1.mem1Pto0DigL = (byte) Integer.parseInt(eeprom[29].valor);
        s1.mem1Pto0DigH = (byte) Integer.parseInt(eeprom[30].valor);
        //para archivo fuente b
        s1.mem2PtoADigL = (byte) Integer.parseInt(eeprom[31].valor);
        s1.mem2PtoADigH = (byte) Integer.parseInt(eeprom[32].valor);
        s1.mem2PtoBDigL = (byte) Integer.parseInt(eeprom[33].valor);
        s1.mem2PtoBDigH = (byte) Integer.parseInt(eeprom[34].valor);
        //para archivo fuente bs
        s1.mem2Pto0DigL = (byte) Integer.parseInt(eeprom[35].valor);
        s1.mem2Pto0DigH = (byte) Integer.parseInt(eeprom[36].valor);
        //para archivo fuente b
        s2.mem0PtoADigL = (byte) Integer.parseInt(eeprom[37].valor);
        s2.mem0PtoADigH = (byte) Integer.parseInt(eeprom[38].valor);
        s2.mem0PtoBDigL = (byte) Integer.parseInt(eeprom[39].valor);
        s2.mem0PtoBDigH = (byte) Integer.parseInt(eeprom[40].valor);
        //para archivo fuente b
        s2.mem0Pto0DigL = (byte) Integer.parseInt(eeprom[41].valor);
        s2.mem0Pto0DigH = (byte) Integer.parseInt(eeprom[42].valor);
        //para archivo fuente b
        s2.mem1PtoADigL = (byte) Integer.parseInt(eeprom[43].valor);
        s2.mem1PtoADigH = (byte) Integer.parseInt(eeprom[44].valor);
        s2.mem1PtoBDigL = (byte) Integer.parseInt(eeprom[45].valor);
        s2.mem1PtoBDigH = (byte) Integer.parseInt(eeprom[46].valor);
        //para archivo fuente bs
        s2.mem1Pto0DigL = (byte) Integer.parseInt(eeprom[47].valor);
        s2.mem1Pto0DigH = (byte) Integer.parseInt(eeprom[48].valor);
        //para archivo fuente b
        s2.mem2PtoADigL = (byte) Integer.parseInt(eeprom[49].valor);
        s2.mem2PtoADigH = (byte) Integer.parseInt(eeprom[50].valor);
        s2.mem2PtoBDigL = (byte) Integer.parseInt(eeprom[51].valor);
        s2.mem2PtoBDigH = (byte) Integer.parseInt(eeprom[52].valor);
        //para archivo fuente b
        s2.mem2Pto0DigL = (byte) Integer.parseInt(eeprom[53].valor);
        s2.mem2Pto0DigH = (byte) Integer.parseInt(eeprom[54].valor);
        // Runs only after every point field has been set, so the line coefficients are computed
        // from the newly loaded values.
        s1.calculoCoefRecta();
        s2.calculoCoefRecta();
    }
    
    /**
     * Fills only valor2, so valor keeps the values last read from the device and the two can be
     * compared. The local array is Do.mde.eeprom, while the desArmo and deStringAChars helpers
     * write this.eeprom, so the two writes land in the same slots only when this object is Do.mde.
     */
    public void cargoLosValor2enEeprom(Wvars w){
        VarsDb[] eeprom = Do.mde.eeprom;
        System.out.println("Entro a Mde.cargoLosValor2enEeprom");
        eeprom[0].nomVar = "IdEquipo";
        eeprom[1].nomVar = "eqDescrip";
        eeprom[1].valor2 = w.descripcion;
        eeprom[2].nomVar = "modificado";
        eeprom[2].valor2 = w.modificado;
        eeprom[3].nomVar = "fechaGrabacion";
        // Slot 3 only gets its name here, and slot 4 receives the faltanDatos flag.
        eeprom[4].valor2 = "" + w.faltanDatos;

        eeprom[5].valor2 = w.coordX;
        eeprom[6].valor2 = w.coordY;
        
        eeprom[12].valor2 = "" + w.numSens;
        eeprom[13].valor2 = "" + w.s1MemUso;
        eeprom[14].valor2 = "" + w.s2MemUso;

        eeprom[15].valor2 = "" + w.s1DifPtos;
        eeprom[16].valor2 = "" + w.s2DifPtos;
        eeprom[17].valor2 = "" + w.s1PtoBajoCm;
        eeprom[18].valor2 = "" + w.s2PtoBajoCm;

        // Each pair is low slot first, high slot second, matching the armoInt calls in
        // cargoVarsDb_W.
        desArmoInt(19, 20, w.s1m0DigA);
        desArmoInt(21, 22, w.s1m0DigB);
        desArmoInt(23, 24, w.s1m0DigC);
        desArmoInt(25, 26, w.s1m1DigA);
        desArmoInt(27, 28, w.s1m1DigB);
        desArmoInt(29, 30, w.s1m1DigC);
        desArmoInt(31, 32, w.s1m2DigA);
        desArmoInt(33, 34, w.s1m2DigB);
        desArmoInt(35, 36, w.s1m2DigC);

        desArmoInt(37, 38, w.s2m0DigA);
        desArmoInt(39, 40, w.s2m0DigB);
        desArmoInt(41, 42, w.s2m0DigC);
        desArmoInt(43, 44, w.s2m1DigA);
        desArmoInt(45, 46, w.s2m1DigB);
        desArmoInt(47, 48, w.s2m1DigC);
        desArmoInt(49, 50, w.s2m2DigA);
        desArmoInt(51, 52, w.s2m2DigB);
        desArmoInt(53, 54, w.s2m2DigC);
        desArmoInt(55, 56, w.baseE);
        // The divisor's high byte carries the sign of the coefficient, so each divisor is encoded
        // together with the coefficient it divides.
        desArmoIntDivisorSigno(57, 58, w.divE,w.exponente);
        desArmoInt(59, 60, w.baseA);
        desArmoIntDivisorSigno(61, 62, w.divA,w.coefA);
        desArmoInt(63, 64, w.baseB);
        desArmoIntDivisorSigno(65, 66, w.divB,w.coefB);
        desArmoInt(67, 68, w.baseIndep);
        desArmoIntDivisorSigno(69, 70, w.divIndep,w.termIndep);

        eeprom[71].valor2 = "" + w.reloj; //hay que consultar
        eeprom[72].valor2 = "" + w.unidQ; //hay que consultar
        // A negative offset is stored with 128 added to its high byte; see desArmoDesfase.
        desArmoDesfase(73,74,w.desfase);
        eeprom[75].valor2 = "" + w.toleranciaHmin; //hay que consultar
        eeprom[76].valor2 = "" + w.toleranciaHmax; //hay que consultar

        desArmoInt(81, 82, w.frecPreUmbral);
        eeprom[83].valor2 = "" + w.frecUmbral; 
        desArmoInt(84, 85, w.frecPostUmbral);
        
        eeprom[89].valor2 = "" + w.show_CM; //hay que consultar
        // Text fields occupy fixed inclusive ranges, for example 90 to 105 gives the equipment
        // name 16 characters; shorter text is padded with 32 and longer text is cut off.
        deStringAChars(90, 105, w.nomEquipo);
        desArmoInt(106, 107, w.inicioTrans);
        desArmoInt(108, 109, w.alHminCm);
        desArmoInt(110, 111, w.alHmaxCm);
        desArmoInt(112, 113, w.finTrans);

        eeprom[114].valor2 = "" + w.tipoEquipo; 
        eeprom[115].valor2 = "" + w.datoGuardado; 
        eeprom[116].valor2 = "" + w.unidadGuardado; 
        desArmoInt(117, 118, w.frecWeb);

        deStringAChars(119, 131, w.telAlarmas);
        deStringAChars(132, 144, w.telUsuario);
        deStringAChars(147, 171, w.accessPoint);
        deStringAChars(172, 191, w.usuarioGprs);
        deStringAChars(192, 211, w.claveGprs);
        // The minimum height in millimetres goes into slots 214 and 215.
        int hmin = w.hMinMM;
        desArmoInt(214, 215, hmin);
        desArmoInt(216, 217, w.frecSms);
        deStringAChars(218, 230, w.telPropio);
        
        // Written as a single slot, so only values that fit one slot round-trip through
        // entero(231).
        eeprom[231].valor2 = "" + w.usuarioDueño; 
    }
    
    /**
     * Decodes the shared Do.mde slots into w and also reads the current s1 and s2 line
     * coefficients, so cargoSensores should run first if those are to reflect these slots.
     */
    public void cargoVarsDb_W(Wvars w){		//cargo la descripciony config. del Equipo
        VarsDb[] eeprom = Do.mde.eeprom;
        w.serieEquipo = eeprom[0].valor; //SERIE EQUIPO
        w.descripcion = eeprom[1].valor;
        w.modificado = eeprom[2].valor;
        w.faltanDatos = entero(4);

        // A value of exactly "32" marks an empty coordinate and becomes a single space.
        if(eeprom[5].valor.length() == 2 && eeprom[5].valor.contains("32") ) {
            w.coordX = " ";
        }else {
            w.coordX = eeprom[5].valor; 
        }

        if(eeprom[6].valor.length() == 2 && eeprom[6].valor.contains("32") ) {
            w.coordY = " ";
        }else {
            w.coordY = eeprom[6].valor; 
        }

        w.numSens = entero(12);
        w.s1MemUso = entero(13);
        w.s2MemUso = entero(14);
        w.s1DifPtos = entero(15);
        w.s2DifPtos = entero(16);
        w.s1PtoBajoCm = entero(17);
        w.s2PtoBajoCm = entero(18);

        w.s1m0DigA = armoInt(19, 20);
        w.s1m0DigB = armoInt(21, 22);
        w.s1m0DigC = armoInt(23, 24);
        w.s1m1DigA = armoInt(25, 26);
        w.s1m1DigB = armoInt(27, 28);
        w.s1m1DigC = armoInt(29, 30);
        w.s1m2DigA = armoInt(31, 32);
        w.s1m2DigB = armoInt(33, 34);
        w.s1m2DigC = armoInt(35, 36);

        w.s2m0DigA = armoInt(37, 38);
        w.s2m0DigB = armoInt(39, 40);
        w.s2m0DigC = armoInt(41, 42);
        w.s2m1DigA = armoInt(43, 44);
        w.s2m1DigB = armoInt(45, 46);
        w.s2m1DigC = armoInt(47, 48);
        w.s2m2DigA = armoInt(49, 50);
        w.s2m2DigB = armoInt(51, 52);
        w.s2m2DigC = armoInt(53, 54);
        w.baseE = armoInt(55, 56);
        w.divE = armoInt(57, 58);
        // armoDouble needs the raw divisor with its sign offset still in place; only afterwards
        // does rearmoInt strip the offset so w keeps the plain divisor. Example: raw 33512 gives a
        // negative coefficient, then the stored divisor becomes 1000.
        w.exponente = armoDouble(w.baseE, w.divE);
        w.divE = rearmoInt(w.divE);
        w.baseA = armoInt(59, 60);
        w.divA = armoInt(61, 62);
        w.coefA = armoDouble(w.baseA, w.divA);
        w.divA = rearmoInt(w.divA);
        w.baseB = armoInt(63, 64);
        w.divB = armoInt(65, 66);
        w.coefB = armoDouble(w.baseB, w.divB);
        w.divB = rearmoInt(w.divB);
        w.baseIndep = armoInt(67, 68);
        w.divIndep = armoInt(69, 70);
        w.termIndep = armoDouble(w.baseIndep, w.divIndep);
        w.divIndep = rearmoInt(w.divIndep);

        w.reloj = entero(71); 
        w.unidQ = entero(72); 
        w.desfase = armoDesfase(73,74); 
        w.toleranciaHmin = entero(75); 
        w.toleranciaHmax = entero(76); 

        w.frecPreUmbral = armoInt(81, 82); 
        w.frecUmbral = entero(83); 
        w.frecPostUmbral = armoInt(84, 85); 
        
        w.show_CM = entero(89); 
        // The name and the GPRS fields are trimmed to drop padding; the phone numbers are kept at
        // full slot width.
        w.nomEquipo = deCharAstring(90, 105).trim();
        w.inicioTrans = armoInt(106, 107);
        w.alHminCm = armoInt(108, 109);
        w.alHmaxCm = armoInt(110, 111);
        w.finTrans = armoInt(112, 113);
        
        w.tipoEquipo = entero(114); 
        w.datoGuardado = entero(115); 
        w.unidadGuardado = entero(116); 
        w.frecWeb = armoInt(117, 118); 

        // Slots 145 and 146 are skipped between the user phone and the access point.
        w.telAlarmas = deCharAstring(119,131);
        w.telUsuario = deCharAstring(132, 144);
        w.accessPoint = deCharAstring(147, 171).trim();
        w.usuarioGprs = deCharAstring(172, 191).trim();
        w.claveGprs = deCharAstring(192, 211).trim();
        w.hMinMM = armoInt(214, 215);
        w.frecSms = armoInt(216, 217);
        w.telPropio = deCharAstring(218, 230);
        w.usuarioDueño = entero(231); 
        // These come from the sensor objects, not from the slots.
        w.s1coefH = s1.coefH;   //coeficiente de proporcionalidad del sensor 1
        w.s1OrdOrigen = s1.ordenadaH;   //ordenada al origen del sensor 1
        w.s2coefH = s2.coefH;   
        w.s2OrdOrigen = s2.ordenadaH;
        telPropio = w.telPropio;
        // Do.esDurcas becomes false only when both the SMS and web frequencies are nonzero; if
        // either is 0 it becomes true.
        if(w.frecSms != 0 && w.frecWeb != 0 ){
            Do.esDurcas = false;
        }else{
            Do.esDurcas = true;
        }
    }
    
    /**
     * Writes the bytes of v from the platform default charset into slots ini to fin inclusive.
     * Example: "AB" into 90..93 stores 65, 66, 32, 32.
     */
    public void deStringAChars(int ini, int fin, String v){
        byte[] b = v.getBytes();
        int indB = 0;
        // Diagnostic output appears only for ranges strictly between 146 and 172, which is the
        // access point field.
        if(ini > 146 && fin < 172){
            System.out.println(v + "  Valor inicial: " + ini + "  valor final: " + fin + "  largo de la cadena: " + b.length);
        }
        // The loop is bounded by fin, so bytes past the range are dropped instead of overflowing
        // into the next field.
        for(int j=ini; j < (fin+1); j++){
            indB = (j - ini);
            if(indB >= b.length){
               //relleno con espacios
               eeprom[j].valor2 = "32";
            }else{
                eeprom[j].valor2 = ""+b[indB];
                if(ini > 146 && fin < 172){
                    System.out.println("dirMem: " + j + "  valor: " + eeprom[j].valor);
                }
            }
        }      
    
    }
    
    /**
     * Builds text from slots ini to fin inclusive, reading each valor as a character code; padding
     * is kept, so callers trim where needed.
     */
    public String deCharAstring(int ini, int fin){
        String r = "";
        for(int j=ini;j<(fin+1);j++){
            char c = (char) Integer.parseInt(eeprom[j].valor);
            r += c;
        }
        return r;
    }
    
    /**
     * This check has a side effect: a slot holding exactly "32" has its valor replaced by "0"
     * before parsing. Any other non-numeric text throws NumberFormatException.
     */
    public int entero(int n) { //manejo valores como entero
        if(eeprom[n].valor.length() == 2 && eeprom[n].valor.contains("32") ) {
            eeprom[n].valor = "0"; 
        }
        return Integer.parseInt(eeprom[n].valor);
    }
    
    /**
     * val is not read; the slot is parsed as it is, without the padding check that entero applies.
     */
    public int PasoEntero(int n, int val) { //manejo valores como string
        return Integer.parseInt(eeprom[n].valor); 
    }

    /**
     * Combines a low and a high slot into one integer; a slot that does not parse counts as 0
     * after its message is printed.
     */
    private int armoInt(int bajo, int alto) {
        int b = 0;
        int a = 0;
        int r = 0;
        try {
            b = Integer.parseInt(eeprom[bajo].valor);
        } catch (NumberFormatException e) {
            System.out.println(e.getMessage());
            b = 0;
        }
        try {
            a = Integer.parseInt(eeprom[alto].valor);
        } catch (NumberFormatException e) {
            System.out.println(e.getMessage());
            a = 0;
        }
        // Example: low 232 and high 3 give 232 + 3*256 = 1000. Two padding bytes, 32 + 32*256 =
        // 8224, mean an empty field and yield 0.
        r = (b + a * 256);
        //dos espacios (0x2020) equivalen a vacio
        if(r == 8224) r = 0;
        return r;
    }
    
    /**
     * Reverses desArmoDesfase: a high byte above 127 means the offset is negative.
     */
    private int armoDesfase(int bajo, int alto) {
        //obtengo los números para sumar dependiendo la interpretes el signo y byte bajo positivo
        int signo = 1;
        int desfase = 0;
        int bitH = Integer.parseInt(eeprom[alto].valor);
        int bitL = Integer.parseInt(eeprom[bajo].valor);
        // Out-of-range parts are treated as 0 instead of failing.
        if(bitH > 255 || bitH < -255) bitH = 0;
        if(bitL > 255 || bitL < -255) bitL = 0;
        // Example: low 44 and high 129 give high 1 and sign -1, so (44 + 256) * -1 = -300.
        if(bitH > 127){
            bitH = bitH - 128;
            signo = -1;
        }
        desfase = (bitL + (bitH * 256)) * signo;
        if(desfase == 8224) desfase = 0;
        return desfase;
    }
    
    /**
     * A divisor of 0 or less yields 0 instead of dividing. Divisors above 32512, which is 127*256,
     * carry the negative sign: base 500 with raw divisor 33512 gives 500 / 1000 = 0.5, returned as
     * -0.5.
     */
    private double armoDouble(int base, int div) { //un divisor mayor a 32512 indica coeficiente negativo
        double d = 0;
        double ba = base;
        double di = div; 
        if(div > 0){
            if (div > 32512){
                div = rearmoInt(div);
                d = ba / div;
                d = d * -1;
            }else{
                d = ba / di;
            }
        }
        return d;        
    }
    
    /**
     * Removes the 127*256 sign offset that desArmoIntDivisorSigno adds through the high byte;
     * divisors up to 32512 are returned unchanged.
     */
    private int rearmoInt(int div) {
        if(div > 32512){
            return (div - 32512);
        }else{
            return div;
        }
    }

    /**
     * Splits v into low and high byte text, e.g. 1000 becomes 232 and 3. Java remainder and
     * division keep the sign, so v is expected to be non-negative and below 65536.
     */
    private void desArmoInt(int bajo, int alto, int v) { //de entero a 2bytes
        int i = (int) v;
        eeprom[bajo].valor2 = "" + (i % 256);
        eeprom[alto].valor2 = "" + (i / 256);
    }
    
    /*desfases negativos*/
    private void desArmoDesfase(int bajo, int alto, int v) { //de entero a 2bytes
        // For negative offsets the magnitude is split and 128 is added to the high byte. Example:
        // -300 gives low 44 and high 1 + 128 = 129, which armoDesfase reads back as -300.
        if(v < 0){
            System.out.println("Mde.desArmoDesfase - valor que le llega del desfase: " + v);
            eeprom[bajo].valor2 = "" + (v * -1)%256;
            System.out.println("Mde.desArmoDesfase - byte bajo :" + eeprom[bajo].valor2);
            eeprom[alto].valor2 = "" + ((v * -1) / 256 + 128);
            System.out.println("Mde.desArmoDesfase - byte alto :" + eeprom[alto].valor2);
        }else{
            desArmoInt(bajo,alto,v);
        }
    }
    
    /**
     * Encodes a divisor whose high byte also records the coefficient's sign by adding 127, so it
     * reads back as above 32512.
     */
    private void desArmoIntDivisorSigno(int bajo, int alto, int div, double coef) { //de entero a 2bytes con signo
        System.out.println("Valor del coeficiente: " + coef + "  ");
        // A zero divisor is replaced by a scale that keeps base = coef * div within two bytes.
        // Example: coef 70 gives 70000, above 65535, so div is 100; coef 2.5 gives 2500, so div is
        // 1000.
        if(div == 0){
            if (coef*1000 > 65535){
                div = 100;
            }else{
                div = 1000;
            }
        }
        eeprom[bajo].valor2 = "" + (div % 256);
        // Example: div 1000 with a negative coef stores low 232 and high 3 + 127 = 130, which
        // armoInt rebuilds as 33512.
        if(coef < 0){
            eeprom[alto].valor2 = "" + (div / 256 + 127);
        }else{
            eeprom[alto].valor2 = "" + (div / 256);
        }
        System.out.println("byte alto " + eeprom[alto].nomVar + "  " + eeprom[alto].valor + "  " + eeprom[alto].valor2);
    }
    
    /**
     * Same split as desArmoInt, with 127 added to the high byte when dividendo is negative.
     */
    private void desArmoIntDivisor(int bajo, int alto, int v, int dividendo) {
        int i = (int) v;
        eeprom[bajo].valor2 = "" + (i % 256);
        int aux = i / 256;
        if(dividendo < 0){
            eeprom[alto].valor2 = "" + (aux + 127);
        }else{
            eeprom[alto].valor2 = "" + aux;
        }
    }
    
    /**
     * Joins the slots of Do.mde from ini to fin inclusive as two-digit numbers, e.g. 7 and 12 give
     * "0712".
     */
    private String armoCadNum(int ini, int fin) { //concateno cifras 
        String cad = "";
        for (int j = ini; j <= fin; j++) {
            String digito = cereo(Integer.parseInt(Do.mde.eeprom[j].valor));
            cad = cad + digito;
        }
        return cad;
    }

    /**
     * Same conversion as deCharAstring but reads Do.mde's slots instead of this object's.
     */
    private String armoCad(int ini, int fin) { //concateno caracteres
        String cad = "";
        for (int j = ini; j <= fin; j++) {
            cad = cad + ((char) Integer.parseInt(Do.mde.eeprom[j].valor));
        }
        return cad;
    }
    
    /**
     * Pads values below 10 with a leading zero; negative values are also below 10 and get the zero
     * too.
     */
    private String cereo(int r) {
        if (r < 10) {
            return "0" + r;
        } else {
            return "" + r;
        }
    }
    
    /**
     * Serializes the slots as name;mde name;address;valor;comment, each record ended by a carriage
     * return (char 13). valor2 is not written.
     */
    public static String armoRegArchTablaEquipos(VarsDb[] v){
        String regE = "";
        String aux = "";
        char z = 13;
        // The first four slots get their fixed names set in the passed array itself, so the change
        // persists after the call.
        for(int j=0; j <v.length; j++){
            if(j==0){
                v[j].nomVar = "IdEquipo";
            }else if(j==1){
                v[j].nomVar = "eqDescrip";
            }else if(j==2){
                v[j].nomVar = "modificado";
            }else if(j==3){
                v[j].nomVar = "fechaGrabacion";
            }
            // Adding char z to a String appends the character, not the number 13.
            aux = v[j].nomVar + ";" + v[j].nomEepromMde + ";" + v[j].dirMem + ";" + v[j].valor + ";" + v[j].coment + z;
            regE += aux;
        }
        return regE;
    }
    
    /**
     * Same record layout as armoRegArchTablaEquipos but keeps every slot's existing name.
     */
    public static String armoRegArchEeprom(VarsDb[] v){
        String regE = "";
        char z = 13;
        for(int j=0; j <v.length; j++){
            regE += v[j].nomVar + ";" + v[j].nomEepromMde + ";" + v[j].dirMem + ";" + v[j].valor + ";" + v[j].coment + z;
        }
        return regE;
    }
    
    /**
     * Replaces any previous array, discarding all loaded values.
     */
    public void inicializoVectores(int numEle){
        eeprom = new VarsDb[numEle];
        for(int j=0;j<numEle; j++){
            eeprom[j] = new VarsDb();
        }
    }
    
    /**
     * The path is relative to the working directory; the file is overwritten, and any exception,
     * such as a missing folder, returns false after printing messages.
     */
    public static boolean graboTablaEquipos(){
        File fichero = new File("../archivos/tablaEquipos2.csv");
        String reg = armoRegArchTablaEquipos(Do.mde.eeprom);
        try {
            FileWriter w = new FileWriter(fichero);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            wr.write(reg);
            wr.close();
            bw.close();
            return true;
        } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
            System.out.println("Error en la grabacion del archivo " + fichero.getName());
            return false;
        }
    }
    
    /**
     * Same write sequence as graboTablaEquipos, targeting archivoEeprom.csv from Do.mde's slots.
     */
    public static boolean graboArchivoEeprom(){
        File fichero = new File("../archivos/archivoEeprom.csv");
        String reg = armoRegArchEeprom(Do.mde.eeprom);
        try {
            FileWriter w = new FileWriter(fichero);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            wr.write(reg);
            wr.close();
            bw.close();
            return true;
        } catch (Exception e) {
            System.out.println("Error en la grabacion del archivo " + fichero.getName());
            return false;
        }
    }
    
    /**
     * Stores the login name and key typed on the login screen as two lines ended by line feeds
     * (char 10).
     */
    public static void GraboUsuarioHabitual(){ //cargo el usuario normal 
        File archivoUsuKey = new File("../archivos/usuKey.txt");
        String linea = "";
        char c = 10;
        FileWriter w;
        try {
            // Nothing is written unless the file already exists; LeoUsuarioHabitual creates it
            // when it is missing.
            if(archivoUsuKey.exists()){
                // Read permission is first removed for everyone and then granted to the owner
                // only; File.setReadable returns false without throwing if the platform does not
                // allow the change.
                archivoUsuKey.setReadable(false, false);   //la clave: solo la lee su dueño
                archivoUsuKey.setReadable(true, true);
                w = new FileWriter(archivoUsuKey);
                BufferedWriter bw = new BufferedWriter(w);
                PrintWriter wr = new PrintWriter(bw);
                linea = PantIngreso.txtUsuario.getText().trim();
                wr.write(linea + c);
                linea = PantIngreso.passwClave.getText().trim();
                wr.write(linea + c);
                wr.close();
                bw.close();			    
            }
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }
    
    /**
     * Returns true only when the file exists and has at least one line, after copying line one to
     * the name field and line two to the key field.
     */
    public static boolean LeoUsuarioHabitual(){
        boolean r = false;
        File archivoUsuKey = new File("../archivos/usuKey.txt");
        int numLin = 2;
        int c=0;
        char[] key = PantIngreso.passwClave.getPassword();
        String lapiz = new String(key);
        BufferedReader Flee;
        String Slinea;
        // Only two lines fit; a third line throws ArrayIndexOutOfBoundsException, which is caught
        // and returns false.
        String[] li = new String[numLin];
        try {
            if(archivoUsuKey.exists()){
                Flee = new BufferedReader(new FileReader(archivoUsuKey));
                while((Slinea=Flee.readLine())!=null){
                    li[c] = Slinea;
                    c++;
                }
                Flee.close();
                // With a single line, li[1] is null and that null is passed to the key field.
                if(c > 0){
                    PantIngreso.txtUsuario.setText(li[0]);
                    PantIngreso.passwClave.setText(li[1]);
                    r = true;
                }else{
                    System.out.println("Fichero No contiene datos");
                    r = false;
                }
            }else{
                // A missing file is created empty and false is returned.
                archivoUsuKey.createNewFile();
                System.out.println("Fichero No Existe");
            }                
        }catch(Exception ex){
            System.out.println(ex.getMessage());
            r =  false;
        }
        return r;
    }
    
    /**
     * Returns one array entry per line of tablaEquipos.csv; unread entries stay null, and if the
     * file is missing every entry is null.
     */
    public static String[] LeerFichero() {//cargo los datos desde el archivo
	File fichero = new File("../archivos/tablaEquipos.csv");
        BufferedReader Flee;
        String Slinea;
        // 232 matches slots 0 to 231 used by the decoders; a longer file overflows the array, the
        // exception is printed, and the lines read so far are returned.
        int numLin = 232;
        int c=0;
        String[] li = new String[numLin];
        try {
            if(fichero.exists()){
                Flee = new BufferedReader(new FileReader(fichero));
                while((Slinea=Flee.readLine())!=null){
                    li[c] = Slinea;
                    c++;
                }
                Flee.close();
            }else{
                System.out.println("Fichero No Existe");
            }                
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
        return li;
    }
    
    /**
     * Parses each line from index 4 on as name;mde name;address;value;comment into a fresh slot;
     * slots 0 to 3 are left untouched.
     */
    public void obtengoV(String[] lineas) {//obtengo datos de todas las las lineas
        String li="";
        int ini=0, fin=0, f=0;
        // An existing array is reused, so it must already have at least lineas.length slots.
        if(eeprom == null) inicializoVectores( lineas.length );
        this.numVars = lineas.length;
        String aux = "0";
        // Any line without four semicolons or with a non-numeric address throws an unchecked
        // exception that stops the whole parse.
        for(f=4; f < numVars; f++){
            this.eeprom[f] = new VarsDb();
            li = lineas[f];
            // Each step moves ini past the last semicolon and finds the next; the comment is
            // everything after the fourth.
            ini=0; fin = li.indexOf(';');
            this.eeprom[f].nomVar = li.substring(0, fin);
            ini = fin+1; fin = li.indexOf(';',ini);
            this.eeprom[f].nomEepromMde = li.substring(ini, fin);
            ini = fin+1; fin = li.indexOf(';',ini);
            this.eeprom[f].dirMem = Integer.parseInt(li.substring(ini, fin));
            ini = fin+1; fin = li.indexOf(';',ini);
            this.eeprom[f].valor = li.substring(ini, fin).trim();
            ini = fin+1;
            this.eeprom[f].coment = li.substring(ini).trim();
        }
    }
    
    /**
     * Splits the raw bytes into lines through Do.obtengoLineas and parses them with obtengoV.
     */
    public void obtengoVars(byte[] b){
        System.out.println("Entro a obtengoVars");
        String[] lineasDeVars = Do.obtengoLineas(b);
        this.numVars = lineasDeVars.length;
        System.out.println("Numero de variables recalculadas: " + this.numVars);
        obtengoV(lineasDeVars);
    }

    /**
     * Blocks the calling thread for l milliseconds; an interruption is printed and swallowed, so
     * the call returns early without rethrowing.
     */
    public void delay(long l) {
        try {
            Thread.sleep(l);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
