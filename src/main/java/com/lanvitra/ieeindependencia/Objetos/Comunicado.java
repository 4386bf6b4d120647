/*
 * Holds one comunicado's values as plain strings, set once by the constructor and read through
 * getters when ComunicadosAdapter binds a row; verificado stays text rather than a boolean.
 */
package com.lanvitra.ieeindependencia.Objetos;

/** One comunicado sent to a student (ComunicadosActivity). */
public class Comunicado {

    String id, mensaje, fecha, verificado, usuario, uid;

    /**
     * All six parameters are Strings, so swapping two at a call site still compiles and just shows
     * the wrong text in the row.
     */
    public Comunicado(String id, String mensaje, String fecha, String verificado, String usuario, String uid) {
        this.id = id;
        this.mensaje = mensaje;
        this.fecha = fecha;
        this.verificado = verificado;
        this.usuario = usuario;
        this.uid = uid;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getFecha() {
        return fecha;
    }

    public String getVerificado() {
        return verificado;
    }

    public String getUsuario() {
        return usuario;
    }
}
