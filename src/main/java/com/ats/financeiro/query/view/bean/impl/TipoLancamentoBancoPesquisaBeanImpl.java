/*
 * List bean that searches TipoLancamentoBanco records through GenericPesquisaLuceneManutencaoBean.
 * filtrar stores the typed search text before it runs the inherited filter. The two BO
 * collaborators are injected through setters, and their getters throw ValidationException while
 * unset.
 */
package com.ats.financeiro.query.view.bean.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class TipoLancamentoBancoPesquisaBeanImpl<Pojo extends TipoLancamentoBanco, Filter extends SearchFilter>
extends GenericPesquisaLuceneManutencaoBean<Pojo, Filter> {

	private static final long serialVersionUID = 7102563865753173209L;
	
	/** Operações bo */
    private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
    
    private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
    
    /**
     *  Filtrar registros de acordo com o critério selecionado a pesquisa lucene feita pelo usuário
     */
    @Override
    public String filtrar() {
    	// The search string is stored for this view name and user id before the superclass
    	// filters, so it is kept even if the filtering itself fails.
    	getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
    	return super.filtrar();
    }

	public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
    	// Fails with ValidationException rather than returning an unset BO.
    	if (this.formaPagamentoBO == null) {
            throw new ValidationException("Forma de pagamento BO não configurado");
        }
		return formaPagamentoBO;
	}

	public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
		this.formaPagamentoBO = formaPagamentoBO;
	}
	
    public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
    	if (this.movimentoBancarioBO == null) {
            throw new ValidationException("Movimento bancario BO não configurado");
        }
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

}
