package usuario;

public class VarsDb {
    public String nomVar;               //nombre de la variable en la tabla eeprom de la Web
    public String nomEepromMde;         //nombre de la variable en la eeprom del equipo
    public int dirMem;                  //direccion de memoria
    public String valor;                //valor leido de la Web
    public String valor2;               //valor modificado (" " = sin modificar)
    public String coment;               //comentario

    public VarsDb() {
        nomVar = "";
        nomEepromMde = "";
        dirMem = 0;
        valor = "";
        valor2 = " ";
        coment = "";
    }
}
