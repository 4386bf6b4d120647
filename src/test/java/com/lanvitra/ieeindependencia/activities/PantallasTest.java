/*
 * Runs the three list screens under Robolectric against a local HTTP server started once for the
 * class, pointing them at it through the colegio.url system property. Each test builds a screen
 * with its extras, idles the main looper until the loader hides, then reads the rows its adapter
 * binds as text lines. Two more tests cover a server that never answers and whether closing a
 * screen stops Volley's dispatcher threads.
 */
package com.lanvitra.ieeindependencia.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.lanvitra.ieeindependencia.R;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorColegio;

/** Opens each screen as its host does, against the school server's stand-in fed with datos.tsv. */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    static HttpServer servidor;
    static String base;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        // Port 0 lets the system pick a free port, read back on the next line, so no fixed port
        // has to be free.
        servidor = ServidorColegio.iniciar(0, Path.of("src/test/resources/datos.tsv"));
        // ServidorColegio matches only the last path segment and the query, so this prefix only
        // has to end in a slash.
        base = "http://localhost:" + servidor.getAddress().getPort() + "/sistema/appmovil/";
    }

    @AfterClass
    public static void detenerServidor() {
        servidor.stop(0);
    }

    @Before
    public void apuntarAlServidor() {
        // Reset before every test because the silent-socket test repoints the property; without
        // this a later test would send to that closed port.
        System.setProperty("colegio.url", base);
    }

    @Test
    public void misComunicadosListaLosDelEstudiante() throws Exception {
        assertEquals(List.of("Reunión | 2026-12-01 | Dirección | Verificado",
                        "Uniforme | 2026-12-03 | Prof. Rojas | No verificado"),
                filas(abrir(ComunicadosActivity.class, R.id.recyclerViewComunicados, "Uid", "7")));
    }

    @Test
    public void comunicadosPublicadosListaLosDelAulaConSusDestinatarios() throws Exception {
        RecyclerView lista = abrir(ComunicadosAulaActivity.class, R.id.recyclerViewComunicadosAula, "aulaId", "3A", "docenteId", "5");
        // The expected URL carries aulaId but not the docenteId extra given above.
        assertEquals("Aula: " + base + "appmovil_comunicadosapp.php?aulaId=3A", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Reunión | 2026-12-01 | Dirección | Quispe Mamani Lucía · enviado · verificado\n"
                        + "Torres Vega Mario · enviado · no verificado",
                        "Paseo | 2026-12-02 | Prof. Rojas | Ruiz Paz Ana · no enviado · no verificado"),
                filas(lista));
    }

    @Test
    public void miAulaVirtualListaLosCursosDelAula() throws Exception {
        assertEquals(List.of("Matemática | 2026-12-10", "Comunicación | 2026-12-09"),
                filas(abrir(CursosActivity.class, R.id.recyclerViewCursos, "Aula", "3A", "Uid", "7", "Dni", "1")));
    }

    @Test
    public void destinatariosDeNombresSueltosOMalFormados() throws Exception {
        // Expected rows for aula 3B: a list of bare names gives one unsent, unverified recipient
        // per name; text that is not JSON becomes one recipient named by that text; and in the
        // last row the complete item is followed by the whole raw array as one more recipient.
        assertEquals(List.of("Nombres | f | u | Luis · no enviado · no verificado\nEva · no enviado · no verificado",
                        "Roto | f | u | no es json · no enviado · no verificado",
                        "Incompleto | f | u | Ruiz Paz Ana · enviado · no verificado\n"
                                + "[{\"firstname\":\"Ruiz\",\"lastname\":\"Paz\",\"names\":\"Ana\",\"enviado\":1},{\"firstname\":\"Sin\"}]"
                                + " · no enviado · no verificado"),
                filas(abrir(ComunicadosAulaActivity.class, R.id.recyclerViewComunicadosAula, "aulaId", "3B")));
    }

    @Test
    public void unaEntradaSinClaveNoDaLista() throws Exception {
        // Asserts no adapter at all, not an empty one; filas could not read such a list, since it
        // uses getAdapter() unchecked.
        assertNull(abrir(ComunicadosActivity.class, R.id.recyclerViewComunicados, "Uid", "9").getAdapter());
        assertNull(abrir(CursosActivity.class, R.id.recyclerViewCursos, "Aula", "3C").getAdapter());
    }

    @Test
    public void cadaPantallaMuestraSuTituloYElLoaderYSinServidorNoHayLista() throws Exception {
        List<Class<? extends AppCompatActivity>> pantallas = List.of(ComunicadosActivity.class, ComunicadosAulaActivity.class, CursosActivity.class);
        List<String> titulos = List.of("Mis comunicados", "Comunicados Publicados", "Mi Aula Virtual");
        List<Integer> listas = List.of(R.id.recyclerViewComunicados, R.id.recyclerViewComunicadosAula, R.id.recyclerViewCursos);
        List<AppCompatActivity> abiertas = new ArrayList<>();
        try (ServerSocket mudo = new ServerSocket(0)) {
            // Accepts connections and never answers, so each request stays out until it is closed.
            System.setProperty("colegio.url", "http://localhost:" + mudo.getLocalPort() + "/");
            for (int i = 0; i < pantallas.size(); i++) {
                // No extras: these checks cover only what each screen shows before any answer
                // arrives.
                AppCompatActivity pantalla = Robolectric.buildActivity(pantallas.get(i), new Intent()).setup().get();
                assertEquals(titulos.get(i), pantalla.getSupportActionBar().getTitle());
                assertEquals(View.VISIBLE, pantalla.findViewById(R.id.loaderLayout).getVisibility());
                assertEquals("Cargando", ((TextView) pantalla.findViewById(R.id.tvLoaderText)).getText().toString());
                abiertas.add(pantalla);
            }
        }
        // By now the socket is closed, so each pending request fails; the loader must still hide
        // and the list must get no adapter.
        for (int i = 0; i < abiertas.size(); i++) {
            AppCompatActivity pantalla = abiertas.get(i);
            esperarRespuesta(pantalla);
            assertNull(((RecyclerView) pantalla.findViewById(listas.get(i))).getAdapter());
            // The up button must finish the screen.
            pantalla.onSupportNavigateUp();
            assertTrue(pantalla.isFinishing());
        }
    }

    @Test
    public void cerrarCadaPantallaDetieneLosHilosDeSuCola() throws Exception {
        for (Class<? extends AppCompatActivity> clase : List.of(ComunicadosActivity.class, ComunicadosAulaActivity.class, CursosActivity.class)) {
            // Counted per screen, so dispatcher threads left by earlier tests don't count against
            // this one.
            long antes = hilosDeVolley();
            ActivityController<? extends AppCompatActivity> pantalla = Robolectric.buildActivity(clase, new Intent()).setup();
            esperarRespuesta(pantalla.get());
            pantalla.pause().stop().destroy();
            // Polls up to 500 times 10 ms, about five seconds, since the threads end
            // asynchronously after destroy.
            for (int i = 0; i < 500 && hilosDeVolley() > antes; i++) {
                Thread.sleep(10);
            }
            // The class name is the failure message, naming the screen whose threads kept running.
            assertEquals(clase.getSimpleName(), antes, hilosDeVolley());
        }
    }

    /** Volley's cache and network dispatcher threads still alive. */
    private static long hilosDeVolley() {
        // The dispatchers are Thread subclasses, so instanceof over every live thread finds those
        // of any queue, whoever created it.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(hilo -> hilo.isAlive() && (hilo instanceof CacheDispatcher || hilo instanceof NetworkDispatcher)).count();
    }

    /** Starts the screen with its extras, waits for the server's answer and returns its list. */
    private static RecyclerView abrir(Class<? extends AppCompatActivity> clase, int lista, String... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
        // Extras come as key, value pairs: "Aula", "3A", "Uid", "7" puts Aula=3A and Uid=7; an odd
        // count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the screen through create, start and resume before the wait.
        AppCompatActivity pantalla = Robolectric.buildActivity(clase, intent).setup().get();
        esperarRespuesta(pantalla);
        return pantalla.findViewById(lista);
    }

    /** Volley delivers on the main looper: idles it until the loader hides, for five seconds at most. */
    private static void esperarRespuesta(AppCompatActivity pantalla) throws InterruptedException {
        View loader = pantalla.findViewById(R.id.loaderLayout);
        // Sleeping gives the network thread time to answer before idle() runs what was posted to
        // the main looper; the loader hiding is the only sign checked that the screen is done.
        for (int i = 0; i < 500 && loader.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Checks GONE rather than just not VISIBLE, matching how LoaderHelper hides the block.
        assertEquals(View.GONE, loader.getVisibility());
    }

    /** Each row as its adapter binds it: the texts of its views joined by " | ". */
    private static List<String> filas(RecyclerView lista) {
        RecyclerView.Adapter adaptador = lista.getAdapter();
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < adaptador.getItemCount(); i++) {
            // A fresh holder per row, bound directly, so every item is read whatever the
            // RecyclerView has laid out; view type 0 suits these single-type adapters.
            RecyclerView.ViewHolder fila = adaptador.createViewHolder(lista, 0);
            adaptador.bindViewHolder(fila, i);
            StringJoiner texto = new StringJoiner(" | ");
            // Assumes the row is a ViewGroup whose direct children are all TextViews, read in
            // layout order: texts a, b, c give "a | b | c", and any other child throws
            // ClassCastException.
            for (int j = 0; j < ((ViewGroup) fila.itemView).getChildCount(); j++) {
                texto.add(((TextView) ((ViewGroup) fila.itemView).getChildAt(j)).getText());
            }
            filas.add(texto.toString());
        }
        return filas;
    }
}
