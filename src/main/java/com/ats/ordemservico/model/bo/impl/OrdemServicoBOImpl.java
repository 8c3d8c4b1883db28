/*
 * Rules of the service orders. A new order gets its code, document type, date, branch, kind (sale)
 * and status; on every save the status follows what the order went through: billed, refused
 * (refusal date and time), finished (delivery date and time), released (release date and time),
 * stopped (a service line stopped) or open. A refused, released, delivered, closed or billed order
 * can no longer be changed (verificaOrdemServico says why), until it is reopened; a billed or
 * closed one cannot be reopened. The lookups go to the OrdemServicoDAO; the stock of the lines is
 * read per branch and grade from the product complements, and the credit limit of the customer is
 * checked by the financial rules as a receivable of the order's total.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.dao.OrdemServicoDAO;
import com.ats.ordemservico.model.pojo.ComplementoServicoOs;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusItemOs;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BO de ordens de serviço.
 *
 * @param <Pojo> Ordem de serviço.
 */
public class OrdemServicoBOImpl<Pojo extends OrdemServico> extends GenericBO<Pojo, Long> implements OrdemServicoBO<Pojo> {

	private static final long serialVersionUID = 8466203453385218849L;

	/** Código gravado em tipoPedido nas ordens de serviço (o mesmo dos pedidos do ponto de venda). */
	private static final int TIPO_PEDIDO = 55;

	private OrdemServicoConfigurationService oSConfService;
	private AcessoService<Permissao> acessoService;
	private GeradorNumerico geradorCodigoPedido;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private DocumentoBO<Documento> documentoBO;
	private VeiculoBO<Veiculo> veiculoBO;
	private PedidoBO<Pedido> pedidoBO;

