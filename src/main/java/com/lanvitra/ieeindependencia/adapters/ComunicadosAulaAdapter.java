/*
 * Binds a list of ComunicadoAula objects to a RecyclerView: onCreateViewHolder inflates
 * item_comunicadoaula and caches four TextViews, and onBindViewHolder writes the message, date and
 * user, then folds the recipient list into one multi-line text.
 */
package com.lanvitra.ieeindependencia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitra.ieeindependencia.Objetos.ComunicadoAula;
import com.lanvitra.ieeindependencia.Objetos.Destinatario;
import com.lanvitra.ieeindependencia.R;

import java.util.ArrayList;

/** One row (item_comunicadoaula) per comunicado of a classroom, its recipients one a line. */
public class ComunicadosAulaAdapter extends RecyclerView.Adapter<ComunicadosAulaAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the row count and each bind read it directly.
     */
    ArrayList<ComunicadoAula> mComunicados;
    Context mContext;

    public ComunicadosAulaAdapter(ArrayList<ComunicadoAula> comunicados, Context context) {
        mComunicados = comunicados;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comunicadoaula, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ComunicadoAula comunicado = mComunicados.get(position);
        holder.tvMensaje.setText(comunicado.getMensaje());
        holder.tvFecha.setText(comunicado.getFecha());
        holder.tvUsuario.setText(comunicado.getUsuario());
        // Built afresh on each bind, so a recycled row never keeps the recipients of the item it
        // showed before.
        StringBuilder destinatarios = new StringBuilder();
        // A null destinatarios list makes this for-each throw NullPointerException.
        for (Destinatario destinatario : comunicado.getDestinatarios()) {
            // The line break goes only before the second and later recipients: with A sent and
            // verified and B sent only, the text is "A · enviado · verificado", a line break, then
            // "B · enviado · no verificado"; with one recipient there is no break, and with none
            // the view is emptied.
            destinatarios.append(destinatarios.length() > 0 ? "\n" : "")
                    .append(destinatario.getNombre())
                    .append(destinatario.isEnviado() ? " · enviado" : " · no enviado")
                    .append(destinatario.isVerificado() ? " · verificado" : " · no verificado");
        }
        holder.tvDestinatarios.setText(destinatarios);
    }

    @Override
    public int getItemCount() {
        return mComunicados.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMensaje, tvFecha, tvUsuario, tvDestinatarios;

        /**
         * Each id must exist in item_comunicadoaula; a missing one leaves its field null and the
         * next bind throws.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvMensaje = itemView.findViewById(R.id.tvMensaje);
            tvFecha = itemView.findViewById(R.id.tvFecha);
            tvUsuario = itemView.findViewById(R.id.tvUsuario);
            tvDestinatarios = itemView.findViewById(R.id.tvDestinatarios);
        }
    }
}
