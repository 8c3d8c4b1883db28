/*
 * Document search screen built on a generic filterable search bean. Before a query runs,
 * validaDados fills empty emission and due-date ranges and checks that each range is in order, and
 * executaConsulta refuses the query when validation failed. Reset clears the filter fields and
 * keeps only a due-date range. A tri-state Boolean active/inactive filter is exposed as the
 * strings "0", "true" and "false" for a select list, and those strings are parsed back on submit.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaFiltravelManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class DocumentoPesquisaBeanImpl<Pojo extends Documento, Service extends PesquisaFacade, Cadastro extends CadastroFacade<Pojo>> extends
        GenericPesquisaFiltravelManutencaoBean<Pojo, DocumentoFilter> {

    /**
     * Written on every validaDados call and read only by executaConsulta straight afterwards.
     */
    private boolean dadosValidos;

    @Override
    public String executaConsulta() {
        validaDados();
        if (!dadosValidos) {
            // A null outcome keeps JSF on the same view; the validation messages have already been
            // sent to the message service.
            return null;
        }
        return super.executaConsulta();
    }

    @Override
    public String reiniciaConsulta() {
        // After reset only the due-date range holds a value (PeriodoUtil.mesCorrente()). The other
        // fields listed are cleared before the superclass reset runs.
        getFiltro().setVencimento(PeriodoUtil.mesCorrente());
        getFiltro().setFiliais(null);
        getFiltro().setEmissao(null);
        getFiltro().setTipoDocumento(null);
        getFiltro().setPessoa(null);
        getFiltro().setAmbasAtivoInativo(null);
        getFiltro().setBanco(null);
        getFiltro().setCarteira(null);
        getFiltro().setMoeda(null);
        return super.reiniciaConsulta();
    }

    private void validaDados() {
        // A range is replaced by the current-month period only when both ends are null. A range
        // with one end set is kept and skips the order check below.
        if (getFiltro().getEmissao().getDataInicio() == null && getFiltro().getEmissao().getDataFinal() == null) {
            getFiltro().setEmissao(PeriodoUtil.mesCorrente());
        }
        if (getFiltro().getVencimento().getDataInicio() == null && getFiltro().getVencimento().getDataFinal() == null) {
            getFiltro().setVencimento(PeriodoUtil.mesCorrente());
        }
        try {
            ListaMensagens msg = new ListaMensagens();
            
            // For example, a due date from the 10th to the 5th fails because the final date is
            // before the start date. Equal dates pass, because before is strict.
            if (getFiltro().getVencimento().getDataInicio() != null && getFiltro().getVencimento().getDataFinal() != null
                    && getFiltro().getVencimento().getDataFinal().before(getFiltro().getVencimento().getDataInicio())) {
                msg.adicionarErro("A data de vencimento inicial deve ser menor que a data de vencimento final.");
            }
            if (getFiltro().getEmissao().getDataInicio() != null && getFiltro().getEmissao().getDataFinal() != null
                    && getFiltro().getEmissao().getDataFinal().before(getFiltro().getEmissao().getDataInicio())) {
                msg.adicionarErro("A data de emissão inicial deve ser menor que a data de emissão final.");
            }
            // If trataMensagens returns normally, the filter counts as valid. Any exception thrown
            // in this block marks it invalid and is passed to the message service instead of
            // propagating.
            ValidationUtil.trataMensagens(msg);
            dadosValidos = true;
        } catch (Exception e) {
            dadosValidos = false;
            getMsgService().exception(e);
        }
    }

    public String getAmbasAtivoInativo() {
        // A null Boolean means both, shown as "0". Otherwise Boolean.toString gives "true" or
        // "false", which match the values of the select items.
        if(getFiltro().getAmbasAtivoInativo() == null){
            return "0";
        }else{
            return getFiltro().getAmbasAtivoInativo().toString();
        }
    }

    public void setAmbasAtivoInativo(String ambasAtivoInativo) {
    	 Boolean valor = true;
    	 // "true" maps to true, "0" maps to null (both), and any other string maps to false. A
    	 // null argument leaves the filter unchanged.
    	 if(ambasAtivoInativo != null){
        	 if(ambasAtivoInativo.equals(valor.toString() )){
        		 valor = true;
        	 }else if( ambasAtivoInativo.equals( "0") ){
        		 valor = null;
    	     } else {
        		 valor = false;
        	 }
        	 getFiltro().setAmbasAtivoInativo(valor);
    	 }
    }

    public Collection<SelectItem> getListaAtivoInativo() {
    	// The values used here are exactly the strings setAmbasAtivoInativo parses. The returned
    	// order is whatever SelectItemUtil's sort yields, not the insertion order.
    	Collection<SelectItem> lista = new ArrayList<SelectItem>();
       	SelectItem item;
       	item = new SelectItem();
       	item.setLabel("AMBAS");
       	item.setValue("0");
       	lista.add(item);
       	Boolean valor = true;
       	item = new SelectItem();
       	item.setLabel("ATIVO");
       	item.setValue(valor.toString());
       	lista.add(item);
       	item = new SelectItem();
       	valor = false;
       	item.setLabel("INATIVO");
       	item.setValue(valor.toString());
       	lista.add(item);
       	// The cast holds because lista was created as an ArrayList.
       	return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) lista);
    }
}
