/*
 * Contract that sends a Liberacao and cancels or approves LiberacaoRemotaResulthGestor records.
 */
package com.ats.resulthgestor.model.service;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.resulthgestor.model.entity.LiberacaoRemotaResulthGestor;

public interface LiberacaoRemotaResulthGestorService {
    void enviaLiberacao(Liberacao liberacao);
    void cancelaLiberacao(LiberacaoRemotaResulthGestor liberacaoRemotaResulthGestor);
    void aprovaLiberacao(LiberacaoRemotaResulthGestor liberacaoRemotaResulthGestor);
    /**
     * Returns a boxed Boolean, so callers should allow for null before unboxing it.
     */
    Boolean podeEnviarLiberacaoGestor();
}
