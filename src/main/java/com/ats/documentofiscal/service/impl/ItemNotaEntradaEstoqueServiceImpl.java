/*
 * Stock entries of the items of an incoming note. geraMovimentoEstoque builds, for each item of a
 * product that controls stock, a movement of the branch (ENTRADA for purchase notes, ENTRADA_DOC_PROPRIO
 * for the branch's own entry notes) of the quantity converted to the stock unit, with its cost,
 * saves it through MovimentoEstoqueBO (which recalculates the balances) and returns the relations
 * to the note items, which the caller completes (serials) and saves. apagaEstoqueNota removes the
 * relations and movements of the note. The cost of an item is given by the cost formula (of the
 * product, else of the branch, else the general one), read as the unit cost in the note's unit,
 * or else by the item total with IPI, ST and the prorated freight, insurance and expenses; either
 * way it is divided over the converted quantity.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.dao.LoteNotaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each collaborator is injected through a setter, and every getter except the two fare parameter
 * ones throws ConfigurationException when its collaborator is unset, so wiring is only checked
 * when a method first needs it. Within geraMovimentoEstoque the order matters: the item's
 * converted values are filled in first, then the relation and the movement are linked both ways,
 * then preenchePrecoCusto computes the cost from the lot, and only after that is the movement
 * saved. The lot is looked up once per note and shared by all its items. Apart from the injected
 * collaborators, the class keeps no state between calls.
 */
public class ItemNotaEntradaEstoqueServiceImpl<Nota extends DocumentoEntrada> implements ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, Nota>, Serializable {

	private static final long serialVersionUID = -6047183921730456186L;

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
	private ItemNotaValidationService<ItemNota> itemNotaValidationService;
	private FormulaService<Formula> formulaService;
	private LoteNotaDAO<LoteNota> loteNotaDAO;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private ParametroGeralFatura parametroGeralFatura;

