/*
 * Holds the working configuration and readings of one device as public fields, and fills them from
 * a ';'-separated text record. asignoWregDeArch takes the raw bytes and keeps at most the last 362
 * of them. It then walks the fields in a fixed order with an ini/fin cursor, parsing integers
 * directly and decimals stored as scaled integers. It returns 0 once every field is parsed, and -1
 * on a null record or on any parse or index failure. The remaining helpers format numbers as
 * fixed-width strings padded with spaces or zeros.
 */
package usuario;

public class Wvars {
    public String serieEquipo;

    public String descripcion;

    public String modificado;

    public int faltanDatos;

    public String coordX;
    public String coordY;

    public int numSens;
    public int s1MemUso;
    public int s2MemUso;
    public int s1DifPtos;
    public int s2DifPtos;
    public int s1PtoBajoCm;
    public int s2PtoBajoCm;

    public int s1m0DigA;
    public int s1m0DigB;
    public int s1m0DigC;
    public int s1m1DigA;
    public int s1m1DigB;
    public int s1m1DigC;
    public int s1m2DigA;
    public int s1m2DigB;
    public int s1m2DigC;

    public int s2m0DigA;
    public int s2m0DigB;
    public int s2m0DigC;
    public int s2m1DigA;
    public int s2m1DigB;
    public int s2m1DigC;
    public int s2m2DigA;
    public int s2m2DigB;
    public int s2m2DigC;

    /**
     * exponente, coefA, coefB and termIndep arrive in the record as integers scaled by 10000 and
     * are divided back when parsed.
     */
    public double exponente;
    public int baseE;
    public int divE;
    public double coefA;
    public int baseA;
    public int divA;
    public double coefB;
    public int baseB;
    public int divB;
    public double termIndep;
    public int baseIndep;
    public int divIndep;

    public int reloj;
    public int unidQ;
    public int desfase;
    public int toleranciaHmin;
    public int toleranciaHmax;
    public int frecPreUmbral;
    public int frecUmbral;
    public int frecPostUmbral;
    public int show_CM;
    public String nomEquipo;
    public int inicioTrans;
    public int alHminCm;
    public int alHmaxCm;
    public int finTrans;
    public int tipoEquipo;
    public int datoGuardado;
    public int unidadGuardado;
    public int frecWeb;
    public String telAlarmas;
    public String telUsuario;
    public String accessPoint;
    public String usuarioGprs;
    public String claveGprs;
    public int hMinMM;

    public int frecSms;

    public String telPropio;

    public int usuarioDueño;

    /**
     * Both are read from the record in hundredths, so a stored "1250" becomes 12.5.
     */
    public double qInst;
    public double volM3;

    /**
     * Read from the record scaled by 10000, so "15000" becomes 1.5.
     */
    public double s1coefH;
    public double s1OrdOrigen;
    public double s2coefH;
    public double s2OrdOrigen;


    /**
     * Maximum number of trailing bytes decoded by asignoWregDeArch; longer inputs are cut from the
     * front.
     */
    public final int largoReg = 362;

    //----------------------------------------------------------------------
    private String completoCad(int nLetras, String cad) {
        // Left-pads cad with spaces to nLetras characters, and returns strings already that long
        // unchanged. The pad source holds 25 spaces, so needing more makes substring throw; that
        // exception, like one from a null cad, is logged and null is returned.
        String aux = cad;
        try {                //complemento con espacios delanteros hasta tener nLetras
            if (aux.length() < nLetras) {
                aux =
"                         ".substring(0, nLetras - aux.length()) + aux;
            }                //ej: "2" pasa a "   2"
        } catch (Exception e) {
            System.out.println("Error en completoCad: " + e.getMessage());
            System.out.println("Número de letras: " + nLetras + "  Cadena enviada: " +
                               cad);
            return null;
        }
        return aux;
    }

    //----------------------------------------------------------------------
    private String completoLong(int nLetras, long valor) {
        // Same space padding for a long, e.g. nLetras 4 and valor -5 give "  -5"; the error text
        // reuses the completoCad label.
        String aux = String.valueOf(valor);
        try {                //complemento con espacios delanteros hasta tener nLetras
            if (aux.length() < nLetras) {
                aux =
"                         ".substring(0, nLetras - aux.length()) + aux;
            }                //ej: "2" pasa a "   2"
        } catch (Exception e) {
            System.out.println("Error en completoCad: " + e.getMessage());
            System.out.println("Número de letras: " + nLetras + "  Long enviada: " +
                               valor);
            return null;
        }
        return aux;
    }

    //----------------------------------------------------------------------
    //Si el dato llega con menos de 'cifras' cifras me agrega los 0 a la izquierda
    private String redondeo(int cifras,
                            int v) {
        String sinDec = "";
        // Zero-pads on the left up to cifras characters, e.g. cifras 5 and v 42 give "00042". The
        // source string has 11 zeros, so needing more throws StringIndexOutOfBoundsException,
        // which is not caught here.
        String aux = String.valueOf(v);
        if (aux.length() < cifras) {
            aux = "00000000000".substring(0, cifras -
                                          aux.length()) + aux;
        }
        sinDec = aux;
        return sinDec;
    }

    //----------------------------------------------------------------------
    private String redondeo10Mil(double v) {
        // Keeps four decimals by scaling and truncating toward zero, e.g. 1.23456 gives 12345.
        // Values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE in the cast.
        int aux = (int)(v * 10000); //Paso a entero y tengo 4 dec
        return (aux +
                "");
    }

