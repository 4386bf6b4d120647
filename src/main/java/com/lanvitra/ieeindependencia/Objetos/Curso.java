/*
 * Holds one course as strings; CursosAdapter shows only the name and last date, through the two
 * getters.
 */
package com.lanvitra.ieeindependencia.Objetos;

/** One course of a classroom (CursosActivity). */
public class Curso {

    String id, nombre, ultimafecha, aulaId, cursoId, uid;

    /**
     * Six String arguments in a row, so their order is checked only by what the row then shows.
     */
    public Curso(String id, String nombre, String ultimafecha, String aulaId, String cursoId, String uid) {
        this.id = id;
        this.nombre = nombre;
        this.ultimafecha = ultimafecha;
        this.aulaId = aulaId;
        this.cursoId = cursoId;
        this.uid = uid;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUltimafecha() {
        return ultimafecha;
    }
}
