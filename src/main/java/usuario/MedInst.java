/*
 * Holds one reading as text fields (serie, descripcion, fecha, carga, caudal, voltios) plus a
 * selection flag, each read and written through its own getter and setter. The constructor starts
 * every text field as an empty string and the flag as false, and toString joins them into one
 * labelled line.
 */
package usuario;

public class MedInst {
	private String serie;// serie
	private String descripcion;// descripcion
	private String fecha;// fecha
	private String carga;// carga
	private String caudal;
	private String voltios;
	/**
	 * The accessors for this flag are named getSelec and setSelecc, unlike the pattern of the
	 * other fields.
	 */
	private boolean seleccionado = false;

	/**
	 * Defaults go through the setters, so any check later added to a setter also applies here.
	 */
	public MedInst() {
		this.setDescripcion("");
		this.setSerie("");
		this.setFecha("");
		this.setCarga("");
		this.setCaudal("");
		this.setVoltios("");
		this.setSelecc(false);
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getCarga() {
		return carga;
	}

	public void setCarga(String carga) {
		this.carga = carga;
	}

	public String getCaudal() {
		return caudal;
	}

	public void setCaudal(String caudal) {
		this.caudal = caudal;
	}

	public String getVoltios() {
		return voltios;
	}

	public void setVoltios(String voltios) {
		this.voltios = voltios;
	}

	public boolean getSelec() {
		return this.seleccionado;
	}

	public void setSelecc(boolean selec) {
		this.seleccionado = selec;
	}

	@Override
	public String toString() {
		// Prints "Si" or "No" for the flag instead of true or false.
		String selec;
		if (this.seleccionado) {
			selec = "Si";
		} else
			selec = "No";
		return "Descripcion: " + this.descripcion + "  Serie: " + this.serie
				+ "  fecha: " + fecha + "  Carga: " + carga + "  Caudal: "
				+ this.caudal + "  Voltios: " + this.voltios + "  seleccionado: "
				+ selec;
	}
}
