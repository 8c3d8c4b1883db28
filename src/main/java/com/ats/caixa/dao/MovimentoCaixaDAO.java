/*
 * Declares the queries on cash movements (MovimentoCaixa and its subtypes, keyed by Long) that go
 * beyond the generic DAO. They cover sums and balances up to a date, and movement lists by filial,
 * sub-caixa, period or origin document. They also check whether other operations already use a
 * movement, and report lancamentoAvulso entries by account or opening.
 */
package com.ats.caixa.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface MovimentoCaixaDAO<Pojo extends MovimentoCaixa> extends DAO<Pojo, Long>
{
	/**
	 * Sums the movement values on one exact date for one filial and sub-caixa; the implementation
	 * returns null when no row matches.
	 */
	Double getValorMovimentacao(Date data, Filial filial, SubCaixa subCaixa);

	/**
	 * The result is ordered by movement date, then id.
	 */
	Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa subCaixa, Date dataInicio, Date dataFim);

	/**
	 * Retorna a soma do saldo, de todas as sub-caixas, até a data informada.
	 */
	Double totalMovimentosCaixa(Date data, Filial[] filiais);

	/**
	 * Realiza uma busca de <tt>MovimentoCaixa</tt> pelo número do documento de origem.
	 */
	Collection<Pojo> buscaMovimentosPorNumDocOrig(String nunDocOrig);

	/**
	 * Método que identifica se <tt>MovimentoCaixa</tt> informado já foi utilizado em outra operação de negócio do sistema.
	 */
	public Boolean verificaMovimentoCaixaJaUtilizado(MovimentoCaixa movCaixa);

	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter);

	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa);

	public List<MovimentoCaixa> buscaMovimentosAvulsosAberturaCaixa(Long aberturaCaixaId);

	public List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filiais, Date dataInicial, Date dataFinal);

	/**
	 * Net balance up to and including the date: credit sums are added and every other type is
	 * subtracted.
	 */
	public double buscaSaldoCaixaDoDiaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas);
	
	/**
	 * Verifica se existe algum movimento para a filial e sub-caixa informadas.
	 */
	public Boolean exiteMovimentosSubCaixa(Filial filial, SubCaixa subCaixa);
}
