/*
 * Business rules of incoming fiscal documents on top of those shared by every fiscal document.
 * Most lookups go to the DocumentoEntradaDAO configured as the BO's DAO. The return of purchases is
 * presented as a master (the note) with details (its items, one per serial when the item has
 * serials) carrying the quantity still returnable, that is, the quantity entered less what other
 * returns already took. A sales return that gives no credit to the customer pays the value back in
 * cash, in the cash account of notes set for the branch.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.caixa.config.ParametroMovCaixa;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.dao.DocumentoEntradaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.DadoApuracaoStFem;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.documentofiscal.model.pojo.filtro.ApuracaoStFemFilter;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentoEntradaBOImpl<Pojo extends DocumentoEntrada> extends DocumentoFiscalBOImpl<Pojo> implements DocumentoEntradaBO<Pojo> {

	private static final long serialVersionUID = -1286430512958347710L;

	private CSOSNBO<CSOSN> csosnBO;
	private ItemBO<Item> itemBO;
	private AcessoService<Permissao> acessoService;
	private ParametroMovCaixa parametroMovCaixa;
	private ValorNFService<ValorNF> valorNFService;
	private PessoaBO<Pessoa> pessoaBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

	@SuppressWarnings("unchecked")
	protected DocumentoEntradaDAO<Pojo> getDocumentoEntradaDAO() {
		return (DocumentoEntradaDAO<Pojo>) getDao();
	}

	@Override
	public BigDecimal totalDevolucao(VendaAcumuladaFilter filtro) {
		return getDocumentoEntradaDAO().totalDevolucao(filtro);
	}

	@Override
	public List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo, Fornecedor fornecedor, String chaveAcesso) {
		return getDocumentoEntradaDAO().buscaNotaEtiquetaProduto(periodo, fornecedor, chaveAcesso);
	}

	@Override
	public List<DadoApuracaoStFem> listaApuracaoStFem(ApuracaoStFemFilter filtro) {
		return getDocumentoEntradaDAO().listaApuracaoStFem(filtro);
	}

	@Override
	public List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filtro) {
		return getDocumentoEntradaDAO().buscaDocumentosEntrada(filtro);
	}

	@Override
	public List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(CurvaAbcDinamicaFilter filtro) {
		return getDocumentoEntradaDAO().listaItens(filtro);
	}

	@Override
	public Pojo buscaOrigemDocumento(Documento documento) {
		return getDocumentoEntradaDAO().buscaOrigemDocumento(documento);
	}

	/**
	 * One master per note that can be returned, each with its returnable items.
	 */
	@Override
	public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro) {
		List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> retorno = new ArrayList<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>>();
		for (Pojo entrada : NullUtil.listNotNull(getDocumentoEntradaDAO().listaEntradasParaDevolucao(filtro))) {
			retorno.add(montaMestreDetalheParaDevolucao(entrada, null));
		}
		return retorno;
	}

	/**
	 * The note as master and its items as details with the quantity still returnable; the
	 * quantities of devolucaoIgnorada (the return being edited) are not discounted.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> montaMestreDetalheParaDevolucao(DocumentoEntrada entrada, DevolucaoCompra devolucaoIgnorada) {
		EntradaDevolucaoMestre mestre = new EntradaDevolucaoMestre();
		mestre.setIdNota(entrada.getId());
		mestre.setNumero(entrada.getNumero());
		mestre.setSerie(entrada.getSerie());
		mestre.setDataEntrada(entrada.getDataEntrada());
		mestre.setPessoa(entrada.getPessoa());

		Map<String, BigDecimal> devolvidas = quantidadesDevolvidas((Pojo) entrada, devolucaoIgnorada);
		List<EntradaDevolucaoDetalhe> detalhes = new ArrayList<EntradaDevolucaoDetalhe>();
		for (ItemNota item : NullUtil.collectionNotNull(entrada.getItens())) {
			detalhes.addAll(detalhesDevolucao(item, devolvidas));
		}

		MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md = new MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>();
		md.setMestre(mestre);
		md.setDetalhes(detalhes);
		return md;
	}

	/**
	 * The items found by the filter as returnable details, each discounted of what its note
	 * already returned.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<EntradaDevolucaoDetalhe> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro) {
		List<EntradaDevolucaoDetalhe> retorno = new ArrayList<EntradaDevolucaoDetalhe>();
		Map<Long, Map<String, BigDecimal>> devolvidasPorNota = new HashMap<Long, Map<String, BigDecimal>>();
		for (ItemNota item : NullUtil.listNotNull(getDocumentoEntradaDAO().listaItensParaDevolucao(filtro))) {
			Pojo nota = (Pojo) PersistentUtil.deproxy(item.getNota(), DocumentoEntrada.class);
			if (!devolvidasPorNota.containsKey(nota.getId())) {
				devolvidasPorNota.put(nota.getId(), quantidadesDevolvidas(nota, null));
			}
			retorno.addAll(detalhesDevolucao(item, devolvidasPorNota.get(nota.getId())));
		}
		return retorno;
	}

	private Map<String, BigDecimal> quantidadesDevolvidas(Pojo entrada, DevolucaoCompra devolucaoIgnorada) {
		Map<String, BigDecimal> devolvidas = new HashMap<String, BigDecimal>();
		for (QuantidadeDevolvidaItemNota qtd : NullUtil.listNotNull(getDocumentoEntradaDAO().listaQuantidadesDevolvidas(entrada, devolucaoIgnorada))) {
			String chave = QuantidadeDevolvidaItemNota.chave(qtd.getItemNotaId(), qtd.getSerial());
			devolvidas.put(chave, NullUtil.bigDecimalNotNull(devolvidas.get(chave)).add(NullUtil.bigDecimalNotNull(qtd.getQuantidade())));
		}
		return devolvidas;
	}

	/**
	 * One detail per serial of the item (quantity one each), or one detail for the whole item
	 * identified by its grade.
	 */
	private List<EntradaDevolucaoDetalhe> detalhesDevolucao(ItemNota item, Map<String, BigDecimal> devolvidas) {
		List<EntradaDevolucaoDetalhe> detalhes = new ArrayList<EntradaDevolucaoDetalhe>();
		Item produto = PersistentUtil.deproxy(item.getItem(), Item.class);
		if (!NullUtil.isEmpty(item.getSeriaisDigitados())) {
			for (ItemNotaSerial serial : item.getSeriaisDigitados()) {
				EntradaDevolucaoDetalhe det = novoDetalhe(item, produto);
				det.setIdGradeSerie(serial.getId());
				det.setGradeSerie(serial.getSerial());
				det.setQuantidadeRestante(BigDecimal.ONE.subtract(NullUtil.bigDecimalNotNull(devolvidas.get(QuantidadeDevolvidaItemNota.chave(item.getId(), serial.getSerial())))));
				detalhes.add(det);
			}
		} else {
			EntradaDevolucaoDetalhe det = novoDetalhe(item, produto);
			det.setIdGradeSerie(item.getGrade() == null ? null : item.getGrade().getId());
			det.setGradeSerie(item.getGrade() == null ? null : item.getGrade().getDescricaoResumida());
			det.setQuantidadeRestante(NullUtil.bigDecimalNotNull(item.getQuantidade())
					.subtract(NullUtil.bigDecimalNotNull(devolvidas.get(QuantidadeDevolvidaItemNota.chave(item.getId(), null)))));
			detalhes.add(det);
		}
		return detalhes;
	}

	private EntradaDevolucaoDetalhe novoDetalhe(ItemNota item, Item produto) {
		EntradaDevolucaoDetalhe det = new EntradaDevolucaoDetalhe();
		det.setItemNotaId(item.getId());
		det.setCodigo(produto == null ? null : produto.getCodigo());
		det.setDescricao(produto == null ? null : produto.getDescricao());
		det.setQuantidadeDevolver(BigDecimal.ZERO);
		return det;
	}

	/**
	 * Pays back in cash the total of a sales return: an outgoing movement of the note total, on the
	 * issue date, in the return cash account and sub-cash of the branch (movCaixa parameters). The
	 * origin number starts with DEV, which is how the cancellation of the billing finds it again.
	 * Without the account set, no movement is generated.
	 */
	public void geraMovimentoCaixaDevolucao(DocumentoEntrada doc) {
		ContaCaixa contaCaixa = getParametroMovCaixa().getContaCaixaDevolucao(doc.getFilial());
		BigDecimal valor = NullUtil.bigDecimalNotNull(doc.getValorNF().getTotalNF().getValorTotalNota());
		if (contaCaixa == null || valor.signum() == 0) {
			return;
		}
		MovimentoCaixa movimento = new MovimentoCaixa();
		movimento.setContaCaixa(contaCaixa);
		movimento.setSubCaixa(getParametroMovCaixa().getSubCaixaDevCred(doc.getFilial()));
		movimento.setFilial(doc.getFilial());
		movimento.setLancamentoAvulso(false);
		movimento.setNumeroDocOrigem(new StringBuilder("DEV ").append(doc.getNumero()).toString());
		movimento.setValorMovimento(valor.negate().doubleValue());
		movimento.setHistorico(new StringBuilder("Devolução de venda - nota nº ").append(doc.getNumero()).toString());
		movimento.setDataMovimento(doc.getDataEmissao() == null ? DateUtil.getDataAtual() : doc.getDataEmissao());
		getMovimentoCaixaBO().inclui(movimento);
	}

	/**
	 * Marks that the DANFE of the document was printed.
	 */
	public void impressoDanfe(Long idDocEntrada) {
		Pojo doc = buscaPeloId(idDocEntrada);
		if (doc != null && doc.getNotaFiscalEletronica() != null) {
			doc.getNotaFiscalEletronica().setImprimiuDanfe(true);
			altera(doc);
		}
	}

	/**
	 * A note is of import when its operation is an import operation.
	 */
	public boolean isNotaImportacao(Pojo pojo) {
		return pojo != null && pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getNotaImportacao());
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroMovCaixa getParametroMovCaixa() {
		if (parametroMovCaixa == null) {
			throw new ConfigurationException("Parâmetros de movimento de caixa não informados.");
		}
		return parametroMovCaixa;
	}

	public void setParametroMovCaixa(ParametroMovCaixa parametroMovCaixa) {
		this.parametroMovCaixa = parametroMovCaixa;
	}

	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException("Serviço de valores da nota não informado.");
		}
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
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

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
}
