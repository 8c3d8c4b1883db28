/*
 * Business rules of products, on top of the item rules. A product keeps its stock in complements
 * per branch and grade (ComplementoProdutoBO): they are completed before saving, and the minimum
 * and maximum stock typed for the logged branch go into the branch's complements. Locations,
 * supplier codes and grade references are kept on the product; the grade references of a product
 * that generates them are its reference followed by the relationship's sequence, cut to the limit
 * when the product limits them. A product whose reference repeats another's may not be saved. The
 * lookups, consultations and synchronizations go to ProdutoDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.ProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.FotoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.model.entity.RelacionamentoGradeMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * BO padrão de produtos.
 *
 * @param <Pojo> tipo do produto
 */
public class ProdutoBOImpl<Pojo extends Produto> extends ItemBOImpl<Pojo> implements ProdutoBO<Pojo> {

	private static final long serialVersionUID = 3608442375931815541L;

	/**
	 * This is injected configuration that the getter hands back as it is. Unlike
	 * relacionamentoGradeBO, it is not checked, so it is null until set.
	 */
	private ParametroSincronizacaoMagento parametroSincronizacaoMagento;

	/**
	 * Altera, aposInclusao and preparaExclusao need this BO. The getter throws
	 * ConfigurationException while it is unset.
	 */
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	@Override
	public boolean valida(Pojo pojo) {
		// The reference check runs only when a reference is filled in. It throws before the item
		// rules of super.valida run, so a repeated reference is reported ahead of any other error.
		if (!NullUtil.isEmpty(pojo.getReferencia()) && NullUtil.booleanNotNull(jaExisteReferencia(pojo))) {
			throw new ValidationException("Já existe um produto com a referência " + pojo.getReferencia() + ".");
		}
		return super.valida(pojo);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// The flag is filled before the item defaults, so that super.preencheDefaults already sees
		// a non-null value.
		pojo.setProduzidoEscalaRelevante(NullUtil.booleanNotNull(pojo.getProduzidoEscalaRelevante()));
		return super.preencheDefaults(pojo);
	}

	/**
	 * Nor the saved product's grade relationships, complements, units, suppliers, locations and photos.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		// New empty collections are set rather than the old ones cleared, so lists still held by
		// another object keep their elements.
		pojo.setUnidadesEntrada(new ArrayList<UnidadeItem>());
		pojo.setUnidadesSaida(new ArrayList<UnidadeItem>());
		pojo.setRelacionamentosFornecedores(new ArrayList<RelacionamentoFornecedor>());
		pojo.setLocalizacoes(new ArrayList<LocalizacaoProduto>());
		pojo.setLocalizacaoFilial(new ArrayList<LocalizacaoFilial>());
		pojo.setComplementos(new ArrayList<ComplementoProduto>());
		pojo.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>());
		// Both the single photo and the set of photos are dropped.
		pojo.setFoto(null);
		pojo.setFotos(new HashSet<FotoProduto>());
		return pojo;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Complements are completed first, so the branches and grades that lack one have it before
		// saving.
		completaComplementos(pojo);
		for (LocalizacaoProduto localizacao : NullUtil.listNotNull(pojo.getLocalizacoes())) {
			// Each location and supplier link is pointed at this product instance, which also
			// covers links added in memory (amarraFornecedorProduto, atualizaLocalizacoes) before
			// the item preparation of super.
			localizacao.setProduto(pojo);
		}
		for (RelacionamentoFornecedor relacionamento : NullUtil.listNotNull(pojo.getRelacionamentosFornecedores())) {
			relacionamento.setProduto(pojo);
		}
		super.preparaGravacao(pojo);
	}

	/**
	 * As GenericBO's, with the grade relationships and complements saved before the product is merged.
	 */
	@Override
	public void altera(Pojo pojo) {
		// Pojo is reassigned because preencheDefaults returns the object the rest of the steps
		// work on.
		pojo = preencheDefaults(pojo);
		// Only an exception stops the alteration at this step, such as the ValidationException for
		// a repeated reference.
		valida(pojo);
		preparaGravacao(pojo);
		// This step must stay between the preparation, which completes the complements, and the
		// DAO's altera, which merges the product.
		gravaComplementosDoProduto(pojo);
		getDao().altera(pojo);
		aposAlteracao(pojo);
	}

