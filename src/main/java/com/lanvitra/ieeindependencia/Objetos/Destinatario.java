/*
 * Holds one recipient's name and two flags, which ComunicadosAulaAdapter always prints both ways,
 * as enviado or no enviado and verificado or no verificado.
 */
package com.lanvitra.ieeindependencia.Objetos;

/** A recipient of a ComunicadoAula and whether it was sent to and verified by them. */
public class Destinatario {

    String nombre;
    /**
     * No setters exist, so a recipient's flags are fixed once it is built.
     */
    boolean enviado, verificado;

    public Destinatario(String nombre, boolean enviado, boolean verificado) {
        this.nombre = nombre;
        this.enviado = enviado;
        this.verificado = verificado;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isEnviado() {
        return enviado;
    }

    public boolean isVerificado() {
        return verificado;
    }
}
