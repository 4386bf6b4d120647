/*
 * Shows the signed-in student's own notices, fetched from the school server and listed in a
 * RecyclerView. onCreate reads the "Uid" extra, builds the loader, then calls cargarAdaptador.
 * That method shows the loader, queues one Volley GET and returns at once. Later, the listener
 * turns the reply's "data" array into Comunicado items and installs the adapter. The loader is
 * hidden on the success, parse-failure and network-error paths alike. The request queue is created
 * per activity instance and stopped in onDestroy.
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
import com.lanvitra.ieeindependencia.Objetos.Comunicado;
import com.lanvitra.ieeindependencia.R;
import com.lanvitra.ieeindependencia.Utils.LoaderHelper;
import com.lanvitra.ieeindependencia.adapters.ComunicadosAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ComunicadosActivity extends AppCompatActivity {

    RecyclerView mRecyclerViewComunicados;
    ComunicadosAdapter mAdapter;
    /**
     * Student id from the launching intent; it goes into the query string and into every
     * Comunicado built from the reply.
     */
    String mExtraUid;
    RelativeLayout loaderLayout;
    ProgressBar progressBar;
    TextView tvLoaderText;
    LoaderHelper loaderHelper;
    /**
     * Assigned only in cargarAdaptador, so onDestroy relies on onCreate having run that method
     * first.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comunicados);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("Mis comunicados");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRecyclerViewComunicados = findViewById(R.id.recyclerViewComunicados);

        // If the intent lacks the extra this is null, and string concatenation would then put the
        // text "null" into the URL.
        mExtraUid = getIntent().getStringExtra("Uid");

        loaderLayout = findViewById(R.id.loaderLayout);
        progressBar = findViewById(R.id.progressBar);
        tvLoaderText = findViewById(R.id.tvLoaderText);
        loaderHelper = new LoaderHelper(loaderLayout, progressBar, tvLoaderText, null, "Cargando", this);

        // Must come after loaderHelper is built, because the first step of cargarAdaptador uses
        // it.
        cargarAdaptador();

    }

    private void cargarAdaptador() {
        loaderHelper.mostrarLoader(true);
        requestQueue = Volley.newRequestQueue(this);
        // The base address comes from the "colegio.url" system property, falling back to the
        // literal default when that property is unset; the student id is appended directly after
        // "estudianteId=".
        String url = System.getProperty("colegio.url", "https://colegio.example/sistema/appmovil/") + "appmovil_comunicadosapp_individual.php?estudianteId="+ mExtraUid;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<Comunicado> comunicadoArraylist = new ArrayList<>();
                            // A missing key or a non-object entry throws JSONException, which
                            // abandons the whole list: no adapter is set and the screen stays
                            // empty, while finally still hides the loader. Volley delivers this
                            // callback on the main thread, so touching views here is allowed.
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject objeto = response.getJSONArray("data").getJSONObject(i);
                                comunicadoArraylist.add(new Comunicado(
                                        objeto.getString("id"),
                                        objeto.getString("mensaje"),
                                        objeto.getString("fecha"),
                                        objeto.getString("verificado"),
                                        objeto.getString("usuario"),
                                        mExtraUid
                                ));
                            }
                            // A fresh adapter and layout manager replace whatever was there
                            // before; an empty "data" array yields an empty list rather than an
                            // error.
                            mAdapter = new ComunicadosAdapter(comunicadoArraylist, ComunicadosActivity.this);
                            mRecyclerViewComunicados.setLayoutManager(new LinearLayoutManager(ComunicadosActivity.this));
                            mRecyclerViewComunicados.setAdapter(mAdapter);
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
                        // Only logged; the user just sees the loader disappear with no items
                        // shown.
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
