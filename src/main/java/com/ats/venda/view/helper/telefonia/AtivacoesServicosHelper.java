/*
 * Declares what a view helper does with service activations: saving, and marking an extract
 * response as divergent against a manual list and all spreadsheet rows. It also covers running
 * baixaManualmente and undoing it for a single response with cancelaBaixaManual.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.telefoniapojo.model.pojo.auxiliar.RespostaExtratoPojoAuxiliar;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;

public interface AtivacoesServicosHelper<Pojo extends AtivacoesServicos> {
    public abstract void salvar();
    public abstract void setDivergente(RespostaExtratoPojoAuxiliar respostaExtratoPojoAuxiliar, Collection<RespostaExtratoPojoAuxiliar> listaManual, Collection<RespostaExtratoPojoAuxiliar> todasPlanilhas);
    public abstract void baixaManualmente();
    public abstract void cancelaBaixaManual(RespostaExtratoPojoAuxiliar respostaExtratoPojoAuxiliar);
}
