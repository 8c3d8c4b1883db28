/*
 * Keeps stock movements and their running balances consistent. Every insert, update or delete of a
 * movement recalculates stock quantity and weighted average price for that branch, item and grade.
 * It walks forward through all later movements in pages of MAX_REGISTROS_REPROCESSAMENTO, then
 * writes the final balance onto the product's complement record. Reprocessing always flushes
 * first, locks the complement, updates the movements and only then updates the complement.
 * Validation gathers every problem into one ListaMensagens before raising them. The remaining
 * methods are totals and queries, mostly delegated to the movement DAO, and use collaborator BOs
 * that must be injected through the setters.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoqueLocalizacao;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.exception.BusinessException;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.magentosync.model.entity.EstoqueMagentoSync;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MovimentoEstoqueBOImpl<Pojo extends MovimentoEstoque> extends GenericBO<Pojo, Long> implements ExibicaoBO<Pojo>, MovimentoEstoqueBO<Pojo> {
	private static final long			serialVersionUID				= 2184185574536749497L;
	private static final Logger			logger							= Logger.getLogger(MovimentoEstoqueBOImpl.class);

	/**
	 * Page size for reprocessing, also used as the offset step between pages. It is protected and
	 * non-final, so a subclass can change it.
	 */
	protected int						MAX_REGISTROS_REPROCESSAMENTO	= 512;													// número de registros por reprocessamento de estoque

	/**
	 * Injected through the setter. The getter throws ConfigurationException while this is unset,
	 * so reprocessing and location validation fail fast without it.
	 */
	private ComplementoProdutoBO<ComplementoProduto>	complementoProdutoBO;
	private ItemBO<Item>				itemBO;
	private FilialBO<Filial>			filialBO;

	@Override
	public void inclui(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em inclui(").append(pojo).append(")"));
		// The row is persisted before reprocessing, so the flush inside reprocessaEstoque makes it
		// visible to the DAO queries that rebuild the balance chain.
		super.inclui(pojo);
		reprocessaEstoque(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em altera(").append(pojo).append(")"));
		super.altera(pojo);
		reprocessaEstoque(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em exclui(").append(pojo).append(")"));

		// The key fields and the cost flag are read before deletion because the deleted row can no
		// longer anchor the recalculation. The date-based overload then reprocesses from the
		// movement's date.
		Filial filial = pojo.getFilial();
		Item item = pojo.getItem();
		RelacionamentoGrade relacionamentoGrade = pojo.getRelacionamentoGrade();
		Date data = pojo.getDataMovimento();
		boolean atualizarCustoProd = TipoMovEstoqueUtil.atualizaCusto(pojo.getTipoMovEstoque());
		boolean excluiu = super.exclui(pojo);
		// Balances are recalculated only when the superclass reports the row was actually removed.
		if (excluiu) {
			reprocessaEstoque(filial, item, relacionamentoGrade, data, atualizarCustoProd);
		}

		return excluiu;
	}

	/**
	 * Null numeric fields are filled in because valida and the reprocessing arithmetic unbox these
	 * getters directly. An empty location list lets validaLocalizacoes iterate without a null
	 * check.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// estoque
		pojo.setEstoqueAnterior(NullUtil.doubleNotNull(pojo.getEstoqueAnterior()));
		pojo.setPrecoMedioAnterior(NullUtil.doubleNotNull(pojo.getPrecoMedioAnterior()));
		pojo.setQuantidade(NullUtil.doubleNotNull(pojo.getQuantidade()));
		pojo.setPrecoCusto(NullUtil.doubleNotNull(pojo.getPrecoCusto()));
		pojo.setPrecoMedio(NullUtil.doubleNotNull(pojo.getPrecoMedio()));
		pojo.setEstoque(NullUtil.doubleNotNull(pojo.getEstoque()));

		if (pojo.getLocalizacoes() == null) {
			pojo.setLocalizacoes(new ArrayList<MovimentoEstoqueLocalizacao>());
		}

		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		// Defaults and preparaGravacao run before any check, so valida changes the pojo and the
		// checks see the filled values.
		preencheDefaults(pojo);
		preparaGravacao(pojo);

		// Errors from the generic validation are caught and merged, so the user gets them together
		// with the business errors below rather than one batch at a time.
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}


		// item
		if (pojo.getFilial() == null) {
			msg.adicionarErro("Filial não pode ficar em branco.");
		}

		if (pojo.getPessoa() == null) {
			msg.adicionarErro("Pessoa não pode ficar em branco.");
		}

		if (pojo.getItem() == null) {
			msg.adicionarErro("Item não pode ficar em branco.");
		}

		if (pojo.getRelacionamentoGrade() == null) {
			msg.adicionarErro("Relacionamento de grade não pode ficar em branco.");
		}

		validaRelacaoMovimentoEstoque(pojo, msg);

		if (pojo.getDataMovimento() == null) {
			msg.adicionarErro("Data do movimento não pode ficar em branco.");
		}

		if (pojo.getTipoMovEstoque() == null) {
			msg.adicionarErro("Tipo de movimento não pode ficar em branco.");
		}

		// quantidade
		if (pojo.getQuantidade() <= 0) {
			// Quantity must be strictly positive. Direction comes from the movement type, never
			// from the sign, so zero and negative values are both rejected.
			msg.adicionarErro("Quantidade não pode ficar em branco.");
		}

		// A grade belonging to a different product is reported only when that product uses grades.
		// Otherwise the mismatch is tolerated.
		if (pojo.getItem() != null && pojo.getRelacionamentoGrade() != null && !pojo.getItem().equals(pojo.getRelacionamentoGrade().getProduto())) {
			if (pojo.getRelacionamentoGrade().getProduto().getUsaGrade())
				msg.adicionarErro(new StringBuilder("A grade informada não pertence ao produto informado. Favor, conferir a grade do produto ").append(pojo.getItem().getCodigo()).append(" - ").append(pojo.getItem().getDescricao()).append(".").toString());

		}

		validaLocalizacoes(pojo, msg);

		// All collected messages go to ValidationUtil.trataMensagens. This method returns true
		// whenever that call returns normally.
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	/**
	 * Requires an origin document. For products that use serials, the signed count of serials must
	 * equal the movement quantity.
	 */
	private void validaRelacaoMovimentoEstoque(Pojo pojo, ListaMensagens msg) {
		RelacaoMovimentoEstoque relacao = pojo.getRelacaoMovimentoEstoque();
		if (relacao == null) {
			msg.adicionarErro("Documento de origem não pode ficar em branco.");
		} else if (pojo.getItem() instanceof Produto) {
			Produto produto = (Produto) pojo.getItem();
			if (NullUtil.booleanNotNull(produto.getUsaSerial())) {
				if (NullUtil.isEmpty(relacao.getRelacoesSeriais())) {
					msg.adicionarErro("Este produto utiliza controle de séries, mas nenhum serial foi informado. Informe o(s) serial(is) e tente novamente.");
				} else {

					// The counters are doubles so the balance can be compared directly with the
					// double quantity.
					double totalEntradas = 0;
					double totalSaidas = 0;
					for (RelacaoSerial rs : relacao.getRelacoesSeriais()) {
						if (TipoMovEstoqueUtil.isEntrada(rs.getSerial().getTipoMovEstoque())) {
							totalEntradas++;
						} else {
							totalSaidas++;
						}
						// Each serial relation is linked back to its owning relation as it is
						// counted.
						rs.setRelacaoEstoque(relacao);
					}

					double saldoSeriais = totalEntradas - totalSaidas;
					// Example: an exit movement of quantity 2 with two exit serials gives entries
					// 0 minus exits 2 = -2. That is negated to 2, which matches. With an extra
					// entry serial the result is 1 and an error is added.
					if (!TipoMovEstoqueUtil.isEntrada(pojo.getTipoMovEstoque())) {
						saldoSeriais = -saldoSeriais;
					}
					ValidationUtil.igualA(saldoSeriais, pojo.getQuantidade(), 0, "Movimento de estoque", "quantidade de séries", "estoque movimentado", msg);
				}
			}
		}
	}

	/**
	 * Picks the product's location for the movement's branch as the principal one. It fills that
	 * in when none was given and rejects any location whose Localizacao differs from it.
	 */
	protected void validaLocalizacoes(Pojo pojo, ListaMensagens msg) {
		if (pojo.getItem() == null) {
			// não prossegue caso não tenha preenchido o item
			return;
		}

		LocalizacaoFilial localizacaoPrincipal = null;
		if (pojo.getItem() instanceof Produto && ((Produto) pojo.getItem()).getLocalizacoes() != null) {
			Produto produto = (Produto) pojo.getItem();

			// The lazy localizacaoFilial collection is initialized through the item BO before the
			// loop below reads it.
			getItemBO().inicializaPropriedade(produto, "localizacaoFilial");
			for (LocalizacaoFilial localizacao : produto.getLocalizacaoFilial()) {
				// If several locations share the branch, the last one in iteration order wins.
				if (localizacao.getFilial() != null && pojo.getFilial() != null && localizacao.getFilial().equals(pojo.getFilial())) {
					localizacaoPrincipal = localizacao;
				}
			}
		}

		// caso não tenha localização preenchida e exista localização da filial, usa a principal
		if (pojo.getLocalizacoes().isEmpty() && localizacaoPrincipal != null) {
			// The default location receives the whole movement quantity.
			MovimentoEstoqueLocalizacao ml = new MovimentoEstoqueLocalizacao();
			ml.setLocalizacaoFilial(localizacaoPrincipal);
			ml.setMovimentoEstoque(pojo);
			ml.setQuantidade(pojo.getQuantidade());
			pojo.setLocalizacoes(CollectionUtil.listOf(new MovimentoEstoqueLocalizacao[] { ml }));
		}

		// valida as localizacoes
		for (MovimentoEstoqueLocalizacao ml : pojo.getLocalizacoes()) {
			// When no principal location was found, every location on the movement produces an
			// error.
			if (localizacaoPrincipal != null && CollectionUtil.listOf(new Localizacao[] { localizacaoPrincipal.getLocalizacao() }).contains(ml.getLocalizacaoFilial().getLocalizacao())) {
				continue;
			}

			msg.adicionarErro(new StringBuilder("A localização ").append(ml.getLocalizacaoFilial().getLocalizacao().getId()).append(" não consta do ítem.").toString());
		}

	}

	/**
	 * Recalculates from this movement forward. The movement before it seeds the chain, and each
	 * page's last row seeds the next page.
	 */
	@Override
	public void reprocessaEstoque(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em reprocessaEstoque(").append(pojo).append(")"));

		MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();

		Pojo anterior;
		List<Pojo> lista;
		int posicao = 0;

		// flush para que a session tenha consciencia do registro inserido/alterado
		flush();

		// lock do complemento
		lockComplemento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade());

		// recarrega todos os movimentos de estoque, de 512 em 512, em lista, e reprocessa
		anterior = dao.buscaMovimentoAnterior(pojo);


		// The first page starts at offset 0. The movement itself is put at the head if the query
		// did not return it, so its own balance is computed from the previous one.
		lista = dao.listaMovimentosPosteriores(pojo, MAX_REGISTROS_REPROCESSAMENTO, posicao);
		if (!lista.contains(pojo)) {
			lista.add(0, pojo);
		}
		// The loop stops at the first null or empty page. The offset grows by the page size each
		// round.
		for (; lista != null && !lista.isEmpty(); lista = dao.listaMovimentosPosteriores(pojo, MAX_REGISTROS_REPROCESSAMENTO, posicao)) {
			// reprocessa
			reprocessaEstoque(lista, anterior);

			// atualiza
			dao.atualizaMovimentos(lista);

			// pega o último registro e define como anterior
			anterior = lista.get(lista.size() - 1);

			// incrementa a posição do próximo fetch
			posicao += MAX_REGISTROS_REPROCESSAMENTO;
		}

		// atualiza o complemento (depois de atualizar os movimentos!)
		atualizaComplementoProduto(pojo);
	}

	/**
	 * Same paging scheme as the pojo-based overload, but keyed by branch, item, grade and date, so
	 * it works after the movement is deleted. It also flushes at the end to write the recalculated
	 * rows.
	 */
	@Override
	public void reprocessaEstoque(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data, boolean atualizarCustoProd) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em reprocessaEstoque(")
					.append(PersistentUtil.toString(filial)).append(", ")
					.append(item).append(", ")
					.append(relacionamentoGrade).append(", ")
					.append(data).append(")"));
		}

		MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();
		Pojo anterior;
		List<Pojo> lista;
		int posicao = 0;

		// flush para que a session tenha consciencia do registro inserido/alterado
		flush();

		lockComplemento(filial, item, relacionamentoGrade);

		// recarrega todos os movimentos de estoque, de 512 em 512, em lista, e reprocessa
		anterior = dao.buscaMovimentoAnterior(filial, item, relacionamentoGrade, data);
		// Only movements from the given date onward are reloaded. Earlier ones keep their stored
		// balances.
		lista = dao.listaMovimentosPosteriores(filial, item, relacionamentoGrade, data, MAX_REGISTROS_REPROCESSAMENTO, posicao);
		for (; lista != null && !lista.isEmpty(); lista = dao.listaMovimentosPosteriores(filial, item, relacionamentoGrade, data, MAX_REGISTROS_REPROCESSAMENTO, posicao)) {

			// reprocessa
			reprocessaEstoque(lista, anterior);

			// atualiza
			dao.atualizaMovimentos(lista);

			// pega o último registro e define como anterior
			anterior = lista.get(lista.size() - 1);

			// incrementa a posição do próximo fetch
			posicao += MAX_REGISTROS_REPROCESSAMENTO;
		}

		// atualiza o complemento (depois de atualizar os movimentos!)
		atualizaComplementoProduto(filial, item, relacionamentoGrade, atualizarCustoProd);

		// flush para que as alterações sejam gravadas no BD
		flush();
	}

	/**
	 * Deproxying lets the instanceof test see the real class of a lazily loaded item. Non-products
	 * have no complement, so nothing is locked.
	 */
	private void lockComplemento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
		item = PersistentUtil.deproxy(item, Item.class);
		if (!(item instanceof Produto)) {
			return;
		}
		getComplementoProdutoBO().lock((Produto) item, filial, relacionamentoGrade);
	}

	/**
	 * Chains balances through the list in order, each row reading the previous row's stock,
	 * average and cost. Example: previous stock 10 at average 5, cost-updating entry of 5 at cost
	 * 8, gives stock 15 and average (10×5 + 5×8) / 15 = 6.
	 */
	private void reprocessaEstoque(Collection<Pojo> lista, Pojo anterior) {
		for (Pojo pojo : lista) {
			double estoqueAnterior = 0;
			double precoMedioAnterior = 0;
			double precoCustoAnterior = 0;

			// With no previous movement, the chain starts from zero stock, average and cost.
			if (anterior != null) {
				estoqueAnterior = NullUtil.doubleNotNull(anterior.getEstoque());
				precoMedioAnterior = NullUtil.doubleNotNull(anterior.getPrecoMedio());
				precoCustoAnterior = NullUtil.doubleNotNull(anterior.getPrecoCusto());
			}

			pojo.setEstoqueAnterior(estoqueAnterior);
			pojo.setPrecoMedioAnterior(precoMedioAnterior);

			// define o estoque
			if (TipoMovEstoqueUtil.converteCodigo(pojo.getTipoMovEstoque()).getEntradaSaida() == EntradaSaida.ENTRADA) {
				pojo.setEstoque(pojo.getEstoqueAnterior() + pojo.getQuantidade());
			} else {
				pojo.setEstoque(pojo.getEstoqueAnterior() - pojo.getQuantidade());
			}

			// atualiza o preço médio, se necessário
			if (TipoMovEstoqueUtil.atualizaCusto(pojo.getTipoMovEstoque())) {
				// An INICIO_ESTOQUE movement with non-zero stock keeps the average it already has.
				// A zero resulting stock keeps the previous average instead of dividing by zero.
				if (pojo.getEstoque() != 0 && TipoMovEstoqueUtil.converteCodigo(pojo.getTipoMovEstoque()) != TipoMovEstoque.INICIO_ESTOQUE) {
					pojo.setPrecoMedio(((estoqueAnterior * precoMedioAnterior) + (pojo.getQuantidade() * pojo.getPrecoCusto())) / pojo.getEstoque());
				} else if (pojo.getEstoque() == 0) {
					pojo.setPrecoMedio(precoMedioAnterior);
				}
			} else {
				// Movements whose type does not update cost inherit both cost and average from the
				// previous row.
				pojo.setPrecoCusto(precoCustoAnterior);
				pojo.setPrecoMedio(precoMedioAnterior);
			}

			// The current row becomes the previous one for the next iteration, even across pages
			// through the caller.
			anterior = pojo;
		}
	}

	protected void atualizaComplementoProduto(Pojo pojo) {
		// atualiza os dados do estoque do complemento do produto
		atualizaComplementoProduto(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), TipoMovEstoqueUtil.atualizaCusto(pojo.getTipoMovEstoque()));
	}

	/**
	 * Copies the balance of the latest movement into the complement through the complement BO.
	 * With no movements, zeros are written.
	 */
	protected void atualizaComplementoProduto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, boolean atualizarCustoProd) {
		// The item is detached and reloaded so the instanceof check sees its concrete class, not a
		// proxy.
		getItemBO().desanexa(item);
		item = getItemBO().busca(item); // recarrega o item forçadamente (somente para garantir que a classe é produto)

		if (!(item instanceof Produto)) {
			// não é produto, não gera complemento
			return;
		}

		MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();
		Pojo ultimo = dao.buscaUltimoMovimento(filial, item, relacionamentoGrade);

		Produto produto = (Produto) item;
		Double estoque;
		Double precoCusto;
		Double precoMedio;
		if (ultimo == null) {
			estoque = 0D;
			precoCusto = 0D;
			precoMedio = 0D;
		} else {
			estoque = ultimo.getEstoque();
			precoCusto = ultimo.getPrecoCusto();
			precoMedio = ultimo.getPrecoMedio();
		}

		getComplementoProdutoBO().gravaEstoque(produto, filial, relacionamentoGrade, estoque, precoCusto, precoMedio, atualizarCustoProd);
	}

	@Override
	public Pojo buscaUltimoMovimentoPeloProdutoId(Long idProduto) {
		return getMovimentoEstoqueDAO().buscaUltimoMovimentoPeloProdutoId(idProduto);
	}

	@Override
	public List<Pojo> buscaMovimentos(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni, Date dataFim) {
		MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();
		return dao.listaMovimentos(filial, item, relacionamentoGrade, dataIni, dataFim);
	}

	/**
	 * Returns the latest movement of the given day, or null. A null date is rejected before the
	 * DAO is touched.
	 */
	@Override
	public Pojo buscaMovimentoDia(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		if (data == null) {
			throw new BusinessException("Data de estoque não informada.");
		}
		MovimentoEstoqueDAO<Pojo> dao = getMovimentoEstoqueDAO();

		// incrementa para puxar o último registro do dia.
		data = DateUtil.incrementaDia(data, 1);

		return dao.buscaMovimentoAnterior(filial, item, relacionamentoGrade, data);
	}

	/**
	 * Subtracts a day and then buscaMovimentoDia adds one back. The DAO is asked for the movement
	 * before the original date itself: for the 10th it queries before the 10th, ignoring that
	 * day's rows.
	 */
	@Override
	public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		if (data == null) {
			throw new BusinessException("Data de estoque não informada.");
		}
		return buscaMovimentoDia(filial, item, relacionamentoGrade, DateUtil.incrementaDia(data, -1));
	}

	@Override
	public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		return getMovimentoEstoqueDAO().buscaEstoqueAntesAcerto(filial, item, relacionamentoGrade, data);
	}

	protected MovimentoEstoqueDAO<Pojo> getMovimentoEstoqueDAO() {
		return (MovimentoEstoqueDAO<Pojo>) getDao();
	}

	@Override
	public Boolean existeMovimentoItem(Item item) {
		return getMovimentoEstoqueDAO().existeMovimentoItem(item);
	}

	/**
	 * Sums per-type totals from the DAO into entries and exits. The direction of each type comes
	 * from isEntrada, and both totals start at zero so an empty result yields 0/0.
	 */
	@Override
	public TotalMovimentacaoEstoque calculaTotal(MovimentoEstoqueFilter filtro) {
		TotalMovimentacaoEstoque total = new TotalMovimentacaoEstoque();
		total.setTotalEntradas(0D);
		total.setTotalSaidas(0D);

		Collection<TotalTipoMovimentacaoEstoque> totais = getMovimentoEstoqueDAO().totalizaPorTipo(filtro);
		for (TotalTipoMovimentacaoEstoque totalTipo : totais) {
			if (isEntrada(totalTipo.getTipoMovEstoque())) {
				total.setTotalEntradas(total.getTotalEntradas() + totalTipo.getQuantidade());
			} else {
				total.setTotalSaidas(total.getTotalSaidas() + totalTipo.getQuantidade());
			}
		}

		return total;
	}

	/**
	 * Direction comes from the TipoMovEstoque enum resolved from the numeric code.
	 */
	protected boolean isEntrada(int tipoMovEstoque) {
		TipoMovEstoque tipo = TipoMovEstoqueUtil.converteCodigo(tipoMovEstoque);
		if (tipo.getEntradaSaida() == EntradaSaida.ENTRADA) {
			return true;
		}
		return false;
	}

	/**
	 * Aggregates the end-of-day balance over the product's complements, one per branch and grade.
	 * Example: stock 10 at average 4 plus stock 30 at average 8 gives total 40 and average (40 +
	 * 240) / 40 = 7.
	 */
	@Override
	public TotalEstoque calculaTotalDia(Produto produto, Filial filial, RelacionamentoGrade grade, Date data) {
		// recarrega a filial
		filial = getFilialBO().recarrega(filial);

		TotalEstoque total = new TotalEstoque();
		BigDecimal estoqueTotal = BigDecimal.ZERO;
		BigDecimal totalPrecoMedio = BigDecimal.ZERO;

		Pojo movimento;
		for (ComplementoProduto compl : produto.getComplementos()) {
			// A null branch or grade means no filter on that field.
			if (((filial != null && !(filial.equals(compl.getFilial()))) || (grade != null && !(grade.equals(compl.getRelacionamentoGrade()))))) {
				// caso não seja para a filial ou grade indicada, continua o loop
				continue;
			}
			movimento = buscaMovimentoDia(compl.getFilial(), produto, compl.getRelacionamentoGrade(), data);
			if (movimento != null) {
				estoqueTotal = estoqueTotal.add(BigDecimalUtil.quantity(movimento.getEstoque()));
				// Stock times average is accumulated as a total value, so the final division
				// yields a stock-weighted average.
				totalPrecoMedio = totalPrecoMedio.add(BigDecimalUtil.unitaryPrice(NullUtil.doubleNotNull(movimento.getEstoque()) * NullUtil.doubleNotNull(movimento.getPrecoMedio())));
			}
		}

		total.setEstoqueTotal(estoqueTotal);
		// The division keeps the scale of the accumulated value with HALF_UP rounding. Zero or
		// negative total stock yields the zero unit value instead of dividing.
		total.setPrecoMedio(BigDecimalUtil.isPositive(estoqueTotal) ? totalPrecoMedio.divide(estoqueTotal, RoundingMode.HALF_UP) : BigDecimalUtil.VALOR_UNITARIO_ZERO);
		return total;
	}

	/**
	 * Totals as of the end of the previous day.
	 */
	@Override
	public TotalEstoque calculaTotalAnterior(Produto produto, Filial filial, RelacionamentoGrade grade, Date data) {
		return calculaTotalDia(produto, filial, grade, DateUtil.incrementaDia(data, -1));
	}

	/**
	 * Loads the person and, for transfer movements, both origin and destination branches, so the
	 * display can read them.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getPessoa());

		if (pojo.getRelacaoMovimentoEstoque() instanceof TransferenciaRelacaoEstoque) {
			PersistentUtil.inicializa(((TransferenciaRelacaoEstoque) pojo.getRelacaoMovimentoEstoque()).getTransferenciaEstoqueItem().getTransferenciaEstoque().getFilialOrigem());
			PersistentUtil.inicializa(((TransferenciaRelacaoEstoque) pojo.getRelacaoMovimentoEstoque()).getTransferenciaEstoqueItem().getTransferenciaEstoque().getFilialDestino());
		}

	}

	@Override
	public Boolean existeMovimentoItemInicioEstoque(Item item) {
		return getMovimentoEstoqueDAO().existeMovimentoItemInicioEstoque(item);
	}

	@Override
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento) {
		return getMovimentoEstoqueDAO().existeMovimentoItemInicioEstoque(item, inicioEstoqueMovimento);
	}

	@Override
	public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro) {
		return getMovimentoEstoqueDAO().buscaPrecoEstoqueProdutosSintegra(filtro);
	}

	@Override
	public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date dataMovimento, Collection<String> codigosProdutos) {
		return getMovimentoEstoqueDAO().buscaEstoqueTotalProdutosSintegra(filial, dataMovimento, codigosProdutos);
	}

	@Override
	public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade grade, Date data, Long id) {
		return getMovimentoEstoqueDAO().existeMovimentoPosteriorItemInventario(filial, item, grade, data, id);
	}

	@Override
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves) {
		return getMovimentoEstoqueDAO().informacoesEstoque(chaves);
	}

	@Override
	public List<DadosLevProdPorFilialAux> buscaDadosLevProdPorFilial(ConsultaLevProdPorFilialFilter filtro) {
		return getMovimentoEstoqueDAO().buscaDadosLevProdPorFilial(filtro);
	}

	@Override
	public Boolean verificaDigitacaoPossuiMovimentacaoEstoque(Integer codigoPedido) {
		return getMovimentoEstoqueDAO().verificaDigitacaoPossuiMovimentacaoEstoque(codigoPedido);
	}

	@Override
	public List<EstoqueMagentoSync> listaEstoqueMagento(Date lastVersion) {
		return getEstoqueDAO().listaEstoqueMagento(lastVersion);
	}

	/**
	 * The ids of items moved since lastVersion are fetched first and then passed into the sync
	 * listing.
	 */
	@Override
	public List<EstoqueMagentoSync> listaEstoqueSincronizacaoMagento(Date lastVersion, List<Long> filiaisEcommerce, Long tabelaPreco) {
		List<Long> itensMovimentados = getEstoqueDAO().buscaItensMovimentados(lastVersion,filiaisEcommerce,tabelaPreco);
		return getEstoqueDAO().listaEstoqueSincronizacaoMagento(lastVersion, filiaisEcommerce, tabelaPreco, itensMovimentados);
	}

	private MovimentoEstoqueDAO<Pojo> getEstoqueDAO() {
		return (MovimentoEstoqueDAO<Pojo>) getDao();
	}

	/**
	 * The BO getters throw ConfigurationException instead of returning null, so a missing
	 * injection surfaces at first use.
	 */
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais não configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