	/* ------------------------------------------------------------------ gravação */

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo = super.preencheDefaults(pojo);
		if (pojo != null && pojo.getId() == null) {
			if (pojo.getTipoPedido() == null) {
				pojo.setTipoPedido(TIPO_PEDIDO);
			}
			if (pojo.getCodigoPedido() == null) {
				pojo.setCodigoPedido(getGeradorCodigoPedido().proximo().intValue());
			}
			if (pojo.getDataPedido() == null) {
				pojo.setDataPedido(new Date());
			}
			if (pojo.getHoraPedido() == null) {
				pojo.setHoraPedido(DateUtil.somenteHora(new Date()));
			}
			if (pojo.getFilial() == null) {
				pojo.setFilial(getAcessoService().getFilial());
			}
			if (pojo.getTipoOrdemServico() == null) {
				pojo.setTipoOrdemServico(TipoOrdemServico.VENDA);
			}
		}
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoNulo("Ordem de serviço", pojo).valida();
		new ValidationDSL().naoNulo("Cliente/Fornecedor", pojo.getPessoa())
				.naoNulo("Tipo da ordem de serviço", pojo.getTipoOrdemServico())
				.verdadeiro("Informe o motivo da recusa.", pojo.getDataRecusa() == null || pojo.getRecusa() != null)
				.valida();
		return super.valida(pojo);
	}

	/**
	 * A vehicle typed on the order without an owner takes the order's customer, and the items and
	 * texts are linked to the order before saving; then the status is derived.
	 */
	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (pojo instanceof OrdemServicoVeiculo) {
			OrdemServicoVeiculo os = (OrdemServicoVeiculo) pojo;
			if (os.getVeiculo() != null) {
				if (PersistentUtil.isNull(os.getVeiculo().getPessoa())) {
					os.getVeiculo().setPessoa(pojo.getPessoa());
				}
				if (os.getVeiculo().getAtivo() == null) {
					os.getVeiculo().setAtivo(true);
				}
				// A new vehicle is registered with the order, without the form's empty city, state and model.
				if (os.getVeiculo().getId() == null) {
					os.getVeiculo().setCidade(PersistentUtil.isNull(os.getVeiculo().getCidade()) ? null : os.getVeiculo().getCidade());
					os.getVeiculo().setEstado(PersistentUtil.isNull(os.getVeiculo().getEstado()) ? null : os.getVeiculo().getEstado());
					os.getVeiculo().setModelo(PersistentUtil.isNull(os.getVeiculo().getModelo()) ? null : os.getVeiculo().getModelo());
					getVeiculoBO().inclui(os.getVeiculo());
				}
			}
		}
		// the lines numbered in the order typed after those already numbered, as the sales order's (PedidoBOImpl)
		int sequencia = 0;
		for (PedidoItem item : NullUtil.collectionNotNull(pojo.<PedidoItem> getItens())) {
			sequencia = Math.max(sequencia, NullUtil.integerNotNull(item.getSequencia()));
		}
		for (PedidoItem item : NullUtil.collectionNotNull(pojo.<PedidoItem> getItens())) {
			item.setPedido(pojo);
			if (item.getSequencia() == null) {
				item.setSequencia(++sequencia);
			}
		}
		pojo.setOperacao(operacao(pojo.getTipoOrdemServico()));
		// The order's total, as an order's: its lines' totals less its discount plus its addition.
		getPedidoBO().recalculaTotais(pojo);
		pojo.setStatus(situacao(pojo));
		super.preparaGravacao(pojo);
	}

	/**
	 * @return the sale operation that the service order parameters give the order's kind: stock
	 *         without financial entries for gifts and warranties, neither for estimates, both for
	 *         the others (as the items' grid reads them)
	 */
	protected OperacaoMovimentacao operacao(TipoOrdemServico tipo) {
		if (TipoOrdemServico.BRINDE.equals(tipo) || TipoOrdemServico.GARANTIA.equals(tipo)) {
			return getParametros().getOpSdBxEstoqueNaoGeraFinanc();
		}
		if (TipoOrdemServico.ORCAMENTO.equals(tipo)) {
			return getParametros().getOpSdNaoBxEstoqueNaoGeraFinc();
		}
		return getParametros().getOpSdBxEstoqueGeraFinanc();
	}

	/**
	 * @return a situação que a ordem de serviço tem pelo que já lhe aconteceu
	 */
	protected StatusOrdemSevico situacao(Pojo os) {
		if (NullUtil.booleanNotNull(os.getFaturado())) {
			return StatusOrdemSevico.FATURADA;
		}
		if (os.getDataRecusa() != null && os.getHoraRecusa() != null) {
			return StatusOrdemSevico.RECUSADA;
		}
		if (os.getDataEntrega() != null && os.getHoraEntrega() != null) {
			return StatusOrdemSevico.FINALIZADA;
		}
		if (os.getDataLiberacao() != null && os.getHoraLiberacao() != null) {
			return StatusOrdemSevico.LIBERADA;
		}
		for (PedidoItem item : NullUtil.collectionNotNull(os.<PedidoItem> getItens())) {
			Object complemento = PersistentUtil.deproxy(item.getComplemento(), Object.class);
			if (complemento instanceof ComplementoServicoOs
					&& StatusItemOs.PARALIZADO.equals(((ComplementoServicoOs) complemento).getStatusServico())) {
				return StatusOrdemSevico.PARALISADA;
			}
		}
		return StatusOrdemSevico.ABERTO;
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		verificaOrdemServico(pojo);
		super.preparaExclusao(pojo);
	}

	/* ------------------------------------------------------------------ situação */

	@Override
	public void verificaOrdemServico(Pojo os) {
		if (os == null) {
			return;
		}
		String codigo = String.valueOf(NullUtil.integerNotNull(os.getCodigoPedido()));
		if (NullUtil.booleanNotNull(os.getFaturado())) {
			throw new ValidationException("A ordem de serviço " + codigo + " já foi faturada e não pode ser alterada.");
		}
		if (os.getEncerramento() != null) {
			throw new ValidationException("A ordem de serviço " + codigo + " já foi encerrada e não pode ser alterada.");
		}
		if (os.getDataRecusa() != null && os.getHoraRecusa() != null) {
			throw new ValidationException("A ordem de serviço " + codigo + " foi recusada e não pode ser alterada."
					+ " Reabra a ordem de serviço para alterá-la.");
		}
		if (os.getDataEntrega() != null && os.getHoraEntrega() != null) {
			throw new ValidationException("A ordem de serviço " + codigo + " já foi entregue e não pode ser alterada."
					+ " Reabra a ordem de serviço para alterá-la.");
		}
		if (os.getDataLiberacao() != null && os.getHoraLiberacao() != null) {
			throw new ValidationException("A ordem de serviço " + codigo + " já foi liberada e não pode ser alterada."
					+ " Reabra a ordem de serviço para alterá-la.");
		}
	}

	/**
	 * Clears the refusal, release and delivery of the order, which goes back to open.
	 */
	@Override
	public void reabrirOrdemServico(Pojo ordemServico) {
		Pojo os = recarregaOuFalha(ordemServico);
		if (NullUtil.booleanNotNull(os.getFaturado()) || os.getEncerramento() != null) {
			throw new ValidationException("A ordem de serviço " + os.getCodigoPedido()
					+ " já foi faturada ou encerrada e não pode ser reaberta.");
		}
		os.setDataRecusa(null);
		os.setHoraRecusa(null);
		os.setRecusa(null);
		os.setDataLiberacao(null);
		os.setHoraLiberacao(null);
		os.setDataEntrega(null);
		os.setHoraEntrega(null);
		os.setStatus(StatusOrdemSevico.ABERTO);
		getDao().altera(os);
		copiaSituacao(os, ordemServico);
	}

	/**
	 * When the billing of an order is cancelled it goes back to open, or is refused with the reason
	 * given, at the moment of the cancellation.
	 */
	@Override
	public void alteraStatusCancelamentoOrdemServico(Pojo ordemServico, StatusCancelamentoOrdemServico status, Intervencao motivoRecusa) {
		if (status == null) {
			return;
		}
		Pojo os = recarregaOuFalha(ordemServico);
		if (StatusCancelamentoOrdemServico.RECUSADA.equals(status)) {
			Date agora = new Date();
			os.setStatus(StatusOrdemSevico.RECUSADA);
			os.setRecusa(motivoRecusa);
			os.setDataRecusa(DateUtil.somenteData(agora));
			os.setHoraRecusa(DateUtil.somenteHora(agora));
		} else {
			os.setStatus(StatusOrdemSevico.ABERTO);
		}
		getDao().altera(os);
		copiaSituacao(os, ordemServico);
	}

	@Override
	public void registraImpressao(Long idOrdemServico) {
		Pojo os = getDao().buscaPelaChave(idOrdemServico);
		if (os != null && !NullUtil.booleanNotNull(os.getImpresso())) {
			os.setImpresso(true);
			getDao().altera(os);
		}
	}

	private Pojo recarregaOuFalha(Pojo ordemServico) {
		Pojo os = ordemServico == null ? null : getDao().buscaPeloPojo(ordemServico);
		if (os == null) {
			throw new ValidationException("Ordem de serviço não encontrada.");
		}
		return os;
	}

	private void copiaSituacao(Pojo origem, Pojo destino) {
		if (destino == null || destino == origem) {
			return;
		}
		destino.setStatus(origem.getStatus());
		destino.setRecusa(origem.getRecusa());
		destino.setDataRecusa(origem.getDataRecusa());
		destino.setHoraRecusa(origem.getHoraRecusa());
		destino.setDataLiberacao(origem.getDataLiberacao());
		destino.setHoraLiberacao(origem.getHoraLiberacao());
		destino.setDataEntrega(origem.getDataEntrega());
		destino.setHoraEntrega(origem.getHoraEntrega());
	}

	/* ------------------------------------------------------------------ consultas */

	@Override
	public Pojo buscaPeloCodigo(Integer codigo) {
		return getOrdemServicoDAO().buscaPeloCodigo(codigo);
	}

	@Override
	public Pojo buscaOrdemServicoRetorno(Integer codigo) {
		Pojo os = getOrdemServicoDAO().buscaPeloCodigo(codigo);
		if (os == null) {
			throw new ValidationException("Não foi encontrada a ordem de serviço de retorno nº " + codigo + ".");
		}
		return os;
	}

	@Override
	public List<Pojo> osEmAberto(String placa) {
		return getOrdemServicoDAO().listaEmAbertoPorPlaca(placa);
	}

	@Override
	public List<Pojo> osEmAberto(Pessoa cliente) {
		return getOrdemServicoDAO().listaEmAbertoPorPessoa(cliente);
	}

	@Override
	public Boolean permiteAbrirOSComOsEmAberto(String placa) {
		return NullUtil.booleanNotNull(getParametros().getPermiteAbrirOsComOsEmAberto()) || NullUtil.isEmpty(osEmAberto(placa));
	}

	@Override
	public Boolean permiteAbrirOSComOsEmAberto(Pessoa cliente) {
		return NullUtil.booleanNotNull(getParametros().getPermiteAbrirOsComOsEmAberto()) || NullUtil.isEmpty(osEmAberto(cliente));
	}

	@Override
	public Boolean obgInformarKmTanque() {
		return NullUtil.booleanNotNull(getParametros().getObgInformarKmTanque());
	}

	/**
	 * What the shop repairs can be chosen only while no service order was opened.
	 */
	@Override
	public Boolean ativaParametroTipoOrdemServico() {
		return !getOrdemServicoDAO().existeOrdemServico();
	}

	@Override
	public Boolean isSistemaVeiculo() {
		return TipoSistemaOrdemServico.VEICULO.equals(getParametros().getTipoOrdemServico());
	}

	@Override
	public void validaParametros() {
		ParametroOrdemServicoService parametros = getParametros();
		new ValidationDSL()
				.naoNulo("Tipo de ordem de serviço (parâmetros da ordem de serviço)", parametros.getTipoOrdemServico())
				.naoNulo("Operação de saída que baixa estoque e gera financeiro (parâmetros da ordem de serviço)",
						parametros.getOpSdBxEstoqueGeraFinanc())
				.valida();
	}

	@Override
	public Boolean isValidaEstoqueItens() {
		PermiteBloqueiaAvisaPedeSenha valida = getoSConfService().getPedidoConfiguration().getProdutoEstoque().getValidaEstoqueItens();
		return valida != null && !PermiteBloqueiaAvisaPedeSenha.PERMITE.equals(valida);
	}

	/**
	 * Lines of the same product and grade are added together, and each product that controls its
	 * stock and has less in the stock branch than asked gives one message (code, description, asked
	 * and in stock).
	 */
	@Override
	public Collection<String> itensEstoqueEstoqueMenorQtde(PedidoItem[] itens) {
		Map<String, Object[]> somas = new LinkedHashMap<String, Object[]>();
		for (PedidoItem item : itens == null ? new PedidoItem[0] : itens) {
			Item lido = item == null ? null : PersistentUtil.deproxy(item.getItem(), Item.class);
			if (!(lido instanceof Produto) || !NullUtil.booleanNotNull(((Produto) lido).getControlaEstoque())) {
				continue;
			}
			Produto produto = (Produto) lido;
			Filial filial = item.getFilialEstoque() != null ? item.getFilialEstoque()
					: (item.getPedido() != null && item.getPedido().getFilial() != null ? item.getPedido().getFilial() : getAcessoService().getFilial());
			String chave = produto.getId() + "/" + PersistentUtil.nullOrId(item.getGrade()) + "/" + PersistentUtil.nullOrId(filial);
			Object[] soma = somas.get(chave);
			if (soma == null) {
				soma = new Object[] { produto, item.getGrade(), filial, 0D };
				somas.put(chave, soma);
			}
			soma[3] = (Double) soma[3] + NullUtil.doubleNotNull(item.getQuantidade());
		}
		List<String> mensagens = new ArrayList<String>();
		for (Object[] soma : somas.values()) {
			Produto produto = (Produto) soma[0];
			double estoque = getComplementoProdutoBO().estoqueTotal(produto, (Filial) soma[2], (RelacionamentoGrade) soma[1]);
			double quantidade = (Double) soma[3];
			if (estoque < quantidade) {
				mensagens.add(new StringBuilder().append(produto.getCodigo()).append(" - ").append(produto.getDescricao())
						.append(" (quantidade: ").append(quantidade).append(", estoque: ").append(estoque).append(")").toString());
			}
		}
		return mensagens;
	}

	@Override
	public String preparaMsgItensEstoque(Collection<String> msgs) {
		StringBuilder mensagem = new StringBuilder();
		for (String msg : NullUtil.collectionNotNull(msgs)) {
			mensagem.append("\n").append(msg);
		}
		return mensagem.toString();
	}

	@Override
	public PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade grade, Pessoa pessoa, Pojo ordemServico) {
		return getOrdemServicoDAO().buscaUltimoPrecoPraticado(item, grade, pessoa, ordemServico);
	}

	/**
	 * The product takes the tax profile of the first product of its fiscal classification, when
	 * there is one.
	 */
	@Override
	public void primeiroImpostoPorClassificacaoFiscal(Produto produto) {
		if (produto != null && produto.getClassificacaoFiscal() != null) {
			produto.setImposto(getOrdemServicoDAO().buscaPrimeiroImpostoPorClassificacaoFiscal(produto.getClassificacaoFiscal()));
		}
	}

	@Override
	public Produto buscaProdutoEspecificoPorReferencia(String referencia) {
		return getOrdemServicoDAO().buscaProdutoPorReferencia(referencia);
	}

	@Override
	public List<Pojo> buscaOrdemServicoControleExpedicao(Periodo periodo, Pessoa pessoa, Profissional mecanico, Vendedor vendedor,
			StatusOrdemSevico status) {
		return getOrdemServicoDAO().listaParaControleExpedicao(periodo, pessoa, mecanico, vendedor, status);
	}

	/**
	 * The order's total goes through the credit limit check of the customer as a receivable issued
	 * today; any error of that check means the limit is exceeded. A person who is not a customer has
	 * no limit.
	 */
	@Override
	public Boolean osUtrapassouLimiteCredito(Pojo ordemServico) {
		Object pessoa = ordemServico == null ? null : PersistentUtil.deproxy(ordemServico.getPessoa(), Object.class);
		if (!(pessoa instanceof Cliente)) {
			return false;
		}
		Cliente cliente = (Cliente) pessoa;
		Documento documento = new Documento();
		documento.setPessoa(cliente);
		documento.setFilial(ordemServico.getFilial() != null ? ordemServico.getFilial() : getAcessoService().getFilial());
		documento.setDataEmissao(new Date());
		documento.setValorOriginal(NullUtil.doubleNotNull(ordemServico.getTotalPedido()));
		ListaMensagens mensagens = new ListaMensagens();
		getDocumentoBO().validaLimiteCreditoCliente(cliente, documento, mensagens);
		return mensagens.contemErros();
	}

	/* ------------------------------------------------------------------ colaboradores */

	@SuppressWarnings("unchecked")
	protected OrdemServicoDAO<Pojo> getOrdemServicoDAO() {
		return (OrdemServicoDAO<Pojo>) getDao();
	}

	private ParametroOrdemServicoService getParametros() {
		return getoSConfService().getParametroOrdemServicoService();
	}

	public OrdemServicoConfigurationService getoSConfService() {
		if (oSConfService == null) {
			throw new ConfigurationException("Serviço de configuração da ordem de serviço não informado.");
		}
		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public GeradorNumerico getGeradorCodigoPedido() {
		if (geradorCodigoPedido == null) {
			throw new ConfigurationException("Gerador de códigos de pedido não informado.");
		}
		return geradorCodigoPedido;
	}

	public void setGeradorCodigoPedido(GeradorNumerico geradorCodigoPedido) {
		this.geradorCodigoPedido = geradorCodigoPedido;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complementos de produto não informado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documentos não informado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public VeiculoBO<Veiculo> getVeiculoBO() {
		if (veiculoBO == null) {
			throw new ConfigurationException("BO de veículos não informado.");
		}
		return veiculoBO;
	}

	public void setVeiculoBO(VeiculoBO<Veiculo> veiculoBO) {
		this.veiculoBO = veiculoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

}
