/*
 * Stands in for the bank-movement business object with an implementation that holds no data and
 * does no work. Almost every method throws UnsupportedFunctionException, so any caller that
 * reaches one fails at once. The few that do not throw either return null or return with no
 * effect. No method reads or writes fields, so there is no shared state and no call order to
 * respect.
 */
package com.ats.banco.model.bo.mock;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.UnsupportedFunctionException;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Typed on MovimentoBancario both as the MockBO element type and as the MovimentoBancarioBO type
 * argument, so it can be passed wherever that BO interface is expected for this entity.
 */
public class MovimentoBancarioMockBO extends MockBO<MovimentoBancario> implements MovimentoBancarioBO<MovimentoBancario> {

	private static final long serialVersionUID = 9222450624015449204L;

	@Override
	public MovimentoBancario buscaUltimoMovimento(final MovimentoBancario pojo) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	@Override
	public void reprocessaSaldo(MovimentoBancario pojo) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	@Override
	public Boolean verificaExistenciaDocumento(MovimentoBancario pojo) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	@Override
	public Double getSaldoMovimentoAnterior(MovimentoBancario pojo) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	@Override
	public Double getSaldoMovimentoAnterior(ContaBancaria conta, Date data) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	@Override
	public Double getSaldoMovimentoConciliadoAnterior(ContaBancaria conta, Date data) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	@Override
	public void inicializaParaExibicao(MovimentoBancario t) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	public Boolean filtraMovimBancPorTipoLancamentoBanco(final TipoLancamentoBanco tipo) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	public double buscaSaldoDoDia(final Date dataDia){
		throw new UnsupportedFunctionException("Função não implementada.");
	}
	
	@Override
	public double buscaSaldoDoDia(final SaldoBancarioFilter filter) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	@Override
	public double buscaSaldoGeralContas(SaldoBancarioFilter filter) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

    /**
     * Returns null rather than a total and reads none of its arguments. A caller that unboxes the
     * Double into a double gets a NullPointerException.
     */
    @Override
    public Double totalCreditoDebito(ContaBancaria conta, Date dataInicio, Date DataFim, TipoDebCred tipo) {
        return null;
    }
	
	/**
	 * Returns null, not false, for every movement. A caller that tests the result directly in an
	 * if auto-unboxes it and throws NullPointerException.
	 */
	public Boolean existeMovimentoBancario(final MovimentoCaixa mov) {
	    return null;
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	/**
	 * Empty body: the movement's reconciliation state stays exactly as passed in, and no exception
	 * is raised.
	 */
	public void comutaConciliacao(final MovimentoBancario movimento) {
	}

	public BigDecimal buscaDespesasReceitasContasCaixas(final Periodo periodo, final Filial filial, final List<String> contasCaixa) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}

	/**
	 * Returns null for any argument, including null, so the same unboxing rule as
	 * existeMovimentoBancario applies.
	 */
	public Boolean isConciliado(final MovimentoBancario pojo) {
		return null;
	}

	/**
	 * Empty body: every transfer movement passes this check, because nothing here can throw.
	 */
	@Override
	public void validaMovimentoDeTransferencia(MovimentoBancario pojo) {
		
	}

    @Override
    public Collection<MovimentoBancario> listaMovimentosAvulsos(final Filial[] filiais, final Periodo periodo) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

    public Double saldoConciladoPeriodo(final ContaBancaria conta, final Periodo periodo) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

	public double buscaSaldoDoDia(Date dataDia, Filial filial) {
		throw new UnsupportedFunctionException("Função não implementada.");
	}
	
	public double calculaSaldoMovimentosAnteriores(final Iterable<ContaBancaria> contas, final Iterable<Filial> filiais, final Date data) {
        throw new UnsupportedFunctionException("Função não implementada.");
    }

}
