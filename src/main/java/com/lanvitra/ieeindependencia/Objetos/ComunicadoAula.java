/*
 * Holds a classroom comunicado: its text fields plus the Destinatario list that
 * ComunicadosAulaAdapter folds into one line per recipient.
 */
package com.lanvitra.ieeindependencia.Objetos;

import java.util.List;

/** One comunicado published to a classroom, with its recipients (ComunicadosAulaActivity). */
public class ComunicadoAula {

    String id, mensaje, fecha, usuario;
    List<Destinatario> destinatarios;

    /**
     * Unlike Comunicado, destinatarios comes before usuario here.
     */
    public ComunicadoAula(String id, String mensaje, String fecha, List<Destinatario> destinatarios, String usuario) {
        this.id = id;
        this.mensaje = mensaje;
        this.fecha = fecha;
        // The list is kept by reference, not copied, so later changes to it show on the next bind.
        this.destinatarios = destinatarios;
        this.usuario = usuario;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getFecha() {
        return fecha;
    }

    public List<Destinatario> getDestinatarios() {
        return destinatarios;
    }

    public String getUsuario() {
        return usuario;
    }
}
