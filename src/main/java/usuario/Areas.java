package usuario;

public class Areas {
    public String serie;                        //la serie
    public String nombre;                       //nombre
    public double supHa;                        //superficie en hectareas
    public boolean seFactura;                   //si se factura o no
    public boolean activo = true;               //si esta activo  o no

    public Areas() {
        serie = "";
        nombre = "";
        supHa = 10.0;
        seFactura = true;
    }

    @Override
    public String toString() {
        String to = "Serie: " + serie + "  Sup Ha: " + supHa + "seFactura: " + seFactura + " activo: " + activo;

        return to;
    }
}
