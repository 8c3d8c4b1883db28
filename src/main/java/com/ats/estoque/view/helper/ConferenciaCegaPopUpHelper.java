/*
 * Contract for a blind-check popup over a table of rows of a ConferenciaCega subtype. It covers
 * setup, editing and removing table rows, rows fed from a collector, and a processing chain that
 * ends in processamentoFinal. It also checks the divergence parameter and whether an item was
 * requested.
 */
package com.ats.estoque.view.helper;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.framework.view.helper.PopupHelper;

public interface ConferenciaCegaPopUpHelper<PojoTabela extends ConferenciaCega> extends PopupHelper {

    public void inicializa();

    public String verifica();

    public Boolean valida();

    public String alterar();

    public String editar();

    public String excluir();
    
    public String cancelar();

    public String conferencia();

    public void limpar();

    /**
     * Takes the row as an argument, so the alter action can be enabled or disabled row by row.
     */
    public Boolean getAlterarEnabled(PojoTabela pojoTabela);

    public void processaDadosConferencia();

    public void incluiPojoTabela(PojoTabela pojoTabela);

    public void processaItensPartesConferencia();

    public void processaDivergenciaConferenciaCega();

    public void processamentoFinal();

    public void incluiPojoTabelaColetor(PojoTabela pojoTabela);

    public void limparPojoTabelaColetor();

    public void validaConferenciaCega();

    public Boolean verificaParametroDivergencia();

    public Boolean fazParteSolicitado(PojoTabela pojoTabela);

    public Boolean getItemSolicitado(String item);    
    
    public void inicializaDadosConferenciaCega(Item item, Double quantidade, Long id);

    public void informaIdTipo(ConferenciaCega conferencia, Long idTipo);
}
