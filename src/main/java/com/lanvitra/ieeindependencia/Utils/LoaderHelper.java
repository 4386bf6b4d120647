/*
 * Shows or hides a loader block and an optional extra view together through one call:
 * mostrarLoader(true) while waiting, mostrarLoader(false) once done. The text is rewritten on
 * every call, so the label always matches texto.
 */
package com.lanvitra.ieeindependencia.Utils;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Shows and hides a screen's loader block (layout/loader.xml) with its text. */
public class LoaderHelper {

    RelativeLayout loaderLayout;
    TextView tvLoaderText;
    View imagen;
    String texto;

    /** imagen is an optional view shown and hidden with the loader; the screens pass null. */
    public LoaderHelper(RelativeLayout loaderLayout, ProgressBar progressBar, TextView tvLoaderText, View imagen, String texto, Context context) {
        this.loaderLayout = loaderLayout;
        this.tvLoaderText = tvLoaderText;
        this.imagen = imagen;
        this.texto = texto;
    }

    public void mostrarLoader(boolean mostrar) {
        // Hiding uses GONE, not INVISIBLE, so the block stops taking layout space; PantallasTest
        // waits for exactly GONE before reading a list.
        int visibilidad = mostrar ? View.VISIBLE : View.GONE;
        tvLoaderText.setText(texto);
        loaderLayout.setVisibility(visibilidad);
        if (imagen != null) {
            imagen.setVisibility(visibilidad);
        }
    }
}