	@Override
	public Collection<ItemNotaEntradaEstoque> geraMovimentoEstoque(Nota nota) {
		List<ItemNotaEntradaEstoque> relacoes = new ArrayList<ItemNotaEntradaEstoque>();
		// A note without an id is not yet saved and cannot be in a lot, so the lot is null; the
		// formula service then counts the note as the whole lot (100%) and the freight of
		// transport documents as zero.
		LoteNota lote = nota.getId() == null ? null : getLoteNotaDAO().buscaLotePorDocumento(nota);
		// The movement type is chosen once for the whole note, by testing the deproxied document
		// rather than the reference as given.
		int tipo = (PersistentUtil.deproxy(nota, DocumentoFiscal.class) instanceof DocumentoProprioEntrada ? TipoMovEstoque.ENTRADA_DOC_PROPRIO : TipoMovEstoque.ENTRADA).getCodigo();
		for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
			Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
			// Only an explicit FALSE skips a product; a null controlaEstoque is treated as
			// controlling stock, and any item that is not a Product is skipped.
			if (!(itemEstoque instanceof Produto) || Boolean.FALSE.equals(((Produto) itemEstoque).getControlaEstoque())) {
				continue;
			}
			// Must run before the quantity and the cost below, since both read the converted
			// quantity this call fills in.
			getItemNotaValidationService().preencheValoresConvertidos(item);

			MovimentoEstoque movimento = new MovimentoEstoque();
			movimento.setFilial(nota.getFilial());
			movimento.setPessoa(nota.getPessoa());
			movimento.setItem(item.getItem());
			movimento.setRelacionamentoGrade(item.getGrade());
			// The entry date is used when present, otherwise the emission date.
			movimento.setDataMovimento(NullUtil.coalesce(nota.getDataEntrada(), nota.getDataEmissao()));
			movimento.setTipoMovEstoque(tipo);
			// A missing converted quantity becomes a movement of zero.
			movimento.setQuantidade(NullUtil.bigDecimalNotNull(item.getQuantidadeConvertida()).doubleValue());

			ItemNotaEntradaEstoque relacao = new ItemNotaEntradaEstoque();
			relacao.setItemNota(item);
			relacao.setMovimentoEstoque(movimento);
			movimento.setRelacaoMovimentoEstoque(relacao);
			// preenchePrecoCusto writes the cost through relacao.getMovimentoEstoque(), so the
			// relation must already hold the movement here.
			preenchePrecoCusto(lote, relacao);

			// Only the movement is saved here; the relation is returned unsaved for the caller to
			// complete and save.
			getMovimentoEstoqueBO().inclui(movimento);
			relacoes.add(relacao);
		}
		return relacoes;
	}

	@Override
	public void apagaEstoqueNota(Nota nota) {
		for (ItemNota item : NullUtil.collectionNotNull(nota.getItens())) {
			// An item that was never saved cannot have stock relations, so the lookup is skipped.
			if (item.getId() == null) {
				continue;
			}
			for (ItemNotaEntradaEstoque relacao : NullUtil.collectionNotNull(getItemNotaEntradaEstoqueBO().buscaPorCampo("itemNota", item))) {
				MovimentoEstoque movimento = relacao.getMovimentoEstoque();
				// Serial links and the relation's own references are cleared before the relation
				// is deleted, and the movement is deleted only after the relation that refers to
				// it.
				for (RelacaoSerial relacaoSerial : NullUtil.collectionNotNull(relacao.getRelacoesSeriais())) {
					relacaoSerial.setRelacaoEstoque(null);
				}
				relacao.setRelacoesSeriais(null);
				relacao.setMovimentoEstoque(null);
				getItemNotaEntradaEstoqueBO().exclui(relacao);
				// A relation with no movement is deleted on its own.
				if (movimento != null) {
					getMovimentoEstoqueBO().exclui(movimento);
				}
			}
		}
	}

	/**
	 * Unit cost of the stock unit: the formula's unit cost times the quantity, or the item's total
	 * cost, over the converted quantity; a zero converted quantity gives the unconverted cost.
	 */
	@Override
	public void preenchePrecoCusto(LoteNota lote, ItemNotaEntradaEstoque movimento) {
		ItemNota item = movimento.getItemNota();
		DocumentoFiscal nota = PersistentUtil.deproxy(item.getNota(), DocumentoFiscal.class);
		Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
		Produto produto = itemEstoque instanceof Produto ? (Produto) itemEstoque : null;
		// The unconverted quantity in the note's unit, with null taken as zero; the formula's
		// result is per unit of this quantity.
		BigDecimal quantidade = NullUtil.bigDecimalNotNull(item.getQuantidade());

		BigDecimal custoTotal;
		Formula formula = formulaCusto(produto, nota);
		if (formula != null) {
			// The sale-price calculation is reused for cost. Only a goods entry note is passed as
			// the note; for any other document the note is null, so the item's proration
			// percentages come out as zero. Example: a unit cost of 2.50 for 4 units gives a total
			// of 10.00.
			Double custoUnitario = getFormulaService().calculaPrecoVenda(lote, nota instanceof NotaEntradaMercadoria ? (NotaEntradaMercadoria) nota : null, item, produto, formula);
			custoTotal = BigDecimal.valueOf(NullUtil.doubleNotNull(custoUnitario)).multiply(quantidade);
		} else {
			// Example: total 100, IPI 10, ST 5, prorated freight 3 and prorated discount 8, with
			// the rest zero, gives 100 + 10 + 5 + 3 - 8 = 110. The value outside the note is
			// added, but the untaxed part is not added separately.
			custoTotal = NullUtil.bigDecimalNotNull(item.getTotalItem())
					.add(NullUtil.bigDecimalNotNull(item.getIpi().getValor()))
					.add(NullUtil.bigDecimalNotNull(item.getSt().getValor()))
					.add(NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado()))
					.add(NullUtil.bigDecimalNotNull(item.getRateio().getSeguroRateado()))
					.add(NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada()))
					.add(NullUtil.bigDecimalNotNull(item.getRateio().getValorForaNfRateado()))
					.subtract(NullUtil.bigDecimalNotNull(item.getDescontoItem().getDescontoRateado()));
		}
		BigDecimal quantidadeEstoque = NullUtil.bigDecimalNotNull(item.getQuantidadeConvertida());
		// Without a conversion, the cost is spread over the note's own quantity.
		if (quantidadeEstoque.signum() == 0) {
			quantidadeEstoque = quantidade;
		}
		// Example: 110 over a converted quantity of 12 gives 9.1666667 (seven places, half up).
		// When both quantities are zero, the cost is zero and no division is attempted.
		BigDecimal custoUnitario = quantidadeEstoque.signum() == 0 ? BigDecimal.ZERO : custoTotal.divide(quantidadeEstoque, 7, RoundingMode.HALF_UP);
		movimento.getMovimentoEstoque().setPrecoCusto(custoUnitario.doubleValue());
	}

	/**
	 * The product's formula takes precedence over the branch's, and the branch's over the general
	 * one; null means the cost is computed from the item's values.
	 */
	private Formula formulaCusto(Produto produto, DocumentoFiscal nota) {
		if (produto != null && produto.getFormulaPrecoCusto() != null) {
			return produto.getFormulaPrecoCusto();
		}
		Formula formula = null;
		if (parametroPorFilialFatura != null && nota != null) {
			// The branch is asked only when the parameter object is set and the note is known; a
			// null answer falls through to the general formula.
			formula = parametroPorFilialFatura.getFormulaPrecoCusto(nota.getFilial());
		}
		// With neither parameter object set and no product formula, the method returns null.
		if (formula == null && parametroGeralFatura != null) {
			formula = parametroGeralFatura.getFormulaPrecoCusto();
		}
		return formula;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não informado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
		if (itemNotaEntradaEstoqueBO == null) {
			throw new ConfigurationException("BO de estoque dos itens de nota de entrada não informado.");
		}
		return itemNotaEntradaEstoqueBO;
	}

	public void setItemNotaEntradaEstoqueBO(ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
		this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
	}

	public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
		if (itemNotaValidationService == null) {
			throw new ConfigurationException("Serviço de validação dos itens de nota não informado.");
		}
		return itemNotaValidationService;
	}

	public void setItemNotaValidationService(ItemNotaValidationService<ItemNota> itemNotaValidationService) {
		this.itemNotaValidationService = itemNotaValidationService;
	}

	public FormulaService<Formula> getFormulaService() {
		if (formulaService == null) {
			throw new ConfigurationException("Serviço de fórmulas não informado.");
		}
		return formulaService;
	}

	public void setFormulaService(FormulaService<Formula> formulaService) {
		this.formulaService = formulaService;
	}

	public LoteNotaDAO<LoteNota> getLoteNotaDAO() {
		if (loteNotaDAO == null) {
			throw new ConfigurationException("DAO de lote de notas não informado.");
		}
		return loteNotaDAO;
	}

	public void setLoteNotaDAO(LoteNotaDAO<LoteNota> loteNotaDAO) {
		this.loteNotaDAO = loteNotaDAO;
	}

	/**
	 * Optional: without it the branch's cost formula is not looked up.
	 */
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	/**
	 * Optional: without it the general cost formula is not looked up.
	 */
	public ParametroGeralFatura getParametroGeralFatura() {
		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}
}
