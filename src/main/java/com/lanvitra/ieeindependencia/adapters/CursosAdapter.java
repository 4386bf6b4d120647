/*
 * Binds a list of Curso objects to a RecyclerView, one item_curso row each: onCreateViewHolder
 * inflates the row and caches its name and date views, and onBindViewHolder fills them from the
 * course at that position.
 */
package com.lanvitra.ieeindependencia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitra.ieeindependencia.Objetos.Curso;
import com.lanvitra.ieeindependencia.R;

import java.util.ArrayList;

/** One row (item_curso) per course of a classroom. */
public class CursosAdapter extends RecyclerView.Adapter<CursosAdapter.ViewHolder> {

    /**
     * Kept by reference, so the count and rows follow the caller's list once the adapter is
     * notified.
     */
    ArrayList<Curso> mCursos;
    Context mContext;

    public CursosAdapter(ArrayList<Curso> cursos, Context context) {
        mCursos = cursos;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_curso, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Curso curso = mCursos.get(position);
        holder.tvNombre.setText(curso.getNombre());
        // ultimafecha is shown exactly as received, with no date parsing or formatting.
        holder.tvUltimaFecha.setText(curso.getUltimafecha());
    }

    @Override
    public int getItemCount() {
        return mCursos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNombre, tvUltimaFecha;

        ViewHolder(View itemView) {
            super(itemView);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvUltimaFecha = itemView.findViewById(R.id.tvUltimaFecha);
        }
    }
}
