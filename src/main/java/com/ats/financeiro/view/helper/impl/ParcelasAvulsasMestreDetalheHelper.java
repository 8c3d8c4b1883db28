/*
 * Keeps the working list of installments (Parcela) for a payment and lets the user edit them one
 * by one or generate them in bulk. getItens and setItens are redirected to the parcelas field, so
 * the inherited master-detail logic edits this list. carregaParcelasDoPojo fills the list from the
 * base class's items, and salvaParcelasNoPojo hands it back. The payment and the access-date
 * switch come from the injected helper, which must implement SelecaoCondicaoPagamentoHelper.
 * Generated installments get negative temporary ids, so they stay apart from positive stored ids.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.enumeration.IntervaloParcela;
import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class ParcelasAvulsasMestreDetalheHelper<Bean extends DialogoBean, Pojo extends Pagamento, PojoTabela extends Parcela>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 933896593880601148L;

	/**
	 * Form helper of the payment screen, set by the popup each time it hands out this object; it
	 * is cast to SelecaoCondicaoPagamentoHelper wherever the payment or the access-date flag is
	 * needed.
	 */
	private FormHelper<Bean, Pojo> helper;

	/**
	 * The fields from here to intervaloParcelas are inputs to gerarParcelasAutomaticamente, and
	 * limpa resets all of them.
	 */
	private int quantidadeParcelas;

	private int intervaloDiasParcela;

	private Date dataInicialParcela;

	private BigDecimal valorParcelar;

	private IntervaloParcela intervaloParcelas;

	/**
	 * Working list edited in the popup, returned by getItens in place of the base class's
	 * collection.
	 */
	private Collection<PojoTabela> parcelas;

	private AcessoService<Permissao> acessoService;

	@Override
	protected void valida() {
		// The first valida() stops on a missing due date or a non-positive value, so the duplicate
		// test, which formats and compares that date, only runs on a complete installment.
		ValidationDSL validationDSL = new ValidationDSL();
		validationDSL
				.verdadeiro("O preenchimento do campo \"Vencimento\" é obrigatório",
						this.getPojoTabela().getDataVencimento() != null)
				.verdadeiro("O campo \"Valor\" deve ser maior que zero.",
						NullUtil.doubleNotNull(this.getPojoTabela().getValorParcela()) > 0.0)
				.valida()
				.falso(new StringBuilder().append("Parcelas repetidas informadas para a data: ")
						.append(DateUtil.dataParaString(this.getPojoTabela().getDataVencimento())).toString(),
						this.jaExisteParcelaParaData(this.getPojoTabela()))
				.valida();
		// The access-date rule applies only when the payment helper asks for it; a due date
		// earlier than the access date is rejected before the base validation runs.
		if (((SelecaoCondicaoPagamentoHelper) this.getHelper()).getDeveValidarDataAcesso() && this.getPojoTabela()
				.getDataVencimento().before(this.getAcessoService().getDataAcesso())) {
			throw new ValidationException("A data de vencimento não pode ser anterior à data de acesso!");
		}
		super.valida();
	}

	/**
	 * A matching due date counts as a repeat, except against itself. An installment with a
	 * non-zero id clashes only with items of another id, while a new one (id null or zero) clashes
	 * with any item on that date. E.g. editing id -2 on day 10 passes when only -2 has day 10, but
	 * fails if -3 also has it. Every listed item needs a due date, since equals is called on it.
	 */
	private Boolean jaExisteParcelaParaData(PojoTabela pojoTabela) {
		for (PojoTabela parcela : NullUtil.collectionNotNull(this.getItens())) {
			if (parcela.getDataVencimento().equals(pojoTabela.getDataVencimento())) {
				if (NullUtil.longNotNull(pojoTabela.getId()) != 0) {
					if (!parcela.getId().equals(pojoTabela.getId())) {
						return true;
					}
				} else {
					return true;
				}
			}
		}
		return false;
	}

	public int getDefaultMaximoLinhas() {
		return 5;
	}

	/**
	 * A fresh list is set first and then filled with the results of ClassUtil.copiaObjeto for each
	 * item of the inherited getItens, so adding or removing rows in the popup works on a separate
	 * list.
	 */
	public void carregaParcelasDoPojo() {
		this.setParcelas(new ArrayList<PojoTabela>());
		for (PojoTabela pojoTabela : super.getItens()) {
			this.getParcelas().add(ClassUtil.copiaObjeto(pojoTabela));
		}
	}

	/**
	 * Uses the inherited setItens, bypassing the override that would only store the list back in
	 * parcelas.
	 */
	public void salvaParcelasNoPojo() {
		super.setItens(this.getParcelas());
	}

	/**
	 * Gera automaticamente as parcelas a partir do valor a parcelar, da quantidade
	 * de parcelas, do intervalo e da data inicial informados. Com intervalo em dias,
	 * cada vencimento soma o intervalo ao anterior; caso contrário, o vencimento é
	 * incrementado em um mês. A diferença de arredondamento vai para a última
	 * parcela.
	 */
	public void gerarParcelasAutomaticamente() {
		try {
			ValidationDSL validationDSL = new ValidationDSL();
			validationDSL
					.verdadeiro("O campo \"Valor a parcelar\" deve ser maior que zero.",
							BigDecimalUtil.isPositive(this.getValorParcelar()))
					.verdadeiro("O campo \"Quantidade de parcelas\" deve ser maior que zero.",
							(NullUtil.integerNotNull(this.getQuantidadeParcelas()) > 0))
					.verdadeiro("O preenchimento do campo \"Intervalo das parcelas\" é obrigatório",
							this.getIntervaloParcelas() != null)
					.valida().verdadeiro("O campo \"Intervalo de dias\" deve ser maior que zero.",
							(this.getIntervaloParcelas() == IntervaloParcela.INTERVALO_DIAS
									&& NullUtil.integerNotNull(this.getIntervaloDiasParcela()) > 0)
									|| (this.getIntervaloParcelas() == IntervaloParcela.FIXO_MESMO_DIA_VENCIMENTO))
					.verdadeiro("O preenchimento do campo \"Data inicial\" é obrigatório",
							this.getDataInicialParcela() != null)
					.valida();
			// Same access-date rule as valida, applied to the start date.
			if (((SelecaoCondicaoPagamentoHelper) this.getHelper()).getDeveValidarDataAcesso() && this
					.getDataInicialParcela().before(this.getAcessoService().getDataAcesso())) {
				throw new ValidationException("A data inicial não pode ser anterior à data de acesso!");
			}
			Collection<PojoTabela> parcelasGeradas = this.geraParcelas();
			// Generated installments are appended to those already entered; a null list is simply
			// replaced.
			if (this.getItens() == null) {
				this.setItens(parcelasGeradas);
			} else {
				this.getItens().addAll(parcelasGeradas);
			}
			this.resetaMestreDetalhe();
			this.getMessageService().info("Parcelas geradas com sucesso.");
		} catch (Exception e) {
			this.getMessageService().exception(e);
		}
	}

	@Override
	public void limpa() {
		// The interval becomes null here, but getIntervaloParcelas turns it back into
		// FIXO_MESMO_DIA_VENCIMENTO on the next read.
		this.setQuantidadeParcelas(0);
		this.setIntervaloDiasParcela(0);
		this.setDataInicialParcela(null);
		this.setValorParcelar(BigDecimalUtil.ZERO);
		this.setIntervaloParcelas(null);
		super.limpa();
	}

	private Collection<PojoTabela> geraParcelas() throws InstantiationException, IllegalAccessException {
		Collection<PojoTabela> itensGerados = new ArrayList<PojoTabela>();
		// Base value is the total divided by the count, cut down at the total's scale; the count
		// is guaranteed positive by the caller's validation. For 100.00 in 3: 33.33 each and
		// diferenca 0.01.
		BigDecimal valorOriginal = BigDecimalUtil.currency(this.getValorParcelar()
				.divide(new BigDecimal(this.getQuantidadeParcelas()), RoundingMode.DOWN));
		Date dataParcela = this.getDataInicialParcela();
		BigDecimal diferenca = this.getValorParcelar()
				.subtract(valorOriginal.multiply(new BigDecimal(this.getQuantidadeParcelas())));
		// Ids count down from just below the smallest id already listed.
		long idTemp = this.getUltimoID();
		for (int i = 0; i < this.getQuantidadeParcelas(); i++) {
			// Each installment is a new instance of the current detail object's class, which
			// therefore needs an accessible no-arg constructor.
			PojoTabela pojoAux = (PojoTabela) this.getPojoTabela().getClass().newInstance();
			pojoAux.setId(idTemp);
			Calendar dataVencimento = Calendar.getInstance();
			dataVencimento.setTime(dataParcela);
			// The first installment keeps the start date; each later one advances from the
			// previous date by intervaloDiasParcela days, or is the start date plus i months,
			// e.g. a 10-day interval from day 5 gives days 5, 15, 25.
			if (i != 0) {
				if (this.getIntervaloParcelas() == IntervaloParcela.INTERVALO_DIAS) {
					dataVencimento.add(Calendar.DAY_OF_MONTH, this.getIntervaloDiasParcela());
					dataParcela = dataVencimento.getTime();
				} else {
					dataParcela = DateUtil.incrementaMes(this.getDataInicialParcela(), i);
				}
			}
			pojoAux.setDataVencimento(dataParcela);
			// Only the last installment absorbs the rounding remainder, so in the 100.00 / 3
			// example it gets 33.34 and the sum matches the total.
			pojoAux.setValorParcela((i == (this.getQuantidadeParcelas() - 1))
					? (valorOriginal.add(diferenca).doubleValue()) : valorOriginal.doubleValue());
			itensGerados.add(pojoAux);
			idTemp--;
		}
		return itensGerados;
	}

	/**
	 * Returns one below the smallest id among the current items, or -1 when none is negative. For
	 * ids 7, -1 and -3 the result is -4, so the next batch uses -4, -5 and so on; minId starts at
	 * 0, so positive stored ids never raise the result.
	 */
	private long getUltimoID() {
		long minId = 0;
		for (PojoTabela pj : NullUtil.collectionNotNull(this.getItens())) {
			if (pj.getId() != null && pj.getId() < minId) {
				minId = pj.getId();
			}
		}
		return minId > 0 ? -1 : (minId - 1);
	}

	public boolean isDefineDiasParcela() {
		if (this.getIntervaloParcelas() == IntervaloParcela.INTERVALO_DIAS) {
			return true;
		}
		return false;
	}

	/**
	 * Sums the double values of all working items, so every item needs a non-null value, and the
	 * result carries double rounding.
	 */
	public Double getTotalParcelasInformadas() {
		Double totalParcelas = 0.0;
		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(this.getItens())) {
			totalParcelas = totalParcelas + pojoTabela.getValorParcela();
		}
		return totalParcelas;
	}

	/**
	 * Redirects the inherited master-detail operations to the working list.
	 */
	@Override
	public Collection<PojoTabela> getItens() {
		return getParcelas();
	}

	@Override
	public void setItens(Collection<PojoTabela> itens) {
		setParcelas(itens);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Pojo getPojo() {
		return (Pojo) ((SelecaoCondicaoPagamentoHelper) this.getHelper()).getPagamento();
	}

	public int getQuantidadeParcelas() {
		return quantidadeParcelas;
	}

	public void setQuantidadeParcelas(int quantidadeParcelas) {
		this.quantidadeParcelas = quantidadeParcelas;
	}

	public int getIntervaloDiasParcela() {
		return intervaloDiasParcela;
	}

	public void setIntervaloDiasParcela(int intervaloDiasParcela) {
		this.intervaloDiasParcela = intervaloDiasParcela;
	}

	public Date getDataInicialParcela() {
		return dataInicialParcela;
	}

	public void setDataInicialParcela(Date dataInicialParcela) {
		this.dataInicialParcela = dataInicialParcela;
	}

	public BigDecimal getValorParcelar() {
		return valorParcelar;
	}

	public void setValorParcelar(BigDecimal valorParcelar) {
		this.valorParcelar = valorParcelar;
	}

	public IntervaloParcela getIntervaloParcelas() {
		if (intervaloParcelas == null) {
			this.intervaloParcelas = IntervaloParcela.FIXO_MESMO_DIA_VENCIMENTO;
		}
		return intervaloParcelas;
	}

	public void setIntervaloParcelas(IntervaloParcela intervaloParcelas) {
		this.intervaloParcelas = intervaloParcelas;
	}

	public FormHelper<Bean, Pojo> getHelper() {
		return helper;
	}

	public void setHelper(FormHelper<Bean, Pojo> helper) {
		this.helper = helper;
	}

	public Collection<PojoTabela> getParcelas() {
		return parcelas;
	}

	public void setParcelas(Collection<PojoTabela> parcelas) {
		this.parcelas = parcelas;
	}

	/**
	 * Reached only when the access-date flag is set, because of the short-circuit in valida and
	 * gerarParcelasAutomaticamente.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
