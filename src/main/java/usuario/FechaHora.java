package usuario;

public class FechaHora {
    int hora;
    int min;
    int seg;
    int dia;
    int mes;
    int año;
    int dow;                   //dia de la semana 1 lunes ... 7 domingo, 0 sin dia

    /**
     * Constructor de la fecha hora
     */
    public FechaHora() {
        dow = 0;
        año = 0;
        mes = 0;
        dia = 0;
        seg = 0;
        min = 0;
        hora = 0;
    }

    /**
     * constructor con variables
     * @param horas
     * @param minutos
     * @param segundos
     * @param dia
     * @param mes de 1 al 12
     * @param ano
     */
    public FechaHora(int horas, int minutos, int segundos, int dia, int mes, int ano) {
        set(horas, minutos, segundos, dia, mes, ano);
        dow = 0;
    }

    /**
     * Constructor con todo, incluido el dow
     * @param horas
     * @param minutos
     * @param segundos
     * @param dia
     * @param mes
     * @param ano
     * @param dow
     */
    public FechaHora(int horas, int minutos, int segundos, int dia, int mes, int ano, int dow) {
        set(horas, minutos, segundos, dia, mes, ano);
        this.dow = dow;
    }

    /**
     * constructor con una fecha del tipo aammddhhmm o aammddhhmmss
     * @param fechCadena
     */
    public FechaHora(String fechCadena) {
        int ano = Integer.parseInt(fechCadena.substring(0, 2));
        int mes = Integer.parseInt(fechCadena.substring(2, 4));
        int dia = Integer.parseInt(fechCadena.substring(4, 6));
        int horas = Integer.parseInt(fechCadena.substring(6, 8));
        int minutos = Integer.parseInt(fechCadena.substring(8, 10));

        int segundos;

        if (fechCadena.length() > 10) {
            segundos = Integer.parseInt(fechCadena.substring(10));
        } else {
            segundos = 0;
        }

        set(horas, minutos, segundos, dia, mes, ano);
    }

    /**
     * Set todas las variables
     * @param horas
     * @param minutos
     * @param segundos
     * @param dia
     * @param mes
     * @param ano
     */
    public void set(int horas, int minutos, int segundos, int dia, int mes, int ano) {
        hora = horas;
        min = minutos;
        seg = segundos;
        this.dia = dia;
        this.mes = mes;
        año = ano;
    }

    /**
     * transforma la fecha a un long
     * @return fecha ----> aammddhhmmss
     */
    public long deFechaAlong12() {
        String cad = "" + cereo(año) + cereo(mes) + cereo(dia) + cereo(hora) + cereo(min) + cereo(seg);

        return Long.parseLong(cad);
    }

    /**
     * saca las barras a las fechas de consulta
     * @param feVer
     * @return
     */
    public static String sacoBarras(String feVer) {
        feVer = feVer.trim();

        String dd = feVer.substring(0, 2);      // día
        String mm = feVer.substring(3, 5);      // mes
        String aa = feVer.substring(6, 8);      // año
        String hh = feVer.substring(9, 11);     // hora
        String min = feVer.substring(12, 14);     // minuto

        return aa + mm + dd + hh + min;
    }

    /**
     * saca las barras a las fechas de consulta
     * @param feVer
     * @return
     */
    public static String sacoBarras2(String feVer) {
        feVer = feVer.trim();

        String dd = feVer.substring(0, 2);      // día
        String mm = feVer.substring(3, 5);      // mes
        String aa = feVer.substring(6, 8);      // año
        String hh = feVer.substring(9, 11);     // hora
        String min = feVer.substring(12, 14);     // minuto
        String seg = "00";
        return aa + mm + dd + hh + min + seg;
    }

    /**
     * saca las barras
     * @param feVer
     * @return
     */
    public static String sacoBarras3(String feVer) {
        feVer = feVer.trim();

        String dd = feVer.substring(0, 2);      // día
        String mm = feVer.substring(3, 5);      // mes
        String aa = feVer.substring(8, 10);      // año    es el año corto
        String hh = feVer.substring(11, 13);     // horas
        String min = feVer.substring(14, 16);     // minutos
        String seg = feVer.substring(17, 19);     // segundos
        return aa + mm + dd + hh + min + seg;
    }

    /**
     * Doy vuelta la fecha
     *
     * @param feVer    Fecha de la forma aaaa/mm/dd hh:mm
     * @return      La fecha en formato dd/mm/aaaa hh:mm
     */
    public static String doyVueltaFe(String feVer) {
        feVer = feVer.trim();

        String aaaa = feVer.substring(0, 4);      // año
        String mm = feVer.substring(5, 7);      // mes
        String dd = feVer.substring(8, 10);     // día
        String hh = feVer.substring(11, 13);    // hora
        String min = feVer.substring(14);        // minuto

        return dd + "/" + mm + "/" + aaaa + " " + hh + ":" + min;
    }

    /**
     * Doy vuelta la fecha
     * @param feVer
     * @return
     */
    public static String doyVueltaFe3(String feVer) {
        feVer = feVer.trim();

        String aa = feVer.substring(2, 4);      // año
        String mm = feVer.substring(5, 7);      // mes
        String dd = feVer.substring(8, 10);     // día
        String hh = feVer.substring(11, 13);    // hora
        String min = feVer.substring(14);        // minuto

        return aa + mm + dd + hh + min;
    }

