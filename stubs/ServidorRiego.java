// ServidorRiego: hace las veces del servidor web de riego (PHP + base de datos) para desarrollo y pruebas.
// Uso: java stubs/ServidorRiego.java [puerto] [archivo de datos]   (por defecto 8080 y stubs/datos.txt)
// Escucha solo en 127.0.0.1 y responde a GET /misPhp/<nombre>.php?dato=... como lo leen Web, Do y Mde.
// Los datos se cargan del archivo de datos (formato en su cabecera) y de archivos/tablaEquipos.csv
// (valores por defecto de la eeprom); los cambios se guardan en memoria mientras corre.

import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class ServidorRiego {

    static class Titular { int id, padre; String usuario, clave, nombre, email, telCto, telSms; }
    static class Regante { int id, titular; String nombre, email, tel, telSms, usuario, clave; }
    static class Equipo {
        String[] v;                                  // los 232 valores de la eeprom (0 serie, 1 descripcion, 231 duenio)
        double supHa; String seFactura = "1", activo = "1"; boolean conArea;
        List<Registro> regs = new ArrayList<>();
        List<Lectura> lecturas = new ArrayList<>();
    }
    record Registro(LocalDateTime fecha, double valor) {}
    record Lectura(LocalDateTime fecha, String carga, String caudal, String volts) {}
    record Nota(String serie, LocalDateTime fecha, String codigo, String texto, String tit, String idUsuario) {}

    static final Charset LATIN = StandardCharsets.ISO_8859_1;
    static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SEG = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ACTUAL = DateTimeFormatter.ofPattern("dd/MM/yy HH:mm:ss");
    static final LocalDateTime arranque = LocalDateTime.now().withSecond(0).withNano(0);

    static String[] nomVars = new String[232];
    static String[] porDefecto = new String[232];
    static List<Titular> titulares = new ArrayList<>();
    static List<Regante> regantes = new ArrayList<>();
    static List<Equipo> equipos = new ArrayList<>();
    static List<Nota> notas = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String fuente = System.getProperty("jdk.launcher.sourcefile");       // este archivo, en modo "java X.java"
        Path datos = args.length > 1 ? Path.of(args[1]) : fuente != null ? Path.of(fuente).resolveSibling("datos.txt") : Path.of("stubs/datos.txt");
        leoTabla(buscoTabla());
        leoDatos(datos);
        ServerSocket ss = new ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("ServidorRiego: " + titulares.size() + " titulares, " + regantes.size() + " regantes, "
                + equipos.size() + " equipos (" + datos + "), en http://127.0.0.1:" + puerto + "/misPhp/");
        while (true) {
            Socket s = ss.accept();
            new Thread(() -> atiendo(s)).start();
        }
    }

    // ---------------------------------------------------------------- carga de datos
    static Path buscoTabla() {
        List<Path> posibles = new ArrayList<>();
        String fuente = System.getProperty("jdk.launcher.sourcefile");       // este archivo, en modo "java X.java"
        if (fuente != null) posibles.add(Path.of(fuente).toAbsolutePath().getParent().resolveSibling("archivos/tablaEquipos.csv"));
        posibles.add(Path.of("archivos/tablaEquipos.csv"));
        posibles.add(Path.of("../archivos/tablaEquipos.csv"));
        for (Path p : posibles) if (Files.exists(p)) return p;
        throw new IllegalStateException("No encuentro archivos/tablaEquipos.csv");
    }

    static void leoTabla(Path p) throws IOException {
        List<String> lineas = leo(p);
        if (lineas.size() < 232) throw new IllegalStateException(p + " tiene " + lineas.size() + " lineas, no 232");
        for (int i = 0; i < 232; i++) {
            String[] c = lineas.get(i).split(";", -1);
            nomVars[i] = c[0].trim();
            porDefecto[i] = c[3].trim();
        }
    }

    static void leoDatos(Path p) throws IOException {
        for (String lin : leo(p)) {
            lin = lin.trim();
            if (lin.isEmpty() || lin.startsWith("#")) continue;
            try {
                cargoLinea(lin.split(";", -1));
            } catch (RuntimeException e) {
                System.out.println("Linea con error (" + e + "): " + lin);
            }
        }
        for (Equipo e : equipos) {
            e.regs.sort(Comparator.comparing(Registro::fecha));
            e.lecturas.sort(Comparator.comparing(Lectura::fecha));
        }
    }

    static void cargoLinea(String[] c) {
        switch (c[0]) {
            case "titular" -> {
                Titular t = new Titular();
                t.id = entero(c[1]); t.usuario = c[2]; t.clave = c[3]; t.nombre = c[4];
                t.email = c[5]; t.telCto = c[6]; t.telSms = c[7]; t.padre = entero(c[8]);
                titulares.add(t);
            }
            case "regante" -> {
                Regante r = new Regante();
                r.id = entero(c[1]); r.titular = entero(c[2]); r.nombre = c[3]; r.email = c[4]; r.tel = c[5];
                r.usuario = c[6]; r.clave = c[7]; r.telSms = c.length > 8 ? c[8] : c[5];
                regantes.add(r);
            }
            case "equipo" -> {
                Equipo e = new Equipo();
                e.v = porDefecto.clone();
                e.v[0] = c[1]; e.v[1] = c[2]; e.v[231] = c[3];
                equipos.add(e);
            }
            case "var" -> { if (!fijoVar(equipo(c[1]), c[2], c[3])) System.out.println("Variable desconocida: " + String.join(";", c)); }
            case "area" -> {
                Equipo e = equipo(c[1]);
                e.supHa = Double.parseDouble(c[2]); e.seFactura = c[3]; e.activo = c[4]; e.conArea = true;
            }
            case "registro" -> equipo(c[1]).regs.add(new Registro(fecha(c[2]), Double.parseDouble(c[3])));
            case "lectura" -> equipo(c[1]).lecturas.add(new Lectura(fecha(c[2]), c[3], c[4], c[5]));
            case "nota" -> notas.add(new Nota(c[1], fecha(c[2]), c[3], String.join(";", Arrays.copyOfRange(c, 6, c.length)), c[4], c[5]));
            default -> System.out.println("Linea desconocida: " + String.join(";", c));
        }
    }

    static List<String> leo(Path p) throws IOException {      // UTF-8, o ISO-8859-1 si no lo es
        try {
            return Files.readAllLines(p);
        } catch (CharacterCodingException e) {
            return Files.readAllLines(p, LATIN);
        }
    }

    // "-3 08:00" (dias respecto de hoy), "yyyy-mm-dd hh:mm" o "ahora-90" (minutos respecto del arranque)
    static LocalDateTime fecha(String s) {
        s = s.trim();
        if (s.startsWith("ahora")) return arranque.plusMinutes(s.length() > 5 ? Long.parseLong(s.substring(5)) : 0);
        String[] p = s.split(" +");
        LocalTime hora = LocalTime.parse(p[1]);
        if (p[0].length() == 10) return LocalDate.parse(p[0]).atTime(hora);
        return LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(hora);
    }

    // pone una variable por su nomVar; un nombre sin _L/_H reparte un entero en 2 bytes, sin _0.. un texto en caracteres
    static boolean fijoVar(Equipo e, String nom, String valor) {
        int i = indice(nom);
        if (i >= 0) { e.v[i] = valor; return true; }
        if (indice(nom + "_L") >= 0) {
            int n = Integer.parseInt(valor.trim());
            e.v[indice(nom + "_L")] = "" + n % 256;
            e.v[indice(nom + "_H")] = "" + n / 256;
            return true;
        }
        if (indice(nom + "_0") >= 0) {
            for (int k = 0; indice(nom + "_" + k) >= 0; k++) e.v[indice(nom + "_" + k)] = "" + (k < valor.length() ? (int) valor.charAt(k) : 32);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- HTTP
    static void atiendo(Socket s) {
        try (s) {
            s.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String pedido = leoLinea(in), cab;
            while ((cab = leoLinea(in)) != null && !cab.isEmpty()) { }          // cabeceras: no se usan
            String ruta = "";
            if (pedido != null && pedido.indexOf(' ') > 0) {
                int fin = pedido.lastIndexOf(" HTTP/");
                ruta = pedido.substring(pedido.indexOf(' ') + 1, fin > pedido.indexOf(' ') ? fin : pedido.length());
            }
            int q = ruta.indexOf('?');
            String nombre = q < 0 ? ruta : ruta.substring(0, q);
            String consulta = q < 0 ? "" : ruta.substring(q + 1);
            String crudo = "";                                  // el parametro dato, hasta el siguiente & como en PHP
            for (String par : consulta.split("&")) if (par.startsWith("dato=")) crudo = par.substring(5);
            String cuerpo = null;
            if (nombre.startsWith("/misPhp/") && nombre.endsWith(".php")) cuerpo = respondo(nombre.substring(8, nombre.length() - 4), crudo);
            byte[] b = (cuerpo == null ? "No existe " + nombre : cuerpo).getBytes(LATIN);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + (cuerpo == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: text/html; charset=ISO-8859-1\r\n"
                    + "Content-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(LATIN));
            out.write(b);
            out.flush();
        } catch (IOException e) {
            System.out.println("Error de conexion: " + e.getMessage());
        }
    }

    static String leoLinea(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        try {                                                   // UTF-8 si lo es, si no ISO-8859-1
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            return b.toString(LATIN);
        }
    }

    static synchronized String respondo(String php, String crudo) {
        String dato = crudo;
        try {                                                   // decodificado como el $_GET de PHP
            // PHP keeps a malformed percent escape as it is and still decodes the rest of the
            // value. Here one bad escape makes URLDecoder throw, so the whole value stays
            // undecoded.
            dato = URLDecoder.decode(crudo, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { }
        if (php.equals("updateTitDat") || php.equals("updateUsuDat")) {
            // Web.upDateAdm_Usu manda los espacios como '%' (Web.formato) y " de " como " d_e "
            dato = dato.replace('%', ' ').replace("d_e", "de");
        }
        String r;
        try {
            r = respuesta(php, dato);
        } catch (RuntimeException e) {
            r = "Error";
            System.out.println("Error en " + php + ": " + e);
        }
        if (r != null) System.out.println(php + " " + dato + " -> " + (r.length() > 70 ? r.substring(0, 70) + "... (" + r.length() + ")" : r));
        return r;
    }

    // ---------------------------------------------------------------- las respuestas
    static String respuesta(String php, String dato) {
        String[] a = dato.split(",", 3);
        StringBuilder sb = new StringBuilder();
        Titular t;
        Regante r;
        Equipo e = equipo(a[0]);
        switch (php) {
            case "buscoAdmSis":
                t = titulares.stream().filter(x -> login(a, x.usuario, x.clave)).findFirst().orElse(null);
                return "Nro Admin Sist: " + (t == null ? 0 : t.id) + "|Nombre: " + (t == null ? "" : t.nombre);
            case "buscoUsuario":
                r = regantes.stream().filter(x -> login(a, x.usuario, x.clave)).findFirst().orElse(null);
                return "Nro: " + (r == null ? 0 : r.id) + "|Nombre: " + (r == null ? "" : r.nombre) + "|";
            case "buscoTitular":
                t = titular(dato);
                return t == null ? "Error" : t.nombre + ";" + t.email + ";" + t.telCto + ";" + t.telSms + ";" + t.padre;
            case "buscoPadre":
                t = titular(dato);
                return t == null ? "Error" : t.nombre;
            case "buscoTitNom":
                t = titular(dato);
                return t == null ? "" : t.nombre;
            case "buscoUsuNom":
                r = regante(dato);
                return r == null ? "" : r.nombre;
            case "buscoDatUsu":
                r = regante(dato);
                return r == null ? "Error" : r.nombre + "|" + r.titular + "|" + r.email + "|" + r.tel + "|" + r.telSms + "|" + r.titular + "|";
            case "buscoSubAdm":
                for (Titular x : titulares) if (x.padre == entero(dato) && x.id != entero(dato)) sb.append(x.nombre).append("<br>");
                return sb.toString();
            case "updateTitDat":
            case "updateUsuDat":
                return actualizo(php.equals("updateTitDat"), dato);
            case "buscoEquiposAdmin3":
            case "buscoEquiposUsu":
                for (Equipo x : equipos) {
                    int duenio = entero(x.v[231]);
                    boolean es = php.equals("buscoEquiposUsu") ? duenio == entero(dato) : duenio == entero(dato)
                            || regantes.stream().anyMatch(y -> y.id == duenio && y.titular == entero(dato));
                    if (es) sb.append(x.v[0]).append(';').append(x.v[1].replace(';', ',')).append(';');
                }
                return sb.length() == 0 ? "false" : sb.toString();
            case "buscoAltaAreas":
                return e == null || !e.conArea ? "Error" : Math.round(e.supHa * 100) + ";" + e.seFactura + ";" + e.activo;
            case "bajoEepromGet_1":
                if (e == null) return "-1";
                for (String v : e.v) sb.append(v.replace('_', ' ')).append('_');
                return sb.toString();
            case "updateUnaSolaVar":
                return e != null && a.length == 3 && !a[1].equals("IdEquipo") && fijoVar(e, a[1], a[2]) ? "1" : "0";
            case "anotaConfig": {
                String[] c = dato.split("\\|", -1);
                if (c.length < 5) return "0";
                String texto = String.join("|", Arrays.copyOfRange(c, 2, c.length - 2));
                notas.add(new Nota(c[0], LocalDateTime.now().withNano(0), c[1], texto, c[c.length - 2], c[c.length - 1]));
                return "1";
            }
            case "bajoAnotacionesGet":
                notas.stream().filter(n -> n.serie().equals(a[0]) && enRango(n.fecha(), a)).sorted(Comparator.comparing(Nota::fecha))
                        .forEach(n -> sb.append(SEG.format(n.fecha())).append('|').append(n.codigo()).append('|').append(n.texto())
                                .append('|').append(n.tit()).append('|').append(n.idUsuario()).append("<br>"));
                return sb.toString();
            case "buscoUltReg2": {
                if (e == null || e.regs.isEmpty()) return "Error";
                int i = e.regs.size() - 1;
                String q = tipo(e) == 0 ? dec1(caudal(e, i) * (unidad(e) == 4 ? 100 : 1)) : num(e.regs.get(i).valor());
                return MIN.format(e.regs.get(i).fecha()) + ";" + num(e.regs.get(i).valor()) + ";" + q + ";";
            }
            case "bajoDatosGetQmin2x":
            case "bajoDatosGetQmin3x":
                if (e == null) return "";
                for (int i = 0; i < e.regs.size(); i++) {
                    Registro x = e.regs.get(i);
                    if (!enRango(x.fecha(), a)) continue;
                    if (sb.length() == 0) {                  // Web.buscoRegistros salta los 49 primeros caracteres
                        String valor = tipo(e) == 0 ? (unidad(e) == 4 ? "volumen l" : "volumen m3") : tipo(e) == 1 ? "caudal l/s"
                                : (unidad(e) == 3 ? "carga mm" : "carga cm");
                        sb.append(String.format("%-49s", "Fecha y hora;minutos;" + valor + ";caudal l/s")).append("<br>");
                    }
                    sb.append(MIN.format(x.fecha())).append(';').append(minutos(e, i)).append(';').append(num(x.valor())).append(';')
                            .append(tipo(e) == 0 ? dec1(caudal(e, i)) : num(x.valor())).append("<br>");
                }
                return sb.toString();
            case "bajoDatosGet":                             // volumen en decimas de m3
                if (e == null || tipo(e) != 0) return "";
                for (Registro x : e.regs) {
                    if (enRango(x.fecha(), a)) sb.append(MIN.format(x.fecha())).append(';')
                            .append(Math.round(unidad(e) == 4 ? x.valor() / 100 : x.valor() * 10)).append("<br>");
                }
                return sb.toString();
            case "borroDatosGetx":
                if (e == null) return "false";
                e.regs.removeIf(x -> enRango(x.fecha(), a));
                return "true";
            case "borroDatosInstx":
                if (e == null) return "false";
                e.lecturas.removeIf(x -> enRango(x.fecha(), a));
                return "true";
            case "bajoDatosActuales": {
                if (e == null || e.lecturas.isEmpty()) return "sin datos";
                Lectura x = e.lecturas.get(e.lecturas.size() - 1);
                return ACTUAL.format(x.fecha()) + "|" + x.carga() + "|" + x.caudal() + "|" + x.volts() + "|";
            }
            case "bajoActualesGetx":
                if (e == null) return "";
                for (Lectura x : e.lecturas) {
                    if (enRango(x.fecha(), a)) sb.append(SEG.format(x.fecha())).append('|').append(x.carga()).append('|')
                            .append(x.caudal()).append('|').append(x.volts()).append("<br>");
                }
                return sb.length() == 0 ? "" : sb.append("<br>").toString();
            case "buscoRegantes":
                for (Regante x : regantes) {
                    if (x.titular == entero(dato)) sb.append(x.id).append(';').append(x.nombre).append(';').append(x.email).append(';')
                            .append(x.tel).append(';').append(x.usuario).append(';').append(x.clave).append('|');
                }
                return sb.toString();
            case "altaReganteGet": {                         // nombre|titNum|email|tel|usuario|clave|titNum|
                String[] c = dato.split("\\|", -1);
                if (c.length < 6) return "false";
                r = new Regante();
                r.id = Math.max(titulares.stream().mapToInt(x -> x.id).max().orElse(0), regantes.stream().mapToInt(x -> x.id).max().orElse(0)) + 1;
                r.nombre = c[0].trim(); r.titular = entero(c[1]); r.email = c[2].trim(); r.tel = c[3].trim(); r.telSms = r.tel;
                r.usuario = c[4].trim(); r.clave = c[5].trim();
                regantes.add(r);
                return "true";
            }
            case "modifReganteGet": {                        // id|nombre|email|tel|usuario|clave|
                String[] c = dato.split("\\|", -1);
                r = regante(c[0]);
                if (r == null || c.length < 6) return "false";
                r.nombre = c[1].trim(); r.email = c[2].trim(); r.tel = c[3].trim(); r.usuario = c[4].trim(); r.clave = c[5].trim();
                return "true";
            }
            case "bajaReganteGet":
                return regantes.remove(regante(dato)) ? "true" : "false";
            default:
                return null;
        }
    }

    // key:valor*key:valor*...  el primer par es el id (idTitular, idusuario o idusuarios)
    static String actualizo(boolean esTitular, String dato) {
        Titular t = null;
        Regante r = null;
        for (String par : dato.split("\\*")) {
            int c = par.indexOf(':');
            if (c < 0) continue;
            String k = par.substring(0, c).trim(), v = par.substring(c + 1).trim();
            if (t == null && r == null) {
                if (esTitular) t = titular(v); else r = regante(v);
                if (t == null && r == null) return "Error";
            } else if (t != null) {
                switch (k) {
                    case "TitNombre" -> t.nombre = v;
                    case "TitDireccion" -> t.email = v;
                    case "TitTelContacto" -> t.telCto = v;
                    case "TitTelSMS" -> t.telSms = v;
                    case "TitClave" -> t.clave = v;
                    case "TitPadre" -> t.padre = entero(v);
                    default -> { }
                }
            } else {
                switch (k) {
                    case "usuNombre" -> r.nombre = v;
                    case "usuDireccion" -> r.email = v;
                    case "usuTelContacto" -> r.tel = v;
                    case "usuTelSMS" -> r.telSms = v;
                    case "usuClave" -> r.clave = v;
                    case "usuPadre" -> r.titular = entero(v);
                    default -> { }
                }
            }
        }
        return t == null && r == null ? "Error" : "ok";
    }

    // ---------------------------------------------------------------- ayudas
    static boolean login(String[] a, String usuario, String clave) {
        return a.length > 1 && a[0].equals(usuario) && (a.length == 2 ? a[1] : a[1] + "," + a[2]).equals(clave);
    }

    static Titular titular(String id) {
        return titulares.stream().filter(x -> x.id == entero(id)).findFirst().orElse(null);
    }

    static Regante regante(String id) {
        return regantes.stream().filter(x -> x.id == entero(id)).findFirst().orElse(null);
    }

    static Equipo equipo(String serie) {
        return equipos.stream().filter(x -> x.v[0].equals(serie.trim())).findFirst().orElse(null);
    }

    static int indice(String nomVar) {
        return Arrays.asList(nomVars).indexOf(nomVar);
    }

    static int entero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int tipo(Equipo e) { return entero(e.v[115]); }      // datoGuardado: 0 volumen, 1 caudal, 2 carga

    static int unidad(Equipo e) { return entero(e.v[116]); }    // unidadGuardado: 4 = litros

    static long minutos(Equipo e, int i) {
        return i == 0 ? 0 : Duration.between(e.regs.get(i - 1).fecha(), e.regs.get(i).fecha()).toMinutes();
    }

    // caudal medio en l/s desde el registro anterior (equipos de volumen); si el contador volvio a cero cuenta desde 0
    static double caudal(Equipo e, int i) {
        long min = minutos(e, i);
        if (min <= 0) return 0;
        double dv = e.regs.get(i).valor() - e.regs.get(i - 1).valor();
        if (dv < 0) dv = e.regs.get(i).valor();
        return (unidad(e) == 4 ? dv : dv * 1000) / (min * 60);
    }

    // ddmmyyyy = dias enteros, ddmmyyyyhhmm = hasta el final de ese minuto; a = {serie, inicio, fin}
    static boolean enRango(LocalDateTime f, String[] a) {
        return a.length == 3 && !f.isBefore(desde(a[1])) && f.isBefore(a[2].trim().length() >= 12 ? desde(a[2]).plusMinutes(1) : desde(a[2]).plusDays(1));
    }

    static LocalDateTime desde(String f) {
        f = f.trim();
        LocalDateTime d = LocalDate.of(entero(f.substring(4, 8)), entero(f.substring(2, 4)), entero(f.substring(0, 2))).atStartOfDay();
        return f.length() >= 12 ? d.plusHours(entero(f.substring(8, 10))).plusMinutes(entero(f.substring(10, 12))) : d;
    }

    static String num(double d) {
        return BigDecimal.valueOf(d).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String dec1(double d) {
        return String.format(Locale.ROOT, "%.1f", d);
    }
}