	/**
	 * The product locations for the locations informed, in the logged branch: an existing one is
	 * kept, the others are created.
	 */
	@Override
	public List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> localizacoesProduto, Collection<Localizacao> localizacoes) {
		// Each location informed gives one entry, in the order informed. Existing product
		// locations whose location is not informed are left out of the result.
		List<LocalizacaoProduto> retorno = new ArrayList<LocalizacaoProduto>();
		for (Localizacao localizacao : NullUtil.collectionNotNull(localizacoes)) {
			LocalizacaoProduto encontrada = null;
			for (LocalizacaoProduto existente : NullUtil.collectionNotNull(localizacoesProduto)) {
				// A match is made on the location id alone, whatever the branch. There is no
				// break, so if two existing entries share the location, the last one wins.
				if (existente.getLocalizacaoFilial() != null && existente.getLocalizacaoFilial().getLocalizacao() != null
						&& NullUtil.equals(existente.getLocalizacaoFilial().getLocalizacao().getId(), localizacao.getId())) {
					encontrada = existente;
				}
			}
			if (encontrada == null) {
				LocalizacaoFilial localizacaoFilial = new LocalizacaoFilial();
				localizacaoFilial.setLocalizacao(localizacao);
				// A new entry is tied to the logged branch. For example, with locations A and B
				// informed and a product location already for A, the result is that existing entry
				// followed by a new one for B in the logged branch.
				localizacaoFilial.setFilial(getAcessoService().getFilial());
				encontrada = new LocalizacaoProduto();
				encontrada.setLocalizacaoFilial(localizacaoFilial);
			}
			retorno.add(encontrada);
		}
		return retorno;
	}

	@Override
	public boolean completaComplementos(Pojo item) {
		return getComplementoProdutoBO().completaComplementos(item);
	}

	@Override
	public ComplementoProduto getComplementoFilialAtual(Pojo item) {
		Filial filial = getAcessoService().getFilial();
		for (ComplementoProduto complemento : NullUtil.listNotNull(item.getComplementos())) {
			// The first in-memory complement of the logged branch wins. A null logged branch or
			// complement branch matches nothing.
			if (complemento.getFilial() != null && filial != null && NullUtil.equals(complemento.getFilial().getId(), filial.getId())) {
				return complemento;
			}
		}
		// If nothing is found in memory, only a saved product is looked up through
		// ComplementoProdutoBO. An unsaved one gives null.
		return item.getId() == null ? null : getComplementoProdutoBO().busca(item, filial, null);
	}

	@Override
	public void setEstoqueMaximoMinimoFilialAtual(Pojo item, Double estoqueMaximo, Double estoqueMinimo) {
		// Completing first ensures the logged branch has its complements. Every complement of that
		// branch, one per grade, then gets the same maximum and minimum.
		completaComplementos(item);
		Filial filial = getAcessoService().getFilial();
		for (ComplementoProduto complemento : NullUtil.listNotNull(item.getComplementos())) {
			if (complemento.getFilial() != null && filial != null && NullUtil.equals(complemento.getFilial().getId(), filial.getId())) {
				complemento.setEstoqueMaximo(estoqueMaximo);
				complemento.setEstoqueMinimo(estoqueMinimo);
			}
		}
	}

	@Override
	public Double getEstoqueReservado(Filial filial, Pojo item, RelacionamentoGrade relacionamentoGrade) {
		// A missing or unsaved product has no reserved stock, so 0 is returned without a query.
		return item == null || item.getId() == null ? 0D : getComplementoProdutoBO().estoqueReservado(item, filial, relacionamentoGrade);
	}

	@Override
	public Date ultimaModificacaoFoto(String referencia) {
		return getProdutoDAO().ultimaModificacaoFoto(referencia);
	}

	@Override
	public Boolean getControlaSerial() {
		return getProdutoDAO().getControlaSerial();
	}

	@Override
	public Boolean getControlaLote() {
		return getProdutoDAO().getControlaLote();
	}

	@Override
	public Boolean getBaixarProduto() {
		return getProdutoDAO().getBaixarProduto();
	}

	@Override
	public List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(Filial filial, Integer diasPeriodo) {
		return getProdutoDAO().listaEstoqueAbaixoMinimo(filial, diasPeriodo);
	}

	@Override
	public Boolean existeMovimentoParaProdutoUnidade(Pojo produto, Unidade unidade) {
		return getProdutoDAO().existeMovimentoParaProdutoUnidade(produto, unidade);
	}

	@Override
	public Boolean existeMovimentoEstoque(Pojo produto) {
		return getProdutoDAO().existeMovimentoEstoque(produto);
	}

	@Override
	public Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos) {
		return getProdutoDAO().buscaCodigoFornecedor(fornecedor, codigos);
	}

	@Override
	public RelacionamentoFornecedor relacaoFornecedor(Pojo model, Fornecedor fornecedor) {
		// This returns the first link whose supplier has the given supplier's id. A null supplier,
		// or a product without links, gives null.
		for (RelacionamentoFornecedor relacionamento : NullUtil.listNotNull(model.getRelacionamentosFornecedores())) {
			if (relacionamento.getFornecedor() != null && fornecedor != null && NullUtil.equals(relacionamento.getFornecedor().getId(), fornecedor.getId())) {
				return relacionamento;
			}
		}
		return null;
	}

	/**
	 * Records the supplier's code of the product, in the supplier's link or in a new one.
	 */
	@Override
	public void amarraFornecedorProduto(Pojo item, Fornecedor fornecedor, String codigo) {
		// This changes the product only in memory. The new link already points at the product, and
		// preparaGravacao sets that again on save.
		RelacionamentoFornecedor relacionamento = relacaoFornecedor(item, fornecedor);
		if (relacionamento == null) {
			relacionamento = new RelacionamentoFornecedor();
			relacionamento.setProduto(item);
			relacionamento.setFornecedor(fornecedor);
			// The list is created when null, so the first supplier code of a product can be added.
			if (item.getRelacionamentosFornecedores() == null) {
				item.setRelacionamentosFornecedores(new ArrayList<RelacionamentoFornecedor>());
			}
			item.getRelacionamentosFornecedores().add(relacionamento);
		}
		// An existing link has its code overwritten. A new link gets the code after being added to
		// the list.
		relacionamento.setCodigoItem(codigo);
	}

	@Override
	public List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filtro) {
		return getProdutoDAO().listaPlanilhaContagemEstoque(filtro);
	}

	@Override
	public boolean existeProdutoGrade() {
		return getProdutoDAO().existeProdutoGrade();
	}

	@Override
	public Collection<Pojo> listaProdutosAtivos() {
		return getProdutoDAO().listaProdutosAtivos();
	}

	@Override
	public Collection<Produto> buscaListaProduto(EtiquetaProdutoFilter filtro) {
		// Asking for rows 0 to Integer.MAX_VALUE fetches the whole result at once. A null answer
		// becomes an empty list, and the result is copied into a new ArrayList.
		return new ArrayList<Produto>(NullUtil.listNotNull(getProdutoDAO().buscaListaProduto(filtro, 0, Integer.MAX_VALUE)));
	}

	@Override
	public Boolean jaExisteReferencia(Pojo item) {
		return getProdutoDAO().jaExisteReferencia(item);
	}

	@Override
	public void inicializaComplementos(Pojo item) {
		// This loads the complement collection while the session that read the product is open, as
		// with the photos below.
		PersistentUtil.inicializa(item.getComplementos());
	}

	@Override
	public void inicializaFotos(Pojo item) {
		PersistentUtil.inicializa(item.getFotos());
	}

	/**
	 * The grade relationships and the complements are not cascaded from the product: the new ones are
	 * included after it, and on an alteration all are saved before it (altera), since the
	 * product, read again by the check of its code, is then merged, which takes saved ones only; the
	 * complements go with the stock stored for them (the stock moves apart from the product).
	 */
	@Override
	protected void aposInclusao(Pojo pojo) {
		// The complements and grade relationships are saved only after super.aposInclusao has run
		// for the included product.
		super.aposInclusao(pojo);
		gravaComplementosDoProduto(pojo);
	}

	/**
	 * The complements and then the grade relationships go with the product (a product used in
	 * movements is refused before).
	 */
	@Override
	protected void preparaExclusao(Pojo pojo) {
		super.preparaExclusao(pojo);
		// Each complement is deleted through its own BO rather than by cascade from the product.
		for (ComplementoProduto complemento : NullUtil.listNotNull(pojo.getComplementos())) {
			getComplementoProdutoBO().exclui(complemento);
		}
		// each relationship's deletion reads the tables that still reference it
		getDao().flush();
		// Relationships are deleted after the flush, so the complement deletions are already in
		// the database when each relationship deletion runs.
		for (RelacionamentoGrade relacionamento : NullUtil.listNotNull(pojo.getRelacionamentosGrade())) {
			getRelacionamentoGradeBO().exclui(relacionamento);
		}
	}

	private void gravaComplementosDoProduto(Pojo pojo) {
		// Despite the name, this also saves the grade relationships, and they go first.
		// ComplementoProdutoBO's gravaComplementos then runs before each complement is included or
		// altered.
		getRelacionamentoGradeBO().gravaRelacionamentosGrade(pojo);
		getComplementoProdutoBO().gravaComplementos(pojo);
		for (ComplementoProduto complemento : NullUtil.listNotNull(pojo.getComplementos())) {
			// A complement without an id has never been saved, so it is included. One with an id
			// is altered.
			if (complemento.getId() == null) {
				getComplementoProdutoBO().inclui(complemento);
			} else {
				getComplementoProdutoBO().altera(complemento);
			}
		}
	}

	/**
	 * The product dialog edits the product in later requests, out of the session that read it: its
	 * collections are loaded with it.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// This loads the product screen's collections first, then those only the dialog uses.
		inicializaDadosProduto(pojo);
		PersistentUtil.inicializa(pojo.getPrecos());
		PersistentUtil.inicializa(pojo.getAplicacao());
		PersistentUtil.inicializa(pojo.getCamposLivres());
		PersistentUtil.inicializa(pojo.getReferenciasAntigas());
		PersistentUtil.inicializa(pojo.getLocalizacaoFilial());
	}

	/**
	 * Loads the collections the product screen shows.
	 */
	@Override
	public void inicializaDadosProduto(Pojo item) {
		inicializaComplementos(item);
		inicializaFotos(item);
		// The relationship list is loaded first and then each relationship's grades, since the
		// grades hang off the loaded relationships.
		PersistentUtil.inicializa(item.getRelacionamentosGrade());
		for (RelacionamentoGrade relacionamento : NullUtil.listNotNull(item.getRelacionamentosGrade())) {
			PersistentUtil.inicializa(relacionamento.getGrades());
		}
		PersistentUtil.inicializa(item.getRelacionamentosFornecedores());
		PersistentUtil.inicializa(item.getLocalizacoes());
		PersistentUtil.inicializa(item.getUnidadesEntrada());
		PersistentUtil.inicializa(item.getUnidadesSaida());
	}

	@Override
	public List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {
		return getProdutoDAO().listaConsultaPosicaoEstoque(filtro);
	}

	@Override
	public List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filtro) {
		return getProdutoDAO().listaResultadosEstoqueMinMax(filtro);
	}

	@Override
	public List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filtro) {
		return getProdutoDAO().listaResultadosSugestaoCompra(filtro);
	}

	@Override
	public List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro) {
		return getProdutoDAO().listaProdutosArquivoColetor(filtro);
	}

	@Override
	public boolean isReferenciaFabricanteRepetida(Pojo produto) {
		return getProdutoDAO().isReferenciaFabricanteRepetida(produto);
	}

	@Override
	public Long retornaTotalProdutosQueUsaSerial(Collection<Item> itens) {
		return getProdutoDAO().retornaTotalProdutosQueUsaSerial(itens);
	}

	@Override
	public Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(Collection<Item> itens, int inicio, int quantidade) {
		return getProdutoDAO().retornaProdutosQueUsaSerialParaAcertoGeral(itens, inicio, quantidade);
	}

	@Override
	public List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Pojo item) {
		return getProdutoDAO().buscaModelosAplicadosProduto(item);
	}

	@Override
	public List<Pojo> buscaProdutosPorPerfilGrade(PerfilGrade perfil) {
		return getProdutoDAO().buscaProdutosPorPerfilGrade(perfil);
	}

	/**
	 * Gives each grade relationship without reference the product's reference (or code) followed
	 * by its sequence, cut to the product's limit when it limits them.
	 */
	@Override
	public void geraReferenciasGradesPerfil(Pojo produto) {
		// When the product does not generate grade references, the relationships are left
		// untouched.
		if (!produto.getGerarReferenciasGrade()) {
			return;
		}
		// The base is the reference, or the code when the reference is empty. A null code becomes
		// the stringNotNull value.
		String base = NullUtil.isEmpty(produto.getReferencia()) ? NullUtil.stringNotNull(produto.getCodigo()) : produto.getReferencia();
		int sequencia = 1;
		for (RelacionamentoGrade relacionamento : NullUtil.listNotNull(produto.getRelacionamentosGrade())) {
			if (NullUtil.isEmpty(relacionamento.getReferencia())) {
				// The sequence is padded by strZero to three digits. For example, base ABC and the
				// first relationship give ABC001.
				String referencia = base + StringUtil.strZero(String.valueOf(sequencia), 3);
				if (NullUtil.booleanNotNull(produto.getLimitarReferenciaGrade()) && produto.getLimiteReferenciaGrade() != null) {
					// The cut applies only when limitarReferenciaGrade is true and a limit is set.
					// Otherwise the reference keeps its full length.
					referencia = StringUtil.limitaTamanho(referencia, produto.getLimiteReferenciaGrade());
				}
				relacionamento.setReferencia(referencia);
			}
			// The sequence also advances for relationships that already have a reference, so each
			// keeps its position. For example, with base ABC and three relationships where the
			// second has a reference, the first gets ABC001 and the third ABC003.
			sequencia++;
		}
	}

	@Override
	public List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter filtro) {
		return getProdutoDAO().buscaDadosAtualizacaoProdutos(filtro);
	}

	@Override
	public void alteraAtualizacaoDadosProd(Pojo produto) {
		// This goes through altera, so the mass update gets the same defaults, reference check,
		// preparation and saving of relationships and complements as the product screen.
		altera(produto);
	}

	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String search) {
		return getProdutoDAO().buscaPeloCodigoDescricaoReferencias(search);
	}

	@Override
	public List<RelacionamentoGradeMagentoSync> listaProdutosSincronizacaoMagento(Date ultimaSincronizacao,
			ParametroSincronizacaoMagentoPojoConfiguracao confProd) {
		return getProdutoDAO().listaProdutosSincronizacaoMagento(ultimaSincronizacao, confProd);
	}

	@Override
	public Produto buscaPorReferenciaRelacionamentoGrade(String sku) {
		// An empty SKU returns null without a query.
		return NullUtil.isEmpty(sku) ? null : getProdutoDAO().buscaPelaReferenciaRelacionamentoGrade(sku);
	}

	@Override
	public List<ChaveValor<Long, Long>> retornaProdutosImpostos(Long id) {
		return getProdutoDAO().retornaProdutosImpostos(id);
	}

	@Override
	public ParametroSincronizacaoMagento getParametroSincronizacaoMagento() {
		return parametroSincronizacaoMagento;
	}

	public void setParametroSincronizacaoMagento(ParametroSincronizacaoMagento parametroSincronizacaoMagento) {
		this.parametroSincronizacaoMagento = parametroSincronizacaoMagento;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		// Failing fast here gives a configuration error naming the missing BO instead of a
		// NullPointerException in the middle of a save or deletion.
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamentos de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * The cast holds only when the DAO configured for this BO is a ProdutoDAO. Every lookup and
	 * consultation above depends on it.
	 */
	@SuppressWarnings("unchecked")
	private ProdutoDAO<Pojo> getProdutoDAO() {
		return (ProdutoDAO<Pojo>) getDao();
	}

}