    /**
     * Para sacar la fecha eb formato dd/mm/aa hh:mm
     * @param feVer
     * @return
     */
    public static String doyVueltaFe2(String feVer) {
        feVer = feVer.trim();

        String aa = feVer.substring(2, 4);      // año
        String mm = feVer.substring(5, 7);      // mes
        String dd = feVer.substring(8, 10);     // día
        String hh = feVer.substring(11, 13);    // hora
        String min = feVer.substring(14);        // minuto

        return dd + "/" + mm + "/" + aa + " " + hh + ":" + min;
    }

    /**
     * transforma la fecha a un long
     *
     * @return fecha ----> aammddhhmm
     */
    public long deFechaAlong10() {
        String cad = "" + cereo(año) + cereo(mes) + cereo(dia) + cereo(hora) + cereo(min);

        return Long.parseLong(cad);
    }

    /**
     * diferencia de horas hasta la fecha mayor
     *
     * @param fechaMayor
     * @return
     */
    public int difHoras(FechaHora fechaMayor) {
        int horas = 0;

        //es una aproximación
        horas = (int) (fechaMayor.getHoras2K() - getHoras2K());

        return horas;
    }

    /**
     * diferencia de horas de la hora ultima lectura
     * @param fechaUltLec
     * @return
     */
    public int difHorasUltLect(FechaHora fechaUltLec) {
        int horas = 0;

        horas = (int) (getHoras2K() - fechaUltLec.getHoras2K());

        return horas;
    }

    /**
     * minutos entre una fecha y la pasada
     *
     * @param fechaMayor
     * @return
     */
    public int difMin(FechaHora fechaMayor) {
        int min = 0;

        //es una aproximación
        min = (int) (fechaMayor.getMin2K() - getMin2K());

        return min;
    }

    /**
     * horas aproximadas (años de 365 dias, meses de 30)
     *
     * @return
     */
    public long getHoras2K() {
        long aux1 = año * 365 * 24;
        long aux2 = mes * 30 * 24;
        long aux3 = dia * 24;

        return aux1 + aux2 + aux3 + hora;
    }

    /**
     * minutos aproximados (años de 365 dias, meses de 30)
     *
     * @return
     */
    public long getMin2K() {
        long aux1 = año * 365 * 24;
        long aux2 = mes * 30 * 24;
        long aux3 = dia * 24;
        long aux4 = ((aux1 + aux2 + aux3 + hora) * 60) + min;

        return aux4;
    }

    private String cereo(int r) {
        if (r < 10) {
            return "0" + r;
        } else {
            return "" + r;
        }
    }

    /**
     * toString
     *
     *
     * @return
     */
    public String pasoFechaAfechaWeb() {
        return this.toString();
    }

    /**
     * paso fecha a fecha alarma
     *
     *
     * @return
     */
    public String pasoFechaAfechaAlarma() {
        String horasS, minS, diaS, mesS, añoS;

        if (hora < 10) {
            horasS = "0" + hora;
        } else {
            horasS = "" + hora;
        }

        if (min < 10) {
            minS = "0" + min;
        } else {
            minS = "" + min;
        }

        if (dia < 10) {
            diaS = "0" + dia;
        } else {
            diaS = "" + dia;
        }

        if (mes < 10) {
            mesS = "0" + mes;
        } else {
            mesS = "" + mes;
        }

        if (año < 10) {
            añoS = "0" + año;
        } else {
            añoS = "" + año;
        }

        return "" + añoS + mesS + diaS + horasS + minS;
    }

    /**
     * toString
     *
     *
     * @return
     */
    @Override
    public String toString() {
        String horasS, minS, segS, diaS, mesS, añoS;
        String fecha = "", diaSem = "";

        if (hora < 10) {
            horasS = "0" + hora;
        } else {
            horasS = "" + hora;
        }

        if (min < 10) {
            minS = "0" + min;
        } else {
            minS = "" + min;
        }

        if (seg < 10) {
            segS = "0" + seg;
        } else {
            segS = "" + seg;
        }

        if (dia < 10) {
            diaS = "0" + dia;
        } else {
            diaS = "" + dia;
        }

        if (mes < 10) {
            mesS = "0" + mes;
        } else {
            mesS = "" + mes;
        }

        if (año < 10) {
            añoS = "0" + año;
        } else {
            añoS = "" + año;
        }

        if (dow == 0) {
            fecha = "" + diaS + "/" + mesS + "/" + añoS + " " + horasS + ":" + minS + ":" + segS;
        } else {
            switch (dow) {

            case 1 :
                diaSem = "Lunes ";

                break;

            case 2 :
                diaSem = "Martes ";

                break;

            case 3 :
                diaSem = "Miércoles ";

                break;

            case 4 :
                diaSem = "Jueves ";

                break;

            case 5 :
                diaSem = "Viernes ";

                break;

            case 6 :
                diaSem = "Sabado ";

                break;

            case 7 :
                diaSem = "Domingo ";

                break;

            default :
                break;
            }

            fecha = diaSem + diaS + "/" + mesS + "/" + añoS + " " + horasS + ":" + minS + ":" + segS;
        }

        return fecha;
    }
}
