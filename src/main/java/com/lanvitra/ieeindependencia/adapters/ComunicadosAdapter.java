/*
 * Binds a list of Comunicado objects to a RecyclerView: onCreateViewHolder inflates
 * item_comunicado and caches its four TextViews in a ViewHolder, and onBindViewHolder fills them
 * from the item at the given position, rewriting every text so a recycled row keeps nothing of its
 * last item.
 */
package com.lanvitra.ieeindependencia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitra.ieeindependencia.Objetos.Comunicado;
import com.lanvitra.ieeindependencia.R;

import java.util.ArrayList;

/** One row (item_comunicado) per comunicado of a student. */
public class ComunicadosAdapter extends RecyclerView.Adapter<ComunicadosAdapter.ViewHolder> {

    /**
     * Kept by reference; rows follow changes to this list only after the adapter is notified of
     * them.
     */
    ArrayList<Comunicado> mComunicados;
    Context mContext;

    public ComunicadosAdapter(ArrayList<Comunicado> comunicados, Context context) {
        mComunicados = comunicados;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comunicado, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comunicado comunicado = mComunicados.get(position);
        holder.tvMensaje.setText(comunicado.getMensaje());
        holder.tvFecha.setText(comunicado.getFecha());
        holder.tvUsuario.setText(comunicado.getUsuario());
        // As for a Destinatario, only the value 1 counts as verified.
        holder.tvVerificado.setText("1".equals(comunicado.getVerificado()) ? "Verificado" : "No verificado");
    }

    @Override
    public int getItemCount() {
        return mComunicados.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMensaje, tvFecha, tvUsuario, tvVerificado;

        /**
         * Views are looked up once per holder, not on each bind; an id missing from
         * item_comunicado leaves its field null and the bind then throws.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvMensaje = itemView.findViewById(R.id.tvMensaje);
            tvFecha = itemView.findViewById(R.id.tvFecha);
            tvUsuario = itemView.findViewById(R.id.tvUsuario);
            tvVerificado = itemView.findViewById(R.id.tvVerificado);
        }
    }
}
