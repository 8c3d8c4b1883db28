/*
 * Backs a stock-reservation query screen that fills getDadosConsulta through the inherited
 * master/detail query. Before a query runs, after a reset and after a preserved filter is
 * restored, the filter is pinned to the logged-in user's branch. Grid-relationship options come
 * from the product chosen in the filter. The order-code and request-code fields are enabled or
 * locked depending on which of them holds a positive code. Printing hands a copy of the current
 * results to the injected print dialog bean. Collaborators are injected through setters, and their
 * getters throw when one was not set.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueMestre;
import com.ats.estoque.model.pojo.filtro.RelatorioReservaEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.estoque.view.helper.OrigemReservaEstoquePopupHelper;
import com.ats.estoque.view.helper.ReservaEstoqueRelacionadaPopupHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Master rows are ReservaEstoqueMestre and detail rows ReservaEstoqueDetalhe. Filtro lets
 * subclasses supply a richer ReservaEstoqueFilter.
 */
public class ReservaEstoqueConsultaBeanImpl<Filtro extends ReservaEstoqueFilter, Detalhamento extends MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>>
	extends ConsultaDetalhavelBeanImpl<Filtro, ReservaEstoqueMestre, ReservaEstoqueDetalhe> {
	
	private static final long serialVersionUID = 6816937013967768720L;

	private ProdutoBO<Produto> produtoBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private OrigemReservaEstoquePopupHelper popupOrigemReservaEstoqueHelper;
	private ReservaEstoqueRelacionadaPopupHelper popupReservasRelacionadasHelper;
	private DialogoImpressaoBean<RelatorioReservaEstoqueFilter> relatorioReservaEstoqueBean;
	
	
	/**
	 * Returns an empty list when there is no filter, no item, or an item that is not a Produto.
	 * The deproxy step must come before the instanceof test, because a proxy object would not
	 * match Produto.
	 */
	public List<SelectItem> getSelecaoRelacionamentoGrade() {	
		List<SelectItem> retorno = new ArrayList<>();
		if (getFiltro() != null && getFiltro().getItem() != null) {
			// substitui o proxy pelo objeto real do item
			getFiltro().setItem(PersistentUtil.deproxy(getFiltro().getItem(), Item.class));
		}
		if (getFiltro() == null || getFiltro().getItem() == null || !(getFiltro().getItem() instanceof Produto)) {
			return retorno;
		}
		// The product is reloaded through the BO so that its grid relationships are read from the
		// loaded entity and not from the filter's copy.
		Produto produto = getProdutoBO().busca((Produto)getFiltro().getItem());
		for (RelacionamentoGrade grade : NullUtil.listNotNull(produto.getRelacionamentosGrade())) {
			retorno.add(new SelectItem(grade, getRelacionamentoGradeBO().getDescricao(grade)));
		}
		// The blank no-selection entry is added only when there are two or more grids. For
		// example, 3 grids give 4 entries, while a single grid gives just that grid, which forces
		// the choice.
		if (NullUtil.length(retorno) > 1) {
			retorno.add(0, new SelectItem(null, ""));
		}
		// Sorting runs after the blank entry is inserted, so its final position depends on how the
		// sort orders an empty description.
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}

	
	/**
	 * Clears the item, grid, order and request codes and re-pins the branch before the superclass
	 * reset, so the reset starts from a filter bound to the current branch.
	 */
	@Override
	public String reiniciaConsulta() {
		getFiltro().setFilial(getAcessoService().getFilial());
		getFiltro().setItem(null);
		getFiltro().setRelacionamentoGrade(null);
		getFiltro().setCodigoPedido(null);
		getFiltro().setCodigoSolicitacao(null);
		return super.reiniciaConsulta();
	}


	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		getFiltro().setFilial(getAcessoService().getFilial());
	}
	
	
	/**
	 * Any exception, including one from the superclass query, is reported through the message
	 * service and not rethrown. Returning null keeps the user on the same page.
	 */
	@Override
	public String executaConsulta() {
		try {
			getFiltro().setFilial(getAcessoService().getFilial());
			super.executaConsulta();
			// Zero codes are cleared only after the query has run, so this affects the filter left
			// on screen and the next query.
			verificaCampos();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	
	/**
	 * Turns a code of 0 into null, so the field shows as empty and the enable rules below see no
	 * code.
	 */
	private void verificaCampos() {
		if(getFiltro().getCodigoPedido() != null && getFiltro().getCodigoPedido() == 0) {
			getFiltro().setCodigoPedido(null);
		}
		if(getFiltro().getCodigoSolicitacao() != null && getFiltro().getCodigoSolicitacao() == 0) {
			getFiltro().setCodigoSolicitacao(null);
		}
	}

	
	/**
	 * Example: pedido 15 gives true, and pedido 0 with solicitação 0 gives false.
	 */
	public Boolean getDadosEnabled() {
		if (NullUtil.integerNotNull(getFiltro().getCodigoPedido()) <= 0 &&
			NullUtil.integerNotNull(getFiltro().getCodigoSolicitacao()) <= 0){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Worked cases: with both codes at 0 the order field stays enabled; with pedido 0 and
	 * solicitação 7 it is locked; with pedido 15 it is enabled; with pedido -1 it is locked.
	 */
	public Boolean getDadosEnabledPedido() {
		if (NullUtil.integerNotNull(getFiltro().getCodigoPedido()) <= 0 
			&& (NullUtil.integerNotNull(getFiltro().getCodigoPedido()) != 0 ||
				NullUtil.integerNotNull(getFiltro().getCodigoSolicitacao()) != 0)){
			return false;
		}
		return true;
	}
	
	/**
	 * Mirror of getDadosEnabledPedido. For example, solicitação 0 with pedido 15 locks the request
	 * field, and both at 0 leave it enabled.
	 */
	public Boolean getDadosEnabledSolicitacao() {
		if (NullUtil.integerNotNull(getFiltro().getCodigoSolicitacao()) <= 0 
			&& (NullUtil.integerNotNull(getFiltro().getCodigoPedido()) != 0 ||
				NullUtil.integerNotNull(getFiltro().getCodigoSolicitacao()) != 0)){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Refuses to print when the last query returned no rows. The results are copied into a new
	 * list, so the report filter does not share the bean's own list. Every error, including the
	 * empty-result one, goes to the message service.
	 */
	public void imprimirRelatorio() {
		try {
			if(getDadosConsulta() == null || getDadosConsulta().size() <= 0) {
				throw new ValidationException("Não há dados consultados a serem impressos. Efetue uma consulta válida e tente novamente.");
			}
			RelatorioReservaEstoqueFilter relatorioFiltro = new RelatorioReservaEstoqueFilter();
			relatorioFiltro.setDadosRelatorio(new ArrayList<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>>(getDadosConsulta()));
			relatorioFiltro.setFilial(getAcessoService().getFilial());
			getRelatorioReservaEstoqueBean().setFiltro(relatorioFiltro);
			getRelatorioReservaEstoqueBean().baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	
	/**
	 * Like the other collaborator getters here, this throws when the dependency was not injected,
	 * so a missing setting shows up on first use and not as a null later.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public OrigemReservaEstoquePopupHelper getPopupOrigemReservaEstoqueHelper() {
		if (popupOrigemReservaEstoqueHelper == null) {
			throw new ConfigurationException("PopUp de origem da reserva não informado.");
		}
		return popupOrigemReservaEstoqueHelper;
	}

	public void setPopupOrigemReservaEstoqueHelper(OrigemReservaEstoquePopupHelper popupOrigemReservaEstoqueHelper) {
		this.popupOrigemReservaEstoqueHelper = popupOrigemReservaEstoqueHelper;
	}


	public ReservaEstoqueRelacionadaPopupHelper getPopupReservasRelacionadasHelper() {
		if (popupReservasRelacionadasHelper == null) {
			throw new ConfigurationException("PopUp de reserva relacionada não informado.");
		}
		return popupReservasRelacionadasHelper;
	}


	public void setPopupReservasRelacionadasHelper(ReservaEstoqueRelacionadaPopupHelper popupReservasRelacionadasHelper) {
		this.popupReservasRelacionadasHelper = popupReservasRelacionadasHelper;
	}


	public void setRelatorioReservaEstoqueBean(DialogoImpressaoBean<RelatorioReservaEstoqueFilter> relatorioReservaEstoqueBean) {
		this.relatorioReservaEstoqueBean = relatorioReservaEstoqueBean;
	}


	/**
	 * A missing print bean raises ValidationException, which imprimirRelatorio catches and reports
	 * to the user.
	 */
	public DialogoImpressaoBean<RelatorioReservaEstoqueFilter> getRelatorioReservaEstoqueBean() {
		if(relatorioReservaEstoqueBean == null) {
			throw new ValidationException("DialogoImpressaoBean não informato.");
		}
		return relatorioReservaEstoqueBean;
	}

}
