/*
 * Backs a popup that readjusts installments of a LoteDocumento, kept in the mestre field, which
 * must be set before exibir or valida run because both read it. exibir opens the popup and ocultar
 * closes it; both then reset the inputs through limpa. The user picks installments either as an
 * inclusive interval (INTERVALO) or as semicolon-separated text, and gives a percentage, a fixed
 * value, a discount or a surcharge. valida checks these against the master's installment count and
 * valorOriginal, and uses getParcelasLiquidadas to reject installments whose documents are already
 * settled.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.enumeration.TipoAjuste;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.view.helper.ReajusteParcelasHelper;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.Collection;

public class ReajusteParcelasHelperImpl extends AbstractPopupHelper implements
		ReajusteParcelasHelper {

	/**
	 * Only exibir and ocultar change this flag.
	 */
	private boolean popUpVisivel;
	private LoteDocumento mestre;
	private Double descontoValor;
	private Double acrescimo;
	private TipoAjuste tipoAjuste;
	/**
	 * With parcelasFinal, gives the 1-based inclusive bounds used in INTERVALO mode; 0 means
	 * unset, and valida rejects it.
	 */
	private int parcelasInicio;
	private int parcelasFinal;
	/**
	 * Raw installment list for the non-interval mode, parsed by getNumeroParcelasTexto.
	 */
	private String numerosParcelas;
	/**
	 * Value of one installment, captured by exibir; valida uses it as the exclusive upper bound
	 * for the discount and the fixed readjust value.
	 */
	private Double valorOriginal;
	private Boolean adicionarSubtrair;
	private Double percentualReajuste;
	private Double valorReajuste;
	private DialogoBean bean;
	private MessageService msgService;

	public boolean isPopUpVisivel() {
		return popUpVisivel;
	}

	public String exibir() {
		this.popUpVisivel = true;
		LoteDocumento loteMestre = getMestre();
		setValorOriginal(getMestre().getValorParcela().doubleValue());
		// limpa never touches valorOriginal, so the value read just before survives the reset;
		// limpa clears mestre, so it is set again right after.
		limpa();
		setMestre(loteMestre);
		return null;
	}

	public String ocultar() {
		this.popUpVisivel = false;
		limpa();
		return null;
	}

	/**
	 * Restores the defaults: interval mode, both bounds at 0, no amounts or list,
	 * adicionarSubtrair false, and no master lot.
	 */
	public void limpa() {
		setAdicionarSubtrair(false);
		setPercentualReajuste(null);
		setValorReajuste(null);
		setAcrescimo(null);
		setDescontoValor(null);
		setNumerosParcelas(null);
		setParcelasFinal(0);
		setParcelasInicio(0);
		setTipoAjuste(TipoAjuste.INTERVALO);
		setMestre(null);
	}

	/**
	 * Returns numbers only when the text contains a semicolon after its first character, so "5" or
	 * ";5" give an empty list, while "1; 3 ;x5" gives [1, 3, 5].
	 */
	public Collection<Integer> getNumeroParcelasTexto(String numero) {
		Collection<Integer> numeros = new ArrayList<Integer>();

		if ((!NullUtil.isEmpty(numero)) && (numero.indexOf(";") > 0)) {
			String[] textoNumeros = numero.split(";");

			for (String num : textoNumeros) {
				if (!NullUtil.isEmpty(num)) {
					// Strips every non-digit, so " 3a" becomes "3" and a piece with no digits is
					// skipped.
					num = num.replaceAll("\\D", "");
					if (num.length() > 0) {
						// A digit run too long for an int throws NumberFormatException; inside
						// valida that lands in its catch block.
						numeros.add(Integer.parseInt(num));
					}
				}
			}
		}

		return numeros;
	}

	/**
	 * Runs every check instead of stopping at the first failure, so all errors are collected and
	 * reported together; returns false if any check failed or an exception was thrown.
	 */
	public boolean valida() {
		ListaMensagens msg = new ListaMensagens();

		boolean validou = true;

		try {

			// At least one amount is required; a zero value, surcharge or discount counts as
			// empty, but for the percentage only null does.
			if ((getPercentualReajuste() == null)
					&& ((getValorReajuste() == null) || (getValorReajuste()
							.doubleValue() == 0.0))
					&& ((getAcrescimo() == null) || (getAcrescimo()
							.doubleValue() == 0.0))
					&& ((getDescontoValor() == null) || (getDescontoValor()
							.doubleValue() == 0.0))) {

				msg.adicionarErro("É necessário o preenchimento de ao menos um dos valores, "
						+ " \"Valor para reajuste\", \" Desconto\" e \"Acréscimo\". ");

				validou = false;
			}

			// An explicit 0% is rejected separately from a missing one.
			if ((getPercentualReajuste() != null)
					&& (getPercentualReajuste().doubleValue() == 0.0)) {
				msg.adicionarErro("O valor preenchido para o campo \"Reajuste (%)\" deve ser maior que 0");

				validou = false;
			}

			if (getTipoAjuste() == null) {
				msg.adicionarErro("O preenchimento do campo \"Tipo de reajuste\" é obrigatório.");

				validou = false;
			}

			if ((getTipoAjuste() != null)
					&& (getTipoAjuste().equals(TipoAjuste.INTERVALO))) {
				if (NullUtil.integerNotNull(
						Integer.valueOf(getParcelasInicio())).intValue() == 0) {
					msg.adicionarErro("O número da parcela inicial não pode ser igual a zero.");

					validou = false;
				}
				if (NullUtil.integerNotNull(Integer.valueOf(getParcelasFinal()))
						.intValue() == 0) {
					msg.adicionarErro("O número da parcela final não pode ser igual a zero.");

					validou = false;
				}

				if (NullUtil.integerNotNull(getParcelasInicio()).intValue() < 0) {
					msg.adicionarErro("O número da parcela inicial não pode ser menor que zero.");

					validou = false;
				}

				if (NullUtil.integerNotNull(getParcelasFinal()).intValue() < 0) {
					msg.adicionarErro("O número da parcela final não pode ser menor que zero.");

					validou = false;
				}

				if (NullUtil.integerNotNull(getParcelasFinal()).intValue() < NullUtil
						.integerNotNull(getParcelasInicio()).intValue()) {
					msg.adicionarErro("O número da parcela final não pode ser menor que o número da parcela inicial.");

					validou = false;
				}
				// Bounds past the master's installment count are rejected, e.g. a lot of 6
				// installments with parcelasFinal 7.
				if ((getParcelasInicio() > getMestre().getNumParcelas()
						.intValue())
						|| (getParcelasFinal() > getMestre().getNumParcelas()
								.intValue())) {
					msg.adicionarErro("O número  da  parcela está incorreto. Insira um valor válido.");

					validou = false;
				}

				if ((getParcelasInicio() > 0)
						&& (getParcelasFinal() > 0)
						&& ((getParcelasInicio() < getMestre().getNumParcelas()
								.intValue()) || (getParcelasFinal() <= getMestre()
								.getNumParcelas().intValue()))) {
					boolean parcelaLiguidada = false;

					// Checks each installment in the inclusive range, e.g. 2..4 checks 2, 3 and 4;
					// one settled installment is enough to fail.
					for (int i = getParcelasInicio(); i <= getParcelasFinal(); i++) {
						if (getParcelasLiquidadas(i)) {
							parcelaLiguidada = true;
						}
					}
					if (parcelaLiguidada) {
						msg.adicionarErro("Uma ou mais parcelas dentre as informadas estão parcial ou"
								+ " totalmente liquidadas e portanto o reajuste não será permitido. Informe apenas parcelas"
								+ " que estejam em aberto ou faça antes o estorno das liquidações das parcelas em questão.");

						validou = false;
					}
				}
			} else if ((NullUtil.stringNotNull(getNumerosParcelas()) != null)) {
				Collection<Integer> numeros = getNumeroParcelasTexto(getNumerosParcelas());

				boolean numParcelaErrado = false;
				boolean numParcelasErrado = false;

				for (Integer num : numeros) {
					if (num.intValue() > getMestre().getNumParcelas()
							.intValue()) {
						numParcelaErrado = true;
					}
					if (getParcelasLiquidadas(num)) {
						numParcelasErrado = true;
					}
				}

				// Also catches text that parsed to nothing, such as a single number with no
				// semicolon.
				if (NullUtil.collectionNotNull(numeros).size() == 0) {
					msg.adicionarErro("Não foi informado o(s) número(s) da(s)  parcela(s) ou o(s) número(s) informado(s) está(ão) incorreto(s). Verifique os"
							+ " dados informados e tente novamente.");

					validou = false;
				}
				if (numParcelaErrado) {
					msg.adicionarErro("O número  da  parcela está incorreto. Insira um valor válido.");

					validou = false;
				}
				if (numParcelasErrado) {
					msg.adicionarErro("Uma ou mais parcelas dentre as informadas estão parcial ou"
							+ " totalmente liquidadas e portanto o reajuste não será permitido. Informe apenas parcelas"
							+ " que estejam em aberto ou faça antes o estorno das liquidações das parcelas em questão.");

					validou = false;
				}
			}
			// Applies in both modes: with an original value of 100, a discount of 100 fails
			// because equality is rejected too.
			if (NullUtil.doubleNotNull(getDescontoValor()) >= NullUtil
					.doubleNotNull(getValorOriginal())) {
				msg.adicionarErro("O desconto não pode ser maior ou igual ao valor da parcela reajustada.");

				validou = false;
			}
			if (NullUtil.doubleNotNull(getValorReajuste()) >= NullUtil
					.doubleNotNull(getValorOriginal())) {
				msg.adicionarErro("O valor de reajuste não pode ser maior ou igual ao valor original da parcela.");

				validou = false;
			}

			// The accumulated messages are handed to ValidationUtil only after all checks have
			// run.
			ValidationUtil.trataMensagens(msg);
		} catch (Exception e) {
			// Any exception during validation, including from a null mestre, is reported through
			// the message service instead of propagating.
			getMsgService().exception(e);
			validou = false;
		}

		return validou;
	}

	/**
	 * Verifica se a parcela informada está parcial ou totalmente liquidada.
	 * 
	 * @param numeroParcela número sequencial da parcela
	 * @return true se algum documento da parcela estiver liquidado
	 */
	public boolean getParcelasLiquidadas(Integer numeroParcela) {
		boolean validouAlteracao = false;

		// With no payment on the master lot, no installment counts as settled and the result is
		// false.
		if (getMestre().getPagamento() != null) {
			for (NumDocOrig numDoc : NullUtil.collectionNotNull(getMestre()
					.getPagamento().getDocumentosOrigem())) {
				for (Documento doc : numDoc.getDocumentos()) {
					// Any document in any origin group of the payment that has this sequence
					// number and is LIQUIDADO or PARCIALMENTE_LIQUIDADO flags the installment.
					if ((numeroParcela == doc.getSequencialParcela())
							&& ((doc.getSituacaoDocumento().equals(
									TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) || (doc
									.getSituacaoDocumento().equals(
											TipoSituacaoDocumento.LIQUIDADO)))) {
						validouAlteracao = true;
					}
				}
			}
		}

		return validouAlteracao;
	}

	/**
	 * Requires the dialog bean to be a PojoBean of LoteDocumento; any other type fails the cast
	 * with ClassCastException.
	 */
	protected LoteDocumento getPojo() {
		PojoBean<LoteDocumento> pojoBean = (PojoBean<LoteDocumento>) getBean();
		return pojoBean.getPojo();
	}

	public void setMestre(LoteDocumento mestre) {
		this.mestre = mestre;
	}

	public LoteDocumento getMestre() {
		return mestre;
	}

	public void setBean(DialogoBean bean) {
		this.bean = bean;
	}

	public DialogoBean getBean() {
		return bean;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public MessageService getMsgService() {
		return msgService;
	}

	public void setParcelasInicio(int parcelasInicio) {
		this.parcelasInicio = parcelasInicio;
	}

	public int getParcelasInicio() {
		return parcelasInicio;
	}

	public void setTipoAjuste(TipoAjuste tipoAjuste) {
		this.tipoAjuste = tipoAjuste;
	}

	public TipoAjuste getTipoAjuste() {
		return tipoAjuste;
	}

	public void setParcelasFinal(int parcelasFinal) {
		this.parcelasFinal = parcelasFinal;
	}

	public int getParcelasFinal() {
		return parcelasFinal;
	}

	public void setNumerosParcelas(String numerosParcelas) {
		this.numerosParcelas = numerosParcelas;
	}

	public String getNumerosParcelas() {
		return numerosParcelas;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(Double acrescimo) {
		this.acrescimo = acrescimo;
	}

	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	/**
	 * A null flag is reported as false, so callers never get null.
	 */
	public Boolean getAdicionarSubtrair() {
		if (this.adicionarSubtrair == null) {
			return Boolean.valueOf(false);
		}

		return this.adicionarSubtrair;
	}

	public void setAdicionarSubtrair(Boolean adicionarSubtrair) {
		this.adicionarSubtrair = adicionarSubtrair;
	}

	public Double getPercentualReajuste() {
		return percentualReajuste;
	}

	public void setPercentualReajuste(Double percentualReajuste) {
		this.percentualReajuste = percentualReajuste;
	}

	public Double getValorReajuste() {
		return valorReajuste;
	}

	public void setValorReajuste(Double valorReajuste) {
		this.valorReajuste = valorReajuste;
	}
}
