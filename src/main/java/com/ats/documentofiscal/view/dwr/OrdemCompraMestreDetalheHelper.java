/*
 * Backs the item grid of a purchase order screen: it keeps a working collection of order lines,
 * validates the line being edited, computes line and order totals, discounts and weights, and
 * lists the units a line may use. processaParaExibicao loads the grid from the order, valida runs
 * before a line is accepted, and processaParaGravacao writes the grid back to the order. When the
 * delivery date is set on the header, processaParaGravacao also copies it to every line. Item data
 * and unit conversions come from the injected ItemBO and UnidadeItemBO, and the header-or-lines
 * delivery date choice comes from ParametroOrdemCompra.
 */
package com.ats.documentofiscal.view.dwr;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MateriaPrima;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.UsoConsumo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.documentofiscal.view.helper.impl.OrdemCompraCadastroHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.faces.model.SelectItem;

public class OrdemCompraMestreDetalheHelper<Bean extends DialogoBean, Pojo extends OrdemCompra, PojoTabela extends ItemOrdemCompra>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -4981952837283758555L;

	/**
	 * Working list of grid lines; it shares the order's own collection after processaParaExibicao
	 * and is copied into a new HashSet on save.
	 */
	private Collection<PojoTabela> itensMestreDetalhe;

	private ItemBO<Item> itemBO;

	private ParametroOrdemCompra parametroOrdemCompra;

	private UnidadeItemBO<UnidadeItem> unidadeItemBO;

	/**
	 * Id of the item whose units are cached in unidades; zero means nothing is cached yet.
	 */
	private long itemId;

	private List<SelectItem> unidades;

	/**
	 * Lazily replaces a null list with an empty one, so the totals loops below never iterate over
	 * null.
	 */
	public Collection<PojoTabela> getItens() {
		if (getItensMestreDetalhe() == null) {
			setItensMestreDetalhe(new ArrayList<>());
		}
		return getItensMestreDetalhe();
	}

	public void processaParaExibicao() {
		// The grid reuses the order's item collection directly, so edits to lines change the
		// order's objects before saving.
		setItensMestreDetalhe(getPojo().getItensOrdemCompra());
		resetaMestreDetalhe();
	}

	public int getDefaultMaximoLinhas() {
		return 14;
	}

	@Override
	public String getNomeView() {
		// Suffixes the parent view name so this grid gets its own view id.
		return super.getNomeView() + "-mestreDetalhe";
	}

	public void limpaCampos() {
		limpa();
		resetaMestreDetalhe();
	}

	public void processaParaGravacao() {

		if (getParametroOrdemCompra().getLocalDataEntregaOC() == LocalDataEntregaOC.CABECALHO) {
			OrdemCompraCadastroHelperImpl helper = (OrdemCompraCadastroHelperImpl) ((StandardDialogoManutencaoBean) getBean())
					.getHelper();

			// The null check comes before the date is read into the Calendar below.
			if (helper.getDataEntrega() == null) {
				new ValidationDSL().erro("Preencha o campo \"Data de entrega\" na aba cabeçalho para continuar.")
						.valida();
			}
			// The delivery date is moved to 23:59:59 so a date equal to today still passes the
			// "not before today" check against the current instant.
			Calendar dataHoje = Calendar.getInstance();
			Calendar dataEntrega = Calendar.getInstance();
			dataEntrega.setTime(helper.getDataEntrega());
			dataEntrega.set(Calendar.HOUR_OF_DAY, 23);
			dataEntrega.set(Calendar.MINUTE, 59);
			dataEntrega.set(Calendar.SECOND, 59);

			if (dataEntrega.before(dataHoje)) {
				new ValidationDSL().erro("A \"Data de entrega\" não pode ser inferior a data atual.").valida();
			}

			// Header mode overwrites each line's own date with the header date.
			for (PojoTabela pojo : getItensMestreDetalhe()) {
				pojo.setDataEntrega(helper.getDataEntrega());
			}
		}

		// A new HashSet replaces the order's collection, so lines that are equal by their equals
		// method collapse into one.
		getPojo().setItensOrdemCompra(new HashSet<>(getItensMestreDetalhe()));
	}

	@Override
	protected void valida() {

		// Services are exempt from the grade requirement, and a line date is required only when
		// the parameter places delivery dates on the lines.
		ValidationDSL validation = new ValidationDSL().naoNulo("Item", getPojoTabela().getItem())
				.falso("O preenchimento do campo \"Grade\" é obrigatório."
						, !(getPojoTabela().getItem() instanceof Servico)
						&& getPojoTabela().getGrade() == null)
				.naoNulo("Unidade", getPojoTabela().getUnidade())
				.maiorQueZero("Quantidade", getPojoTabela().getQuantidade())
				.maiorQueZero("Valor unitário", getPojoTabela().getPreco())
				.falso("O preenchimento do campo \"Data de entrega\" é obrigatório."
						, getParametroOrdemCompra().getLocalDataEntregaOC() == LocalDataEntregaOC.ITENS
								&& getPojoTabela().getDataEntrega() == null);

		// Impede que o mesmo item com a mesma grade seja adicionado duas vezes
		for (ItemOrdemCompra itemOC : getItensMestreDetalhe()) {
			// The row being edited (the selected row while altering) is skipped by reference or by
			// a non-null id, and listed rows with a null grade are never counted as duplicates.
			if (itemOC != (ModoCadastro.ALTERACAO.equals(getModo()) ? getPojoSelecionado() : getPojoTabela())
					&& (itemOC.getId() == null || !Objects.equals(itemOC.getId(), getPojoTabela().getId()))
					&& itemOC.getItem().equals(getPojoTabela().getItem())
					&& itemOC.getGrade() != null
					&& itemOC.getGrade().equals(getPojoTabela().getGrade())) {
				validation.erro(MessageFormat.format("O item {0} com a grade {1} já foi adicionado",
						getPojoTabela().getItem().getDescricao(), getPojoTabela().getGrade().getDescricao()));
			}
		}

		// The purchase limit check runs only when earlier checks found no errors and the buyer has
		// a positive pre-approved value.
		if (!validation.getMensagens().contemMensagens() && getPojo().getComprador() != null
				&& NullUtil.doubleNotNull(getPojo().getComprador().getValorOCPreAprovada()) > 0) {
			BigDecimal valItem = calculaTotalDescontoItem(getPojoTabela());
			BigDecimal valLimite = new BigDecimal(getPojo().getComprador().getValorOCPreAprovada().doubleValue());
			BigDecimal valTotal = calculaTotalOC();

			// The single line is checked first; the order total is checked only if the line alone
			// fits. Both compare strictly greater than the limit, so a total equal to the limit is
			// accepted.
			if (valItem.compareTo(valLimite) == 1) {
				validation.erro("O valor total deste item é maior que o limite de compras do comprador utilizado,"
						+ " portanto não será possível adicioná-lo na ordem de compra.");
			} else if (valTotal.compareTo(valLimite) == 1) {
				validation.erro("A soma do total deste item com o total dos itens já inseridos no grid superam"
						+ " o limite de compras do comprador utilizado, portanto não será possível adicioná-lo"
						+ " na ordem de compra.");
			}
		}

		validation.valida();
		super.valida();
	}

	public List<SelectItem> getUnidades() {
		// Rebuilds the list only when the line's item differs from the cached itemId, so repeated
		// calls by the page don't query ItemBO again.
		if (getPojoTabela().getItem() != null && (itemId == 0 || itemId != getPojoTabela().getItem().getId())) {
			Item item = getItemBO().busca(getPojoTabela().getItem());
			unidades = new ArrayList<>();
			// The item's main unit always comes first, and for a Produto each entry unit is added
			// after it. The list is then sorted by description.
			unidades.add(unidadeToSelectItem(item.getUnidade().getUnidade()));
			if (item instanceof Produto) {
				for (UnidadeItem unidadeItem : NullUtil.listNotNull(((Produto) item).getUnidadesEntrada())) {
					unidades.add(unidadeToSelectItem(unidadeItem.getUnidade()));
				}
			}
			itemId = item.getId();
			unidades = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(unidades);
		}
		return NullUtil.listNotNull(unidades);
	}

	private SelectItem unidadeToSelectItem(Unidade unidade) {
		return new SelectItem(unidade, unidade.getDescricao());
	}

	/**
	 * Defaults the line's unit to the item's main unit. It does nothing when no item is chosen.
	 */
	public void preencheUnidade(){
		if(getPojoTabela().getItem() != null)
			getPojoTabela().setUnidade(getPojoTabela().getItem().getUnidade().getUnidade());
	}

	public boolean isServico(){
		if (getPojoTabela().getItem() instanceof Servico) {
			return true;
		}
		return false;
	}

	/**
	 * Quantity times price, with nulls read as zero; quantity 4 and price 12.50 give 50.00.
	 */
	public BigDecimal calculaTotalItem(ItemOrdemCompra itemOC) {
		return new BigDecimal(NullUtil.doubleNotNull(itemOC.getQuantidade())).multiply(NullUtil.bigDecimalNotNull(itemOC.getPreco()));
	}
	
	/**
	 * Line total minus the absolute discount value; a null discount counts as zero.
	 */
	public BigDecimal calculaTotalDescontoItem(ItemOrdemCompra itemOC) {
		return calculaTotalItem(itemOC).subtract(NullUtil.bigDecimalNotNull(itemOC.getDescontoValor()));
	}
	
	/**
	 * Derives the discount value from the percentage. Quantity 4, price 12.50 and 10 percent give
	 * 50.00 × 10 = 500 after currency rounding, and dividing by 100 gives 5.00.
	 */
	public void calculaDescontoValor(){
		getPojoTabela().setDescontoPerc(BigDecimalUtil.currency(getPojoTabela().getDescontoPerc()));
		BigDecimal valor = BigDecimalUtil.currency(calculaTotalItem(getPojoTabela()).multiply(getPojoTabela().getDescontoPerc())).
				divide(new BigDecimal(100));
		getPojoTabela().setDescontoValor(valor);
	}
	
	/**
	 * Reverse of calculaDescontoValor. A zero line total sets the percentage to 0 to avoid
	 * dividing by zero. Otherwise 5.00 × 100 / 50.00 gives 10.00, at scale 2 with HALF_UP
	 * rounding.
	 */
	public void calculaDescontoPerc(){
		if(calculaTotalItem(getPojoTabela()).compareTo(BigDecimal.ZERO) == 0){
			getPojoTabela().setDescontoPerc(new BigDecimal(0));	
		}else{
			BigDecimal perc = BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(getPojoTabela().getDescontoValor()).multiply(new BigDecimal(100))).
			        divide(calculaTotalItem(getPojoTabela()), 2, RoundingMode.HALF_UP);
			getPojoTabela().setDescontoPerc(perc);
		}
	}
		
	/**
	 * Sums every grid line after discount. A line that is not yet in the list (no id, or no
	 * matching id) is added once at the end, so a new line is counted alongside the existing ones.
	 */
	private BigDecimal calculaTotalOC(){
		boolean addPojoTabela = true;
		BigDecimal total = new BigDecimal(0);
		for (PojoTabela pojo : getItensMestreDetalhe()) {
			// O item em edição entra com os valores atuais no lugar dos gravados na lista
			if(getPojoTabela().getId() != null && getPojoTabela().getId().equals(pojo.getId())){
				total = total.add(calculaTotalDescontoItem(getPojoTabela()));
				addPojoTabela = false;
			}
			else{
				total = total.add(calculaTotalDescontoItem(pojo));
			}
		}
		if(addPojoTabela){
			total = total.add(calculaTotalDescontoItem(getPojoTabela()));
		}
		return total;
	}

    /**
     * Weight is the product weight times the quantity. When the line's unit matches one of the
     * product's entry units, the quantity is first converted by UnidadeItemBO. A product weight of
     * 2.5 and a converted quantity of 10 give 25.0. Non-product items weigh 0.
     */
    public Double getPeso(ItemOrdemCompra itemOC) {
        if (itemOC.getItem() instanceof Produto) {
            UnidadeItem unidade = getUnidadeItemCorrespondente(itemOC.getItem(), itemOC.getUnidade());
            Double quantidadeConvertida = itemOC.getQuantidade();
            if (unidade != null) {
                QuantidadeConvertidaUnidade precoConv = getUnidadeItemBO().converteQuantidadePreco(itemOC.getItem(),
                        unidade, itemOC.getQuantidade(), itemOC.getPreco());
                quantidadeConvertida = precoConv.getQuantidade().doubleValue();
            }
            return NullUtil.doubleNotNull(((Produto) itemOC.getItem()).getPeso()) * NullUtil.doubleNotNull(quantidadeConvertida);
        }
        return 0.00;
    }

	/**
	 * Returns null when the unit is null, the item is not a Produto, or no entry unit matches;
	 * getPeso then uses the raw quantity.
	 */
	private UnidadeItem getUnidadeItemCorrespondente(Item item, Unidade unidade) {
		if (unidade == null)
			return null;

		if (item instanceof Produto) {
			for (UnidadeItem unidadeItem : NullUtil.listNotNull(((Produto) item).getUnidadesEntrada())) {
				if (unidadeItem.getUnidade().equals(unidade))
					return unidadeItem;
			}
		}
		return null;
	}

	/**
	 * Sums line weights, then rounds once with DoubleUtil.arredondaValor instead of rounding each
	 * line.
	 */
	public Double getPesoTotalOC() {
		Double total = 0.00;
		for (PojoTabela pojo : getItens()) {
			total += getPeso(pojo);
		}
		return DoubleUtil.arredondaValor(total);
	}

    /**
     * Maps the item's subclass to a display label; any other type gives an empty string.
     */
    public String getTipoItem(Item item) {
        if (item instanceof Acabado)
            return "PRODUTO";
        else if (item instanceof MateriaPrima)
            return "MATÉRIA PRIMA";
        else if (item instanceof Servico)
            return "SERVIÇO";
        else if (item instanceof UsoConsumo)
            return "USO E CONSUMO";

        return "";
    }

    /**
     * Order total after line discounts, summed the same way as calculaTotalDescontoItem but
     * without the edited-line substitution used in calculaTotalOC.
     */
    public BigDecimal getTotalValorOC() {
		BigDecimal total = BigDecimal.ZERO;
		for (PojoTabela pojo : getItens()) {
			total = total.add(calculaTotalDescontoItem(pojo));
		}
		return total;
	}

	/**
	 * Adds raw line quantities in each line's own unit, without unit conversion.
	 */
	public Double getTotalItensOC() {
		Double total = 0.00;
		for (PojoTabela pojo : getItens()) {
			total += pojo.getQuantidade();
		}
		return total;
	}

    /**
     * Builds a DecimalFormat mask with exactly that many fixed decimals; decimals 3 give
     * "#,###.000", so 1234.5 prints as 1,234.500 with the default locale's separators. Null or
     * zero decimals give an integer mask.
     */
    public String formataQuantidade(Double quantidade, Integer decimais) {
        String mascara = "#,###";
        if (NullUtil.doubleNotNull(decimais) > 0) {
            mascara += ".";
            for (int i = 0; i < decimais; i++)
                mascara = mascara + "0";
        }
        DecimalFormat df = new DecimalFormat(mascara);
        return df.format(NullUtil.doubleNotNull(quantidade));
    }

	public Collection<PojoTabela> getItensMestreDetalhe() {
		return itensMestreDetalhe;
	}

	public void setItensMestreDetalhe(Collection<PojoTabela> itensMestreDetalhe) {
		this.itensMestreDetalhe = itensMestreDetalhe;
	}

	/**
	 * The BO getters throw ConfigurationException instead of returning null, so a missing
	 * injection fails at first use.
	 */
	public ItemBO<Item> getItemBO() {
		if (itemBO == null)
			throw new ConfigurationException("BO de item não configurado.");
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public ParametroOrdemCompra getParametroOrdemCompra() {
		if (parametroOrdemCompra == null) {
			throw new ConfigurationException("ParametroOrdemCompra não foi configurado.");
		}
		return parametroOrdemCompra;
	}

	public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
		this.parametroOrdemCompra = parametroOrdemCompra;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		if (unidadeItemBO == null)
			throw new ConfigurationException("BO de unidade de item não informado.");
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}

    /**
     * Returns 3 if any line's main unit allows fractional quantities, otherwise 0. It is used as
     * the decimal count for the grid's quantity total.
     */
    public Integer defineQuantidadeDigitosTotal() {
        Integer digitos = 0;
        for (PojoTabela pojo : getItens()) {
            if (pojo.getItem().getUnidade().getUnidade().getPermiteQtdeFracionada()) {
                digitos = 3;
            }
        }
        return digitos;
    }
}
