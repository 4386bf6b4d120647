/*
 * Lists the courses of one classroom for the student. onCreate reads the "Uid", "Dni" and "Aula"
 * extras, sets up the loader and calls cargarAdaptador, which queues one Volley GET for that
 * classroom's courses. The listener maps each "data" entry to a Curso and installs a new adapter.
 * The loader is hidden whether parsing succeeds or fails, and also when the request errors. The
 * queue belongs to this activity instance and is stopped in onDestroy.
 */
package com.lanvitra.ieeindependencia.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.MaterialToolbar;
import com.lanvitra.ieeindependencia.Objetos.Curso;
import com.lanvitra.ieeindependencia.R;
import com.lanvitra.ieeindependencia.Utils.LoaderHelper;
import com.lanvitra.ieeindependencia.adapters.CursosAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CursosActivity extends AppCompatActivity {

    RecyclerView mRecyclerViewCursos;
    CursosAdapter mAdapter;
    String mExtraUid, mExtraDni, mExtraAula;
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
        setContentView(R.layout.activity_cursos);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("Mi Aula Virtual");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRecyclerViewCursos = findViewById(R.id.recyclerViewCursos);

        mExtraUid = getIntent().getStringExtra("Uid");
        mExtraDni = getIntent().getStringExtra("Dni");
        // Classroom id; of the three extras, only this one selects the courses in the request URL.
        mExtraAula = getIntent().getStringExtra("Aula");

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
        String url = System.getProperty("colegio.url", "https://colegio.example/sistema/appmovil/") + "appmovil_cursos.php?aulaId="+ mExtraAula;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<Curso> cursoArraylist = new ArrayList<>();
                            // "data" is fetched again on each pass. A missing key, or any entry
                            // lacking nombre, ultimafecha, aulaId or cursoId, throws and drops the
                            // whole list, while finally still hides the loader.
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject objeto = response.getJSONArray("data").getJSONObject(i);
                                cursoArraylist.add(new Curso(
                                        String.valueOf(i),
                                        objeto.getString("nombre"),
                                        objeto.getString("ultimafecha"),
                                        objeto.getString("aulaId"),
                                        objeto.getString("cursoId"),
                                        mExtraUid
                                ));
                            }

                            // Volley runs this callback on the main thread, so the adapter and
                            // layout manager can be set here; an empty "data" array gives an empty
                            // list.
                            mAdapter = new CursosAdapter(cursoArraylist, CursosActivity.this);
                            mRecyclerViewCursos.setLayoutManager(new LinearLayoutManager(CursosActivity.this));
                            mRecyclerViewCursos.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            loaderHelper.mostrarLoader(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only logged; the loader disappears and no courses are shown.
                        Log.d("Error", "Error Volley: "+ error.getMessage());
                        loaderHelper.mostrarLoader(false);
                    }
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
