/*
 * Marks each row of an imported GED sheet as found, divergent or not found against the stored
 * service activations for its phone number, and copies the sheet's status onto matching
 * activations. importaStatusGed does one lookup through the facade per row and compares sale
 * dates. It collects every activation whose status it changed and saves them in a single batch
 * call after all rows are checked. The facade is set through the setter before use, and the getter
 * fails fast if it is missing.
 */
package com.ats.venda.service.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;
import com.ats.venda.model.facade.telefonia.AtivacoesServicosFacade;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.service.telefonia.ImportacaoStatusGedService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ImportacaoStatusGedServiceImpl implements ImportacaoStatusGedService {

    /**
     * Set by setAtivacoesServicosFacade and read only through the getter, so a missing
     * configuration surfaces as ConfigurationException on first use.
     */
    private AtivacoesServicosFacade<AtivacoesServicos> ativacoesServicosFacade;

    /**
     * The returned collection is the same one passed in, with each row's found status set in
     * place; atualizarStatusJaCO is unboxed, so it must not be null.
     */
    @Override
    public Collection<ItemPlanilhaGed> importaStatusGed(Collection<ItemPlanilhaGed> colecaoItensPlanilhaGed, Boolean atualizarStatusJaCO) {

        AtivacoesServicos ativacao;
        Collection<AtivacoesServicos> listaAtivacoes;
        boolean divergente;

        Collection<AtivacoesServicos> ativacoesComStatusAlterado = new ArrayList<>();

        for (ItemPlanilhaGed itemPlanilhaGed : colecaoItensPlanilhaGed) {

            listaAtivacoes = getAtivacoesServicosFacade().listaAtivacoesServicos(itemPlanilhaGed.getNumeroTelefone());

            if (!NullUtil.isEmpty(listaAtivacoes)) {
                // Starts as divergent and stays so only if no activation for the number has a sale
                // date equal to the row's date.
                divergente = true;

                for (Iterator iterator = listaAtivacoes.iterator(); iterator.hasNext(); ) {
                    ativacao = (AtivacoesServicos) iterator.next();
                    // The activation's operator sale date must be non-null, since equals is called
                    // on it.
                    if (ativacao.getDataVendaOperadora().equals(itemPlanilhaGed.getDataVenda())) {
                        // && binds tighter than ||, so an update happens when the flag is set, the
                        // status is null, or the status is not COMPLETO. Example: flag false and
                        // status COMPLETO skips the update, yet the row still becomes ENCONTRADO.
                        if (atualizarStatusJaCO
                                || ativacao.getStatusContrato() == null
                                || ativacao.getStatusContrato() != null
                                && !ativacao.getStatusContrato().equals(StatusContrato.COMPLETO)) {

                            ativacao.setStatusContrato(itemPlanilhaGed);
                            ativacoesComStatusAlterado.add(ativacao);
                        }
                        divergente = false;
                    }
                }

                if (divergente) {
                    itemPlanilhaGed.setStatusEncontradoOuNao(StatusItemExtrato.DIVERGENTE);
                } else {
                    itemPlanilhaGed.setStatusEncontradoOuNao(StatusItemExtrato.ENCONTRADO);
                }
            }else {
                itemPlanilhaGed.setStatusEncontradoOuNao(StatusItemExtrato.NAO_ENCONTRADO);
            }

        }

        // Skipping the empty batch avoids a persistence call when nothing changed.
        if (!NullUtil.isEmpty(ativacoesComStatusAlterado)) {
            getAtivacoesServicosFacade().alteraListaAtivacoes(ativacoesComStatusAlterado);
        }

        return colecaoItensPlanilhaGed;
    }

    public AtivacoesServicosFacade<AtivacoesServicos> getAtivacoesServicosFacade() {
        if (this.ativacoesServicosFacade == null) {
            throw new ConfigurationException("A fachada de ativações e serviços não foi configurada.");
        }
        return ativacoesServicosFacade;
    }

    public void setAtivacoesServicosFacade(AtivacoesServicosFacade<AtivacoesServicos> ativacoesServicosFacade) {
        this.ativacoesServicosFacade = ativacoesServicosFacade;
    }
}
