/*
 * Lists the payment means with a two-digit code, a description and, for card-like means, a
 * TipoCartao. A static reverse map keyed on the tipoCartao field lets doTipo find the payment
 * means for a given card type. Means built without a card type keep a null tipoCartao.
 */
package br.com.talteno.base;

import com.ats.financeiro.model.pojo.enumeration.TipoCartao;
import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.util.EnumUtil;

import java.util.Map;

/**
 * The enumeration MeioPagamento.
 */
public enum MeioPagamento implements Descritivel {

	DINHEIRO("01", "Dinheiro"),
	CHEQUE("02", "Cheque"),
	CARTAO_CREDITO("03", "Cartão de Crédito", TipoCartao.CREDITO),
	CARTAO_DEBITO("04", "Cartão de Débito", TipoCartao.DEBITO),
	CREDITO_LOJA("05", "Crédito Loja"),
	VALE_ALIMENTACAO("10", "Vale Alimentação", TipoCartao.VALE_ALIMENTACAO), 
	VALE_REFEICAO("11", "Vale Refeição", TipoCartao.VALE_REFEICAO),
	VALE_PRESENTE("12", "Vale Presente", TipoCartao.VALE_PRESENTE),
	VALE_COMBUSTIVEL("13", "Vale Combustível", TipoCartao.VALE_COMBUSTIVEL),
	DUPLICATA("14", "Duplicata"),
	BOLETO_BANCARIO("15", "Boleto Bancário"),
	SEM_PAGAMENTO("90", " Sem pagamento"),
	OUTROS("99", "Outros");

	private final String codigo;
	private final String descricao;
	private final TipoCartao tipoCartao;
	/**
	 * Enum constants are built before other static fields, so this map is filled from all
	 * constants. It reads the field by its name "tipoCartao", so renaming the field breaks the
	 * lookup.
	 */
	private static Map<TipoCartao, MeioPagamento> pagamentoPorTipo = EnumUtil.criaLookupReverso(MeioPagamento.class, "tipoCartao");

	private MeioPagamento(final String codigo, final String descricao, final TipoCartao tipoCartao) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.tipoCartao = tipoCartao;
	}
	
	private MeioPagamento(final String codigo, final String descricao) {
		// Delegates with a null card type, so getTipoCartao returns null for DINHEIRO, CHEQUE,
		// DUPLICATA and the other means without a card.
		this(codigo, descricao, null);
	}
	
	@Override
	public String getCodigo() {
		return this.codigo;
	}

	@Override
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * @return tipo de cartão associado ao meio de pagamento
	 */
	public TipoCartao getTipoCartao() {
		return tipoCartao;
	}
	
	/**
	 * busca o tipo de meio de pagamento para um determinado tipo de cartão
	 * @param cartao tipo de cartão
	 * @return meio de pagamento do tipo de cartão, ou null se não houver
	 */
	public static MeioPagamento doTipo(TipoCartao cartao) {
		// A null argument returns null without touching the map. Otherwise the map result is
		// returned, so doTipo(TipoCartao.DEBITO) gives CARTAO_DEBITO, and an unmapped type gives
		// null.
		return cartao == null ? null : pagamentoPorTipo.get(cartao);
	}

}
