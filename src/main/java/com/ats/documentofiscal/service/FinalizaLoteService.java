/*
 * Finalization of a lot of incoming notes, injected in the lot screens.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.LoteNota;

public interface FinalizaLoteService<Pojo extends LoteNota> {
}
