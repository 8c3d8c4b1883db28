/*
 * Service held by the label helpers to deal with the failures of label printing.
 */
package com.ats.etiqueta.service;

public interface EtiquetaExceptionService {



}
