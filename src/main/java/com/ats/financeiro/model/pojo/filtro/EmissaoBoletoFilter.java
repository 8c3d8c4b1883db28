/*
 * Criteria of the bill (boleto) issue screen: branches, due and issue periods, customer, value
 * range, the collection modality, whether it is a reprint (with the bank and portfolio of the
 * reprint) and whether a remittance file is generated with which layout.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Plain state with no checks between fields. Any combination can be set, for example reimpressao
 * false while bancoReimpressao still holds a bank from an earlier choice. The flags and the fields
 * that go with them are not kept in step here, so read the flag before trusting its related
 * fields.
 */
public class EmissaoBoletoFilter extends SearchFilterImpl {

	/**
	 * Fixed so that serialized instances stay compatible; a new value makes older serialized forms
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 7214239457455285460L;

	/**
	 * The array is stored and returned by reference, so writing into the returned array changes
	 * this filter. Null and an empty array are both possible, and no distinction between them is
	 * drawn here.
	 */
	private Filial[] filiais;
	private Periodo periodoVencimento;
	private Periodo periodoEmissao;
	private Pessoa cliente;
	/**
	 * Boxed Double, so null means no bound was given, while 0.0 is a real bound. Nothing keeps
	 * valorInicial at or below valorFinal: 500.0 and 100.0 are stored as given.
	 */
	private Double valorInicial;
	private Double valorFinal;
	private ParametroCobranca modalidade;
	/**
	 * Primitive, so a new instance starts as false, and the bank and portfolio of a reprint are
	 * unset.
	 */
	private boolean reimpressao;
	private Banco bancoReimpressao;
	private Carteira carteiraReimpressao;
	/**
	 * Independent of layoutRemessa, so gerarRemessa can be true while the layout is still null.
	 */
	private boolean gerarRemessa;
	private String layoutRemessa;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public ParametroCobranca getModalidade() {
		return modalidade;
	}

	public void setModalidade(ParametroCobranca modalidade) {
		this.modalidade = modalidade;
	}

	public boolean isReimpressao() {
		return reimpressao;
	}

	public void setReimpressao(boolean reimpressao) {
		this.reimpressao = reimpressao;
	}

	public Banco getBancoReimpressao() {
		return bancoReimpressao;
	}

	public void setBancoReimpressao(Banco bancoReimpressao) {
		this.bancoReimpressao = bancoReimpressao;
	}

	public Carteira getCarteiraReimpressao() {
		return carteiraReimpressao;
	}

	public void setCarteiraReimpressao(Carteira carteiraReimpressao) {
		this.carteiraReimpressao = carteiraReimpressao;
	}

	public boolean isGerarRemessa() {
		return gerarRemessa;
	}

	public void setGerarRemessa(boolean gerarRemessa) {
		this.gerarRemessa = gerarRemessa;
	}

	public String getLayoutRemessa() {
		return layoutRemessa;
	}

	public void setLayoutRemessa(String layoutRemessa) {
		this.layoutRemessa = layoutRemessa;
	}
}
