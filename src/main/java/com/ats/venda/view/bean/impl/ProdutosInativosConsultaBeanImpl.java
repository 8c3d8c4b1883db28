/*
 * Backs a search-and-print screen for inactive products. It validates the filter's date ranges,
 * fills filter defaults, runs the inherited query, and sends the fetched rows to a print dialog.
 * The helper methods at the end look at one persistent record (order, fiscal coupon or electronic
 * coupon) and return the flags and values the view shows for it. Every internal read goes through
 * getFiltro, which fills missing branch, flag and stock options, so the other methods never see
 * those fields null.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.impl.ComplementoProdutoBOImpl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

import java.util.Date;
import java.util.List;

public class ProdutosInativosConsultaBeanImpl<Pojo extends ProdutosInativosConsulta, Filtro extends ProdutosInativosFilter>
		extends  GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -2050258887040280730L;

	private AcessoService<Permissao> acessoServ;
	private ComplementoProdutoBOImpl<ComplementoProduto> complementoProdutoBO;
	private PedidoBO<Pedido> pedidoBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	/**
	 * Print dialog that imprimir configures with a format and a filter carrying the fetched rows;
	 * it is used without a null check.
	 */
	private DialogoImpressaoBean<ProdutosInativosFilter> relatorioProdutosInativosBean;
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// The checks read getFiltro() rather than the filtro argument, and each one passes the
		// negation of validaPeriodo. For example, a "not moved" period with only a start date
		// fails rule 3 and triggers the "data final" message. Only the "registered" period is
		// checked for order; rules 2 to 4 apply to the "not moved" period alone.
		ValidationDSL validation = new ValidationDSL()
				.falso("A data inicial de não movimentados não pode ser maior que a data final.",
						!validaPeriodo(getFiltro().getNaoMovimentado(), 1))
				.falso("A data inicial de cadastrados não pode ser maior que a data final.", 
						!validaPeriodo(getFiltro().getCadastrado(), 1))
				.falso("A data inicial precisa ser preenchida.",
						!validaPeriodo(getFiltro().getNaoMovimentado(), 2))
				.falso("A data final precisa ser preenchida.",
						!validaPeriodo(getFiltro().getNaoMovimentado(), 3))
				.falso("O campo \"Não movimentados entre:\" deve ser obrigatoriamente preenchido.",
						!validaPeriodo(getFiltro().getNaoMovimentado(), 4));
		// The messages gathered here are handed to the superclass together with the original
		// filter argument.
		super.validaFiltros(filtro, validation.getMensagens());
	}
	
	/**
	 * The number selects one rule: 1 means the start is not after the end, 2 means no end without
	 * a start, 3 means no start without an end, and 4 means at least one date is set. It returns
	 * true for a null period or any other number; a null numero throws NullPointerException when
	 * the switch unboxes it.
	 */
	@SuppressWarnings("incomplete-switch")
	public boolean validaPeriodo(Periodo periodo, Integer numero){
		if(periodo != null){
			switch (numero) {
			case 1:
				if(periodo.getDataFinal() != null && periodo.getDataInicio() != null){ 
					// before is strict, so a period whose start and end are the same date passes
					// rule 1.
					if(periodo.getDataFinal().before(periodo.getDataInicio())) return false;
				}
				break;
			case 2:
				if(periodo.getDataInicio() == null && periodo.getDataFinal() != null) return false;
				break;
			case 3:
				if(periodo.getDataInicio() != null && periodo.getDataFinal() == null) return false;
				break;
			case 4:
				if(periodo.getDataInicio() == null && periodo.getDataFinal() == null) return false;
				break;
			}
		}
		return true;
	}

	/**
	 * Each default is written only when the field is null, so the user's choices survive repeated
	 * reads. Branch defaulting calls getFilial on acessoServ, which must have been injected.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();
		if(filtro.getFiliais() == null)
			filtro.setFiliais(new Filial[]{getAcessoServ().getFilial()});
		if(filtro.getAtivo() == null)
			filtro.setAtivo(SimNaoAmbos.AMBOS);
		if(filtro.getBloqueado() == null)
			filtro.setBloqueado(SimNaoAmbos.AMBOS);
		if(filtro.getApenasMovimentosVendas() == null)
			filtro.setApenasMovimentosVendas(true);
		if(filtro.getApenasProdutosComEstoque() == null)
			filtro.setApenasProdutosComEstoque(true);
		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	@Override
	public String reiniciaConsulta() {
		// The period objects themselves must be non-null, because only their dates are set here.
		// "Registered" defaults to a fixed start date through today, and "not moved" defaults to
		// the start of the current month through today.
		if (PeriodoUtil.isEmpty(getFiltro().getCadastrado())) {
			Date dtInicio = DateUtil.stringParaData("01/01/2010");
			getFiltro().getCadastrado().setDataInicio(dtInicio);
			getFiltro().getCadastrado().setDataFinal(DateUtil.getDataAtual());
		}
		if (PeriodoUtil.isEmpty(getFiltro().getNaoMovimentado())) {
			getFiltro().getNaoMovimentado().setDataInicio(DateUtil.getInicioMes());
			getFiltro().getNaoMovimentado().setDataFinal(DateUtil.getDataAtual());
		}
		// Unlike the period defaults, these lines overwrite the user's choices unconditionally.
		// apenasMovimentosVendas is not reset here and only gets its default of true in getFiltro.
		getFiltro().setFiliais(new Filial[]{getAcessoServ().getFilial()});
		getFiltro().setAtivo(SimNaoAmbos.AMBOS);
		getFiltro().setBloqueado(SimNaoAmbos.AMBOS);
		getFiltro().setApenasProdutosComEstoque(true);
		return super.reiniciaConsulta();
	}

	@Override // Executa a consulta.
	public String executaConsulta() {
		try {
			super.executaConsulta();
			// The empty-result notice appears only when a query actually ran. Exceptions are
			// reported through the message service rather than rethrown, and the method always
			// returns "".
			if (getConsultou() && getDadosPesquisa().size() == 0)
				getMsgService().info("Não há resultados para os filtros informados.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return "";
	}

	
	//--------------------------------------------------------------------------------------------
	// Getters and setters.
	//--------------------------------------------------------------------------------------------
	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
	public DialogoImpressaoBean<ProdutosInativosFilter> getRelatorioProdutosInativosBean() {
		return relatorioProdutosInativosBean;
	}
	public void setRelatorioProdutosInativosBean(DialogoImpressaoBean<ProdutosInativosFilter> relatorioProdutosInativosBean) {
		this.relatorioProdutosInativosBean = relatorioProdutosInativosBean;
	}
	public ComplementoProdutoBOImpl<ComplementoProduto> getComplementoProdutoBO() {
		return complementoProdutoBO;
	}
	public void setComplementoProdutoBO(ComplementoProdutoBOImpl<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}
	public PedidoBO<Pedido> getPedidoBO() {
		return pedidoBO;
	}
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		return documentoSaidaBO;
	}
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
	
	/**
	 * word maps to the "RTF" format code.
	 */
	public void pdf() {
		imprimir("PDF");
	}
	public void word() {
		imprimir("RTF");
	}
	public void excel() {
		imprimir("XLS");
	}
	public void imprimir(String formato) {
		try {
			if (!getConsultou() || getDadosPesquisa() == null || getDadosPesquisa().size() <= 0)
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			// The report filter is a new instance carrying only the rows already fetched; none of
			// the screen filter's fields are copied into it.
			ProdutosInativosFilter relatorioFiltro = new ProdutosInativosFilter();
			relatorioFiltro.setDados(getDadosPesquisa());
			relatorioProdutosInativosBean.setFormato(formato);
			relatorioProdutosInativosBean.setFiltro(relatorioFiltro);
			relatorioProdutosInativosBean.baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	/**
	 * True only for an order with no DAV number whose invoiced flag is set.
	 */
	public boolean isPedido(Persistent pojo) {
		if(pojo instanceof Pedido){
			if(NullUtil.isEmpty(((Pedido)pojo).getNumeroDAV()) && NullUtil.booleanNotNull(((Pedido)pojo).getFaturado()))
				return true;
		}
		return false;
	}
	/**
	 * Electronic coupons are ruled out first, so they never count here even if they are also
	 * CupomFiscal instances. A plain coupon counts only when it is not flagged as cancelled.
	 */
	public boolean isECF(Persistent pojo) {
		if(isCFe(pojo)){
			return false;
		} else if(pojo instanceof CupomFiscal){
			if(!NullUtil.booleanNotNull(((CupomFiscal)pojo).getCancelado()))
			return true;
		}
		return false;
	}
	/**
	 * Each call runs a lookup through pedidoBO. It returns true as soon as one closed note has an
	 * electronic invoice whose status is present and whose internal status is AUTORIZADA or
	 * PROCESSADA.
	 */
	public boolean isNota(Persistent pojo) {
		if(pojo instanceof Pedido){
			List<DocumentoSaida> lista = getPedidoBO().listaNotasFechadas((Pedido)pojo);
			for(DocumentoSaida doc: NullUtil.listNotNull(lista)){
				if(doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getStatus() != null){
					if(doc.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.AUTORIZADA || doc.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.PROCESSADA)
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns null for anything that is not an order, so the view can tell the two cases apart.
	 */
	public Long idPedido(Persistent pojo) {
		if(pojo instanceof Pedido){
			return NullUtil.longNotNull(pojo.getId());
		}
		return null;
	}
	public Long idNota(Persistent pojo) {
		if(pojo instanceof Pedido){
			// Uses the order's non-cancelled output document from documentoSaidaBO and
			// dereferences it directly.
			DocumentoSaida saida = getDocumentoSaidaBO().notasPedidoNaoCanceladas((Pedido)pojo);
			return NullUtil.longNotNull(saida.getId());
		}
		return null;
	}
	/**
	 * Electronic coupons and non-coupon records give null; plain coupons give their COO.
	 */
	public Integer valorCOO(Persistent pojo) {
		if(isCFe(pojo)){
			return null;
		} 
		else if(pojo instanceof CupomFiscal){
			return NullUtil.integerNotNull(((CupomFiscal)pojo).getCoo());
		}
		return null;
	}
	/**
	 * Returns the string "0" whenever there is no DAV number to show, including for electronic
	 * coupons and non-coupons.
	 */
	public String valorDAV(Persistent pojo) {
		if(isCFe(pojo)){
			return "0";
		} 
		else if(pojo instanceof CupomFiscal){
			if(!NullUtil.isEmpty(((CupomFiscal)pojo).getNumeroDAV()))
				return NullUtil.stringNotNull(NullUtil.stringNotNull(((CupomFiscal)pojo).getNumeroDAV()));
		}
		return "0";
	}
	public String valorPreVenda(Persistent pojo) {
		if(isCFe(pojo)){
			return "0";
		} 
		else if(pojo instanceof CupomFiscal){
			if(!NullUtil.isEmpty(((CupomFiscal)pojo).getNumeroPreVenda()))
				return NullUtil.stringNotNull(((CupomFiscal)pojo).getNumeroPreVenda());
		}
		return "0";
	}
	/**
	 * Returns the id of the coupon's printer, so a plain coupon must have its printer set.
	 */
	public Long impressora(Persistent pojo) {
		if(isCFe(pojo)){
			return null;
		} else if(pojo instanceof CupomFiscal){
			return NullUtil.longNotNull(((CupomFiscal)pojo).getImpressora().getId());
		}
		return null;
	}
	/**
	 * The coupon helpers above test this first so that electronic coupons take their own branch.
	 */
	public boolean isCFe(Persistent pojo) {
		if(pojo instanceof CupomFiscalEletronico)
			return true;
		return false;
	}
	
}
