// Stand-in of the school's server (the PHP pages under …/sistema/appmovil/), which can't be had here.
// It serves on localhost the three pages that the app calls, each answering {"data":[…]} with the
// records that its data file holds for the page and the id in the query (estudianteId or aulaId).
// The data file has one record a line: <page> TAB <id> TAB <the record's JSON>; it is read anew on
// every request. Start: java stubs/servidor/ServidorColegio.java <port> stubs/datos.tsv
package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;

public class ServidorColegio {

    static final List<String> PAGINAS = List.of("appmovil_comunicadosapp_individual.php",
            "appmovil_comunicadosapp.php", "appmovil_cursos.php");

    /** Starts the stand-in on the given port (0 for a free one) and returns it running. */
    public static HttpServer iniciar(int puerto, Path datos) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", intercambio -> {
            String ruta = intercambio.getRequestURI().getPath();
            String pagina = ruta.substring(ruta.lastIndexOf('/') + 1);
            String consulta = intercambio.getRequestURI().getQuery();
            String id = consulta == null ? "" : consulta.substring(consulta.indexOf('=') + 1);
            StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
            for (String linea : Files.readAllLines(datos)) {
                String[] campos = linea.split("\t", 3);
                if (campos.length == 3 && campos[0].equals(pagina) && campos[1].equals(id)) {
                    data.add(campos[2]);
                }
            }
            byte[] cuerpo = data.toString().getBytes(StandardCharsets.UTF_8);
            intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            intercambio.sendResponseHeaders(PAGINAS.contains(pagina) ? 200 : 404, cuerpo.length);
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(cuerpo);
            }
        });
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws IOException {
        HttpServer servidor = iniciar(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Servidor del colegio en http://localhost:" + servidor.getAddress().getPort() + "/");
    }
}
