/*
 * Builds the product records sent to Magento and posts them in pages while holding a lock.
 * sincroniza picks the starting timestamp from the injected parameters. listaProdutos then loads
 * the product-to-grid relations changed since that time and adds photos, extra category ids and a
 * promotional price to each one, and the inherited postAllPaginado sends the result. The injected
 * BO fields and parametro are shared by every run, and parametro must be set before sincroniza
 * because both the timestamp choice and the price lookup read it.
 */
package com.ats.magentosync.facade.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoEcommerceBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.model.entity.GradeMagentoSync;
import com.ats.magentosync.model.entity.MediaMagentoSync;
import com.ats.magentosync.model.entity.RelacionamentoGradeMagentoSync;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SincronizaProdutoMagentoFacadeImpl<Entity extends RelacionamentoGradeMagentoSync> extends SincronizadorMagentoFacadeImpl<Entity> {

	private static final Logger logger = LoggerFactory.getLogger(SincronizaProdutoMagentoFacadeImpl.class);

	/**
	 * Checked by getProdutoBO, which throws ConfigurationException while it is null; listaProdutos
	 * also reads this field directly for the per-item lookup.
	 */
	private ProdutoBO<Produto> produtoBO;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	/**
	 * Supplies the blocked flag, the fallback timestamp, the promotion table and the values copied
	 * by getParametroEcommerce; it is injected by name through setParametro.
	 */
	private ParametroSincronizacaoMagento parametro;
	private ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO;

	@Override
	public Integer sequencia() {
		// Fixed value 6; the other synchronizers in this package return -1, 2 and 4.
		return 6;
	}

	@Override
	public void sincroniza() {
		// Starts at 0 so the finally block still calls liberaLock, with 0, when criaLock throws
		// before assigning an id.
		long lockId = 0;
		try {
			lockId = criaLock("Sincronização de TipoGrade.");

			Date lastVersion;
			// When the parameters are not blocked, the run resumes from getLastVersion; when they
			// are blocked, it restarts from the stored timestamp so that products already sent are
			// updated again.
			if (!getParametro().getBloqueado()) {

				lastVersion = getLastVersion();
				logger.info("Sincronizando produtos para o Magento a partir de {}", lastVersion.toString());

			} else {

				lastVersion = parametro.getTimestampLimiteExcedido();
				logger.info("Limite de produtos excedido. Atualizando já enviados a partir de {}", lastVersion.toString());
			}

			// Unchecked cast: the list holds RelacionamentoGradeMagentoSync elements, and nothing
			// checks them against Entity at runtime.
			List<Entity> produtos = (List<Entity>) listaProdutos(lastVersion);

			// heartBeat runs after the listing, which does several lookups per product, and before
			// the paged post; a null or empty list posts nothing, but the lock is still released.
			heartBeat(lockId);
			if (!NullUtil.isEmpty(produtos)) {
				logger.debug("Enviando produtos");
				postAllPaginado(lockId, produtos);
			}

		} finally {
			liberaLock(lockId);
		}
	}

	private List<RelacionamentoGradeMagentoSync> listaProdutos(Date lastVersion) {
		logger.debug("Listando produtos");

		// The BO receives a new object built by getParametroEcommerce, not the injected parametro
		// itself.
		List<RelacionamentoGradeMagentoSync> relacionamentoGradeProduto = getProdutoBO().listaProdutosSincronizacaoMagento(lastVersion, getParametroEcommerce());

		for (RelacionamentoGradeMagentoSync rg : relacionamentoGradeProduto) {
			// The full Produto is reloaded by its code because the ecommerce and price lookups
			// below take a Produto, not the sync entity.
			Produto produto = produtoBO.buscaPeloCodigo(rg.getProduto().getCodigoProdutoResulth());
			ProdutoEcommerce produtoEcommerce = produtoEcommerceBO.buscaProdutoEcommercePorProduto(produto);

			// Photos are always replaced with a new list, so an item without a ProdutoEcommerce is
			// sent with no photos instead of whatever the BO filled in.
			List<MediaMagentoSync> fotosASalvar = new ArrayList<>();
			rg.getProduto().getProdutoEcommerce().setFotos(fotosASalvar);
			// Additional categories are replaced only in this branch; without a ProdutoEcommerce
			// they keep the value the BO returned.
			if (produtoEcommerce != null) {
				List<FotoGrade> fotosSalvas = produtoEcommerce.getFotosGrade();

				rg.getProduto().getProdutoEcommerce().setCategoriasAdicionais(converteCategoriasAdicionais(produtoEcommerce.getCategoriasAdicionais()));

				for (FotoGrade fotoGrade : fotosSalvas) {
					MediaMagentoSync media = new MediaMagentoSync();
					GradeMagentoSync grade = new GradeMagentoSync();

					// A photo with no grid still gets an empty GradeMagentoSync and an empty grid
					// name rather than null.
					if (fotoGrade.getGrade() != null) {
						grade.setIdGradeResulth(fotoGrade.getGrade().getId());
						grade.setDescricao(fotoGrade.getGrade().getDescricao());
					}

					media.setMime(fotoGrade.getMime());
					media.setData(fotoGrade.getBytes());
					// The level is sent as its enum position, so reordering the enum constants
					// changes the number sent.
					media.setNivel(fotoGrade.getNivel().ordinal());
					media.setIdFotoResulth(fotoGrade.getId());
					media.setNomeGrade(fotoGrade.getGrade() != null ? fotoGrade.getGrade().getDescricao() : "");
					media.setVersion(fotoGrade.getVersion());
					media.setUrl(fotoGrade.getUrl());
					media.setGrade(grade);

					rg.getProduto().getProdutoEcommerce().getFotos().add(media);
				}
			}

			// A positive result marks an active promotion. For example, with a price of 100 and a
			// promotional price of 80, the code sends 80 plus the promotion period; a result of 0
			// sends 100 as the promotional price as well.
			Double precoPromocional = tabelaPrecoBO.buscaPrecoTabelaPromocional(produto, parametro.getTabelaPromocao());
			if (precoPromocional > 0) {
				rg.getProduto().setPrecoPromocional(precoPromocional);
				rg.getProduto().setPromocaoInicio(parametro.getTabelaPromocao().getPeriodo().getDataInicio());
				rg.getProduto().setPromocaoFim(parametro.getTabelaPromocao().getPeriodo().getDataFinal());
			} else {
				rg.getProduto().setPrecoPromocional(rg.getProduto().getPreco());
			}

		}
		return relacionamentoGradeProduto;

	}

	/**
	 * Maps each category to its id in list order; null or empty input gives an empty list, never
	 * null.
	 */
	private List<Long> converteCategoriasAdicionais(List<CategoriaEcommerce> categoriasAdicionais) {
		List<Long> categoriasEcommerce = new ArrayList<Long>();
		if (categoriasAdicionais != null && !categoriasAdicionais.isEmpty()) {

			for (CategoriaEcommerce categoriaEcommerce : categoriasAdicionais) {
				categoriasEcommerce.add(categoriaEcommerce.getId());
			}
			return categoriasEcommerce;
		} else {
			return categoriasEcommerce;
		}

	}

	private ParametroSincronizacaoMagentoPojoConfiguracao getParametroEcommerce() {

		// Copies nine values into a new object, so changes the BO makes to it do not reach the
		// injected parametro.
		ParametroSincronizacaoMagentoPojoConfiguracao param = new ParametroSincronizacaoMagentoPojoConfiguracao();
		param.setQuantidadeProduto(parametro.getQuantidadeProduto());
		param.setTabelaPreco(parametro.getTabelaPreco());
		param.setTabelaPromocao(parametro.getTabelaPromocao());
		param.setTipoEcommerce(parametro.getTipoEcommerce());
		param.setAltura(parametro.getAltura());
		param.setLargura(parametro.getLargura());
		param.setProfundidade(parametro.getProfundidade());
		param.setGarantia(parametro.getGarantia());
		param.setPeso(parametro.getPeso());

		return param;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	@Override
	public ParametroSincronizacaoMagento getParametro() {
		return this.parametro;
	}

	@Override
	@Resource(name = "parametro")
	public void setParametro(ParametroSincronizacaoMagento parametro) {
		this.parametro = parametro;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		return this.movimentoEstoqueBO;
	}

	@Resource(name = "movimentoEstoqueBO")
	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	/**
	 * Uses the same fail-fast check as getProdutoBO, although listaProdutos reads the field
	 * directly and bypasses it.
	 */
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("BO de tabela de preços não informado.");
		}
		return tabelaPrecoBO;
	}

	@Resource(name = "tabelaPrecoBO")
	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public ProdutoEcommerceBO<ProdutoEcommerce> getProdutoEcommerceBO() {
		return produtoEcommerceBO;
	}

	@Resource(name = "produtoEcommerceBO")
	public void setProdutoEcommerceBO(ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO) {
		this.produtoEcommerceBO = produtoEcommerceBO;
	}

}
