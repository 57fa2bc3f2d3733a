package usuario;

public class Dati {
    public FechaHora fecha;         //fecha y hora
    public int min;                 //minutos q tiene ese registro
    public String volumen;          //parcial
    public String caudal;           //caudal
    public double h;                //carga
    public String volts;            //voltaje

    public Dati() {
        fecha = new FechaHora();
        min = 0;
        volumen = " ";
        caudal = " ";
        h = 0;
        volts = "";
    }

    /**
     * Constructor con fecha y volumen
     * @param fh
     * @param vol
     */
    public Dati(FechaHora fh, String vol) {
        fecha = fh;
        min = 0;
        volumen = vol;
        caudal = " ";
        h = 0;
        volts = "";
    }

    /**
     * Constructor con todo
     *
     * @param fh
     * @param min
     * @param vol
     * @param q
     */
    public Dati(FechaHora fh, int min, String vol, String q) {
        fecha = fh;
        this.min = min;
        volumen = vol;
        caudal = q;
        h = 0;
        volts = "";
    }

    @Override
    public String toString() {
        String resp = "Fecha: " + fecha.toString() + "   Volumen: " + volumen + "   Caudal: " + caudal + "   Carga: " + h
                      + "   Voltios: " + volts;

        return resp;
    }
}
