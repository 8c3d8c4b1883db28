/*
 * Search and maintenance list for typed notes. A record linked to a purchase return, or one the
 * facade says already has a note, goes to the "devolucao.emitirNota" alter or view outcomes
 * instead of the inherited screens. Resetting the search sets the emission period to the current
 * month. An inner popup, created lazily, shows a record's origin documents: opening it fills the
 * shared lista field, which the popup then reads back.
 */
package com.ats.venda.view.bean.impl;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneAlteravelManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.pojo.filtro.DigitacaoEmissaoNfFilter;

import java.util.Collection;

public class DigitacaoEmissaoNfPesquisaManutencaoBean<Pojo extends DigitacaoEmissaoNF, Filtro extends DigitacaoEmissaoNfFilter>
	extends GenericPesquisaSemLuceneAlteravelManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -529205691026639455L;

	private PopupHelper popupDocumentoOrigemHelper;

	/**
	 * Written by listaDocsOrigemDevolucao each time the popup opens and read by getListaDocs; it
	 * is null when a coupon note finds no coupon.
	 */
	private Collection<String> lista;

	@Override
	public String alterar() {
		// The direct getDevolucaoCompra check comes first, so possuiNota is called on the facade
		// only when no purchase return is linked.
		if( getPojoSelecionado() != null && ( getPojoSelecionado() ).getDevolucaoCompra() != null ) {
			return "devolucao.emitirNota.alterar";
		}
		if( getPojoSelecionado() != null && getDigitacaoEmissaoNfCadastroFacade().possuiNota( getPojoSelecionado() ) ) {
			return "devolucao.emitirNota.alterar";
		} else {
			return super.alterar();
		}
	}

	@Override
	public String consultar() {
		if( getPojoSelecionado() != null && ( getPojoSelecionado() ).getDevolucaoCompra() != null ) {
			return "devolucao.emitirNota.consultar";
		}
		if( getPojoSelecionado() != null && getDigitacaoEmissaoNfCadastroFacade().possuiNota( getPojoSelecionado() ) ) {
			return "devolucao.emitirNota.consultar";
		} else {
			return super.consultar();
		}
	}

	@Override
	protected void validaPermissaoAlteracao() {
		super.validaPermissaoAlteracao();
		// The inherited permission checks run first, then the facade validates the selected record
		// as well.
		getDigitacaoEmissaoNfCadastroFacade().validaPermissaoAlteracao( getPojoSelecionado() );
	}

	private DigitacaoEmissaoNfCadastroFacade<Pojo> getDigitacaoEmissaoNfCadastroFacade() {
		return ( DigitacaoEmissaoNfCadastroFacade<Pojo> ) getCadastroFacade();
	}

	@Override
	public String reiniciaConsulta() {
		// The period bounds are set before delegating the reset, running from
		// DateUtil.getInicioMes to DateUtil.getFinalMes.
		getFiltro().getPeriodoEmissao().setDataInicio( DateUtil.getInicioMes() );
		getFiltro().getPeriodoEmissao().setDataFinal( DateUtil.getFinalMes() );
		return super.reiniciaConsulta();
	}

	private void listaDocsOrigemDevolucao(Pojo digitacao) {
		// CUPOM notes build a one-entry list from the referenced coupon; every other type asks the
		// facade for its origin documents.
		if( digitacao.getTipoNota().equals( TipoNfSaidaDigitada.CUPOM ) ) {
			lista = montaDocOrigemNotaCupom( digitacao );
		} else {
			lista = getDigitacaoEmissaoNfCadastroFacade().listaDocsOrigensDevolucao( digitacao );
		}
	}

	private Collection<String> montaDocOrigemNotaCupom(Pojo digitacao) {
		if( digitacao == null ) {
			return null;
		}

		CupomFiscal cupom = ( ( DigitacaoEmissaoNfCadastroFacade<Pojo> ) getCadastroFacade() ).inicializaDadosNotaCupom(
				digitacao.getCupomReferenciado() );

		if( cupom == null ) {
			return null;
		}

		// A single entry: "Cupom: " followed by the value of getCoo.
		return CollectionUtil.listOf( "Cupom: " + cupom.getCoo() );
	}

	/**
	 * Synchronized so that calls at the same time create only one helper.
	 */
	public synchronized PopupHelper getPopupDocumentoOrigemHelper() {
		if( popupDocumentoOrigemHelper == null ) {
			popupDocumentoOrigemHelper = new PopupDocumentoOrigemHelperImpl();
		}

		return popupDocumentoOrigemHelper;
	}

	public class PopupDocumentoOrigemHelperImpl extends AbstractPopupHelper {

		private boolean expandeTodos;

		public String exibirPopUpDocumentos(Pojo digitacao) {
			listaDocsOrigemDevolucao( digitacao );
			// Each opening reloads the list for the given record and collapses all entries before
			// the popup is shown.
			setExpandeTodos( false );
			return super.exibir();
		}

		public Collection<String> getListaDocs() {
			return lista;
		}

		public boolean getExpandeTodos() {
			return expandeTodos;
		}

		public void setExpandeTodos(boolean expandeTodos) {
			this.expandeTodos = expandeTodos;
		}

	}
}