    //----------------------------------------------------------------------
    public String redondeoDoub(int cifras,
                               double v) {
        // Keeps one decimal by scaling by 10 and truncating before zero-padding, e.g. cifras 4 and
        // v 3.27 give 32 and then "0032".
        int aux = (int)(v * 10);
        String sinDec = redondeo(cifras, aux);
        return sinDec;
    }

    //----------------------------------------------------------------------
    public String redondeoDoub100(int cifras,
                                  double v) {
        // Keeps two decimals the same way, e.g. cifras 5 and v 12.345 give 1234 (the product is
        // just under 1234.5) and then "01234".
        int aux = (int)(v * 100);
        String sinDec = redondeo(cifras, aux);
        return sinDec;
    }

    //----------------------------------------------------------------------
    //Asigno las variables de trabajo desde el registro separado por ';'
    public int asignoWregDeArch(byte[] datos) {
        System.out.println("Entro a asignoWregDeArch");
        if (datos != null) {
            try {
                String li = "";
                int ini = 0;
                // Only the trailing bytes are decoded, so a 400-byte buffer starts at index 38 and
                // any prefix before the record is dropped.
                if (datos.length > largoReg) {
                    ini = datos.length - 362;
                }
                for (int j = ini; j < datos.length;
                     j++) {
                    // Each byte is cast to char on its own, so ASCII bytes keep their character.
                    // Bytes above 127 are negative in Java and become chars near 0xFF80 instead.
                    li += (char)datos[j];
                }
                // The cursor restarts here. Each field runs from ini up to the next ';' at fin,
                // and ini then moves one past it. Every field, including the last, must be
                // followed by ';'; otherwise fin is -1 and substring throws into the catch below.
                ini = 0;
                int fin = li.indexOf(';');
                serieEquipo = li.substring(ini, fin);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                nomEquipo = li.substring(ini, fin);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                // Integer fields like this one are parsed without trim, so a space-padded value
                // such as " 3" throws NumberFormatException. Decimal fields and hMinMM are trimmed
                // first.
                numSens = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                frecPreUmbral = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                frecUmbral = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                frecPostUmbral = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                // The dividing by 100 restores the two decimals, so "1250" becomes 12.5.
                qInst = (double)(Double.parseDouble(li.substring(ini, fin).trim()) /
                              100);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                volM3 = (double)(Double.parseDouble(li.substring(ini, fin).trim()) /
                              100);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                // reloj through toleranciaHmin are plain integers and must follow volM3 in exactly
                // this order.
                reloj = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                unidQ = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                desfase = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                toleranciaHmin = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                // Coefficients are stored in ten-thousandths, so "25000" becomes 2.5 after this
                // division.
                coefA = (double)(Double.parseDouble(li.substring(ini, fin).trim()) /
                              10000);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                coefB = (double)(Double.parseDouble(li.substring(ini, fin).trim()) /
                              10000);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                termIndep = (double)(Double.parseDouble(li.substring(ini, fin).trim()) /
                                  10000);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                exponente = (double)(Double.parseDouble(li.substring(ini, fin).trim()) /
                              10000);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                // show_CM through frecWeb are plain integers in the order they are parsed here,
                // untrimmed like the others.
                show_CM = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                inicioTrans = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                alHminCm = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                alHmaxCm = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                finTrans = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                tipoEquipo = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                datoGuardado = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                unidadGuardado = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                frecWeb = Integer.parseInt(li.substring(ini,
                        fin));
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                // Both phone numbers are trimmed, while the access point, user and key below keep
                // any padding spaces verbatim.
                telAlarmas = li.substring(ini,
                                          fin).trim();
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                telUsuario = li.substring(ini,
                                          fin).trim();
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                accessPoint = li.substring(ini, fin);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                usuarioGprs = li.substring(ini, fin);
                ini = fin + 1;
                fin = li.indexOf(';',
                                 ini);
                claveGprs = li.substring(ini, fin);
                ini = fin + 1;
                fin = li.indexOf(';', ini);
                // Unlike the earlier integers this one is trimmed, so a space-padded width is
                // accepted.
                hMinMM = Integer.parseInt(li.substring(ini, fin).trim());

                ini = fin + 1;                                            //s1coefH
                fin = li.indexOf(';', ini);
                // The four calibration values use the same 10000 scale as the coefficients above.
                s1coefH = Double.parseDouble(li.substring(ini, fin).trim()) / 10000;
                ini = fin + 1;                                            // s1OrdOrigen
                fin = li.indexOf(';', ini);
                s1OrdOrigen = Double.parseDouble(li.substring(ini, fin).trim()) / 10000;

                ini = fin + 1;                                            // s2coefH
                fin = li.indexOf(';', ini);
                s2coefH = Double.parseDouble(li.substring(ini, fin).trim()) / 10000;
                ini = fin + 1;                                            // s2OrdOrigen
                fin = li.indexOf(';', ini);
                // The last field needs its own closing ';' as well, otherwise fin is -1 and
                // substring throws.
                String textoOrdOrigen = li.substring(ini, fin).trim();
                double ordOrigen = Double.parseDouble(textoOrdOrigen);
                s2OrdOrigen = ordOrigen / 10000;

                System.out.println(
                        "He asignado todas las variables de trabajo");
                // 0 tells the caller every field in the record was assigned.
                return 0;
            } catch (Exception e) {
                // A missing ';' or an unparseable number stops parsing at that field. Fields
                // already assigned keep their new values and the later ones keep their previous
                // values.
                e.printStackTrace();
                System.out.println("ERROR en asignoWregDeArch: " +
                                   e.getMessage());
                return -1;
            }
        } else {
            // A null record changes no field and returns -1 like a parse failure.
            System.out.println(
                    "ERROR en asignoWregDeArch: le ha llegado un registro nulo");
            return -1;
        }
    }

}
