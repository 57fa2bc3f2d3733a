package usuario;

public class Regante {
    public String idReg;                //numero del regante
    public String regNombre;            //nombre
    public String regEmail;             //email
    public String regTel;               //telefono
    public String regUsu;               //usuario de acceso
    public String regClave;             //clave de acceso

    public Regante() {
        idReg = "";
        regNombre = "";
        regEmail = "";
        regTel = "";
        regUsu = "";
        regClave = "";
    }
}
