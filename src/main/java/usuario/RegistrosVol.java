package usuario;

public class RegistrosVol {
    public String fecha;                //fecha del registro
    public double vol;                  //volumen acumulado m3

    public RegistrosVol() {
        fecha = "";
        vol = 0;
    }
}
