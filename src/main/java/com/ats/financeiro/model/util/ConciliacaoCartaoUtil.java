/*
 * Groups ConciliacaoCartao records by movement type, and turns the bank, branch and account
 * strings of a return record into numeric codes held by an immutable BancoAgenciaConta. The
 * RetornoCartao and RetornoPagamentoCartaoV4 overloads both pass their fields to the three-string
 * overload, which does all the parsing, so either source is parsed by the same rules.
 */
package com.ats.financeiro.model.util;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class ConciliacaoCartaoUtil {

	private ConciliacaoCartaoUtil() {
		super();
	}
	
	/**
	 * The result is an EnumMap, so iterating it visits movement types in enum declaration order;
	 * the grouping on the tipoMovimento property is done by MapUtil.classifica.
	 */
	public static Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo(Iterable<ConciliacaoCartao> conciliacao) {
		Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo = new EnumMap<>(TipoMovimentoCartao.class);
		MapUtil.classifica(conciliacoesPorTipo, conciliacao, ConciliacaoCartao.class, "tipoMovimento");
		
		return conciliacoesPorTipo;
	}
	
	public static BancoAgenciaConta bancoAgenciaConta(RetornoCartao retorno) {
		if(retorno == null) return null;
		
		return bancoAgenciaConta(retorno.getBanco(), retorno.getAgencia(), retorno.getContaBancaria());
	}
	
	public static BancoAgenciaConta bancoAgenciaConta(RetornoPagamentoCartaoV4 retorno) {
		if(retorno == null) return null;
		
		return bancoAgenciaConta(retorno.getBanco(), retorno.getAgencia(), retorno.getContaBancaria());
	}
	
	/**
	 * Returns null when any of the three strings is empty, so callers must check for null.
	 * Example: banco "001", agencia "0123" and conta "0045678" give bank 1, branch 123 and account
	 * 4567.
	 */
	public static BancoAgenciaConta bancoAgenciaConta(String banco, String agencia, String contaBancaria) {
		if(NullUtil.isEmpty(banco) || NullUtil.isEmpty(agencia) || NullUtil.isEmpty(contaBancaria)) return null;
		
		int codigoBanco = (int) parseCodigoBancario(banco);
		int codigoAgencia = (int) parseCodigoBancario(agencia);
		
		/* O último dígito da conta bancária é retirado antes da conversão. */
		long numeroConta = parseCodigoBancario(StringUtil.semOsUltimos(contaBancaria, 1));
		
		return criaBancoAgenciaConta(codigoBanco, codigoAgencia, numeroConta);
	}
	
	/**
	 * The {n,number,#} pattern prints codes without grouping separators. Arguments go in account,
	 * branch, bank order to match the sentence, and a null bac throws NullPointerException.
	 */
	public static String mensagemBancoNaoEncontrado(final BancoAgenciaConta bac) {
		return MessageFormat.format("A conta {0,number,#} da agência {1,number,#}  do banco {2,number,#}, presente no extrato, não consta no banco de dados.", bac.getNumeroConta(), bac.getCodigoAgencia(), bac.getCodigoBanco());
	}
	
	private static BancoAgenciaConta criaBancoAgenciaConta(final int codigoBanco, final int codigoAgencia, final long numeroConta) {
		return new BancoAgenciaConta() {
			
			@Override
			public int getCodigoBanco() {
				return codigoBanco;
			}
			
			@Override
			public int getCodigoAgencia() {
				return codigoAgencia;
			}
			
			@Override
			public long getNumeroConta() {
				return numeroConta;
			}
			
			// Plain {n} placeholders format numbers with the default locale's grouping, so an
			// account of 45678 may print as 45,678 or 45.678.
			@Override
			public String toString() {
				return MessageFormat.format("({0}, {1}, {2})", codigoBanco, codigoAgencia, numeroConta);
			}
		};
	}
	
	/**
	 * Trims before leading zeros are stripped, then uses Long.parseLong, so results span the
	 * long range of the return type; non-digits or values above 9223372036854775807 throw
	 * NumberFormatException.
	 */
	private static long parseCodigoBancario(final String s) {
		return Long.parseLong(StringUtil.retiraZerosEsquerda(s.trim()));
	}
	
	public interface BancoAgenciaConta {
		int getCodigoBanco();
		int getCodigoAgencia();
		long getNumeroConta();
	}
	
	
}
