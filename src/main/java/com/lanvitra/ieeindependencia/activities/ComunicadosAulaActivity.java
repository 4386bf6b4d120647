/*
 * Lists notices published to one classroom, each with the students it was sent to and their
 * delivery and read flags. onCreate reads the "aulaId" and "docenteId" extras, sets up the loader
 * and calls cargarAdaptador, which queues a single Volley GET keyed by the classroom id. The
 * response handler builds ComunicadoAula objects, decoding each entry's "estudiantes_json" into a
 * list of Destinatario, then installs a new adapter. The loader is hidden on both the success and
 * error paths. The queue is per instance and stopped in onDestroy.
 */
package com.lanvitra.ieeindependencia.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.MaterialToolbar;
import com.lanvitra.ieeindependencia.Objetos.ComunicadoAula;
import com.lanvitra.ieeindependencia.Objetos.Destinatario;
import com.lanvitra.ieeindependencia.R;
import com.lanvitra.ieeindependencia.Utils.LoaderHelper;
import com.lanvitra.ieeindependencia.adapters.ComunicadosAulaAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComunicadosAulaActivity extends AppCompatActivity {

    RecyclerView mRecyclerViewComunicadosAula;
    ComunicadosAulaAdapter mAdapter;
    String mExtraAulaId, mExtraDocenteId;
    RelativeLayout loaderLayout;
    ProgressBar progressBar;
    TextView tvLoaderText;
    LoaderHelper loaderHelper;
    /**
     * Created in cargarAdaptador, which onCreate always calls, so onDestroy can stop it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comunicadosaula);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("Comunicados Publicados");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRecyclerViewComunicadosAula = findViewById(R.id.recyclerViewComunicadosAula);

        mExtraAulaId = getIntent().getStringExtra("aulaId");
        mExtraDocenteId = getIntent().getStringExtra("docenteId");

        loaderLayout = findViewById(R.id.loaderLayout);
        progressBar = findViewById(R.id.progressBar);
        tvLoaderText = findViewById(R.id.tvLoaderText);
        loaderHelper = new LoaderHelper(loaderLayout, progressBar, tvLoaderText, null, "Cargando", this);

        cargarAdaptador();

    }

    private void cargarAdaptador() {
        loaderHelper.mostrarLoader(true);
        requestQueue = Volley.newRequestQueue(this);
        // Base address comes from the "colegio.url" system property or the literal default; the
        // classroom id is appended directly after "aulaId=".
        String url = System.getProperty("colegio.url", "https://colegio.example/sistema/appmovil/") + "appmovil_comunicadosapp.php?aulaId="+ mExtraAulaId;
        // The full request URL is shown briefly on screen before the request is queued.
        Toast.makeText(this,"Aula: "+url,Toast.LENGTH_SHORT).show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response ->{
                    try {
                        ArrayList<ComunicadoAula> comunicadoaulaArraylist = new ArrayList<>();
                        // Read once before the loop; a missing "data" key or a non-object entry
                        // throws to the outer catch, which abandons the whole list but still hides
                        // the loader.
                        JSONArray dataArray = response.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objeto = dataArray.getJSONObject(i);
                            // The "" defaults mean missing scalar fields become empty text instead
                            // of failing the entry.
                            String id = objeto.optString("id", "");
                            String mensaje = objeto.optString("mensaje", "");
                            String fecha = objeto.optString("fecha", "");
                            String usuario = objeto.optString("usuario", "");
                            List<Destinatario> listaDestinatarios = new ArrayList<>();
                            try {
                                // estudiantes_json may arrive as an array or as a JSON string
                                JSONArray estudiantes = objeto.optJSONArray("estudiantes_json");
                                if (estudiantes == null) {
                                    estudiantes = new JSONArray(objeto.optString("estudiantes_json", "[]"));
                                }
                                for (int j = 0; j < estudiantes.length(); j++) {
                                    JSONObject estudiante = estudiantes.optJSONObject(j);
                                    if (estudiante != null) {
                                        // The name joins firstname, lastname and names with single
                                        // spaces; if any of the three is missing, getString throws
                                        // into the inner catch.
                                        String nombre = estudiante.getString("firstname") + " "
                                                + estudiante.getString("lastname") + " "
                                                + estudiante.getString("names");
                                        // Only exactly 1 counts as true; absent, 0 or 2 all give
                                        // false.
                                        boolean enviado = estudiante.optInt("enviado", 0) == 1;
                                        boolean verificado = estudiante.optInt("verificado", 0) == 1;
                                        listaDestinatarios.add(new Destinatario(nombre, enviado, verificado));
                                    } else {
                                        // Elements that are not objects are taken as plain names;
                                        // empty ones are skipped.
                                        String nombre = estudiantes.optString(j, "");
                                        if (!nombre.isEmpty()) {
                                            listaDestinatarios.add(new Destinatario(nombre, false, false));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Recipients added before the failure stay in the list, and the
                                // raw estudiantes_json text is appended after them as one more
                                // name with both flags false. The notice itself is still added.
                                e.printStackTrace();
                                // Keep the raw value when it can't be parsed
                                listaDestinatarios.add(new Destinatario(objeto.optString("estudiantes_json", ""), false, false));
                            }
                            comunicadoaulaArraylist.add(new ComunicadoAula(
                                    id,
                                    mensaje,
                                    fecha,
                                    listaDestinatarios,
                                    usuario
                            ));
                        }
                        // Replaces any earlier adapter; Volley runs this callback on the main
                        // thread, so view updates are allowed.
                        mAdapter = new ComunicadosAulaAdapter(comunicadoaulaArraylist, ComunicadosAulaActivity.this);
                        mRecyclerViewComunicadosAula.setLayoutManager(new LinearLayoutManager(ComunicadosAulaActivity.this));
                        mRecyclerViewComunicadosAula.setAdapter(mAdapter);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        loaderHelper.mostrarLoader(false);
                    }
                },
                error -> {
                    // Logged only; no list or adapter is shown.
                    Log.d("Error", "Error Volley: "+ error.getMessage());
                    loaderHelper.mostrarLoader(false);
                }
        );
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each visit builds its own queue; stopping it ends its dispatcher threads.
        requestQueue.stop();
    }
}
