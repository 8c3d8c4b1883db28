/*
 * Business rules of the sales orders on top of those of every order document. A new order gets
 * the filial, date and type of the point of sale, the default sale operation, the walk-in customer
 * or the seller of the user when the order settings say so, and the default price table of the
 * filial. Saving an order drops the null values, ties the items to it, numbers them, recomputes
 * the totals, deletes the rows of the items taken out and records who included or changed it; a
 * billed order takes the cash desk open for the user in the filial, whose closing lists it; the
 * profitability computed for it (at the sale's release) is saved with it. Deleting an order already
 * exported to the PDV as a DAV only marks it excluded, so the PDV can learn of it; other orders are
 * deleted together with their profitability. An order becomes a DAV (or a pre-sale) when it takes
 * the DAV number, which is its type followed by its code in six digits; the ECF import marks it as
 * imported. The lookups and reports go to the
 * PedidoDAO configured as the BO's DAO. Collaborators are read through getters that throw
 * ConfigurationException when they were never set.
 */
package com.ats.venda.model.bo.impl;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConfigCodigoBarras;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.dao.PedidoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.faturamento.RentabilidadeService;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.util.PedidoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PedidoBOImpl<Pojo extends Pedido> extends DoctoPedidoDevolucaoBOImpl<Pojo> implements PedidoBO<Pojo> {

	private static final long serialVersionUID = 6304412930718247163L;

	private ParametroNFe parametroNFe;
	private ParametroNFSe parametroNFSe;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private PessoaBO<Pessoa> pessoaBO;
	private RentabilidadeService rentabilidadeService;
	private PedidoItemValidationService<PedidoItem> pedidoItemValidationService;
	private AberturaCaixaUtilBasicoService aberturaCaixaUtilService;
	/** Services that bill the payments of a billed order, by kind of payment (none for the BO of returns). */
	private ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> faturamentoServiceFactory;

	@SuppressWarnings("unchecked")
	protected PedidoDAO<Pojo> getPedidoDAO() {
		return (PedidoDAO<Pojo>) getDao();
	}

	/**
	 * @return uma instância nova do pedido deste BO
	 */
	@SuppressWarnings("unchecked")
	protected Pojo novoPedido() {
		return (Pojo) new Pedido();
	}

	/* ------------------------------------------------------------------ gravação */

	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (pojo.getItens() == null) {
			pojo.setItens(new HashSet<PedidoItem>());
		}
		if (pojo.getExcluido() == null) {
			pojo.setExcluido(false);
		}
		eliminaNulos(pojo);
		int sequencia = 0;
		for (PedidoItem item : pojo.<PedidoItem> getItens()) {
			sequencia = Math.max(sequencia, NullUtil.integerNotNull(item.getSequencia()));
		}
		for (PedidoItem item : pojo.<PedidoItem> getItens()) {
			item.setPedido(pojo);
			if (item.getSequencia() == null) {
				item.setSequencia(++sequencia);
			}
			if (item.getDataHoraInclusao() == null) {
				item.setDataHoraInclusao(new Date());
			}
		}
		// The payments belong to the order's closing, which owns them (FormaPagamentoPedido.encerramento).
		if (pojo.getEncerramento() != null) {
			for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(pojo.getEncerramento().getFormasPagamento())) {
				forma.setEncerramento(pojo.getEncerramento());
			}
		}
		recalculaTotais(pojo);
		// The lines carry their quantity and price in the stock unit and their total with the header's discount
		// and surcharge spread over them, which the sales queries read.
		for (PedidoItem item : pojo.<PedidoItem> getItens()) {
			if (item.getItem() != null) {
				// the line's item as this request reads it (the page's line holds it from an earlier request)
				item.setItem(getItemBO().buscaPeloId(item.getItem().getId()));
				QuantidadeConvertidaUnidade convertida = getPedidoItemValidationService().getQuantConvertidaUnidade(item);
				item.setPrecoConvertido(convertida.getValorUnit().doubleValue());
				item.setQuantidadeConvertida(convertida.getQuantidade().doubleValue());
			}
		}
		getPedidoItemValidationService().rateia(pojo, pojo.<PedidoItem> getItens());
		// A service order billed as an order is no longer open (as OrdemServicoBOImpl.situacao has it).
		Object real = PersistentUtil.deproxy(pojo, Object.class);
		if (real instanceof OrdemServico && NullUtil.booleanNotNull(pojo.getFaturado())) {
			((OrdemServico) real).setStatus(StatusOrdemSevico.FATURADA);
		}
		if (pojo.getId() != null) {
			getPedidoDAO().apagaDetalhesExcluidos(pojo, "pedido", PedidoItem.class, pojo.<PedidoItem> getItens());
		}
		// billed by the user whose open cash desk the sale checked (PedidoCadastroFacade.validaUsoControleCaixa)
		if (NullUtil.booleanNotNull(pojo.getFaturado()) && pojo.getAberturaCaixaId() == null) {
			pojo.setAberturaCaixaId(getAberturaCaixaUtilService().buscaIdCaixaAberto());
		}
		logaAcaoPedido(pojo, pojo.getId() == null ? AcaoPedido.INCLUSAO : AcaoPedido.ALTERACAO);
		super.preparaGravacao(pojo);
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		gravaRentabilidade(pojo);
		faturaPagamentos(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		gravaRentabilidade(pojo);
		faturaPagamentos(pojo);
	}

	/**
	 * Os pagamentos do pedido faturado geram o que o seu tipo gera no faturamento (a troca, a
	 * entrada no estoque dos itens trocados), pelo serviço do tipo de cada um.
	 */
	private void faturaPagamentos(Pojo pojo) {
		if (faturamentoServiceFactory == null || !NullUtil.booleanNotNull(pojo.getFaturado()) || pojo.getEncerramento() == null) {
			return;
		}
		// The services reach the order through its closing (the inverse side of the order's closing).
		Encerramento encerramento = PersistentUtil.deproxy(pojo.getEncerramento(), Encerramento.class);
		if (encerramento instanceof EncerramentoPedido) {
			((EncerramentoPedido) encerramento).setDocumento(pojo);
		}
		for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(pojo.getEncerramento().getFormasPagamento())) {
			FaturamentoPagamentoPedidoService<FormaPagamentoPedido> servico = faturamentoServiceFactory.getResponsavel(forma);
			if (servico != null) {
				servico.fatura(forma);
			}
		}
	}

	/**
	 * A rentabilidade calculada para o pedido (na liberação da venda) é gravada com ele.
	 */
	private void gravaRentabilidade(Pojo pojo) {
		if (pojo.getRentabilidadeVenda() != null && pojo.getRentabilidadeVenda().getId() == null) {
			getRentabilidadeService().gravaRentabilidade(pojo);
		}
	}

	/**
	 * O DAV ou a pré-venda já exportados ao ECF ficam marcados como excluídos (o ECF precisa
	 * saber deles); os outros pedidos são excluídos com a sua rentabilidade.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		if (PedidoUtil.isExportacaoECF(pojo)) {
			pojo.setExcluido(true);
			logaAcaoPedido(pojo, AcaoPedido.EXCLUSAO);
			getDao().altera(pojo);
			return true;
		}
		return super.exclui(pojo);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		super.preparaExclusao(pojo);
		if (pojo.getRentabilidadeVenda() != null) {
			getRentabilidadeService().deletaRentabilidadeItemPedido(pojo);
		}
	}

	/**
	 * Grava o pedido sem as validações e o processamento da alteração normal.
	 */
	@Override
	public void alteracaoDireta(Pojo pedido) {
		getDao().altera(pedido);
	}

	/**
	 * Volta o pedido ao estado de não faturado.
	 */
	@Override
	public void refazFaturamento(Pojo pedido) {
		pedido.setFaturado(false);
		getDao().altera(pedido);
	}

	@Override
	public Pojo buscaPedido(Pojo pedido) {
		return busca(pedido);
	}

	/**
	 * Carrega o que a tela do pedido mostra: itens, pagamentos, vendedores adicionais e liberações,
	 * e as ações dos usuários, às quais a gravação numa requisição seguinte acrescenta a sua.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pedido) {
		super.inicializaParaExibicao(pedido);
		inicializaItens(pedido);
		PersistentUtil.inicializa(pedido.getPessoa());
		PersistentUtil.inicializa(pedido.getVendedor());
		PersistentUtil.inicializa(pedido.getVendedoresAdicionais());
		PersistentUtil.inicializa(pedido.getAcoesUsuarios());
		if (pedido.getEncerramento() != null) {
			PersistentUtil.inicializa(pedido.getEncerramento());
			PersistentUtil.inicializa(pedido.getEncerramento().getFormasPagamento());
		}
		PersistentUtil.inicializa(pedido.getLiberacao());
		PersistentUtil.inicializa(pedido.getLiberacaoDesconto());
		PersistentUtil.inicializa(pedido.getLiberacaoPagChequeReceber());
		PersistentUtil.inicializa(pedido.getLiberacaoParcelas());
		PersistentUtil.inicializa(pedido.getLiberacaoRentabilidade());
	}

	/* ------------------------------------------------------------------ criação */

	/**
	 * Um pedido novo, ainda não gravado, com os valores padrão do ponto de venda.
	 */
	@Override
	public Pojo criaPedido() {
		Pojo pedido = novoPedido();
		Filial filial = getAcessoService().getFilial();
		pedido.setFilial(filial);
		pedido.setDataPedido(getAcessoService().getDataAcesso() == null ? new Date() : getAcessoService().getDataAcesso());
		pedido.setTipoPedido(getTipoPedido());
		pedido.setFaturado(false);
		pedido.setConcluido(false);
		pedido.setExcluido(false);
		pedido.setItens(new HashSet<PedidoItem>());
		pedido.setOperacao(getPedidoConfiguration().getGeral().getOperacaoVenda());
		if (!NullUtil.booleanNotNull(getPedidoConfiguration().getVendedorCliente().getInformaCliente())
				|| NullUtil.booleanNotNull(getPedidoConfiguration().getVendedorCliente().getDefaultAvulso())) {
			pedido.setPessoa(getPedidoConfiguration().getVendedorCliente().getClienteAvulso());
		}
		Usuario usuario = getAcessoService().getUsuario();
		if (NuncaSempreOpcionalUsuario.USUARIO.equals(getPedidoConfiguration().getVendedorCliente().getPedirVendedorAoEntrar()) && usuario != null) {
			pedido.setVendedor(usuario.getVendedor());
		}
		TabelaPrecoParamPDV tabela = getPedidoConfiguration().getGeral().getTabPrecoParamPDV();
		if (TabelaPrecoParamPDV.TABELAPADRAO.equals(tabela) || TabelaPrecoParamPDV.NAOUTILIZAR.equals(tabela)) {
			pedido.setTabelaPreco(getTabelaPrecoBO().retornaTabelaPrecoPadrao(filial));
		}
		return pedido;
	}

	/**
	 * Torna o pedido um DAV, dando a ele o número do DAV quando ainda não o tem.
	 */
	@Override
	public Pojo criaDAV(Pojo pedido) {
		if (pedido != null && NullUtil.isEmpty(pedido.getNumeroDAV()) && pedido.getCodigoPedido() != null) {
			pedido.setNumeroDAV(PedidoUtil.codificaNumeroDAV(pedido));
		}
		return pedido;
	}

	/**
	 * Grava um pedido novo como pré-venda, numerada como os DAVs.
	 */
	@Override
	public Pojo criaPreVenda() {
		Pojo pedido = criaPedido();
		inclui(pedido);
		pedido.setNumeroPreVenda(PedidoUtil.codificaNumeroDAV(pedido));
		getDao().altera(pedido);
		return pedido;
	}

	/* ------------------------------------------------------------------ DAV e pré-venda no ECF */

	@Override
	public Collection<Pojo> buscaDAV(DAVPedidoFilter filtro) {
		return getPedidoDAO().listaDAV(filtro);
	}

	@Override
	public Collection<Pojo> buscaDAV(ArquivoDAVFilter filtro) {
		return getPedidoDAO().listaDAV(filtro);
	}

	@Override
	public void registraImportacaoDAV(String numeroDAV, int codigoCaixa, TipoCupom tipoCupom) {
		registraImportacao(getPedidoDAO().buscaDAV(numeroDAV), "DAV " + numeroDAV, true);
	}

	@Override
	public void registraImportacaoDAV(String serieNota, String numeroDAV, int codigoCaixa, TipoCupom tipoCupom) {
		registraImportacaoDAV(numeroDAV, codigoCaixa, tipoCupom);
	}

	@Override
	public void cancelaDAV(String numeroDAV) {
		registraImportacao(getPedidoDAO().buscaDAV(numeroDAV), "DAV " + numeroDAV, false);
	}

	@Override
	public Collection<Pojo> buscaPreVenda(PreVendaPedidoFilter filtro) {
		return getPedidoDAO().listaPreVenda(filtro);
	}

	@Override
	public void registraImportacaoPreVenda(String numeroPreVenda, int codigoCaixa, TipoCupom tipoCupom) {
		registraImportacao(getPedidoDAO().buscaPreVenda(numeroPreVenda), "Pré-venda " + numeroPreVenda, true);
	}

	@Override
	public void cancelaPreVenda(String numeroPreVenda) {
		registraImportacao(getPedidoDAO().buscaPreVenda(numeroPreVenda), "Pré-venda " + numeroPreVenda, false);
	}

	private void registraImportacao(Pojo pedido, String descricao, boolean importado) {
		new ValidationDSL().verdadeiro(descricao + " não encontrado.", pedido != null).valida();
		pedido.setImportadoPeloEcf(importado);
		if (!importado) {
			pedido.setCooECFImportado(null);
		}
		getDao().altera(pedido);
	}

	@Override
	public Pojo buscaDAV(Integer numeroPedido, String codigoFilial, Boolean cancelado) {
		return getPedidoDAO().buscaDAV(numeroPedido, codigoFilial, cancelado);
	}

	@Override
	public Pojo buscaDAV(Integer numero, String codigoFilial) {
		return getPedidoDAO().buscaDAV(numero, codigoFilial);
	}

	@Override
	public Pojo buscaPedidoCodFilial(Integer numPedido, String codFilial) {
		return getPedidoDAO().buscaPedido(numPedido, codFilial);
	}

	@Override
	public List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dtInicio, Date dtFim, String codigoCliente, String codigoFilial) {
		return getPedidoDAO().buscaDavsImportacaoECF(dtInicio, dtFim, codigoCliente, codigoFilial);
	}

	@Override
	public List<Pojo> buscaDavsArquivoFiscal(Date dtInicio, Date dtFim, String filial) {
		return getPedidoDAO().buscaDavsArquivoFiscal(dtInicio, dtFim, filial);
	}

	/**
	 * Os códigos são o do cliente e o da filial, como na busca dos DAVs a importar.
	 */
	@Override
	public List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> idsExportados, Date dtInicio, Date dtFim, String codigoCliente, String codigoFilial) {
		Pessoa pessoa = NullUtil.isEmpty(codigoCliente) ? null : getPessoaBO().buscaPeloCodigo(codigoCliente);
		Filial filial = NullUtil.isEmpty(codigoFilial) ? null : getFilialBO().buscaPorCodigoFilial(codigoFilial);
		return getPedidoDAO().buscaDavsExcluidosManualmente(idsExportados, dtInicio, dtFim, pessoa, filial);
	}

	@Override
	public List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido) {
		return getPedidoDAO().buscaItensExcluidosManualmente(pedido);
	}

	@Override
	public Long buscaCodPedido(String numeroDAV) {
		return getPedidoDAO().buscaCodPedido(numeroDAV);
	}

	@Override
	public List<LogDavPedidoItem> buscaLogDav(Date data) {
		return getPedidoDAO().buscaLogDav(data);
	}

	@Override
	public List<LogDavPedidoItem> buscaLogDavPeloIds(Long[] ids) {
		return getPedidoDAO().buscaLogDavPeloIds(ids);
	}

	@Override
	public void removeRegistroItem(LogDavPedidoItemAuxiliar recuperaItem, Pojo pedido, List<LogDavPedidoItemAuxiliar> listaItens) {
		getPedidoDAO().removeRegistroItem(recuperaItem, pedido, listaItens);
	}

	@Override
	public Liberacao buscaLiberacaoPorLink(String link) {
		return getPedidoDAO().buscaLiberacaoPorLink(link);
	}

	@Override
	public Integer quantidadeASincronizarLogDavECF(Date dtInicial) {
		return getPedidoDAO().quantidadeASincronizarLogDavECF(dtInicial);
	}

	/* ------------------------------------------------------------------ alteração e impressão */

	/**
	 * Carrega os itens e guarda quantos o pedido tinha ao ser aberto para alteração.
	 */
	@Override
	public void preparaParaAlteracao(Pojo pedido) {
		if (pedido.getId() != null) {
			inicializaItens(pedido);
		}
		pedido.setQuantidadeItensAnterior(NullUtil.collectionNotNull(pedido.<PedidoItem> getItens()).size());
	}

	/**
	 * Um pedido excluído, um já importado pelo ECF como cupom ou um com nota fechada e autorizada
	 * não pode mais ser alterado.
	 */
	@Override
	public void validaPermissaoAlteracao(Pojo pedido) {
		new ValidationDSL()
				.falso("Este pedido foi excluído e não pode ser alterado.", NullUtil.booleanNotNull(pedido.getExcluido()))
				.falso("Este pedido já foi importado pelo ECF e não pode ser alterado.",
						NullUtil.booleanNotNull(pedido.getImportadoPeloEcf()) && NullUtil.integerNotNull(pedido.getCooECFImportado()) > 0)
				.falso("Este pedido possui nota fiscal emitida e não pode ser alterado.",
						pedido.getId() != null && !isNotaEditavel(listaNotasFechadas(pedido)))
				.valida();
	}

	/**
	 * Só se imprime um pedido gravado e não excluído.
	 */
	@Override
	public void validaPermissaoImpressao(Long idPedido) {
		Pojo pedido = idPedido == null ? null : buscaPeloId(idPedido);
		new ValidationDSL()
				.verdadeiro("Pedido não encontrado.", pedido != null)
				.valida()
				.falso("Este pedido foi excluído e não pode ser impresso.", NullUtil.booleanNotNull(pedido.getExcluido()))
				.valida();
	}

	/**
	 * A ordem de serviço impressa fica marcada como impressa; os outros pedidos não guardam a
	 * impressão.
	 */
	@Override
	public void registraImpressao(Long idPedido) {
		Pojo pedido = idPedido == null ? null : getDao().buscaPelaChave(idPedido);
		Object real = PersistentUtil.deproxy(pedido, Object.class);
		if (real instanceof OrdemServico && !NullUtil.booleanNotNull(((OrdemServico) real).getImpresso())) {
			((OrdemServico) real).setImpresso(true);
			getDao().altera(pedido);
		}
	}

	/**
	 * O pedido precisa de cliente e de itens, não pode estar excluído nem ter nota fechada ainda
	 * autorizada (salvo na reimpressão), e a operação precisa estar informada.
	 */
	@Override
	public void validaPedidoPodeEmitirNota(Pojo pedido, MensagensConfirmacao mensagensRetorno, Boolean reimpressao) {
		boolean possuiItens = false;
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			possuiItens |= !NullUtil.booleanNotNull(item.getCancelado());
		}
		new ValidationDSL()
				.naoNulo("Cliente", pedido.getPessoa())
				.naoNulo("Operação", pedido.getOperacao())
				.verdadeiro("O pedido não possui itens para a emissão da nota.", possuiItens)
				.falso("Este pedido foi excluído e não pode emitir nota.", NullUtil.booleanNotNull(pedido.getExcluido()))
				.falso("Este pedido já possui nota fiscal emitida.",
						!NullUtil.booleanNotNull(reimpressao) && pedido.getId() != null && !isNotaEditavel(listaNotasFechadas(pedido)))
				.valida();
	}

	/**
	 * Antes de pedir uma liberação, o pedido precisa de cliente, vendedor e itens e passar nas
	 * regras de gravação.
	 */
	@Override
	public void validaPedidoParaLiberacao(Pojo pedido) {
		new ValidationDSL()
				.naoNulo("Cliente", pedido.getPessoa())
				.naoNulo("Vendedor", pedido.getVendedor())
				.falso("O pedido não possui itens.", NullUtil.isEmpty(pedido.<PedidoItem> getItens()))
				.valida();
		valida(pedido);
	}

	/**
	 * Grava o pedido de devolução ao estoque.
	 */
	@Override
	public void incluiPedidoDevolucao(Pojo pedido) {
		inclui(pedido);
	}

	@Override
	public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo pedido) {
		return getPedidoDAO().buscaFormasPagamentoPedidoDevolvido(pedido);
	}

	/* ------------------------------------------------------------------ dados do pedido */

	/**
	 * @return a data de entrega do primeiro item não cancelado que a tiver
	 */
	@Override
	public Date getDataEntregaCabecalho(Pojo pedido) {
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			if (!NullUtil.booleanNotNull(item.getCancelado()) && item.getDataEntrega() != null) {
				return item.getDataEntrega();
			}
		}
		return null;
	}

	/**
	 * A data de entrega do cabeçalho vale para todos os itens.
	 */
	@Override
	public void setDataEntregaCabecalho(Pojo pedido, Date dataEntrega) {
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
			item.setDataEntrega(dataEntrega);
		}
	}

	/**
	 * Liga o item ao preço do produto (na grade e unidade do item) na tabela, ou o desliga sem
	 * tabela.
	 */
	@Override
	public void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco) {
		if (tabelaPreco == null || pedidoItem.getItem() == null) {
			pedidoItem.setTabelaPrecoItem(null);
			return;
		}
		pedidoItem.setTabelaPrecoItem(getItemBO().getTabelaPreco(pedidoItem.getItem(), tabelaPreco, pedidoItem.getGrade(), pedidoItem.getUnidade()));
	}

	/**
	 * Como selecionaTabelaPreco, e o item passa a ter o preço da tabela.
	 */
	@Override
	public void selecionaTabelaPreco_v2(PedidoItem pedidoItem, TabelaPreco tabelaPreco) {
		selecionaTabelaPreco(pedidoItem, tabelaPreco);
		TabelaPrecoItem preco = pedidoItem.getTabelaPrecoItem();
		if (preco != null && preco.getPreco() != null) {
			pedidoItem.setPreco(preco.getPreco());
		}
	}

	@Override
	public ChaveValor<Item, RelacionamentoGrade> buscaCodigoBarras(final String barras) {
		return getItemBO().buscaPeloCodigoBarras(barras, new ConfigCodigoBarras() {

			@Override
			public boolean isAtivo() {
				return true;
			}

			@Override
			public TipoReferenciaItemEstoque getTipoReferencia() {
				TipoReferenciaItemEstoque tipo = getPedidoConfiguration().getProdutoEstoque().getTipoReferenciaCodigoBarras();
				return tipo == null ? TipoReferenciaItemEstoque.REFERENCIA_FABRICANTE : tipo;
			}

			@Override
			public TipoReferenciaGradeItemEstoque getTipoReferenciaGrade() {
				return getPedidoConfiguration().getProdutoEstoque().getTipoReferenciaGradeCodigoBarras();
			}

			@Override
			public int getTamanhoReferencia() {
				Integer tamanho = getPedidoConfiguration().getProdutoEstoque().getTamanhoReferenciaCodigoBarras();
				return NullUtil.integerNotNull(tamanho) > 0 ? tamanho : NullUtil.length(barras);
			}

			@Override
			public boolean isUtilizaGrade() {
				return NullUtil.booleanNotNull(getPedidoConfiguration().getProdutoEstoque().getUtilizaGradeInclusaoCodigoBarras());
			}

			@Override
			public int getInicioGrade() {
				return NullUtil.integerNotNull(getPedidoConfiguration().getProdutoEstoque().getInicioGradeCodigoBarras());
			}

			@Override
			public int getTamanhoGrade() {
				return NullUtil.integerNotNull(getPedidoConfiguration().getProdutoEstoque().getTamanhoGradeCodigoBarras());
			}
		});
	}

	/**
	 * @return as quantidades que os itens gravados do pedido reservam no estoque da filial, por
	 *         produto e grade
	 */
	@Override
	public Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pedido) {
		Map<ChaveProdutoGrade, Double> valores = new HashMap<ChaveProdutoGrade, Double>();
		if (pedido == null || pedido.getId() == null) {
			return valores;
		}
		Pojo gravado = getDao().buscaPelaChave(pedido.getId());
		if (gravado == null) {
			return valores;
		}
		for (PedidoItem item : NullUtil.collectionNotNull(gravado.<PedidoItem> getItens())) {
			if (reservaEstoqueLocal(item, gravado.getFilial())) {
				ChaveProdutoGrade chave = ChaveProdutoGrade.cria(item.getItem(), item.getGrade());
				valores.put(chave, NullUtil.doubleNotNull(valores.get(chave)) + quantidade(item));
			}
		}
		return valores;
	}

	/**
	 * @return a quantidade do produto e grade que os outros itens não cancelados do pedido tiram do
	 *         estoque da filial
	 */
	@Override
	public double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade, PedidoItem esteItem, Collection<? extends PedidoItem> outrosItens) {
		double total = 0;
		for (PedidoItem outro : NullUtil.collectionNotNull(outrosItens)) {
			if (outro == esteItem || (esteItem != null && esteItem.getId() != null && esteItem.getId().equals(outro.getId()))) {
				continue;
			}
			Filial filial = outro.getPedido() == null ? null : outro.getPedido().getFilial();
			if (reservaEstoqueLocal(outro, filial) && item != null && item.equals(outro.getItem())
					&& (grade == null ? outro.getGrade() == null : grade.equals(outro.getGrade()))) {
				total += quantidade(outro);
			}
		}
		return total;
	}

	private boolean reservaEstoqueLocal(PedidoItem item, Filial filial) {
		return item.getItem() != null && !NullUtil.booleanNotNull(item.getCancelado())
				&& (item.getFilialEstoque() == null || filial == null || item.getFilialEstoque().equals(filial));
	}

	private double quantidade(PedidoItem item) {
		return item.getQuantidadeConvertida() != null ? item.getQuantidadeConvertida() : NullUtil.doubleNotNull(item.getQuantidade());
	}

	/* ------------------------------------------------------------------ pagamentos e notas */

	/**
	 * @return se o pedido foi pago, em alguma parte, a receber
	 */
	@Override
	public boolean possuiPagamentoReceber(Pedido pedido) {
		if (pedido == null || pedido.getEncerramento() == null) {
			return false;
		}
		for (FormaPagamentoPedido forma : NullUtil.setNotNull(pedido.getEncerramento().getFormasPagamento())) {
			if (PersistentUtil.deproxy(forma, FormaPagamentoPedido.class) instanceof PagamentoPedidoReceber) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Pedido buscaPedidoComPagamentoReceber(String codigo) {
		Pedido pedido = buscaPedidoPeloCodigo(codigo);
		return possuiPagamentoReceber(pedido) ? pedido : null;
	}

	@Override
	public Pedido buscaPedidoPeloCodigo(String codigo) {
		if (NullUtil.isEmpty(codigo)) {
			return null;
		}
		DoctoPedidoDevolucao pedido = buscaPeloCodigo(Integer.valueOf(codigo.trim()));
		Object real = PersistentUtil.deproxy(pedido, Object.class);
		return real instanceof Pedido ? (Pedido) real : null;
	}

	@Override
	public Collection<Pojo> buscaPedidosComPagamentosReceber(String[] codigos) {
		Collection<Pojo> pedidos = new ArrayList<Pojo>();
		for (Pojo pedido : buscaPedidos(codigos)) {
			if (possuiPagamentoReceber(pedido)) {
				pedidos.add(pedido);
			}
		}
		return pedidos;
	}

	/**
	 * O cupom do ECF que fechou o pedido, pela filial, pelo COO importado e pelo número do DAV.
	 */
	@Override
	public CupomFiscal buscaCupomFiscalVinculaAoPedido(Pedido pedido) {
		if (pedido == null || pedido.getCooECFImportado() == null) {
			return null;
		}
		return getCupomFiscalBO().buscaCupomFiscal(pedido.getFilial(), pedido.getCooECFImportado(), PedidoUtil.codificaNumeroDAV(pedido));
	}

	@Override
	public CupomFiscal buscaCupomFiscalVinculaAoPedido(ConsultaFaturamentoPedidoAuxiliar obj) {
		if (obj == null || obj.getCooECFImportado() == null) {
			return null;
		}
		return getCupomFiscalBO().buscaCupomFiscal(obj.getFilialId(), obj.getCooECFImportado(), PedidoUtil.codificaNumeroDAV(obj));
	}

	/**
	 * Editável é a lista com alguma nota ainda pendente de emissão (criada ou rejeitada) ou, não
	 * havendo, sem nenhuma nota autorizada (uma nota manual conta como emitida).
	 */
	@Override
	public boolean isNotaEditavel(List<DocumentoSaida> notas) {
		boolean possuiAutorizada = false;
		for (DocumentoSaida nota : NullUtil.listNotNull(notas)) {
			if (nota.getNotaFiscalEletronica() != null) {
				StatusInternoNFe status = nota.getNotaFiscalEletronica().getStatusInterno();
				if (status == null || status.isEditavel()) {
					return true;
				}
				possuiAutorizada |= status == StatusInternoNFe.AUTORIZADA || status == StatusInternoNFe.PROCESSADA;
			} else if (!NullUtil.booleanNotNull(nota.getCancelada())) {
				possuiAutorizada = true;
			}
		}
		return !possuiAutorizada;
	}

	@Override
	public boolean isNotaEditavel(Pojo saida) {
		return isNotaEditavel(listaNotasFechadasOuEditaveis(saida));
	}

	@Override
	public Boolean getUtilizaNFE() {
		return NullUtil.booleanNotNull(getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()));
	}

	@Override
	public Boolean getUtilizaNFSE() {
		return NullUtil.booleanNotNull(getParametroNFSe().getUtilizaNFSe(getAcessoService().getFilial()));
	}

	@Override
	public Boolean isOS(Pojo docto) {
		return PersistentUtil.deproxy(docto, Object.class) instanceof OrdemServico;
	}

	/**
	 * @return os impostos retidos nas notas de serviço da ordem de serviço: ISS retido, PIS, COFINS
	 *         e CSLL retidos (também os de outras notas) e IRRF
	 */
	@Override
	public Double totalRetencaoImpostoOrdemServico(Pojo ordemServico) {
		BigDecimal total = BigDecimal.ZERO;
		for (DocumentoSaida nota : NullUtil.listNotNull(listaNotasFechadasOuEditaveis(ordemServico))) {
			ValorNF valor = nota.getValorNF();
			if (valor == null || NullUtil.booleanNotNull(nota.getCancelada())) {
				continue;
			}
			if (valor.getIss() != null && NullUtil.booleanNotNull(valor.getIss().getRetido())) {
				total = total.add(NullUtil.bigDecimalNotNull(valor.getIss().getValorRetido()));
			}
			if (valor.getPis() != null) {
				total = total.add(NullUtil.bigDecimalNotNull(valor.getPis().getValorRetido())).add(NullUtil.bigDecimalNotNull(valor.getPis().getValorRetidoOutrasNotas()));
			}
			if (valor.getCofins() != null) {
				total = total.add(NullUtil.bigDecimalNotNull(valor.getCofins().getValorRetido())).add(NullUtil.bigDecimalNotNull(valor.getCofins().getValorRetidoOutrasNotas()));
			}
			if (valor.getCsll() != null) {
				total = total.add(NullUtil.bigDecimalNotNull(valor.getCsll().getValorRetido())).add(NullUtil.bigDecimalNotNull(valor.getCsll().getValorRetidoOutrasNotas()));
			}
			if (valor.getIrrf() != null) {
				total = total.add(NullUtil.bigDecimalNotNull(valor.getIrrf().getValorRetido()));
			}
		}
		return total.doubleValue();
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		return getPedidoDAO().totalFaturadoPeriodo(periodo, filial);
	}

	@Override
	public List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filtro) {
		return getPedidoDAO().listaVariosPedidosNF(filtro);
	}

	@Override
	public List<Pojo> listaVariosPedidosNFId(List<Long> ids) {
		return getPedidoDAO().listaVariosPedidosNFId(ids);
	}

	@Override
	public List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(DocumentoConciliacaoConfirmacaoFilter filtro) {
		return getPedidoDAO().listaDocumentosConciliacao(filtro);
	}

	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids) {
		return getPedidoDAO().retornaDocumentoRelacMovEstoque(ids);
	}

	@Override
	public Boolean verificaPedidoUsadoComoFormaPagamento(DoctoPedidoDevolucao pedido) {
		return getPedidoDAO().verificaPedidoUsadoComoFormaPagamento(pedido);
	}

	/* ------------------------------------------------------------------ trocas e promoções */

	@Override
	public Pojo buscaPrimeiroPedido(Item item, String serial) {
		@SuppressWarnings("unchecked")
		Pojo pedido = (Pojo) getPedidoDAO().buscaPrimeiroPedido(item, serial);
		return pedido;
	}

	@Override
	public UtilizacaoItemTroca quantidadeTrocada(Pojo pedido, Item item, RelacionamentoGrade itemModeloGrade, String serial, Collection<ItemTrocado> itensTrocados) {
		return getPedidoDAO().quantidadeTrocada(pedido, item, itemModeloGrade, serial, itensTrocados);
	}

	@Override
	public boolean possuiPromocao(Long id) {
		return getPedidoDAO().possuiPromocao(id);
	}

	/* ------------------------------------------------------------------ telefonia */

	@Override
	public BigDecimal pesquisaPrecoTabelaTelefonia(Item item, PlanoTelefonia plano, Date data, TipoPreco tipoPreco, TipoTabelaPrecoTelefonia tipoTabelaTelefonia, Servico servico) {
		return getPedidoDAO().pesquisaPrecoTabelaTelefonia(item, plano, data, tipoPreco, tipoTabelaTelefonia, servico);
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(ContaReceberOperadoraFilter filtro) {
		return getPedidoDAO().listaItensTelefonia(filtro);
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(ContestacaoFilter filtro) {
		return getPedidoDAO().listaItensTelefonia(filtro);
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(CicloImportacao ciclo) {
		return getPedidoDAO().listaItensTelefonia(ciclo);
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter filtro) {
		return getPedidoDAO().listaItensTelefonia(filtro);
	}

	@Override
	public PedidoItem buscaPedidoItemPeloId(Long id) {
		return getPedidoDAO().buscaPedidoItemPeloId(id);
	}

	@Override
	public Collection<Pojo> buscaPedidosFiltradosHabilitacaoTelefonia(HabilitacaoTelefoniaFilter filtro) {
		return getPedidoDAO().listaHabilitacoesTelefonia(filtro);
	}

	@Override
	public List<PedidoItemTelefonia> listaItensExtratoTelefonia(String contaCorrente, Date data) {
		return getPedidoDAO().listaItensTelefonia(contaCorrente, data);
	}

	@Override
	public List<PedidoItemTelefonia> listaPedidoItemTelefonia(String contaCorrente, Date data) {
		return getPedidoDAO().buscaPedidoSerialEData(contaCorrente, data);
	}

	@Override
	public List<PedidoItemTelefonia> listaPedidoItemTelefonia(String contaCorrente) {
		return getPedidoDAO().buscaPedidoSerial(contaCorrente);
	}

	@Override
	public Collection<Pojo> buscaPedidosFiltradosRelMetasTelefonia(RelatorioMetasTelefoniaFilter filtro) {
		return getPedidoDAO().listaVendasRelMetasTelefonia(filtro);
	}

	@Override
	public Collection<Pojo> buscaPedidosFiltradosRelComisTelefonia(RelatorioComissaoTelefoniaFilter filtro) {
		return getPedidoDAO().listaVendasRelComissaoTelefonia(filtro);
	}

	@Override
	public Collection<Pojo> buscaPedidosFiltradosRelVendasPlanoProduto(RelatorioVendasPlanoProdutoFilter filtro) {
		return getPedidoDAO().listaVendasRelVendasPlanoProduto(filtro);
	}

	@Override
	public Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filtro) {
		return getPedidoDAO().buscaPedidosFiltradosRelCurvaAbcFornecedor(filtro);
	}

	/* ------------------------------------------------------------------ consultas */

	@Override
	public List<VendaHora> vendasHora(VendaAcumuladaFilter filtro) {
		return getPedidoDAO().vendasHora(filtro);
	}

	/**
	 * @return os dados da venda de cada pedido dos ids, pelo id do pedido
	 */
	@Override
	public Map<Long, ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> ids) {
		Map<Long, ClienteInativoAuxiliar> dados = new LinkedHashMap<Long, ClienteInativoAuxiliar>();
		for (ClienteInativoAuxiliar aux : NullUtil.listNotNull(getPedidoDAO().listaDadosClienteInativo(ids))) {
			dados.put(aux.getIdPedido(), aux);
		}
		return dados;
	}

	@Override
	public List<Object[]> listaClientesInativos(ClienteInativoFilter filtro) {
		return getPedidoDAO().listaClientesInativos(filtro);
	}

	/**
	 * O PDV verifica a senha de cancelamento quando o parâmetro de cancelamento do PDV está
	 * ligado.
	 */
	@Override
	public boolean isVerificaParamCancPdv() {
		return getPedidoConfiguration().getGeral().getCancelaPdv();
	}

	@Override
	public boolean isVerificaParamPdvRapido() {
		return getPedidoConfiguration().getGeral().getUtilizaVendaRapida();
	}

	/* ------------------------------------------------------------------ colaboradores */

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Parâmetros de NF-e não informados.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			throw new ConfigurationException("Parâmetros de NFS-e não informados.");
		}
		return parametroNFSe;
	}

	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preços não informado.");
		}
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public RentabilidadeService getRentabilidadeService() {
		if (rentabilidadeService == null) {
			throw new ConfigurationException("Serviço de rentabilidade não informado.");
		}
		return rentabilidadeService;
	}

	public void setRentabilidadeService(RentabilidadeService rentabilidadeService) {
		this.rentabilidadeService = rentabilidadeService;
	}

	public PedidoItemValidationService<PedidoItem> getPedidoItemValidationService() {
		if (pedidoItemValidationService == null) {
			throw new ConfigurationException("Serviço de validação dos itens do pedido não informado.");
		}
		return pedidoItemValidationService;
	}

	public void setPedidoItemValidationService(PedidoItemValidationService<PedidoItem> pedidoItemValidationService) {
		this.pedidoItemValidationService = pedidoItemValidationService;
	}

	public AberturaCaixaUtilBasicoService getAberturaCaixaUtilService() {
		if (aberturaCaixaUtilService == null) {
			throw new ConfigurationException("Serviço de abertura de caixa não informado.");
		}
		return aberturaCaixaUtilService;
	}

	public void setAberturaCaixaUtilService(AberturaCaixaUtilBasicoService aberturaCaixaUtilService) {
		this.aberturaCaixaUtilService = aberturaCaixaUtilService;
	}

	public void setFaturamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> faturamentoServiceFactory) {
		this.faturamentoServiceFactory = faturamentoServiceFactory;
	}

}
